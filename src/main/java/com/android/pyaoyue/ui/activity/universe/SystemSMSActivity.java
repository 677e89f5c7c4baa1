/*
 * Paged list of system messages backed by SystemSMSPresenter. onCreate binds the views, sets the
 * title, wires the refresh and load-more gestures, and requests the first page. Refresh resets
 * page to 1, and load-more advances it when the last response reported a next page. onDataLoaded
 * replaces or appends rows and stops the indicators. Unlike the activity-message screen, rows have
 * no click listener.
 */
package com.android.pyaoyue.ui.activity.universe;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.pyaoyue.R;
import com.android.pyaoyue.modle.bean.CommonPageDatas;
import com.android.pyaoyue.modle.bean.SMS;
import com.android.pyaoyue.presenter2.SystemSMSPresenter;
import com.android.pyaoyue.ui.adapter.SmsAdapter2;
import com.android.pyaoyue.util.SpecialCharChecker;
import com.android.pyaoyue.widget.TitleBar;
import com.oblatec.core.base.BaseActivity;
import com.oblatec.core.mvp.BindPresenter;
import com.oblatec.core.util.AppUtils;
import com.oblatec.core.widget.recycleview.ListDividerDecoration;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息列表
 */

@BindPresenter(presenterClass = SystemSMSPresenter.class)
public class SystemSMSActivity extends BaseActivity<SystemSMSPresenter> implements TitleBar.TitleBarListener {
    public String keyword = "";
    public String searchText = "";
    /**
     * Starts at 1. onRefresh resets it, and onDataLoaded treats 1 as a first page that replaces
     * the list.
     */
    public int page = 1;
    private SmsAdapter2 adapter;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.xRefreshView)
    RefreshLayout xRefreshView;
    /**
     * Bound from the layout but not used elsewhere in this class.
     */
    @BindView(R.id.header)
    MaterialHeader header;

    /**
     * Follows the adapter's data: it is cleared and refilled for page 1 and appended to for later
     * pages.
     */
    private List<SMS> messages = new ArrayList<>();
    /**
     * Set from each non-null response. onLoadMore advances page only when it is true.
     */
    boolean hasNextPage = false;

    private void setupRecyclerView() {
        rvData.setBackgroundColor(getResources().getColor(R.color.new_windowsbg));
        // The 10 dp spacing is converted to pixels and drawn in the background color.
        rvData.addItemDecoration(new ListDividerDecoration(this, SpecialCharChecker.dp2px(this, 10.0F), true,
                getResources().getColor(R.color.new_windowsbg), false, true,false));

        // SmsAdapter2 is built without a listener, so tapping a row triggers nothing from this
        // activity.
        adapter = new SmsAdapter2(rvData);
        rvData.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        rvData.setAdapter(adapter);

        //刷新监听
        xRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout xRefreshView) {
                SystemSMSActivity.this.onRefresh(xRefreshView);
            }
        });
        xRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout xRefreshView) {
                SystemSMSActivity.this.onLoadMore(xRefreshView);
            }
        });
        xRefreshView.setEnableLoadMore(true);
        // Replaces the adapter set above, so the list renders through the header-and-footer
        // wrapper.
        rvData.setAdapter(adapter.getHeaderAndFooterAdapter());
    }

    /**
     * Handles one page of system messages. A non-empty list replaces the data on page 1 and
     * appends otherwise. A null or empty list shows the empty view on page 1 and a "no data" toast
     * on later pages. setNoMoreData() gets true once no next page exists.
     */
    public void onDataLoaded(CommonPageDatas<SMS> datas) {
        // A null response keeps the earlier hasNextPage and rows, shows the empty view and stops
        // both indicators.
        if (datas == null) {
            showEmptyView();
            getXRefreshView().finishRefresh();
            getXRefreshView().finishLoadMore();
        } else {
            hasNextPage = datas.hasNextPage;
            List<SMS> pageList = datas.list;
            // Past this check pageList holds at least one item.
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
                // Both finish calls run, so whichever gesture started the load has its indicator
                // stopped.
                getXRefreshView().finishRefresh();
                getXRefreshView().finishLoadMore();
                getXRefreshView().setNoMoreData(!hasNextPage);
            } else {
                // If a later page comes back empty, the advanced page value stays. For example,
                // page remains 4 after an empty fourth page.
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
    public void onRefresh(RefreshLayout xRefreshView) {
        page = 1;
        getPresenter().loadSystemSMSs();
    }
    public RefreshLayout getXRefreshView() {
        return xRefreshView;
    }
    public void onLoadMore(RefreshLayout xRefreshView) {
        // For example, page 3 with hasNextPage true requests page 4. Otherwise page stays the same
        // and that page is fetched again.
        if (hasNextPage)
            page++;
        getPresenter().loadSystemSMSs();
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
        // Binding must precede setupRecyclerView, which uses rvData and xRefreshView.
        ButterKnife.bind(this);
        new TitleBar().setupTitleBar(this, titleBarView, true, "系统消息", "", false, 0, null, this);
        setupRecyclerView();
        // The first load runs with page 1, and its result returns through onDataLoaded.
        getPresenter().loadSystemSMSs();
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
