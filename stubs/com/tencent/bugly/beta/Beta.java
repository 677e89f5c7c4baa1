// Stand-in for Tencent Bugly upgrade (com.tencent.bugly.beta.Beta): a no-op; no upgrade is ever offered.
package com.tencent.bugly.beta;

public class Beta {

    public static void checkUpgrade() {
    }
}
