package my.com.pelviza.asialive.event;

import my.com.pelviza.asialive.model.RadioChannel;

public class RadioEvent$OnPlayRadioStatusChanged {

        /**
         * Pairs a channel with an integer status; both are fixed once constructed.
         */
        public final RadioChannel channel;
        public final int status;

        public RadioEvent$OnPlayRadioStatusChanged(RadioChannel channel, int status) {
            this.channel = channel;
            this.status = status;
        }
    }
