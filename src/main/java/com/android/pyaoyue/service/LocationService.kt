/*
 * Runs AMap location updates in a background service and publishes each successful fix app-wide.
 * The service starts the lazily created client from onCreate and from onBind, and
 * onLocationChanged receives every callback. It stores a good fix in App.nowLocation, sets its
 * cityCode from the bundled city list and rewrites the x-longitude and x-latitude headers on
 * Kalle's global config. onDestroy releases the client.
 */
package com.android.pyaoyue.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.alibaba.fastjson.JSON
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.android.pyaoyue.App
import com.yanzhenjie.kalle.Kalle
import com.android.pyaoyue.util.AssetReader
import com.oblatec.core.util.ToastUtils

class LocationService : Service(), AMapLocationListener {

    private val locationClient by lazy { AMapLocationClient(applicationContext) }

    private fun startLocation() {
        //初始化AMapLocationClientOption对象
        val locationOption = AMapLocationClientOption()
        //初始化定位参数
        locationOption.interval = 60000L * 2

        with(locationClient) {
            //设置定位监听
            setLocationListener(this@LocationService)
            //设置定位参数
            setLocationOption(locationOption)
            //启动定位
            startLocation()
        }
    }

    /**
     * Binding also calls startLocation, which sets the listener and option again on the same
     * client.
     */
    override fun onBind(intent: Intent?): IBinder? {
        startLocation()
        return null
    }

    override fun onCreate() {
        super.onCreate()
        startLocation()
    }

    override fun onDestroy() {
        locationClient.onDestroy()
        super.onDestroy()
    }

    override fun onLocationChanged(location: AMapLocation?) {
        // A null or failed fix skips saving, city matching and the header update; only the debug
        // toast below still runs.
        location?.takeIf { it.errorCode == AMapLocation.LOCATION_SUCCESS }?.let {
            // The fix is stored first, so the cityCode set below lands on this same object.
            App.nowLocation = it
            // 城市匹配
            val json = AssetReader.read("adress.data.json", this)
            val cities = JSON.parseArray(json, City::class.java)
            // The last entry whose name contains the fix's city wins. If two entries contain it,
            // the later one in the file sets the code.
            val city = cities.findLast { item -> item.name!!.contains(it.city) }
            if (city != null) {
                App.nowLocation.cityCode = city.value
            }
            //设置参数
            Kalle.getConfig().getHeaders().remove("x-longitude")
            Kalle.getConfig().getHeaders().remove("x-latitude")
            Kalle.getConfig().getHeaders().add("x-longitude", App.nowLocation.longitude.toString())
            Kalle.getConfig().getHeaders().add("x-latitude", App.nowLocation.latitude.toString())
        }
        // This runs for every callback. For a null location, each part prints as "null".
        ToastUtils.debug("定位结果：" + location?.longitude + "," + location?.latitude + "," + location?.address)
    }

    /**
     * Because every parameter has a default, the JVM also gets a no-argument constructor for
     * fastjson to use.
     */
    data class City constructor(var name: String? = null, var value: String? = null)
}
