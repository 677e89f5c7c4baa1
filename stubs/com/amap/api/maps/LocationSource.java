// Stand-in for the AMap map SDK (com.amap.api.maps.LocationSource): feeds the map's own-position dot.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    /**
     * Called when the own position is turned on; fixes given to listener move the dot.
     */
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
