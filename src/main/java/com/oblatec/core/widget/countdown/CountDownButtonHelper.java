/*
 * Starts a CountDownTimer in the constructor that rewrites the button's label on each tick. When
 * it ends, it restores the label, re-enables the button and calls the listener. The listener field
 * is read only at finish time, so setting it right after construction still takes effect.
 */
package com.oblatec.core.widget.countdown;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时: 创建即开始, 按钮不可点并显示"重新发送(59)"这样的剩余秒数,
 * 结束后恢复原文字、可以再点, 并通知 OnFinishListener
 */
public class CountDownButtonHelper {

    private final TextView button;
    private OnFinishListener listener;

    /**
     * @param button      倒计时的按钮
     * @param defaultText 结束后按钮显示的文字
     * @param tickText    倒计时中按钮显示的文字, 后面加剩余秒数
     * @param max         倒计时总秒数
     * @param interval    每次刷新的间隔秒数
     */
    public CountDownButtonHelper(final TextView button, final String defaultText, final String tickText, int max, int interval) {
        this.button = button;
        button.setEnabled(false);
        // Shows the full count immediately, before the timer's first tick arrives.
        button.setText(tickText + "(" + max + ")");
        // 间隔减 10ms, 使最后一次 onTick 不会因计时误差被跳过
        new CountDownTimer(max * 1000L, interval * 1000L - 10) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 15 ms before the integer division keeps timer lag from dropping a second:
                // 58990 ms left shows (58990+15)/1000 = 59, not 58.
                button.setText(tickText + "(" + ((millisUntilFinished + 15) / 1000) + ")");
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                button.setText(defaultText);
                if (listener != null) {
                    listener.onFinish();
                }
            }
        }.start();
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
