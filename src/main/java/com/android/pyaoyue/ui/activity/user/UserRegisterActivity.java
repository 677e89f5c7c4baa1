/*
 * A registration screen. It reads phone, verification code, password, confirmation and nickname
 * inputs, checks them, and hands sending the SMS code and registering to the presenter. Clicks on
 * both buttons arrive through onViewClicked. A valid send-code click starts a countdown on the
 * send button before calling the presenter. A register click runs checkInput, which copies every
 * input into the public string fields before register() is called. In parallel, a location client
 * started in onCreate may replace the default cityCode from the first fix whose city name matches
 * the city picker; location stops on pause and is torn down on destroy.
 */
package com.android.pyaoyue.ui.activity.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.pyaoyue.App;
import com.android.pyaoyue.R;
import com.android.pyaoyue.presenter3.UserRegisterPresenter;
import com.android.pyaoyue.util.NetworkUtils;
import com.android.pyaoyue.util.SpecialCharChecker;
import com.android.pyaoyue.widget.TitleBar;
import com.oblatec.core.mvp.BindPresenter;
import com.oblatec.core.base.BaseMvpActivity;
import com.oblatec.core.citypicker.model.City;
import com.oblatec.core.util.AppUtils;
import com.oblatec.core.util.ToastUtils;
import com.oblatec.core.widget.countdown.CountDownButton;
import com.oblatec.core.widget.stateview.ICQStatedButton;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 用户注册界面
 */
@BindPresenter(presenterClass = UserRegisterPresenter.class)
public class UserRegisterActivity extends BaseMvpActivity<UserRegisterPresenter> implements AMapLocationListener, TitleBar.TitleBarListener {

    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.edt_vcode)
    EditText edtVcode;
    @BindView(R.id.edt_pwd)
    EditText edtPwd;
    @BindView(R.id.edt_repwd)
    EditText edtRepwd;
    @BindView(R.id.edt_nickname)
    EditText edtNickname;
    @BindView(R.id.sbtn_sendcode)
    ICQStatedButton sbtnSendcode;
    @BindView(R.id.sbtn_register)
    ICQStatedButton sbtnRegister;

    /**
     * Snapshot of the inputs plus device id, refreshed by checkInput on each register click and,
     * for phone only, by the send-code branch.
     */
    public String phone, nickname, password, repassword, vcode, deviceId;
    /**
     * Default region code, kept unless onLocationChanged finds a matching city; it stays as is if
     * no fix succeeds.
     */
    public String cityCode = "450100";
    /**
     * Replaced by a new instance on every valid send-code click; onDestroy only drops the
     * reference.
     */
    public CountDownButton countDown = null;//计数器

    private AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_register);
        // Binding must run before initPhoneWatcher, which attaches to edtPhone; otherwise that
        // field is still null.
        ButterKnife.bind(this);

        TitleBar titleBar = new TitleBar();
        titleBar.setupTitleBar(this, rootView, true, "注册", "", false, 0, null, this);
        initView();
        initPhoneWatcher();
        initLocation();
    }

    /**
     * Requests repeated high-accuracy fixes with address data every 2000 ms, with mock locations
     * refused; each result goes to onLocationChanged on this activity.
     */
    private void initLocation() {
//初始化client
        locationClient = new AMapLocationClient(this);
// 设置定位监听
        locationClient.setLocationListener(this);
//设置定位参数
        locationOption = new AMapLocationClientOption();
// 设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
// 设置是否需要显示地址信息
        locationOption.setNeedAddress(true);
//设置是否只定位一次
        locationOption.setOnceLocation(false);
//设置是否允许模拟位置
        locationOption.setMockEnable(false);
//定位间隔，单位是毫秒
        locationOption.setInterval(2000);
//给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
// 设置定位监听
        locationClient.setLocationListener(this);
//启动定位
        locationClient.startLocation();
    }

    @Override
    public void back(View v) {
        finish();
    }

    /**
     * 手机号码edittext
     */
    private void initPhoneWatcher() {
        edtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Validation fires only when the text is exactly 11 characters, so shorter or
                // longer input shows no toast; typing the 11th digit of a malformed number toasts
                // once.
                if (s.length() == 11) {
                    if (!NetworkUtils.isValidPhone(s.toString())) {
                        ToastUtils.show2(UserRegisterActivity.this, "手机号格式不正确");
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.sbtn_sendcode, R.id.sbtn_register})
    public void onViewClicked(View view) {
        // Both buttons share this handler, told apart by view id.
        switch (view.getId()) {
            case R.id.sbtn_sendcode://发送验证码
                phone = edtPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    AppUtils.showToast("手机号不能为空！");
                } else {
                    // For a valid number, the countdown (60 steps of 1) takes over the send button
                    // and the presenter sends the code. The return skips the focus call below.
                    if (NetworkUtils.isValidPhone(phone)) {
                        countDown = new CountDownButton(sbtnSendcode, "获取手机验证码", "重新发送", 60, 1);
                        countDown.setOnCountDownListener(new CountDownButton.OnCountDownListener() {
                            @Override
                            public void onFinish() {

                            }
                        });
                        getPresenter().sendRegisterSms();
                        return;
                    } else
                        ToastUtils.show2(this, "手机号格式不正确");
                }
                // Reached only for an empty or malformed phone.
                edtPhone.setFocusable(true);
                break;
            case R.id.sbtn_register://点击注册
                if (checkInput()) {
                    getPresenter().register();
                }
                break;
        }
    }

    /**
     * Copies all inputs and the device id into the fields, then checks them in a fixed order and
     * stops at the first failure with a toast. The order is: phone empty, phone format, nickname
     * empty, nickname special characters, code empty, password empty, password shorter than 6,
     * confirmation empty, mismatch. For example, password "abc12" fails on length even when the
     * confirmation matches.
     */
    public boolean checkInput() {
        vcode = edtVcode.getText().toString();
        deviceId = AppUtils.getDeviceId2(this);
        phone = edtPhone.getText().toString();
        password = edtPwd.getText().toString();
        repassword = edtRepwd.getText().toString();
        nickname = edtNickname.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            AppUtils.showToast("手机号不能为空！");
            edtPhone.setFocusable(true);
            return false;
        } else if (!NetworkUtils.isValidPhone(phone)) {
            ToastUtils.show2(this, "手机号格式不正确");
            edtPhone.setFocusable(true);
            return false;
        } else if (TextUtils.isEmpty(nickname)) {
            AppUtils.showToast("昵称不能为空！");
            edtNickname.setFocusable(true);
            return false;
        } else if (SpecialCharChecker.containsSpecialChar(nickname)) {
            AppUtils.showToast("昵称不能包含特殊字符");
            return false;
        } else if (TextUtils.isEmpty(vcode)) {
            AppUtils.showToast("验证码不能为空！");
            edtVcode.setFocusable(true);
            return false;
        } else if (TextUtils.isEmpty(password)) {
            AppUtils.showToast("密码不能为空！");
            edtPwd.setFocusable(true);
            return false;
        } else if (password.length() < 6) {
            AppUtils.showToast("密码至少为6为字母或者数字组合！");
            edtPwd.setFocusable(true);
            return false;
        } else if (TextUtils.isEmpty(repassword)) {
            AppUtils.showToast("确认密码不能为空！");
            edtRepwd.setFocusable(true);
            return false;
        } else if (!password.equals(repassword)) {
            AppUtils.showToast("密码不一致！");
            edtPwd.setFocusable(true);
            return false;
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDown != null)
            countDown = null;

        // Unregisters, stops and destroys the client in that order, so the client no longer calls
        // back into this activity.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(this);
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops updates while hidden. onResume does not restart them, so no further fixes arrive
        // after a pause.
        if (locationClient != null) {
            locationClient.stopLocation();
        }
        // Paired with the MobclickAgent.onResume call below to bracket the analytics session.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
// 定位结果回调
        if (location != null && location.getErrorCode() == 0) {
            Double geoLat = location.getLatitude();
            Double geoLng = location.getLongitude();
            // Only the city name affects the result: it is looked up in the app's city picker, and
            // the first match's regCode is taken.
            List<City> cities = App.getCityPicker().searchCities(location.getCity());
            if (cities != null && !cities.isEmpty()) {
                City city = cities.get(0);
                if (city != null) {
                    cityCode = city.regCode;
                    // Detaching after the first match keeps later fixes from overwriting cityCode;
                    // the client itself is stopped only in onPause or onDestroy.
                    locationClient.unRegisterLocationListener(this);
                }
            }
        }
    }

    @Override
    public void onBillClick() {

    }
}
