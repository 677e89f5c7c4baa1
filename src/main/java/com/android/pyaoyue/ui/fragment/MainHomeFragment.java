/*
 * Home screen showing a paged list of activities with pull-to-refresh and load-more, narrowed by
 * the current city, a keyword or a date range. The city comes either from the first successful
 * AMap location fix or from an RxBus event carrying a city name, which searchCity geocodes. Either
 * path sets cityCode, the coordinates and the city label, resets pageNo and keyword, then calls
 * autoRefresh, which leads through refreshList to the presenter. showPage takes a page result,
 * replaces or appends to both the local list and the adapter, and sets the refresh layout's
 * loading and no-more-data states.
 */
package com.android.pyaoyue.ui.fragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.pyaoyue.App;
import com.android.pyaoyue.R;
import com.android.pyaoyue.presenter.MainHomePresenter;
import com.android.pyaoyue.modle.bean.Activities;
import com.android.pyaoyue.modle.bean.CommonPageDatas;
import com.android.pyaoyue.modle.bean.EventBase;
import com.android.pyaoyue.common.cityselect.CitySelectActivity;
import com.android.pyaoyue.ui.activity.DateSearchActivity;
import com.android.pyaoyue.ui.activity.SearchContentActivity;
import com.android.pyaoyue.ui.adapter.ActivitiesAdapter;
import com.android.pyaoyue.ui.adapter.SpaceItemDecoration;
import com.oblatec.core.citypicker.model.City;
import com.oblatec.core.fragment.BaseLazyFragment;
import com.oblatec.core.mvp.BindPresenter;
import com.oblatec.core.util.AppUtils;
import com.oblatec.core.util.Logger;
import com.oblatec.core.util.RxBus;
import com.oblatec.core.util.ToastUtils;
import com.oblatec.core.widget.recycleview.ListDividerDecoration;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 主页
 */

@BindPresenter(presenterClass = MainHomePresenter.class)
public class MainHomeFragment extends BaseLazyFragment<MainHomePresenter> implements AMapLocationListener{

    @BindView(R.id.tv_loactioncity)
    TextView tvLoactioncity;

    @BindView(R.id.key_search)
    TextView keySearch;

    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;

    @BindView(R.id.tv_date)
    TextView tvDate;

    @BindView(R.id.header)
    MaterialHeader header;


    private ActivitiesAdapter adapter;

    @BindView(R.id.rv_data)
    RecyclerView rvData;


    Unbinder unbinder;
    @BindView(R.id.x_refresh_view)
    RefreshLayout xRefreshView;

    /**
     * One-based page index. Every refresh, city change, date search and keyword search puts it
     * back to 1, and loadMore raises it only when the last page reported a next page.
     */
    public int pageNo = 1;

    /**
     * Kept in step with the adapter's data: cleared and refilled for a first page, appended to for
     * later pages.
     */
    private List<Activities> activities = new ArrayList<>();

    /**
     * Updated from each non-empty page result and read by loadMore to decide whether to advance
     * the page.
     */
    boolean hasNextPage = false;
    private Disposable eventSubscription;

    /**
     * Emptied by a refresh or a city change, and set from the search screen's result before a
     * load.
     */
    public String keyword;

    @BindView(R.id.local_city)
    LinearLayout localCity;

    /*高德定位*/
    private AMapLocationClient locationClient = null;//定位器

    public double longitude ; //经度
    public double latitude ; //纬度

    public String cityCode;

    /*声明AMapLocationClientOption对象*/
    public AMapLocationClientOption locationOption = null;//定位设置

    /**
     * Cleared on the first successful fix, so only that fix switches the city and reloads the
     * list.
     */
    private boolean firstLocation = true; //首次定位标识
    private String city; //城市定位



    private boolean ready =false;

    public MainHomeFragment() {
        super(R.layout.fragment_main_one, true);
    }



    /**
     * 根据城市名称获取经纬度并切换定位城市
     *
     * @param address
     */
    private void searchCity(String address) {
        /*通过地址名获得经纬度*/
        GeocodeSearch geocoder = new GeocodeSearch(getContext());


        geocoder.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {

            }

            //地址编码
            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
                // The answer may come after onDestroyView has cleared the views.
                if (tvLoactioncity == null) return;
                // Only the success code is handled; any other code ends the callback with no
                // message to the user.
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (result != null && result.getGeocodeAddressList() != null
                            && result.getGeocodeAddressList().size() > 0) {
                        GeocodeAddress geocodeAddress = result.getGeocodeAddressList().get(0);

                        // The coordinates are stored even when the city lookup below finds no
                        // match and returns early.
                        latitude = geocodeAddress.getLatLonPoint().getLatitude();
                        longitude = geocodeAddress.getLatLonPoint().getLongitude();

                        // The city code comes from the first city picker entry whose name matches
                        // the address. No match leaves cityCode and the label unchanged.
                        List<City> citys = App.getCityPicker().findCitiesByName(address);
                        if (citys == null){
                            return;
                        }

                        if (citys.isEmpty()){
                            return;
                        }

                        City city = citys.get(0);
                        if (city == null){
                            return;
                        }

                        //直接偏向定位修改定位城市
                        pageNo = 1;
                        // The page and keyword are reset so that autoRefresh, which goes through
                        // onRefresh to refreshList, starts from the first unfiltered page for the
                        // new city.
                        MainHomeFragment.this.keyword = "";
                        cityCode =city.regCode; //修改后数据变化
                        MainHomeFragment.this.city = address;
                        tvLoactioncity.setText(MainHomeFragment.this.city);
                        xRefreshView.autoRefresh(); //开始刷新

                        ToastUtils.show2(getContext(),"重新定位成功!");

                    } else {

                        ToastUtils.show2(getContext(),"地址名出错");

                    }
                }
            }
        });
        // 第二个参数为查询城市
        GeocodeQuery query = new GeocodeQuery(address.trim(), "29");
        // Runs asynchronously. The listener above receives the result, possibly after the
        // fragment's view is gone.
        geocoder.getFromLocationNameAsyn(query); // 异步地理编码请求


    }


    //高德定位 -- 设置参数
    private void initLocation() {
        // Continuous locating every 2000 ms. onLocationChanged stops it after the first successful
        // fix, and onResume starts it again. A client left from an earlier view is released first.
        if (locationClient != null) locationClient.onDestroy();
        // The fragment is its own listener, so every fix or failure arrives in onLocationChanged.
        locationClient = new AMapLocationClient(getContext());
        locationClient.setLocationListener(this);

        /*设置定位参数*/
        //初始化定位参数
        locationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //返回地址信息
        locationOption.setNeedAddress(true);
        //持续定位
        locationOption.setOnceLocation(false);

        //不允许模拟位置
        locationOption.setMockEnable(false);

        //刷新的间隔
        locationOption.setInterval(2000);




        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        //定位监听
        locationClient.setLocationListener(this);


    }



    /**
     * Must run after view binding because it uses the bound views. It also creates the location
     * client that onResume later starts.
     */
    private void initView() {
        /*高德定位*/
        initLocation();

        // Two decorations stack on the list: the divider and the 10-pixel gaps of
        // SpaceItemDecoration.
        rvData.addItemDecoration(new ListDividerDecoration(getContext(), true));
        // requireNonNull throws if the fragment has no context at this point.
        adapter = new ActivitiesAdapter(rvData, Objects.requireNonNull(getContext()));
        rvData.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvData.addItemDecoration(new SpaceItemDecoration(10));
        rvData.setAdapter(adapter);

        xRefreshView.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshList(refreshLayout);
            }
        });
        // A pull-down calls refreshList and a pull-up calls loadMore. Both only request data;
        // showPage finishes the refresh and load-more states.
        xRefreshView.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
               loadMore(refreshLayout);
            }
        });



        xRefreshView.setEnableLoadMore(true);

        rvData.setAdapter(adapter);
    }

    private void subscribeEvents() {
        // Events are delivered on the main thread, and the subscription is released in onDestroy.
        eventSubscription = RxBus.getInstance().subscribe(EventBase.class, AndroidSchedulers.mainThread(), new Consumer() {
            public void onEvent(EventBase eventEntity) {
                // Only event code 3 is acted on. Its message is taken as a city name, the backing
                // list is cleared, and searchCity geocodes the name.
                if (eventEntity.eventCode == 3) {
                    String addressCity = eventEntity.message;

                    if (activities != null)
                        activities.clear();

                    searchCity(addressCity);

                }
            }

            @Override
            public void accept(Object o) {
                onEvent((EventBase) o);
            }
        }, new Consumer() {
            // Errors from the bus appear as a toast with the throwable's message.
            public void onError(Throwable throwable) {
                AppUtils.showToast(throwable.getMessage());
            }

            @Override
            public void accept(Object o) {
                onError((Throwable) o);
            }
        });
    }

    public RefreshLayout getRefreshView() {
        return xRefreshView;
    }

    /**
     * A pull-to-refresh always drops any keyword search: the keyword and the search box are
     * cleared and page 1 is requested.
     */
    public void refreshList(RefreshLayout refreshLayout) {


        pageNo = 1;
        keyword ="";
        keySearch.setText(null);
        getPresenter().loadActivities();

    }


    public void showPage(Object result) {


        // The cast throws ClassCastException for any result that is not a CommonPageDatas.
        CommonPageDatas pageDatas = (CommonPageDatas) result;

        // A null or empty first page empties the shown list. An empty load-more page keeps it and
        // ends loading more below.
        if ((pageDatas.list == null || pageDatas.list.isEmpty()) && pageNo == 1) {
            List<Activities> list = pageDatas.list != null ? pageDatas.list : new ArrayList<Activities>();
            pageNo = 1;
            activities.clear();
            activities.addAll(list);
            adapter.setData(list);
            getRefreshView().finishRefresh();
            getRefreshView().finishLoadMore();

            adapter.notifyDataSetChanged();

            showContent();

            if (list.isEmpty())
            {
                showEmpty();
            }

            return;
        }

        // This local hides the field. The field copy set next is the one loadMore reads.
        boolean hasNextPage = pageDatas.hasNextPage;
        List<Activities> list = pageDatas.list;

        this.hasNextPage = hasNextPage;


        if (list != null && list.size() > 0) {
            // Page 1 replaces both lists. Later pages append, to the adapter through addMoreData.
            if (pageNo == 1) {
                activities.clear();
                activities.addAll(list);
                adapter.setData(list);

                if (!AppUtils.isListEmpty(list))
                {
                    showContent();
                }else
                {
                    showEmpty();
                    getRefreshView().finishLoadMoreWithNoMoreData();
                }
            } else {
                activities.addAll(list);
                adapter.addMoreData(list);
                if (!AppUtils.isListEmpty(list))
                {
                    showContent();
                }else
                {
                    getRefreshView().finishLoadMoreWithNoMoreData();
                }
            }
            getRefreshView().finishRefresh();
            getRefreshView().finishLoadMore();
            // After both gestures are finished, load-more is marked done exactly when the result
            // has no next page. For example, a page 2 with 5 items and hasNextPage false is
            // appended, and the footer then reports no more data.
            getRefreshView().setNoMoreData(!hasNextPage);



        } else {


            if (pageNo == 1) {
                showEmpty();
                getRefreshView().finishLoadMoreWithNoMoreData();
                return;
            }
            else {
                // An empty later page ends load-more and shows a toast, and pageNo stays at the
                // value that was requested.
                getRefreshView().finishLoadMoreWithNoMoreData();
                AppUtils.showToast("没有任何数据");
            }

        }
    }

    @Override
    public void showEmpty() {

        // The empty placeholder and the list are shown one at a time; showContent switches them
        // back.
        ll_empty.setVisibility(View.VISIBLE);

        rvData.setVisibility(View.GONE);
    }

    public void loadMore(RefreshLayout refreshLayout) {

        // Without a next page, the same pageNo is requested again.
        if (hasNextPage) {
            pageNo++;
        }
        getPresenter().loadActivities();

    }


    @Override
    public void showContent() {
        super.showContent();

        ll_empty.setVisibility(View.GONE);

        rvData.setVisibility(View.VISIBLE);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request codes match those set in onViewClicked: 1003 comes from the date search
        // screen and 1004 from the keyword search screen. A result without data leaves the list
        // untouched.
        switch (requestCode) {
            case 1003:

                if (data != null && data.getExtras() != null) {

                    String startTime = data.getExtras().getString("startTime", null);
                    String endTime = data.getExtras().getString("endTime", null);

                    // The list is emptied before the request, so old results are not left under
                    // the loading page.
                    List<Activities> activities = new ArrayList<>();
                    pageNo = 1;
                    this.activities.clear();
                    this.activities.addAll(activities);
                    adapter.setData(activities);
                    adapter.notifyDataSetChanged();



                    // Date results use a separate presenter call, given the start and end strings
                    // from the extras, either of which may be null.
                    getPresenter().loadActivitiesByTime(startTime, endTime);

                    showLoadingPage();
                } else {
                    return;
                }

                break;

            case 1004:

                if (data != null && data.getExtras() != null) {

                    String searchKeyword = data.getExtras().getString("keyword", null);
                    // The keyword field and the search box are set, and pageNo reset to 1, before
                    // loadActivities is called.
                    keyword = searchKeyword; //本地更新


                    keySearch.setText(keyword);
                    List<Activities> activities = new ArrayList<>();
                    pageNo = 1;
                    this.activities.clear();
                    this.activities.addAll(activities);
                    adapter.setData(activities);
                    adapter.notifyDataSetChanged();
                    getPresenter().loadActivities();

                    showLoadingPage();
                }
                break;


        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        // The base class inflates the layout. Binding here fills the @BindView fields before
        // onViewCreated uses them.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);


        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // The listener is removed and the client stopped and destroyed, so no fixes arrive after
        // the fragment is gone.
        if(null != locationClient){
            locationClient.unRegisterLocationListener(this);
            /*停止定位*/
            locationClient.stopLocation();
            /*销毁定位客户端*/
            locationClient.onDestroy();
        }
        RxBus.getInstance().unsubscribe(eventSubscription);

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding sets the bound view fields to null, which is what the null check in the
        // geocode callback detects.
        unbinder.unbind();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        // Error code 0 means success. Every successful fix is published to App.nowLocation and
        // updates the coordinates.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                App.nowLocation = aMapLocation; // 当前位置, 城市选择页读取

                this.latitude = aMapLocation.getLatitude();
                this.longitude = aMapLocation.getLongitude();


                if (firstLocation) {
                    // Cleared before the city lookup, so a lookup that finds nothing is not
                    // retried; later fixes only update the coordinates.
                    firstLocation = false;

                    List<City> citys = App.getCityPicker().findCitiesByName(aMapLocation.getCity());

                    if (citys == null){
                        return;
                    }

                    if (citys.isEmpty()){
                        return;
                    }

                    City city = citys.get(0);
                    if (city == null){
                        return;
                    }

                    pageNo = 1;
                    this.keyword = "";
                    cityCode =city.regCode; //修改后数据变化
                    this.city = aMapLocation.getCity();
                    tvLoactioncity.setText(this.city);
                    xRefreshView.autoRefresh(); //开始刷新

                    //只调用一次设置定位信息
                    if (locationClient != null) {
                        // Stops continuous locating once the city has been switched. onResume
                        // starts it again, but later fixes no longer change the city.
                        locationClient.stopLocation();

                    }

                }


            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                Logger.logError("location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());

                // A failed fix shows a toast and starts locating again.
                ToastUtils.show2(getContext(),"定位失败");
                if (locationClient != null) {
                    locationClient.startLocation();

                }
            }
        }
    }


    /*暂停时停止定位*/
    @Override
    public void onPause() {
        // Locating stops while the fragment is paused and restarts in onResume; the analytics page
        // timing is paired the same way.
        super.onPause();

        if (locationClient != null) {
            locationClient.stopLocation();

        }
        MobclickAgent.onPageEnd("MainHomeFragment");
    }


    //重新定位
    @Override
    public void onResume() {
        super.onResume();

        if (locationClient != null) {
            locationClient.startLocation();
        }
        MobclickAgent.onPageStart("MainHomeFragment");

    }

    @OnClick({ R.id.local_city, R.id.tv_date, R.id.key_search})
    public void onViewClicked(View view) {
        // requestCode starts at 1000, but only the date and keyword branches set and use a code.
        // The city screen is started without asking for a result, so its choice never comes back
        // through onActivityResult.
        Intent intent = null;
        int requestCode = 1000;
        switch (view.getId()) {
            case R.id.local_city:
                startActivity(new Intent(getActivity(), CitySelectActivity.class));
                break;



            case R.id.tv_date:

                intent = new Intent(getActivity(), DateSearchActivity.class);
                requestCode = 1003;
                startActivityForResult(intent,requestCode);

                break;


            case R.id.key_search:

                intent = new Intent(getActivity(), SearchContentActivity.class);


                requestCode = 1004;
                startActivityForResult(intent,requestCode);

                break;


        }



    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initView needs the bound views and creates the location client before onResume starts
        // it. The list starts in the content state, and the event subscription is set up last.
        super.onViewCreated(view, savedInstanceState);

        initView();
        showContent();

        subscribeEvents();
    }
}
