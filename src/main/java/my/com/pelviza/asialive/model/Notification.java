/*
 * Mutable notification record. fromJson and asList parse server JSON through Util's Gson, and
 * toString writes it back. Every field has a getter and a setter, so a caller can change a
 * notification locally, for example marking it read with setRead.
 */
package my.com.pelviza.asialive.model;

import com.norrolor.util.Util;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class Notification {

    @Expose
    private long NotificationId;
    @Expose
    private int NotificationType;
    @Expose
    private String NotificationContent;
    @Expose
    private String Title;
    @Expose
    private boolean IsRead;
    @Expose
    private String SubTitle;
    @Expose
    private DateTime CreateDate;

    /**
     * The public no-argument constructor lets Gson and callers create an empty notification and
     * fill it through the setters.
     */
    public Notification() {
    }

    public long getNotificationId() {
        return NotificationId;
    }

    public void setNotificationId(long notificationId) {
        NotificationId = notificationId;
    }

    public int getNotificationType() {
        return NotificationType;
    }

    public void setNotificationType(int notificationType) {
        NotificationType = notificationType;
    }

    public String getNotificationContent() {
        return NotificationContent;
    }

    public void setNotificationContent(String notificationContent) {
        NotificationContent = notificationContent;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    /**
     * The accessors are isRead and setRead, while the JSON field is IsRead.
     */
    public boolean isRead() {
        return IsRead;
    }

    public void setRead(boolean read) {
        IsRead = read;
    }

    public String getSubTitle() {
        return SubTitle;
    }

    public void setSubTitle(String subTitle) {
        SubTitle = subTitle;
    }

    public DateTime getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(DateTime createDate) {
        CreateDate = createDate;
    }

    @Override
    public String toString() {
        return Util.getGson().toJson(this);
    }

    public static Notification fromJson(String json) {
        return Util.getGson().fromJson(json, Notification.class);
    }

    /**
     * Null or empty input returns null rather than an empty list.
     */
    public static List<Notification> asList(String json) {
        // The ArrayList TypeToken makes Gson return an ArrayList of Notification objects for a
        // JSON array.
        return Util.getGson().fromJson(json,
                new TypeToken<ArrayList<Notification>>() {}.getType());
    }

}
