/*
 * Butter Knife binding that copies views from ActivitiesHostDetailsActivity's inflated layout into
 * the activity's fields and routes taps on seven of them to the activity's single onViewClicked
 * handler. The constructor looks up every view by id and fails at once if any is missing or has
 * the wrong type. It also keeps its own reference to each clickable view, because unbind() needs
 * those references to detach the listeners after it has cleared the activity's fields. unbind()
 * may run once per binding, and a second call throws.
 */
package com.android.pyaoyue.ui.activity.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.pyaoyue.R;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Created with the activity and a root view that already contains every id listed below; it stays
 * live until unbind() runs.
 */
public class ActivitiesHostDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind(), which then treats the null as a sign that the bindings are already
     * cleared.
     */
    private ActivitiesHostDetailsActivity target;
    /**
     * Each private view field keeps a clickable view so unbind() can still remove its listener
     * after the matching activity field is nulled.
     */
    private View toaskView;
    private View ruleView;
    private View bottomBackView;
    private View bottomFinishView;
    private View bottomStartView;
    private View bottomCheckinView;
    private View bottomCheckindetailsView;

    @UiThread
    public ActivitiesHostDetailsActivity_ViewBinding(ActivitiesHostDetailsActivity target, View source) {
        this.target = target;

        // Reused as a scratch variable for each clickable view in turn. Each one is stored in its
        // own field before the next lookup overwrites it.
        View view;
        // findRequiredView throws if the id is absent from source, and the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.tv_details_toask, "field 'tvDetailsToask' and method 'onViewClicked'");
        target.tvDetailsToask = Utils.castView(view, R.id.tv_details_toask, "field 'tvDetailsToask'", TextView.class);
        toaskView = view;
        // Butter Knife's debouncing listener drops repeated clicks that arrive in quick
        // succession, so a fast double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All seven clickable views call this same method, so the activity must tell them
                // apart by the view it receives.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_details_rule, "field 'tvDetailsRule' and method 'onViewClicked'");
        target.tvDetailsRule = Utils.castView(view, R.id.tv_details_rule, "field 'tvDetailsRule'", TextView.class);
        ruleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These five views take no clicks, so no private reference is kept and unbind() only nulls
        // the activity field.
        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", MaterialHeader.class);
        target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
        target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.xRefreshView, "field 'xRefreshView'", RefreshLayout.class);
        target.llBottomCheckin = Utils.findRequiredViewAsType(source, R.id.ll_bottom_checkin, "field 'llBottomCheckin'", LinearLayout.class);
        target.llActivityStatusOpt = Utils.findRequiredViewAsType(source, R.id.ll_activity_status_opt, "field 'llActivityStatusOpt'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_details_bottom_back, "field 'tvDetailsBottomBack' and method 'onViewClicked'");
        target.tvDetailsBottomBack = Utils.castView(view, R.id.tv_details_bottom_back, "field 'tvDetailsBottomBack'", TextView.class);
        bottomBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_details_bottom_finish, "field 'tvDetailsBottomFinish' and method 'onViewClicked'");
        target.tvDetailsBottomFinish = Utils.castView(view, R.id.tv_details_bottom_finish, "field 'tvDetailsBottomFinish'", TextView.class);
        bottomFinishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_details_bottom_start, "field 'tvDetailsBottomStart' and method 'onViewClicked'");
        target.tvDetailsBottomStart = Utils.castView(view, R.id.tv_details_bottom_start, "field 'tvDetailsBottomStart'", TextView.class);
        bottomStartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_details_bottom_checkin, "field 'tvDetailsBottomCheckin' and method 'onViewClicked'");
        target.tvDetailsBottomCheckin = Utils.castView(view, R.id.tv_details_bottom_checkin, "field 'tvDetailsBottomCheckin'", TextView.class);
        bottomCheckinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_details_bottom_checkindetails, "field 'tvDetailsBottomCheckindetails' and method 'onViewClicked'");
        target.tvDetailsBottomCheckindetails = Utils.castView(view, R.id.tv_details_bottom_checkindetails, "field 'tvDetailsBottomCheckindetails'", TextView.class);
        bottomCheckindetailsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * CallSuper requires any subclass that overrides unbind() to call this version.
     */
    @CallSuper
    @Override
    public void unbind() {
        // Copied to a local because this.target is nulled before the activity's fields are
        // cleared.
        ActivitiesHostDetailsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvDetailsToask = null;
        target.tvDetailsRule = null;
        target.header = null;
        target.rvData = null;
        target.xRefreshView = null;
        target.llBottomCheckin = null;
        target.llActivityStatusOpt = null;
        target.tvDetailsBottomBack = null;
        target.tvDetailsBottomFinish = null;
        target.tvDetailsBottomStart = null;
        target.tvDetailsBottomCheckin = null;
        target.tvDetailsBottomCheckindetails = null;
        // Removing each listener drops the anonymous listener's hold on the activity, so the view
        // no longer keeps the activity alive.
        this.toaskView.setOnClickListener(null);
        this.toaskView = null;
        this.ruleView.setOnClickListener(null);
        this.ruleView = null;
        this.bottomBackView.setOnClickListener(null);
        this.bottomBackView = null;
        this.bottomFinishView.setOnClickListener(null);
        this.bottomFinishView = null;
        this.bottomStartView.setOnClickListener(null);
        this.bottomStartView = null;
        this.bottomCheckinView.setOnClickListener(null);
        this.bottomCheckinView = null;
        this.bottomCheckindetailsView.setOnClickListener(null);
        this.bottomCheckindetailsView = null;
    }
}
