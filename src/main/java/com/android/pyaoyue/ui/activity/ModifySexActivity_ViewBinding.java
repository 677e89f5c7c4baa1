/*
 * Attaches ModifySexActivity to its layout. It finds the two radio buttons, the radio group and
 * the save button in the source view, stores them on the activity and routes save clicks to
 * onViewClicked(). unbind nulls those fields and detaches the click listener; calling it twice
 * throws.
 */
package com.android.pyaoyue.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.pyaoyue.R;
import com.oblatec.core.widget.stateview.ICQStatedButton;

public class ModifySexActivity_ViewBinding implements Unbinder {
  private ModifySexActivity target;

  /**
   * Held here rather than read back from the activity, so unbind can detach the listener after the
   * activity's field is nulled.
   */
  private View saveView;

  @UiThread
  public ModifySexActivity_ViewBinding(ModifySexActivity target, View source) {
    this.target = target;

    target.rbMale = Utils.findRequiredViewAsType(source, R.id.rb_male, "field 'rbMale'", RadioButton.class);
    target.rbFemale = Utils.findRequiredViewAsType(source, R.id.rb_female, "field 'rbFemale'", RadioButton.class);
    target.rgGroup = Utils.findRequiredViewAsType(source, R.id.rg_group, "field 'rgGroup'", RadioGroup.class);
    View view;
    view = Utils.findRequiredView(source, R.id.sbtn_save, "field 'sbtnSave' and method 'onViewClicked'");
    target.sbtnSave = Utils.castView(view, R.id.sbtn_save, "field 'sbtnSave'", ICQStatedButton.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The activity's handler takes no view argument because only this one view is bound to it.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifySexActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbMale = null;
    target.rbFemale = null;
    target.rgGroup = null;
    target.sbtnSave = null;

    saveView.setOnClickListener(null);
    saveView = null;
  }
}
