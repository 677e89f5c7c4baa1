/*
 * Base Activity for the app's screens. onCreate registers the activity with ActivityStack, applies
 * the status-bar colour and creates the presenter named by @BindPresenter. setContentView wraps
 * the subclass layout in a root with a title bar and an empty-state overlay, which the show
 * methods toggle. The class also reuses one loading dialog, requests manifest permissions that are
 * not yet granted, and turns a swipe from the left edge into finish(). When the activity is
 * destroyed, it passes onDestroy and dispose to the presenter.
 */
package com.oblatec.core.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.oblatec.core.ResourceIds;
import com.oblatec.core.mvp.BasePresenter;
import com.oblatec.core.mvp.BindPresenter;
import com.oblatec.core.util.ActivityStack;
import com.oblatec.core.widget.loading.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有页面的基类。
 * <p>
 * setContentView 把子类布局放进 base_activity_root 的内容区, 上面是标题栏, 内容区上可盖一层空页面;
 * 之后 rootView、titleView(titleBarView、titleLayout 是同一个标题栏)才可用。
 * 子类带 {@link BindPresenter} 时, onCreate 按注解创建 Presenter 并绑定本页面, getPresenter() 取得它。
 */
public class BaseActivity<P extends BasePresenter> extends AppCompatActivity {

    /**
     * Request code sent with requestPermission's system dialog, so the permission result can be
     * matched to that request.
     */
    private static final int PERMISSION_REQUEST_CODE = 100;

    /**
     * 本页面自身; public 供 Presenter 取 Context
     */
    public Context context = this;
    /**
     * Refers to the same object as context: both fields point at this activity.
     */
    protected Context mContext = this;

    /**
     * 整个根布局(标题栏 + 内容), setContentView 之后才有
     */
    protected View rootView;
    /**
     * 标题栏, setContentView 之后才有; 三个名字指同一个 View
     */
    protected View titleView;
    protected View titleBarView;
    protected View titleLayout;

    /**
     * contentView and emptyView are assigned only by setContentView, so showContentView and
     * showEmptyView need that call to have happened first.
     */
    private View contentView;
    private View emptyView;
    private P presenter;
    private LoadingDialog loadingDialog;
    /**
     * Remembered so that setShowTitleBar can be called before setContentView, which then applies
     * the flag.
     */
    private boolean showTitleBar = true;
    private boolean swipeBackEnabled = true;
    /**
     * 侧滑返回: 从左边缘按下时的 x, 不是从边缘按下为 -1
     */
    private float swipeStartX = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.addActivity(this, getClass());
        initStatusBar();
        // This runs inside super.onCreate, so the presenter's onCreate fires before the subclass
        // calls setContentView, while rootView and titleView are still null.
        createPresenter();
    }

    /**
     * 按 {@link BindPresenter} 创建 Presenter, 绑定本页面后调用其 onCreate; 没有注解时 Presenter 为 null
     */
    @SuppressWarnings("unchecked")
    protected void createPresenter() {
        BindPresenter bindPresenter = getClass().getAnnotation(BindPresenter.class);
        if (bindPresenter == null) {
            return;
        }
        try {
            // newInstance needs an accessible no-argument constructor on the presenter class; if
            // the presenter can't be created, the failure is rethrown unchecked and the activity
            // fails to start.
            presenter = (P) bindPresenter.presenterClass().newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("Cannot create presenter " + bindPresenter.presenterClass().getName(), e);
        }
        // The view is bound before onCreate, so the presenter can already use it in its first
        // callback.
        presenter.setView(this);
        presenter.onCreate();
    }

    public P getPresenter() {
        return presenter;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Inflated without a parent; it becomes the window content at the end of this method.
        rootView = getLayoutInflater().inflate(ResourceIds.LayoutIds.base_activity_root, null);
        // All three title fields end up pointing at the same view.
        titleView = titleBarView = titleLayout = rootView.findViewById(ResourceIds.ViewIds.rl_titlebar);
        titleView.setVisibility(showTitleBar ? View.VISIBLE : View.GONE);
        contentView = rootView.findViewById(ResourceIds.ViewIds.base_content);
        emptyView = rootView.findViewById(ResourceIds.ViewIds.base_empty);
        // Tapping anywhere on the empty overlay calls onClickErrorLoadData, the reload hook that
        // subclasses override.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickErrorLoadData(v);
            }
        });
        // attachToRoot is true, so the subclass layout is added directly into base_content, which
        // must therefore be a ViewGroup.
        getLayoutInflater().inflate(layoutResID, (ViewGroup) contentView, true);
        // Calls the superclass version with the wrapper root; calling this class's own
        // setContentView here would recurse.
        super.setContentView(rootView);
    }

    /**
     * 是否显示标题栏, 默认显示; 在 setContentView 之前或之后调用都可以
     */
    public void setShowTitleBar(boolean show) {
        showTitleBar = show;
        // Before setContentView, titleView is null, so only the flag is stored.
        if (titleView != null) {
            titleView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 状态栏使用主题的 colorPrimaryDark; 子类可覆盖(如开屏页)
     */
    protected void initStatusBar() {
        // setStatusBarColor exists only from Lollipop onward; on older releases the status bar is
        // left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TypedValue value = new TypedValue();
            // If the theme defines no colorPrimaryDark, the status bar keeps its current colour.
            if (getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorPrimaryDark, value, true)) {
                getWindow().setStatusBarColor(value.data);
            }
        }
    }

    /**
     * 子类布局与标题栏设置好之后调用: 重新应用状态栏。以下几个名字都是它。
     */
    public void initBaseView() {
        initStatusBar();
    }

    public void initBaseViews() {
        initBaseView();
    }

    public void initView() {
        initBaseView();
    }

    public void initLayout() {
        initBaseView();
    }

    public void initBaseLayout() {
        initBaseView();
    }

    public void onInitFinished() {
        initBaseView();
    }

    public void finishInit() {
        initBaseView();
    }

    /**
     * 显示内容, 盖住内容的空页面隐藏
     */
    public void showContentView() {
        // Both views are null until setContentView runs, so calling this earlier throws.
        contentView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    public void showContent() {
        showContentView();
    }

    /**
     * 显示"暂无数据"空页面代替内容
     */
    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
    }

    /**
     * 空页面被点击: 子类在这里重新加载数据
     */
    public void onClickErrorLoadData(View v) {
    }

    /**
     * 加载对话框只创建一次, 之后只换文字; cancelable 只在第一次创建时生效
     */
    public void showLoading(String message, boolean cancelable) {
        // Example: showLoading("A", false) followed by showLoading("B", true) shows "B" in the
        // same dialog, which stays non-cancelable.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, message, cancelable);
        } else {
            loadingDialog.setMessage(message);
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        // Does nothing when showLoading was never called.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void hideLoading() {
        dismissLoading();
    }

    public void openActivity(Class<?> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    /**
     * 申请本应用在清单里声明、但还没有被授予的权限
     */
    public void requestPermission() {
        String[] declared;
        try {
            // GET_PERMISSIONS fills requestedPermissions with the manifest's uses-permission
            // entries. The lookup is for this app's own package, so a NameNotFoundException is not
            // expected and is rethrown as an IllegalStateException.
            declared = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // requestedPermissions is null when the manifest declares no permissions.
        if (declared == null) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : declared) {
            // Example: with CAMERA granted and ACCESS_FINE_LOCATION not granted, only the location
            // permission is requested; when every permission is granted, no dialog appears.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * 侧滑返回, 默认开启: 从屏幕左边缘向右滑过三分之一屏宽时关闭页面
     */
    public void setSwipeBackEnabled(boolean enabled) {
        swipeBackEnabled = enabled;
    }

    public void setSwipeBackEnable(boolean enabled) {
        setSwipeBackEnabled(enabled);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When swipe-back is disabled, every event goes straight to super.
        if (swipeBackEnabled) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // The edge band is 20 dp wide, which is 60 px at density 3.
                float edge = 20 * getResources().getDisplayMetrics().density;
                // A down press outside the band resets swipeStartX to -1, so the following up
                // can't finish the page.
                swipeStartX = ev.getX() < edge ? ev.getX() : -1;
            } else if (ev.getAction() == MotionEvent.ACTION_UP && swipeStartX >= 0
                    && ev.getX() - swipeStartX > getWindow().getDecorView().getWidth() / 3f) {
                // Example: a decor width of 1080 px needs more than 360 px of travel, so a down at
                // x 30 and an up at x 400 moves 370 px and finishes the page.
                swipeStartX = -1;
                finish();
                // Returning true without calling super keeps this up event from reaching the
                // views.
                return true;
            }
        }
        // Move events and ups that don't qualify pass through unchanged, so child views still
        // scroll and receive clicks.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is null when the class has no @BindPresenter, and in MvpActivity until
        // initPresenter has run.
        if (presenter != null) {
            presenter.onDestroy();
            // The presenter's onDestroy is called before dispose.
            presenter.dispose();
        }
    }
}
