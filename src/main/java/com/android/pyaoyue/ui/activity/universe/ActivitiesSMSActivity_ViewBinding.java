/*
 * Butter Knife binding that fills ActivitiesSMSActivity's list, refresh layout and search bar
 * fields from its layout and nulls them in unbind(). No click listeners are attached here, so
 * nothing else needs releasing.
 */
package com.android.pyaoyue.ui.activity.universe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.pyaoyue.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class ActivitiesSMSActivity_ViewBinding implements Unbinder {
    private ActivitiesSMSActivity target;

    @UiThread
    public ActivitiesSMSActivity_ViewBinding(ActivitiesSMSActivity target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the view has the wrong class, so a mismatched
        // layout fails at bind time.
        target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
        target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.xRefreshView, "field 'xRefreshView'", RefreshLayout.class);
        target.layout_search = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'layout_search'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // A local copy keeps the activity reachable after this.target is nulled. A second unbind()
        // call throws.
        ActivitiesSMSActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.rvData = null;
        target.xRefreshView = null;
        target.layout_search = null;
    }
}
