package my.com.pelviza.asialive.event;

    /**
     * No constructor sets status, so every instance holds 1.
     */
    public class AppEvent$OnUserStatusChanged {
        private int status = 1;

    }
