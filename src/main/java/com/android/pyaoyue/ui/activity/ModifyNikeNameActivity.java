/*
 * Lets the user edit their nickname. The screen opens showing the value passed in the intent extra
 * "Text". The save button checks the trimmed input before handing it to the presenter.
 */
package com.android.pyaoyue.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.pyaoyue.R;
import com.android.pyaoyue.presenter3.ModifyNickNamePresenter;
import com.android.pyaoyue.util.SpecialCharChecker;
import com.android.pyaoyue.widget.TitleBar;
import com.oblatec.core.base.BasePresenterActivity;
import com.oblatec.core.mvp.BindPresenter;
import com.oblatec.core.util.AppUtils;
import com.oblatec.core.util.ToastUtils;
import com.oblatec.core.widget.stateview.ICQStatedButton;
import com.umeng.analytics.MobclickAgent;

@BindPresenter(presenterClass = ModifyNickNamePresenter.class)
public class ModifyNikeNameActivity extends BasePresenterActivity<ModifyNickNamePresenter>implements TitleBar.TitleBarListener {

    @BindView(R.id.edt_nikename)
    EditText edtNikename;
    @BindView(R.id.sbtn_save)
    ICQStatedButton sbtnSave;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nikename);
        ButterKnife.bind(this);

        //init titleBar
        TitleBar titleBar = new TitleBar();
        titleBar.setupTitleBar(this, titleView, true, "修改昵称", "", false, 0, null, this);

        initBaseViews();
        fillNickname();
    }

    private void fillNickname() {

        // A missing extra gives null, which leaves the field empty.
        edtNikename.setText(getIntent().getStringExtra("Text"));
    }

    @Override
    public void back(View v) {
        finish();
    }

    @Override
    public void onBillClick() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the onResume call below for analytics session tracking.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @OnClick(R.id.sbtn_save)
    public void onViewClicked() {
        String nickname = edtNikename.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.show2(this, "请输入新昵称");
            return;
        }
        if (SpecialCharChecker.containsSpecialChar(nickname)){
            AppUtils.showToast("昵称不能包含特殊字符");
            return;
        }
        getPresenter().updateNickName(nickname);
    }
}
