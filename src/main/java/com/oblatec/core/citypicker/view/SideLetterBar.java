/*
 * Vertical index bar that draws 28 labels, two section headers and then A to Z, in equal rows. A
 * touch's y is mapped to a row, and each change of row calls the listener with that label,
 * highlights it on the next draw and shows it in the optional overlay TextView. Lifting or
 * cancelling clears the highlight and hides the overlay.
 */
package com.oblatec.core.citypicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.oblatec.core.R;

/**
 * @desc 右边侧导航栏
 */


public class SideLetterBar extends View {
    /**
     * Labels from top to bottom; the two headers are the same strings that SectionHelper.sectionOf
     * returns for names that do not start with a letter.
     */
    private static final String[] letters = {
            "定位", "热门", "A", "B", "C", "D", "E", "F",
            "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"
    };
    private OnLetterChangedListener listener;
    /**
     * Row currently highlighted, or -1 when none. It is reset on release, so pressing the same row
     * again notifies again.
     */
    private int selectedIndex = -1;
    private Paint paint = new Paint();
    private TextView overlay;
    private boolean pressed = false;

    public SideLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldSelectedIndex = selectedIndex;
        final OnLetterChangedListener listener = SideLetterBar.this.listener;
        // Row from the touch's y: with height 560 and y 110, 110/560*28 = 5.5 truncates to 5,
        // which is "D". A touch far enough above the top gives a negative row, and one below the
        // bottom gives 28 or more; both are skipped below.
        final int currIndex = (int) (y / getHeight() * letters.length);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                // Only a change of row notifies, so sliding within one row fires once.
                if (oldSelectedIndex != currIndex) {
                    // With no listener set, touches change neither the highlight nor the overlay.
                    if (listener != null && currIndex >= 0
                            && currIndex < letters.length) {
                        listener.onLetterChanged(letters[currIndex]);
                        selectedIndex = currIndex;
                        invalidate();
                        if (overlay != null) {
                            overlay.setVisibility(VISIBLE);
                            overlay.setText(letters[currIndex]);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (oldSelectedIndex != currIndex) {
                    if (listener != null && currIndex >= 0
                            && currIndex < letters.length) {
                        listener.onLetterChanged(letters[currIndex]);
                        selectedIndex = currIndex;
                        invalidate();
                        if (overlay != null) {
                            overlay.setVisibility(VISIBLE);
                            overlay.setText(letters[currIndex]);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Release and cancel both clear the pressed state and the highlight and hide the
                // overlay; the listener is not called.
                pressed = false;
                selectedIndex = -1;
                invalidate();
                if (overlay != null) {
                    overlay.setVisibility(GONE);
                }
                break;
        }
        // Returning true consumes every event of the gesture, so the bar keeps receiving moves
        // after the down.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pressed) {
            canvas.drawColor(0x00000000); //透明
        }


        // Rows split the height evenly, and any remainder pixels stay unused at the bottom.
        final int height = getHeight();
        final int singleTextH = height / letters.length;

        for (int i = 0; i < letters.length; i++) {
            paint.setTextSize(getResources().getDimension(R.dimen.side_letter_bar_letter_size));
            paint.setColor(getResources().getColor(R.color.cp_gray));
            paint.setAntiAlias(true);
            if (i == selectedIndex) {
                paint.setColor(getResources().getColor(R.color.cp_gray_deep));
            }
            float xpos = getWidth() / 2 - paint.measureText(letters[i]) / 2; //确定x轴位置，从0开始
            // The baseline sits at the bottom of row i: with height 560 each row is 20 px, so "A"
            // (i = 2) is drawn at y 60.
            float ypos = singleTextH * i + singleTextH;  //确定y轴位置
            canvas.drawText(letters[i], xpos, ypos, paint); //绘制字母
            // The paint is reset on each pass so the selected row's highlight colour does not
            // carry over; size, colour and anti-alias are set again at the top of the loop.
            paint.reset();// 重置画笔
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }

    /**
     * 向外公开的方法
     *
     * @param listener 定义监听
     */
    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 向外公开的方法
     *
     * @param overlay 实例化焦点
     */
    public void setOverlay(TextView overlay) {
        this.overlay = overlay;
    }


    /**
     * 字母变化监听
     */
    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }

}
