// Stand-in for Android-PickerView (com.bigkoo.pickerview.listener.OnTimeSelectListener).
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /**
     * v is the view the picker was shown for; null here, as the picker is shown with show().
     */
    void onTimeSelect(Date date, View v);
}
