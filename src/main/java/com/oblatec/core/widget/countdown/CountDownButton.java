/*
 * Subclass of CountDownButtonHelper whose listener type is OnCountDownListener. That interface
 * only extends OnFinishListener, so it is stored as the same finish listener, and the countdown
 * still starts in the constructor.
 */
package com.oblatec.core.widget.countdown;

import android.widget.TextView;

/**
 * 与 {@link CountDownButtonHelper} 相同, 监听器叫 OnCountDownListener
 */
public class CountDownButton extends CountDownButtonHelper {

    public CountDownButton(TextView button, String defaultText, String tickText, int max, int interval) {
        super(button, defaultText, tickText, max, interval);
    }

    public void setOnCountDownListener(OnCountDownListener listener) {
        setOnFinishListener(listener);
    }

    public interface OnCountDownListener extends OnFinishListener {
    }
}
