/*
 * Converts an AMap search-service LatLonPoint into a map LatLng by copying its latitude and
 * longitude.
 */
package com.android.pyaoyue.geo;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

public class CoordinateConverter {

   /**
    * 转化为LatLng
    */
   public static LatLng toLatLng(LatLonPoint point) {
      return new LatLng(point.getLatitude(), point.getLongitude());
   }
}
