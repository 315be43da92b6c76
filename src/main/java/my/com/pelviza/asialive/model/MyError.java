/*
 * Error body returned by the server, read through Util's Gson by fromJson and reworded through
 * ErrorMapper.
 */
package my.com.pelviza.asialive.model;

import android.text.TextUtils;

import com.norrolor.util.Util;

public class MyError {

    private String ErrorMessage;
    private int ErrorCode;
    private String ErrorCodeDescription;

    public String getErrorMessage() {
        // Prefers the localized text for ErrorCode, and falls back to the server's ErrorMessage
        // only when that text is empty. Example: code 1002 returns the server_error_message_1002
        // text whatever ErrorMessage holds.
        return TextUtils.isEmpty(ErrorMapper.map(ErrorCode)) ? ErrorMessage : ErrorMapper.map(ErrorCode);
    }

    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    public int getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(int errorCode) {
        ErrorCode = errorCode;
    }

    public String getErrorCodeDescription() {
        return ErrorCodeDescription;
    }

    public void setErrorCodeDescription(String errorCodeDescription) {
        ErrorCodeDescription = errorCodeDescription;
    }

    public static MyError fromJson(String json) {
        return Util.getGson().fromJson(json, MyError.class);
    }

}
