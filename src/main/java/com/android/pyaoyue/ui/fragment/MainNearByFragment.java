/*
 * Shows a map of nearby activities around the user's location and lets the user open one or route
 * to it. The location client's first successful fix centres the camera, sets the city label and
 * asks the presenter for activities. After that, each finished camera move bounces the fixed
 * centre pin and reloads activities around the new camera target. showActivities draws one marker
 * per activity, and activityMarkers and activities stay index-aligned, so a marker tap can find
 * its activity and open the popup. A bus event with code 3 geocodes a typed address and recentres
 * there, and the lifecycle callbacks forward to the MapView and pause or resume location updates.
 */
package com.android.pyaoyue.ui.fragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.pyaoyue.R;
import com.android.pyaoyue.geo.CoordinateConverter;
import com.android.pyaoyue.presenter.NearbyPresenter;
import com.android.pyaoyue.util.DistanceFormatter;
import com.android.pyaoyue.util.MapNavigator;
import com.android.pyaoyue.modle.bean.Activities;
import com.android.pyaoyue.modle.bean.EventBase;
import com.android.pyaoyue.ui.activity.ActivitiesDetailsStatusActivity;
import com.android.pyaoyue.common.cityselect.CitySelectActivity;
import com.oblatec.core.fragment.BaseLazyFragment;
import com.oblatec.core.mvp.BindPresenter;
import com.oblatec.core.util.AppUtils;
import com.oblatec.core.util.Logger;
import com.oblatec.core.util.RxBus;
import com.oblatec.core.util.ToastUtils;
import com.oblatec.core.widget.stateview.ICQStatedButton;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@BindPresenter(presenterClass = NearbyPresenter.class)
public class MainNearByFragment extends BaseLazyFragment<NearbyPresenter> implements SensorEventListener, AMapLocationListener,
        AMap.OnMarkerClickListener, LocationSource {
    /**
     * Set in onCreateView and released in onDestroyView; the binding it returns also fills the
     * view fields below.
     */
    Unbinder unbinder;
    //纬度
    public double latitude;
    //经度
    public double longitude;
    @BindView(R.id.amap)
    MapView mapView;
    @BindView(R.id.mark_view)
    ImageView markView;
    @BindView(R.id.rl_topbar)
    RelativeLayout rlTopbar;
    @BindView(R.id.tv_location_city)
    TextView tvLocationCity;
    private PopupWindow popupWindow;

    private AMap aMap = null;
    private AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;
    /**
     * Listener the map hands over in activate; it receives only the first fix, which draws the
     * my-location dot.
     */
    private OnLocationChangedListener locationListener = null;
    /**
     * The tapped marker, shown in the red hue; the details, route and mask handlers each reset it
     * to the unselected hue and clear this field.
     */
    private Marker selectedMarker = null;
    /**
     * Activity of the last tapped marker; navigateToActivity routes to it.
     */
    private Activities selectedActivity = null;
    /**
     * True until the first successful fix, so the camera is recentred only once and later fixes
     * only update latitude and longitude.
     */
    private boolean firstLocate = true;

    /**
     * Added only after the map loads and null until then, which bounceCenterMarker checks.
     */
    private Marker centerMarker = null;
    /**
     * Parallel to activities: index i of each list refers to the same activity.
     */
    private List<Marker> activityMarkers = new ArrayList<>();
    private List<Activities> activities = new ArrayList<>();
    private GeocodeSearch geocodeSearch = null;
    /**
     * Label text, taken from the location fix or from the last successfully geocoded address.
     */
    private String city = null;
    private ProgressDialog progressDialog = null;

    private Disposable eventSubscription = null;

    /**
     * The layout id is passed to the base class, which inflates it in onCreateView.
     */
    public MainNearByFragment() {
        super(R.layout.fragment_main_two, true);
    }

    /**
     * Fills the popup from one activity and wires its three click targets; for example enrolledNum
     * 3 and enrollUpperLimit 10 show "3/10人". The status must not be null, since a String switch
     * throws on null, and an unknown status leaves the label as the layout set it.
     */
    private void bindPopupView(View popupView, Activities activity) {
        ICQStatedButton button_lookdetails;
        ICQStatedButton button_tolook;
        RelativeLayout rl;
        rl = popupView.findViewById(R.id.rl_profile_share_mask);
        TextView tv_active_title = popupView.findViewById(R.id.tv_active_title);
        TextView tv_active_status = popupView.findViewById(R.id.tv_active_status);
        TextView tv_address = popupView.findViewById(R.id.tv_address);
        TextView tv_address_distance = popupView.findViewById(R.id.tv_address_distance);
        TextView tv_start_time = popupView.findViewById(R.id.tv_start_time);
        TextView tv_active_member = popupView.findViewById(R.id.tv_active_member);
        button_lookdetails = popupView.findViewById(R.id.sbtn_lookdetails);
        button_tolook = popupView.findViewById(R.id.sbtn_tolook);

        tv_active_title.setText(activity.actTitle);
        tv_address.setText(activity.arenaVo.address);
        tv_address_distance.setText(DistanceFormatter.formatDistance(activity.distance));
        tv_start_time.setText(activity.startTime);
        tv_active_member.setText(activity.enrolledNum + "/" + activity.enrollUpperLimit + "人");
        String status = activity.status;
        // ENROLL and READYENROLL map to the same label.
        switch (status) {
            case "ENROLL"://活动可报名
                tv_active_status.setText("我要报名");
                break;
            case "ACT_ING"://活动进行中
                tv_active_status.setText("活动进行中");
                break;
            case "ACT_END"://活动已结束
                tv_active_status.setText("活动已结束");
                break;
            case "SROPENROLL"://活动截止报名
                tv_active_status.setText("截止报名");
                break;
            case "DISABLED"://活动已关闭
                tv_active_status.setText("活动已关闭");
                break;
            case "READYENROLL":// 已准备报名
                tv_active_status.setText("我要报名");
                break;
            default:
                break;
        }
        // The mask, details and route handlers each dismiss the popup and clear the marker
        // selection.
        rl.setOnClickListener(view -> dismissPopupOnMask(view));
        button_lookdetails.setOnClickListener(view -> openActivityDetails(activity, view));
        button_tolook.setOnClickListener(view -> navigateToActivity(view));

    }

    /**
     * Resets the selected marker before leaving, then starts the detail screen with the activity
     * id under the "activities_id" key.
     */
    private void openActivityDetails(Activities activity, View view) {
        if (selectedMarker != null) {
            selectedMarker.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED + 240));
            selectedMarker = null;
        }

        Intent intent = new Intent(getActivity(), ActivitiesDetailsStatusActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("activities_id", activity.id);
        intent.putExtras(bundle);
        startActivity(intent);
        popupWindow.dismiss();
    }

    /**
     * Geocodes an address asynchronously; the progress dialog shown by the bus subscriber is
     * dismissed as soon as the callback arrives, whatever its result code.
     */
    private void searchLocation(String address) {
        GeocodeSearch geocodeSearch = new GeocodeSearch(getContext());
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                dismissProgressDialog();
                // A non-success code only closes the dialog and shows no message.
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                            geocodeResult.getGeocodeAddressList().size() > 0) {
                        // Only the first candidate is used. On success the label takes the typed
                        // address, the camera zooms to level 15 there and activities are reloaded
                        // around it.
                        GeocodeAddress geocodeAddress = geocodeResult.getGeocodeAddressList().get(0);
                        double latitude = geocodeAddress.getLatLonPoint().getLatitude();
                        double longitude = geocodeAddress.getLatLonPoint().getLongitude();
                        city = address;
                        tvLocationCity.setText(city);
                        LatLonPoint start = new LatLonPoint(latitude, longitude);
                        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(CoordinateConverter.toLatLng(start), 15));
                        // Longitude goes before latitude in the presenter call, here and at the
                        // other call sites.
                        getPresenter().loadNearbyActivities(longitude, latitude);
                        ToastUtils.show2(getContext(), "重新定位成功!");
                    } else {
                        ToastUtils.show2(getContext(), "地址名出错");
                    }
                }
            }

            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {

            }
        });

        // The address is trimmed before the query; the second argument is passed as given.
        GeocodeQuery query = new GeocodeQuery(address.trim(), "29");
        geocodeSearch.getFromLocationNameAsyn(query);

    }

    /**
     * Swaps icons so that only one marker is in the selected hue, then finds the activity at the
     * same index in the parallel lists. Tapping the already selected marker keeps it selected and
     * shows the popup again. Returning true marks the click as handled by this listener.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (null != selectedMarker) {
            if (!selectedMarker.equals(marker)) {
                selectedMarker.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED + 240));
                marker.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
                selectedMarker = marker;
            }
        } else {
            marker.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
            selectedMarker = marker;
        }

        // A marker not in activityMarkers, such as the centre pin, opens no popup.
        for (int i = 0; i < activityMarkers.size(); ++i) {
            if (activityMarkers.get(i).equals(marker)) {
                //popup window to show actstatus
                selectedActivity = activities.get(i);
                showPopup(selectedActivity);
                break;
            }
        }
        return true;
    }

    /**
     * Builds a new popup on each tap and replaces the popupWindow field, which the three handlers
     * later dismiss.
     */
    public void showPopup(Activities activity) {
        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.view_pop_index_map, null);
        popupWindow = new PopupWindow(popupView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);

        // A background drawable together with focusable and outside-touchable lets a touch outside
        // the popup close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Anchored to the tab indicator found from the root view, so the fragment's view must
        // exist when this runs.
        popupWindow.showAtLocation((View) getView().getRootView()
                        .findViewById(R.id.tabmain_indicator),
                Gravity.TOP, 0, 0);
        bindPopupView(popupView, activity);
    }

    /**
     * Replaces the list with the presenter's result and rebuilds the marker list in the same
     * order, after taking the previous markers off the map. A null or empty result leaves
     * activityMarkers empty.
     */
    public void showActivities(Object object) {
        activities.clear();
        // Old markers are taken off the map before the list is cleared; otherwise they would stay
        // drawn with no entry left to match taps against.
        for (Marker marker : activityMarkers) {
            marker.remove();
        }
        activityMarkers.clear();
        activities = (List<Activities>) object;
        if (null != activities && !activities.isEmpty()) {
            addActivityMarkers(activities);
        }

    }

    /**
     * Adds markers in list order, which keeps index i of activityMarkers matched to index i of
     * activities.
     */
    private void addActivityMarkers(List<Activities> activities) {
        Marker marker;
        for (Activities activity : activities) {
            LatLng latLng = new LatLng(activity.latitude, activity.longitude);
            MarkerOptions markerOptions = (new MarkerOptions())
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED + 240))
                    .position(latLng).draggable(true);
            marker = aMap.addMarker(markerOptions);
            activityMarkers.add(marker);
        }

    }

    @OnClick({R.id.tv_location_city})
    public void onViewClicked() {
        startActivity(new Intent(getActivity(), CitySelectActivity.class));
    }

    /**
     * mapView.onCreate must run before initMap, because initMap calls getMap on the created view;
     * the bus subscription starts last.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showContent();
        this.mapView.onCreate(savedInstanceState);
        initMap();
        subscribeEvents();
    }

    /**
     * Starts an external route from the latest fix to the selected activity, passing each point as
     * strings with longitude before latitude. Without a selected activity it shows a failure
     * toast; the popup is dismissed either way.
     */
    private void navigateToActivity(View view) {
        if (null != selectedActivity) {
            if (null != selectedMarker) {
                selectedMarker.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED + 240));
                selectedMarker = null;
            }
            LatLonPoint start = new LatLonPoint(latitude, longitude);
            LatLonPoint target = new LatLonPoint(selectedActivity.latitude, selectedActivity.longitude);
            MapNavigator navigator = new MapNavigator(getActivity());
            navigator.navigate("" + start.getLongitude(), "" + start.getLatitude(), "开始", "终点",
                    "" + target.getLongitude(), "" + target.getLatitude());
        } else {
            ToastUtils.show2(getContext(), "规划路线失败");
        }
        popupWindow.dismiss();
    }

    private void dismissPopupOnMask(View view) {
        if (null != selectedMarker) {
            selectedMarker.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED + 240));
            selectedMarker = null;
        }
        popupWindow.dismiss();
    }

    /**
     * The map setup runs only while aMap is null, but the location client, geocoder and progress
     * dialog are recreated on every call.
     */
    private void initMap() {
        if (null == aMap) {
            aMap = mapView.getMap();
            UiSettings settings = aMap.getUiSettings();
            aMap.setLocationSource(this);
            settings.setScaleControlsEnabled(true);
            settings.setCompassEnabled(true);

            aMap.setMyLocationEnabled(true);
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            // Zero alpha makes the accuracy circle's stroke and fill invisible, leaving only the
            // location icon.
            myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
            myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
            aMap.setMyLocationStyle(myLocationStyle);

            aMap.setOnMarkerClickListener(this);
            // The centre pin waits for the map to load because it needs a working projection.
            aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    addCenterMarker();
                }
            });
            aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {

                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                    bounceCenterMarker();
                    getPresenter().loadNearbyActivities(cameraPosition.target.longitude, cameraPosition.target.latitude);
                }
            });
        }
        initLocation();
        geocodeSearch = new GeocodeSearch(getContext());
        progressDialog = new ProgressDialog(getContext());
    }

    // 添加中心标记
    private void addCenterMarker() {
        // Converts the camera target to screen pixels and pins the marker there with a centred
        // anchor, so it sits over the map centre while the map moves under it.
        LatLng target = aMap.getCameraPosition().target;
        Projection projection = aMap.getProjection();
        Point screenPoint = projection.toScreenLocation(target);

        MarkerOptions markerOptions = new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.purple_pin));
        centerMarker = aMap.addMarker(markerOptions);
        centerMarker.setPositionByPixels(screenPoint.x, screenPoint.y);
    }

    /**
     * Asks for continuous high-accuracy updates every 2000 ms with address data, which
     * onLocationChanged needs for the city name; mock locations are refused. Updates only start in
     * onResume.
     */
    private void initLocation() {
        // A client left from an earlier view is released first.
        if (locationClient != null) locationClient.onDestroy();
        locationClient = new AMapLocationClient(getContext());
        locationClient.setLocationListener(this);
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setNeedAddress(true);
        locationOption.setOnceLocation(false);
        locationOption.setMockEnable(false);
        locationOption.setInterval(2000);
        locationClient.setLocationOption(locationOption);
    }

    /**
     * Handles only events with code 3, treating their message as an address to geocode; errors are
     * shown as a toast. The subscription is released in onDestroy.
     */
    private void subscribeEvents() {
        eventSubscription = RxBus.getInstance().subscribe(EventBase.class, AndroidSchedulers.mainThread(), new Consumer<EventBase>() {
            @Override
            public void accept(EventBase event) {
                if (event.eventCode == 3) {
                    showProgress();
                    searchLocation(event.message);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) {
                AppUtils.showToast(error.getMessage());
            }
        });
    }

    /**
     * Animates the centre pin toward a point 125dp above it on screen and back, over 600 ms; while
     * the pin is null it only logs.
     */
    public void bounceCenterMarker() {
        if (centerMarker != null) {
            LatLng latLng = centerMarker.getPosition();
            Projection projection = aMap.getProjection();
            Point point = projection.toScreenLocation(latLng);
            point.y -= AppUtils.dp2px(125);
            latLng = projection.fromScreenLocation(point);
            final Animation animation = new TranslateAnimation(latLng);
            // 设置动画
            animation.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    // 模拟重加速度的interpolator
                    if (input <= 0.5) {
                        // Traced: input 0 gives 0, 0.25 gives 0.375, 0.5 gives 0.5, and 1 gives
                        // 0.5 - sqrt(0.25) = 0. The pin therefore rises halfway toward the target
                        // point, peaks at 300 ms and lands where it began.
                        return (float) (0.5f - 2 * (0.5 - input) * (0.5 - input));
                    } else {
                        return (float) (0.5f - Math.sqrt((input - 0.5f) * (1.5f - input)));
                    }
                }
            });
            // 整个移动所需要的时间
            animation.setDuration(600);
            //设置动画
            centerMarker.setAnimation(animation);
            //开始动画
            centerMarker.startAnimation();
        } else {
            Log.e("amap", "screenMarker is null");
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        locationListener = onLocationChangedListener;
    }

    /**
     * Called from the bus subscriber before a geocode search; the back key can cancel the dialog.
     */
    public void showProgress() {
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的形式为圆形转动的进度条
        progressDialog.setIndeterminate(false);// 设置进度条是否为不明确
        progressDialog.setCancelable(true);// 设置进度条是否可以按退回键取消
        progressDialog.setMessage("正在获取地址");
        progressDialog.show();
    }

    @Override
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void deactivate() {
        locationListener = null;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        // mapView is already unbound here; the map view is destroyed in onDestroyView.
        if (null != locationClient) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        // Releases the bus subscription made in onViewCreated.
        RxBus.getInstance().unsubscribe(eventSubscription);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The map view goes with the fragment's view, before unbinding clears the field.
        mapView.onDestroy();
        unbinder.unbind();
    }

    /**
     * Error code 0 means success. Each fix updates latitude and longitude, which later serve as
     * the route start. Only the first fix moves the camera to zoom 17, notifies the map's location
     * listener, sets the city and loads activities. Each failed update logs its code and info and
     * shows a toast.
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null) {
            if (location.getErrorCode() == 0) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                if (firstLocate) {
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(latitude, longitude)));
                    locationListener.onLocationChanged(location);
                    firstLocate = false;
                    city = location.getCity();
                    tvLocationCity.setText(city);
                    getPresenter().loadNearbyActivities(longitude, latitude);
                }
            } else {
                Logger.logError("location Error, ErrCode:"
                        + location.getErrorCode() + ", errInfo:"
                        + location.getErrorInfo());
                ToastUtils.show2(getContext(), "定位不可以或您已禁止这个功能");
            }
        }
    }

    /**
     * Stops location updates while the fragment is paused and onResume restarts them, so the
     * client runs only between resume and pause; the Umeng page start and end calls are paired the
     * same way.
     */
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        if (locationClient != null) {
            locationClient.stopLocation();
        }
        MobclickAgent.onPageEnd("MainNearByFragment"); // 统计页面(仅有出现)
    }

    @Override
    public void onResume() {
        super.onResume();
        this.mapView.onResume();
        if (locationClient != null) {
            locationClient.startLocation();
        }
        MobclickAgent.onPageStart("MainNearByFragment"); // 统计页面(仅有出现)
    }

    /**
     * Forwards the saved state to the MapView, which needs each lifecycle call passed on.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

    }
}
