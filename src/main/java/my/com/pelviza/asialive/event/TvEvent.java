package my.com.pelviza.asialive.event;

import java.util.List;
import my.com.pelviza.asialive.model.TvChannel;
/**
 * To handle event related to Tv List API
 * @see de.greenrobot.event.EventBus
 */
@SuppressWarnings("unused")
public class TvEvent {

    /**
     * Carries no data; the event type alone signals the failure.
     */
    public static class OnGetTvListFailed {

        }

    /**
     * TV channel list kept by reference; final after construction.
     */
    public static class OnGetTvList {

            public final List<TvChannel> channels;

            public OnGetTvList(List<TvChannel> channels) {
                this.channels = channels;
            }
        }
}
