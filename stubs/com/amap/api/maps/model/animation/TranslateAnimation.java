// Stand-in for the AMap map SDK (com.amap.api.maps.model.animation.TranslateAnimation).
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.LatLng;

/**
 * Moves a marker toward target along the interpolator.
 */
public class TranslateAnimation extends Animation {

    protected final LatLng target;

    public TranslateAnimation(LatLng target) {
        this.target = target;
    }
}
