// Stand-in for TagFlowLayout (com.zhy.view.flowlayout, a tag layout; not served): the tags. See FlowLayout.java.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The tags of a TagFlowLayout: one view per item (getView), and the positions first selected. */
public abstract class TagAdapter<T> {
    private final List<T> mTagDatas;
    private final Set<Integer> mCheckedPosList = new HashSet<>();
    private TagFlowLayout mLayout;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas == null ? new ArrayList<T>() : datas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public int getCount() {
        return mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    /** Selects these positions (only these). */
    public void setSelectedList(int... positions) {
        mCheckedPosList.clear();
        for (int p : positions) mCheckedPosList.add(p);
        if (mLayout != null) mLayout.onSelectedChanged(mCheckedPosList);
    }

    Set<Integer> getPreCheckedList() {
        return mCheckedPosList;
    }

    void attach(TagFlowLayout layout) {
        mLayout = layout;
    }
}
