// Stand-in for shizhefei ViewPagerIndicator (com.shizhefei.view.indicator.FixedIndicatorView): a working tab row.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Lays the adapter's tab views side by side with equal widths. Clicking one selects it and tells
 * the OnItemSelectedListener.
 */
public class FixedIndicatorView extends LinearLayout implements Indicator {

    private IndicatorAdapter mAdapter;
    private OnItemSelectedListener mOnItemSelectedListener;
    private OnTransitionListener mOnTransitionListener;
    private int mSelectedTabIndex = -1;

    private final Runnable mDataSetObserver = new Runnable() {
        @Override
        public void run() {
            buildTabs();
        }
    };

    public FixedIndicatorView(Context context) {
        this(context, null);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unRegistDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        adapter.registDataSetObserver(mDataSetObserver);
        buildTabs();
    }

    /**
     * Rebuilds the tabs, handing each old tab view back to the adapter as its convertView.
     */
    private void buildTabs() {
        int count = mAdapter.getCount();
        View[] oldViews = new View[getChildCount()];
        for (int i = 0; i < oldViews.length; i++) {
            oldViews[i] = getChildAt(i);
        }
        removeAllViews();
        for (int i = 0; i < count; i++) {
            View convertView = i < oldViews.length ? oldViews[i] : null;
            View tab = mAdapter.getView(i, convertView, this);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int preSelect = mSelectedTabIndex;
                    setCurrentItem(position);
                    if (mOnItemSelectedListener != null) {
                        mOnItemSelectedListener.onItemSelected(v, position, preSelect);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        if (count == 0) {
            mSelectedTabIndex = -1;
        } else {
            int select = mSelectedTabIndex < 0 || mSelectedTabIndex >= count ? 0 : mSelectedTabIndex;
            mSelectedTabIndex = -1;
            setCurrentItem(select);
        }
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        mOnTransitionListener = listener;
        updateTabs();
    }

    @Override
    public void setCurrentItem(int item) {
        if (item < 0 || item >= getChildCount() || item == mSelectedTabIndex) {
            return;
        }
        mSelectedTabIndex = item;
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            boolean selected = i == mSelectedTabIndex;
            tab.setSelected(selected);
            if (mOnTransitionListener != null) {
                // Only 0 or 1 is ever passed here, so tabs switch colour at once; the library's
                // indicator also passes fractions while its ViewPager scrolls between pages.
                mOnTransitionListener.onTransition(tab, i, selected ? 1 : 0);
            }
        }
    }

    @Override
    public int getCurrentItem() {
        return mSelectedTabIndex;
    }
}
