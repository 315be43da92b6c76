/*
 * Device description serialized to JSON by toString. The no-argument constructor leaves the fields
 * unset for callers that fill the public fields themselves. The Context constructor reads the
 * device id, app version and push registration id.
 */
package my.com.pelviza.asialive.model;

import android.content.Context;

import com.norrolor.gcm.DeviceInfo;
import com.norrolor.gcm.GcmRegistrar;
import com.norrolor.gcm.ServerUtil;
import com.norrolor.util.Util;

public class Device {

    public String DeviceId;
    public String RegistrationId;
    public String GuiVersion;
    public int DeviceType;

    public Device() {

    }

    public Device(Context context) {
        DeviceId = DeviceInfo.getDeviceId(context);
        GuiVersion = String.valueOf(ServerUtil.getAppVersion(context));
        // Every device built through this constructor reports type 2.
        DeviceType = 2;
        try {
            // A NullPointerException from the registration lookup becomes an empty registration
            // id, so construction still succeeds.
            RegistrationId = GcmRegistrar.getRegistrationId(context);
        } catch (NullPointerException e) {
            RegistrationId = "";
        }
    }

    @Override
    public String toString() {
        return Util.getGson().toJson(this);
    }

}
