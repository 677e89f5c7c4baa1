// Stand-in for the AMap map SDK (com.amap.api.maps.model.BitmapDescriptor): a marker icon, by hue or resource.
package com.amap.api.maps.model;

public final class BitmapDescriptor {

    final float hue;
    final int resourceId;

    BitmapDescriptor(float hue, int resourceId) {
        this.hue = hue;
        this.resourceId = resourceId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BitmapDescriptor)) {
            return false;
        }
        BitmapDescriptor other = (BitmapDescriptor) o;
        return Float.compare(hue, other.hue) == 0 && resourceId == other.resourceId;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(hue) * 31 + resourceId;
    }
}
