package com.android.pyaoyue.modle.bean;

import java.io.Serializable;

/**
 * Wrapper for one result. data takes type T, and an unset code stays 0.
 */
public class BaseSingleResult<T> implements Serializable {

    /**
     * status : true
     * code : 0
     * message : ok
     * data : XXXXXXXXX
     */

    private static final long serialVersionUID = -5664942161670125071L;
    public Boolean status;//status不用做任何判断，仅仅用于显示当前接口的返回banben
    public int code;
    public String message;
    public T data;

}
