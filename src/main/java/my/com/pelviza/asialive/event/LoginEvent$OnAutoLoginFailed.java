package my.com.pelviza.asialive.event;

import my.com.pelviza.asialive.model.MyException;

/**
 * Built by AutoLoginJob on every failure path, including thrown errors.
 */
public class LoginEvent$OnAutoLoginFailed {

        private final MyException exception;

        public LoginEvent$OnAutoLoginFailed(MyException exception) {
            this.exception = exception;
        }

    }
