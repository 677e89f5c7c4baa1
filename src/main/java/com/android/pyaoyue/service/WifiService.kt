/*
 * A started service that turns a device hotspot on or off on request. In onCreate it registers a
 * receiver with BroadcastManager under the action "UPDATE_WIFI_STATUS", and onDestroy removes it
 * by the same action name. A request carrying both an SSID and a password starts the hotspot
 * through WifiHotspotHelper and reports the outcome under "UPDATE_WIFI_RESULT". Any other request
 * stops the hotspot.
 */
package com.android.pyaoyue.service

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.util.Log
import com.android.pyaoyue.util.WifiHotspotHelper

class WifiService : Service() {
    companion object {
        private var passwordExtraKey = "WIFI_PASSWORD"
        private var ssidExtraKey  = "WIFI_SSID"
        private val openStateKey = "IS_OPEN"
        /**
         * Senders and listeners read the extra names from these getters, so both sides use the
         * same keys.
         */
        fun getPasswordExtraKey(): String {
            return passwordExtraKey
        }

        fun getSsidExtraKey(): String {
            return ssidExtraKey
        }

    }
    /**
     * Returning null means clients cannot bind; the service is driven only by broadcasts.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        Log.e("Hais","启动wifi控制")
        BroadcastManager.getInstance(this).registerReceiver("UPDATE_WIFI_STATUS",
                object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // A null intent or a missing extra becomes an empty string, which sends the
                // request to the stop branch below.
                val ssid = intent?.getStringExtra(getSsidExtraKey()) ?: ""
                val password = intent?.getStringExtra(getPasswordExtraKey())?:""
                if(ssid!="" && password!=""){
                    Log.e("Hais","开始启动wifi热点:$ssid")
                    WifiHotspotHelper.enableHotspot(this@WifiService, ssid,password,object :
                            WifiHotspotHelper.HotspotStartListener {
                        override fun onHotspotStarted(resultSsid: String?, resultPassword: String?) {
                            val paramsMap = mutableMapOf<String, String>()
                            // When the helper reports null, the requested value is used instead,
                            // so the result map always holds both keys.
                            paramsMap.put(getSsidExtraKey(), resultSsid ?: ssid)
                            paramsMap.put(getPasswordExtraKey(), resultPassword ?: password)
                            Log.e("Hais","启动wifi热点结果:$resultSsid")
                            BroadcastManager.getInstance(this@WifiService).sendBroadcast("UPDATE_WIFI_RESULT", paramsMap)
                        }
                    })
                }else{
                    Log.e("Hais","开始关闭wifi热点")
                    WifiHotspotHelper.stopHotspot(this@WifiService)
                }

            }

        })
    }

    override fun onDestroy() {
        BroadcastManager.getInstance(this).unregisterReceiver("UPDATE_WIFI_STATUS")
        super.onDestroy()
    }
}
