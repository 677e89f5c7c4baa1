/*
 * Serializable reply with a string data value and a message; toString quotes both and prints null
 * for a missing one.
 */
package com.android.pyaoyue.modle.bean;

import java.io.Serializable;

public class ResultBean implements Serializable {


    public String data;
    public String message;

    @Override
    public String toString() {
        return "ResultBean{" +
                "data='" + data + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
