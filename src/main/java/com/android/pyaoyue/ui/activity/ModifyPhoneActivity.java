/*
 * Changes the account's phone number in two steps, sending a code and then submitting it. A form
 * validator and a text watcher both watch the phone field. The send-code click checks the number,
 * starts a countdown on the button and asks the presenter for an SMS. Submit then sends the number
 * stored at send-code time together with the typed code.
 */
package com.android.pyaoyue.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.pyaoyue.R;
import com.android.pyaoyue.presenter3.ModifyPhonePresenter;
import com.android.pyaoyue.util.NetworkUtils;
import com.android.pyaoyue.util.rule.PhoneRule;
import com.android.pyaoyue.widget.TitleBar;
import com.oblatec.core.base.BasePresenterActivity;
import com.oblatec.core.mvp.BindPresenter;
import com.oblatec.core.util.AppUtils;
import com.oblatec.core.util.ToastUtils;
import com.oblatec.core.validation.FieldValidator;
import com.oblatec.core.validation.FormValidator;
import com.oblatec.core.widget.countdown.CountDownHelper;
import com.oblatec.core.widget.stateview.ICQStatedButton;
import com.umeng.analytics.MobclickAgent;

@BindPresenter(presenterClass = ModifyPhonePresenter.class)
public class ModifyPhoneActivity extends BasePresenterActivity<ModifyPhonePresenter>implements TitleBar.TitleBarListener {

    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.sbtn_sendcode)
    ICQStatedButton sbtnSendcode;
    @BindView(R.id.edt_vcode)
    EditText edtVcode;
    @BindView(R.id.sbtn_sumit)
    ICQStatedButton sbtnSumit;

    /**
     * Set only by a send-code click, and submit uses this stored value rather than the current
     * text. Sending a code therefore has to come first, or submit reports a missing number.
     */
    public String phone;
    public String verifyCode;
    /**
     * A new helper is created on each send-code click.
     */
    public CountDownHelper countDownTimer = null;
    private FormValidator validator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone);
        ButterKnife.bind(this);


        TitleBar titleBar = new TitleBar();
        titleBar.setupTitleBar(this, titleView, true, "修改手机号", "", false, 0, null, this);

        initBaseViews();
        initViews();
    }

    private void initViews() {
        edtPhone.setText(getIntent().getStringExtra("Text"));
        // Registers the phone field with PhoneRule and names the send-code button as the submit
        // view, then watches input as it changes.
        validator=new FormValidator(this)
                .setSubmitView(sbtnSendcode)
                .addValidator(new FieldValidator(edtPhone, new PhoneRule()))
                .watchInputs();
        edtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This check only runs when the text is exactly 11 characters long; other lengths
                // are not flagged here.
                if (s.length()==11){
                    if (!NetworkUtils.isValidPhone(s.toString().trim())){
                        ToastUtils.show2(ModifyPhoneActivity.this,"非法手机号");
                   }
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });
    }

    @Override
    public void back(View v) {
        finish();
    }

    @Override
    public void onBillClick() {

    }

    @OnClick({R.id.sbtn_sendcode, R.id.sbtn_sumit})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.sbtn_sendcode:
                phone = edtPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    AppUtils.showToast("手机号不能为空！");
                    edtPhone.setFocusable(true);
                    return;
                }
                // Only the length is checked here, so 10 digits are rejected but any 11 characters
                // pass.
                if (phone.length()!=11){
                    AppUtils.showToast("手机号格式不正确！");
                    edtPhone.setFocusable(true);
                    return;
                }

                // The helper drives the send-code button's label between the initial and resend
                // texts.
                countDownTimer = new CountDownHelper(sbtnSendcode, "获取手机验证码",
                        "重新发送", 60, 1);
                countDownTimer.setOnFinishListener(new CountDownHelper.OnFinishListener() {
                    @Override
                    public void onFinish() {

                    }
                });
                getPresenter().sendUpdatePhoneSMS();
                break;
            case R.id.sbtn_sumit:
                // The code is trimmed; the stored phone value is not.
                verifyCode = edtVcode.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show2(this, "请输入手机号码");
                    return;
                }
                if (TextUtils.isEmpty(verifyCode)) {
                    ToastUtils.show2(this, "请输入验证码");
                    return;
                }
                getPresenter().updatePhone(phone, verifyCode);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
