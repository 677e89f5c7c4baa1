// Stand-in for Tencent Bugly (com.tencent.bugly.Bugly): keeps the context for the upgrade check and
// reports nothing. The served SDK would report crashes to the vendor's servers, which this host must not reach.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {

    public static Context context;

    public static void init(Context context, String appId, boolean isDebug) {
        Bugly.context = context;
    }
}
