package com.android.pyaoyue.widget;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pyaoyue.R;

/**
 * Helper that wires the views of an included title bar layout. It is not a View itself.
 */
public class TitleBar {
    private TextView backIcon, titleText, titleBillText;
    private LinearLayout middleLayout, rightLayout;
    private RelativeLayout titleBar;
    private Activity activity;

    private void bindViews(View v) {
        middleLayout = (LinearLayout) v.findViewById(R.id.ll_middle);
        rightLayout = (LinearLayout) v.findViewById(R.id.ll_right);
        backIcon = (TextView) v.findViewById(R.id.tv_titlebar_back_icon);
        titleText = (TextView) v.findViewById(R.id.tv_titlebar_title);
        titleBillText = (TextView) v.findViewById(R.id.tv_titlebar_title_bill);
        titleBar = (RelativeLayout) v.findViewById(R.id.rl_titlebar);
    }

    public void setupTitleBar(final Activity from, View titlebar, boolean showBack, String middleContent,
                              String rightContent, boolean isRight, int rightIcon, View.OnClickListener rightOnClickListener, final TitleBarListener titleBarListener) {
        this.activity = from;
        bindViews(titlebar);
        // A layout without the title text view leaves the whole bar unconfigured.
        if (titleText == null) return;
        titleBillText.setText(rightContent);
        if (rightIcon != 0) {
            Drawable drawable = from.getResources().getDrawable(rightIcon);
            // Bounds are required because setCompoundDrawables draws using the drawable's own
            // bounds.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            titleBillText.setCompoundDrawables(null, null, drawable, null);
        }
        titleBillText.setVisibility(isRight ? View.VISIBLE : View.GONE);
        // showBack controls the back icon, not the title text.
        backIcon.setVisibility(showBack ? View.VISIBLE : View.GONE);
        titleText.setText(middleContent);
        titleBillText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either listener may be absent.
                if (rightOnClickListener != null) rightOnClickListener.onClick(v);
                if (titleBarListener != null) titleBarListener.onBillClick();
            }
        });
        // 未传入监听时，返回键默认关闭当前页面
        final TitleBarListener backListener;
        if (titleBarListener == null) {
            backListener = new TitleBarListener() {
                @Override
                public void onBillClick() {

                }

                @Override
                public void back(View v) {
                    from.finish();
                }
            };
        } else {
            backListener = titleBarListener;
        }

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backListener.back(v);
            }
        });

    }

    public interface TitleBarListener {
        void onBillClick();

        void back(View v);
    }
}
