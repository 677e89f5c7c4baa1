/*
 * Shows the user's membership status and lets them pick a membership package and pay for it.
 * initViews asks the presenter for account info and server time, and the replies come back through
 * handleResult. The time reply triggers loading the package list, which showVipList puts in the
 * grid. The account reply sets vipFlag and vipExpireTime and redraws the header through
 * refreshVipStatus. Tapping a package calls onVipSelected to project the new expiry and price, and
 * the open button shows a payment popup whose WeChat choice requests an order. A successful
 * payment re-syncs the account and re-applies the selected package.
 */
package com.android.pyaoyue.ui.activity;

import android.app.ActionBar;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.pyaoyue.R;
import com.android.pyaoyue.presenter.MemberServicePresenter;
import com.android.pyaoyue.util.DateUtils2;
import com.android.pyaoyue.util.toast.ToastHelper;
import com.android.pyaoyue.modle.bean.AliOrder;
import com.android.pyaoyue.modle.bean.Time;
import com.android.pyaoyue.modle.bean.UserInfo;
import com.android.pyaoyue.modle.bean.VIP;
import com.android.pyaoyue.modle.bean.WXOrder;
import com.android.pyaoyue.ui.adapter.VipRechargeAdapter;
import com.android.pyaoyue.ui.adapter.SpaceItemDecoration;
import com.android.pyaoyue.widget.TitleBar;
import com.oblatec.core.base.BasePresenterActivity;
import com.oblatec.core.mvp.BindPresenter;
import com.oblatec.core.util.AppUtils;
import com.oblatec.core.util.ToastUtils;
import com.oblatec.core.widget.stateview.ICQStatedButton;
import com.tsy.sdk.pay.alipay.Alipay;
import com.tsy.sdk.pay.weixin.WXPay;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements the grid's selection callback and the title bar callbacks, and all server requests on
 * this screen go through getPresenter().
 */
@BindPresenter(presenterClass = MemberServicePresenter.class)
public class MemberServiceActivity extends BasePresenterActivity<MemberServicePresenter>
        implements VipRechargeAdapter.VipSelectListener,TitleBar.TitleBarListener {

    @BindView(R.id.tvEndDate)
    TextView tvEndDate;
    @BindView(R.id.tvLeftdate)
    TextView tvLeftdate;
    @BindView(R.id.rlheader_vip)
    RelativeLayout rlheaderVip;
    @BindView(R.id.tv_no_vip)
    TextView tvNoVip;
    @BindView(R.id.rlheader)
    RelativeLayout rlheader;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tvNewEndtime)
    TextView tvNewEndtime;
    @BindView(R.id.tvNewLeftdate)
    TextView tvNewLeftdate;
    @BindView(R.id.tv_day_num)
    TextView tvDayNum;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.tv_discount_money)
    TextView tvDiscountMoney;
    @BindView(R.id.tv_openvip)
    ICQStatedButton tvOpenvip;

    /**
     * initViews points this field and endCalendar at the same Calendar instance.
     */
    private Calendar calendar;
    /**
     * Used by refreshVipStatus for the current expiry and by onVipSelected for the projected one;
     * each sets the time before reading any field.
     */
    private Calendar endCalendar;
    /**
     * Shared with vipAdapter, so showVipList refills this same list in place and then notifies the
     * adapter.
     */
    private List<VIP.VIPBean> vipList = new ArrayList<>();

    private VipRechargeAdapter vipAdapter;
    private SimpleDateFormat dateFormat;

    /**
     * Taken from the user info reply; only the exact string "YES" shows the member header.
     */
    private String vipFlag;
    /**
     * Expiry as "yyyy-MM-dd" text from the user info reply; refreshVipStatus replaces an empty
     * value with today's date.
     */
    private String vipExpireTime;
    /**
     * Whole days until expiry, set by refreshVipStatus and added to the package's days in
     * onVipSelected.
     */
    private int leftDays;
    /**
     * True when the expiry is today or earlier; it decides whether a new package counts from
     * server time or from the current expiry.
     */
    private boolean expired;

    /**
     * Server time from reply code 1; for an expired account its dateTime is the start date of a
     * new package.
     */
    private Time selectedTime;
    /**
     * Package last chosen in the grid; onPayConfirm sends its id, and a successful payment
     * re-applies it.
     */
    private VIP.VIPBean selectedVip;
    private PopupWindow payPopup;

    @OnClick(R.id.tv_openvip)
    public void onViewClicked() {
        showPayPopup();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_members_service);
        ButterKnife.bind(this);

        //init titleBar
        TitleBar titleBar = new TitleBar();
        titleBar.setupTitleBar(this, titleView, true, "会员服务", "", false, 0, null, this);

        initBaseViews();
        initViews();
    }

    public void initViews() {
        calendar = endCalendar = Calendar.getInstance();
        // dateFormat has to exist before any reply reaches refreshVipStatus or onVipSelected,
        // which is why it is set before the presenter calls below.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Three packages per row.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        vipAdapter = new VipRechargeAdapter(vipList, this, this);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(10));
        recyclerView.setAdapter(vipAdapter);
        // The two requests run independently and reply as codes 4 and 1; the package list is only
        // fetched once the time reply has arrived.
        getPresenter().syncAccountInfo();
        getPresenter().loadServerTime();
    }

    @Override
    public void back(View v) {
        finish();
    }

    @Override
    public void onBillClick() {

    }

    /**
     * Builds a new popup on each call and stores it in payPopup, which both popup handlers
     * dismiss.
     */
    public void showPayPopup() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.view_pop_pay, null);
        payPopup = new PopupWindow(popupView,
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT);
        payPopup.setAnimationStyle(R.style.popwin_anim_style);
        // A background drawable is needed so that outside touches and back dismiss the popup on
        // older platform versions.
        payPopup.setBackgroundDrawable(new BitmapDrawable());
        payPopup.setFocusable(true);
        payPopup.setOutsideTouchable(true);
        payPopup.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
        // The popup view is inflated fresh on each call, so these are the only listeners it
        // carries.
        bindPayPopupListeners(popupView);
    }

    private void bindPayPopupListeners(View popupView) {
        RelativeLayout rlPay = (RelativeLayout) popupView.findViewById(R.id.rl_pay);
        RadioGroup rbtnGroup = (RadioGroup) popupView.findViewById(R.id.payWay_choose);
        ICQStatedButton btnPay = (ICQStatedButton) popupView.findViewById(R.id.bt_pay);

        rlPay.setOnClickListener(v -> onPopupCancel(v));
        btnPay.setOnClickListener(v ->
                onPayConfirm(rbtnGroup, v));
    }

    /**
     * A WeChat choice asks the presenter for an order for selectedVip, and that reply arrives as
     * code 2. An Alipay choice only shows a notice that it is not yet available, and with nothing
     * checked nothing is requested. The popup is dismissed in every case.
     */
    private void onPayConfirm(RadioGroup rbtnGroup, View v) {
        int id = rbtnGroup.getCheckedRadioButtonId();
        if (id == R.id.rd_wechat) {
            getPresenter().loadWXPayOrder(selectedVip.id, "wxPay");
        } else if (id == R.id.rd_alipay) {
            ToastUtils.show2(this, "支付宝支付尚未开通，敬请期待");
        }
        payPopup.dismiss();
    }

    /**
     * Runs the Alipay SDK on the order string from reply code 3 and reports each outcome by toast.
     * On success it also re-syncs the account and re-projects the chosen package.
     */
    private void payWithAlipay(String alipayOrder) {
        new Alipay(this, alipayOrder, new Alipay.AlipayResultCallBack() {
            @Override
            public void onSuccess() {
                Toast.makeText(getApplication(), "支付成功", Toast.LENGTH_SHORT).show();
                getPresenter().syncAccountInfo();
                onVipSelected(selectedVip);
            }

            @Override
            public void onDealing() {
                Toast.makeText(getApplication(), "支付处理中...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int error_code) {
                // Codes 1, 2 and 3 get specific messages (result parse error, pay-code failure,
                // network error); any other code gets a generic payment error.
                switch (error_code) {
                    case 1:
                        Toast.makeText(getApplication(), "支付失败:支付结果解析错误", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(getApplication(), "支付失败:网络连接错误", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(getApplication(), "支付错误:支付码支付失败", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(getApplication(), "支付错误", Toast.LENGTH_SHORT).show();
                        break;

                }
            }

            @Override
            public void onCancel() {
                Toast.makeText(getApplication(), "支付取消", Toast.LENGTH_SHORT).show();
            }
        }).doPay();
    }

    /**
     * Initialises the WeChat SDK with the app id carried in the order and then pays with the
     * order's toString() text. Success refreshes the account and the projection without a toast.
     */
    private void payWithWechat(String prepayOrder, String appid) {
        WXPay.init(getApplicationContext(), appid);
        WXPay.getInstance().doPay(prepayOrder, new WXPay.WXPayResultCallBack() {
            @Override
            public void onSuccess() {
                getPresenter().syncAccountInfo();
                onVipSelected(selectedVip);
            }

            @Override
            public void onError(int error_code) {
                // Codes 1 to 3 report WeChat missing or too old, bad parameters and payment
                // failure; any other code shows nothing.
                switch (error_code) {
                    case 1:
                        Toast.makeText(getApplication(), "未安装微信或微信版本过低", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(getApplication(), "参数错误", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(getApplication(), "支付失败", Toast.LENGTH_SHORT).show();
                        break;
                }
            }

            @Override
            public void onCancel() {
                Toast.makeText(getApplication(), "支付取消", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void onPopupCancel(View v) {
        payPopup.dismiss();
    }

    /**
     * Sets header visibility from vipFlag, then shows the expiry date and the days left. Both
     * timestamps come from date-only strings, so the time of day cancels out. An expiry two days
     * after today gives 172800000 ms / 86400000 = 2 days.
     */
    private void refreshVipStatus() {
        if ("YES".equals(vipFlag)) {
            rlheaderVip.setVisibility(View.VISIBLE);
            tvNoVip.setVisibility(View.GONE);
        } else {
            rlheaderVip.setVisibility(View.GONE);
            tvNoVip.setVisibility(View.VISIBLE);
        }
        // An empty expiry is treated as today, which leads into the expired branch below.
        if (TextUtils.isEmpty(vipExpireTime)) {
            Date date = new Date();
            vipExpireTime = dateFormat.format(date);
            leftDays = 0;
        }
        Date today = null;
        try {
            today = dateFormat.parse(vipExpireTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        endCalendar.setTime(today);
        tvEndDate.setText(Html.fromHtml("<font color='#F09850'><big>" + endCalendar.get(Calendar.YEAR) +
                "</big></font>年<font color='#F09850'><big>" + (endCalendar.get(Calendar.MONTH) + 1) +
                "</big></font>月<font color='#F09850'><big>" + endCalendar.get(Calendar.DAY_OF_MONTH) +
                "</big></font>日"));
        long endDateStamp = DateUtils2.parseTimestamp(vipExpireTime, dateFormat);
        String nowTimeStr = dateFormat.format(new Date());
        long nowStamp = DateUtils2.parseTimestamp(nowTimeStr, dateFormat);
        long leftTime = endDateStamp - nowStamp;
        // An expiry of today or earlier counts as expired with zero days left.
        if (leftTime <= 0) {
            leftDays = 0;
            expired = true;
            tvLeftdate.setText(Html.fromHtml("<font color='#F09850'><big>已过期</big></font>"));
        } else {
            expired = false;
            // Integer division drops any partial day.
            leftDays = (int) (leftTime / (1000 * 60 * 60 * 24));
            if (leftDays <= 0) {
                tvLeftdate.setText("已过期");
            } else {
                tvLeftdate.setText(Html.fromHtml("还有<font color='#F09850'><big>" + leftDays +
                        "</big></font>天"));
            }
        }
    }

    /**
     * The start date is the server date for an expired account (or now if the server date is
     * empty), otherwise the current expiry; the package's days are then added. With leftDays 5 and
     * dayNum 30 the screen shows 35 days left. With origPrice 30 and amounts 25 it shows a saving
     * of 5 yuan.
     */
    @Override
    public void onVipSelected(VIP.VIPBean vip) {
        selectedVip = vip;
        // A null package clears selectedVip and leaves the views unchanged.
        if (selectedVip == null) {
            return;
        }
        try {
            if (expired) {
                if (TextUtils.isEmpty(selectedTime.dateTime)) {
                    endCalendar.setTime(new Date());
                } else {
                    endCalendar.setTime(dateFormat.parse(selectedTime.dateTime));
                }
            } else {
                if (vipExpireTime != null) {
                    endCalendar.setTime(dateFormat.parse(vipExpireTime));
                }
            }
            // Calendar.add rolls over months and years; 30 days from the 15th of a 31-day month
            // lands on the 14th of the next month.
            endCalendar.add(Calendar.DATE, selectedVip.dayNum);
            tvNewEndtime.setText(Html.fromHtml("<font color='#25CE90'><big>" + endCalendar.get(Calendar.YEAR) +
                    "</big></font>年<font color='#25CE90'><big>" + (endCalendar.get(Calendar.MONTH) + 1) +
                    "</big></font>月<font color='#25CE90'><big>" + endCalendar.get(Calendar.DAY_OF_MONTH) +
                    "</big></font>日"));
            tvNewLeftdate.setText(Html.fromHtml("还有<font color='#25CE90'><big>" +
                    (leftDays + selectedVip.dayNum) + "</big></font>天"));
            tvPay.setText("" + selectedVip.amounts);
            tvDayNum.setText("已选开通" + selectedVip.dayNum + "天会员服务");
            tvDiscountMoney.setText("已优惠" + (selectedVip.origPrice - selectedVip.amounts) + "元");
            Log.e("qucii", vip.toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null reply or a null list closes the screen with a notice; otherwise the shared vipList is
     * refilled and the grid redrawn.
     */
    public void showVipList(Object viewModel) {
        VIP vipInfo = (VIP) viewModel;
        if (vipInfo == null || vipInfo.list == null) {
            finish();
            ToastHelper.show(this, "暂无会员套餐.");
            return;
        }
        AppUtils.refreshList(this, vipList, vipInfo.list, false);
        vipAdapter.notifyDataSetChanged();
    }

    /**
     * httpWhat selects the reply type: 1 server time, 2 WeChat order, 3 Alipay order, 4 user info.
     * Null payloads are ignored, and any other code does nothing.
     */
    public void handleResult(Object viewModel, int httpWhat) {
        switch (httpWhat) {
            case 1:
                selectedTime = (Time) viewModel;
                if (selectedTime != null) {
                    // Packages load only after server time is known, because expired projections
                    // read selectedTime.
                    getPresenter().loadVipProducts();
                }
                break;
            case 2:
                WXOrder wxOrder = (WXOrder) viewModel;
                if (wxOrder != null) {
                    payWithWechat(wxOrder.toString(), wxOrder.appid);
                }
                break;
            case 3:
                AliOrder aliOrder = (AliOrder) viewModel;
                if (aliOrder != null) {
                    payWithAlipay(aliOrder.orderstr);
                }
                break;
            case 4:
                UserInfo userInfo = (UserInfo) viewModel;
                if (userInfo != null) {
                    vipFlag = userInfo.isVip;
                    vipExpireTime = userInfo.vipExpireTime;
                    refreshVipStatus();
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the onResume call below, so the analytics session only covers the time the
        // screen is visible.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
