package my.com.pelviza.asialive.event;

import my.com.pelviza.asialive.model.TopUp;

/**
 * Wraps a single TopUp; the reference is final once constructed.
 */
public class FreedomEvent$OnGetTopUp {

        public final TopUp topUp;

        public FreedomEvent$OnGetTopUp(TopUp topUp) {
            this.topUp = topUp;
        }
    }
