/*
 * Event types for top-up and package subscription results, posted through EventBus. The success
 * types carry the fetched model or list, and the failure types are empty markers except
 * OnPackageSubscribedFailed, which holds a MyException.
 */
package my.com.pelviza.asialive.event;

import my.com.pelviza.asialive.model.TopUp;
import my.com.pelviza.asialive.model.MyException;
import java.util.List;
import my.com.pelviza.asialive.model.PackageUsage;
/**
 * To handle event related to Package Subscription
 * @see de.greenrobot.event.EventBus
 */
@SuppressWarnings("unused")
public class FreedomEvent {

    public static class OnGetTopUp {

            public final TopUp topUp;

            public OnGetTopUp(TopUp topUp) {
                this.topUp = topUp;
            }
        }

    /**
     * Carries no data; the event type alone is the signal to subscribers.
     */
    public static class UpdateAsiaLiveQuota {

        }

    public static class OnGetTopUpFailed {
        }

    public static class OnGetMyPackagesListFailed {
        }

    public static class OnPackageSubscribedFailed {

            /**
             * Package-private and not final, unlike the exception fields in the LoginEvent types.
             */
            MyException exception;

            public OnPackageSubscribedFailed(MyException exception) {
                this.exception = exception;
            }
        }

    public static class OnGetMyPackagesList {

            private final List<PackageUsage> packages;
            public OnGetMyPackagesList(List<PackageUsage> packageUsages) {
                this.packages = packageUsages;
            }
        }

    public static class OnPackageSubscribed {

        }
}
