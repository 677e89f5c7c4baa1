/*
 * Shows a QR code image for one member to check in or check out of an activity. onCreate binds the
 * views and reads the extras "signin_user", "activities_id", "status" and "flag". flag 0 picks the
 * check-in title and text; any other value picks check-out. Then the presenter's
 * refreshSignInQRCode runs, and getUserCodeView gives access to the image view.
 */
package com.android.pyaoyue.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.pyaoyue.R;
import com.android.pyaoyue.presenter.SignInQRCodePresenter;
import com.android.pyaoyue.modle.bean.EnrollActDetailMemberVos;
import com.android.pyaoyue.widget.TitleBar;
import com.oblatec.core.base.BaseMvpTitleActivity;
import com.oblatec.core.mvp.BindPresenter;
import com.umeng.analytics.MobclickAgent;

@BindPresenter(presenterClass = SignInQRCodePresenter.class)
public class UserSignInQRCodeActivity extends BaseMvpTitleActivity<SignInQRCodePresenter> implements TitleBar.TitleBarListener{

    @BindView(R.id.iv_user_code)
    ImageView ivUserCode;
    @BindView(R.id.tv_show_msg)
    TextView tvShowMsg;

    /**
     * Raw "status" extra; null when it is missing.
     */
    public String status;
    /**
     * Member the code is shown for; null when "signin_user" is missing, and then the message text
     * is left unchanged.
     */
    public EnrollActDetailMemberVos signinUser = null;
    public String activitiesId;
    /**
     * 0 means check-in; any other value means check-out.
     */
    public int flag= 0;

    /**
     * Gives access to the image view that shows the QR code.
     */
    public ImageView getUserCodeView(){
        return ivUserCode;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_signin_qrcode);
        ButterKnife.bind(this);


        Intent intent =  getIntent();
        // Reading the extras, setting up the title bar and refreshing happen only when there is an
        // intent; finishInit runs either way.
        if(intent != null){
            signinUser = (EnrollActDetailMemberVos) intent.getSerializableExtra("signin_user");
            activitiesId = intent.getStringExtra("activities_id");
            status = intent.getStringExtra("status");
            // Defaults to 0, so a missing "flag" gives the check-in screen.
            flag =  intent.getIntExtra("flag",0);
            if(flag == 0){
                new TitleBar().setupTitleBar(this, titleLayout,true, "签到二维码", "", false, 0, null, this);
                if(signinUser != null){
                    tvShowMsg.setText("提供给 " + signinUser.nickname + " 签到的二维码");
                }
            }else {
                new TitleBar().setupTitleBar(this, titleLayout,true, "签退二维码", "", false, 0, null, this);
                if(signinUser != null){
                    tvShowMsg.setText("提供给 " + signinUser.nickname + " 签退的二维码");
                }
            }

            // Runs after all the extras are stored in the public fields.
            getPresenter().refreshSignInQRCode();
        }
        // Runs whether or not an intent was present.
        finishInit();
    }

    @Override
    public void back(View view) {
        // TitleBar back callback; closes the screen.
        finish();
    }

    @Override
    public void onBillClick() {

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
