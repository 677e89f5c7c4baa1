/*
 * Shows the activity's responsible group: a fixed illustrated explanation of the host and DJ
 * roles, then the current host and DJ. The presenter loads those managers and hands them back
 * through bindManagers. The activity id comes from the launching intent under "activities_id".
 * Tapping an apply button asks the presenter to enroll the user as DJ or host, using the same role
 * tokens that bindManagers matches. A role's apply button is hidden once a manager for that role
 * is bound.
 */
package com.android.pyaoyue.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.pyaoyue.R;
import com.android.pyaoyue.modle.bean.GroupManager;
import com.android.pyaoyue.presenter.activity.ActiveResponGroupPresenter;
import com.android.pyaoyue.widget.TitleBar;
import com.oblatec.core.activity.BaseActivity;
import com.oblatec.core.mvp.BindPresenter;
import com.oblatec.core.util.image.ImageLoader;
import com.oblatec.core.widget.stateview.ICQStatedButton;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动负责小组
 */
@BindPresenter(presenterClass = ActiveResponGroupPresenter.class)
public class ActiveResponGroupActivity extends BaseActivity<ActiveResponGroupPresenter> implements TitleBar.TitleBarListener {
    @BindView(R.id.iv_header_compere)
    ImageView ivHeaderCompere;
    @BindView(R.id.tv_role)
    TextView tvRole;
    @BindView(R.id.tvhostStatus)
    TextView tvhostStatus;
    @BindView(R.id.sbtnHost)
    ICQStatedButton sbtnHost;
    @BindView(R.id.iv_header_dj)
    ImageView ivHeaderDj;
    @BindView(R.id.tv_dj)
    TextView tvDj;
    @BindView(R.id.tvdjStatus)
    TextView tvdjStatus;
    @BindView(R.id.sbtnDj)
    ICQStatedButton sbtnDj;
    @BindView(R.id.tvHostDjRespone)
    TextView tvHostDjRespone;
    /**
     * Null until onCreate reads the intent, and stays null if that extra is absent.
     */
    public String activitiesId = null;
    /**
     * Replaced wholesale by bindManagers, possibly with null.
     */
    List<GroupManager> groupManagers = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_respon_groups);
        ButterKnife.bind(this);
        new TitleBar().setupTitleBar(this, titleView, true, "活动负责小组", "", false, 0, null, this);
        initView();
        initIntroText();
        // Read before loadGroupCompare is called, so the field is already set whenever that load
        // runs.
        activitiesId = getIntent().getStringExtra("activities_id");
        getPresenter().loadGroupCompare();
    }

    private void initIntroText() {
        // 图片标签的 src 为资源 id
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            // Html.fromHtml calls this once per img tag; each src must be a decimal resource id,
            // otherwise parseInt throws.
            public Drawable getDrawable(String source) {
                int id = Integer.parseInt(source);
                Drawable drawable = getResources().getDrawable(id);
                // A drawable without bounds has zero size and would not appear in the text, so its
                // intrinsic size is used.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                return drawable;
            }
        };
        // &#8195; is an em space that indents the numbered lines under each heading.
        tvHostDjRespone.setText(Html.fromHtml("<img src=\"2131623992\"/>" +
                "主持人：<br>" +
                "&#8195;1、主持现场讲话顺序和步骤<br>&#8195;2、管理签到和签退<br>&#8195;3、只要做5次主持人送30天的会员资格<br>&#8195;4、主持人可以上报用户违规情况（拖延讲话时间等）" +
                "<p><img src=\"2131623992\"/>DJ：维护现场设备" +
                "<p><img src=\"2131623992\"/>VIP会员和非会员都能申请成为DJ、主持人<br>" +
                "&#8195;第二次申请主持人必须先做过一次DJ才允许再次申请主持人<p>", imageGetter, null));
    }

    /**
     * Touches only the views of roles present in the list; null or empty leaves the screen as it
     * was. For example, one entry with staffType "dj", nickname null and inStatus "yes" sets the
     * DJ name to the unknown text and the DJ status to signed in. It also hides the DJ apply
     * button and leaves the host row untouched.
     */
    public void bindManagers(List<GroupManager> groupManagers) {
        this.groupManagers = groupManagers;
        if (this.groupManagers != null && this.groupManagers.size() > 0) {
            for (int index = 0; index < this.groupManagers.size(); index++) {
                GroupManager item = this.groupManagers.get(index);
                // Roles match case-insensitively and other staff types are skipped; if two entries
                // share a role, the later entry's values remain.
                if(item.staffType.equalsIgnoreCase("COMPERE")){
                    ImageLoader.loadRoundedImage(context, R.mipmap.default_header, R.mipmap.default_header, item.headUrl, ivHeaderCompere);
                    tvRole.setText(item.nickname==null?"未知":item.nickname);
                    if(null ==item.inStatus){
                        tvhostStatus.setText("未知");
                    }else if(item.inStatus.equalsIgnoreCase("YES")){
                        tvhostStatus.setText("已签到");
                    }else if(item.inStatus.equalsIgnoreCase("NO")){
                        tvhostStatus.setText("未签到");
                    }
                    // Hiding the button once a host is bound leaves the host apply button only
                    // while no host is listed.
                    sbtnHost.setVisibility(View.GONE);
                }else if(item.staffType.equalsIgnoreCase("DJ")){
                    ImageLoader.loadRoundedImage(context, R.mipmap.default_header, R.mipmap.default_header, item.headUrl, ivHeaderDj);
                    tvDj.setText(item.nickname==null?"未知":item.nickname);
                    if(null ==item.inStatus){
                        tvdjStatus.setText("未知");
                    }else if(item.inStatus.equalsIgnoreCase("YES")){
                        tvdjStatus.setText("已签到");
                    }else if(item.inStatus.equalsIgnoreCase("NO")){
                        tvdjStatus.setText("未签到");
                    }
                    // Same rule as for the host: the DJ apply button stays visible only while no
                    // DJ is bound.
                    sbtnDj.setVisibility(View.GONE);
                }
            }
        }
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


    @OnClick({R.id.sbtnDj,R.id.sbtnHost})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sbtnDj:
                // These role tokens match the staffType values bindManagers recognizes.
                getPresenter().applyEnroll("DJ");
                break;
            case R.id.sbtnHost:
                getPresenter().applyEnroll("COMPERE");
                break;

        }
    }
}
