/*
 * Shows a user's profile header and a paged list of the activities they enrolled in. onCreate
 * binds views, reads the "uid" extra and sets up the RecyclerView and the refresh layout. It then
 * inflates the header into the adapter and asks the presenter for the account info and the first
 * page. Results come back through onUserInfoLoaded and showActivities. pageIndex and hasNextPage
 * are shared by the refresh and load-more handlers and showActivities. Page 1 replaces the list
 * and later pages append to it. initRecyclerView must run before initHeaderView, because the
 * header is added to the adapter that initRecyclerView creates.
 */
package com.android.pyaoyue.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.pyaoyue.R;
import com.android.pyaoyue.presenter.UserCenterPresenter;
import com.android.pyaoyue.modle.bean.Activities;
import com.android.pyaoyue.modle.bean.CommonPageDatas;
import com.android.pyaoyue.modle.bean.UserInfo;
import com.android.pyaoyue.ui.adapter.ActivityRecordAdapter;
import com.android.pyaoyue.widget.TitleBar;
import com.oblatec.core.base.BaseMvpActivity;
import com.oblatec.core.mvp.BindPresenter;
import com.oblatec.core.util.AppUtils;
import com.oblatec.core.util.image.ImageLoader;
import com.oblatec.core.widget.image.CircleBorderImageView;
import com.oblatec.core.widget.recycleview.ListDividerDecoration;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心Activity
 */
@BindPresenter(presenterClass = UserCenterPresenter.class)
public class UserCenterActivity extends BaseMvpActivity<UserCenterPresenter> implements ActivityRecordAdapter.OnItemClickListener, TitleBar.TitleBarListener {
    @BindView(R.id.header)
    MaterialHeader header;
    @BindView(R.id.xRefreshView)
    RefreshLayout xRefreshView;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    /**
     * Inflated in initHeaderView and shown as the first row of the list.
     */
    public View headerView;
    private ActivityRecordAdapter adapter;
    ImageView backButton;
    RelativeLayout toolbar;
    TextView toolbarTitle;
    /**
     * Set in onCreate from the "uid" extra; null when the extra is missing.
     */
    public String userId;

    CircleBorderImageView headImage;
    TextView nicknameView;
    TextView phoneView;
    TextView invitedNumView;
    TextView lateNumView;
    TextView activityNumView;
    TextView leaveNumView;
    TextView compereNumView;
    TextView breakNumView;
    TextView djNumView;

    public int startPage = 1;  //启始页
    public int pageSize = 1;  //数器量


    /**
     * Last loaded profile; stays null until onUserInfoLoaded gets a non-null object.
     */
    private UserInfo userInfo;
    /**
     * Mirrors what the adapter shows: cleared for page 1 and appended for later pages.
     */
    private List<Activities> activityList = new ArrayList<>();


    private void initRecyclerView() {
        rvData.addItemDecoration(new ListDividerDecoration(this, true));
        rvData.setBackgroundColor(getResources().getColor(R.color.new_windowsbg));
        // The adapter is built with the RecyclerView it will serve.
        adapter = new ActivityRecordAdapter(rvData, this);
        rvData.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvData.setAdapter(adapter);
        // Both refresh listeners pass the call to this activity's own onRefresh and onLoadMore.
        xRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                UserCenterActivity.this.onRefresh(refreshLayout);
            }
        });
        xRefreshView.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                UserCenterActivity.this.onLoadMore(refreshLayout);
            }
        });
        xRefreshView.setEnableLoadMore(true);
        // Replaces the plain adapter with its header/footer wrapper, which is how the header added
        // in initHeaderView is displayed.
        rvData.setAdapter(adapter.getHeaderAndFooterAdapter());
    }


    public void onUserInfoLoaded(Object object) {
        // The cast throws ClassCastException for a non-UserInfo object; null is stored and nothing
        // is shown.
        userInfo = (UserInfo) object;
        if (userInfo != null) {
            showUserInfo(userInfo);
        }
    }

    @Override
    public void onItemClick(Activities activities) {
        // Opens the details for the clicked item, using its id.
        getPresenter().openActivitiesDetails(activities.id);
    }

    public RefreshLayout getRefreshLayout() {
        return xRefreshView;
    }

    public void onRefresh(RefreshLayout refreshLayout) {
        // Going back to page 1 makes the next showActivities replace the list instead of
        // appending.
        pageIndex = 1;
        getPresenter().loadEnrolledActivities();
    }

    public void onLoadMore(RefreshLayout refreshLayout) {
        // Moves forward only when the last result said more exists; for example, pageIndex 2 with
        // hasNextPage true becomes 3. Otherwise the same index is requested again.
        if (hasNextPage) {
            pageIndex++;
        }
        getPresenter().loadEnrolledActivities();
    }

    /**
     * Updated by each non-null showActivities result and read by onLoadMore.
     */
    boolean hasNextPage = false;
    /**
     * 1-based page number; 1 means the list is replaced, anything else means appended.
     */
    public int pageIndex = 1;

    public void showActivities(CommonPageDatas<Activities> activitiesCommonPageDatas) {
        if (activitiesCommonPageDatas != null) {

            List<Activities> data = activitiesCommonPageDatas.list;
            // Stored even when the list is empty, so the next onLoadMore uses the latest value.
            this.hasNextPage = activitiesCommonPageDatas.hasNextPage;
            if (data != null && data.size() > 0) {
                // The first page replaces both the mirror list and the adapter data.
                if (pageIndex == 1) {
                    activityList.clear();
                    activityList.addAll(data);
                    adapter.setData(data);
                    if (!AppUtils.isListEmpty(data)) {
                        showContent();
                    } else {
                        getRefreshLayout().finishLoadMoreWithNoMoreData();
                    }
                } else {
                    // Later pages are appended to the existing rows.
                    activityList.addAll(data);
                    adapter.addMoreData(data);
                    if (!AppUtils.isListEmpty(data)) {
                        showContent();
                    } else {
                        getRefreshLayout().finishLoadMoreWithNoMoreData();
                    }
                }
                // Both indicators are stopped, whichever one started the load.
                getRefreshLayout().finishRefresh();
                getRefreshLayout().finishLoadMore();
                // Sets setNoMoreData() from the latest page's hasNextPage, so a last page gives true.
                getRefreshLayout().setNoMoreData(!UserCenterActivity.this.hasNextPage);
            } else {
                // An empty page marks no more data; after page 1 it also shows a toast.
                if (pageIndex == 1) {
                    getRefreshLayout().finishLoadMoreWithNoMoreData();
                } else {
                    getRefreshLayout().finishLoadMoreWithNoMoreData();
                    AppUtils.showToast("没有任何数据");
                }
            }
        } else {
            // A null result only stops the indicators; pageIndex and hasNextPage keep their
            // values.
            getRefreshLayout().finishRefresh();
            getRefreshLayout().finishLoadMore();
        }
    }

    public void showUserInfo(UserInfo user) {
        if (user != null) {
            // The image loads only for a non-empty URL, with default_header as both the
            // placeholder and the error image.
            if (!TextUtils.isEmpty(user.headUrl)) {
                ImageLoader.loadCircleImage(UserCenterActivity.this, R.mipmap.default_header, R.mipmap.default_header, user.headUrl, headImage);
            }
            nicknameView.setText(user.nickname);
            // Keeps the first three characters and adds eight asterisks, e.g. "12345678901"
            // becomes "123********".
            phoneView.setText(user.phoneNum.substring(0, 3) + "********");
            // Each count is turned into a String by concatenating it with "" before it is shown.
            invitedNumView.setText(user.invitedNum + "");
            lateNumView.setText(user.lateNum + "");
            activityNumView.setText(user.activityNum + "");
            leaveNumView.setText(user.leaveNum + "");
            compereNumView.setText(user.compereNum + "");
            breakNumView.setText(user.breakNum + "");
            djNumView.setText(user.djNum + "");
        }
    }

    private void initHeaderView() {
        // Inflated with no parent, so it gets no layout params until they are set below.
        headerView = View.inflate(this, R.layout.layout_activity_usercenter_header, null);
        backButton = headerView.findViewById(R.id.img_back);
        toolbar = headerView.findViewById(R.id.toolbar);
        headImage = headerView.findViewById(R.id.headImage);
        toolbarTitle = headerView.findViewById(R.id.toolbar_title);
        nicknameView = headerView.findViewById(2131296921);
        phoneView = headerView.findViewById(2131296928);
        invitedNumView = headerView.findViewById(R.id.tv_inviteNum);
        lateNumView = headerView.findViewById(R.id.tv_lateNum);
        activityNumView = headerView.findViewById(2131296833);
        leaveNumView = headerView.findViewById(R.id.tv_leaveNum);
        compereNumView = headerView.findViewById(R.id.tv_hostNum);
        breakNumView = headerView.findViewById(2131296842);
        djNumView = headerView.findViewById(R.id.tv_djNum);
        // The header's own back button closes the screen, as the title bar's back callback also
        // does.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Full width and content height, as RecyclerView.LayoutParams, since the view was inflated
        // with no parent.
        headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Needs the adapter from initRecyclerView, so this method must run after it.
        adapter.addHeaderView(headerView);


    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercenter);
        ButterKnife.bind(this);
        userId = getIntent().getStringExtra("uid");
        // The order matters: views are bound, then the adapter is created, then the header is
        // added to it.
        initRecyclerView();
        initHeaderView();
        // Shows the content view at once, before any data comes back.
        showContent();
        // Starts both loads in parallel; each result arrives through its own callback.
        getPresenter().loadAccountInfo();
        getPresenter().loadEnrolledActivities();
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
        // Paired with onResume so the analytics SDK can time the page session.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
