// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): a working
// pull-to-refresh / load-more container with only the members the app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Wraps one content view between a header (shown while refreshing) and a footer (shown while
 * loading more). Pulling down at the top of the content, or calling autoRefresh(), starts a
 * refresh and calls the OnRefreshListener; pulling up at the bottom, scrolling the content to its
 * end, or calling autoLoadMore(), starts a load and calls the OnLoadMoreListener. finishRefresh()
 * and finishLoadMore() end them. Nothing is animated.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private enum State { None, Refreshing, Loading }

    protected static DefaultRefreshHeaderCreator sHeaderCreator;
    protected static DefaultRefreshFooterCreator sFooterCreator;

    protected RefreshHeader mRefreshHeader;
    protected RefreshFooter mRefreshFooter;
    protected View mRefreshContent;
    protected OnRefreshListener mRefreshListener;
    protected OnLoadMoreListener mLoadMoreListener;
    protected boolean mEnableRefresh = true;
    protected boolean mEnableLoadMore = false;
    protected boolean mManualLoadMore = false;
    protected boolean mEnableAutoLoadMore = true;
    protected boolean mFooterNoMoreData = false;
    protected int[] mPrimaryColors;

    private State mState = State.None;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    private final int mTriggerDistance;
    private float mTouchDownY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int mDragMode = 0;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The header, content and footer are stacked as a vertical LinearLayout, whereas the
        // library is a plain ViewGroup that lays the header out above the visible area and the
        // footer below it.
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public static void setDefaultRefreshHeaderCreator(@NonNull DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(@NonNull DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mRefreshHeader == null) {
                mRefreshHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && mRefreshFooter == null) {
                mRefreshFooter = (RefreshFooter) child;
            } else if (mRefreshContent == null) {
                mRefreshContent = child;
            }
        }
        if (mRefreshHeader != null) {
            placeHeader();
        }
        if (mRefreshFooter != null) {
            placeFooter();
        }
        if (mRefreshContent != null) {
            setupContent();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRefreshHeader == null && sHeaderCreator != null) {
            setRefreshHeader(sHeaderCreator.createRefreshHeader(getContext(), this));
        }
        if (mRefreshFooter == null && sFooterCreator != null) {
            setRefreshFooter(sFooterCreator.createRefreshFooter(getContext(), this));
        }
        if (mRefreshContent == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (!(child instanceof RefreshHeader) && !(child instanceof RefreshFooter)) {
                    mRefreshContent = child;
                    setupContent();
                    break;
                }
            }
        }
    }

    private void placeHeader() {
        View view = mRefreshHeader.getView();
        if (view.getParent() == this) {
            removeView(view);
        }
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The header is set to GONE except while refreshing, so it takes no space, whereas in the
        // library it stays laid out off-screen and moving the content reveals it.
        view.setVisibility(mState == State.Refreshing ? VISIBLE : GONE);
        if (mPrimaryColors != null) {
            mRefreshHeader.setPrimaryColors(mPrimaryColors);
        }
    }

    private void placeFooter() {
        View view = mRefreshFooter.getView();
        if (view.getParent() == this) {
            removeView(view);
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        view.setVisibility(mState == State.Loading ? VISIBLE : GONE);
        if (mPrimaryColors != null) {
            mRefreshFooter.setPrimaryColors(mPrimaryColors);
        }
        mRefreshFooter.setNoMoreData(mFooterNoMoreData);
    }

    /**
     * The content takes all the height the header and footer leave, and reaching its end while
     * it scrolls loads more.
     */
    private void setupContent() {
        mRefreshContent.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        mRefreshContent.setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (mState == State.None && mEnableAutoLoadMore && canLoadMore()
                        && !v.canScrollVertically(1) && v.canScrollVertically(-1)) {
                    autoLoadMore();
                }
            }
        });
    }

    private boolean canLoadMore() {
        return mEnableLoadMore && !mFooterNoMoreData;
    }

    private boolean contentCanScroll(int direction) {
        return mRefreshContent != null && mRefreshContent.canScrollVertically(direction);
    }

    /**
     * Decides from a move whether it starts a pull; true when it does.
     */
    private boolean startDrag(float dy) {
        if (mState != State.None) {
            return false;
        }
        if (dy > mTouchSlop && mEnableRefresh && !contentCanScroll(-1)) {
            mDragMode = 1;
        } else if (dy < -mTouchSlop && canLoadMore() && !contentCanScroll(1)) {
            mDragMode = -1;
        }
        return mDragMode != 0;
    }

    /**
     * Here pulls are seen only by intercepting raw touches, whereas the library also acts as a
     * nested scrolling parent, so pulls inside nested-scrolling content reach it too.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchDownY = ev.getY();
                mDragMode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                return startDrag(ev.getY() - mTouchDownY);
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchDownY = ev.getY();
                mDragMode = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragMode == 0) {
                    startDrag(ev.getY() - mTouchDownY);
                }
                return true;
            // In this stub nothing follows the finger during a drag, and only the distance at
            // release, at least 60dp, decides, whereas the library moves the header or footer and
            // the content along with the pull.
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - mTouchDownY;
                if (mDragMode == 1 && dy >= mTriggerDistance) {
                    autoRefresh();
                } else if (mDragMode == -1 && -dy >= mTriggerDistance) {
                    autoLoadMore();
                }
                mDragMode = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragMode = 0;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorId) {
        int[] colors = new int[primaryColorId.length];
        for (int i = 0; i < primaryColorId.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), primaryColorId[i]);
        }
        mPrimaryColors = colors;
        if (mRefreshHeader != null) {
            mRefreshHeader.setPrimaryColors(colors);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.setPrimaryColors(colors);
        }
        return this;
    }

    @Override
    public RefreshLayout setRefreshHeader(@NonNull RefreshHeader header) {
        if (mRefreshHeader != null && mRefreshHeader.getView().getParent() == this) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        placeHeader();
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(@NonNull RefreshFooter footer) {
        if (mRefreshFooter != null && mRefreshFooter.getView().getParent() == this) {
            removeView(mRefreshFooter.getView());
        }
        mRefreshFooter = footer;
        placeFooter();
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mFooterNoMoreData = noMoreData;
        if (mRefreshFooter != null) {
            mRefreshFooter.setNoMoreData(noMoreData);
        }
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /**
     * Setting a listener also enables load-more, unless setEnableLoadMore was called before.
     */
    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (mState != State.None || !mEnableRefresh) {
            return false;
        }
        mState = State.Refreshing;
        if (mRefreshHeader != null) {
            mRefreshHeader.getView().setVisibility(VISIBLE);
            mRefreshHeader.onStartAnimator(this, mTriggerDistance, mTriggerDistance * 2);
        }
        // The real layout calls the listener when its open animation ends.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        });
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (mState != State.None || !canLoadMore()) {
            return false;
        }
        mState = State.Loading;
        if (mRefreshFooter != null) {
            mRefreshFooter.getView().setVisibility(VISIBLE);
            mRefreshFooter.onStartAnimator(this, mTriggerDistance, mTriggerDistance * 2);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLoadMoreListener != null) {
                    mLoadMoreListener.onLoadMore(SmartRefreshLayout.this);
                }
            }
        });
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // The header closes at once here, whereas the library keeps it open until a short minimum
        // time has passed since the refresh began.
        if (mState == State.Refreshing) {
            mState = State.None;
            if (mRefreshHeader != null) {
                mRefreshHeader.onFinish(this, true);
                mRefreshHeader.getView().setVisibility(GONE);
            }
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (mState == State.Loading) {
            mState = State.None;
            if (mRefreshFooter != null) {
                mRefreshFooter.onFinish(this, true);
                mRefreshFooter.getView().setVisibility(GONE);
            }
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        return setNoMoreData(true);
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }
}
