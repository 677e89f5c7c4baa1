// Stand-in for TagFlowLayout (com.zhy.view.flowlayout, a tag layout; not served): selectable tags. See FlowLayout.java.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

/** A FlowLayout of the adapter's tags; tapping a tag selects or unselects it (a Checkable tag shows it). */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter mTagAdapter;
    private final Set<Integer> mSelectedView = new TreeSet<>();

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        adapter.attach(this);
        removeAllViews();
        mSelectedView.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tag = adapter.getView(this, i, adapter.getItem(i));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every tap toggles the position with no limit and no listener called, unlike
                    // the library's TagFlowLayout, which keeps to its maximum selection count and
                    // reports clicks and selection changes.
                    if (!mSelectedView.remove(position)) mSelectedView.add(position);
                    showChecked();
                }
            });
            addView(tag);
        }
        onSelectedChanged(adapter.getPreCheckedList());
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    /** The selected positions, in order. */
    public Set<Integer> getSelectedList() {
        return new TreeSet<>(mSelectedView);
    }

    void onSelectedChanged(Set<Integer> selected) {
        mSelectedView.clear();
        mSelectedView.addAll(new HashSet<>(selected));
        showChecked();
    }

    private void showChecked() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Checkable) ((Checkable) child).setChecked(mSelectedView.contains(i));
        }
    }
}
