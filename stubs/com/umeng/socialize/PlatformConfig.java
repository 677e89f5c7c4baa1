// Stand-in for Umeng share (com.umeng.socialize.PlatformConfig): the platforms' app keys, only kept.
package com.umeng.socialize;

public class PlatformConfig {

    /**
     * Both arguments are dropped and nothing is stored, where Umeng keeps the keys for the
     * platform.
     */
    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
