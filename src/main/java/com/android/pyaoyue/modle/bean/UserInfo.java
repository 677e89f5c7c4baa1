/*
 * Serializable profile of the signed-in user: identity, contact details, region codes, avatar, VIP
 * state and expiry, session token, and counters for activities, breaks, late arrivals, leaves,
 * hosting and DJ turns. Account extends it without adding fields. It has no logic apart from
 * toString, so values are read and written straight through the public fields.
 */
package com.android.pyaoyue.modle.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {


    /**
     * Counters such as this one default to 0, so a missing value cannot be told apart from a real
     * zero.
     */
    public int activityNum;
    public String areaCode;
    public String address;
    public String city;
    public String area;
    public String belCityCode;
    public String belongerId;
    public String birthday;
    public int breakNum;
    public String cityCode;
    public int compereNum;
    public int djNum;
    public String headUrl;
    public String provinceCode;
    public String id;
    /**
     * Held as a string, so check it with equals against "1" rather than comparing numbers.
     */
    public String isAllowEnroll;//是否能报名(0：否1：能)
    public int invitedNum;//邀请量
    public String isVip;
    public int lateNum;
    public int leaveNum;
    public String nickname;
    public String phoneNum;
    public String realname;
    public String resume;
    public String sex;
    public int starLevel;
    public String token;
    public String province;
    public String userName;
    /**
     * Expiry is kept as text, not parsed, so any date comparison needs its own parsing of this
     * string.
     */
    public String vipExpireTime;
    public String vipStatus;
    public String userId;

    /**
     * Lists most fields but leaves out provinceCode, province, invitedNum and userId; a new field
     * appears here only if it is added by hand. String fields print with single quotes, and null
     * values print as null.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "activityNum=" + activityNum +
                ", areaCode='" + areaCode + '\'' +
                ", address='" + address + '\'' +
                ", city='" + city + '\'' +
                ", area='" + area + '\'' +
                ", belCityCode='" + belCityCode + '\'' +
                ", belongerId='" + belongerId + '\'' +
                ", birthday='" + birthday + '\'' +
                ", breakNum=" + breakNum +
                ", cityCode='" + cityCode + '\'' +
                ", compereNum=" + compereNum +
                ", djNum=" + djNum +
                ", headUrl='" + headUrl + '\'' +
                ", id='" + id + '\'' +
                ", isAllowEnroll='" + isAllowEnroll + '\'' +
                ", isVip='" + isVip + '\'' +
                ", lateNum=" + lateNum +
                ", leaveNum=" + leaveNum +
                ", nickname='" + nickname + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", realname='" + realname + '\'' +
                ", resume='" + resume + '\'' +
                ", sex='" + sex + '\'' +
                ", starLevel=" + starLevel +
                ", token='" + token + '\'' +
                ", userName='" + userName + '\'' +
                ", vipExpireTime='" + vipExpireTime + '\'' +
                ", vipStatus='" + vipStatus + '\'' +
                '}';
    }

}
