/*
 * Settings screen for clearing the cache, checking for an upgrade and logging out. onCreate binds
 * the views and builds both confirmation dialogs once. onViewClicked chooses which dialog to show,
 * or asks Bugly's Beta for an upgrade directly. Confirming logout clears the account, revokes the
 * WeChat authorization, finishes every activity, posts on RxBus and starts the login screen in a
 * fresh task. Confirming cache clearing deletes the cache and re-reads its size into tvFlashSize.
 */
package com.android.pyaoyue.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.pyaoyue.R;
import com.android.pyaoyue.modle.AccountModel;
import com.android.pyaoyue.ui.activity.user.UserLoginActivity;
import com.android.pyaoyue.util.CacheUtils;
import com.android.pyaoyue.widget.FormDialog;
import com.android.pyaoyue.widget.TitleBar;
import com.oblatec.core.base.BasePresenterActivity;
import com.oblatec.core.util.ActivityStack;
import com.oblatec.core.util.AppUtils;
import com.oblatec.core.util.RxBus;
import com.oblatec.core.widget.stateview.ICQStatedButton;
import com.tencent.bugly.beta.Beta;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class MoreSettingsActivity extends BasePresenterActivity implements TitleBar.TitleBarListener {
    @BindView(R.id.tv_flash_size)
    TextView tvFlashSize;
    @BindView(R.id.layout_clear_flash)
    RelativeLayout layoutClearFlash;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.layout_version)
    RelativeLayout layoutVersion;
    @BindView(R.id.sbtn_exit)
    ICQStatedButton sbtnExit;
    private FormDialog clearCacheDialog;
    /**
     * Built in initDialogs, so it is null until onCreate has run.
     */
    FormDialog logoutDialog;

    @Override
    public void onBillClick() {

    }

    @Override
    public void back(View view) {
        finish();
    }

    @OnClick({R.id.layout_clear_flash, R.id.layout_version, R.id.sbtn_exit})
    public void onViewClicked(View view) {
        // Stays null for the version row, which needs no confirmation, so only the cache and exit
        // cases reach show().
        FormDialog dialog = null;
        switch (view.getId()) {
            case R.id.layout_clear_flash:
                dialog = clearCacheDialog;
                break;
            case R.id.layout_version:
                // 升级
                Beta.checkUpgrade();
                break;
            case R.id.sbtn_exit:
                // 退出登录
                dialog = logoutDialog;
                break;
        }
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_settings);
        ButterKnife.bind(this);
        new TitleBar().setupTitleBar(this, rootView, true, "更多设置",
                "", false,
                0, null, this);
        initBaseView();

        initDialogs();
    }

    private void initDialogs() {
        // The version label is a fixed string rather than being read from the installed package.
        tvVersion.setText("1.1.186");
        // The size is computed here and again after each clear; it is not refreshed in onResume.
        refreshCacheSize();

        logoutDialog = new FormDialog(this, R.layout.layout_dialog_confirm, new int[]{R.id.dialog_cancel, R.id.dialog_sure})
                .setMessage(getString(R.string.login_out_content))
                .setTitle(getString(R.string.login_out_title));
        // An empty ColorDrawable is transparent, so only the dialog layout's own background is
        // drawn.
        logoutDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        logoutDialog.setOnButtonClickListener(new FormDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(FormDialog dialog, View v) {
                // Both buttons close the dialog, but only dialog_sure performs the logout steps.
                if (v.getId() == R.id.dialog_sure) {
                    //退出登录
                    AccountModel.getInstance().exitLogin();
                    // Revocation is asynchronous; authListener shows and hides the loading
                    // indicator around it.
                    UMShareAPI.get(MoreSettingsActivity.this).deleteOauth(MoreSettingsActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                    // Finishing all activities here, together with the NEW_TASK and CLEAR_TASK
                    // flags below, leaves the login screen as the only screen in the task.
                    ActivityStack.finishAll();
                    // 删除保存到本地的login数据
                    AccountModel.getInstance().deleteAccount();
                    // 通知观察者
                    RxBus.getInstance().post(2);
                    AppUtils.showToast(getString(R.string.login_out_success));
                    Intent intent = new Intent(MoreSettingsActivity.this, UserLoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
                // Runs for either button, so cancel simply closes the dialog.
                logoutDialog.dismiss();
            }
        });

        clearCacheDialog = new FormDialog(this, R.layout.layout_dialog_confirm, new int[]{R.id.dialog_cancel, R.id.dialog_sure})
                .setMessage(getString(R.string.clean_content))
                .setTitle(getString(R.string.change_title));
        clearCacheDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        clearCacheDialog.setOnButtonClickListener(new FormDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(FormDialog dialog, View v) {
                if (v.getId() == R.id.dialog_sure) {
                    //清除缓存并刷新显示
                    CacheUtils.clearCache(MoreSettingsActivity.this);
                    // Re-reads the size so the row shows the cleared cache straight away.
                    refreshCacheSize();
                }
                clearCacheDialog.dismiss();
            }
        });
    }

    /**
     * Callbacks for the WeChat deauthorization started on logout. Each outcome (complete, error or
     * cancel) dismisses the loading indicator that onStart showed.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            showLoading("正在退出", true);
        }


        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            dismissLoading();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            dismissLoading();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            dismissLoading();
        }

    };

    /**
     * Any exception thrown while reading the cache size is swallowed, which leaves the previous
     * text in place.
     */
    public void refreshCacheSize() {
        try {
            String cacheSize = CacheUtils.getTotalCacheSize(this);
            tvFlashSize.setText(cacheSize);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below for Umeng session tracking.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
