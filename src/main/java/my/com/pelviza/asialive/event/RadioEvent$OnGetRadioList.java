package my.com.pelviza.asialive.event;

import java.util.List;

import my.com.pelviza.asialive.model.RadioChannel;

/**
 * Radio channel list kept by reference; final after construction.
 */
public class RadioEvent$OnGetRadioList {

        public final List<RadioChannel> channels;

        public RadioEvent$OnGetRadioList(List<RadioChannel> channels) {
            this.channels = channels;
        }
    }
