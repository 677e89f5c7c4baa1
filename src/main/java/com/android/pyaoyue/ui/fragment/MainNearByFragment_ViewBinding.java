/*
 * Binds the fragment's views and the city label's click handler, then clears them again. The
 * constructor looks up four required views by id, stores them in the fragment's fields and keeps
 * the label so unbind can detach its listener.
 */
package com.android.pyaoyue.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.android.pyaoyue.R;

public class MainNearByFragment_ViewBinding implements Unbinder {
    private MainNearByFragment target;

    /**
     * Kept only so unbind can remove the click listener.
     */
    private View locationCityView;

    @UiThread
    public MainNearByFragment_ViewBinding(final MainNearByFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_location_city, "field 'tvLocationCity' and method 'onViewClicked'");
        target.tvLocationCity = Utils.castView(view, R.id.tv_location_city, "field 'tvLocationCity'", TextView.class);
        locationCityView = view;
        // The debouncing listener ignores clicks that arrive too close together.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
        target.rlTopbar = Utils.findRequiredViewAsType(source, R.id.rl_topbar, "field 'rlTopbar'", RelativeLayout.class);
        target.mapView = Utils.findRequiredViewAsType(source, R.id.amap, "field 'mapView'", MapView.class);
        target.markView = Utils.findRequiredViewAsType(source, R.id.mark_view, "field 'markView'", ImageView.class);
    }

    /**
     * Works only once: a second call throws because target is already null. The fragment's view
     * fields become null, so the fragment must not use those views afterwards.
     */
    @Override
    @CallSuper
    public void unbind() {
        MainNearByFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvLocationCity = null;
        target.rlTopbar = null;
        target.mapView = null;
        target.markView = null;

        locationCityView.setOnClickListener(null);
        locationCityView = null;
    }
}
