/*
 * Butter Knife binding that fills ActivitiesRecordActivity's four bound view fields from its
 * layout and nulls them again in unbind(). No click listeners are attached here, so unbind() only
 * has fields to clear.
 */
package com.android.pyaoyue.ui.activity.universe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.pyaoyue.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class ActivitiesRecordActivity_ViewBinding implements Unbinder {
    private ActivitiesRecordActivity target;

    @UiThread
    public ActivitiesRecordActivity_ViewBinding(ActivitiesRecordActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view is not of the
        // given class, so a layout lacking any of these four ids fails at bind time.
        target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
        target.edit_search = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'edit_search'", EditText.class);
        target.btn_search = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'btn_search'", Button.class);
        target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.xRefreshView, "field 'xRefreshView'", RefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // Copied to a local because this.target is nulled before the activity's fields are
        // cleared.
        ActivitiesRecordActivity target = this.target;
        // A second unbind() call finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.rvData = null;
        target.edit_search = null;
        target.btn_search = null;
        target.xRefreshView = null;
    }
}
