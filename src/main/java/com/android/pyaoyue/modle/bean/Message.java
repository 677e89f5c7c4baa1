package com.android.pyaoyue.modle.bean;

import java.io.Serializable;

public class Message implements Serializable {

    /**新的信息的实体类
     * data : {"ACT_MSG":0,"SYS_MSG":0}
     * message : 操作成功
     */

    public MessageEntity data;
    public String message;

    /**
     * Field names must match the JSON keys ACT_MSG and SYS_MSG exactly.
     */
    public static class MessageEntity {
        public int ACT_MSG;//活动通知
        public int SYS_MSG;//系统通知
    }
}
