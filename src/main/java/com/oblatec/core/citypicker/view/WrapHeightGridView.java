/*
 * GridView that lays out all its rows: onMeasure replaces the height spec with AT_MOST and
 * Integer.MAX_VALUE >> 2, a size small enough to fit beside the two mode bits of a MeasureSpec.
 */
package com.oblatec.core.citypicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView 包裹内容
 */

public class WrapHeightGridView extends GridView {
    public WrapHeightGridView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public WrapHeightGridView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
