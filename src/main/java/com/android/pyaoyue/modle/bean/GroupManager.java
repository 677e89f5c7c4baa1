/*
 * Serializable entry for one staff member of a group: staff type, avatar path, nickname, arrival
 * and leave status, VIP flag and id, all kept as strings.
 */
package com.android.pyaoyue.modle.bean;

import java.io.Serializable;

public class GroupManager implements Serializable {


    /**
     * staffType : 1
     * headUrl : group1/M00/01/2D/CgoJh1rR/CFoAAAA/XNnlPJMucFGAV6I6AAAYIkClUA4334.jpg
     * inStatus : 1
     * nickname :
     * outStatus : 0
     * isVip : 0
     * id : 8E0744788D4945E5939AD839D89AF6DB
     */

    public String staffType;
    public String headUrl;
    public String inStatus;
    public String nickname;
    public String outStatus;
    public String isVip;
    public String id;
}
