/*
 * Binds ActiveResponGroupActivity's nine views. The constructor looks each one up by id in the
 * given source view, casts it to its declared type and stores it in the activity's field. The two
 * apply buttons also get debounced click listeners that call onViewClicked. The button views are
 * kept here so unbind can detach their listeners. unbind clears every field it set and may run
 * only once.
 */
package com.android.pyaoyue.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.pyaoyue.R;
import com.oblatec.core.widget.stateview.ICQStatedButton;

public class ActiveResponGroupActivity_ViewBinding implements Unbinder {
  private ActiveResponGroupActivity target;

  private View sbtnHostView;
  private View sbtnDjView;

  @UiThread
  public ActiveResponGroupActivity_ViewBinding(final ActiveResponGroupActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, so the layout must
    // contain all nine views.
    target.tvHostDjRespone = Utils.findRequiredViewAsType(source, R.id.tvHostDjRespone, "field 'tvHostDjRespone'", TextView.class);
    target.ivHeaderCompere = Utils.findRequiredViewAsType(source, R.id.iv_header_compere, "field 'ivHeaderCompere'", ImageView.class);
    target.tvRole = Utils.findRequiredViewAsType(source, R.id.tv_role, "field 'tvRole'", TextView.class);
    target.tvhostStatus = Utils.findRequiredViewAsType(source, R.id.tvhostStatus, "field 'tvhostStatus'", TextView.class);
    // The buttons are found and cast in two steps because the raw view is also kept for the
    // listener and for unbind.
    view = Utils.findRequiredView(source, R.id.sbtnHost, "field 'sbtnHost' and method 'onViewClicked'");
    target.sbtnHost = Utils.castView(view, R.id.sbtnHost, "field 'sbtnHost'", ICQStatedButton.class);
    sbtnHostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both buttons share onViewClicked, which tells them apart by view id.
        target.onViewClicked(p0);
      }
    });
    target.ivHeaderDj = Utils.findRequiredViewAsType(source, R.id.iv_header_dj, "field 'ivHeaderDj'", ImageView.class);
    target.tvDj = Utils.findRequiredViewAsType(source, R.id.tv_dj, "field 'tvDj'", TextView.class);
    target.tvdjStatus = Utils.findRequiredViewAsType(source, R.id.tvdjStatus, "field 'tvdjStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sbtnDj, "field 'sbtnDj' and method 'onViewClicked'");
    target.sbtnDj = Utils.castView(view, R.id.sbtnDj, "field 'sbtnDj'", ICQStatedButton.class);
    sbtnDjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ActiveResponGroupActivity target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled, so the activity holds no views after
    // unbinding.
    target.tvHostDjRespone = null;
    target.ivHeaderCompere = null;
    target.tvRole = null;
    target.tvhostStatus = null;
    target.sbtnHost = null;
    target.ivHeaderDj = null;
    target.tvDj = null;
    target.tvdjStatus = null;
    target.sbtnDj = null;

    // Detaching the listeners releases the activity that the anonymous listeners hold.
    sbtnHostView.setOnClickListener(null);
    sbtnHostView = null;
    sbtnDjView.setOnClickListener(null);
    sbtnDjView = null;
  }
}
