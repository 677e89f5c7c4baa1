/*
 * Binds EvaluateActivity's header image, nickname, text box, add icon and submit button by id, and
 * sends clicks on the last two to onViewClicked. A missing id makes the required lookups throw
 * during binding. unbind clears every field and removes both listeners, and it throws if called
 * twice.
 */
package com.android.pyaoyue.ui.activity;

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

public class EvaluateActivity_ViewBinding implements Unbinder {
  private EvaluateActivity target;

  private View ivAddView;

  private View sbtnSubmitView;

  @UiThread
  public EvaluateActivity_ViewBinding(final EvaluateActivity target, View source) {
    this.target = target;

    View view;
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.edtContent = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'edtContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onViewClicked'");
    target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    ivAddView = view;
    // Debounced, so a quick second tap is ignored instead of running the click handler again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sbtn_submit, "field 'sbtnSubmit' and method 'onViewClicked'");
    target.sbtnSubmit = Utils.castView(view, R.id.sbtn_submit, "field 'sbtnSubmit'", ICQStatedButton.class);
    sbtnSubmitView = view;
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
    EvaluateActivity target = this.target;
    // Throws on a repeated unbind, since target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeader = null;
    target.tvNickName = null;
    target.edtContent = null;
    target.ivAdd = null;
    target.sbtnSubmit = null;

    // Listeners are removed before the view references are dropped, because these anonymous
    // listeners capture the activity.
    ivAddView.setOnClickListener(null);
    ivAddView = null;
    sbtnSubmitView.setOnClickListener(null);
    sbtnSubmitView = null;
  }
}
