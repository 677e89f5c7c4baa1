package com.android.pyaoyue.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.pyaoyue.R;
import com.android.pyaoyue.geo.ToastUtils;
import com.android.pyaoyue.modle.bean.Message;
import com.android.pyaoyue.presenter.MainThreePresenter;
import com.android.pyaoyue.ui.activity.ApplyActiveOrderActivity;
import com.android.pyaoyue.ui.activity.universe.ActivitiesRecordActivity;
import com.android.pyaoyue.ui.activity.universe.ActivitiesSMSActivity;
import com.android.pyaoyue.ui.activity.universe.SystemSMSActivity;
import com.android.pyaoyue.util.NetworkUtils;
import com.android.pyaoyue.zxinglibrary.android.CaptureActivity;
import com.oblatec.core.fragment.BaseLazyFragment;
import com.oblatec.core.mvp.BindPresenter;
import com.oblatec.core.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import app.util.Tooltip;
import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Hosts the message and notice badges, the QR scanner and the record shortcuts. The presenter is
 * attached through the annotation, and the content view is inflated by the base class.
 */
@BindPresenter(presenterClass = MainThreePresenter.class)
public class MainThreeFragment extends BaseLazyFragment<MainThreePresenter> {


    @BindView(R.id.rl_topbar)
    RelativeLayout rlTopbar;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.ll_message)
    LinearLayout llMessage;
    @BindView(R.id.tv_bell)
    TextView tvBell;
    @BindView(R.id.ll_bell)
    LinearLayout llBell;
    @BindView(R.id.ll_scan)
    LinearLayout llScan;
    @BindView(R.id.tv_record)
    TextView tvRecord;
    @BindView(R.id.tv_my_record)
    TextView tvMyRecord;
    @BindView(R.id.ll_record)
    LinearLayout llRecord;
    @BindView(R.id.ll_my_record)
    LinearLayout llMyRecord;
    @BindView(R.id.tv_toggles)
    TextView tvToggles;
    @BindView(R.id.ll_toggles)
    LinearLayout llToggles;
    Unbinder unbinder;

    public MainThreeFragment() {
        super(R.layout.fragment_main_three, true);
    }

    private Tooltip messageTooltip;
    private Tooltip bellTooltip;

    /**
     * Builds both badges before loading the unread count, because onMessageEvent writes to both of
     * them.
     */
    private void initTooltips() {
        messageTooltip = new Tooltip(getActivity());
        messageTooltip.attachTo(tvMessage).setGravity(Gravity.TOP | Gravity.START);
        bellTooltip = new Tooltip(getActivity());
        bellTooltip.attachTo(tvBell).setGravity(Gravity.TOP | Gravity.START);
        getPresenter().loadUnreadMsgCount();
    }

    //扫码
    private int scanRequestCode = 111;

    /**
     * The scan result comes back through onActivityResult under scanRequestCode.
     */
    private void openScanner() {
        Intent openCameraIntent = new Intent(getActivity(), CaptureActivity.class);
        startActivityForResult(openCameraIntent, scanRequestCode);
    }

    /**
     * 更新未读消息数角标
     */
    public void onMessageEvent(Object object) {
        // The cast throws for anything other than a Message. A null object passes the cast and is
        // skipped.
        Message message = (Message) object;
        if (message != null) {
            messageTooltip.setCount(message.data.SYS_MSG);
            bellTooltip.setCount(message.data.ACT_MSG);
            // The launcher badge shows the sum of both counts. For example, 3 system plus 2
            // activity messages gives 5.
            ShortcutBadger.applyCount(getContext(), message.data.SYS_MSG + message.data.ACT_MSG);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the scanner request with RESULT_OK are handled. A cancelled scan falls
        // through silently.
        if (requestCode == scanRequestCode && resultCode == Activity.RESULT_OK) {
            if (data == null) return;
            String result = data.getStringExtra("codedContent");
            Log.e("二维码：", result);
            if (result == null) return;
            // The QR content is sorted by substring, and the sign-in marker is tested first.
            // Content holding both markers is treated as a sign-in.
            if (result.contains("doMemberQRSignIn")) {
                Map<String, String> map = NetworkUtils.parseQrCodeParams(result);
                // 提交签到
                if (map == null)
                    AppUtils.showToast("对不起，服务器出错，请稍后再试");
                else getPresenter().signIn(map);
            } else if (result.contains("doMemberQRSignOut")) {
                // 提交签退
                Map<String, String> map = NetworkUtils.parseQrCodeParams(result);
                if (map == null)
                    AppUtils.showToast("对不起，服务器出错，请稍后再试");
                else getPresenter().signOut(map);
            } else ToastUtils.showToast(getContext(), "二维码无效");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The unbinder kept here is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears every bound view field. A second unbind throws IllegalStateException.
        unbinder.unbind();
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainThreeFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainThreeFragment");
        // Reloaded on every resume as well as in initTooltips, so the badges refresh after
        // returning from the message screens.
        getPresenter().loadUnreadMsgCount();

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tooltips must exist before the unread count arrives, so they are created before
        // showContent.
        initTooltips();
        showContent();
    }


    @OnClick({R.id.ll_bell, R.id.ll_message, R.id.ll_my_record, R.id.ll_record, R.id.ll_scan, R.id.ll_toggles})
    public void onViewClicked(View view) {
        Intent intent;
        Bundle b = new Bundle();
        switch (view.getId()) {
            // 公告
            case R.id.ll_bell:
                intent = new Intent(getActivity(), ActivitiesSMSActivity.class);
                startActivity(intent);
                break;
            // 消息
            case R.id.ll_message:
                intent = new Intent(getActivity(), SystemSMSActivity.class);
                startActivity(intent);
                break;
            // 扫码
            case R.id.ll_scan:
                openScanner();
                break;
            // 记录
            case R.id.ll_record:
                intent = new Intent(getActivity(), ActivitiesRecordActivity.class);
                // Both record entries open the same screen. TYPE 1 and TYPE 2 select which list it
                // shows.
                intent.putExtra("TYPE", 1);
                startActivity(intent);
                break;
            // 我的记录
            case R.id.ll_my_record:
                intent = new Intent(getActivity(), ActivitiesRecordActivity.class);
                intent.putExtra("TYPE", 2);
                startActivity(intent);
                break;
            // 活动申报
            case R.id.ll_toggles:
                intent = new Intent(getActivity(), ApplyActiveOrderActivity.class);
                startActivity(intent);
                break;
        }
    }
}
