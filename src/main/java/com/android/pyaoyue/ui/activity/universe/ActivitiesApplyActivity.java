/*
 * Screen that loads the shared list layout under a fixed title and shows its content straight
 * away, without loading any data. The title bar's back action finishes the activity, and
 * onPause/onResume report the screen's session to Umeng analytics.
 */
package com.android.pyaoyue.ui.activity.universe;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.android.pyaoyue.R;
import com.android.pyaoyue.widget.TitleBar;
import com.oblatec.core.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class ActivitiesApplyActivity extends BaseActivity implements TitleBar.TitleBarListener{
    @Override
    public void onBillClick() {
    }

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_recycleview);
        // Passing this as the listener makes the title bar's back action call back() below, which
        // finishes the screen.
        new TitleBar().setupTitleBar(this, titleBarView, true, "活动负责小组申请", "", false, 0, null, this);
        showContentView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Umeng pause and resume calls are made in matching pairs so the analytics session for
        // this screen is timed correctly.
        MobclickAgent.onPause(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
