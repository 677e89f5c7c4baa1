/*
 * Binds AboutActivity's two rows. The constructor finds each row by id, stores it in the
 * activity's field and routes clicks through a debounced listener to onViewClicked. It keeps its
 * own references to the views so unbind can remove the listeners; unbind may run only once.
 */
package com.android.pyaoyue.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.pyaoyue.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View servicelyView;
  private View layoutContactView;

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the layout has no
    // view with this id.
    view = Utils.findRequiredView(source, R.id.servicely, "field 'servicely' and method 'onViewClicked'");
    target.servicely = Utils.castView(view, R.id.servicely, "field 'servicely'", RelativeLayout.class);
    servicelyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both rows share onViewClicked, which tells them apart by view id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_contact, "field 'layoutContact' and method 'onViewClicked'");
    target.layoutContact = Utils.castView(view, R.id.layout_contact, "field 'layoutContact'", RelativeLayout.class);
    layoutContactView = view;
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
    AboutActivity target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.servicely = null;
    target.layoutContact = null;

    // Removing the listeners drops their hold on the activity.
    servicelyView.setOnClickListener(null);
    servicelyView = null;
    layoutContactView.setOnClickListener(null);
    layoutContactView = null;
  }
}
