/*
 * A base fragment that can wrap a subclass layout in a status container, switching between
 * loading, empty, error and content pages with fades, and that delays the onLazyLoad callback
 * until the fragment is visible. onCreate builds the presenter from a BindPresenter annotation on
 * the concrete class. onCreateView inflates the views and calls tryLazyLoad, and
 * setUserVisibleHint starts the load later if the view already exists. isDataLoaded gates the
 * onFragment* hooks and onVisible/onInvisible, and is cleared in onDestroyView so that a recreated
 * view loads again.
 */
package com.oblatec.core.fragment;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatec.core.ResourceIds;
import com.oblatec.core.mvp.BasePresenter;
import com.oblatec.core.mvp.BindPresenter;
import com.oblatec.core.widget.MaterialDialog;
import com.oblatec.core.widget.loading.LoadingDialog;

import java.lang.annotation.Annotation;

/**
 * hasStatusPage picks the path in onCreateView: with it, layoutRes goes inside the status
 * container; without it, layoutRes is the root view.
 */
@SuppressLint("ValidFragment")
public class BaseLazyFragment<T extends  BasePresenter> extends Fragment {
    private int layoutRes;

    @SuppressLint("ValidFragment")
    public BaseLazyFragment(@LayoutRes int layoutRes, boolean hasStatusPage) {
        this.layoutRes = layoutRes;
        this.hasStatusPage = hasStatusPage;
    }

    private View rootView;
    private LinearLayout errorLayout;
    private LinearLayout emptyLayout;
    private LinearLayout loadingLayout;
    protected LinearLayout emptyNoticeLayout;
    protected LinearLayout headerBarLayout;

    private TextView errorButton;
    /**
     * The status page that is showing now, so that showPage knows which view to fade out;
     * initRootView sets it to loadingLayout.
     */
    private View currentPage;


    private final String logTag = "SuperFragment";
    private MaterialDialog progressDialog;
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    private T presenter;
    private boolean hasStatusPage = false;
    /**
     * Starts true to match currentPage starting as loadingLayout, so a first showLoadingPage call
     * does nothing.
     */
    private boolean isLoadingShown = true;

    private boolean isContentShown = false;
    private boolean isErrorShown = false;
    private FrameLayout contentLayout;
    /**
     * -1 means no header; a subclass must set it before onCreateView for the header to be inflated
     * into headerBarLayout.
     */
    protected int headerLayoutRes = -1;

    /**
     * Set once onLazyLoad has run; it decides whether the resume, pause, destroy-view and
     * visibility hooks fire.
     */
    private boolean isDataLoaded = false;
    /**
     * An argument "intent_boolean_lazyLoad" set to false turns lazy loading off, so onLazyLoad
     * runs as soon as the view is created.
     */
    private boolean lazyLoad = true;
    /**
     * Kept so that a later setUserVisibleHint(true) can hand the saved state to onLazyLoad.
     */
    private Bundle savedBundle;

    private void initRootView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Inflated with no parent, so layout params are set by hand to fill the parent.
        rootView = inflater.inflate(ResourceIds.LayoutIds.base_fragment_status_page, null);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        );

        contentLayout = rootView.findViewById(ResourceIds.ViewIds.super_real_content);
        inflater.inflate(layoutRes, contentLayout, true);

        headerBarLayout = rootView.findViewById(ResourceIds.ViewIds.layout_headerbar);
        if (headerLayoutRes != -1) {
            inflater.inflate(headerLayoutRes, headerBarLayout, true);
        }

        emptyLayout = findView(ResourceIds.ViewIds.ll_empty);
        emptyNoticeLayout = findView(ResourceIds.ViewIds.ll_empty_notice);

        errorButton = findView(ResourceIds.ViewIds.error_to_load_button);
        errorLayout = findView(ResourceIds.ViewIds.error_page);
        loadingLayout = findView(ResourceIds.ViewIds.loading_page);
        currentPage = loadingLayout;

        errorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetryClick(v);
            }
        });
    }

    /**
     * Loads at once if lazy loading is off; otherwise loads only when visible and not loaded yet.
     * Example: in a pager, setUserVisibleHint(false) comes before view creation, userVisibleState
     * becomes 0, and the load waits for setUserVisibleHint(true).
     */
    private void tryLazyLoad(Bundle savedInstanceState) {
        savedBundle = savedInstanceState;
        Bundle args = getArguments();
        if (args != null) {
            lazyLoad = args.getBoolean("intent_boolean_lazyLoad", lazyLoad);
        }
        // -1 means no hint has been recorded yet, so the fragment's own getUserVisibleHint() is
        // used instead.
        boolean currentVisibleState = (userVisibleState == -1 ? getUserVisibleHint() : userVisibleState == 1);
        if (!lazyLoad || (currentVisibleState && !isDataLoaded)) {
            isDataLoaded = true;
            onLazyLoad(savedInstanceState);
        }
    }

    protected void onLazyLoad(Bundle savedInstanceState) {

    }

    /**
     * By default only switches back to the loading page; subclasses override it to start the
     * reload.
     */
    public void onRetryClick(View v) {
        // 显示正在加载页面
        showLoadingPage();
    }

    LoadingDialog loadingDialog = null;

    /**
     * One dialog is reused and only its message changes; with "" + message, a null message shows
     * as the text "null".
     */
    public void showLoading(String message, boolean isCancelable) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity(), "" + message, isCancelable);
        } else
            loadingDialog.setMessage("" + message);
        loadingDialog.show();
    }

    public <V extends View> V findView(@IdRes int res) {
        return rootView.findViewById(res);
    }

    /**
     * Unlike showContent and showLoadingPage, this has no flag guard, so each call fades the empty
     * page in again.
     */
    public void showEmpty() {
        showPage(emptyLayout);
        isErrorShown = isContentShown = isLoadingShown = false;
    }

    /**
     * The old page is hidden and the new one is made visible and faded from alpha 0 to 1 over 400
     * ms.
     */
    public void showPage(View v) {
        fadeOut(currentPage);
        currentPage = v;
        currentPage.setVisibility(View.VISIBLE);
        fadeIn(currentPage);
    }

    public void showContent() {
        if (!isContentShown) {
            showPage(contentLayout);
            isContentShown = true;
            isErrorShown = isLoadingShown = false;
        }
    }

    public void fadeIn(View anchorView) {
        // A running fade-in is ended and dropped first, so only one show animation runs at a time.
        if (showAnimator != null) {
            showAnimator.end();
            showAnimator.cancel();
            showAnimator = null;
        }

        showAnimator = ObjectAnimator.ofFloat(anchorView, "alpha", .0f, 1f);
        showAnimator.setDuration(400);
        showAnimator.start();
    }

    public void fadeOut(View anchorView) {
        if (hideAnimator != null) {
            hideAnimator.end();
            hideAnimator.cancel();
            hideAnimator = null;
        }

        hideAnimator = ObjectAnimator.ofFloat(anchorView, "alpha", 1f, 0f);
        hideAnimator.setDuration(400);
        hideAnimator.start();

        // The view becomes GONE straight away, not when the 400 ms fade finishes.
        anchorView.setVisibility(View.GONE);
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public T getPresenter() {
        return presenter;
    }

    /**
     * Reads the runtime class's annotations, creates BindPresenter.presenterClass() through its
     * no-argument constructor and attaches this fragment as its view. On failure the error is only
     * logged and presenter stays null, which the null checks in onViewCreated and onDestroy allow
     * for.
     */
    @SuppressWarnings("unchecked")
    public void createPresenter() {
        Class tClass = this.getClass();
        Annotation[] annotations = tClass.getAnnotations();
        if (annotations.length > 0) {
            for (Annotation annotation : annotations) {
                if (annotation instanceof BindPresenter) {
                    BindPresenter bindPresenter = (BindPresenter) annotation;
                    try {
                        presenter = (T) bindPresenter.presenterClass().newInstance();
                        presenter.setView(this);
                    } catch (java.lang.InstantiationException e) {
                        e.printStackTrace();
                        Log.i(logTag, "ICQLazyFragment : " + e.getMessage());
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        Log.i(logTag, "ICQLazyFragment : " + e.getMessage());
                    }
                }
            }
        }
    }



    // ///////////////////////////////////////////////////////////////////////////
    // Override methods
    // ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The status container is built first, so lazy loading starts after contentLayout holds
        // the subclass layout.
        if (hasStatusPage) {
            initRootView(inflater, container);
            tryLazyLoad(savedInstanceState);
            return rootView;
        }

        // With layoutRes 0 and no status page, onCreateView returns null and no lazy load happens.
        if (layoutRes != 0) {
            rootView = inflater.inflate(layoutRes, container, false);
            tryLazyLoad(savedInstanceState);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Running fades are stopped and the presenter is destroyed, disposed and released, so no
        // animation or presenter work outlives the fragment.
        if (showAnimator != null) {
            showAnimator.cancel();
        }

        if (hideAnimator != null) {
            hideAnimator.cancel();
        }

        if (presenter != null) {
            presenter.onDestroy();
            presenter.dispose();
        }

        this.presenter = null;
    }

    @Deprecated
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The hook fires only if a load happened; clearing the flag lets the next view creation
        // run onLazyLoad again.
        if (isDataLoaded) {
            onFragmentDestroyView();
        }
        isDataLoaded = false;
    }

    protected void onFragmentDestroyView() {

    }

    @Deprecated
    @Override
    public void onPause() {
        super.onPause();
        if (isDataLoaded) {
            onFragmentPause();
        }
    }

    protected void onFragmentPause() {

    }

    @Deprecated
    @Override
    public void onResume() {
        super.onResume();
        if (isDataLoaded) {
            onFragmentResume();
        }
    }

    protected void onFragmentResume() {

    }

    @Deprecated
    @Override
    public final void onStop() {
        super.onStop();
        // Fires onInvisible only if data is loaded, onVisible was the last call made, and the
        // fragment is still hinted visible; onStop is final so that this pairing can't be
        // bypassed.
        if (isDataLoaded && isVisibleToUser && getUserVisibleHint()) {
            isVisibleToUser = false;
            onInvisible();
        }
    }

    protected void onInvisible() {

    }

    protected void onVisible() {

    }

    public void dismissLoading() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    public void showProgress(String message, boolean isCancelable) {
        showLoading(message, isCancelable);
    }

    public void hideProgress() {
        dismissLoading();
    }

    public void showLoadingPage() {
        // The flag guard skips the fade when the loading page already shows.
        if (!isLoadingShown) {
            showPage(loadingLayout);
            isErrorShown = isContentShown = false;
            isLoadingShown = true;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter's onCreate runs only once a view exists.
        if (presenter != null)
            presenter.onCreate();
    }

    // -1: not yet set, 1: visible, 0: hidden
    private int userVisibleState = -1;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisibleState = isVisibleToUser ? 1 : 0;
        // A null rootView means the view isn't created yet; tryLazyLoad picks up the recorded
        // userVisibleState later. Example: swiping to a created but unloaded page runs onLazyLoad,
        // then onFragmentResume, then onVisible below.
        if (isVisibleToUser && !isDataLoaded && rootView != null) {
            isDataLoaded = true;
            onLazyLoad(savedBundle);
            onFragmentResume();
        }

        // After loading, each hint change gives one onVisible or onInvisible and records which one
        // was sent.
        if (isDataLoaded && rootView != null) {
            if (isVisibleToUser) {
                this.isVisibleToUser = true;
                onVisible();
            } else {
                this.isVisibleToUser = false;
                onInvisible();
            }
        }
    }

    /**
     * Tracks whether onVisible was the last visibility callback sent; it is separate from the
     * setUserVisibleHint parameter of the same name.
     */
    private boolean isVisibleToUser = false;
}
