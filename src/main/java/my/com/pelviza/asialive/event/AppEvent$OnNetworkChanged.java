package my.com.pelviza.asialive.event;

/**
     * This event is to determine there is network connection
     */
    public class AppEvent$OnNetworkChanged {
        /**
         * Set once in the constructor and never changed afterwards.
         */
        private final boolean connected;

        public AppEvent$OnNetworkChanged(boolean isConnected) {
            this.connected = isConnected;
        }
    }
