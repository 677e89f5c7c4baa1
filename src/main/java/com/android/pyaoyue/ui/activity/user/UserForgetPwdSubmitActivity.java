/*
 * Last password-recovery step. It reads the phone and verification code from the Intent extras
 * "userPhone" and "forgetVCode" and takes a new password twice. After local checks it asks
 * UserForgetPwdSubmitPresenter to reset the password. The Intent values are read once in onCreate,
 * while the passwords and device id are re-read on each submit tap.
 */
package com.android.pyaoyue.ui.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.pyaoyue.R;
import com.android.pyaoyue.presenter3.UserForgetPwdSubmitPresenter;
import com.android.pyaoyue.widget.TitleBar;
import com.oblatec.core.base.BaseMvpActivity;
import com.oblatec.core.mvp.BindPresenter;
import com.oblatec.core.util.AppUtils;
import com.oblatec.core.widget.stateview.ICQStatedButton;
import com.umeng.analytics.MobclickAgent;

@BindPresenter(presenterClass = UserForgetPwdSubmitPresenter.class)
public class UserForgetPwdSubmitActivity extends BaseMvpActivity<UserForgetPwdSubmitPresenter> implements TitleBar.TitleBarListener {
    private TextView titleText;
    @BindView(R.id.edt_pwd)
    EditText edtPwd;
    @BindView(R.id.edt_repwd)
    EditText edtRepwd;
    @BindView(R.id.sbtn_submit)
    ICQStatedButton sbtnSubmit;
    @Override
    public void back(View view) {
        finish();
    }
    @Override
    public void onBillClick() { }

    /**
     * Public fields filled by initTitle and validateSubmitInput before the presenter call.
     */
    public String pwd;
    public String repwd;
    public String verifyCode;
    public String phone;
    public String deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_forget_pwd_submit);
        ButterKnife.bind(this);
        TitleBar titleBar = new TitleBar();
        titleBar.setupTitleBar(this, titleBarView, true, "找回密码", "", false, 0, null, this);
        initStatusBar();
        initTitle();
    }

    private void initTitle() {
        String title = getIntent().getStringExtra("title");
        // Either extra can be null when not supplied; validateSubmitInput then blocks the submit.
        verifyCode = getIntent().getStringExtra("forgetVCode");
        phone = getIntent().getStringExtra("userPhone");
        titleText = titleBarView.findViewById(R.id.tv_titlebar_title);
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }

    }


    @OnClick(R.id.sbtn_submit)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sbtn_submit:
                if (validateSubmitInput()) {
                    getPresenter().resetPassword();
                }
                break;
        }
    }

    /**
     * Checks run in order: phone present, phone exactly 11 characters, code present, password
     * present, confirmation present, both equal, and the first failure toasts and returns false.
     * Phone gets only a length check here. Example: pwd "abc" with repwd "abd" passes every
     * emptiness check and fails at equals.
     */
    public boolean validateSubmitInput() {
        deviceId = AppUtils.getDeviceId2(this);
        pwd = edtPwd.getText().toString();
        repwd = edtRepwd.getText().toString();
        // phone and verifyCode come from the Intent, so these failures cannot be fixed on this
        // form and no field takes focus.
        if (TextUtils.isEmpty(phone)) {
            AppUtils.showToast("手机号不能为空！");
            return false;
        }
        if (phone.length() != 11) {
            AppUtils.showToast("手机号格式不正确！");
            return false;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            AppUtils.showToast("验证码不能为空！");
            return false;
        }
        if (TextUtils.isEmpty(pwd)) {
            AppUtils.showToast("密码不能为空！");
            edtPwd.setFocusable(true);
            return false;
        }
        if (TextUtils.isEmpty(repwd)) {
            AppUtils.showToast("确认密码不能为空！");
            edtRepwd.setFocusable(true);
            return false;
        }
        // Exact, case-sensitive comparison with no trimming.
        if (!pwd.equals(repwd)) {
            AppUtils.showToast("密码不一致！");
            edtPwd.setFocusable(true);
            return false;
        }
        return true;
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
