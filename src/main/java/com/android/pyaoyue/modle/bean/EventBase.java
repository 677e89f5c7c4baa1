/*
 * Plain event payload pairing a numeric event code with a message text.
 */
package com.android.pyaoyue.modle.bean;

public class EventBase {

    public int eventCode;
    public String message;

}
