/*
 * Application object that sets up process-wide state and gives other code static access to it. The
 * static block registers the default pull-to-refresh header and footer when the class loads, so
 * every SmartRefreshLayout picks them up. attachBaseContext publishes instance and appContext
 * before onCreate runs. onCreate then starts crash reporting, the data cache, utilities, location
 * and vibrator, saved-login headers, preferences, city data, analytics and sharing, push, and
 * PrefCache, in that order. The static URL getters, getCityPicker and the tab-switching methods
 * read this state later from anywhere in the app.
 */
package com.android.pyaoyue;

import android.content.Context;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDelegate;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.android.pyaoyue.modle.AccountModel;
import com.android.pyaoyue.service.LocationHelper;
import com.android.pyaoyue.util.PreferenceHelper;
import com.oblatec.core.app.BaseApplication;
import com.oblatec.core.cache.DataCache;
import com.oblatec.core.citypicker.data.CityDataManager;
import com.oblatec.core.util.AppUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tencent.bugly.Bugly;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import app.util.MainTabs;
import app.util.PrefCache;
import com.android.pyaoyue.http.ServerAddress;
import com.oblatec.core.util.ActivityStack;

public class App extends BaseApplication {
    public static App instance;
    public LocationHelper locationService;
    public Vibrator vibrator;
    public static CityDataManager cityPicker;
    /** 当前位置: 最近一次定位结果(城市等), 首页定位成功时更新 */
    public static AMapLocation nowLocation = new AMapLocation("lbs");
    /** 服务器时间减本机时间(毫秒), 倒计时用; 未取得时为 0 */
    public static long timeOffset = 0;

    /** Kotlin 端的接口、网页与文件地址: 来自唯一的设置处 ServerAddress */
    public static String getBaseUrl() {
        return ServerAddress.apiBase();
    }

    /**
     * Each getter reads ServerAddress on every call, and nothing is cached here.
     */
    public static String getWebBaseUrl() {
        return ServerAddress.webBase();
    }

    public static String getFileBaseUrl() {
        return ServerAddress.fileBase();
    }

    /** 关闭所有界面 */
    public void exit() {
        // Only the activities tracked by ActivityStack are finished; the static fields on this
        // class keep their values.
        ActivityStack.finishAll();
    }

    /** Kotlin 主界面(MainActivity)在运行时切到第 n 个标签: 1 首页, 2 好友, 4 邀约, 5 我的 */
    public void switchTab(int n) {
        // getInstance returns null while no main screen exists, and the request is then dropped
        // without any error.
        MainTabs main = MainTabs.getInstance();
        if (main != null) main.selectTab(n);
    }

    /**
     * switchIndex and updateState are aliases and behave exactly like switchTab.
     */
    public void switchIndex(int n) {
        switchTab(n);
    }

    /** 第 n 个标签的数据有变: 切到该标签, 主界面再显示时它重新加载 */
    public void updateState(int n) {
        switchTab(n);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // PrefCache reads both while it is first loaded, which a manifest receiver may do before onCreate
        instance = this;
        // onCreate sets appContext again, so getAppContext returns null only before
        // attachBaseContext has run.
        appContext = this;

    }

    public void initUmeng() {
        // onCreate calls this after the city picker is built, so analytics and share platforms are
        // configured before push is started.
        MobclickAgent.setDebugMode(false);
        // 友盟初始化
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        // 微信
        {
            PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        }
        // qq
        {
            PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        }

        // Logging and encryption flags are set after init and stay in force for the rest of the
        // process.
        UMConfigure.setLogEnabled(true);
        UMConfigure.setEncryptEnabled(false);

    }

    /**
     * This holds the Application itself rather than an Activity, so keeping it in a static field
     * does not hold on to any screen.
     */
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }


    /**
     * The picker is built lazily only when this is called before onCreate. onCreate always assigns
     * a fresh instance, which replaces any picker built here.
     */
    public static CityDataManager getCityPicker() {
        if (cityPicker == null) {
            cityPicker = new CityDataManager(appContext);
            cityPicker.init();
        }
        return cityPicker;
    }


    static {
        // A static initializer runs once, when the class loads, which is before any layout can ask
        // for a refresh header or footer.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // 全局默认的下拉刷新 Header
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            @NonNull
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                // The layout gets colorPrimary as its primary colour and white as its accent
                // colour, and a MaterialHeader with a wave is set on it directly.
                layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white);
                layout.setRefreshHeader(new MaterialHeader(context).setShowBezierWave(true));
                return new com.scwang.smartrefresh.layout.header.ClassicsHeader(context)
                        .setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Translate);
            }
        });
        // 全局默认的上拉加载 Footer
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                layout.setRefreshFooter(new com.scwang.smartrefresh.layout.footer.BallPulseFooter(context).setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale));
                return new com.scwang.smartrefresh.layout.footer.ClassicsFooter(context)
                        .setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Translate);
            }
        });
    }

    @Override
    public void onCreate() {
        // super.onCreate must run first; every initializer below receives this Application as its
        // context.
        super.onCreate();
        appContext = this;
        // 上报异常到bug网站
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // 数据缓存初始化
        DataCache.initialize(this);
        // 应用基本信息初始化
        AppUtils.init(this);
        // initServices runs before the saved-account step and before city and SDK setup, so
        // locationService and vibrator exist by the time any screen starts.
        initServices();
        // A saved account is applied to the request headers at launch. With no saved account the
        // headers are left as they are.
        if (AccountModel.getInstance().getAccount() != null) {
            AccountModel.getInstance().setHeaders(AccountModel.getInstance().getAccount());
        }
        // 配置TAG
        PreferenceHelper.init(App.this, "pyaoyue");
        // The city picker is rebuilt here unconditionally, even when getCityPicker has already
        // created one.
        cityPicker = new CityDataManager(this);
        cityPicker.init();
        initUmeng();
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);     // 初始化 JPush


        // 初始化数据保存
        PrefCache.instance.setContext(this);
    }

    private void initServices() {
        // Both services are tied to the application context, so they outlive any single Activity.
        locationService = new LocationHelper(getApplicationContext());
        vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

}
