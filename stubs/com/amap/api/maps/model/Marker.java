// Stand-in for the AMap map SDK (com.amap.api.maps.model.Marker): a pin the map keeps (nothing is drawn).
package com.amap.api.maps.model;

import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.Animation;

/**
 * A marker sits at a map point, or, after setPositionByPixels, at a fixed screen pixel whatever
 * the camera does. Tapping the map on it calls the map's OnMarkerClickListener.
 */
public final class Marker {

    private final AMap map;
    private LatLng position;
    private Point pixel;
    private BitmapDescriptor icon;
    private Animation animation;
    private boolean removed;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.position;
        this.icon = options.icon;
    }

    public LatLng getPosition() {
        if (pixel != null) {
            return map.getProjection().fromScreenLocation(pixel);
        }
        return position;
    }

    public void setPositionByPixels(int x, int y) {
        this.pixel = new Point(x, y);
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /**
     * Takes the marker off its map: the map no longer lists it, so it can't be tapped.
     */
    public void remove() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }

    /**
     * The animation only moves the drawn pin, and nothing is drawn: the position stays.
     */
    public boolean startAnimation() {
        return animation != null;
    }
}
