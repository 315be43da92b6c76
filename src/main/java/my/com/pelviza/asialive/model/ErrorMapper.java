/*
 * Turns numeric server error codes into localized messages from the app's string resources, using
 * the application instance as the Context.
 */
package my.com.pelviza.asialive.model;

import android.content.Context;

import my.com.pelviza.asialive.MyApplication;
import my.com.pelviza.asialive.R;

public class ErrorMapper {

    /**
     * Captured when the class first loads, so map must not be reached before
     * MyApplication.getInstance() returns the running application.
     */
    static final Context context = MyApplication.getInstance();

    public static String map(int code) {
        final String result;

        switch (code) {
            case 2:
                result = context.getString(R.string.server_error_message_2);
                break;

            case 1002:
                result = context.getString(R.string.server_error_message_1002);
                break;

            case 1004:
                result = context.getString(R.string.server_error_message_1004);
                break;

            case 1005:
            // Codes 1005 and 2005 share one message. Any code not listed, including 0, falls to
            // the default message. Example: map(2005) returns the server_error_message_1005 text.
            case 2005:
                result = context.getString(R.string.server_error_message_1005);
                break;

            case 1007:
                result = context.getString(R.string.server_error_message_1007);
                break;

            default:
                result = context.getString(R.string.server_error_message_default);
                break;
        }

        return result;
    }

}
