/*
 * Serializable holder for the fields of a WeChat Pay order: app id, prepay id, nonce, package,
 * partner id, signature and timestamp.
 */
package com.android.pyaoyue.modle.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 微信订单实体
 */
public class WXOrder implements Serializable  {

    public String appid;
    public String prepayid;
    public String noncestr;
    /**
     * Gson maps the JSON key package onto this field, since package is a Java keyword and cannot
     * be a field name.
     */
    @SerializedName("package")
    public String packageX;
    public String partnerid;
    public String sign;
    public int timestamp;

    /**
     * Builds a JSON-like string with every value in double quotes, the int timestamp included, so
     * 1527038925 prints as "1527038925".
     */
    @Override
    public String toString() {
        return "{" +
                " appid:\"" + appid + "\"" +
                ", noncestr:\"" + noncestr + "\"" +
                ", package:\"" + packageX + "\"" +
                ", partnerid:\"" + partnerid + "\"" +
                ", prepayid:\"" + prepayid + "\"" +
                ", sign:\"" + sign + "\"" +
                ", timestamp:\"" + timestamp + "\"" +
                '}';
    }
}
