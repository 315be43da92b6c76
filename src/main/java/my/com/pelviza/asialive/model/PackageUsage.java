/*
 * Read-only record of a package's usage and validity period. It is parsed from server JSON with
 * fromJson or asList and written back by toString. There are no setters, so values come only from
 * parsing.
 */
package my.com.pelviza.asialive.model;

import com.norrolor.util.Util;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.joda.time.DateTime;

public class PackageUsage {

    @Expose
    private String PackageName;
    @Expose
    private DateTime StartTime;
    @Expose
    private DateTime ExpiryTime;
    @Expose
    private String Volume;
    /**
     * Speeds and byte counters are longs, while Volume and PackageSpecification stay as text
     * exactly as received.
     */
    @Expose
    private long UploadSpeed;
    @Expose
    private long DownloadSpeed;
    @Expose
    private String PackageSpecification;
    @Expose
    private long TotalBytesOut;
    @Expose
    private long TotalBytesIn;
    @Expose
    private long TotalQuotaUsed;
    @Expose
    private boolean IsBasePlan;

    public String getPackageName() {
        return PackageName;
    }

    public DateTime getStartTime() {
        return StartTime;
    }

    public DateTime getExpiryTime() {
        return ExpiryTime;
    }

    public String getVolume() {
        return Volume;
    }

    public long getUploadSpeed() {
        return UploadSpeed;
    }

    public long getDownloadSpeed() {
        return DownloadSpeed;
    }

    public String getPackageSpecification() {
        return PackageSpecification;
    }

    public long getTotalBytesOut() {
        return TotalBytesOut;
    }

    public long getTotalBytesIn() {
        return TotalBytesIn;
    }

    public long getTotalQuotaUsed() {
        return TotalQuotaUsed;
    }

    /**
     * The accessor keeps the field's Is prefix, giving isIsBasePlan rather than isBasePlan.
     */
    public boolean isIsBasePlan() {
        return IsBasePlan;
    }

    public static PackageUsage fromJson(String json) {
        return Util.getGson().fromJson(json, PackageUsage.class);
    }

    public static List<PackageUsage> asList(String json) {
        // Asks Gson for a List, which Gson fills as an ArrayList. Empty input returns null.
        return Util.getGson().fromJson(json, new TypeToken<List<PackageUsage>>() {}.getType());
    }

    @Override
    public String toString() {
        return Util.getGson().toJson(this);
    }

}
