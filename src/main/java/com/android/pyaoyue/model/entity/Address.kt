package com.android.pyaoyue.model.entity

/**
 * 地址
 */

data class Address(
    /**
     * 标签名
     */
    var addrTag: String? = null,
    /**
     * 详细地址
     */
    var address: String? = null,
    /**
     * 区域代码
     */
    var areaCode: String? = null,
    /**
     * 区域名字
     */
    var areaName: String? = null,
    /**
     * 城市代码
     */
    var cityCode: String? = null,
    /**
     * 城市名字
     */
    var cityName: String? = null,
    /**
     * id
     */
    var id: String? = null,
    /**
     * 纬度
     */
    var latitude: String? = null,
    /**
     * 经度
     */
    var longitude: String? = null,
    /**
     * 省份名字
     */
    var proName: String? = null,
    /**
     * 街道名字
     */
    var roadName: String? = null,
    var title: String? = null
)
