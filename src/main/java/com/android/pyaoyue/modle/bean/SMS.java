/*
 * Serializable notification record: id, content, related object id, status, creation time and
 * message type, all strings.
 */
package com.android.pyaoyue.modle.bean;

import java.io.Serializable;

public class SMS implements Serializable {

    private static final long serialVersionUID = -1011201135890705431L;
    public String id;
    public String content;
    public String objId;
    public String status;
    public String creationTime;
    public String msgType;
}
