/*
 * Binds UserForgetPwdSubmitActivity's two password inputs and its submit button from a root view
 * and routes submit clicks to onViewClicked. The button view is kept so unbind can detach its
 * listener after the activity's fields are cleared. Unbinding may happen only once.
 */
package com.android.pyaoyue.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.pyaoyue.R;
import com.oblatec.core.widget.stateview.ICQStatedButton;

public class UserForgetPwdSubmitActivity_ViewBinding implements Unbinder {
  private UserForgetPwdSubmitActivity target;

  private View submitView;

  @UiThread
  public UserForgetPwdSubmitActivity_ViewBinding(final UserForgetPwdSubmitActivity target, View source) {
    this.target = target;

    // A missing id or a wrong view type fails here with the quoted field name.
    target.edtPwd = Utils.findRequiredViewAsType(source, R.id.edt_pwd, "field 'edtPwd'", EditText.class);
    target.edtRepwd = Utils.findRequiredViewAsType(source, R.id.edt_repwd, "field 'edtRepwd'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.sbtn_submit, "field 'sbtnSubmit' and method 'onViewClicked'");
    target.sbtnSubmit = Utils.castView(view, R.id.sbtn_submit, "field 'sbtnSubmit'", ICQStatedButton.class);
    // Kept only so unbind can remove the listener.
    submitView = view;
    // Repeat taps are ignored until the first has been handled, so one fast double tap submits
    // once.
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
    UserForgetPwdSubmitActivity target = this.target;
    // Throws on a second unbind instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtPwd = null;
    target.edtRepwd = null;
    target.sbtnSubmit = null;

    // Detaching the listener stops the view from referencing the activity.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
