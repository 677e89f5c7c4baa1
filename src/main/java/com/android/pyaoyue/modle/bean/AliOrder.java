/*
 * Serializable holder for the single order string used by an Alipay payment.
 */
package com.android.pyaoyue.modle.bean;

import java.io.Serializable;

/**
 * 支付宝支付信息
 */
public class AliOrder implements Serializable {

    public String orderstr;
}
