/*
 * Robolectric tests of the main tab screen, TabMainActivity, against the stub server. setUp puts
 * the city and coordinates in pyaoyue.* system properties before each test, and tearDown clears
 * them. Each test first stores an account through login(), calling AccountModel directly rather
 * than using a login screen, then opens the tabs with openTabs(). openTabs() keeps every
 * controller so tearDown can destroy the screen. Child screens such as search, dates and cities
 * are run with openFor(), and giveBack() hands their result to the tabs by hand. Home is checked
 * through its adapter's data and Nearby through the map's markers.
 */
package com.android.pyaoyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.android.pyaoyue.http.HttpErrorSubscriber;
import com.android.pyaoyue.modle.AccountModel;
import com.android.pyaoyue.modle.bean.Account;
import com.android.pyaoyue.modle.bean.Activities;
import com.android.pyaoyue.service.WifiService;
import com.android.pyaoyue.stub.StubServer;
import com.android.pyaoyue.ui.activity.ActivitiesDetailsStatusActivity;
import com.android.pyaoyue.ui.activity.TabMainActivity;
import com.android.pyaoyue.ui.adapter.ActivitiesAdapter;
import com.android.pyaoyue.util.NetworkUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.shizhefei.view.indicator.FixedIndicatorView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

/**
 * The main tabs, Home (list of the city's activities, keyword search, date filter, city picker) and
 * Nearby (map) against the stub server. The device stands in Nanning, 55 m north of the 西乡塘创客空间
 * arena (seed AR02), so Home lists Nanning's activities and Nearby shows that arena just below the map's centre.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Used both to log in and to look up the push registration ID the stub server stored for this
     * member.
     */
    private static final String PHONE = "13900000003";
    /**
     * Controllers of tab screens built in the current test; tearDown destroys each so their
     * subscriptions end.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        AppDriver.startServer();
        AppDriver.grantPermissions();
        // The position is set before any screen opens, so the tabs and their services read it from
        // the start.
        System.setProperty("pyaoyue.city", "南宁市");
        System.setProperty("pyaoyue.latitude", "22.8465");
        System.setProperty("pyaoyue.longitude", "108.29");
    }

    /** Closes the tabs screens (their bus subscriptions end with them) and forgets the position. */
    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            // The lifecycle is walked in order, pause then stop then destroy, as
            // ActivityController requires.
            c.pause().stop().destroy();
        }
        System.clearProperty("pyaoyue.city");
        System.clearProperty("pyaoyue.latitude");
        System.clearProperty("pyaoyue.longitude");
    }

    /** Logs in through the server and stores the account, as the login screen does. */
    private static void login() {
        Map<String, Object> params = new HashMap<>();
        params.put("appid", AccountModel.APP_ID);
        params.put("phoneNum", PHONE);
        params.put("password", "member123");
        // The account is saved only from onNext, so it exists once the server's login answer has
        // arrived.
        AccountModel.getInstance().login(NetworkUtils.buildJsonBody(params), new HttpErrorSubscriber<Account>() {
            @Override
            public void onNext(Account account) {
                AccountModel.getInstance().saveAccount(account);
            }
        });
        // If the login fails, the account stays null, the wait times out and the test fails here.
        assertTrue(AppDriver.idleUntil(() -> AccountModel.getInstance().getAccount() != null));
    }

    private TabMainActivity openTabs() {
        // setup() runs create, start, resume and visible, so the screen is fully shown before its
        // first requests are served.
        ActivityController<TabMainActivity> c = Robolectric.buildActivity(TabMainActivity.class,
                AppDriver.intent(TabMainActivity.class, null)).setup();
        opened.add(c);
        // Lets the first server requests started by the tabs come back.
        AppDriver.idle(300);
        return c.get();
    }

    private static void click(View view) {
        // ButterKnife takes one tap per frame: let a frame pass first.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> homeTitles(Activity tabs) {
        // Reads the adapter's data rather than the views, so rows outside the screen count too.
        ActivitiesAdapter adapter = (ActivitiesAdapter) ((RecyclerView) tabs.findViewById(R.id.rv_data)).getAdapter();
        List<String> titles = new ArrayList<>();
        for (Object o : adapter.getData()) {
            titles.add(((Activities) o).actTitle);
        }
        return titles;
    }

    private static boolean homeShows(Activity tabs, String... titles) {
        // List equality demands the same titles in the same order and number; for example
        // homeShows(tabs, "产品经理读书会") fails while any other activity remains.
        return homeTitles(tabs).equals(Arrays.asList(titles));
    }

    /**
     * Nanning's activities in the order Home lists them from the stub server.
     */
    private static final String[] NANNING = {"午后行业交流会", "邻里茶话会", "周末创业分享会", "户外徒步（已关闭）", "产品经理读书会", "摄影沙龙（已结束）"};

    /** Opens the screen the tap asked for and, once it finishes, hands its result back to the tabs. */
    private static Activity openFor(Activity tabs, View tap) {
        // followStarted builds the screen the tap asked for, since Robolectric only records the
        // request.
        click(tap);
        return AppDriver.followStarted();
    }

    private static void giveBack(Activity tabs, Activity screen) {
        // The child screen must already have finished before its result is passed on.
        assertTrue(screen.isFinishing());
        // The screen's own launch intent is passed as the request, so the tabs can match the
        // result to the request they started.
        shadowOf(tabs).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void tabsSwitchRegisterTheDeviceAndShowTheUnreadDot() {
        login();
        TabMainActivity tabs = openTabs();
        FixedIndicatorView indicator = tabs.findViewById(R.id.tabmain_indicator);
        android.support.v4.view.ViewPager pager = tabs.findViewById(R.id.tabmain_viewPager);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < indicator.getChildCount(); i++) {
            titles.add(((TextView) indicator.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("拼邀约", "附近", "发现", "我"), titles);
        // The order 1, 3, 2, 0 reaches every tab from a different one, and each time the pager
        // page and the selected indicator must agree.
        for (int tab : new int[]{1, 3, 2, 0}) {
            click(indicator.getChildAt(tab));
            assertEquals(tab, pager.getCurrentItem());
            assertTrue(indicator.getChildAt(tab).isSelected());
        }

        // The first service the tabs start is WifiService.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(WifiService.class.getName(), service.getComponent().getClassName());
        String registrationId = JPushInterface.getRegistrationID(tabs);
        // The device's push registration ID must reach the server under this member's phone
        // number.
        assertTrue(AppDriver.idleUntil(() -> registrationId.equals(StubServer.registrationIdOf(PHONE))));

        // A notice arriving from the push client swaps the icon of tab 2 (发现) for the one with the dot.
        TextView discover = (TextView) indicator.getChildAt(2);
        // Index 1 of the compound drawables is the top one, the tab's icon, identified by the
        // resource it was created from.
        assertEquals(R.drawable.maintab_3_selector, shadowOf(discover.getCompoundDrawables()[1]).getCreatedFromResId());
        // The package is set so the broadcast goes only to this app's receivers.
        tabs.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").setPackage(tabs.getPackageName())
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 7));
        AppDriver.idle(100);
        // The child is fetched again after the broadcast instead of reusing the earlier reference.
        discover = (TextView) indicator.getChildAt(2);
        assertEquals(R.drawable.maintab_3_selector_msg, shadowOf(discover.getCompoundDrawables()[1]).getCreatedFromResId());

        // The first back press only warns.
        tabs.onBackPressed();
        // Only the warning toast appears; the screen keeps running.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(tabs.isFinishing());
    }

    @Test
    public void homeListsTheCityActivitiesAndDateAndKeywordNarrowThem() {
        login();
        TabMainActivity tabs = openTabs();
        assertTrue(AppDriver.idleUntil(() -> homeShows(tabs, NANNING)));
        assertEquals("南宁市", ((TextView) tabs.findViewById(R.id.tv_loactioncity)).getText().toString());

        // Date range: today (the default start) to three days on.
        Calendar end = Calendar.getInstance();
        // Three days from today, the end of the range.
        end.add(Calendar.DAY_OF_MONTH, 3);
        filterByDate(tabs, end);
        assertTrue(AppDriver.idleUntil(() -> homeTitles(tabs).contains("周末创业分享会")));
        // In 5 and 4 days, and 3 days ago: out of the range.
        for (String out : new String[]{"产品经理读书会", "户外徒步（已关闭）", "摄影沙龙（已结束）"}) {
            assertFalse(homeTitles(tabs).contains(out));
        }

        // Keyword search; the search is kept in the history.
        Activity search = openFor(tabs, tabs.findViewById(R.id.key_search));
        EditText input = search.findViewById(R.id.input_search_content_et);
        input.setText("读书");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        giveBack(tabs, search);
        assertTrue(AppDriver.idleUntil(() -> homeShows(tabs, "产品经理读书会")));
        // The keyword stays in the search bar after the list reloads.
        assertEquals("读书", ((TextView) tabs.findViewById(R.id.key_search)).getText().toString());
        Activity again = openFor(tabs, tabs.findViewById(R.id.key_search));
        // The history on a second visit shows the earlier keyword.
        assertTrue(AppDriver.visibleTexts(again).contains("读书"));
        click(again.findViewById(R.id.back_finish));

        // Opening the activity opens its details screen.
        RecyclerView list = tabs.findViewById(R.id.rv_data);
        // After the keyword search only one activity is listed, so position 0 is it, and its id
        // goes in the details intent.
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_index_header));
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivitiesDetailsStatusActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("A1002", details.getStringExtra("activities_id"));

        // Pull to refresh drops the keyword: the whole city again.
        ((RefreshLayout) tabs.findViewById(R.id.x_refresh_view)).autoRefresh();
        assertTrue(AppDriver.idleUntil(() -> homeShows(tabs, NANNING)));
        assertEquals("", ((TextView) tabs.findViewById(R.id.key_search)).getText().toString());
    }

    /** Picks the end date on the date screen's picker (the start stays today) and submits the range. */
    private static void filterByDate(Activity tabs, Calendar end) {
        Activity dates = openFor(tabs, tabs.findViewById(R.id.tv_date));
        // The end field opens a date picker; its number wheels are found by walking the whole
        // window.
        click(dates.findViewById(R.id.end_month));
        List<NumberPicker> wheels = new ArrayList<>();
        collectPickers(dates.getWindow().getDecorView(), wheels);
        // The first three wheels found are taken as year, month and day, in that order.
        wheels.get(0).setValue(end.get(Calendar.YEAR));
        // Calendar months start at 0, so March, stored as 2, is set as 3 on the wheel.
        wheels.get(1).setValue(end.get(Calendar.MONTH) + 1);
        wheels.get(2).setValue(end.get(Calendar.DAY_OF_MONTH));
        AppDriver.findText(dates, "完成").performClick();
        // %tF prints year-month-day with zero padding, the form the end field must show.
        assertEquals(String.format("%tF", end), ((TextView) dates.findViewById(R.id.end_month)).getText().toString());
        // Submitting finishes the date screen, and giveBack then hands its result to the tabs.
        click(dates.findViewById(R.id.sbtn_sumit));
        giveBack(tabs, dates);
    }

    private static void collectPickers(View view, List<NumberPicker> out) {
        // A NumberPicker is collected whole, without descending into its own children.
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectPickers(group.getChildAt(i), out);
            }
        }
    }

    private static boolean hasMarkerAt(MapView map, double lat, double lng) {
        return markersAt(map, lat, lng) > 0;
    }

    /**
     * Counts markers on the screen within 1e-6 degrees of the point, so two activities at one
     * place give 2.
     */
    private static int markersAt(MapView map, double lat, double lng) {
        int n = 0;
        for (Marker m : map.getMap().getMapScreenMarkers()) {
            LatLng p = m.getPosition();
            if (p != null && Math.abs(p.latitude - lat) < 1e-6 && Math.abs(p.longitude - lng) < 1e-6) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void pickingACityReloadsHomeAndNearby() {
        login();
        TabMainActivity tabs = openTabs();
        assertTrue(AppDriver.idleUntil(() -> homeShows(tabs, NANNING)));

        Activity cities = openFor(tabs, tabs.findViewById(R.id.local_city));
        ((EditText) cities.findViewById(R.id.mSearchView)).setText("北京");
        AppDriver.idle(100);
        androidx.recyclerview.widget.RecyclerView list = cities.findViewById(R.id.mCityListView);
        // Typing "北京" narrows the list, so position 0 is the Beijing row.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the city finishes the picker at once.
        assertTrue(cities.isFinishing());

        assertTrue(AppDriver.idleUntil(() -> homeShows(tabs, "北京技术沙龙", "海淀 AI 开放日")));
        assertEquals("北京市", ((TextView) tabs.findViewById(R.id.tv_loactioncity)).getText().toString());
        MapView map = tabs.findViewById(R.id.amap);
        // Nearby also moves to the new city and marks its activities.
        assertTrue(AppDriver.idleUntil(() -> hasMarkerAt(map, 39.92, 116.46) && hasMarkerAt(map, 39.98, 116.31)));
        assertEquals("北京市", ((TextView) tabs.findViewById(R.id.tv_location_city)).getText().toString());
    }

    private static PopupWindow tapMarker(MapView map, double lat, double lng) {
        // The projection turns the marker's position into screen pixels, where a down and an up 50
        // ms apart make a tap.
        Point p = map.getMap().getProjection().toScreenLocation(new LatLng(lat, lng));
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        AppDriver.idle(100);
        // Each tap on a marker shows a new popup, so the latest one is this marker's card.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    @Test
    public void nearbyMarksTheActivitiesAroundThePositionAndLeadsToThem() {
        login();
        TabMainActivity tabs = openTabs();
        // Index 1 of the indicator is the Nearby tab.
        click(((FixedIndicatorView) tabs.findViewById(R.id.tabmain_indicator)).getChildAt(1));
        MapView map = tabs.findViewById(R.id.amap);
        assertTrue(AppDriver.idleUntil(() -> hasMarkerAt(map, 22.846, 108.29) && hasMarkerAt(map, 22.816, 108.388)));
        assertEquals("南宁市", ((TextView) tabs.findViewById(R.id.tv_location_city)).getText().toString());
        // Each stop of the camera reloads them; the earlier markers leave the map.
        map.getMap().moveCamera(CameraUpdateFactory.zoomTo(17));
        AppDriver.idle(500);
        // After the camera stops, exactly two markers remain at the arena; earlier markers left on
        // the map would push the count higher.
        assertEquals(2, markersAt(map, 22.846, 108.29));

        // Two activities at the arena below the centre; the one added last lies on top.
        View card = tapMarker(map, 22.846, 108.29).getContentView();
        assertEquals("邻里茶话会", ((TextView) card.findViewById(R.id.tv_active_title)).getText().toString());
        assertEquals("0/15人", ((TextView) card.findViewById(R.id.tv_active_member)).getText().toString());
        // The details screen is asked for with this activity's id.
        card.findViewById(R.id.sbtn_lookdetails).performClick();
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivitiesDetailsStatusActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("A1005", details.getStringExtra("activities_id"));

        // No map app installed: the app says so.
        tapMarker(map, 22.846, 108.29).getContentView().findViewById(R.id.sbtn_tolook).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("您未安装"));

        // With Amap installed, the route opens there.
        ComponentName amap = new ComponentName("com.autonavi.minimap", "com.autonavi.map.activity.NewMapActivity");
        // Registering a launcher activity for the package makes the map app appear installed to
        // the package manager.
        shadowOf(tabs.getPackageManager()).addActivityIfNotPresent(amap);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(tabs.getPackageManager()).addIntentFilterForActivity(amap, launcher);
        tapMarker(map, 22.846, 108.29).getContentView().findViewById(R.id.sbtn_tolook).performClick();
        Intent route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // On failure the message shows the URI actually started.
        assertTrue(route.getDataString(), route.getDataString().startsWith("androidamap://route?"));
        assertTrue(route.getDataString().contains("&dlat=22.846&dlon=108.29"));
    }

    @Test
    public void aServerOutOfReachShowsTheErrorAndAnEmptyList() {
        login();
        TabMainActivity tabs = openTabs();
        assertTrue(AppDriver.idleUntil(() -> homeShows(tabs, NANNING)));
        // Cleared so the wait below sees only a toast raised after the server stops.
        ShadowToast.reset();
        // Stopping the server makes the next request, sent once the date filter is submitted,
        // fail.
        StubServer.stop();
        try {
            Calendar end = Calendar.getInstance();
            end.add(Calendar.DAY_OF_MONTH, 3);
            filterByDate(tabs, end);
            assertTrue(AppDriver.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
            assertEquals(tabs.getString(R.string.toast_error_conntimeout), ShadowToast.getTextOfLatestToast());
            // On failure Home shows its empty view and hides the list.
            assertEquals(View.VISIBLE, tabs.findViewById(R.id.ll_empty).getVisibility());
            assertEquals(View.GONE, tabs.findViewById(R.id.rv_data).getVisibility());
        } finally {
            // Restarts the server and stores its address in the pyaoyue.server property, even if
            // an assertion above failed.
            System.setProperty("pyaoyue.server", StubServer.start());
        }
    }
}
