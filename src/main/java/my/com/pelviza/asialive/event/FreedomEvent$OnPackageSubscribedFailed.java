package my.com.pelviza.asialive.event;

import my.com.pelviza.asialive.model.MyException;

/**
 * The exception field is package-private and not final, unlike other failure events.
 */
public class FreedomEvent$OnPackageSubscribedFailed {

        MyException exception;

        public FreedomEvent$OnPackageSubscribedFailed(MyException exception) {
            this.exception = exception;
        }
    }
