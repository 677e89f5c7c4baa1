// Stand-in for the AMap map SDK (com.amap.api.maps.MapView): a plain view that holds an AMap and draws nothing.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.List;

/**
 * Dragging the view moves the camera; a tap within 24 dp of a marker clicks the nearest one.
 * The map counts as loaded once the view first has a size.
 */
public class MapView extends FrameLayout {

    private AMap map;
    private final int touchSlop;
    private final float tapRadius;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        tapRadius = 24 * context.getResources().getDisplayMetrics().density;
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        getMap();
    }

    /**
     * Empty in this stub; the SDK's MapView resumes and pauses its map rendering in these calls.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Saves nothing in this stub, unlike the SDK, which stores the map's state in outState.
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        if (map != null) {
            map.destroy();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    getMap().mapLoaded();
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AMap amap = getMap();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            // Only one-finger drags move the camera in this stub; the SDK's pinch zoom, rotate and
            // tilt gestures are not handled.
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    Point centre = new Point(Math.round(getWidth() / 2f - (event.getX() - lastX)),
                            Math.round(getHeight() / 2f - (event.getY() - lastY)));
                    LatLng target = amap.getProjection().fromScreenLocation(centre);
                    amap.setCamera(new com.amap.api.maps.model.CameraPosition(target,
                            amap.getCameraPosition().zoom, amap.getCameraPosition().tilt,
                            amap.getCameraPosition().bearing));
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    amap.finishCamera();
                } else {
                    Marker hit = markerAt(amap, event.getX(), event.getY());
                    if (hit != null) {
                        amap.clickMarker(hit);
                    } else {
                        performClick();
                    }
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    amap.finishCamera();
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private Marker markerAt(AMap amap, float x, float y) {
        Projection projection = amap.getProjection();
        List<Marker> markers = amap.getMapScreenMarkers();
        Marker nearest = null;
        double best = tapRadius;
        // Later markers lie on top, so they win a tie.
        for (int i = markers.size() - 1; i >= 0; i--) {
            LatLng position = markers.get(i).getPosition();
            if (position == null) {
                continue;
            }
            Point p = projection.toScreenLocation(position);
            double d = Math.hypot(p.x - x, p.y - y);
            if (nearest == null ? d <= best : d < best) {
                best = d;
                nearest = markers.get(i);
            }
        }
        return nearest;
    }
}
