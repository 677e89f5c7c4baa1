package com.android.pyaoyue.model.entity

/**
 * 省份实体类(包括省级信息，市级信息，县级信息)
 */
data class ProvinceBean(var name: String?=null,
                        var name_id: String?=null,
                        var city: List<ProvinceBean>?=null,
                        var area: List<String>?=null,
                        var area_id: List<String>?=null)
