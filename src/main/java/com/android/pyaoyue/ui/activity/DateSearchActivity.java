/*
 * Lets the user pick a start and end day, either from four preset spans or from one shared date
 * wheel, and returns both days to the calling activity as yyyy-MM-dd strings. onCreate binds the
 * views and then runs initTimePicker. initTimePicker records the open time as baseDate, shows
 * today as the start and builds the picker. The selectingStart flag is set by onViewClicked just
 * before the picker is shown, and it decides whether onTimeSelect writes startTime or endTime.
 * onCheckedChanged fills both strings from a preset span, and the submit branch checks them before
 * calling setResult and finish.
 */
package com.android.pyaoyue.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.android.pyaoyue.R;
import com.android.pyaoyue.util.DateUtils;
import com.android.pyaoyue.util.DateUtils2;
import com.android.pyaoyue.util.toast.ToastHelper;
import com.android.pyaoyue.widget.TitleBar;
import com.oblatec.core.base.BaseActivity;
import com.oblatec.core.util.ToastUtils;
import com.oblatec.core.widget.stateview.ICQStatedButton;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateSearchActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, TitleBar.TitleBarListener {

    /**
     * Both hold yyyy-MM-dd text. endTime stays null until a preset is checked or an end day is
     * picked, and the submit check relies on that.
     */
    private String startTime, endTime;


    @BindView(R.id.this_month)
    RadioButton thisMonth;
    @BindView(R.id.three_month)
    RadioButton threeMonth;
    @BindView(R.id.six_month)
    RadioButton sixMonth;
    @BindView(R.id.year_month)
    RadioButton yearMonth;
    @BindView(R.id.normal_cal_choose)
    RadioGroup normalCalChoose;
    @BindView(R.id.header)
    LinearLayout header;
    @BindView(R.id.start_month)
    TextView startMonth;
    @BindView(R.id.end_month)
    TextView endMonth;
    @BindView(R.id.sbtn_sumit)
    ICQStatedButton sbtnSumit;
    /**
     * A single picker serves both date labels; selectingStart tells its callback which one to
     * fill.
     */
    private TimePickerView timePicker;
    // 选择器当前是否在选择起始时间
    private boolean selectingStart = false;

    /**
     * Captured once in initTimePicker; preset end dates are computed from this moment, not from
     * the clock when a preset is checked.
     */
    private Date baseDate;

    /**
     * Gives day-only text in the same yyyy-MM-dd pattern that parse2 reads back in the submit
     * check.
     */
    private String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);

    }

    /**
     * Seeds the start label with today and builds the picker. It must run after ButterKnife.bind
     * because it writes startMonth and registers a listener on normalCalChoose, and both are null
     * before binding.
     */
    private void initTimePicker() {
        baseDate = new Date(System.currentTimeMillis());
        startTime = new SimpleDateFormat("yyyy-MM-dd").format(baseDate);
        startMonth.setText(startTime);
        Calendar selectedDate = Calendar.getInstance();

        Calendar startDate = Calendar.getInstance();
        // Re-sets year, month and day to the current values, so the earliest selectable day is
        // today and earlier days can't be picked for either field.
        startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DATE));
        Calendar endDate = Calendar.getInstance();
        // Calendar months are zero-based, so 11 is December and the range ends on the last day of
        // 2099.
        endDate.set(2099, 11, 31);

        //时间选择器
        timePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

                // onViewClicked sets this flag before show, so it tells which field this pick
                // belongs to.
                if (selectingStart) {
                    startTime = formatDate(date);
                    startMonth.setText(startTime);
                } else {
                    endTime = formatDate(date);
                    endMonth.setText(endTime);
                }

            }
        }).setDate(selectedDate).setRangDate(startDate, endDate).setLayoutRes(R.layout.popup_select_time, new CustomListener() {

            @Override
            public void customLayout(View v) {

                final TextView tvSubmit = v.findViewById(R.id.tv_finish);
                TextView tvCancel = v.findViewById(R.id.tv_cancel);

                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData passes the wheel's current date to onTimeSelect above. Cancel
                        // only dismisses, which leaves both fields unchanged.
                        timePicker.returnData();
                        timePicker.dismiss();
                    }
                });

                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timePicker.dismiss();
                    }
                });
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).isCenterLabel(false).setDividerColor(Color.RED).build();
        // Presets only take effect once this listener is set, so baseDate and the picker already
        // exist whenever a preset runs.
        normalCalChoose.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Every preset restarts the range at today, read from the current clock, and overwrites
        // any start day picked by hand.
        startTime = DateUtils.INSTANCE.format2(System.currentTimeMillis(), "yyyy-MM-dd");

        // Each case sets endTime from baseDate. It colors the checked button colorAccent and the
        // other three month_color, so only one preset is highlighted. Example: three_month sets
        // endTime to baseDate plus 3 months, as formatted by DateUtils2.
        switch (checkedId) {
            case R.id.this_month:
                endTime = DateUtils.INSTANCE.formatEndOfMonth(baseDate.getTime(), "yyyy-MM-dd");
                thisMonth.setTextColor(getResources().getColor(R.color.colorAccent));
                threeMonth.setTextColor(getResources().getColor(R.color.month_color));
                sixMonth.setTextColor(getResources().getColor(R.color.month_color));
                yearMonth.setTextColor(getResources().getColor(R.color.month_color));
                break;
            case R.id.three_month:
                endTime = DateUtils2.formatDateAddMonths(baseDate, 3);
                thisMonth.setTextColor(getResources().getColor(R.color.month_color));
                threeMonth.setTextColor(getResources().getColor(R.color.colorAccent));
                sixMonth.setTextColor(getResources().getColor(R.color.month_color));
                yearMonth.setTextColor(getResources().getColor(R.color.month_color));

                break;
            case R.id.six_month:
                endTime = DateUtils2.formatDateAddMonths(baseDate, 6);
                thisMonth.setTextColor(getResources().getColor(R.color.month_color));
                threeMonth.setTextColor(getResources().getColor(R.color.month_color));
                sixMonth.setTextColor(getResources().getColor(R.color.colorAccent));
                yearMonth.setTextColor(getResources().getColor(R.color.month_color));
                break;
            case R.id.year_month:
                endTime = DateUtils2.formatDateAddMonths(baseDate, 12);
                thisMonth.setTextColor(getResources().getColor(R.color.month_color));
                threeMonth.setTextColor(getResources().getColor(R.color.month_color));
                sixMonth.setTextColor(getResources().getColor(R.color.month_color));
                yearMonth.setTextColor(getResources().getColor(R.color.colorAccent));

                break;

        }
        // Both labels are refreshed from the strings, so they show what submit will send.
        startMonth.setText(startTime);
        endMonth.setText(endTime);
    }

    @Override
    public void back(View view) {
        finish();
    }


    @Override
    public void onBillClick() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calander_selector);
        ButterKnife.bind(this);
        TitleBar titleBar = new TitleBar();
        titleBar.setupTitleBar(this, rootView, true, "按日期筛选", "", false, 0, null, this);
        onInitFinished();

        initTimePicker();
    }


    /**
     * The generated binding routes clicks on the two date labels and the submit button to this
     * method.
     */
    @OnClick({R.id.start_month, R.id.end_month, R.id.sbtn_sumit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.start_month:
                // Set before show so the shared picker's callback writes the start field.
                selectingStart = true;
                timePicker.show();

                break;
            case R.id.end_month:
                selectingStart = false;
                timePicker.show();
                break;
            case R.id.sbtn_sumit:


                // An empty start or end shows a prompt and keeps the screen open.
                if (TextUtils.isEmpty(startTime)) {
                    ToastUtils.show2(this, "请选择起始时间");
                } else if (TextUtils.isEmpty(endTime)) {
                    ToastUtils.show2(this, "请选择结束时间");
                } else {
                    // Both strings are parsed with the same pattern and compared as numbers. An
                    // equal start and end passes; only a start later than the end is rejected.
                    if (DateUtils.INSTANCE.parse2(startTime, "yyyy-MM-dd") > DateUtils.INSTANCE.parse2(endTime, "yyyy-MM-dd")) {
                        ToastHelper.showToast(this, "起始时间要小于或等于结束时间");
                        return;
                    }
                    // The caller receives the two yyyy-MM-dd strings under the keys startTime and
                    // endTime, together with RESULT_OK.
                    Intent intent = new Intent();
                    intent.putExtra("startTime", startTime);
                    intent.putExtra("endTime", endTime);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }
}
