/*
 * Radio events keep their payload in final fields set once by the constructor: either the loaded
 * channel list or a channel paired with a playback status code.
 */
package my.com.pelviza.asialive.event;

import java.util.List;
import my.com.pelviza.asialive.model.RadioChannel;
/**
 * Event related to Radio API
 * @see de.greenrobot.event.EventBus
 */
@SuppressWarnings("unused")
public class RadioEvent {

    public static class OnGetRadioList {

            public final List<RadioChannel> channels;

            public OnGetRadioList(List<RadioChannel> channels) {
                this.channels = channels;
            }
        }

    public static class OnPlayRadioStatusChanged {

            public final RadioChannel channel;
            /**
             * Passed through exactly as given; the shown code gives its values no meaning.
             */
            public final int status;

            public OnPlayRadioStatusChanged(RadioChannel channel, int status) {
                this.channel = channel;
                this.status = status;
            }
        }

    public static class OnGetRadioListFailed {

        }
}
