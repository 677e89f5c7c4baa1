/*
 * Binds MainHomeFragment's view fields and click handlers to a given root view, and releases them
 * again. The constructor looks up each id through Utils, which throws if a view is missing or has
 * the wrong type. It assigns the fragment's fields and attaches debounced click listeners to the
 * date, city and search views, all calling onViewClicked. unbind clears the fragment's fields and
 * these listeners, and it may run only once.
 */
package com.android.pyaoyue.ui.fragment;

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

public class MainHomeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second call to unbind finds null and throws.
   */
  private MainHomeFragment target;

  private View tvDateView;

  private View keySearchView;

  private View localCityView;

  @UiThread
  public MainHomeFragment_ViewBinding(final MainHomeFragment target, View source) {
    this.target = target;

    View view;
    target.tvLoactioncity = Utils.findRequiredViewAsType(source, R.id.tv_loactioncity, "field 'tvLoactioncity'", TextView.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'onViewClicked'");
    target.tvDate = Utils.castView(view, R.id.tv_date, "field 'tvDate'", TextView.class);
    tvDateView = view;
    // DebouncingOnClickListener ignores a click that follows another in quick succession, so one
    // tap starts at most one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", MaterialHeader.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.x_refresh_view, "field 'xRefreshView'", RefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.local_city, "field 'localCity' and method 'onViewClicked'");
    target.localCity = Utils.castView(view, R.id.local_city, "field 'localCity'", LinearLayout.class);
    localCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.key_search, "field 'keySearch' and method 'onViewClicked'");
    target.keySearch = Utils.castView(view, R.id.key_search, "field 'keySearch'", TextView.class);
    keySearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainHomeFragment target = this.target;
    // Guards against unbinding twice; the fragment reference is cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLoactioncity = null;
    target.ll_empty = null;
    target.tvDate = null;
    target.header = null;
    target.rvData = null;
    target.xRefreshView = null;
    target.localCity = null;
    target.keySearch = null;

    // The listeners are removed from the kept views so those views no longer reach the fragment
    // after unbinding.
    tvDateView.setOnClickListener(null);
    tvDateView = null;
    localCityView.setOnClickListener(null);
    localCityView = null;
    keySearchView.setOnClickListener(null);
    keySearchView = null;
  }
}
