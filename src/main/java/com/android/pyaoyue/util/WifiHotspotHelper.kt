package com.android.pyaoyue.util

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.provider.Settings
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.Log
import com.oblatec.core.util.ToastUtils
import java.lang.reflect.Method

/**
 * The AP_STATE values are compared with what getWifiApState returns through reflection.
 */
object WifiHotspotHelper {
    private const val SECURITY_OPEN = 1
    private const val SECURITY_WEP = 2
    private const val SECURITY_WPA = 3
    private const val AP_STATE_DISABLING = 10
    private const val AP_STATE_DISABLED = 11
    private const val AP_STATE_ENABLING = 12
    private const val AP_STATE_ENABLED = 13

    /**
     * 创建AP热点的配置信息
     */
    fun createConfiguration(ssid: String, password: String, type: Int): WifiConfiguration {
        val config = WifiConfiguration()
        config.allowedAuthAlgorithms.clear()
        config.allowedGroupCiphers.clear()
        config.allowedKeyManagement.clear()
        config.allowedPairwiseCiphers.clear()
        config.allowedProtocols.clear()
        config.SSID = ssid
        config.hiddenSSID = false
        if (type == SECURITY_OPEN) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
        } else if (type == SECURITY_WEP) {
            // The key goes in slot 0 and wepTxKeyIndex is 0, so the stored key is the one used to
            // transmit.
            config.wepKeys[0] = password
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED)
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40)
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104)
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
            config.wepTxKeyIndex = 0
        } else if (type == SECURITY_WPA) {
            // WPA-PSK allows both TKIP and CCMP for the group and pairwise ciphers.
            config.preSharedKey = password
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
            config.status = WifiConfiguration.Status.ENABLED
        }
        return config
    }

    /**
     * 关闭Wifi
     */
    fun disableWifi(wifiManager: WifiManager): WifiManager {
        if (wifiManager.isWifiEnabled) {
            wifiManager.isWifiEnabled = false
            return wifiManager
        }
        return wifiManager
    }

    fun startHotspot(wifiManager: WifiManager, ssid: String, password: String, listener: HotspotStartListener?) {
        // From O on, the system picks the SSID and password of the local-only hotspot and reports
        // them through the callback; ssid and password are ignored on this path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                wifiManager.startLocalOnlyHotspot(HotspotStartCallback(listener), Handler())
            } catch (e: Exception) {
                e.printStackTrace()
                listener?.onHotspotFailed()
            }
        } else {
            // Below O the hotspot is always configured as WPA.
            val config = createConfiguration(ssid, password, SECURITY_WPA)

            /* 开启wifi热点 */
            try {
                // There are three reflective attempts, and each fallback runs only if the previous
                // one threw.
                var method: Method = wifiManager.javaClass.getMethod(
                        "setWifiApEnabled",
                        WifiConfiguration::class.java,
                        java.lang.Boolean.TYPE
                )
                method.invoke(wifiManager, config, true)
                wifiManager.saveConfiguration()
            } catch (e: Exception) {
                e.printStackTrace()

                try {
                    var method: Method = wifiManager.javaClass.getMethod("setWifiApConfiguration")
                    method.invoke(wifiManager, config, false)
                    wifiManager.saveConfiguration()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    try {
                        var method: Method = wifiManager.javaClass.getMethod(
                                "setWifiApConfiguration",
                                WifiConfiguration::class.java
                        )
                        method.invoke(wifiManager, config)
                        wifiManager.saveConfiguration()
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                    }

                }

            }

            try {
                // Enabling is retried whenever the state is not ENABLED, including when the state
                // reads -1.
                if (getApState(wifiManager) != AP_STATE_ENABLED) {
                    var method = wifiManager.javaClass.getMethod(
                            "setWifiApEnabled",
                            WifiConfiguration::class.java,
                            java.lang.Boolean.TYPE
                    )
                    method.invoke(wifiManager, config, true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            Log.e("Hais", "wifi开启结束：ssid=" + config.SSID)

            // The listener is called whether or not any reflective call succeeded.
            listener?.onHotspotStarted(config.SSID, config.preSharedKey)
        }
    }

    class HotspotStartCallback internal constructor(private val listener: HotspotStartListener?) : WifiManager.LocalOnlyHotspotCallback() {
        /**
         * reservation may be null, so the listener can receive null for both values.
         */
        override fun onStarted(reservation: WifiManager.LocalOnlyHotspotReservation?) {
            super.onStarted(reservation)

            val config = reservation?.wifiConfiguration

            Log.e("Hais", "wifi开启结束：ssid=" + config?.SSID)

            listener?.onHotspotStarted(config?.SSID, config?.preSharedKey)
        }

        override fun onFailed(reason: Int) {
            super.onFailed(reason)
            listener?.onHotspotFailed()
        }
    }

    fun canWriteSettings(context: Context): Boolean {
        // From M on, the special write-settings grant is checked; below that, the manifest
        // permission is checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.System.canWrite(context)
        } else {
            return ContextCompat.checkSelfPermission(
                    context,
                    android.Manifest.permission.WRITE_SETTINGS
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * 检查修改系统权限
     */
    fun checkWriteSettingsPermission(context: Context): Boolean {

        // The grant is made in system settings, so this returns false at once; the caller must
        // check again later.
        if (!canWriteSettings(context)) {
            AlertDialog.Builder(context)
                    .setMessage("请找到该应用并添加修改系统设置权限以打开热点")
                    .setPositiveButton("确定", WriteSettingsClickListener(context))
                    .create()
                    .show()
            return false
        }
        return true
    }

    /**
     * 开启热点
     *
     * @param context  Context
     * @param ssid     热点名称
     * @param password 密码
     * @param listener 开启热点 回调
     * @return 是否执行了开启热点
     */
    fun enableHotspot(context: Context, ssid: String, password: String, listener: HotspotStartListener?): Boolean {

        if (TextUtils.isEmpty(ssid))
            return false

        if (!canWriteSettings(context)) {
            ToastUtils.showFormat(context, "暂无权限!")

            return false
        }

        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // Wi-Fi is switched off and any running hotspot stopped before starting. If the hotspot
        // still reports enabled, nothing is started.
        disableWifi(wifiManager)

        stopHotspot(wifiManager)

        // isHotspotEnabled throws if the reflective call fails, and that exception propagates out
        // of enableHotspot.
        if (isHotspotEnabled(context)) {
            return false
        }

        startHotspot(wifiManager, ssid, password, listener)

        return true
    }


    fun stopHotspot(context: Context) {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        stopHotspot(wifiManager)
    }

    private fun stopHotspot(wifiManager: WifiManager) {
        // The stop is skipped only when the state reads exactly DISABLED, so an unreadable state
        // (-1) still attempts it.
        if (getApState(wifiManager) != AP_STATE_DISABLED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    wifiManager.javaClass.getDeclaredMethod("stopSoftAp").invoke(wifiManager)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                try {
                    /* 通过反射得到WifiManager类的setWifiApEnabled方法，
                 * 调用它来关闭wifi热点
                 */
                    var method: Method? = wifiManager.javaClass.getMethod(
                            "setWifiApEnabled",
                            WifiConfiguration::class.java,
                            java.lang.Boolean.TYPE
                    )
                    // A null config with false turns the hotspot off.
                    method!!.invoke(wifiManager, null, false)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    /**
     * wifi 热点开启情况监听接口
     */
    interface HotspotStartListener {
        fun onHotspotStarted(ssid: String?, password: String?)

        /** 热点未能开启 */
        fun onHotspotFailed() {}
    }

    internal class WriteSettingsClickListener(private val context: Context) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            context.startActivity(Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS))
        }
    }

    /**
     * wifi热点是否已开启
     *
     * @throws Exception
     */
    @Throws(Exception::class)
    fun isHotspotEnabled(context: Context): Boolean {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val method = wifiManager.javaClass.getDeclaredMethod("isWifiApEnabled")
        method.isAccessible = true

        return method.invoke(wifiManager) as Boolean
    }

    /**
     * 获取wifi热点状态码
     */

    fun getApState(wifiManager: WifiManager): Int {

        // -1 is returned when the reflective call fails; it matches no AP_STATE constant.
        var state = -1

        try {

            val method: Method = wifiManager.javaClass.getMethod("getWifiApState")
            state = method.invoke(wifiManager) as Int
        } catch (e: Exception) {
            e.printStackTrace()
        }

        Log.i("WIFI", "getWifiAPState.state " + state)

        return state

    }
}
