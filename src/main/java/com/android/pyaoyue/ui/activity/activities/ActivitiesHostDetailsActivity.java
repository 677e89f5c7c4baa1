/*
 * Host-side detail screen for one event, identified by the "activities_id" intent extra. It shows
 * the event and its member list in a single RecyclerView: managersAdapter carries two header views
 * (event details with host and DJ rows, then a member-count row) ahead of the member items.
 * onCreate builds the list, the location helper and both headers, then asks the presenter for the
 * details. The public methods bindActivity, showMembers, showManagers and showSignInPopup put
 * results on screen, and bindActivity in turn requests the staff groups. Location fixes supply the
 * coordinates for sign-in, sign-out and map navigation, and startHotspot exchanges Wi-Fi settings
 * over named broadcasts.
 */
package com.android.pyaoyue.ui.activity.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.android.pyaoyue.R;
import com.android.pyaoyue.modle.bean.Activities;
import com.android.pyaoyue.modle.bean.EnrollActDetailMemberVos;
import com.android.pyaoyue.modle.bean.GroupManager;
import com.android.pyaoyue.modle.bean.SignInAndOut;
import com.android.pyaoyue.presenter.activity.ActivitiesHostPresenter;
import com.android.pyaoyue.service.BroadcastManager;
import com.android.pyaoyue.service.WifiService;
import com.android.pyaoyue.ui.activity.EvaluateActivity;
import com.android.pyaoyue.ui.activity.H5WebViewActivity;
import com.android.pyaoyue.ui.adapter.ActivitiesHostManagersAdapter;
import com.android.pyaoyue.util.MapNavigator;
import com.android.pyaoyue.util.NetworkUtils;
import com.android.pyaoyue.util.WifiHotspotHelper;
import com.android.pyaoyue.geo.LocationHelper;
import com.android.pyaoyue.widget.SignInStatusPopup;
import com.android.pyaoyue.widget.TitleBar;
import com.oblatec.core.base.BaseActivity;
import com.oblatec.core.mvp.BindPresenter;
import com.oblatec.core.util.AppUtils;
import com.oblatec.core.util.Logger;
import com.oblatec.core.util.StringUtils;
import com.oblatec.core.util.image.ImageLoader;
import com.oblatec.core.widget.recycleview.ListDividerDecoration;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The screen's presenter is an ActivitiesHostPresenter, reached through getPresenter(). The class
 * also receives location updates, member status changes from the adapter, and title bar back
 * clicks.
 */
@BindPresenter(presenterClass = ActivitiesHostPresenter.class)
public class ActivitiesHostDetailsActivity extends BaseActivity<ActivitiesHostPresenter>
        implements LocationHelper.LocationCallback, ActivitiesHostManagersAdapter.OnStatusChangeListener, TitleBar.TitleBarListener {
    @BindView(R.id.header)
    MaterialHeader header;
    @BindView(R.id.tv_details_toask)
    TextView tvDetailsToask;
    @BindView(R.id.tv_details_rule)
    TextView tvDetailsRule;
    @BindView(R.id.tv_details_bottom_checkin)
    TextView tvDetailsBottomCheckin;
    @BindView(R.id.tv_details_bottom_start)
    TextView tvDetailsBottomStart;
    @BindView(R.id.tv_details_bottom_finish)
    TextView tvDetailsBottomFinish;
    @BindView(R.id.tv_details_bottom_back)
    TextView tvDetailsBottomBack;
    @BindView(R.id.ll_bottom_checkin)
    LinearLayout llBottomCheckin;
    @BindView(R.id.tv_details_bottom_checkindetails)
    TextView tvDetailsBottomCheckindetails;
    @BindView(R.id.ll_activity_status_opt)
    LinearLayout llActivityStatusOpt;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.x_refresh_view)
    RefreshLayout xRefreshView;


    /**
     * These header views are looked up in initDetailsHeader and stay null until it has run.
     */
    ImageView bannerImage;
    TextView titleText;
    TextView browseText;
    TextView shareText;

    TextView addressText;
    TextView timeIntervalText;
    TextView signUpTimeText;
    LinearLayout addressLayout;

    LinearLayout commonHeaderLayout;
    public LinearLayout managerLayout;
    ImageView hostHeaderImage;
    TextView hostLabelText;
    TextView hostNameText;
    TextView hostStatusText;
    ImageView hostWriteImage;

    ImageView djHeaderImage;
    TextView djLabelText;
    TextView djNameText;
    TextView djStatusText;
    ImageView djWriteImage;

    /**
     * Built in initRecyclerView, which must run before either header init method, because both
     * call addHeaderView on it.
     */
    private ActivitiesHostManagersAdapter managersAdapter;
    /**
     * Both coordinates default to 0.0. A longitude of 0.0 is treated as "no fix yet" by the
     * sign-in and sign-out clicks.
     */
    private double longitude;
    private double latitude;
    private LocationHelper locationHelper;

    TextView userTotalsText;
    /**
     * Read from the intent in onCreate before initRecyclerView, so the adapter receives the id.
     */
    public String activitiesId = null;
    public String statusText = null;
    public Activities activity = null;
    public String status = null;
    /**
     * Holds the latest list handed to showMembers. showSignInPopup passes it to the popup.
     */
    private List<EnrollActDetailMemberVos> memberList = new ArrayList<>();
    List<GroupManager> groupManagers = new ArrayList<>();
    /**
     * Set by the sign-in details button and cleared in showMembers after it has triggered one
     * loadSignInAndOutNum call.
     */
    public boolean loadCheckinDetails = false;
    public boolean autoRefresh = true;
    /**
     * 1 when the start button was pressed last, 2 when the finish button was pressed last.
     */
    public int actionType = 1;


    /**
     * Filled from the UPDATE_WIFI_RESULT broadcast registered in startHotspot.
     */
    public String wifiName;
    public String wifiPassword;
    public View detailsHeaderView;
    public View managerHeaderView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activities_host_details);
        ButterKnife.bind(this);

        TitleBar titleBar = new TitleBar();
        titleBar.setupTitleBar(this, rootView, true, "活动详情", "", false, 0, null, this);

        // This must be read before initRecyclerView, which passes activitiesId to the adapter.
        activitiesId = getIntent().getStringExtra("activities_id");
        initRecyclerView();
        initLocationHelper();
        initDetailsHeader();
        initManagerHeader();
        // The first details load. The pull-to-refresh listener repeats this same call.
        getPresenter().refreshDetails();
    }


    /**
     * Stays empty until the AMapLocation callback supplies a city. The address row refuses to
     * navigate while it is empty.
     */
    String city = "";
    /**
     * Copies of the status flags from the last bindActivity, used only there to choose the bottom
     * buttons.
     */
    String activityStatus;
    String signInStatus;
    String signOutStatus;


    /**
     * Sets up the list and the refresh layout. The adapter is constructed while activity is still
     * null, so it gets the event later through setActivities in bindActivity.
     */
    private void initRecyclerView() {
        rvData.addItemDecoration(new ListDividerDecoration(this, true));
        rvData.setBackgroundColor(getResources().getColor(R.color.new_windowsbg));
        // 设置adapter
        managersAdapter = new ActivitiesHostManagersAdapter(rvData, R.layout.item_details_manager,
                activitiesId, this, activity);
        rvData.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvData.setAdapter(managersAdapter);

        xRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getPresenter().refreshDetails();
            }
        });

        xRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }
        });
        // Load-more is enabled but its listener is empty. showMembers ends every load with
        // finishLoadMoreWithNoMoreData.
        xRefreshView.setEnableLoadMore(true);
        // Replaces the plain adapter set above with the wrapper from getHeaderAndFooterAdapter,
        // the adapter the list keeps. The header views are added to managersAdapter afterwards.
        rvData.setAdapter(managersAdapter.getHeaderAndFooterAdapter());

    }

    /**
     * Builds the row showing "共N人", the member total that showMembers fills in.
     */
    private void initManagerHeader() {
        managerHeaderView = View.inflate(this, R.layout.item_details_manager_header, null);
        userTotalsText = managerHeaderView.findViewById(R.id.tv_usertotals);
        // RecyclerView.LayoutParams with MATCH_PARENT width, because the view was inflated with no
        // parent and so has no layout params of its own.
        managerHeaderView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        managersAdapter.addHeaderView(managerHeaderView);
    }

    /**
     * Inflates the event header and caches its views, including the host and DJ rows that
     * showManagers fills.
     */
    private void initDetailsHeader() {
        detailsHeaderView = View.inflate(this, R.layout.layout_activities_host_details_header, null);
        bannerImage = detailsHeaderView.findViewById(R.id.iv_details_banner);
        titleText = detailsHeaderView.findViewById(R.id.tv_details_title);
        browseText = detailsHeaderView.findViewById(R.id.tv_details_eye);
        shareText = detailsHeaderView.findViewById(R.id.tv_details_share);
        addressText = detailsHeaderView.findViewById(R.id.tv_details_addr);
        addressLayout = detailsHeaderView.findViewById(R.id.ll_activity_common_header_addr);
        timeIntervalText = detailsHeaderView.findViewById(R.id.tv_time_interval);
        signUpTimeText = detailsHeaderView.findViewById(R.id.tv_sign_uptime);
        commonHeaderLayout = detailsHeaderView.findViewById(R.id.ll_activity_common_header);
        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The city only arrives with an AMapLocation fix, so an empty city means there is
                // no usable location yet.
                if (TextUtils.isEmpty(city)) {
                    AppUtils.showToast("定位失败，请重新定位");
                    return;
                }
                // The current position is the start point and the event coordinates are the end
                // point. activity must already be bound by bindActivity, or activity.longitude
                // throws.
                new MapNavigator(ActivitiesHostDetailsActivity.this).navigate("" + longitude, "" + latitude,
                        "开始", "终点", "" + activity.longitude, "" + activity.latitude);
            }
        });

        managerLayout = detailsHeaderView.findViewById(R.id.ll_hostdetail_manager);
        hostHeaderImage = detailsHeaderView.findViewById(R.id.iv_host_header);
        hostLabelText = detailsHeaderView.findViewById(R.id.tv_host);
        hostNameText = detailsHeaderView.findViewById(R.id.tv_host_name);
        hostStatusText = detailsHeaderView.findViewById(R.id.tv_host_status);
        hostWriteImage = detailsHeaderView.findViewById(R.id.iv_host_towrite);
        djHeaderImage = detailsHeaderView.findViewById(R.id.iv_dj_header);
        djLabelText = detailsHeaderView.findViewById(R.id.tv_dj);
        djNameText = detailsHeaderView.findViewById(R.id.tv_dj_name);
        djStatusText = detailsHeaderView.findViewById(R.id.tv_dj_status);
        djWriteImage = detailsHeaderView.findViewById(R.id.iv_dj_towrite);
        detailsHeaderView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        managersAdapter.addHeaderView(detailsHeaderView);
    }

    /**
     * 初始化定位
     */
    private void initLocationHelper() {
        // Location only starts in onResume, and only while this helper is still held.
        locationHelper = new LocationHelper(this);
        locationHelper.setCallback(this);
    }


    @Override
    public void onLocationUpdated(double latitude, double longitude) {
        // The callback passes latitude first. The stored pair is later passed in
        // longitude-then-latitude order.
        this.longitude = longitude;
        this.latitude = latitude;
        // Only the first fix is kept. Dropping the helper stops onResume from restarting it and
        // lets onDestroy skip stopping it.
        locationHelper.stop();
        locationHelper = null;
    }

    @Override
    public void onBillClick() {

    }

    @Override
    public void onClickErrorLoadData(View v) {
        super.onClickErrorLoadData(v);
    }

    @Override
    public void onStatusChanged(int type, EnrollActDetailMemberVos model, String status) {

        // A null status or any value other than "evaluate" or "start" does nothing.
        if (status != null) {
            if (status.equalsIgnoreCase("evaluate")) {
                // 跳到评价界面
                Intent intent = new Intent(mContext, EvaluateActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("activities_id", activitiesId);
                bundle.putSerializable("evaluate_user", model);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            } else if (status.equalsIgnoreCase("start")) {
                // 更新人员状态
                int roadTime = model.roadTime;//路程时间

                // A member whose actStatus is 3 is moved to END, any other value to ING. For
                // example, actStatus 3 with roadTime 20 sends (id, "END", 20).
                if (model.actStatus == 3) {
                    getPresenter().updateMemberStatus(model.id, "END", roadTime);
                } else {
                    getPresenter().updateMemberStatus(model.id, "ING", roadTime);
                }
            }
        }
    }




    @Override
    public void onLocationUpdated(AMapLocation aMapLocation) {
        // Only the city is taken from this callback. The coordinates come from the other
        // onLocationUpdated.
        city = aMapLocation.getCity();
    }

    /**
     * Displays an event: text fields with Chinese fallbacks for null values, the banner, and
     * bottom buttons chosen from status, isSignIn and isSignOut. It ends by requesting the host
     * and DJ data.
     */
    public void bindActivity(Activities act) {
        // A null event leaves the screen unchanged and skips the staff request and hideLoading.
        if (act == null) return;
        // The adapter gets the event here because it was constructed before any event existed.
        managersAdapter.setActivities(act);
        this.activity = act;
        status = activity.status;
        titleText.setText(act.actTitle == null ? "暂无标题" : act.actTitle);
        browseText.setText(act.browseNum + "");
        shareText.setText(act.shareNum + "");
        addressText.setText(act.address == null ? "暂无地址" : act.address);
        timeIntervalText.setText((act.startTime == null ? "暂无开始时间" : act.startTime)
                + "至" + (act.endTime == null ? "暂无结束时间" : act.endTime));
        signUpTimeText.setText(act.endEnrollTime == null ? "无截止时间" : act.endEnrollTime);

        // With no picture URL the banner keeps whatever image the layout gives it.
        if(StringUtils.isNotEmpty(act.picUrl)){
            ImageLoader.loadImage(ActivitiesHostDetailsActivity.this,
                    R.drawable.ic_load_img_default,
                    R.drawable.ic_load_img_default,
                    act.picUrl,
                    bannerImage);
        }

        // status, isSignIn and isSignOut must be non-null, because equalsIgnoreCase is called on
        // each of them below.
        activityStatus = activity.status;
        signInStatus = activity.isSignIn;
        signOutStatus = activity.isSignOut;

        Log.e("tagStatus-->", "status:" + activityStatus + "," + "isSignIn:" + signInStatus + "," + "isSignOut:" + signOutStatus);
        // The blocks run in order and later ones override earlier ones. For isSignIn NO, isSignOut
        // NO and status ACT_END, this block first shows the sign-in button, then the ACT_END block
        // hides all three buttons and shows the back button.
        if (signInStatus.equalsIgnoreCase("NO") && signOutStatus.equalsIgnoreCase("NO")) {
            tvDetailsBottomCheckin.setVisibility(View.VISIBLE);
            tvDetailsBottomStart.setVisibility(View.GONE);
            tvDetailsBottomFinish.setVisibility(View.GONE);
        }

        // Signed in with the event still at ENROLL: only the start button is shown.
        if (signInStatus.equalsIgnoreCase("YES") && signOutStatus.equalsIgnoreCase("NO")
                && activityStatus.equalsIgnoreCase("ENROLL")) {
            tvDetailsBottomCheckin.setVisibility(View.GONE);
            tvDetailsBottomStart.setVisibility(View.VISIBLE);
            tvDetailsBottomFinish.setVisibility(View.GONE);
        }

        // Signed in with the event at ACT_ING: only the finish button is shown.
        if (signInStatus.equalsIgnoreCase("YES") && signOutStatus.equalsIgnoreCase("NO")
                && activityStatus.equalsIgnoreCase("ACT_ING")) {
            tvDetailsBottomCheckin.setVisibility(View.GONE);
            tvDetailsBottomStart.setVisibility(View.GONE);
            tvDetailsBottomFinish.setVisibility(View.VISIBLE);
        }

        //活动已结束
        if (activityStatus.equalsIgnoreCase("ACT_END")) {
            // Once the event has ended, the details button label switches from sign-in to sign-out
            // details.
            tvDetailsBottomCheckindetails.setText("签退情况");
        }

        // The event has ended but this user has not signed out: the three buttons are hidden and
        // the sign-out button is shown.
        if (signOutStatus.equalsIgnoreCase("NO") && activityStatus.equalsIgnoreCase("ACT_END")) {
            tvDetailsBottomCheckin.setVisibility(View.GONE);
            tvDetailsBottomStart.setVisibility(View.GONE);
            tvDetailsBottomFinish.setVisibility(View.GONE);
            llActivityStatusOpt.setVisibility(View.VISIBLE);
            tvDetailsBottomBack.setVisibility(View.VISIBLE);

            tvDetailsBottomFinish.setBackgroundColor(getResources().getColor(R.color.grey));
            tvDetailsBottomFinish.setText("已结束");
        }

        //已签退
        if (signOutStatus.equalsIgnoreCase("YES") && signOutStatus.equalsIgnoreCase("YES")) {
            // Signed out: the sign-out button stays visible but becomes a disabled, green "已结束"
            // label.
            tvDetailsBottomCheckin.setVisibility(View.GONE);
            tvDetailsBottomStart.setVisibility(View.GONE);
            tvDetailsBottomFinish.setVisibility(View.GONE);
            llActivityStatusOpt.setVisibility(View.VISIBLE);
            tvDetailsBottomBack.setVisibility(View.VISIBLE);
            tvDetailsBottomBack.setText("已结束");
            tvDetailsBottomBack.setBackgroundColor(Color.parseColor("#25CE90"));

            // A zero-length alpha animation with fillAfter keeps the button at 60% opacity as its
            // disabled look.
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.6f, 0.6f);
            alphaAnimation.setDuration(0);
            alphaAnimation.setFillAfter(true);
            tvDetailsBottomBack.startAnimation(alphaAnimation);
            tvDetailsBottomBack.setEnabled(false);
        }


        // 加载主持人及DJ数据
        getPresenter().loadStaffGroups();

        // Loading is hidden here even though the staff request above may still be running.
        hideLoading();
    }

    /**
     * Kept so that onKeyDown can close the popup on back.
     */
    SignInStatusPopup signInPopup;

    /**
     * Each call makes a new popup, anchored to the bottom-left of the root layout and filled with
     * the current memberList.
     */
    public void showSignInPopup(SignInAndOut data) {
        signInPopup = new SignInStatusPopup(this, activitiesId, data, activity);
        View parent = findViewById(R.id.rl_host_details);
        signInPopup.showAtLocation(parent, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
        // Resets window alpha to 1.0 when the popup closes.
        signInPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        signInPopup.showMembers(memberList);
    }


    /**
     * Replaces the stored member list, updates the total, and hands the adapter a copy of the
     * list. Every path ends by stopping the refresh and load-more indicators.
     */
    public void showMembers(List<EnrollActDetailMemberVos> signUpMembers) {
        // This clears the previously stored list object before the new reference replaces it.
        if (memberList != null) {
            memberList.clear();//清空存着的已报名用户列表 数据
        }
        this.memberList = signUpMembers;

        // True only after the sign-in details button was pressed, so the counts are fetched once
        // per press and not on every member refresh.
        if (loadCheckinDetails) {
            getPresenter().loadSignInAndOutNum();
            loadCheckinDetails = false;
        }

        // A null list shows a total of 0 and leaves the adapter data untouched.
        if (signUpMembers == null) {
            userTotalsText.setText("共0人");
            hideLoading();//暂无签到人员列表
        } else {
            // For example, 3 members shows "共3人".
            userTotalsText.setText("共" + signUpMembers.size() + "人");

            // The adapter gets its own list, so later changes to signUpMembers, or the clear above
            // on a future call, do not reach it.
            List<EnrollActDetailMemberVos> members = new ArrayList<>();
            members.addAll(signUpMembers);

            if (members.size() > 0) {//已签到人员列表
                managersAdapter.setData(members);//设置签到人员 数据
                if (AppUtils.isListEmpty(members)) {
                    hideLoading();
                    getXRefreshView().finishLoadMoreWithNoMoreData();
                } else {
                    hideLoading();
                }
                getXRefreshView().finishRefresh();
                getXRefreshView().finishLoadMore();
                getXRefreshView().setNoMoreData(true);
            } else {
                hideLoading();
            }
        }

        // Runs on every path, so the pull-to-refresh spinner always stops and further loads are
        // reported as finished.
        getXRefreshView().finishLoadMoreWithNoMoreData();
        getXRefreshView().finishRefresh();
        getXRefreshView().finishLoadMore();
    }

    public RefreshLayout getXRefreshView() {
        return xRefreshView;
    }

    /**
     * 显示主持人及DJ数据
     */
    public void showManagers(List<GroupManager> managers) {
        // Fills the host and DJ rows from staffType COMPERE or DJ. Other types are ignored, and if
        // a type appears twice the later entry overwrites the row.
        this.groupManagers = managers;
        if (groupManagers != null && groupManagers.size() > 0) {//有主持人信息
            for (int i = 0; i < groupManagers.size(); i++) {
                GroupManager manager = groupManagers.get(i);
                if (manager.staffType.equalsIgnoreCase("COMPERE")) {//主持人
                    ImageLoader.loadRoundedImage(mContext, R.mipmap.default_header, R.mipmap.default_header, manager.headUrl, hostHeaderImage);
                    hostLabelText.setText("会议主持人");
                    hostNameText.setText(manager.nickname == null ? "未知" : manager.nickname);
                    // With no bound event, or before it ends, the row shows sign-in state. After
                    // ACT_END it shows sign-out state: NO_SIGN_OUT, NORMAL or LEAVE_EARLY,
                    // anything else "未知".
                    if (activity != null && activity.status.equalsIgnoreCase("ACT_END")) {//签退
                        if (manager.outStatus.equalsIgnoreCase("NO_SIGN_OUT")) {
                            hostStatusText.setText("未签退");
                        } else if (manager.outStatus.equalsIgnoreCase("NORMAL")) {
                            hostStatusText.setText("正常签退");
                            hostStatusText.setTextColor(Color.parseColor("#25CE90"));
                        } else if (manager.outStatus.equalsIgnoreCase("LEAVE_EARLY")) {
                            hostStatusText.setText("早退");
                        } else {
                            hostStatusText.setText("未知");
                        }
                    } else {//未结束时，显示签到情况
                        // inStatus must be non-null. YES shows green "已签到", NO shows "未签到", any
                        // other value shows "未知".
                        if (manager.inStatus.equalsIgnoreCase("YES")) {//已签到
                            hostStatusText.setText("已签到");
                            hostStatusText.setTextColor(Color.parseColor("#25CE90"));
                        } else {
                            if (manager.inStatus.equalsIgnoreCase("NO")) {
                                hostStatusText.setText("未签到");//未签到
                            } else {
                                hostStatusText.setText("未知");
                            }
                        }
                    }
                    // The evaluate icon is hidden, but its click listener is still attached with a
                    // copy of the manager's id, avatar and nickname.
                    hostWriteImage.setVisibility(View.GONE);
                    hostWriteImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EnrollActDetailMemberVos memberVos = new EnrollActDetailMemberVos();
                            memberVos.id = manager.id;
                            memberVos.headUrl = manager.headUrl;
                            memberVos.nickname = manager.nickname;
                            Intent intent = new Intent(mContext, EvaluateActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("activities_id", activitiesId);
                            bundle.putString("user_auth", "host");//判断评价主持人
                            bundle.putSerializable("evaluate_user", memberVos);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    });
                } else if (manager.staffType.equalsIgnoreCase("DJ")) {//DJ
                    ImageLoader.loadRoundedImage(mContext, R.mipmap.default_header, R.mipmap.default_header, manager.headUrl, djHeaderImage);
                    djLabelText.setText("会议DJ");
                    djNameText.setText(manager.nickname == null ? "未知" : manager.nickname);
                    if (activity != null && activity.status.equalsIgnoreCase("ACT_END")) {//签退
                        if (manager.outStatus.equalsIgnoreCase("NO_SIGN_OUT")) {
                            djStatusText.setText("未签退");
                        } else if (manager.outStatus.equalsIgnoreCase("NORMAL")) {
                            djStatusText.setText("正常签退");
                            djStatusText.setTextColor(Color.parseColor("#25CE90"));
                        } else if (manager.outStatus.equalsIgnoreCase("LEAVE_EARLY")) {
                            djStatusText.setText("早退");
                        } else {
                            djStatusText.setText("未知");
                        }
                    } else {//未结束时，显示签到情况
                        if (manager.inStatus.equalsIgnoreCase("YES")) {//已签到
                            djStatusText.setText("已签到");
                            djStatusText.setTextColor(Color.parseColor("#25CE90"));
                        } else {
                            if (manager.inStatus.equalsIgnoreCase("NO")) {
                                djStatusText.setText("未签到");//未签到
                            } else {
                                djStatusText.setText("未知");
                            }
                        }
                    }
                    // The DJ evaluate intent carries no "user_auth" extra, unlike the host one.
                    djWriteImage.setVisibility(View.GONE);
                    djWriteImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EnrollActDetailMemberVos memberVos = new EnrollActDetailMemberVos();
                            memberVos.id = manager.id;
                            memberVos.headUrl = manager.headUrl;
                            memberVos.nickname = manager.nickname;
                            Intent intent = new Intent(mContext, EvaluateActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("activities_id", activitiesId);
                            bundle.putSerializable("evaluate_user", memberVos);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    });
                }
            }
        }
    }

    /**
     * ButterKnife routes clicks from these seven views here, and the view id picks the action.
     */
    @OnClick({R.id.tv_details_toask, R.id.tv_details_rule, R.id.tv_details_bottom_checkin,
            R.id.tv_details_bottom_start, R.id.tv_details_bottom_finish, R.id.tv_details_bottom_back,
            R.id.tv_details_bottom_checkindetails})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_details_toask:
                // Dials the event creator's phone, or a fixed number while no event is bound.
                NetworkUtils.dialPhone(this, activity == null ? "01234567890" : activity.createrPhone);
                break;
            case R.id.tv_details_rule:
                // Opens the rules page through H5WebViewActivity with type 1 and empty strings.
                H5WebViewActivity.Launcher.start(this, 1, "", "");
                break;
            // Sign-in is blocked until the first fix has set longitude. The final argument 0 marks
            // sign-in, and the back button sends 1 for sign-out.
            case R.id.tv_details_bottom_checkin:
                // 签到
                if (longitude == 0.0) {
                    AppUtils.showToast("定位失败");
                    return;
                }
                getPresenter().signWithServerTime("" + longitude, "" + latitude, 0);
                break;
            case R.id.tv_details_bottom_start:
                //开始活动，修改活动状态
                actionType = 1;
                // actionType records which toggle was requested, 1 for start.
                getPresenter().toggleActivity("ACT_ING");
                break;
            case R.id.tv_details_bottom_finish:
                //结束活动，修改活动状态
                actionType = 2;
                Logger.logError("1，结束会议");
                // actionType is set to 2 before the end request is sent.
                getPresenter().toggleActivity("ACT_END");
                break;
            // Sign-out uses the same location check as sign-in.
            case R.id.tv_details_bottom_back:
                //签退
                if (longitude == 0.0) {
                    AppUtils.showToast("定位失败");
                    return;
                }
                getPresenter().signWithServerTime("" + longitude, "" + latitude, 1);
                break;
            case R.id.tv_details_bottom_checkindetails:
                //签到情况
                loadCheckinDetails = true;
                // The flag set first makes the next showMembers call also request the sign-in and
                // sign-out counts.
                getPresenter().loadCompereJoinMembers();
                break;
        }
    }

    @Override
    public void back(View v) {
        finish();
    }

    /**
     * Requests a hotspot using the event's Wi-Fi name. activity must already be bound, since
     * activity.wifiName is read.
     */
    public void startHotspot() {
        AppUtils.showToast("正在开启热点...");
        // The request is sent only when the write-settings check passes.
        if (WifiHotspotHelper.INSTANCE.checkWriteSettingsPermission(this)) {//有权限
            Logger.logError("检查权限");
            Map<String, String> map = new HashMap<>();
            map.put(WifiService.Companion.getSsidExtraKey(), activity.wifiName);
            map.put(WifiService.Companion.getPasswordExtraKey(), "123456789");
            // The result receiver is registered before the request broadcast is sent, so a quick
            // reply is not missed. The returned SSID and password are stored and passed to
            // updateWifi. It replaces (and unregisters) a receiver of an earlier start, so each result
            // is taken once; it is released at destroy.
            BroadcastManager.getInstance(this).registerReceiver("UPDATE_WIFI_RESULT", new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    wifiName = intent.getStringExtra(WifiService.Companion.getSsidExtraKey());
                    wifiPassword = intent.getStringExtra(WifiService.Companion.getPasswordExtraKey());
                    getPresenter().updateWifi(wifiName, wifiPassword);
                }
            });
            BroadcastManager.getInstance(this).sendBroadcast("UPDATE_WIFI_STATUS", map);
        } else {//没有权限
            // Without the permission no broadcast is sent, and this method does not retry
            // afterwards.
            requestPermission();
        }
    }


    @Override
    protected void onDestroy() {
        // Releases what the screen started: adapter timers, the location helper if no fix arrived,
        // the hotspot and the Wi-Fi result receiver.
        super.onDestroy();

        if (managersAdapter != null) {
            managersAdapter.cancelAllTimers();
        }
        // The helper is null once a fix has arrived, because onLocationUpdated has already stopped
        // and dropped it.
        if (locationHelper != null) {
            locationHelper.stop();
        }

        WifiHotspotHelper.INSTANCE.stopHotspot(this);
        // Uses the same key that startHotspot registered under.
        BroadcastManager.getInstance(this).unregisterReceiver("UPDATE_WIFI_RESULT");
    }

    /**
     * 监听手机退出键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("按下了back键   onKeyDown()");
            // Back first closes an open sign-in popup. Because super is skipped, the default back
            // handling does not run and the screen stays open.
            if (signInPopup != null && signInPopup.isShowing()) {
                signInPopup.dismiss();
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Umeng analytics session tracking, paired with onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The helper is null once a fix has arrived, so location restarts only while no fix has
        // been received.
        if (locationHelper != null) {
            locationHelper.start();
        }
    }
}
