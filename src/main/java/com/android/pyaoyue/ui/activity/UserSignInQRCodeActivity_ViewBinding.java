/*
 * Connects UserSignInQRCodeActivity's two @BindView fields, the message text and the QR image, to
 * views under the source view. unbind sets both to null and clears the target.
 */
package com.android.pyaoyue.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.pyaoyue.R;

public class UserSignInQRCodeActivity_ViewBinding implements Unbinder {
  private UserSignInQRCodeActivity target;

  @UiThread
  public UserSignInQRCodeActivity_ViewBinding(UserSignInQRCodeActivity target, View source) {
    this.target = target;

    target.tvShowMsg = Utils.findRequiredViewAsType(source, R.id.tv_show_msg, "field 'tvShowMsg'", TextView.class);
    target.ivUserCode = Utils.findRequiredViewAsType(source, R.id.iv_user_code, "field 'ivUserCode'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSignInQRCodeActivity target = this.target;
    // Calling unbind twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShowMsg = null;
    target.ivUserCode = null;
  }
}
