/*
 * Butter Knife binding that fills SystemSMSActivity's header, list and refresh layout fields from
 * its layout and nulls them in unbind(). No listeners are attached, so clearing the fields is all
 * unbind() does.
 */
package com.android.pyaoyue.ui.activity.universe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.pyaoyue.R;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SystemSMSActivity_ViewBinding implements Unbinder {
    private SystemSMSActivity target;

    @UiThread
    public SystemSMSActivity_ViewBinding(SystemSMSActivity target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing from source or the view has the wrong class.
        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", MaterialHeader.class);
        target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
        target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.xRefreshView, "field 'xRefreshView'", RefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // Copied to a local because this.target is nulled first. A repeated unbind() finds null
        // and throws.
        SystemSMSActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.header = null;
        target.rvData = null;
        target.xRefreshView = null;
    }
}
