/*
 * Adds even gaps around RecyclerView items: every item gets the spacing on its left, right and
 * bottom, and only the first item also gets it on top. With spacing 10, the gap between two items
 * is 10, not 20.
 */
package com.android.pyaoyue.ui.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;

        if (parent.getChildLayoutPosition(view) == 0){
            outRect.top = spacing;
        }else {
            outRect.top = 0;
        }
    }
}
