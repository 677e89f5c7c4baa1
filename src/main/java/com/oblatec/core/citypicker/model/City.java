/*
 * Plain data holder for one region record (a city or district), with public mutable fields that
 * are all strings except the int id, so coordinates, sort key, paths and pinyin are kept as text.
 * Three constructors fill different subsets of the fields, and toString prints every field under
 * snake_case keys.
 */
package com.oblatec.core.citypicker.model;

/**
 * @desc 城市或区县实体
 */
public class City {
    /**
     * id
     */
    public int id;
    /**
     * 地区编号
     */
    public String regCode = "";
    /**
     * 地区名称
     */
    public String regName = "";
    /**
     * 父级ID
     */
    public String pid = "";
    /**
     * 级别
     */
    public String regLevel = "";
    /**
     * 经纬度
     */
    public String longitude = "";

    /**
     * Latitude is stored as text, like longitude. Nothing here parses or range-checks either
     * value, and each field keeps "" until a constructor sets it.
     */
    public String latitude = "";
    /**
     * 排序
     */
    public String sortNum = "";

    /**
     * 简称
     */
    public String shortRegName = "";

    /**
     * 名称路径
     */
    public String namePath = "";
    /**
     * 编号路径
     */
    public String codePath = "";
    /**
     * 拼音名称
     */
    public String pinyinName = "";
    /**
     * Arguments are assigned as given, so a null argument replaces the "" default with null. The
     * parameter order puts pid before regCode, which differs from the order the fields are
     * declared in.
     */
    public City(int id, String pid, String regCode, String regName, String shortRegName, String pinyinName, String regLevel, String longitude, String latitude, String codePath, String namePath, String sortNum) {
        this.id = id;
        this.pid = pid;
        this.regCode = regCode;
        this.regName = regName;
        this.shortRegName = shortRegName;
        this.pinyinName = pinyinName;
        this.regLevel = regLevel;
        this.longitude = longitude;
        this.latitude = latitude;
        this.codePath = codePath;
        this.namePath = namePath;
        this.sortNum = sortNum;

    }

    /**
     * Sets only the name and pinyin, leaving id at 0 and every other string at "".
     */
    public City(String regName, String pinyinName) {
        this.regName = regName;
        this.pinyinName = pinyinName;
    }

    /**
     * Same as the full constructor but without id, which stays at 0.
     */
    public City(String pid, String regCode, String regName, String shortRegName, String pinyinName, String regLevel, String longitude, String latitude,
                String codePath, String namePath, String sortNum) {
        this.pid = pid;
        this.regCode = regCode;
        this.regName = regName;
        this.shortRegName = shortRegName;
        this.pinyinName = pinyinName;
        this.regLevel = regLevel;
        this.longitude = longitude;
        this.latitude = latitude;
        this.codePath = codePath;
        this.namePath = namePath;
        this.sortNum = sortNum;

    }

    @Override
    public String toString() {
        return "City{" +
                "id=" + id +
                ", reg_code='" + regCode + '\'' +
                ", reg_name='" + regName + '\'' +
                ", pid='" + pid + '\'' +
                ", reg_level='" + regLevel + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", sort_num='" + sortNum + '\'' +
                ", short_reg_name='" + shortRegName + '\'' +
                ", name_path='" + namePath + '\'' +
                ", code_path='" + codePath + '\'' +
                ", pinyin_name='" + pinyinName + '\'' +
                '}';
    }
}
