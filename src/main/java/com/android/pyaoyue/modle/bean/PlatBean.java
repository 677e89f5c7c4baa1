/*
 * Serializable record of a third-party login user: profile fields, device type and serial, open
 * and union ids, and the access and refresh tokens with their scope.
 */
package com.android.pyaoyue.modle.bean;

import java.io.Serializable;

/**
 * 第三方登录为否是绑定手机号均会返回的实体
 */
public class PlatBean implements Serializable {


    private static final long serialVersionUID = 2992603475934615361L;
    public String nickname;
    public String city;
    public String deviceType;
    public String openid;
    public String cityCode;
    public String deviceSn;
    public String sex;
    public String headUrl;
    public String scope;
    public String accessToken;
    public String refreshToken;
    public String unionid;

}
