/*
 * Groups nested holders BannerActionType, BannerType, PnActionType and UserState; Banner and
 * UserStatus are source-retained IntDef annotations, kept only at compile time and declaring no
 * allowed values.
 */
package my.com.pelviza.asialive.util;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Constant {

    public static class BannerActionType {
    }

    public static class BannerType {
        @Retention(RetentionPolicy.SOURCE)
        @IntDef
        public @interface Banner {
        }
    }

    public static class PnActionType {
    }

    public static class UserState {
        @Retention(RetentionPolicy.SOURCE)
        @IntDef
        public @interface UserStatus {
        }
    }
}
