/*
 * Serializable record of one member enrolled in an activity: id, nickname, avatar path, arrival
 * and leave status strings, VIP flags, road time and invite counts. It also carries the activity's
 * start time, end time and status. The nested type lists the people this member invited.
 */
package com.android.pyaoyue.modle.bean;

import java.io.Serializable;
import java.util.List;

public class EnrollActDetailMemberVos implements Serializable {

    /**
     * headUrl : group1/M00/01/25/CgoJh1qT/CFoAAAA/7mQMyztSdR-AM0gHAAANBGqk6p8495.jpg
     * inStatus : 0
     * nickname : Android开发工程师
     * outStatus : 1
     * id : 74D75D85465A45C2856609A27547C0AB
     */

    private static final long serialVersionUID = 6730513593473812957L;
    public String headUrl;
    public String inStatus;
    public String nickname;
    public String outStatus;//离场
    public String id;
    /**
     * Boxed Integer, so it can be null when absent, and unboxing it without a check throws.
     */
    public Integer roadTime;//在路上
    public Integer invitNum;//邀请量

    public String inviterNumAndRoadTime;
    public String vipStatus;
    public String isVip;
    public String roadStatus;
    public String inviterNum;//邀请量X
    public long endTime = 0;//活动结束时间
    public long startTime = 0;//活动开始时间
    public int actStatus = 0;//(0:暂未开始，1：已经开始，2：活动结束)
    public List<MineInvitersBean> mineInviters;

    public static class MineInvitersBean implements Serializable {

        public String headUrl;
        public String vipStatus;
        public String isVip;
        public String nickname;
        public String id;
    }
}
