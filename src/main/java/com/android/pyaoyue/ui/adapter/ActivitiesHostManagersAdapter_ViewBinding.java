/*
 * Connects the adapter's four annotated view fields to views found under a source view, and clears
 * them again. The constructor looks up each id with findRequiredViewAsType, which fails when the
 * view is missing or of another type. unbind sets all four fields back to null.
 */
package com.android.pyaoyue.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.pyaoyue.R;

public class ActivitiesHostManagersAdapter_ViewBinding implements Unbinder {
  private ActivitiesHostManagersAdapter target;

  /**
   * The annotation marks this constructor for the UI thread.
   */
  @UiThread
  public ActivitiesHostManagersAdapter_ViewBinding(ActivitiesHostManagersAdapter target,
      View source) {
    this.target = target;

    target.ivRegistrationHeader = Utils.findRequiredViewAsType(source, R.id.iv_registration_header, "field 'ivRegistrationHeader'", ImageView.class);
    target.tvRegistrationName = Utils.findRequiredViewAsType(source, R.id.tv_registration_name, "field 'tvRegistrationName'", TextView.class);
    target.tvRegistrationCheckinStatus = Utils.findRequiredViewAsType(source, R.id.tv_registration_checkin_status, "field 'tvRegistrationCheckinStatus'", TextView.class);
    target.btnCheckin = Utils.findRequiredViewAsType(source, R.id.btn_checkin, "field 'btnCheckin'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitiesHostManagersAdapter target = this.target;
    // Because target is cleared on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRegistrationHeader = null;
    target.tvRegistrationName = null;
    target.tvRegistrationCheckinStatus = null;
    target.btnCheckin = null;
  }
}
