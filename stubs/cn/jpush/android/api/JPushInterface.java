// Stand-in for the JPush client SDK (cn.jpush.android.api.JPushInterface): no push service here; it
// registers nothing and only answers with a stable registration id.
package cn.jpush.android.api;

import android.content.Context;

import java.util.UUID;

public class JPushInterface {

    public static void setDebugMode(boolean enable) {
    }

    public static void init(Context context) {
    }

    /**
     * The same id for the same app package on every call and run.
     */
    public static String getRegistrationID(Context context) {
        String seed = "jpush:" + context.getPackageName();
        return UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "").substring(0, 19);
    }
}
