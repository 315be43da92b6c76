/*
 * Checked exception for failures while subscribing to a package; the four constructors pass
 * message and cause unchanged to Exception.
 */
package my.com.pelviza.asialive.model;

public class SubscribePackageException extends Exception {
    public SubscribePackageException() {
    }

    public SubscribePackageException(String detailMessage) {
        super(detailMessage);
    }

    public SubscribePackageException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public SubscribePackageException(Throwable throwable) {
        super(throwable);
    }
}
