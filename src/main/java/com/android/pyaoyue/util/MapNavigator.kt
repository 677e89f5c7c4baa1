/*
 * Opens route planning in whichever map app is installed, trying AMap first, then Tencent Maps,
 * then Baidu Maps, each through its own URL scheme. The install check uses the package manager's
 * launch intent, and only the first app found is launched. If none is found, a dialog offers the
 * AMap download page or AMap's web navigation in a browser. Coordinates arrive as text in AMap's
 * GCJ-02 system and are converted only for Baidu.
 */
package com.android.pyaoyue.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import com.android.pyaoyue.R

/**
 * The activity supplies the package manager, resources and dialog context, and it starts every
 * intent.
 */
class MapNavigator(val activity: Activity) {

    private fun launchBaiduRoute(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // NEW_TASK with SINGLE_TOP lets the map app open in its own task and reuse an instance
        // already on top instead of stacking a new one.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
        activity.startActivity(intent)

    }


    /**
     * Same intent and flags as launchBaiduRoute; only the URL differs by app.
     */
    private fun launchAmapRoute(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
        activity.startActivity(intent)

    }

    /**
     * Same intent and flags again, here for the Tencent scheme.
     */
    private fun launchTencentRoute(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
        activity.startActivity(intent)

    }

    /***
     * 判断应用是否已安装
     *
     */
    fun isPackageInstalled(packageName: String): Boolean {
        val packageManager = activity.packageManager
        // getLaunchIntentForPackage returns null when the package is absent or has no launcher
        // activity, so both cases count as not installed.
        val intent = packageManager?.getLaunchIntentForPackage(packageName)
        return intent != null
    }

    /**
     * Longitude (X) and latitude (Y) come as separate strings; myPoint labels the start and is
     * also the Baidu region, and destName labels the destination.
     */
    fun navigate(myLongX: String, myLatY: String, myPoint: String, destName: String, destLongX: String, destLatY: String) {
        val appName = activity.resources.getString(R.string.app_name)


        if (isPackageInstalled("com.autonavi.minimap")) { //如果安装了高德地图
            // AMap gets the raw GCJ-02 values, with latitude before longitude for both the start
            // and the end.
            val gaodeUrl = ("androidamap://route?sourceApplication=" + appName
                    + "&slat=" + myLatY
                    + "&slon=" + myLongX
                    + "&dlat=" + destLatY
                    + "&dlon=" + destLongX
                    + "&dname=" + destName
                    + "&dev=0"
                    + "&t=0")
            launchAmapRoute(gaodeUrl)

        } else if (isPackageInstalled("com.tencent.map")) {


            //如果安装了腾讯地图 腾讯地图导航
            val tencentUrl = ("qqmap://map/routeplan?type=bus"
                    + "&from=" + myPoint
                    + "&fromcoord=" + myLatY + "," + myLongX
                    + "&to=" + destName
                    + "&tocoord=" + destLatY + "," + destLongX
                    + "&referer=YOUR_TENCENT_MAP_KEY")


            launchTencentRoute(tencentUrl)
        } else if (isPackageInstalled("com.baidu.BaiduMap")) {

            //百度地图坐标要与高德地图统一
            //百度地图是BD-09，高德地图是GCJ-02


            val baiduStart = CoordConverter.gcj02ToBd09(myLatY.toDouble(), myLongX.toDouble())
            val baiduDest = CoordConverter.gcj02ToBd09(destLatY.toDouble(), destLongX.toDouble())

            // 百度地图导航  origin放的是我的位置 destination放的是目的地的位置
            val baiduUrl = ("baidumap://map/direction?region=" + myPoint
                    + "&origin=" + baiduStart.latitude + "," + baiduStart.longitude
                    + "&destination=" + baiduDest.latitude + "," + baiduDest.longitude
                    + "&mode=walking"
                    + "&src=" + appName)
            launchBaiduRoute(baiduUrl)
        } else {
            // Reached only when none of the three packages has a launch intent.
            AlertDialog.Builder(activity)
                    .setTitle("提示")
                    .setMessage("您未安装 高德、百度、腾讯地图，将不能使用导航功能，请安装以便获得更好的体验。")
                    .setPositiveButton("安装高德地图") { _, _ ->
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://wap.amap.com/d.html"))
                        // The download page opens in whatever app handles http links.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        activity.startActivity(intent)


                    }
                    .setNegativeButton("使用网页") { _, _ ->
                        val webUrl = ("http://uri.amap.com/navigation?from=" + myLongX + "," + myLatY + "," + myPoint
                                + "&to=" + destLongX + "," + destLatY + "," + destName
                                + "&via="
                                + "&mode="
                                + "&policy="
                                + "&src="
                                + "&coordinate="
                                + "&callnative=")
                        // The web fallback uses longitude,latitude,name order with the unconverted
                        // GCJ-02 values, and this intent sets no flags.
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(webUrl))
                        activity.startActivity(intent)
                    }.show()
        }
    }
}
