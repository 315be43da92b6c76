package my.com.pelviza.asialive.event;

/**
 * Event related to App or UI Event only
 * @see de.greenrobot.event.EventBus
 */
@SuppressWarnings("unused")
public class AppEvent {

    /**
     * CheckAppVersion builds this only when the server Status is not 3.
     */
    public static class OnAppVersionUpdate {
            public int status;

            public OnAppVersionUpdate(int status) {
                this.status = status;
            }
        }

    /**
         * This event is to determine there is network connection
         */
        public static class OnNetworkChanged {
            /**
             * Set once in the constructor and never changed afterwards.
             */
            private final boolean connected;

            public OnNetworkChanged(boolean isConnected) {
                this.connected = isConnected;
            }
        }

        /**
         * No constructor sets status, so every instance holds 1.
         */
        public static class OnUserStatusChanged {
            private int status = 1;

        }
}
