/*
 * Serializable server time reply in which timestamp and dateTime text appear both at the top level
 * and inside the nested data object.
 */
package com.android.pyaoyue.modle.bean;

import java.io.Serializable;

/**
 * 服务器时间
 */
public class Time implements Serializable {

    /**
     * message : 操作成功
     * timestamp : 1527038925361
     * data : {"timestamp":1527038925361,"dateTime":"2018-05-23 06:22:05"}
     * dateTime : 2018-05-23 06:22:05
     */

    public String message;
    /**
     * Must stay long: millisecond values such as the sample 1527038925361 exceed the int maximum
     * of 2147483647.
     */
    public long timestamp;
    public DataBean data;
    public String dateTime;

    public static class DataBean {
        /**
         * timestamp : 1527038925361
         * dateTime : 2018-05-23 06:22:05
         */

        public long timestamp;
        public String dateTime;
    }
}
