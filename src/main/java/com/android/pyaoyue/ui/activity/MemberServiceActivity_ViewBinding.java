/*
 * Copies the member screen's views into the activity's fields by id and sends clicks on the open
 * button to onViewClicked. The constructor needs the layout already in place, because each lookup
 * requires its view to be present. unbind clears those fields and the listener.
 */
package com.android.pyaoyue.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.pyaoyue.R;
import com.oblatec.core.widget.stateview.ICQStatedButton;

public class MemberServiceActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private MemberServiceActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View openVipView;

  @UiThread
  public MemberServiceActivity_ViewBinding(final MemberServiceActivity target, View source) {
    this.target = target;

    View view;
    target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tvEndDate, "field 'tvEndDate'", TextView.class);
    target.tvLeftdate = Utils.findRequiredViewAsType(source, R.id.tvLeftdate, "field 'tvLeftdate'", TextView.class);
    target.rlheaderVip = Utils.findRequiredViewAsType(source, R.id.rlheader_vip, "field 'rlheaderVip'", RelativeLayout.class);
    target.tvNoVip = Utils.findRequiredViewAsType(source, R.id.tv_no_vip, "field 'tvNoVip'", TextView.class);
    target.rlheader = Utils.findRequiredViewAsType(source, R.id.rlheader, "field 'rlheader'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvNewEndtime = Utils.findRequiredViewAsType(source, R.id.tvNewEndtime, "field 'tvNewEndtime'", TextView.class);
    target.tvNewLeftdate = Utils.findRequiredViewAsType(source, R.id.tvNewLeftdate, "field 'tvNewLeftdate'", TextView.class);
    target.tvDayNum = Utils.findRequiredViewAsType(source, R.id.tv_day_num, "field 'tvDayNum'", TextView.class);
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
    target.tvDiscountMoney = Utils.findRequiredViewAsType(source, R.id.tv_discount_money, "field 'tvDiscountMoney'", TextView.class);
    // Looked up once as a plain View, so the same reference serves the field cast, the listener
    // and openVipView.
    view = Utils.findRequiredView(source, R.id.tv_openvip, "field 'tvOpenvip' and method 'onViewClicked'");
    target.tvOpenvip = Utils.castView(view, R.id.tv_openvip, "field 'tvOpenvip'", ICQStatedButton.class);
    openVipView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so one tap opens one popup.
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
    MemberServiceActivity target = this.target;
    // This guard means unbind can succeed only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEndDate = null;
    target.tvLeftdate = null;
    target.rlheaderVip = null;
    target.tvNoVip = null;
    target.rlheader = null;
    target.recyclerView = null;
    target.tvNewEndtime = null;
    target.tvNewLeftdate = null;
    target.tvDayNum = null;
    target.tvPay = null;
    target.tvDiscountMoney = null;
    target.tvOpenvip = null;

    // Removing the listener drops its reference to the activity.
    openVipView.setOnClickListener(null);
    openVipView = null;
  }
}
