package my.com.pelviza.asialive.event;

import java.util.List;

import my.com.pelviza.asialive.model.TvChannel;

/**
 * TV channel list kept by reference; final after construction.
 */
public class TvEvent$OnGetTvList {

        public final List<TvChannel> channels;

        public TvEvent$OnGetTvList(List<TvChannel> channels) {
            this.channels = channels;
        }
    }
