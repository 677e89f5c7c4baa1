/*
 * Serializable page of VIP products. list holds the products, and total, pageNum, pageSize, pages
 * and hasNextPage describe the paging, in the same shape as CommonPageDatas but fixed to VIPBean.
 * Each VIPBean is one product with a current price, original price, day count, name and audit
 * fields.
 */
package com.android.pyaoyue.modle.bean;

import java.io.Serializable;
import java.util.List;

/**
 * VIP
 */
public class VIP implements Serializable {

    public List<VIPBean> list;
    public int total;
    public int pageNum;
    public int pageSize;
    public int pages;
    public boolean hasNextPage;

    public static class VIPBean {
        /**
         * amounts : 66
         * creationTime : 2018-04-08 12:08:13
         * creator : D886D82B4D0A4961B1B0CFD5A9DF2FC8
         * dayNum : 7
         * id : 092683D767854D878D1102B2FAF1EED1
         * lastUpdateMan : D886D82B4D0A4961B1B0CFD5A9DF2FC8
         * lastUpdateTime : 2018-04-08 12:08:13
         * origPrice : 10
         * productName : VIP1
         */

        public float amounts;
        public String creationTime;
        public String creator;
        public int dayNum;
        public String id;
        public String lastUpdateMan;
        public String lastUpdateTime;
        public float origPrice;
        public String productName;

        /**
         * Defaults to false on every new instance and is printed by toString along with the
         * product fields.
         */
        public boolean isSelected;//是否选中

        @Override
        public String toString() {
            return "VIPBean{" +
                    "amounts=" + amounts +
                    ", creationTime='" + creationTime + '\'' +
                    ", creator='" + creator + '\'' +
                    ", dayNum=" + dayNum +
                    ", id='" + id + '\'' +
                    ", lastUpdateMan='" + lastUpdateMan + '\'' +
                    ", lastUpdateTime='" + lastUpdateTime + '\'' +
                    ", origPrice=" + origPrice +
                    ", productName='" + productName + '\'' +
                    ", isSelected=" + isSelected +
                    '}';
        }
    }
}
