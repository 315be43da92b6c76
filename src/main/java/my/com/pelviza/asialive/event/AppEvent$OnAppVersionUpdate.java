package my.com.pelviza.asialive.event;

/**
 * CheckAppVersion builds this only when the server Status is not 3.
 */
public class AppEvent$OnAppVersionUpdate {
        public int status;

        public AppEvent$OnAppVersionUpdate(int status) {
            this.status = status;
        }
    }
