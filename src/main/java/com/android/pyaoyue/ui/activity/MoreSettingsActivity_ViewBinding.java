/*
 * Binds MoreSettingsActivity to its layout. Two text views, two clickable rows and the exit button
 * are looked up in the source view and stored on the activity. The three clickable views all
 * forward to the same onViewClicked(View), which switches on the view id. unbind clears the five
 * fields and the three listeners, and throws if the bindings were already cleared.
 */
package com.android.pyaoyue.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.pyaoyue.R;
import com.oblatec.core.widget.stateview.ICQStatedButton;

public class MoreSettingsActivity_ViewBinding implements Unbinder {
  private MoreSettingsActivity target;

  /**
   * One stored view per listener, so unbind can detach each one without going through the
   * activity's fields, which it nulls first.
   */
  private View clearFlashView;

  private View versionView;

  private View exitView;

  @UiThread
  public MoreSettingsActivity_ViewBinding(MoreSettingsActivity target, View source) {
    this.target = target;

    target.tvFlashSize = Utils.findRequiredViewAsType(source, R.id.tv_flash_size, "field 'tvFlashSize'", TextView.class);
    View view;
    // findRequiredView fails with the quoted description if the id is missing from the layout,
    // naming both the field and the method that needed it.
    view = Utils.findRequiredView(source, R.id.layout_clear_flash, "field 'layoutClearFlash' and method 'onViewClicked'");
    target.layoutClearFlash = Utils.castView(view, R.id.layout_clear_flash, "field 'layoutClearFlash'", RelativeLayout.class);
    clearFlashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tvVersion needs no click handler, so it is only looked up and cast, with no listener kept
    // for it.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_version, "field 'layoutVersion' and method 'onViewClicked'");
    target.layoutVersion = Utils.castView(view, R.id.layout_version, "field 'layoutVersion'", RelativeLayout.class);
    versionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sbtn_exit, "field 'sbtnExit' and method 'onViewClicked'");
    target.sbtnExit = Utils.castView(view, R.id.sbtn_exit, "field 'sbtnExit'", ICQStatedButton.class);
    exitView = view;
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
    MoreSettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the check above.
    this.target = null;

    target.tvFlashSize = null;
    target.layoutClearFlash = null;
    target.tvVersion = null;
    target.layoutVersion = null;
    target.sbtnExit = null;

    // Each of the three listeners is detached so no click can reach the activity after its fields
    // are nulled.
    clearFlashView.setOnClickListener(null);
    clearFlashView = null;
    versionView.setOnClickListener(null);
    versionView = null;
    exitView.setOnClickListener(null);
    exitView = null;
  }
}
