/*
 * Adds no behaviour: each constructor passes its arguments straight to AppCompatButton, so the
 * pressed and disabled looks come only from what the layout sets.
 */
package com.oblatec.core.widget.stateview;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * 带状态(按下/不可用)的按钮, 状态外观来自布局里的背景与文字颜色
 */
public class ICQStatedButton extends AppCompatButton {

    public ICQStatedButton(Context context) {
        super(context);
    }

    public ICQStatedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ICQStatedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
