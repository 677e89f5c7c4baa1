/*
 * Wraps an AMap location client that, once started, keeps reporting fixes to one registered
 * callback. The constructor builds the client on the application context with high-accuracy,
 * address-returning options and attaches the listener. start and stop forward to the client. Each
 * successful fix is stored in latitude and longitude and passed to both callback methods. A failed
 * fix is logged, shown as a toast and followed by another start request. setCallback must be
 * called before start, because the listener calls the callback without a null check.
 */
package com.android.pyaoyue.geo;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.oblatec.core.util.Logger;
import com.oblatec.core.util.ToastUtils;

public class LocationHelper {
    private Context context;
    /**
     * Public and created in the constructor; start, stop and the failure path all check it for
     * null before use.
     */
    public AMapLocationClient client = null;
    private LocationCallback callback;

    private double longitude;
    private double latitude;
    private boolean started = false;

    public LocationHelper(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        // Using the application context keeps the client from holding the caller's context, which
        // may be a short-lived Activity.
        client = new AMapLocationClient(context.getApplicationContext());
        client.setLocationOption(createOptions());
        client.setLocationListener(locationListener);
    }

    /**
     * 默认的定位参数
     */
    private static AMapLocationClientOption createOptions() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setGpsFirst(false);//不优先使用gps
        option.setHttpTimeOut(30000);//网络请求超时时间为30秒
        // Together with setOnceLocation(false) below, the client reports a fix about every 2000 ms
        // until stop is called.
        option.setInterval(2000);//定位间隔为2秒
        option.setNeedAddress(true);//返回逆地理地址信息
        option.setOnceLocation(false);//持续定位
        option.setMockEnable(false);//不使用模拟位置
        option.setOnceLocationLatest(false);//不等待wifi刷新
        // Called on the class rather than on option, so this setting is not part of the returned
        // option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//网络请求使用HTTP协议
        option.setSensorEnable(false);//不使用传感器
        option.setWifiScan(true); //开启wifi扫描
        option.setLocationCacheEnable(true); //使用缓存定位
        return option;
    }

    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                // An error code of 0 means success; only then are the coordinates stored and both
                // callback methods invoked.
                if (amapLocation.getErrorCode() == 0) {
                    latitude = amapLocation.getLatitude();//获取纬度
                    longitude = amapLocation.getLongitude();//获取经度
                    callback.onLocationUpdated(latitude, longitude);
                    callback.onLocationUpdated(amapLocation);
                } else {
                    //定位失败
                    Logger.logError("location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                    ToastUtils.show2(context, "");
                    // A failed fix calls startLocation again instead of stopping the client.
                    if (client != null) {
                        client.startLocation();
                    }
                }
            }
        }
    };

    public void stop() {
        if (client != null) {
            client.stopLocation();
        }
    }

    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    public void start() {
        if (client != null) {
            client.startLocation();
        }
    }

    public interface LocationCallback {
        void onLocationUpdated(double lat, double lng);

        void onLocationUpdated(AMapLocation amapLocation);

    }
}
