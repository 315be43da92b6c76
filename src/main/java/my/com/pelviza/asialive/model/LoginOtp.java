/*
 * Login request holding device details, a phone number and a verification code, written as JSON by
 * toString. The Context constructor fills a new Device the same way Device(Context) does, and the
 * other constructor takes a prepared one. The number and code are then set by setters or chained
 * calls, as in new LoginOtp(context).withPhoneNumber(p).withVerificationCode(c).toString().
 */
package my.com.pelviza.asialive.model;

import android.content.Context;

import com.norrolor.gcm.DeviceInfo;
import com.norrolor.gcm.GcmRegistrar;
import com.norrolor.gcm.ServerUtil;
import com.norrolor.util.Util;

public class LoginOtp {

    private final Device Device;
    private String PhoneNumber;
    private String VerificationCode;

    public LoginOtp(Context context) {
        Device = new Device();
        Device.DeviceId = DeviceInfo.getDeviceId(context);
        Device.GuiVersion = String.valueOf(ServerUtil.getAppVersion(context));
        Device.DeviceType = 2;
        try {
            // A NullPointerException during the registration lookup leaves an empty registration
            // id instead of failing the constructor.
            Device.RegistrationId = GcmRegistrar.getRegistrationId(context);
        } catch (NullPointerException e) {
            Device.RegistrationId = "";
        }
    }

    /**
     * Keeps the given Device object itself, so later changes to it appear in this request's JSON.
     */
    public LoginOtp(Device device) {
        Device = device;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    /**
     * Returns this so calls can be chained. withVerificationCode works the same way.
     */
    public LoginOtp withPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;

        return this;
    }

    public String getVerificationCode() {
        return VerificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        VerificationCode = verificationCode;
    }

    public LoginOtp withVerificationCode(String verificationCode) {
        VerificationCode = verificationCode;

        return this;
    }

    @Override
    public String toString() {
        return Util.getGson().toJson(this);
    }

}
