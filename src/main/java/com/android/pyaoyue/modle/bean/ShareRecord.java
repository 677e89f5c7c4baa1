/*
 * Serializable share record linking a member id to an actConfeId with a share count and a platform
 * code; every field is a string, the count included.
 */
package com.android.pyaoyue.modle.bean;

import java.io.Serializable;

/**
 * 分享记录
 */
public class ShareRecord implements Serializable {

    /**
     * memberId : 3C5288177E90496D8D0CDCB5D0EA0552
     * shareNum : 0
     * sharePlat : 08
     * actConfeId : 261CBBFA660341489DF90209543808F3
     */

    private static final long serialVersionUID = -3696345948128262174L;
    public String memberId;
    public String shareNum;
    public String sharePlat;
    public String actConfeId;


}
