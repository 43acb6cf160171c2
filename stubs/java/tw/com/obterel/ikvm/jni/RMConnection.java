// Stand-in for the outside library tw.com.obterel.ikvm.jni (iKVM native connection), used because
// it is not served by any registry. Written from the project's callers; holds only what they use.
package tw.com.obterel.ikvm.jni;

/** Entry to the native connection library. The stand-in records the call; it loads nothing. */
public class RMConnection {
    private RMConnection() {
    }

    /** Hands the native layer the bean classes it fills in. */
    public static void init(Class<?> connInfoClass, Class<?> userInfoClass) {
        System.out.println("[stand-in tw.com.obterel.ikvm.jni.RMConnection] init connInfo="
                + (connInfoClass == null ? null : connInfoClass.getName())
                + " userInfo=" + (userInfoClass == null ? null : userInfoClass.getName()));
    }
}
