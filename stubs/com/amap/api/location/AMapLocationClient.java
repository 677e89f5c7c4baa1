// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocationClient): a device that reports
// the position given by JVM system properties instead of GPS / network positioning.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * After startLocation() the listeners get a fix on the main thread, then one every interval
 * until stopLocation() (only one with onceLocation). The fix comes from the system properties
 * pyaoyue.latitude / pyaoyue.longitude (default 22.543, 114.058, Shenzhen) and, when the option
 * needs an address, pyaoyue.country / province / city / cityCode / district / adCode / street /
 * address / aoiName (defaults: Shenzhen Futian).
 */
public class AMapLocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new ArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started = false;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation location = currentLocation(option.isNeedAddress());
            for (AMapLocationListener listener : new ArrayList<>(listeners)) {
                listener.onLocationChanged(location);
            }
            if (option.isOnceLocation()) {
                started = false;
            } else if (started) {
                handler.postDelayed(this, option.getInterval());
            }
        }
    };

    /**
     * Ignores the context in this stub; the SDK uses it to reach the device's location services.
     */
    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option != null ? option.clone() : new AMapLocationClientOption();
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        started = true;
        handler.post(report);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }

    private static AMapLocation currentLocation(boolean withAddress) {
        AMapLocation location = new AMapLocation("lbs");
        location.setLatitude(Double.parseDouble(System.getProperty("pyaoyue.latitude", "22.543")));
        location.setLongitude(Double.parseDouble(System.getProperty("pyaoyue.longitude", "114.058")));
        // A fixed 30 m in this stub, where the SDK reports the accuracy of each real fix.
        location.setAccuracy(30f);
        location.setTime(System.currentTimeMillis());
        if (withAddress) {
            location.setCountry(System.getProperty("pyaoyue.country", "中国"));
            location.setProvince(System.getProperty("pyaoyue.province", "广东省"));
            location.setCity(System.getProperty("pyaoyue.city", "深圳市"));
            location.setCityCode(System.getProperty("pyaoyue.cityCode", "0755"));
            location.setDistrict(System.getProperty("pyaoyue.district", "福田区"));
            location.setAdCode(System.getProperty("pyaoyue.adCode", "440304"));
            location.setStreet(System.getProperty("pyaoyue.street", "福中三路"));
            location.setAddress(System.getProperty("pyaoyue.address", "广东省深圳市福田区福中三路市民中心"));
            location.setAoiName(System.getProperty("pyaoyue.aoiName", "市民中心"));
            location.setPoiName(System.getProperty("pyaoyue.aoiName", "市民中心"));
        }
        return location;
    }
}
