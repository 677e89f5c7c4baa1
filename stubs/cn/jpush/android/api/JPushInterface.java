// Stand-in for the JPush client SDK (cn.jpush.android.api.JPushInterface): no push service here; it
// only answers with a stable registration id (and broadcasts it on init, as the SDK does).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class JPushInterface {

    /**
     * Does nothing in this stub; in the JPush SDK it turns the SDK's debug logging on or off.
     */
    public static void setDebugMode(boolean enable) {
    }

    /**
     * As the SDK does once registered, tells the app's receivers the registration id.
     */
    public static void init(Context context) {
        Intent intent = new Intent("cn.jpush.android.intent.REGISTRATION");
        intent.setPackage(context.getPackageName());
        intent.addCategory(context.getPackageName());
        intent.putExtra("cn.jpush.android.REGISTRATION_ID", getRegistrationID(context));
        context.sendBroadcast(intent);
    }

    private static final java.util.Map<String, String> ALIASES = new java.util.HashMap<>();

    /**
     * As the SDK does, binds the alias (e.g. the user's id) to this device; here it is only kept, as no
     * push service exists.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        // Only stored in this stub and never sent anywhere, so onAliasOperatorResult is never
        // called, unlike the SDK, which binds the alias on its server and reports the result
        // there.
        synchronized (ALIASES) {
            ALIASES.put(context.getPackageName(), alias);
        }
    }

    /**
     * The same id for the same app package on every call and run.
     */
    public static String getRegistrationID(Context context) {
        String seed = "jpush:" + context.getPackageName();
        return UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "").substring(0, 19);
    }
}
