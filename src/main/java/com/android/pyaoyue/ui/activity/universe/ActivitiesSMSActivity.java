/*
 * Paged list of activity messages backed by ActivitiesSMSPresenter. onCreate binds the views, sets
 * the title, wires refresh and load-more, and requests the first page. Refresh resets page to 1,
 * and load-more advances it when the last response reported a next page. Responses arrive through
 * onDataLoaded, which replaces or appends the list and stops the indicators. Tapping a message's
 * detail hands its objId to the presenter.
 */
package com.android.pyaoyue.ui.activity.universe;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.pyaoyue.R;
import com.android.pyaoyue.modle.bean.CommonPageDatas;
import com.android.pyaoyue.modle.bean.SMS;
import com.android.pyaoyue.presenter2.ActivitiesSMSPresenter;
import com.android.pyaoyue.ui.adapter.SmsAdapter;
import com.android.pyaoyue.util.SpecialCharChecker;
import com.android.pyaoyue.widget.TitleBar;
import com.oblatec.core.base.BaseActivity;
import com.oblatec.core.mvp.BindPresenter;
import com.oblatec.core.util.AppUtils;
import com.oblatec.core.widget.recycleview.ListDividerDecoration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动消息列表
 */

@BindPresenter(presenterClass = ActivitiesSMSPresenter.class)
public class ActivitiesSMSActivity extends BaseActivity<ActivitiesSMSPresenter> implements SmsAdapter.SmsClickListener, TitleBar.TitleBarListener {
    public String keyword = "";
    public String searchText = "";
    /**
     * Starts at 1. onRefresh resets it to 1, and onDataLoaded treats 1 as the first page, which
     * replaces the list.
     */
    public int page = 1;
    private SmsAdapter adapter;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.xRefreshView)
    RefreshLayout xRefreshView;
    @BindView(R.id.layout_search)
    LinearLayout layout_search;

    /**
     * Follows the adapter's contents: it is cleared and refilled on page 1 and appended to on
     * later pages.
     */
    private List<SMS> messages = new ArrayList<>();
    /**
     * Taken from each non-null response. It decides whether onLoadMore advances page.
     */
    boolean hasNextPage = false;

    private void setupRecyclerView() {
        rvData.setBackgroundColor(getResources().getColor(R.color.new_windowsbg));
        // Spacing is 10 dp converted to pixels for this device, drawn in the same color as the
        // list background.
        rvData.addItemDecoration(new ListDividerDecoration(this, SpecialCharChecker.dp2px(this, 10.0F), true,
                getResources().getColor(R.color.new_windowsbg), false, true,false));

        // The activity is passed in as the SmsClickListener, so detail taps reach onDetailClick.
        adapter = new SmsAdapter(rvData,this);
        rvData.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        rvData.setAdapter(adapter);

        //刷新监听
        xRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout xRefreshView) {
                ActivitiesSMSActivity.this.onRefresh(xRefreshView);
            }
        });
        xRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout xRefreshView) {
                ActivitiesSMSActivity.this.onLoadMore(xRefreshView);
            }
        });
        xRefreshView.setEnableLoadMore(true);
        // Replaces the adapter set above, so rows are drawn through the header-and-footer wrapper.
        rvData.setAdapter(adapter.getHeaderAndFooterAdapter());

        // The search bar in the shared layout is hidden on this screen.
        layout_search.setVisibility(View.GONE);
    }

    /**
     * Handles one page of messages. With a non-empty list, page 1 replaces the data and later
     * pages append. With a null or empty list, page 1 shows the empty view and a later page shows
     * a "no data" toast. setNoMoreData() gets true when no further page exists.
     */
    public void onDataLoaded(CommonPageDatas<SMS> datas) {
        // A null response leaves hasNextPage and the list as they were, shows the empty view and
        // stops both indicators.
        if (datas == null) {
            showEmptyView();
            getXRefreshView().finishRefresh();
            getXRefreshView().finishLoadMore();
        } else {
            hasNextPage = datas.hasNextPage;
            List<SMS> pageList = datas.list;
            // Past this check pageList has at least one item, so the else branch handles both a
            // null and an empty list.
            if (pageList != null && pageList.size() > 0) {
                if (page == 1) {
                    messages.clear();
                    messages.addAll(pageList);
                    adapter.setData(pageList);
                    if (!AppUtils.isListEmpty(pageList)) {
                        showContentView();
                    } else {
                        showEmptyView();
                        getXRefreshView().finishLoadMoreWithNoMoreData();
                    }
                } else {
                    messages.addAll(pageList);
                    adapter.addMoreData(pageList);
                    if (!AppUtils.isListEmpty(pageList)) {
                        showContentView();
                    } else {
                        getXRefreshView().finishLoadMoreWithNoMoreData();
                    }
                }
                // Both indicators are stopped whichever gesture triggered the load.
                getXRefreshView().finishRefresh();
                getXRefreshView().finishLoadMore();
                getXRefreshView().setNoMoreData(!hasNextPage);
            } else {
                // If a later page comes back empty, page keeps its advanced value. For example, it
                // stays 2 after an empty second page.
                if (page == 1) {
                    showEmptyView();
                    getXRefreshView().finishRefresh();
                    getXRefreshView().finishLoadMoreWithNoMoreData();
                } else {
                    getXRefreshView().finishLoadMoreWithNoMoreData();//不可以继续加载
                    AppUtils.showToast("没有任何数据");
                }
            }
        }
    }

    @Override
    public void onDetailClick(SMS item) {
        // objId from the message is what the presenter uses to open the related activity's
        // details.
        getPresenter().openActivityDetails(item.objId);
    }

    public void onRefresh(RefreshLayout xRefreshView) {
        page = 1;
        getPresenter().loadActivitiesSMSs();
    }
    public RefreshLayout getXRefreshView() {
        return xRefreshView;
    }
    public void onLoadMore(RefreshLayout xRefreshView) {
        // For example, page 1 with hasNextPage true requests page 2. When hasNextPage is false,
        // page stays the same and that page is requested again.
        if (hasNextPage)
            page++;
        getPresenter().loadActivitiesSMSs();
    }
    @Override
    public void onBillClick() {
    }

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_recycleview);
        // Binding must come before setupRecyclerView, which uses rvData, xRefreshView and
        // layout_search.
        ButterKnife.bind(this);
        new TitleBar().setupTitleBar(this, titleBarView, true, "活动消息", "", false, 0, null, this);
        setupRecyclerView();
        // The first load runs with page 1 and its result comes back through onDataLoaded.
        getPresenter().loadActivitiesSMSs();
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
