/*
 * Stands in for the platform WifiManager under Robolectric. The overridden startLocalOnlyHotspot
 * builds a WPA2 configuration from the two system properties and wraps it in a reservation made on
 * the real manager. It posts onStarted rather than calling it, so the callback runs only when the
 * chosen handler's looper works through its queue.
 */
package com.android.pyaoyue;

import android.net.wifi.SoftApConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWifiManager;

/**
 * The phone's Wi-Fi hotspot (a device): startLocalOnlyHotspot starts at once and reports the network of the
 * system properties pyaoyue.wifi.ssid and pyaoyue.wifi.password (default AndroidShare_2468 / 12345678), as
 * Android reports the hotspot it chose. Everything else is Robolectric's WifiManager.
 */
@Implements(WifiManager.class)
public class ShadowHotspotWifiManager extends ShadowWifiManager {
    /**
     * Robolectric fills this in with the WifiManager this shadow belongs to.
     * LocalOnlyHotspotReservation is an inner class, so it can only be created through this
     * instance.
     */
    @RealObject
    private WifiManager realManager;

    @Implementation(minSdk = Build.VERSION_CODES.O)
    protected void startLocalOnlyHotspot(final WifiManager.LocalOnlyHotspotCallback callback, Handler handler) {
        SoftApConfiguration config = new SoftApConfiguration.Builder()
                .setSsid(System.getProperty("pyaoyue.wifi.ssid", "AndroidShare_2468"))
                .setPassphrase(System.getProperty("pyaoyue.wifi.password", "12345678"),
                        SoftApConfiguration.SECURITY_TYPE_WPA2_PSK)
                .build();
        final WifiManager.LocalOnlyHotspotReservation reservation = realManager.new LocalOnlyHotspotReservation(config);
        (handler != null ? handler : new Handler()).post(() -> callback.onStarted(reservation));
    }
}
