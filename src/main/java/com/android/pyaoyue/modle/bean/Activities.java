/*
 * Serializable data holder for one activity: its title, place, schedule, enrolment counts and
 * limits, the current user's sign-in and role flags, the arena it runs at, and the list of
 * enrolled members. It has no methods and every field is public, so readers must allow for null
 * strings and zero numbers when a value is absent.
 */
package com.android.pyaoyue.modle.bean;

import java.io.Serializable;
import java.util.List;

public class Activities implements Serializable {


    private static final long serialVersionUID = 2355885198893815917L;

    /**
     * One entry per enrolled member, each with its own sign-in, road-time and inviter details.
     */
    public List<EnrollActDetailMemberVos> enrollActDetailMemberVos;
    public String actTitle;
    public String address;
    public String arenaId;
    public String cityRegCode;
    public String createrPhone;
    public float distance;
    public String endEnrollTime;
    public int enrolledNum;
    public String entTime;
    public String status;
    public String id;
    public int monthSameAct;
    public String picUrl;
    public String proRegCode;
    public String startTime;
    public String endTime;
    /**
     * Flags like this one are strings, so compare them with equals against values such as "0", not
     * with ==.
     */
    public String isEnroll;//是否报名 0否
    public String maySignOut;//可能签退
    public String isSignIn;//签到
    public String isSignOut;//签退
    public int totalDuration;//时长 时间戳
    public int browseNum;//浏览次数
    public int shareNum;//分享量
    public int roadTime;//在路上
    public int forecastRoadTime;//预计
    public String isDJ;//是否是dj 0:否
    public String isCompere;//是否是主持人
    public int enrollLowerLimit;//报名人数下限
    public int enrollUpperLimit;//人数上限
    public ArenaVoBean arenaVo;//场地
    public String isVip;//0:否(UserInfo中有)
    public String vipStatus;//1:有效
    public double latitude;
    public double longitude;
    public String wifiName;
    public int invitNum;//邀请量
}
