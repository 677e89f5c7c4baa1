/*
 * First step of password recovery. It takes a phone number and asks UserForgetPwdPresenter to send
 * a code. Once the number and code pass local checks, it asks the presenter to check the code. An
 * optional "title" Intent extra replaces the default title text. ButterKnife binds the views in
 * onCreate, and both buttons land in onViewClicked, which writes the public fields before each
 * presenter call.
 */
package com.android.pyaoyue.ui.activity.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.pyaoyue.R;
import com.android.pyaoyue.presenter3.UserForgetPwdPresenter;
import com.android.pyaoyue.util.NetworkUtils;
import com.android.pyaoyue.widget.TitleBar;
import com.oblatec.core.base.BaseMvpActivity;
import com.oblatec.core.mvp.BindPresenter;
import com.oblatec.core.util.AppUtils;
import com.oblatec.core.util.ToastUtils;
import com.oblatec.core.widget.countdown.CountDownButtonHelper;
import com.oblatec.core.widget.stateview.ICQStatedButton;
import com.umeng.analytics.MobclickAgent;

@BindPresenter(presenterClass = UserForgetPwdPresenter.class)
public class UserForgetPwdActivity extends BaseMvpActivity<UserForgetPwdPresenter> implements TitleBar.TitleBarListener {
    /**
     * This view is looked up inside titleBarView by id, not bound by ButterKnife.
     */
    private TextView titleText;
    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.edt_vcode)
    EditText edtVcode;
    @BindView(R.id.sbtn_sendcode)
    ICQStatedButton sbtnSendcode;
    @BindView(R.id.sbtn_forget_next)
    ICQStatedButton sbtnForgetNext;

    @Override
    public void back(View view) {
        finish();
    }
    @Override
    public void onBillClick() { }


    /**
     * Filled right before presenter calls. areaCode is set only in validateForgetInput, so it
     * stays null until the first Next tap.
     */
    public String phone;
    public String vcode;
    public String areaCode;
    public String deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_forget_pwd);
        ButterKnife.bind(this);
        TitleBar titleBar = new TitleBar();
        // Sets the default title; initTitleAndPhoneWatcher must run afterwards to let the Intent
        // override it.
        titleBar.setupTitleBar(this, titleBarView, true, "找回密码", "", false, 0, null, this);
        initStatusBar();
        initTitleAndPhoneWatcher();
    }

    private void initTitleAndPhoneWatcher() {
        titleText = titleBarView.findViewById(R.id.tv_titlebar_title);
        String title = getIntent().getStringExtra("title");
        // A missing or empty extra keeps the default title.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }

        edtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Warn as soon as a full-length number is entered but is malformed
                if (s.length() == 11) {
                    // The text is trimmed before validation, but the length test counts spaces.
                    // Ten digits plus a trailing space reach length 11 and are validated as ten
                    // digits.
                    if (!NetworkUtils.isValidPhone(s.toString().trim())) {
                        ToastUtils.show2(UserForgetPwdActivity.this, "手机号格式不正确");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    public CountDownButtonHelper countDown = null;


    @OnClick({R.id.sbtn_sendcode, R.id.sbtn_forget_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sbtn_forget_next:
                if (validateForgetInput()) {
                    // Runs only after validateForgetInput has filled and checked all four fields.
                    getPresenter().checkVerifyCode();
                }

                break;
            case R.id.sbtn_sendcode:
                // Only phone is refreshed here; vcode, deviceId and areaCode keep their last
                // validated values.
                phone = edtPhone.getText().toString();
                // Empty input falls through to break, so no countdown helper is built and no code
                // is requested.
                if (TextUtils.isEmpty(phone)) {
                    AppUtils.showToast("手机号不能为空！");
                    edtPhone.setFocusable(true);
                } else if (!NetworkUtils.isValidPhone(phone)) {
                    ToastUtils.show2(this, "手机号格式不正确");
                    edtPhone.setFocusable(true);
                    return;
                } else {
                    // A new helper is built on every valid tap, replacing the previous reference.
                    countDown = new CountDownButtonHelper(sbtnSendcode, "获取手机验证码", "重新发送", 60, 1);
                    countDown.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
                        @Override
                        public void onFinish() {

                        }
                    });
                    getPresenter().sendVerifyCode();
                }
                break;
        }
    }

    /**
     * areaCode gets a fixed value, and the other fields are copied before any check, so a failing
     * call still overwrites them. The first failure among empty phone, malformed phone and empty
     * code toasts and returns false.
     */
    public boolean validateForgetInput() {
        areaCode = "450000";
        vcode = edtVcode.getText().toString();
        deviceId = AppUtils.getDeviceId2(this);
        phone = edtPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            AppUtils.showToast("手机号不能为空！");
            edtPhone.setFocusable(true);
            return false;
        }
        if (!NetworkUtils.isValidPhone(phone)) {
            ToastUtils.show2(this, "手机号格式不正确");
            edtPhone.setFocusable(true);
            return false;
        }
        if (TextUtils.isEmpty(vcode)) {
            AppUtils.showToast("验证码不能为空！");
            edtVcode.setFocusable(true);
            return false;
        }
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the countdown helper reference after the base teardown.
        if (countDown != null) countDown = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Umeng session tracking; pairs with onResume below.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
