/*
 * Checked exception for video-view failures; the four constructors pass message and cause
 * unchanged to Exception.
 */
package my.com.pelviza.asialive.model;

public class VideoViewException extends Exception {
    public VideoViewException() {
    }

    public VideoViewException(String detailMessage) {
        super(detailMessage);
    }

    public VideoViewException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public VideoViewException(Throwable throwable) {
        super(throwable);
    }
}
