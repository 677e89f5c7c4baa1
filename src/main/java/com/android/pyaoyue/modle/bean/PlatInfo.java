/*
 * Serializable third-party profile: open and union ids, nickname, numeric sex, city, province,
 * country, avatar URL and a list of privilege strings.
 */
package com.android.pyaoyue.modle.bean;

import java.io.Serializable;
import java.util.List;

public class PlatInfo implements Serializable {

    private static final long serialVersionUID = -2602430147154181605L;
    public String openid;
    public String nickname;
    public int sex;
    public String city;
    public String province;
    public String country;
    public String headimgurl;
    public String unionid;
    public List<String> privilege;

}
