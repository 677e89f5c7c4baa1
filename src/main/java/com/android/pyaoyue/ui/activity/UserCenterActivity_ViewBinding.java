package com.android.pyaoyue.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.android.pyaoyue.R;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.a.i;

public class UserCenterActivity_ViewBinding implements Unbinder {
  private UserCenterActivity target;

  @UiThread
  public UserCenterActivity_ViewBinding(UserCenterActivity target, View source) {
    this.target = target;

    target.header = b_2.a(source, R.id.header, "field 'header'", MaterialHeader.class);
    target.xRefreshView = b_2.a(source, R.id.xRefreshView, "field 'xRefreshView'", i.class);
    target.rvData = b_2.a(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
  }

  /**
   * A second call throws. target is cleared first so this binding no longer refers to the
   * activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.xRefreshView = null;
    target.rvData = null;
  }
}
