/*
 * Binds UserBindingActivity's annotated views from a root view and routes send-code and login
 * clicks to its onViewClicked. The two button views are kept in this object's own fields, so
 * unbind can detach their listeners after nulling the activity's fields. Unbinding may happen only
 * once.
 */
package com.android.pyaoyue.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.pyaoyue.R;
import com.oblatec.core.widget.stateview.ICQStatedButton;

public class UserBindingActivity_ViewBinding implements Unbinder {
  private UserBindingActivity target;

  private View sbtnSendcodeView;
  private View sbtnLoginView;

  @UiThread
  public UserBindingActivity_ViewBinding(final UserBindingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field description if the id is missing or the
    // view has another type.
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nickName, "field 'tvNickName'", TextView.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", EditText.class);
    target.edtVcode = Utils.findRequiredViewAsType(source, R.id.edt_vcode, "field 'edtVcode'", EditText.class);
    View view;
    // The one local is reused for each button: look up, cast into the activity field, keep for
    // unbind, then attach a listener.
    view = Utils.findRequiredView(source, R.id.sbtn_sendcode, "field 'sbtnSendcode' and method 'onViewClicked'");
    target.sbtnSendcode = Utils.castView(view, R.id.sbtn_sendcode, "field 'sbtnSendcode'", ICQStatedButton.class);
    sbtnSendcodeView = view;
    // ButterKnife's debouncing listener ignores repeat clicks until the main thread has handled
    // the first, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The id is btn_login while the field is sbtnLogin; onViewClicked switches on this id.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'sbtnLogin' and method 'onViewClicked'");
    target.sbtnLogin = Utils.castView(view, R.id.btn_login, "field 'sbtnLogin'", ICQStatedButton.class);
    sbtnLoginView = view;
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
    UserBindingActivity target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeader = null;
    target.tvNickName = null;
    target.edtPhone = null;
    target.edtVcode = null;
    target.sbtnSendcode = null;
    target.sbtnLogin = null;

    // Detaching the listeners stops the kept views from holding references to the activity.
    sbtnSendcodeView.setOnClickListener(null);
    sbtnSendcodeView = null;
    sbtnLoginView.setOnClickListener(null);
    sbtnLoginView = null;
  }
}
