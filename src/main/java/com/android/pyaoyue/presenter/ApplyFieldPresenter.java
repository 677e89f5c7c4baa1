/*
 * Presenter bound to ApplyFieldActivity that adds nothing to BasePresenter.
 */
package com.android.pyaoyue.presenter;

import com.android.pyaoyue.ui.activity.ApplyFieldActivity;
import com.oblatec.core.mvp.BasePresenter;

public class ApplyFieldPresenter extends BasePresenter<ApplyFieldActivity> {
}
