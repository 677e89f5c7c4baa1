/*
 * Venue record with contact details, region codes and coordinates, plus two nested lists: the
 * organisation members attached to the venue, and the member authorisations tied to it.
 */
package com.android.pyaoyue.modle.bean;

import java.io.Serializable;
import java.util.List;

public class Ground implements Serializable {


    public String arenaName;
    public String id;
    public String address;
    public String tel;
    public String areaRegCode;
    public String cityRegCode;
    public String proRegCode;
    /**
     * Coordinates here are int, unlike the double latitude and longitude in Activities, so any
     * fractional part is dropped when a value is stored.
     */
    public int latitude;
    public int longitude;
    public String leadOfficial;
    public List<OrganizMembersBean> organizMembers;
    public List<MemberAuthsBean> memberAuths;


    public static class OrganizMembersBean {

        public String duties;
        public String phoneNum;
        public String id;
        public String orgId;
        public String memberId;
        public String sysUserId;
        public String memberAccount;
        public String sysUserAccount;
        public String sex;
        public String creator;
        public String creationTime;
        public String lastUpdateMan;
        public String lastUpdateTime;
        public String fullName;
    }

    /**
     * Pairs one member id with one arena id and a role string.
     */
    public static class MemberAuthsBean {

        public String memberId;
        public String arenaId;
        public String id;
        public String authRole;
    }
}
