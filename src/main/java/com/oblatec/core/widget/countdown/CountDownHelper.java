/*
 * Adds nothing: the constructor forwards all five arguments, so the countdown begins as soon as
 * the object is built.
 */
package com.oblatec.core.widget.countdown;

import android.widget.TextView;

/**
 * 与 {@link CountDownButtonHelper} 相同
 */
public class CountDownHelper extends CountDownButtonHelper {

    public CountDownHelper(TextView button, String defaultText, String tickText, int max, int interval) {
        super(button, defaultText, tickText, max, interval);
    }
}
