/*
 * Signed-in user model: Gson fills the id, phone number, access token and user type from JSON, and
 * toString writes it back out as JSON. Of these fields, only the phone number can be changed after
 * parsing.
 */
package my.com.pelviza.asialive.model;

import com.norrolor.util.Util;
import com.google.gson.annotations.Expose;

public class User {

    @Expose
    private long UserId;

    @Expose
    private String PhoneNumber;

    /**
     * Starts as an empty string, so getAccessToken returns non-null when the parsed JSON has no
     * token key.
     */
    @Expose
    private String AccessToken = "";

    @Expose
    private int UserType;

    public long getUserId() {
        return UserId;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public String getAccessToken() {
        return AccessToken;
    }

    public int getUserType() {
        return UserType;
    }

    public static User fromJson(String json) {
        return Util.getGson().fromJson(json, User.class);
    }

    @Override
    public String toString() {
        return Util.getGson().toJson(this);
    }
}
