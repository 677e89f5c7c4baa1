/*
 * Lets a user arriving with third-party profile data (a PlatBean extra named "platInfo") bind a
 * phone number. It shows that profile's avatar and nickname, asks for a verification code, and
 * submits the binding through UserBindingPresenter. ButterKnife fills the view fields in onCreate,
 * and both buttons land in onViewClicked. The send-code path and validateBindInput copy form
 * values into the public phone, vcode and deviceId fields right before calling the presenter.
 * Umeng analytics calls bracket each visible period.
 */
package com.android.pyaoyue.ui.activity.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.pyaoyue.R;
import com.android.pyaoyue.presenter3.UserBindingPresenter;
import com.android.pyaoyue.util.NetworkUtils;
import com.android.pyaoyue.modle.bean.PlatBean;
import com.android.pyaoyue.widget.TitleBar;
import com.oblatec.core.base.BaseMvpActivity;
import com.oblatec.core.mvp.BindPresenter;
import com.oblatec.core.util.AppUtils;
import com.oblatec.core.util.ToastUtils;
import com.oblatec.core.util.image.ImageLoader;
import com.oblatec.core.widget.countdown.CountDownButtonHelper;
import com.oblatec.core.widget.stateview.ICQStatedButton;
import com.umeng.analytics.MobclickAgent;

/**
 * The generic parameter makes getPresenter() return UserBindingPresenter, the same class this
 * annotation names.
 */
@BindPresenter(presenterClass = UserBindingPresenter.class)
public class UserBindingActivity extends BaseMvpActivity<UserBindingPresenter> implements TitleBar.TitleBarListener {
    /**
     * These fields are filled by UserBindingActivity_ViewBinding and stay null until
     * ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.tv_nickName)
    TextView tvNickName;
    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.edt_vcode)
    EditText edtVcode;
    @BindView(R.id.sbtn_sendcode)
    ICQStatedButton sbtnSendcode;
    @BindView(R.id.btn_login)
    ICQStatedButton sbtnLogin;

    /**
     * TitleBar callback for the back control; it just closes this screen.
     */
    @Override
    public void back(View view) {
        finish();
    }
    /**
     * Required by TitleBar.TitleBarListener and left empty here.
     */
    @Override
    public void onBillClick() { }

    /**
     * These hold form values copied just before presenter calls. They are public, so code outside
     * this class can read them.
     */
    public String vcode;
    public String phone;
    public String deviceId;
    /**
     * Set only here and never reassigned in this class.
     */
    public String areaCode = "450100";
    /**
     * Profile passed by the launching Intent; null when the extra is absent.
     */
    public PlatBean platInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, because binding looks the views up
        // in it.
        setContentView(R.layout.activity_user_wxbing);
        ButterKnife.bind(this);
        TitleBar titleBar = new TitleBar();
        titleBar.setupTitleBar(this, titleBarView, true, "绑定手机", "", false, 0, null, this);
        initStatusBar();
        initPhoneWatcher();
        // getSerializableExtra gives null when no "platInfo" was put, so the avatar and nickname
        // keep their layout defaults.
        platInfo = (PlatBean) getIntent().getSerializableExtra("platInfo");
        if (platInfo != null) {
            // default_header is passed for both image fallbacks.
            ImageLoader.loadRoundedImage(this, R.mipmap.default_header, R.mipmap.default_header, platInfo.headUrl, ivHeader);
            // A null nickname is shown as empty text rather than passed to setText.
            tvNickName.setText(platInfo.nickname == null ? "" : platInfo.nickname);
        }
    }

    private void initPhoneWatcher() {
        edtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Warn as soon as a full-length number is entered but is malformed
                if (s.length() == 11) {
                    if (!NetworkUtils.isValidPhone(s.toString())) {
                        // This only shows a toast; the typed text stays. The check fires only at
                        // exactly 11 characters, so typing a 12th digit raises no new warning. The
                        // button handlers check the number again.
                        ToastUtils.show2(UserBindingActivity.this, "手机号格式不正确");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    public CountDownButtonHelper countDown = null;


    /**
     * Both buttons arrive here; the ViewBinding class attaches this handler to each id.
     */
    @OnClick({R.id.btn_login, R.id.sbtn_sendcode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                if (validateBindInput()) {
                    // Runs only after validateBindInput has filled and checked phone, vcode and
                    // deviceId.
                    getPresenter().bindPhone();
                }
                break;
            case R.id.sbtn_sendcode:
                // Only phone is refreshed on this path; vcode and deviceId keep whatever the last
                // validateBindInput call stored.
                phone = edtPhone.getText().toString();
                // With an empty number this branch falls through to break, so no countdown helper
                // is built and no code is requested.
                if (TextUtils.isEmpty(phone)) {
                    AppUtils.showToast("手机号不能为空！");
                    edtPhone.setFocusable(true);
                } else if (!NetworkUtils.isValidPhone(phone)) {
                    ToastUtils.show2(this, "手机号格式不正确");
                    edtPhone.setFocusable(true);
                    return;
                } else {
                    // A new helper is built on sbtnSendcode with the idle and resend labels on
                    // every valid tap, replacing the previous reference.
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
     * Fields are assigned before any check, so even a failing call overwrites them. The checks run
     * in order: non-empty phone, valid phone, non-empty code, and the first failure toasts and
     * returns false. Example: an empty phone with a filled code stops at the first check.
     */
    public boolean validateBindInput() {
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
        // Umeng session tracking; pairs with the onResume call below.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
