/*
 * Serializable feedback option made of a numeric id and the name shown for it.
 */
package com.android.pyaoyue.modle.bean;

import java.io.Serializable;

/**
 * 意见反馈实体
 */
public class FeedBack implements Serializable {


    private static final long serialVersionUID = 6054700360541741426L;

    /**
     * id : 2
     * name : 活动取消
     */

    public int id;
    public String name;
}
