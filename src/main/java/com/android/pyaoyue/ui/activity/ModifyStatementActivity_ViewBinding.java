/*
 * Binds ModifyStatementActivity's statement edit text (the view with id edt_nikename) and its save
 * button from the source view, and sends save clicks to onViewClicked(). unbind clears both fields
 * and the listener, and throws if it is called a second time.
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

public class ModifyStatementActivity_ViewBinding implements Unbinder {
  private ModifyStatementActivity target;

  /**
   * Retained separately so unbind can still reach the save view after the activity's fields are
   * nulled.
   */
  private View saveView;

  @UiThread
  public ModifyStatementActivity_ViewBinding(ModifyStatementActivity target, View source) {
    this.target = target;

    target.edtStatement = Utils.findRequiredViewAsType(source, R.id.edt_nikename, "field 'edtStatement'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.sbtn_save, "field 'sbtnSave' and method 'onViewClicked'");
    target.sbtnSave = Utils.castView(view, R.id.sbtn_save, "field 'sbtnSave'", ICQStatedButton.class);
    saveView = view;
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
    ModifyStatementActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtStatement = null;
    target.sbtnSave = null;

    // Removing the listener stops a late click from calling into an activity whose fields are
    // already null.
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
