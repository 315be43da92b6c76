/*
 * Checked exception that carries a parsed server error alongside its message.
 */
package my.com.pelviza.asialive.model;

public class MyException extends Exception {

    private MyError mError;

    public MyException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Parses json into a MyError. When that yields null, as Gson does for empty input, the raw
     * json becomes the message and the error stays null.
     */
    public static MyException parse(String json) {
        final MyError myError = MyError.fromJson(json);
        final MyException myException = new MyException(myError != null ? myError.getErrorMessage() : json);
        myException.setError(myError);

        return myException;
    }

    public MyError getError() {
        return mError;
    }

    public void setError(MyError error) {
        mError = error;
    }

    public String getErrorMessage() {
        // Uses the mapped error text when an error is attached, otherwise the message given at
        // construction.
        return mError != null ? mError.getErrorMessage() : getMessage();
    }

}
