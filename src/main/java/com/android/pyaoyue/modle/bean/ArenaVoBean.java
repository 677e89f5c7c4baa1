/*
 * Serializable description of an activity venue: name, address, phone, lead person, and its
 * province, city and area region codes.
 */
package com.android.pyaoyue.modle.bean;

import java.io.Serializable;

public class ArenaVoBean implements Serializable{


    private static final long serialVersionUID = 7937221578978108086L;

    public String address;
    public String arenaName;
    public String tel;
    public String id;
    public String leadOfficial;
    public String areaRegCode;
    public String cityRegCode;
    public String proRegCode;
}
