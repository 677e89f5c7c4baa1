// Stand-in for SmartRefreshHeader 1.x (com.scwang.smartrefresh.header.MaterialHeader): a spinner header.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

/**
 * Shows a busy indicator while refreshing.
 */
public class MaterialHeader extends InternalAbstract implements RefreshHeader {

    protected boolean mShowBezierWave = false;

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(new ProgressBar(context), lp);
    }

    /**
     * The wave is drawn behind the spinner in the real header; here it is only remembered.
     */
    public MaterialHeader setShowBezierWave(boolean show) {
        mShowBezierWave = show;
        return this;
    }
}
