/*
 * Binds the nickname field and save button and sends save clicks to onViewClicked. unbind nulls
 * both fields and removes the listener, and a second unbind throws.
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

public class ModifyNikeNameActivity_ViewBinding implements Unbinder {
  private ModifyNikeNameActivity target;

  /**
   * Kept so unbind can detach the save listener.
   */
  private View saveView;

  @UiThread
  public ModifyNikeNameActivity_ViewBinding(final ModifyNikeNameActivity target, View source) {
    this.target = target;

    View view;
    target.edtNikename = Utils.findRequiredViewAsType(source, R.id.edt_nikename, "field 'edtNikename'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sbtn_save, "field 'sbtnSave' and method 'onViewClicked'");
    target.sbtnSave = Utils.castView(view, R.id.sbtn_save, "field 'sbtnSave'", ICQStatedButton.class);
    saveView = view;
    // Debounced, so a click that arrives before the previous one is handled is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyNikeNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtNikename = null;
    target.sbtnSave = null;

    saveView.setOnClickListener(null);
    saveView = null;
  }
}
