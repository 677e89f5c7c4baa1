/*
 * Connects UserRegisterActivity's bound fields to views found under the given root and routes
 * clicks on the send-code and register buttons to onViewClicked. The constructor resolves each
 * view by id and type; unbind reverses that by clearing the fields and both click listeners, and
 * it works only once.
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

public class UserRegisterActivity_ViewBinding implements Unbinder {
  private UserRegisterActivity target;

  /**
   * Held separately so unbind can remove the listeners after the target's button fields are
   * cleared.
   */
  private View viewSendcode;

  private View viewRegister;

  @UiThread
  public UserRegisterActivity_ViewBinding(UserRegisterActivity target, View source) {
    this.target = target;

    View view = source;
    // Each lookup fails if the id is absent or the view has a different type, so a layout mismatch
    // surfaces at bind time.
    target.edtPhone = Utils.findRequiredViewAsType(view, R.id.edt_phone, "field 'edtPhone'", EditText.class);
    target.edtVcode = Utils.findRequiredViewAsType(view, R.id.edt_vcode, "field 'edtVcode'", EditText.class);
    target.edtPwd = Utils.findRequiredViewAsType(view, R.id.edt_pwd, "field 'edtPwd'", EditText.class);
    target.edtRepwd = Utils.findRequiredViewAsType(view, R.id.edt_repwd, "field 'edtRepwd'", EditText.class);
    target.edtNickname = Utils.findRequiredViewAsType(view, R.id.edt_nickname, "field 'edtNickname'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sbtn_sendcode, "field 'sbtnSendcode' and method 'onViewClicked'");
    target.sbtnSendcode = Utils.castView(view, R.id.sbtn_sendcode, "field 'sbtnSendcode'", ICQStatedButton.class);
    viewSendcode = view;
    // DebouncingOnClickListener filters clicks arriving in quick succession, so a double tap
    // doesn't run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sbtn_register, "field 'sbtnRegister' and method 'onViewClicked'");
    target.sbtnRegister = Utils.castView(view, R.id.sbtn_register, "field 'sbtnRegister'", ICQStatedButton.class);
    viewRegister = view;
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
    UserRegisterActivity target = this.target;
    // The first unbind nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtPhone = null;
    target.edtVcode = null;
    target.edtPwd = null;
    target.edtRepwd = null;
    target.edtNickname = null;
    target.sbtnSendcode = null;
    target.sbtnRegister = null;

    // Removing the listeners stops the views from keeping a reference back to the activity.
    viewSendcode.setOnClickListener(null);
    viewSendcode = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
  }
}
