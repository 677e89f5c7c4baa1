/*
 * Connects DateSearchActivity's fields to the views of its inflated layout and routes clicks on
 * the two date labels and the submit button to onViewClicked. The constructor fills each field by
 * id, and the required lookups throw if an id is missing, so a layout mismatch fails at bind time.
 * The three click views are kept so that unbind can detach their listeners, and unbind nulls every
 * field it set.
 */
package com.android.pyaoyue.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.pyaoyue.R;
import com.oblatec.core.widget.stateview.ICQStatedButton;

public class DateSearchActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private DateSearchActivity target;

  private View startMonthView;

  private View endMonthView;

  private View sbtnSumitView;

  @UiThread
  public DateSearchActivity_ViewBinding(final DateSearchActivity target, View source) {
    this.target = target;

    View view;
    target.thisMonth = Utils.findRequiredViewAsType(source, R.id.this_month, "field 'thisMonth'", RadioButton.class);
    target.threeMonth = Utils.findRequiredViewAsType(source, R.id.three_month, "field 'threeMonth'", RadioButton.class);
    target.sixMonth = Utils.findRequiredViewAsType(source, R.id.six_month, "field 'sixMonth'", RadioButton.class);
    target.yearMonth = Utils.findRequiredViewAsType(source, R.id.year_month, "field 'yearMonth'", RadioButton.class);
    target.normalCalChoose = Utils.findRequiredViewAsType(source, R.id.normal_cal_choose, "field 'normalCalChoose'", RadioGroup.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", LinearLayout.class);
    // One lookup serves both the field and the click listener, and castView then checks that the
    // view is a TextView.
    view = Utils.findRequiredView(source, R.id.start_month, "field 'startMonth' and method 'onViewClicked'");
    target.startMonth = Utils.castView(view, R.id.start_month, "field 'startMonth'", TextView.class);
    startMonthView = view;
    // DebouncingOnClickListener ignores a rapid repeat click, so a double tap doesn't open the
    // picker or submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.end_month, "field 'endMonth' and method 'onViewClicked'");
    target.endMonth = Utils.castView(view, R.id.end_month, "field 'endMonth'", TextView.class);
    endMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sbtn_sumit, "field 'sbtnSumit' and method 'onViewClicked'");
    target.sbtnSumit = Utils.castView(view, R.id.sbtn_sumit, "field 'sbtnSumit'", ICQStatedButton.class);
    sbtnSumitView = view;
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
    DateSearchActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thisMonth = null;
    target.threeMonth = null;
    target.sixMonth = null;
    target.yearMonth = null;
    target.normalCalChoose = null;
    target.header = null;
    target.startMonth = null;
    target.endMonth = null;
    target.sbtnSumit = null;

    // Removing the listeners drops the reference to the activity that each anonymous listener
    // holds through target.
    startMonthView.setOnClickListener(null);
    startMonthView = null;
    endMonthView.setOnClickListener(null);
    endMonthView = null;
    sbtnSumitView.setOnClickListener(null);
    sbtnSumitView = null;
  }
}
