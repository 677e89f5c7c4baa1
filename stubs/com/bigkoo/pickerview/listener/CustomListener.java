// Stand-in for Android-PickerView (com.bigkoo.pickerview.listener.CustomListener).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    /**
     * Receives the inflated custom layout, to wire its own buttons.
     */
    void customLayout(View v);
}
