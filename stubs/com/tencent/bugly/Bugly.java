// Stand-in for Tencent Bugly (com.tencent.bugly.Bugly): a no-op. The served SDK would report crashes to
// the vendor's servers, which this host must not reach.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {

    public static void init(Context context, String appId, boolean isDebug) {
    }
}
