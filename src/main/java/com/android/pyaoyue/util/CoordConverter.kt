/*
 * Converts a GCJ-02 point, as used by AMap, into Baidu's BD-09 coordinates.
 */
package com.android.pyaoyue.util

import com.amap.api.maps.model.LatLng
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * 坐标转换工具类
 */
object CoordConverter {
    private var pi = PI
    private var semiMajorAxis = 6378245.0
    private var eccentricitySquared = 0.006693421622965943
    private val coordType = "bd09ll"

    /**
     * 高德坐标转百度坐标
     */
    fun gcj02ToBd09(gaodeLat: Double, gaodeLng: Double): LatLng {
        // Latitude comes first, and the returned LatLng is (lat, lng). The point is turned into a
        // radius and an angle, each is nudged, and the result is turned back and shifted. For
        // example, (0, 0) gives z 0 and returns (0.006, 0.0065).
        val z = sqrt(gaodeLng * gaodeLng + gaodeLat * gaodeLat) + 0.00002 * sin(gaodeLat * pi * 3000.0 / 180.0)
        val theta = atan2(gaodeLat, gaodeLng) + 0.000003 * cos(gaodeLng * pi * 3000.0 / 180.0)
        val bdLng = z * cos(theta) + 0.0065
        val bdLat = z * sin(theta) + 0.006

        return LatLng(bdLat, bdLng)
    }

}
