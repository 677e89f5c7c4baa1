/*
 * Binds UserForgetPwdActivity's phone and code inputs and its two buttons from a root view,
 * routing both button clicks to onViewClicked. The button views are kept here so unbind can detach
 * their listeners. Unbinding clears the activity's fields and may happen only once.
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

public class UserForgetPwdActivity_ViewBinding implements Unbinder {
  private UserForgetPwdActivity target;

  private View sbtnSendcodeView;
  private View sbtnForgetNextView;

  @UiThread
  public UserForgetPwdActivity_ViewBinding(final UserForgetPwdActivity target, View source) {
    this.target = target;

    // A missing id or a wrong view type fails here, naming the field in the message.
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", EditText.class);
    target.edtVcode = Utils.findRequiredViewAsType(source, R.id.edt_vcode, "field 'edtVcode'", EditText.class);
    View view;
    // The local is reused per button: look up, cast into the activity field, keep for unbind,
    // attach a listener.
    view = Utils.findRequiredView(source, R.id.sbtn_sendcode, "field 'sbtnSendcode' and method 'onViewClicked'");
    target.sbtnSendcode = Utils.castView(view, R.id.sbtn_sendcode, "field 'sbtnSendcode'", ICQStatedButton.class);
    sbtnSendcodeView = view;
    // The debouncing listener drops repeat clicks until the main thread has handled the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The Next button follows the same pattern; both listeners call the one onViewClicked, which
    // tells them apart by id.
    view = Utils.findRequiredView(source, R.id.sbtn_forget_next, "field 'sbtnForgetNext' and method 'onViewClicked'");
    target.sbtnForgetNext = Utils.castView(view, R.id.sbtn_forget_next, "field 'sbtnForgetNext'", ICQStatedButton.class);
    sbtnForgetNextView = view;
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
    UserForgetPwdActivity target = this.target;
    // Throws on a second unbind rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtPhone = null;
    target.edtVcode = null;
    target.sbtnSendcode = null;
    target.sbtnForgetNext = null;

    // Listeners come off the kept views so they stop referencing the activity.
    sbtnSendcodeView.setOnClickListener(null);
    sbtnSendcodeView = null;
    sbtnForgetNextView.setOnClickListener(null);
    sbtnForgetNextView = null;
  }
}
