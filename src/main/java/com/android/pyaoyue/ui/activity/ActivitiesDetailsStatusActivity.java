/*
 * Shows one event's details to an ordinary participant and lets them enroll, sign in or out,
 * share, apply as host or DJ, and navigate to the venue. onCreate builds the adapter, then
 * attaches four header views to it (host, no-mind, middle, registered) and asks the presenter for
 * the event and its member list. The presenter answers through showActivity, showActivityStatus,
 * showGroupManagers, setEnrollMembers and shareMessageLink, which fill the headers and bottom
 * buttons. Those callbacks write into views created by the init methods, so every init must run
 * before the first refresh returns. Status strings cached by showActivityStatus are read later by
 * updateEnrollButton.
 */
package com.android.pyaoyue.ui.activity;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.android.pyaoyue.R;
import com.android.pyaoyue.geo.LocationHelper;
import com.android.pyaoyue.modle.AccountModel;
import com.android.pyaoyue.modle.bean.Account;
import com.android.pyaoyue.modle.bean.Activities;
import com.android.pyaoyue.modle.bean.EnrollActDetailMemberVos;
import com.android.pyaoyue.modle.bean.GroupManager;
import com.android.pyaoyue.modle.bean.MessageSMS;
import com.android.pyaoyue.presenter.ActivityDetailsPresenter;
import com.android.pyaoyue.ui.activity.activities.ActivitiesHostDetailsActivity;
import com.android.pyaoyue.ui.adapter.RegisteredMemberAdapter;
import com.android.pyaoyue.util.MapNavigator;
import com.android.pyaoyue.util.NetworkUtils;
import com.android.pyaoyue.widget.FormDialog;
import com.android.pyaoyue.widget.TitleBar;
import com.android.pyaoyue.zxinglibrary.android.CaptureActivity;
import com.oblatec.core.base.BaseActivity;
import com.oblatec.core.mvp.BindPresenter;
import com.oblatec.core.util.AppUtils;
import com.oblatec.core.util.Logger;
import com.oblatec.core.util.StringUtils;
import com.oblatec.core.util.image.ImageLoader;
import com.oblatec.core.widget.recycleview.ListDividerDecoration;
import com.oblatec.core.widget.stateview.ICQStatedButton;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

@BindPresenter(presenterClass = ActivityDetailsPresenter.class)
public class ActivitiesDetailsStatusActivity extends BaseActivity<ActivityDetailsPresenter>
    implements LocationHelper.LocationCallback, TitleBar.TitleBarListener {
  /**
   * Event id read from the "activities_id" intent extra; it is forwarded to the group, evaluation
   * and member screens.
   */
  public String activitiesId = null;
  public String shareLink = null;
  /**
   * Null until the first non-null showActivity; the share board, address click, sign buttons and
   * group-manager rendering all read it afterwards.
   */
  public Activities activities = null;
  /**
   * Cached share payload; while null, every share button asks the presenter first, and once
   * shareMessageLink stores it later clicks open the share board directly.
   */
  MessageSMS shareMessage = null;

  private List<EnrollActDetailMemberVos> enrollMembers = new ArrayList<EnrollActDetailMemberVos>();
  List<GroupManager> groupManagers = new ArrayList<GroupManager>();

  @BindView(R.id.header) MaterialHeader header;
  @BindView(R.id.ll_bottom) LinearLayout llBottom;
  @BindView(R.id.rv_data) RecyclerView rvData;
  @BindView(R.id.tv_details_blue) TextView tvDetailsBlue;
  @BindView(R.id.tv_details_gray) TextView tvDetailsGray;
  @BindView(R.id.tv_details_rule) TextView tvDetailsRule;
  @BindView(R.id.tv_details_signin) TextView tvDetailsSignin;
  @BindView(R.id.tv_details_signout) TextView tvDetailsSignout;
  @BindView(R.id.tv_details_toask) TextView tvDetailsToask;

  @BindView(R.id.xrefreshview) RefreshLayout xRefreshView;

  /**
   * The four header views are kept as fields so presenter callbacks can reach their children after
   * onCreate.
   */
  public View noMindHeader;
  public View middleUserHeader;
  public View registeredHeader;
  public View hostHeader;

  public LinearLayout llHostManager;
  LinearLayout llHeaderCommon;
  ImageView ivBanner;

  TextView tvHost;
  TextView tvHostName;
  TextView tvHostStatus;
  TextView tvDj;
  TextView tvDjName;
  TextView tvDjStatus;
  TextView tvTitle;
  TextView tvBrowseNum;
  TextView tvShareNum;
  TextView tvAddress;
  TextView tvNoMindTopR;
  TextView tvTimeInterval;
  TextView tvSignUpTime;
  TextView tvTotalP;
  TextView tvMTotalP;

  ImageView ivHostHeader;
  ImageView ivHostToWrite;
  ImageView ivDjHeader;
  ImageView ivDjToWrite;

  RelativeLayout rlHuiyiStart;
  ICQStatedButton sbtnHuiyiStart;
  RelativeLayout rlDjStart;
  ICQStatedButton sbtnDjStart;

  private RegisteredMemberAdapter adapter;
  private LocationHelper locationHelper;
  /**
   * Device coordinates from the location callback; they stay 0 until the first update and are used
   * as the navigation start point.
   */
  private double latitude;
  private double longitude;
  private boolean autoSignIn;
  private boolean autoSignOut;

  LinearLayout llNoMindHeader;
  LinearLayout llMiddleNoTime;
  LinearLayout llRhv;
  LinearLayout llShareUser1;
  LinearLayout llRegisteredHeader;
  LinearLayout llNotVipMember;
  LinearLayout llNotVip;
  LinearLayout llShareUser;
  LinearLayout llRhvMyMember;

  FormDialog confirmDialog;
  private UMShareListener shareListener;
  /**
   * Cached as "YES" or "NO" by showActivityStatus, which derives it from two fields of the event.
   */
  String isVip;
  String enrollStatus;
  String activityStatus;
  /**
   * Set by showActivityStatus before it calls updateEnrollButton, which reads it to pick the
   * sign-in label.
   */
  String isSignIn;
  String isSignOut;

  RelativeLayout rlNotVipMember;
  RelativeLayout rlRhvMember;
  ICQStatedButton sbtnToLoadShow;
  ICQStatedButton sbtnToContinue;
  ICQStatedButton sbtnMiddleShare;
  TextView tvSharePe;
  TextView tvShowMu;
  TextView tvShareMsg;
  TextView tvOpenVip;
  TextView tvToShowMore;

  TextView tvRhvShareP;
  TextView tvRhvShowM;
  TextView tvRhvShareMsg;

  TextView tvMiddleShareP;
  TextView tvMiddleShowM;
  TextView tvMiddleShareMsg;
  TextView tvShowMore;

  /**
   * Stores how many times the enrollment notice has been shown, keyed per account as "<account
   * id>:msg" in the "pyaoyue" preferences. commit writes synchronously, so the next
   * getSavedMsgCount sees the new value at once. The account must be non-null here because its id
   * is read without a check.
   */
  private void saveMsgCount(int msgCount) {
    Account account = AccountModel.getInstance().getAccount();

    SharedPreferences mySharedPreferences =
        context.getSharedPreferences("pyaoyue", Activity.MODE_PRIVATE);
    SharedPreferences.Editor editor = mySharedPreferences.edit();
    editor.putInt(account.id + ":msg", msgCount);
    editor.commit();
  }

  /**
   * Sets the bottom enroll and sign-in buttons from the event status and the user's enrollment,
   * and is called by showActivityStatus after it caches isSignIn.
   */
  private void updateEnrollButton(Activities activities) {
    if (activities == null) return;
    String status = activities.status;
    String isEnroll = activities.isEnroll;

    // Both buttons are hidden first, so any status other than ENROLL or ACT_ING, or ACT_ING
    // without an enrollment field, leaves them hidden.
    tvDetailsGray.setVisibility(GONE);
    tvDetailsSignin.setVisibility(GONE);
    if (status != null && status.equalsIgnoreCase("ENROLL")) {

      // In the ENROLL state an isEnroll of "YES" gives the cancel label on the enrolled colour and
      // "NO" gives the join label. Any other non-null value shows the button with whatever text it
      // already had.
      if (isEnroll == null) tvDetailsGray.setVisibility(GONE);
      else {
        tvDetailsGray.setVisibility(VISIBLE);
        if (isEnroll.equalsIgnoreCase("YES")) {
          tvDetailsGray.setBackgroundResource(R.color.status_isenroll);
          tvDetailsGray.setText("取消报名");
        } else if (isEnroll.equalsIgnoreCase("NO")) {
          tvDetailsGray.setBackgroundResource(R.color.status_noenroll);
          tvDetailsGray.setText("我要报名");
        }
      }
    } else if (status != null && status.equalsIgnoreCase("ACT_ING") && isEnroll != null) {
      if (isEnroll.equalsIgnoreCase("NO")) {
        tvDetailsGray.setVisibility(VISIBLE);
      } else {
        tvDetailsGray.setVisibility(GONE);
        tvDetailsSignin.setVisibility(VISIBLE);
        if (isSignIn != null && isSignIn.equalsIgnoreCase("YES"))
          this.updateSignInButton(1);
        else this.updateSignInButton(0);
      }
    }
  }

  /**
   * Stores the coordinates reported by LocationHelper; the address click reads them as the route's
   * start point.
   */
  @Override
  public void onLocationUpdated(double latitude, double longitude) {
    this.latitude = latitude;
    this.longitude = longitude;
  }

  /**
   * A signStatus of 1 shows the signed-in label and disables the button; every other value
   * restores the enabled sign-in label.
   */
  public void updateSignInButton(int signStatus) {
    if (signStatus == 1) {
      tvDetailsSignin.setText("已签到");
      tvDetailsSignin.setEnabled(false);
    } else {
      tvDetailsSignin.setText("签到");
      tvDetailsSignin.setEnabled(true);
    }
  }

  /**
   * The helper is only built here; onResume starts it and onDestroy stops it, so updates arrive
   * only while the screen has been resumed.
   */
  private void initLocationHelper() {
    locationHelper = new LocationHelper(this);
    locationHelper.setCallback(this);
  }

  /**
   * Request code that onActivityResult matches to recognise results from the QR scanner.
   */
  private int scanRequestCode = 111;

  /**
   * Opens the QR scanner; its result is handled in onActivityResult under scanRequestCode.
   */
  private void startScan() {
    Intent intent = new Intent(this, CaptureActivity.class);
    startActivityForResult(intent, scanRequestCode);
  }

  /**
   * Builds the end moment by taking the first ten characters of startTime (its yyyy-MM-dd part)
   * and appending endTime, then parsing the result with the full date-time pattern. startTime must
   * be non-null and at least ten characters long, or substring throws. If the combined text does
   * not fit the pattern, 0 is returned.
   */
  private long getActivityEndTimestamp() {
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    String start = activities.startTime.substring(0, 10) + activities.endTime;
    Logger.logError("开始：" + start);
    try {
      Date date = dateFormat.parse(start);
      Logger.logError("时间戳：" + date.getTime());
      return date.getTime();
    } catch (ParseException e) {
      return 0;
    }
  }

  /**
   * Asks the presenter to reload both the event and its member list; used after the enrollment
   * state changes locally.
   */
  private void refreshPage() {
    getPresenter().refreshActivity();
    getPresenter().refreshMemberList();
  }

  /**
   * The adapter is built while activities is still null; showActivity passes the event to it later
   * through setActivities.
   */
  private void initRecyclerView() {
    rvData.addItemDecoration(new ListDividerDecoration(this, true));
    rvData.setBackgroundColor(getResources().getColor(R.color.new_windowsbg));

    adapter = new RegisteredMemberAdapter(rvData, false, activities);

    rvData.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    rvData.setAdapter(adapter);
    /* 设置刷新属性 */
    xRefreshView.setOnRefreshListener(
        new OnRefreshListener() {
          @Override
          public void onRefresh(RefreshLayout refreshlayout) {
            /* 触发刷新 */
            getPresenter().refreshActivity();
            getPresenter().refreshMemberList();
          }
        });
    /* 设置上拉刷新事件监听 */
    xRefreshView.setOnLoadMoreListener(
        new OnLoadMoreListener() {
          @Override
          public void onLoadMore(RefreshLayout refreshLayout) {}
        });
    xRefreshView.setEnableLoadMore(true);

    // This call replaces the plain adapter set above with the wrapper that draws the header views,
    // so the wrapper is what the list finally shows.
    rvData.setAdapter(adapter.getHeaderAndFooterAdapter());
    /* 初始化默认对话框 */
    confirmDialog =
        new FormDialog(
                this,
                R.layout.layout_dialog_confirm,
                new int[] {R.id.dialog_cancel, R.id.dialog_sure})
            .setMessage("当您成为主持人后，就不能路演了哦！")
            .setTitle("提示");

    confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable()); // 无边框
    confirmDialog.setOnButtonClickListener(
        new FormDialog.OnButtonClickListener() {
          @Override
          public void onButtonClick(FormDialog dialog, View view) {
            switch (view.getId()) {
              case R.id.dialog_sure:
                getPresenter().joinActivity();
                break;
              case R.id.dialog_cancel:
                break;
            }
            confirmDialog.dismiss();
          }
        });
  }

  /**
   * Inflates the header holding the enrollment count and the monthly count, both of which
   * showActivity fills in.
   */
  private void initRegisteredHeader() {
    registeredHeader = View.inflate(this, R.layout.layout_activities_details_registered_header, null);
    llRegisteredHeader =
        registeredHeader.findViewById(R.id.ll_activities_details_registered_header);
    tvTotalP = registeredHeader.findViewById(R.id.tv_details_totalp);
    tvMTotalP = registeredHeader.findViewById(R.id.tv_details_mtotalp);

    registeredHeader.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));

    adapter.addHeaderView(registeredHeader);
  }

  /**
   * Inflates the no-mind header; its top-right text opens ActiveResponGroupActivity for the
   * current event id.
   */
  private void initNoMindHeader() {
    noMindHeader = View.inflate(this, R.layout.layout_activities_details_nomindmsg, null);
    llNoMindHeader = noMindHeader.findViewById(R.id.ll_activities_details_nomindmsg);
    tvNoMindTopR = noMindHeader.findViewById(R.id.tv_details_topr);

    noMindHeader.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
    tvNoMindTopR.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent intent = new Intent(context, ActiveResponGroupActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("activities_id", activitiesId);
            intent.putExtras(bundle);
            context.startActivity(intent);
          }
        });
    adapter.addHeaderView(noMindHeader);
  }

  /**
   * Inflates the host header that holds the banner, title, counts, address, time texts and the
   * host and DJ slots, and wires the apply and navigation clicks.
   */
  private void initHostHeader() {
    hostHeader = View.inflate(this, R.layout.layout_activities_host_details_header, null);

    rlHuiyiStart = hostHeader.findViewById(R.id.rl_huiyi_start);
    sbtnHuiyiStart = hostHeader.findViewById(R.id.sbtn_huiyi_start);
    // Applies the current user as host; the presenter receives the staff type "COMPERE", the same
    // value showGroupManagers matches.
    sbtnHuiyiStart.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            getPresenter().applyForActivity("COMPERE");
          }
        });

    rlDjStart = hostHeader.findViewById(R.id.rl_dj_start);
    sbtnDjStart = hostHeader.findViewById(R.id.sbtn_dj_start);
    // Applies the current user as DJ with staff type "DJ".
    sbtnDjStart.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            getPresenter().applyForActivity("DJ");
          }
        });

    ivBanner = hostHeader.findViewById(R.id.iv_details_banner);

    tvTitle = hostHeader.findViewById(R.id.tv_details_title);
    tvBrowseNum = hostHeader.findViewById(R.id.tv_details_eye);
    tvShareNum = hostHeader.findViewById(R.id.tv_details_share);
    tvAddress = hostHeader.findViewById(R.id.tv_details_addr);
    llAddress = hostHeader.findViewById(R.id.ll_activity_common_header_addr);

    tvTimeInterval = hostHeader.findViewById(R.id.tv_time_interval);
    tvSignUpTime = hostHeader.findViewById(R.id.tv_sign_uptime);

    llHeaderCommon = hostHeader.findViewById(R.id.ll_activity_common_header);

    // Navigation needs a located city, which only the AMapLocation callback sets. It routes from
    // the device coordinates to the event coordinates, passing each double as a string. It reads
    // activities without a check, so it depends on showActivity having stored the event.
    llAddress.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (TextUtils.isEmpty(city)) {
                AppUtils.showToast("定位失败，请重新定位");
                return;
            }
            new MapNavigator(ActivitiesDetailsStatusActivity.this).navigate(longitude+"",latitude+"", "开始","终点",activities.longitude+"",activities.latitude+"");
        }
    });

    // Hidden until showActivity sees the ENROLL status or showGroupManagers receives at least one
    // manager.
    llHostManager = hostHeader.findViewById(R.id.ll_hostdetail_manager);
    llHostManager.setVisibility(GONE);
    ivHostHeader = hostHeader.findViewById(R.id.iv_host_header);
    tvHost = hostHeader.findViewById(R.id.tv_host);
    tvHostName = hostHeader.findViewById(R.id.tv_host_name);
    tvHostStatus = hostHeader.findViewById(R.id.tv_host_status);
    ivHostToWrite = hostHeader.findViewById(R.id.iv_host_towrite);

    ivDjHeader = hostHeader.findViewById(R.id.iv_dj_header);
    tvDj = hostHeader.findViewById(R.id.tv_dj);
    tvDjName = hostHeader.findViewById(R.id.tv_dj_name);
    tvDjStatus = hostHeader.findViewById(R.id.tv_dj_status);
    ivDjToWrite = hostHeader.findViewById(R.id.iv_dj_towrite);

    hostHeader.setLayoutParams(
        new RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
    adapter.addHeaderView(hostHeader);
  }

  /**
   * Reads the per-account notice counter written by saveMsgCount, returning 0 when the key has
   * never been written.
   */
  private int getSavedMsgCount() {
    Account account = AccountModel.getInstance().getAccount();

    SharedPreferences mySharedPreferences =
        context.getSharedPreferences("pyaoyue", Activity.MODE_PRIVATE);
    return mySharedPreferences.getInt(account.id + ":msg", 0);
  }

  /**
   * Builds the share board once for the screen's lifetime; shareMessageLink opens it whenever the
   * user shares.
   */
  private void initShare() {
    shareListener = new ShareResultListener(this);

    shareAction =
        new ShareAction(this)
            .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN_CIRCLE)
            .setShareboardclickCallback(
                new ShareBoardlistener() {
                  @Override
                  public void onclick(SnsPlatform platform, SHARE_MEDIA share_media) {
                    // The board can be opened before the event loads, so a null event ends the
                    // click with a toast.
                    if (activities == null) {
                      AppUtils.showToast("对不起，赞不能分享！");
                      return;
                    }
                    // Entries are told apart by their display label: the two copy entries only
                    // show a toast, and every other entry performs a web share.
                    if (platform.mShowWord.equals("复制文本")) {
                      AppUtils.showToast("复制文本按钮");
                    } else if (platform.mShowWord.equals("复制链接")) {
                      AppUtils.showToast("复制链接按钮");
                    } else {
                      // shareMessage is non-null here because the board is only opened by
                      // shareMessageLink, which stores the message first. A missing shareUrl falls
                      // back to a fixed placeholder link and a missing title to a default text.
                      UMWeb web =
                          new UMWeb(
                              shareMessage.shareUrl == null
                                  ? "http://www.share.example"
                                  : shareMessage.shareUrl);
                      web.setTitle(
                          activities.actTitle == null ? "暂无标题" : activities.actTitle); // 标题
                      web.setDescription("我为人人约·人人为我约，约1人就能跟10-30人分享");
                      web.setThumb(
                          new UMImage(
                              ActivitiesDetailsStatusActivity.this,
                              R.mipmap.logo)); // 缩略图

                      // A fresh ShareAction sends the web page to the chosen platform, and the
                      // static listener reports the outcome.
                      new ShareAction(ActivitiesDetailsStatusActivity.this)
                          .withMedia(web)
                          .setPlatform(share_media)
                          .setCallback(shareListener)
                          .share();
                    }
                  }
                });
  }

  private ShareAction shareAction;
  LinearLayout llAddress;
  /**
   * Empty until the AMapLocation callback runs; the address click refuses to navigate while it is
   * empty.
   */
  String city = "";
  @Override
  public void onLocationUpdated(AMapLocation aMapLocation) {
    city = aMapLocation.getCity();
  }

  /**
   * Renders the event into the host and registered headers. A null event shows the empty view and
   * leaves everything else untouched.
   */
  public void showActivity(Activities activities) {
    if (activities == null) {
      this.showEmptyView();
      return;
    }
    adapter.setActivities(activities);
    /* 用户是主持人或DJ时，跳转到主持人详情页 */
    if (activities.isCompere.equalsIgnoreCase("YES") || activities.isDJ.equalsIgnoreCase("YES")) {
      Intent intent =
          new Intent(ActivitiesDetailsStatusActivity.this.context, ActivitiesHostDetailsActivity.class);
      Bundle bundle = new Bundle();
      bundle.putString("activities_id", activities.id);
      intent.putExtras(bundle);
      ActivitiesDetailsStatusActivity.this.context.startActivity(intent);
      this.dismissLoading();
      finish();
    }

    Logger.logDebug("是否是主持：" + activities.isCompere);

    // Stored only after the redirect check, so the share board and click handlers see the event
    // from here on.
    this.activities = activities;
    tvTitle.setText(activities.actTitle == null ? "暂无标题" : activities.actTitle);
    tvBrowseNum.setText("" + activities.browseNum);
    tvShareNum.setText("" + activities.shareNum);
    tvAddress.setText(activities.address == null ? "暂无地址" : activities.address);
    tvTimeInterval.setText(
        (activities.startTime == null ? "暂无开始时间" : activities.startTime)
            + "至"
            + (activities.endTime == null ? "暂无结束时间" : activities.endTime));
    tvSignUpTime.setText(activities.endEnrollTime == null ? "无截止时间" : activities.endEnrollTime);

    if (StringUtils.isNotEmpty(activities.picUrl)) {
      ImageLoader.loadImage(
          this,
          R.drawable.ic_load_img_default,
          R.drawable.ic_load_img_default,
          activities.picUrl,
          ivBanner);
    }

    // Shows enrolled over the upper limit; for example 7 enrolled with a limit of 20 produces the
    // count text followed by "7/20" and the person unit.
    tvTotalP.setText("报名情况：" + activities.enrolledNum + "/" + activities.enrollUpperLimit + "人");

    tvMTotalP.setText("" + activities.monthSameAct);

    // Shows the enroll toggle with the label matching the current enrollment. A null isEnroll
    // hides it, and values other than YES or NO keep the previous text.
    if (activities.isEnroll == null) tvDetailsGray.setVisibility(GONE);
    else {
      tvDetailsGray.setVisibility(VISIBLE);
      if (activities.isEnroll.equalsIgnoreCase("YES")) {
        tvDetailsGray.setBackgroundResource(R.color.status_isenroll);
        tvDetailsGray.setText("取消报名");
      } else if (activities.isEnroll.equalsIgnoreCase("NO")) {
        tvDetailsGray.setBackgroundResource(R.color.status_noenroll);
        tvDetailsGray.setText("我要报名");
      }
    }
    // Group managers are only requested for open enrollment, or after the event ends once the user
    // has signed out. The result arrives in showGroupManagers, which reads activities.status, so
    // the event must already be stored by then.
    if ("ENROLL".equalsIgnoreCase(activities.status)) {
      getPresenter().refreshGroups();
      llHostManager.setVisibility(VISIBLE);
    }
    // The bottom share button is hidden once the event has ended and shown in every other status.
    if ("ACT_END".equalsIgnoreCase(activities.status)) {
      if ("YES".equalsIgnoreCase(activities.isSignOut)) {
        getPresenter().refreshGroups();
      }
      tvDetailsBlue.setVisibility(GONE);
    } else {
      tvDetailsBlue.setVisibility(VISIBLE);
    }

    this.showContentView();
  }

  /**
   * Applies the user's personal status for the event: VIP state, enrollment, sign-in and sign-out
   * buttons, invited-member avatars, and which of three middle panels is visible.
   */
  public void showActivityStatus(Activities activities, List<EnrollActDetailMemberVos> enrollList) {
    AccountModel.getInstance().getAccount();
    // VIP counts only when isVip is "YES" and vipStatus is "NORMAL"; both must be non-null or
    // equalsIgnoreCase throws. Every other combination gives "NO".
    isVip =
        activities.isVip.equalsIgnoreCase("YES")
                && activities.vipStatus.equalsIgnoreCase("NORMAL")
            ? "YES"
            : "NO";
    enrollStatus = activities.isEnroll;
    activityStatus = activities.status;

    isSignIn = activities.isSignIn;
    isSignOut = activities.isSignOut;

    // The adapter is told whether the event is running, and notifyDataSetChangedWrapper then
    // redraws rows with that flag.
    if ("ACT_ING".equalsIgnoreCase(activityStatus)) {
      adapter.setStarted(true);
    } else {
      adapter.setStarted(false);
    }

    adapter.notifyDataSetChangedWrapper();

    int uesrCount = 0;
    if (enrollList != null) {
      uesrCount = enrollList.size();
    }
    boolean haveUser = uesrCount > 0 ? true : false;

    Log.e("pinyaoyue", "isVip-:" + activities.isVip + "-" + activities.vipStatus);
    Log.e(
        "pinyaoyue",
        "isVip:"
            + isVip
            + ",isEnroll:"
            + enrollStatus
            + ",status:"
            + activityStatus
            + ",haveUser:"
            + haveUser
            + ",isSignIn:"
            + isSignIn
            + ",isSignOut:"
            + isSignOut);

    tvDetailsSignin.setBackgroundResource(R.color.status_cansignin);

    // Must follow the isSignIn assignment above, because updateEnrollButton reads the cached
    // field.
    updateEnrollButton(activities);

    // Both timestamp logs call getActivityEndTimestamp, so startTime must be non-null and at least
    // ten characters long even though the result only feeds the log.
    Logger.logError("活动结束时间戳：" + this.getActivityEndTimestamp());
    Logger.logError("现在时间戳：" + System.currentTimeMillis());
    // A null isSignOut leaves the sign-out button as it was. Once signed out, the button shows the
    // ended label in green and is disabled, and the enroll toggle is hidden.
    if (isSignOut != null) {
      if ("YES".equalsIgnoreCase(isSignOut)) {
        tvDetailsSignout.setVisibility(VISIBLE);
        tvDetailsSignout.setEnabled(false);
        tvDetailsSignout.setText("已结束");
        tvDetailsSignout.setBackgroundColor(Color.parseColor("#25CE90"));
        // An AlphaAnimation from 0.6 to 0.6 with zero duration and fillAfter keeps the button
        // drawn at 60% opacity after the animation ends.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.6f, 0.6f);
        alphaAnimation.setDuration(0);
        alphaAnimation.setFillAfter(true);
        tvDetailsSignout.startAnimation(alphaAnimation);
        tvDetailsSignout.setEnabled(false);
        tvDetailsGray.setVisibility(GONE);
        Logger.logError("签退按钮状态：显示已结束");
      } else {
        tvDetailsSignout.setEnabled(true);
        // For a user who has not signed out, the button appears only after the event ends.
        // maySignOut of "NO" shows the disabled ended label; any other value keeps it enabled. In
        // every other status the button is hidden.
        if (activityStatus != null && "ACT_END".equalsIgnoreCase(activityStatus)) {

          Logger.logError("会议结束时间：" + this.getActivityEndTimestamp());
          tvDetailsSignout.setVisibility(VISIBLE);
          if (activities.maySignOut.equalsIgnoreCase("NO")) {
            tvDetailsSignout.setText("已结束");
            tvDetailsSignout.setEnabled(false);
          } else {
            Logger.logError("签退按钮状态：显示可点击");
            tvDetailsSignout.setEnabled(true);
          }
        } else {
          tvDetailsSignout.setVisibility(GONE);
          Logger.logError("签退按钮状态：隐藏");
        }
      }
    }

    // When enrollList is null, members stays empty, no avatars are drawn, and the invite and
    // speaking-time texts below keep their previous values.
    List<EnrollActDetailMemberVos> members = new ArrayList<EnrollActDetailMemberVos>();
    if (enrollList != null) {
      members.addAll(enrollList);

      // Invite count and earned speaking minutes fill both the non-VIP panel and the VIP member
      // panel.
      tvShareMsg.setText(
          "您已成功邀请"
              + activities.invitNum
              + "人，已获得"
              + activities.forecastRoadTime
              + "分钟演讲时间，但您不是VIP会员，");

      tvSharePe.setText("邀约 " + activities.invitNum + " 人");
      tvShowMu.setText("路演时间 " + activities.forecastRoadTime + " 分钟");

      tvRhvShareP.setText("邀约 " + activities.invitNum + " 人");
      tvRhvShowM.setText("路演时间 " + activities.forecastRoadTime + " 分钟");
    }

    // The show-more links appear only above nine members, while the loop below draws at most ten
    // avatars (indices 0 to 9). For example, 15 members give 10 avatars plus the links, and
    // exactly 10 members give 10 avatars and no links.
    if (members.size() > 9) {
      tvToShowMore.setVisibility(VISIBLE);
      tvShowMore.setVisibility(VISIBLE);
    } else {
      tvToShowMore.setVisibility(GONE);
      tvShowMore.setVisibility(GONE);
    }

    // Both rows are cleared first, so repeated status updates replace the avatars instead of
    // adding more.
    llShareUser1.removeAllViews();
    llShareUser.removeAllViews();

    LayoutInflater inflater = LayoutInflater.from(context);
    for (int i = 0; i < members.size(); i++) {
      if (i > 9) break;
      // Each member gets two separately inflated avatar views, one per row, because a single view
      // can only have one parent.
      ImageView imageView =
          (ImageView) inflater.inflate(R.layout.item_praise, llShareUser1, false);
      ImageView imageView2 =
          (ImageView) inflater.inflate(R.layout.item_praise, llShareUser, false);

      ImageLoader.loadRoundedImage(
          context,
          R.mipmap.default_header,
          R.mipmap.default_header,
          members.get(i).headUrl,
          imageView);
      ImageLoader.loadRoundedImage(
          context, R.mipmap.default_header, R.mipmap.default_header, members.get(i).headUrl, imageView2);
      imageView.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {}
          });
      imageView2.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {}
          });
      llShareUser1.addView(imageView);
      llShareUser.addView(imageView2);
    }
    llShareUser1.invalidate();
    llShareUser.invalidate();

    if ("ACT_END".equalsIgnoreCase(activityStatus)) {
      llMiddleNoTime.setVisibility(GONE);
      llNotVip.setVisibility(GONE);
      llRhv.setVisibility(GONE);
      if ("YES".equalsIgnoreCase(enrollStatus)) {
        if ("YES".equalsIgnoreCase(isSignIn))
          if ("YES".equalsIgnoreCase(isSignOut)) {
          }
      }
    }

    // Panel choice for a known enrollment: not enrolled hides all three panels. An enrolled VIP
    // with no invited members sees the no-time panel, and with members sees the member panel. An
    // enrolled non-VIP sees the non-VIP panel. A null enrollment leaves the panels unchanged.
    if (enrollStatus != null) {
      if (enrollStatus.equalsIgnoreCase("NO")) {
        llMiddleNoTime.setVisibility(GONE);
        llNotVip.setVisibility(GONE);
        llRhv.setVisibility(GONE);
      } // 报名
      else {
        if ("YES".equalsIgnoreCase(isVip)) {
          if (!haveUser) {
            llMiddleNoTime.setVisibility(VISIBLE);
            llNotVip.setVisibility(GONE);
            llRhv.setVisibility(GONE);
          } else {
            llMiddleNoTime.setVisibility(GONE);
            llNotVip.setVisibility(GONE);
            llRhv.setVisibility(VISIBLE);
          }
        } else if ("NO".equalsIgnoreCase(isVip)) {
          llMiddleNoTime.setVisibility(GONE);
          llNotVip.setVisibility(VISIBLE);
          llRhv.setVisibility(GONE);
        }
      }
    }
    // Runs after the enrollment branch, so an ended event hides all three panels whatever the
    // enrollment and VIP state.
    if ("ACT_END".equalsIgnoreCase(activityStatus)) {
      llMiddleNoTime.setVisibility(GONE);
      llNotVip.setVisibility(GONE);
      llRhv.setVisibility(GONE);
    }
  }
    /**
     * Stores the message so later share clicks skip the presenter, turns on authorization for user
     * info in the share SDK, and opens the board built in initShare. shareAction must already
     * exist, so this must not run before onCreate finishes.
     */
    public void shareMessageLink(MessageSMS message) {
        shareMessage = message;
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
        shareAction.open();
    }
    /**
     * Fills the host and DJ slots from the presenter's manager list. It reads activities.status
     * without a null check, so the event must already be stored; showActivity guarantees this
     * because it stores the event before requesting groups.
     */
    public void showGroupManagers(List<GroupManager> managers) {
      this.groupManagers = managers;
        /* 刷新主持人、DJ区域 */
        if ("ENROLL".equalsIgnoreCase(activities.status)) {

        llHostManager.setVisibility(VISIBLE);
        rlHuiyiStart.setVisibility(VISIBLE);
        sbtnHuiyiStart.setVisibility(VISIBLE);
        rlDjStart.setVisibility(VISIBLE);
        sbtnDjStart.setVisibility(VISIBLE);
      } else {
        rlHuiyiStart.setVisibility(GONE);
        sbtnHuiyiStart.setVisibility(GONE);
        rlDjStart.setVisibility(GONE);
        sbtnDjStart.setVisibility(GONE);
      }
      // Only the "COMPERE" and "DJ" staff types fill a slot, and any other type is skipped. If two
      // managers share a type, the later one overwrites the slot. staffType, inStatus and
      // outStatus must be non-null.
      if (this.groupManagers != null && this.groupManagers.size() > 0) {
        llHostManager.setVisibility(VISIBLE);
        for (int i = 0; i < groupManagers.size(); i++) {
          GroupManager groupManager = groupManagers.get(i);
          if (groupManager.staffType.equalsIgnoreCase("COMPERE")) {
            ImageLoader.loadRoundedImage(
                context,
                R.mipmap.default_header,
                R.mipmap.default_header,
                groupManager.headUrl,
                ivHostHeader);
            tvHost.setText("会议主持人");
            sbtnHuiyiStart.setVisibility(GONE);
            tvHostName.setText(
                (groupManager.nickname == null ? "未知" : groupManager.nickname));
            /* 如果会议已结束，则显示签退状态 */
            if (activities != null && activities.status.equalsIgnoreCase("ACT_END")) {
              if (groupManager.outStatus.equalsIgnoreCase("NO_SIGN_OUT")) {
                tvHostStatus.setText("未签退");
              } else if (groupManager.outStatus.equalsIgnoreCase("NORMAL")) {
                tvHostStatus.setText("正常签退");
                tvHostStatus.setTextColor(Color.parseColor("#25CE90"));
              } else if (groupManager.outStatus.equalsIgnoreCase("LEAVE_EARLY")) {
                tvHostStatus.setText("早退");
              } else {
                tvHostStatus.setText("未知");
              }
            } else {
              if (groupManager.inStatus.equalsIgnoreCase("YES")) {
                tvHostStatus.setText("已签到");
                tvHostStatus.setTextColor(Color.parseColor("#25CE90"));
              } else if (groupManager.inStatus.equalsIgnoreCase("NO")) {
                tvHostStatus.setText("未签到");
              } else {
                tvHostStatus.setText("未知");
              }
            }
              /* 会议状态 */
              if (activities.status != null && activities.status.equalsIgnoreCase("ACT_END")) {
                  /* 评价按钮 */
                  ivHostToWrite.setVisibility(VISIBLE);
                  Account account = AccountModel.getInstance().getAccount();
                  if (null != account) {
                      if (account.id.equalsIgnoreCase(groupManager.id)) {
                          ivHostToWrite.setVisibility(GONE);
                      } else {
                          ivHostToWrite.setVisibility(VISIBLE);
                      }
                  } else {
                      ivHostToWrite.setVisibility(VISIBLE);
                  }
              } else {
                  ivHostToWrite.setVisibility(GONE);
              }

            // The listener captures this loop's manager and sends the evaluation screen a member
            // object built from the manager's id, avatar and nickname, together with the event id
            // and the "user" role.
            ivHostToWrite.setOnClickListener(
                new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      EnrollActDetailMemberVos evaluatedUser = new EnrollActDetailMemberVos();
                    evaluatedUser.id = groupManager.id;
                    evaluatedUser.headUrl = groupManager.headUrl;
                    evaluatedUser.nickname = groupManager.nickname;

                    Intent intent =
                        new Intent(
                            ActivitiesDetailsStatusActivity.this.context, EvaluateActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("activities_id", activitiesId);
                    bundle.putString("user_auth", "user");
                    bundle.putSerializable("evaluate_user", evaluatedUser);
                    intent.putExtras(bundle);
                    ActivitiesDetailsStatusActivity.this.context.startActivity(intent);
                  }
                });
          }
          // Same handling as the host slot, applied to the DJ slot with the same status mappings
          // and self-evaluation rule.
          if (groupManager.staffType.equalsIgnoreCase("DJ")) {
            ImageLoader.loadRoundedImage(
                context,
                R.mipmap.default_header,
                R.mipmap.default_header,
                groupManager.headUrl,
                ivDjHeader);
            tvDj.setText("会议DJ");
            sbtnDjStart.setVisibility(GONE);
            tvDjName.setText((groupManager.nickname == null ? "未知" : groupManager.nickname));
            if (activities != null && activities.status.equalsIgnoreCase("ACT_END")) {
              if (groupManager.outStatus.equalsIgnoreCase("NO_SIGN_OUT")) {
                tvDjStatus.setText("未签退");
              } else if (groupManager.outStatus.equalsIgnoreCase("NORMAL")) {
                tvDjStatus.setText("正常签退");
                tvDjStatus.setTextColor(Color.parseColor("#25CE90"));
              } else if (groupManager.outStatus.equalsIgnoreCase("LEAVE_EARLY")) {
                tvDjStatus.setText("早退");
              } else {
                tvDjStatus.setText("未知");
              }
            } else {
              if (groupManager.inStatus.equalsIgnoreCase("YES")) {
                tvDjStatus.setText("已签到");
                tvDjStatus.setTextColor(Color.parseColor("#25CE90"));
              } else {
                if (groupManager.inStatus.equalsIgnoreCase("NO")) {
                  tvDjStatus.setText("未签到");
                } else {
                  tvDjStatus.setText("未知");
                }
              }
            }
              /* 会议状态 */
              if (activities.status != null && activities.status.equalsIgnoreCase("ACT_END")) {
                  /* 评价按钮 */
                  ivDjToWrite.setVisibility(VISIBLE);
                  Account account = AccountModel.getInstance().getAccount();
                  if (null != account) {
                      if (account.id.equalsIgnoreCase(groupManager.id)) {
                          ivDjToWrite.setVisibility(GONE);
                      } else {
                          ivDjToWrite.setVisibility(VISIBLE);
                      }
                  } else {
                      ivDjToWrite.setVisibility(VISIBLE);
                  }
              } else {
                  ivDjToWrite.setVisibility(GONE);
              }
            ivDjToWrite.setOnClickListener(
                new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      EnrollActDetailMemberVos evaluatedUser = new EnrollActDetailMemberVos();
                    evaluatedUser.id = groupManager.id;
                    evaluatedUser.headUrl = groupManager.headUrl;
                    evaluatedUser.nickname = groupManager.nickname;

                    Intent intent =
                        new Intent(
                            ActivitiesDetailsStatusActivity.this.context, EvaluateActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("activities_id", activitiesId);
                    bundle.putString("user_auth", "user");
                    bundle.putSerializable("evaluate_user", evaluatedUser);
                    intent.putExtras(bundle);
                    ActivitiesDetailsStatusActivity.this.context.startActivity(intent);
                  }
                });
          }
        }
      }
    }

    public RefreshLayout getRefreshView() {
    return xRefreshView;
  }

  /**
   * Replaces the stored member list. A non-empty list is also passed to the adapter, while null or
   * an empty list leaves the adapter's rows unchanged. In all three cases the refresh and
   * load-more spinners are finished and the list is marked as having no more data.
   */
  public void setEnrollMembers(List<EnrollActDetailMemberVos> enrollList) {
    this.enrollMembers.clear();

    if (enrollList != null) this.enrollMembers.addAll(enrollList);
    if (enrollList == null) {
      this.getRefreshView().finishRefresh();
      this.getRefreshView().finishLoadMore();
    } else if (enrollList != null && enrollList.size() > 0) {
      adapter.setData(enrollList);
      this.getRefreshView().finishRefresh();
      this.getRefreshView().finishLoadMore();
      this.getRefreshView().setNoMoreData(true);

    }
    this.showContentView();

    this.getRefreshView().finishRefresh();
    this.getRefreshView().finishLoadMore();
    this.getRefreshView().setNoMoreData(true);
    this.getRefreshView().finishLoadMoreWithNoMoreData();
  }

  /**
   * Title bar back action; it simply finishes the screen.
   */
  @Override
  public void back(View v) {
    this.finish();
  }

  /**
   * Offered when sign-in fails; its button closes the dialog and opens the QR scanner so the user
   * can sign in by code instead.
   */
  public void showSignInFailDialog() {
      AlertDialog.Builder dialog = new AlertDialog.Builder(this);
      dialog.setTitle("提示");
      dialog.setMessage("签到失败");
      dialog.setPositiveButton("扫描签到", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int which) {
              dialogInterface.dismiss();
              startScan();
          }
      });
      dialog.show();

  }

  @Override
  public void onBillClick() {}

  /**
   * Inflates the middle header that contains the three status panels (no-time, non-VIP, VIP
   * member), the two avatar rows and their counters. showActivityStatus writes into all of them.
   */
  public void initMiddleHeader() {
    middleUserHeader = View.inflate(this, R.layout.layout_details_middle_user, null);

    tvMiddleShareP = middleUserHeader.findViewById(R.id.tv_details_msharep);
    tvMiddleShowM = middleUserHeader.findViewById(R.id.tv_details_mshowm);
    tvMiddleShareMsg = middleUserHeader.findViewById(R.id.tv_details_mshare_msg);

    sbtnMiddleShare = middleUserHeader.findViewById(R.id.sbtn_details_mshare);
    llMiddleNoTime = middleUserHeader.findViewById(R.id.ll_activity_midd_re_notime);

    // Like the other share buttons, the first click asks the presenter for a share message and
    // later clicks reuse the cached one.
    sbtnMiddleShare.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (shareMessage == null) {
              getPresenter().shareActivity("WEIXIN");
            } else {
              shareMessageLink(shareMessage);
            }
          }
        });

    llShareUser1 = middleUserHeader.findViewById(R.id.ll_myshareuser1);

    rlNotVipMember = middleUserHeader.findViewById(R.id.rl_r_h_notvip_member);
    llNotVipMember = middleUserHeader.findViewById(R.id.ll_activity_r_h_notvip_member);
    tvSharePe = middleUserHeader.findViewById(R.id.tv_details_sharepe);
    tvShowMu = middleUserHeader.findViewById(R.id.tv_details_showmu);
    tvShareMsg = middleUserHeader.findViewById(R.id.tv_details_sharet_msg);
    tvOpenVip = middleUserHeader.findViewById(R.id.tv_details_openvip);
    tvToShowMore = middleUserHeader.findViewById(R.id.tv_toshowmore);
    sbtnToLoadShow = middleUserHeader.findViewById(R.id.sbtn_details_toloadshow);
    llNotVip = middleUserHeader.findViewById(R.id.ll_activity_r_h_notvip);

    // Both VIP prompts open MemberServiceActivity.
    tvOpenVip.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            startActivity(new Intent(ActivitiesDetailsStatusActivity.this, MemberServiceActivity.class));
          }
        });

    sbtnToLoadShow.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            startActivity(new Intent(ActivitiesDetailsStatusActivity.this, MemberServiceActivity.class));
          }
        });
    tvToShowMore.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            AppUtils.showToast("显示更多用户");
          }
        });

    llShareUser = middleUserHeader.findViewById(R.id.ll_myshareuser);

    tvShowMore = middleUserHeader.findViewById(R.id.tv_showmore);

    rlRhvMember = middleUserHeader.findViewById(R.id.rl_rhv_member);
    llRhvMyMember = middleUserHeader.findViewById(R.id.ll_activity_rhv_mymember);
    tvRhvShareP = middleUserHeader.findViewById(R.id.tv_details_rhv_sharep);
    tvRhvShowM = middleUserHeader.findViewById(R.id.tv_details_rhv_showm);
    tvRhvShareMsg = middleUserHeader.findViewById(R.id.tv_details_rhv_share_msg);
    sbtnToContinue = middleUserHeader.findViewById(R.id.sbtn_details_tocontinue_yue);
    llRhv = middleUserHeader.findViewById(R.id.ll_activity_rhv);

    sbtnToContinue.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (shareMessage == null) {
              getPresenter().shareActivity("WEIXIN");
            } else {
              shareMessageLink(shareMessage);
            }
          }
        });

    tvShowMore.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            AppUtils.showToast("显示更多用户");
          }
        });

    adapter.addHeaderView(middleUserHeader);
  }

  /**
   * Flips the stored enrollment flag and its label locally, then reloads both the event and the
   * members from the presenter. Switching to enrolled also shows the notice. A missing event or
   * flag only hides the button and reloads.
   */
  public void onEnrollClicked() {

    if (activities == null || activities.isEnroll == null) {
      tvDetailsGray.setVisibility(GONE);
      refreshPage();
      return;
    }

    tvDetailsGray.setVisibility(VISIBLE);
    if (activities.isEnroll.equalsIgnoreCase("YES")) {
      tvDetailsGray.setBackgroundResource(R.color.status_noenroll);
      tvDetailsGray.setText("我要报名");
      activities.isEnroll = "NO";

    } else if (activities.isEnroll.equalsIgnoreCase("NO")) {
      tvDetailsGray.setBackgroundResource(R.color.status_isenroll);
      tvDetailsGray.setText("取消报名");
      activities.isEnroll = "YES";
      this.showImportantNotice();
    }
    refreshPage();
  }

  /**
   * Shows the enrollment notice at most five times per account. For example, a saved count of 4
   * shows the toast and saves 5, and from then on the count check fails and nothing is shown.
   */
  public void showImportantNotice() {
    if (getSavedMsgCount() < 5) {
      int count = getSavedMsgCount() + 1;
      if (count > 5) count = 5;
      Toast.makeText(
              context,
              "重要提示：如开场前2小时报名人数不足10人，自动取消本次活动。 会前2小时内不能取消报名。30天内有2次迟到、早退，或爽约1次，30天内不能报名参会。守时不仅是守信，更是一种愛。",
              5000)
          .show();
      saveMsgCount(count);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results are passed to the share SDK first, so share callbacks still run for requests that
    // are not scans.
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    /* 处理二维码扫描结果 */
    if (requestCode == scanRequestCode) {
      if (resultCode == Activity.RESULT_OK) {

        if (data == null) return;

        // 显示扫描到的内容
        String qrCode = data.getStringExtra("codedContent");

        Log.e("二维码：", qrCode);
        if (qrCode != null) {
          Map<String, String> params = null;
          if (qrCode.contains("doMemberQRSignIn")) {
            /* 签到 */
            params = NetworkUtils.parseQrCodeParams(qrCode);
            if (params == null) {
              AppUtils.showToast("对不起，服务器出错，请稍后再试");
            }

            getPresenter().scanQrSignIn(params);
          } else if (qrCode.contains("doMemberQRSignOut")) {
            /* 签退 */
            params = NetworkUtils.parseQrCodeParams(qrCode);
            getPresenter().scanQrSignOut(params);
          }
        }
      }
    }
  }

  /**
   * Order matters: ButterKnife binds the views, initRecyclerView creates the adapter that the
   * header inits add to, and the headers must exist before the presenter's first callbacks arrive.
   */
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_activities_details_status);
    ButterKnife.bind(this);
    TitleBar titleBar = new TitleBar();
    titleBar.setupTitleBar(this, rootView, true, "活动详情", "", false, 0, null, this);
    activitiesId = getIntent().getStringExtra("activities_id");
    // Two boolean extras, both defaulting to false, are read into autoSignIn and autoSignOut.
    autoSignIn = getIntent().getBooleanExtra("activities_signin", false);
    autoSignOut = getIntent().getBooleanExtra("activities_signout", false);

    this.initRecyclerView();
    this.initLocationHelper();
    this.initHostHeader();
    this.initNoMindHeader();
    this.initMiddleHeader();
    this.initRegisteredHeader();

    getPresenter().refreshActivity();
    getPresenter().refreshMemberList();

    this.initShare();
  }

  @Override
  protected void onDestroy() {
    // Releases the share SDK for this activity and stops location updates started in onResume.
    super.onDestroy();
    UMShareAPI.get(this).release();
    if (locationHelper != null) locationHelper.stop();
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  /**
   * Location is started on every resume, so coordinates and city refresh each time the screen
   * returns to the foreground.
   */
  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
    if (locationHelper != null) locationHelper.start();
  }

  /**
   * Static class holding a WeakReference, so that the share SDK keeping this listener does not
   * keep the activity reachable.
   */
  private static class ShareResultListener implements UMShareListener {
    private WeakReference<Activity> activityRef;

    private ShareResultListener(Activity activity) {
      this.activityRef = new WeakReference<Activity>(activity);
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {}

    @Override
    public void onResult(SHARE_MEDIA share_media) {
      // WeChat favourites get their own confirmation toast. The listed platforms get no toast at
      // all, and every other platform shows the success toast.
      if (share_media.name().equals("WEIXIN_FAVORITE")) {
        AppUtils.showToast("收藏成功");
      } else {
        if (share_media == SHARE_MEDIA.MORE
            || share_media == SHARE_MEDIA.SMS
            || share_media == SHARE_MEDIA.EMAIL
            || share_media == SHARE_MEDIA.FLICKR
            || share_media == SHARE_MEDIA.FOURSQUARE
            || share_media == SHARE_MEDIA.TUMBLR
            || share_media == SHARE_MEDIA.POCKET
            || share_media == SHARE_MEDIA.PINTEREST
            || share_media == SHARE_MEDIA.INSTAGRAM
            || share_media == SHARE_MEDIA.GOOGLEPLUS
            || share_media == SHARE_MEDIA.YNOTE
            || share_media == SHARE_MEDIA.EVERNOTE) {

        } else {
          AppUtils.showToast("分享成功");
        }
      }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
      // Failures on the same platform list are silent; every other platform shows the failure
      // toast.
      if (share_media == SHARE_MEDIA.MORE
          || share_media == SHARE_MEDIA.SMS
          || share_media == SHARE_MEDIA.EMAIL
          || share_media == SHARE_MEDIA.FLICKR
          || share_media == SHARE_MEDIA.FOURSQUARE
          || share_media == SHARE_MEDIA.TUMBLR
          || share_media == SHARE_MEDIA.POCKET
          || share_media == SHARE_MEDIA.PINTEREST
          || share_media == SHARE_MEDIA.INSTAGRAM
          || share_media == SHARE_MEDIA.GOOGLEPLUS
          || share_media == SHARE_MEDIA.YNOTE
          || share_media == SHARE_MEDIA.EVERNOTE) {

      } else {
        AppUtils.showToast("对不起，分享失败");
      }
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
      AppUtils.showToast("分享已取消");
    }
  }

  @OnClick({
    R.id.tv_details_blue,
    R.id.tv_details_gray,
    R.id.tv_details_rule,
    R.id.tv_details_signin,
    R.id.tv_details_signout,
    R.id.tv_details_toask
  })
  public void onViewClicked(View view) {
    // Dispatches the bound bottom buttons: share, enroll toggle, rules page, sign in, sign out and
    // the call button.
    switch (view.getId()) {
      case R.id.tv_details_blue:
        if (shareMessage == null) {
          getPresenter().shareActivity("WEIXIN");
        } else {
          shareMessageLink(shareMessage);
        }
        break;
      case R.id.tv_details_gray:
        // The toggle shows the label for the current state and asks the presenter to quit or join.
        // The label swap and local flag change happen later in onEnrollClicked.
        if (activities == null || activities.isEnroll == null) {
          tvDetailsGray.setVisibility(GONE);
        } else {
          tvDetailsGray.setVisibility(VISIBLE);
          if (activities.isEnroll.equalsIgnoreCase("YES")) {
            tvDetailsGray.setBackgroundResource(R.color.status_isenroll);
            tvDetailsGray.setText("取消报名");
            getPresenter().quitActivity();
          } else if (activities.isEnroll.equalsIgnoreCase("NO")) {
            getPresenter().joinActivity();
            tvDetailsGray.setBackgroundResource(R.color.status_noenroll);
            tvDetailsGray.setText("我要报名");
          }
        }
        break;
      case R.id.tv_details_rule:
        // Opens the rules page in H5WebViewActivity with type 1 and empty extra strings.
        H5WebViewActivity.Launcher.start(this, 1, "", "");
        break;
      case R.id.tv_details_signin:
        /* 检测是否在可签到WI-FI范围内 */
          if (NetworkUtils.isWifiNearby(this, activities.wifiName)) {
              getPresenter().signWithServerTime(activities.wifiName,0);
          }
        break;
      case R.id.tv_details_signout:
        /* 检测是否在可签到WI-FI范围内 */
        if (NetworkUtils.isWifiNearby(this, activities.wifiName)) {
            getPresenter().signWithServerTime(activities.wifiName,1);
        }
        break;
      case R.id.tv_details_toask:
        // Dials the event creator's phone, or a fixed number when no event has loaded.
        NetworkUtils.dialPhone(this, activities==null?"01000000000":activities.createrPhone);
        break;
    }
  }
}
