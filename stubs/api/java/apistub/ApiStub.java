/*
 * Stand-in for the app's remote API (UrlConst.BASE_URL), for local runs and tests: a plain JDK HTTP
 * server on 127.0.0.1 that answers every UrlConst endpoint from data.json and its own in-memory state
 * (see StubServer), and serves the placeholder media under files/.
 *
 * This class is the entry point: start(port) runs the server once per JVM and sets the system property
 * asialive.baseUrl, which UrlConst.BASE_URL reads. The server registers itself in the platform MBean
 * server, so every copy of this class (Robolectric loads one per sandbox) reaches the same server and
 * state; the methods below are the hooks tests use.
 */
package apistub;

import java.lang.management.ManagementFactory;
import java.util.List;
import java.util.Map;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;

public final class ApiStub {

    /** What the running server offers to every copy of this class; only JDK types cross it. */
    public interface Control {
        Object call(String op, String[] args);
    }

    private static final String NAME = "apistub:type=ApiStub";

    private ApiStub() {
    }

    /** Starts the server once per JVM (0 = a free port), points asialive.baseUrl at it and returns its port. */
    public static synchronized int start(int port) {
        return start(port, false);
    }

    private static synchronized int start(int port, boolean verbose) {
        try {
            MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
            ObjectName name = new ObjectName(NAME);
            if (!mbs.isRegistered(name)) {
                StubServer server = new StubServer(port, verbose);
                mbs.registerMBean(new StandardMBean(server, Control.class), name);
            }
        } catch (Exception e) {
            throw new IllegalStateException("API stand-in did not start", e);
        }
        int p = (Integer) call("port");
        System.setProperty("asialive.baseUrl", "http://127.0.0.1:" + p + "/Api/");
        return p;
    }

    /** Runs the stand-in on its own: {@code java apistub.ApiStub [port]} (default 0 = a free port). */
    public static void main(String[] args) {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, true);
        System.out.println("API stand-in at " + baseUrl() + " (port " + port + ")");
    }

    /** http://127.0.0.1:PORT/Api/, the value given to asialive.baseUrl. */
    public static String baseUrl() {
        return "http://127.0.0.1:" + call("port") + "/Api/";
    }

    /** The last code sent by "SMS" to this phone number, or null. */
    public static String lastCode(String phone) {
        return (String) call("lastCode", phone);
    }

    /** Marks an order (the OrderId of a Qtu/TopUpPackage or Qtu/Package reply) paid; false if unknown. */
    public static boolean markPaid(String orderId) {
        return (Boolean) call("markPaid", orderId);
    }

    /** The next order the stand-in issues is paid already. */
    public static void payNextOrder() {
        call("payNextOrder");
    }

    /** The next {@code times} requests to the endpoint (e.g. "Device2/Register") fail with 503, as a server that is down. */
    public static void failNext(String endpoint, int times) {
        call("failNext", endpoint, String.valueOf(times));
    }

    /** The OrderId of the latest Qtu/TopUpPackage or Qtu/Package reply, or null. */
    public static String lastOrderId() {
        return (String) call("lastOrderId");
    }

    /** Version/Version answers 1 below minimum, 2 below latest, else 3. */
    public static void setVersions(String minimum, String latest) {
        call("setVersions", minimum, latest);
    }

    /** Adds a notification dated now (phone null = for everyone) and returns its NotificationId. */
    public static long addNotification(String phone, int type, String title, String subTitle, String content) {
        return (Long) call("addNotification", phone, String.valueOf(type), title, subTitle, content);
    }

    /** Signs a phone number in as Account2/Login would (deviceId may be null) and returns the token. */
    public static String signIn(String phone, String deviceId) {
        return (String) call("signIn", phone, deviceId);
    }

    public static boolean isTokenValid(String token) {
        return (Boolean) call("tokenValid", token);
    }

    /** Every request so far, oldest first, as "METHOD /path?rawQuery" plus " body" when one was sent. */
    @SuppressWarnings("unchecked")
    public static List<String> requests() {
        return (List<String>) call("requests");
    }

    public static void clearRequests() {
        call("clearRequests");
    }

    /** Devices stored by Device2/Register: DeviceId to the JSON body last sent for it. */
    @SuppressWarnings("unchecked")
    public static Map<String, String> devices() {
        return (Map<String, String>) call("devices");
    }

    /** Forgets users, codes, tokens, devices, orders, read marks, added notifications and the request log. */
    public static void reset() {
        call("reset");
    }

    private static Object call(String op, String... args) {
        try {
            return ManagementFactory.getPlatformMBeanServer().invoke(new ObjectName(NAME), "call",
                    new Object[]{op, args}, new String[]{String.class.getName(), String[].class.getName()});
        } catch (InstanceNotFoundException e) {
            throw new IllegalStateException("call ApiStub.start(port) first", e);
        } catch (Exception e) {
            throw new IllegalStateException("API stand-in call " + op + " failed", e);
        }
    }
}
