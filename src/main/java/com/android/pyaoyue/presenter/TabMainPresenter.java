/*
 * Presenter for the tab container activity; it adds nothing to the base presenter's onCreate.
 */
package com.android.pyaoyue.presenter;

import com.android.pyaoyue.ui.activity.TabMainActivity;
import com.oblatec.core.mvp.BasePresenter;

public class TabMainPresenter extends BasePresenter<TabMainActivity> {


    @Override
    public void onCreate() {
        super.onCreate();
    }
}
