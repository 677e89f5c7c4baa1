// Stand-in for Tencent Bugly upgrade (com.tencent.bugly.beta.Beta): the upgrade service with no newer
// version; a manual check says so in a toast.
package com.tencent.bugly.beta;

import android.widget.Toast;

import com.tencent.bugly.Bugly;

public class Beta {

    /**
     * Never asks a server, unlike Bugly, which checks for a newer version before answering.
     */
    public static void checkUpgrade() {
        if (Bugly.context != null) {
            Toast.makeText(Bugly.context, "已经是最新版本", Toast.LENGTH_SHORT).show();
        }
    }
}
