// Stand-in for the AMap map SDK (com.amap.api.maps.model.CameraPosition).
package com.amap.api.maps.model;

/**
 * Where the map looks: the centre point and the zoom level (3..20).
 */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = Math.max(3f, Math.min(20f, zoom));
        this.tilt = tilt;
        this.bearing = bearing;
    }

    @Override
    public String toString() {
        return "target:" + target + ", zoom:" + zoom;
    }
}
