/*
 * Connects a ModifyPhoneActivity to its layout. The constructor looks up two edit texts and two
 * ICQStatedButton views in the source view and stores them in the activity's fields. Clicks on
 * both buttons go to the activity's single onViewClicked(View), which tells them apart by the view
 * it is passed. unbind reverses all of this and may run only once per instance.
 */
package com.android.pyaoyue.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.pyaoyue.R;
import com.oblatec.core.widget.stateview.ICQStatedButton;

public class ModifyPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; the check in unbind turns a second call into an
   * IllegalStateException.
   */
  private ModifyPhoneActivity target;

  /**
   * Held here so unbind can still remove the listener after the activity's field has been nulled.
   */
  private View sendCodeView;

  private View submitView;

  @UiThread
  public ModifyPhoneActivity_ViewBinding(ModifyPhoneActivity target, View source) {
    this.target = target;

    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", EditText.class);
    target.edtVcode = Utils.findRequiredViewAsType(source, R.id.edt_vcode, "field 'edtVcode'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.sbtn_sendcode, "field 'sbtnSendcode' and method 'onViewClicked'");
    target.sbtnSendcode = Utils.castView(view, R.id.sbtn_sendcode, "field 'sbtnSendcode'", ICQStatedButton.class);
    sendCodeView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap on the
    // send-code button reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sbtn_sumit, "field 'sbtnSumit' and method 'onViewClicked'");
    target.sbtnSumit = Utils.castView(view, R.id.sbtn_sumit, "field 'sbtnSumit'", ICQStatedButton.class);
    submitView = view;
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
    ModifyPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtPhone = null;
    target.edtVcode = null;
    target.sbtnSendcode = null;
    target.sbtnSumit = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the released activity.
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
