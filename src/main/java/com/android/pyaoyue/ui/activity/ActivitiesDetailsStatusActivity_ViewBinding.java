/*
 * Butter Knife binding for the member-side details screen. The constructor looks up each view by
 * id in source and stores it in a target field. Six text views get click listeners, and those
 * views are also kept here so unbind can detach them. unbind clears the target's fields and the
 * listeners and may be called only once.
 */
package com.android.pyaoyue.ui.activity;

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
 * Binds the member-side details screen's views into the activity. The six bottom text views all
 * call one onViewClicked(View), which tells them apart by the view's id.
 */
public class ActivitiesDetailsStatusActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private ActivitiesDetailsStatusActivity target;

  /**
   * These six are held only so unbind can remove their listeners after the target's fields are
   * gone.
   */
  private View tvDetailsBlueView;
  private View tvDetailsGrayView;
  private View tvDetailsRuleView;
  private View tvDetailsSigninView;
  private View tvDetailsSignoutView;
  private View tvDetailsToaskView;

  /**
   * Butter Knife marks this constructor to be called on the UI thread, as it touches views.
   */
  @UiThread
  public ActivitiesDetailsStatusActivity_ViewBinding(final ActivitiesDetailsStatusActivity target, View source) {
    this.target = target;

    // Reused for each clickable view. It is found as a plain View so the listener can be set, then
    // cast into the target's field.
    View view;
    // findRequiredViewAsType throws if the id is not in source or the view is not of the given
    // class. The text names the field in that error.
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", MaterialHeader.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    // The description names both the field and the method, so a missing view's error says which
    // binding needed it.
    view = Utils.findRequiredView(source, R.id.tv_details_blue, "field 'tvDetailsBlue' and method 'onViewClicked'");
    target.tvDetailsBlue = Utils.castView(view, R.id.tv_details_blue, "field 'tvDetailsBlue'", TextView.class);
    tvDetailsBlueView = view;
    // Butter Knife's DebouncingOnClickListener drops clicks until a posted re-enable has run on
    // the main thread. So a quick double tap, even across two of these views, calls onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same pattern as the blue view. The listener forwards the clicked view itself, not a fixed
    // id.
    view = Utils.findRequiredView(source, R.id.tv_details_gray, "field 'tvDetailsGray' and method 'onViewClicked'");
    target.tvDetailsGray = Utils.castView(view, R.id.tv_details_gray, "field 'tvDetailsGray'", TextView.class);
    tvDetailsGrayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same pattern for the rule view.
    view = Utils.findRequiredView(source, R.id.tv_details_rule, "field 'tvDetailsRule' and method 'onViewClicked'");
    target.tvDetailsRule = Utils.castView(view, R.id.tv_details_rule, "field 'tvDetailsRule'", TextView.class);
    tvDetailsRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same pattern for the sign-in view.
    view = Utils.findRequiredView(source, R.id.tv_details_signin, "field 'tvDetailsSignin' and method 'onViewClicked'");
    target.tvDetailsSignin = Utils.castView(view, R.id.tv_details_signin, "field 'tvDetailsSignin'", TextView.class);
    tvDetailsSigninView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same pattern for the sign-out view.
    view = Utils.findRequiredView(source, R.id.tv_details_signout, "field 'tvDetailsSignout' and method 'onViewClicked'");
    target.tvDetailsSignout = Utils.castView(view, R.id.tv_details_signout, "field 'tvDetailsSignout'", TextView.class);
    tvDetailsSignoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same pattern for the ask view, the last of the six.
    view = Utils.findRequiredView(source, R.id.tv_details_toask, "field 'tvDetailsToask' and method 'onViewClicked'");
    target.tvDetailsToask = Utils.castView(view, R.id.tv_details_toask, "field 'tvDetailsToask'", TextView.class);
    tvDetailsToaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound through the RefreshLayout interface, so the view at this id must implement it or the
    // cast throws.
    target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.xrefreshview, "field 'xRefreshView'", RefreshLayout.class);
  }

  /**
   * Subclasses that override unbind must call this one.
   */
  @CallSuper
  @Override
  public void unbind() {
    ActivitiesDetailsStatusActivity target = this.target;
    // A second unbind throws rather than passing silently, and then the listeners below would not
    // be touched again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest, so the binding counts as released even if a later step throws.
    this.target = null;

    // The activity stops pointing at its views. Code running after unbind must not use these
    // fields.
    target.header = null;
    target.llBottom = null;
    target.rvData = null;
    target.tvDetailsBlue = null;
    target.tvDetailsGray = null;
    target.tvDetailsRule = null;
    target.tvDetailsSignin = null;
    target.tvDetailsSignout = null;
    target.tvDetailsToask = null;
    target.xRefreshView = null;

    // Each listener's anonymous class holds target, so the views keep the activity reachable until
    // the listeners are removed here.
    tvDetailsBlueView.setOnClickListener(null);
    tvDetailsBlueView = null;
    tvDetailsGrayView.setOnClickListener(null);
    tvDetailsGrayView = null;
    tvDetailsRuleView.setOnClickListener(null);
    tvDetailsRuleView = null;
    tvDetailsSigninView.setOnClickListener(null);
    tvDetailsSigninView = null;
    tvDetailsSignoutView.setOnClickListener(null);
    tvDetailsSignoutView = null;
    tvDetailsToaskView.setOnClickListener(null);
    tvDetailsToaskView = null;
  }
}
