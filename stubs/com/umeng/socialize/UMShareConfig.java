// Stand-in for Umeng share (com.umeng.socialize.UMShareConfig).
package com.umeng.socialize;

public class UMShareConfig {

    boolean needAuthOnGetUserInfo = false;

    /**
     * Whether getting the profile asks for authorization each time.
     */
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        this.needAuthOnGetUserInfo = need;
        return this;
    }
}
