/*
 * A dialog that differs from AppCompatDialog only by logging when it is created and by ignoring
 * null or empty titles.
 */
package com.oblatec.core.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

public class MaterialDialog extends AppCompatDialog {


    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("MaterialDialog","onCreate");
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setTitle(CharSequence title) {
        // A null or empty title leaves any title set earlier in place instead of clearing it.
        if (!TextUtils.isEmpty(title)) {
            super.setTitle(title);
        }
    }

    /**
     * Protected, so only subclasses or this package can create one.
     */
    protected MaterialDialog(Context context) {
        super(context);
    }


}
