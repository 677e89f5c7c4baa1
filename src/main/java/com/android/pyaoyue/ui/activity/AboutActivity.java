/*
 * Shows the about-us page with two rows. One opens H5WebViewActivity; the other shows a confirm
 * dialog that is built once in onCreate. Confirming in that dialog starts a phone call intent, and
 * either button then dismisses it. Page resume and pause are reported to the U-Meng analytics
 * agent.
 */
package com.android.pyaoyue.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.pyaoyue.R;
import com.android.pyaoyue.widget.FormDialog;
import com.android.pyaoyue.widget.TitleBar;
import com.oblatec.core.activity.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class AboutActivity extends BaseActivity implements TitleBar.TitleBarListener{
    @BindView(R.id.servicely)
    RelativeLayout servicely;
    @BindView(R.id.layout_contact)
    RelativeLayout layoutContact;
    private FormDialog dialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Must follow setContentView, because binding looks up the views of the layout just
        // inflated.
        ButterKnife.bind(this);
        new TitleBar().setupTitleBar(this,titleView,true,"关于我们","",false,0,null,this);
    initView();
        // The dialog is built here, before any click, because onViewClicked only shows the
        // existing instance.
        showContactDialog();
    }
    private void showContactDialog() {
        dialog = new FormDialog(this, R.layout.layout_dialog_confirm,
                new int[] { R.id.dialog_cancel, R.id.dialog_sure })
                .setMessage(getString(R.string.contact_content)).setTitle(getString(R.string.login_out_title));
        // A new ColorDrawable has color 0, which is transparent, so only the dialog layout's own
        // drawing shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.setOnButtonClickListener(new FormDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(FormDialog dialog, View view) {
                // Only the sure button places the call; cancel falls through to the dismiss below.
                if (view.getId() == R.id.dialog_sure) {
                    Intent intent = new Intent();
                    //启动拨叫界面
                    intent.setAction(Intent.ACTION_CALL);
                    //设置电话号码
                    intent.setData(Uri.parse("tel:" + "0000-1234567"));
                    //启动
                    startActivity(intent);

                }
                // Names the activity's field explicitly, since the callback parameter called
                // dialog shadows it.
                AboutActivity.this.dialog.dismiss();
            }
        });
    }

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    public void onBillClick() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // U-Meng
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
    }


    @OnClick({R.id.servicely,R.id.layout_contact})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.servicely:
              H5WebViewActivity.Launcher.start(this,0,"","");
                break;
            case R.id.layout_contact:
                // Reuses the dialog built in onCreate, so repeated clicks show the same instance.
                dialog.show();
                break;
        }
    }
}
