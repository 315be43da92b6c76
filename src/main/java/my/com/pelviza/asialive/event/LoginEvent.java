/*
 * Login outcome events posted through EventBus. Success carries no data, while the failure types
 * carry the MyException describing what went wrong, or nothing at all.
 */
package my.com.pelviza.asialive.event;

import my.com.pelviza.asialive.model.MyException;
/**
 * Event related to Login API
 * @see de.greenrobot.event.EventBus
 */
@SuppressWarnings("unused")
public class LoginEvent {

    /**
     * LoginOtpJob and AutoLoginJob post this only after the token and user are saved.
     */
    public static class OnSuccess {

        }

    public static class OnInvalidTac {

            public final MyException exception;

            public OnInvalidTac(MyException exception) {
                this.exception = exception;
            }
        }

    public static class OnFailed {

            public final MyException exception;

            public OnFailed(MyException exception) {
                this.exception = exception;
            }
        }

    public static class OnRequireTac {

        }

    public static class OnInvalidToken {

        }

    /**
     * AutoLoginJob posts this on a non-200 reply, on a 200 reply without AccessToken, and from
     * shouldReRunOnThrowable for anything thrown in onRun.
     */
    public static class OnAutoLoginFailed {

            private final MyException exception;

            public OnAutoLoginFailed(MyException exception) {
                this.exception = exception;
            }

        }
}
