/*
 * Serializable account type holding exactly the user profile fields it inherits.
 */
package com.android.pyaoyue.modle.bean;

import java.io.Serializable;

public class Account extends UserInfo implements Serializable{


    private static final long serialVersionUID = -835580507047385443L;
}
