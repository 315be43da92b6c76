package my.com.pelviza.asialive.event;

import my.com.pelviza.asialive.model.MyException;

/**
 * The public final exception lets receivers read the failure details.
 */
public class LoginEvent$OnInvalidTac {

        public final MyException exception;

        public LoginEvent$OnInvalidTac(MyException exception) {
            this.exception = exception;
        }
    }
