package com.android.pyaoyue.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.pyaoyue.R;

/**
 * Fills MainThreeFragment's annotated view fields from the inflated layout. It routes clicks on
 * the six layouts to onViewClicked. The fragment holds this object as its Unbinder.
 */
public class MainThreeFragment_ViewBinding implements Unbinder {
  private MainThreeFragment target;

  /**
   * Clickable views are kept so that unbind can detach their listeners.
   */
  private View messageView;

  private View bellView;

  private View scanView;

  private View recordView;

  private View myRecordView;

  private View togglesView;

  @UiThread
  public MainThreeFragment_ViewBinding(final MainThreeFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or has the wrong type. The quoted text names the
    // field in that error.
    target.rlTopbar = Utils.findRequiredViewAsType(source, R.id.rl_topbar, "field 'rlTopbar'", RelativeLayout.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    // One lookup serves both the field and the click handler, so the error text mentions both.
    view = Utils.findRequiredView(source, R.id.ll_message, "field 'llMessage' and method 'onViewClicked'");
    target.llMessage = Utils.castView(view, R.id.ll_message, "field 'llMessage'", LinearLayout.class);
    messageView = view;
    // A debouncing listener keeps a rapid double tap from starting the target screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvBell = Utils.findRequiredViewAsType(source, R.id.tv_bell, "field 'tvBell'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_bell, "field 'llBell' and method 'onViewClicked'");
    target.llBell = Utils.castView(view, R.id.ll_bell, "field 'llBell'", LinearLayout.class);
    bellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_scan, "field 'llScan' and method 'onViewClicked'");
    target.llScan = Utils.castView(view, R.id.ll_scan, "field 'llScan'", LinearLayout.class);
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvRecord = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tvRecord'", TextView.class);
    target.tvMyRecord = Utils.findRequiredViewAsType(source, R.id.tv_my_record, "field 'tvMyRecord'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_record, "field 'llRecord' and method 'onViewClicked'");
    target.llRecord = Utils.castView(view, R.id.ll_record, "field 'llRecord'", LinearLayout.class);
    recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_record, "field 'llMyRecord' and method 'onViewClicked'");
    target.llMyRecord = Utils.castView(view, R.id.ll_my_record, "field 'llMyRecord'", LinearLayout.class);
    myRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvToggles = Utils.findRequiredViewAsType(source, R.id.tv_toggles, "field 'tvToggles'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_toggles, "field 'llToggles' and method 'onViewClicked'");
    target.llToggles = Utils.castView(view, R.id.ll_toggles, "field 'llToggles'", LinearLayout.class);
    togglesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainThreeFragment target = this.target;
    // Unbinding is allowed only once. The second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTopbar = null;
    target.tvMessage = null;
    target.llMessage = null;
    target.tvBell = null;
    target.llBell = null;
    target.llScan = null;
    target.tvRecord = null;
    target.tvMyRecord = null;
    target.llRecord = null;
    target.llMyRecord = null;
    target.tvToggles = null;
    target.llToggles = null;

    // Listeners are removed because each anonymous listener holds the fragment. A view outliving
    // the binding would otherwise keep the fragment reachable.
    messageView.setOnClickListener(null);
    messageView = null;
    bellView.setOnClickListener(null);
    bellView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    recordView.setOnClickListener(null);
    recordView = null;
    myRecordView.setOnClickListener(null);
    myRecordView = null;
    togglesView.setOnClickListener(null);
    togglesView = null;
  }
}
