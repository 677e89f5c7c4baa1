/*
 * Serializable reply carrying a string code, a message, a boolean data result and a share link.
 */
package com.android.pyaoyue.modle.bean;

import java.io.Serializable;

public class MessageSMS implements Serializable {


    /**
     * code : 0
     * message : 成功
     * data : true
     */

    private static final long serialVersionUID = 2467804526045539735L;
    public String code;
    public String message;
    public boolean data;
    public String shareUrl;


    public static class DataBean {
    }
}
