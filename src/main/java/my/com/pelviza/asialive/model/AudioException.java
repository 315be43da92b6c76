/*
 * Plain checked exception type with no state of its own. Its four constructors pass message and
 * cause straight to Exception.
 */
package my.com.pelviza.asialive.model;

public class AudioException extends Exception {

    public AudioException() {
        super();
    }

    public AudioException(String detailMessage) {
        super(detailMessage);
    }

    public AudioException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public AudioException(Throwable throwable) {
        super(throwable);
    }

}
