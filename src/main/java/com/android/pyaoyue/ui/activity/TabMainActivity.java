/*
 * Runs the app's four-tab main screen: an IndicatorViewPager joins the FixedIndicatorView tab
 * strip to an SViewPager, and MainTabAdapter supplies one fragment and one tab view for each
 * position. onCreate subscribes to RxBus, registers the device for push, starts WifiService and
 * then builds the tabs. Integer 1 on the bus switches tab 2 to its message-dot icon through
 * setShowMsgDot. Integer 2 closes the screen. The bus subscription is kept in a field and released
 * in onDestroy. Pressing back twice within two seconds leaves the app.
 */
package com.android.pyaoyue.ui.activity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.pyaoyue.R;
import com.android.pyaoyue.presenter.TabMainPresenter;
import com.android.pyaoyue.jpush.MyJpushReceiver;
import com.android.pyaoyue.service.WifiService;
import com.android.pyaoyue.ui.fragment.MainHomeFragment;
import com.android.pyaoyue.ui.fragment.MainNearByFragment;
import com.android.pyaoyue.ui.fragment.MainThreeFragment;
import com.android.pyaoyue.ui.fragment.UserCenterFragment;
import com.oblatec.core.base.BaseMvpActivity;
import com.oblatec.core.mvp.BindPresenter;
import com.oblatec.core.util.AppUtils;
import com.oblatec.core.util.RxBus;
import com.oblatec.core.util.ToastUtils;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.viewpager.SViewPager;
import com.umeng.analytics.MobclickAgent;

/**
 * 主界面
 */
@BindPresenter(presenterClass = TabMainPresenter.class)
public class TabMainActivity extends BaseMvpActivity<TabMainPresenter> {

    /**
     * Tab order is fixed: position 0 to 3 maps to the titles, the icons in MainTabAdapter and the
     * fragments created in getFragmentForPage(int), so all three must change together.
     */
    private SViewPager viewPager;
    /**
     * Tab strip; its text colour follows the selected tab through the transition listener set in
     * onCreate.
     */
    private FixedIndicatorView indicatorView;
    /**
     * Joins the strip and the pager, so tapping a tab switches the page.
     */
    private IndicatorViewPager indicator;

    /**
     * Its length sets the tab count in getCount and the pager's offscreen limit.
     */
    private String[] tabTitles = {"拼邀约", "附近", "发现", "我"};

    /**
     * Created in onCreate; the bus consumer reaches it to show or hide the message dot.
     */
    private MainTabAdapter pagerAdapter;

    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
     * toast.
     */
    private long lastBackPressTime = 0;
    /**
     * Index of the last selected page, kept up to date by the pager's page-change listener.
     */
    private int currentPage = 0;


    /**
     * Builds a fresh fragment for each position and the icon-plus-title TextView for each tab.
     */
    private class MainTabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        /**
         * Indexed by tab position; position 2 may be replaced by the message-dot drawable.
         */
        private int[] tabIcons = {R.drawable.maintab_1_selector, R.drawable.maintab_2_selector, R.drawable.maintab_3_selector, R.drawable.maintab_4_selector};
        private LayoutInflater inflater;
        /**
         * When true, tab 2 shows maintab_3_selector_msg instead of its normal icon.
         */
        private boolean showMsgDot;

        public MainTabAdapter(FragmentManager fm, boolean showMsgDot) {
            super(fm);
            // Uses the application context, so the inflater does not hold on to the activity.
            inflater = LayoutInflater.from(getApplicationContext());
            this.showMsgDot = showMsgDot;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Positions 0 to 2 each get a new fragment with an empty Bundle set as its arguments.
            Fragment fragment = null;
            Bundle bundle = null;
            if (position == 0)
            {
                fragment = new MainHomeFragment();
                bundle = new Bundle();
            } else if (position == 1)
            {
                fragment = new MainNearByFragment();
                bundle = new Bundle();
            }
            else if (position == 2)
            {
                fragment = new MainThreeFragment();
                bundle = new Bundle();
            }
            else if(position==3)
            {
                // Returns straight away, so this fragment gets no arguments Bundle.
                return new UserCenterFragment();
            }
            else
            {
                // getCount is 4, so positions above 3 are never requested.
                return null;
            }
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Reuses the TextView passed back by the indicator and inflates only when there is
            // none.
            TextView tab = (TextView) convertView;
            if (tab == null) {
                tab = (TextView) inflater.inflate(R.layout.home_tab_main_view, container, false);
            }

            tab.setText(tabTitles[position]);
            // For example, after bus message 1 the flag is true and tab 2 gets the dot icon, with
            // the icon placed above the text.
            if (showMsgDot && position == 2) {
                tab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.maintab_3_selector_msg, 0, 0);
            } else {
                tab.setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[position], 0, 0);
            }
            return tab;
        }

        /**
         * Stores the flag before notifyDataSetChanged() so the new value is in place when it runs.
         */
        public void setShowMsgDot(boolean showMsgDot) {
            this.showMsgDot = showMsgDot;
            // Makes the indicator rebuild its tab views through getViewForTab, which then reads
            // the new flag.
            notifyDataSetChanged();
        }
    }

    /**
     * Kept so onDestroy can cancel the subscription.
     */
    private Disposable busSubscription;

    private void registerRxBus() {
        // Receives every event type and calls both consumers on the Android main thread.
        busSubscription = RxBus.getInstance().subscribe(Object.class,
                AndroidSchedulers.mainThread(), new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        // Ignores anything that is not an Integer and any Integer other than 1 or
                        // 2.
                        if (object instanceof Integer) {
                            Integer msg = (Integer) object;
                            if (msg == 1) {
                                pagerAdapter.setShowMsgDot(true);
                            } else if (msg == 2) {
                                finish();
                            }

                        }
                    }
                }, new Consumer() {


                    @Override
                    public void accept(Object throwable) throws Exception {
                        // The raw Consumer gives an Object, which is cast to Throwable; its
                        // message is shown as a toast.
                        handleError((Throwable) throwable);
                    }

                    public void handleError(Throwable throwable) {
                        AppUtils.showToast(throwable.getMessage());
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Double-press check: a press at 10000 ms shows the toast and stores 10000. A press at
        // 11500 ms gives 1500, which is not over 2000, so the app exits. A press at 12500 ms gives
        // 2500, so the toast shows again.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackPressTime > 2000) {
            ToastUtils.show2(this, "再按一次退出程序");
            lastBackPressTime = currentTime;
        } else {
            // Within the window the activity finishes and the process is ended.
            finish();
            System.exit(0);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            Process.killProcess(Process.myPid());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        setContentView(R.layout.activity_tab_main);

        // Subscribes before the views are built.
        registerRxBus();
        MyJpushReceiver.registerDevice(this);

        // Starts WifiService each time this activity is created.
        startService(new Intent(this, WifiService.class));

        viewPager = findViewById(R.id.tabmain_viewPager);
        indicatorView = findViewById(R.id.tabmain_indicator);

        // Selected tab text uses colorPrimary; the other tabs use grey #858585.
        indicatorView.setOnTransitionListener(new com.shizhefei.view.indicator.transition.OnTransitionTextListener().setColor(getResources().getColor(R.color.colorPrimary), Color.parseColor("#858585")));

        indicator = new IndicatorViewPager(indicatorView, viewPager);
        // The message dot starts hidden until bus message 1 arrives.
        pagerAdapter = new MainTabAdapter(getSupportFragmentManager(), false);
        indicator.setAdapter(pagerAdapter);

        // Turns off swiping, so pages change only by tapping tabs.
        viewPager.setCanScroll(false);
        // An offscreen limit equal to the tab count keeps all four fragments alive when tabs are
        // switched.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the subscription stored in registerRxBus so the bus stops calling into this
        // finished activity.
        RxBus.getInstance().unsubscribe(busSubscription);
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
