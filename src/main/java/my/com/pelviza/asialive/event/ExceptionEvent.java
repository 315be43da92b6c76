/*
 * Carries a server error parsed into MyException; GetBannerList and GetCountryList post it on a
 * non-200 reply, and the no-argument form leaves exception null.
 */
package my.com.pelviza.asialive.event;

import my.com.pelviza.asialive.model.MyException;

/**
 * @see de.greenrobot.event.EventBus
 */
public class ExceptionEvent {

    public final MyException exception;
    public ExceptionEvent() {
        this.exception = null;
    }

    public ExceptionEvent(MyException exception) {
        this.exception = exception;
    }

}
