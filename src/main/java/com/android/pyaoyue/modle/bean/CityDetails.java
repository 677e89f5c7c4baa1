package com.android.pyaoyue.modle.bean;

import java.io.Serializable;

/**
 * 地级市详情
 */
public class CityDetails implements Serializable {

    /**
     * regName : 长春地级市
     * pcode : 220100
     * latitude : 43.592355
     * shortRegName : 长春
     * pid : 220000
     * longitude : 12.967740
     * id : 41I2U5W774GFF622699
     * regCode : 220100
     * status : 01
     */

    private static final long serialVersionUID = 493633515870708772L;
    /**
     * In the sample, regCode and pcode hold the same value.
     */
    public String regName;
    public String pcode;
    public double latitude;
    public String shortRegName;
    public String pid;
    public double longitude;
    public String id;
    public String regCode;
    /**
     * status stays a String so leading zeros such as "01" survive.
     */
    public String status;


}
