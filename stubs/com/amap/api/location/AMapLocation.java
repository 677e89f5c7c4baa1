// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocation): one position fix with its address.
package com.amap.api.location;

import android.location.Location;

/**
 * A fix is an android.location.Location (latitude, longitude, time) plus the address parts the
 * AMap SDK adds. Error code 0 means a good fix.
 */
public class AMapLocation extends Location {

    public static final int LOCATION_SUCCESS = 0;
    public static final String COORD_TYPE_GCJ02 = "GCJ02";

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    private String country = "";
    private String province = "";
    private String city = "";
    private String cityCode = "";
    private String district = "";
    private String adCode = "";
    private String street = "";
    private String address = "";
    private String aoiName = "";
    private String poiName = "";
    private String coordType = COORD_TYPE_GCJ02;

    public AMapLocation(String provider) {
        super(provider);
    }

    /**
     * No setter exists for the error code here, so every fix reports LOCATION_SUCCESS with
     * "success"; the AMap SDK reports other codes when locating fails.
     */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * The province and POI name are stored, but this stub has no getProvince or getPoiName, unlike
     * the AMap SDK, which reads both back.
     */
    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAoiName() {
        return aoiName;
    }

    public void setAoiName(String aoiName) {
        this.aoiName = aoiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public String getCoordType() {
        return coordType;
    }
}
