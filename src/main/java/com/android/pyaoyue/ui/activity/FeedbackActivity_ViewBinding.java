/*
 * Wires FeedbackActivity's fields to views by id and routes save-button clicks to its
 * onViewClicked, and unbind reverses this. The constructor fails at once if a required view is
 * missing or has the wrong type, and unbind may run only once.
 */
package com.android.pyaoyue.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.pyaoyue.R;
import com.oblatec.core.widget.stateview.ICQStatedButton;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  /**
   * Kept so that unbind can detach the click listener from the save button.
   */
  private View sourceView;

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.edtFeedcontent = Utils.findRequiredViewAsType(source, R.id.edt_feedcontent, "field 'edtFeedcontent'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.sbtn_save, "field 'sbtnSave' and method 'onViewClicked'");
    target.sbtnSave = Utils.castView(view, R.id.sbtn_save, "field 'sbtnSave'", ICQStatedButton.class);
    sourceView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not submit the
    // feedback twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtFeedcontent = null;
    target.recyclerView = null;
    target.sbtnSave = null;

    sourceView.setOnClickListener(null);
    sourceView = null;
  }
}
