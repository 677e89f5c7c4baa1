// Stand-in for the AMap map SDK (com.amap.api.maps.UiSettings): which map controls show (kept, not drawn).
package com.amap.api.maps;

public final class UiSettings {

    private boolean scaleControlsEnabled = false;
    private boolean compassEnabled = false;

    public void setScaleControlsEnabled(boolean enabled) {
        this.scaleControlsEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        this.compassEnabled = enabled;
    }
}
