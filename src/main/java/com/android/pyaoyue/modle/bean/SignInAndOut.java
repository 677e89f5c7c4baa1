/*
 * Serializable tally for one activity after a sign-in or sign-out: the counts of enrolled,
 * signed-in and signed-out members, plus its id and status.
 */
package com.android.pyaoyue.modle.bean;

import java.io.Serializable;

/**
 * 用户签到或签退
 */
public class SignInAndOut implements Serializable {

    /**
     * signOutNum : 5
     * enrolledNum : 20
     * id : C542193EED1D406F994A29DC72A4A636
     * status : 03
     * signInNum : 14
     */

    private static final long serialVersionUID = 2355885198893815917L;
    public int signOutNum;
    public int enrolledNum;
    public String id;
    public String status;
    public int signInNum;


}
