/*
 * Paged list of activity records backed by ActivitiesRecordPresenter. onCreate binds the views,
 * wires the refresh and load-more gestures, and asks the presenter for the first page.
 * Pull-to-refresh and the search button reset page to 1. Load-more moves to the next page when the
 * last response reported one. Every load comes back through onDataLoaded, which replaces or
 * extends the list and stops the refresh indicators. The public page field is the shared state
 * that links these requests to the responses.
 */
package com.android.pyaoyue.ui.activity.universe;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.pyaoyue.R;
import com.android.pyaoyue.modle.bean.Activities;
import com.android.pyaoyue.modle.bean.CommonPageDatas;
import com.android.pyaoyue.presenter2.ActivitiesRecordPresenter;
import com.android.pyaoyue.ui.adapter.ActivityRecordAdapter;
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

@BindPresenter(presenterClass = ActivitiesRecordPresenter.class)
public class ActivitiesRecordActivity extends BaseActivity<ActivitiesRecordPresenter> implements ActivityRecordAdapter.OnItemClickListener, TitleBar.TitleBarListener {
    public int pageSize = 1;
    /**
     * Read from the "TYPE" intent extra, with 1 as the default. In the shown code it only selects
     * the title: 1 gives one title and any other value gives the other.
     */
    public int type = 1;//1：全部 2：我主持的
    private ActivityRecordAdapter adapter;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.edit_search)
    public EditText edit_search;
    @BindView(R.id.btn_search)
    Button btn_search;
    @BindView(R.id.xRefreshView)
    RefreshLayout xRefreshView;

    /**
     * Follows what the adapter was given: it is cleared and refilled for page 1 and appended to
     * for later pages.
     */
    private List<Activities> activities = new ArrayList<>();
    /**
     * Copied from each non-null response. onLoadMore reads it to decide whether page advances.
     */
    boolean hasNextPage = false;
    /**
     * Starts at 1. onRefresh and search reset it to 1, and onDataLoaded treats 1 as a first page
     * that replaces the list. The presenter sends it as the page index.
     */
    public int page = 1;

    private void search(View view){
        page = 1;
        getPresenter().loadRecords();
    }

    /**
     * Must run after ButterKnife.bind, because it uses rvData and xRefreshView.
     */
    private void setupRecyclerView() {

        rvData.addItemDecoration(new ListDividerDecoration(this, true));
        rvData.setBackgroundColor(getResources().getColor(R.color.new_windowsbg));

        // The activity is passed in as the adapter's OnItemClickListener, so taps on a row reach
        // onItemClick.
        adapter = new ActivityRecordAdapter(rvData, this);
        rvData.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        rvData.setAdapter(adapter);

        //刷新监听
        xRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout xRefreshView) {
                ActivitiesRecordActivity.this.onRefresh(xRefreshView);
            }
        });
        xRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout xRefreshView) {
                ActivitiesRecordActivity.this.onLoadMore(xRefreshView);
            }
        });
        xRefreshView.setEnableLoadMore(true);
        // Replaces the adapter set a few lines above, so the list is drawn through the wrapper
        // returned by getHeaderAndFooterAdapter().
        rvData.setAdapter(adapter.getHeaderAndFooterAdapter());
    }

    @Override
    public void onItemClick(Activities item) {
        // Only the item's id goes to the presenter. Loading the details and any navigation happen
        // there.
        getPresenter().loadActivityDetails(item.id);
    }

    /**
     * Handles one page response. With a non-empty list, page 1 replaces the data and later pages
     * append. With a null or empty list, page 1 shows the empty view and a later page shows a "no
     * data" toast. setNoMoreData() receives true once the response reports no further page.
     */
    public void onDataLoaded(CommonPageDatas<Activities> datas) {
        // A null response keeps the previous hasNextPage and list contents but shows the empty
        // view and stops both indicators.
        if (datas == null) {
            showEmptyView();
            getXRefreshView().finishRefresh();
            getXRefreshView().finishLoadMore();
        } else {
            hasNextPage = datas.hasNextPage;
            List<Activities> pageList = datas.list;
            // Past this check pageList holds at least one item. The else branch covers both a null
            // list and an empty one.
            if (pageList != null && pageList.size() > 0) {
                if (page == 1) {
                    activities.clear();
                    activities.addAll(pageList);
                    adapter.setData(pageList);
                    if (!AppUtils.isListEmpty(pageList)) {
                        showContentView();
                    } else {
                        showEmptyView();
                        getXRefreshView().finishLoadMoreWithNoMoreData();
                    }
                } else {
                    activities.addAll(pageList);
                    adapter.addMoreData(pageList);
                    if (!AppUtils.isListEmpty(pageList)) {
                        showContentView();
                    } else {
                        getXRefreshView().finishLoadMoreWithNoMoreData();
                    }
                }
                // Both finish calls run whichever gesture started the load, so neither indicator
                // is left spinning.
                getXRefreshView().finishRefresh();
                getXRefreshView().finishLoadMore();
                // For example, a response with hasNextPage false calls setNoMoreData(true), and
                // the footer stops offering load-more.
                getXRefreshView().setNoMoreData(!hasNextPage);
            } else {
                // If a later page comes back empty, page is not rolled back. For example, page
                // stays 3 after an empty third page.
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
        getPresenter().loadRecords();
    }

    public RefreshLayout getXRefreshView() {
        return xRefreshView;
    }

    public void onLoadMore(RefreshLayout xRefreshView) {
        // For example, page 2 with hasNextPage true requests page 3. When hasNextPage is false,
        // page is unchanged and the same page is requested again.
        if (hasNextPage)
            page++;
        getPresenter().loadRecords();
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
        // type is read before the title bar is built, because the title choice below depends on
        // it.
        type = getIntent().getIntExtra("TYPE", 1);
        // Binding must come before setupRecyclerView and the search button setup, because both use
        // the bound views.
        ButterKnife.bind(this);
        setupRecyclerView();
        // The first load uses the initial page value of 1 and goes through onDataLoaded like every
        // later load.
        getPresenter().loadRecords();


        // The button starts a new list from page 1. Nothing from edit_search is passed here.
        btn_search.setOnClickListener(view -> search(view));
        if (type == 1) {
            new TitleBar().setupTitleBar(this, titleBarView, true, "活动记录", "", false, 0, null, this);
        } else {
            new TitleBar().setupTitleBar(this, titleBarView, true, "我主持的活动记录", "", false, 0, null, this);
        }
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
