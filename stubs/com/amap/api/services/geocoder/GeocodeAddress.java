// Stand-in for the AMap search SDK (com.amap.api.services.geocoder.GeocodeAddress): one geocoding hit.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {

    /**
     * Kept, yet no getter returns it, unlike the SDK's getFormatAddress; only the point can be
     * read back.
     */
    private final String formatAddress;
    private final LatLonPoint latLonPoint;

    GeocodeAddress(String formatAddress, LatLonPoint latLonPoint) {
        this.formatAddress = formatAddress;
        this.latLonPoint = latLonPoint;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
