/*
 * Gathers a feedback text, the first attached photo if there is one, and device details into one
 * JSON object, then posts it through the user-info model while the view shows a loading dialog. On
 * a non-null result the screen shows the server message, resets its form and closes. On failure
 * only the dialog is hidden. The view's photoPaths list is read directly, so it must be filled
 * before submitFeedback runs.
 */
package com.android.pyaoyue.presenter;

import android.os.Build;

import com.android.pyaoyue.http.HttpErrorSubscriber;
import com.android.pyaoyue.modle.UserInfoModel;
import com.android.pyaoyue.modle.bean.ResultBean;
import com.android.pyaoyue.ui.activity.FeedbackActivity;
import com.android.pyaoyue.util.NetworkUtils;
import com.android.pyaoyue.util.BitmapUtils;
import com.oblatec.core.mvp.BasePresenter;
import com.oblatec.core.util.ToastUtils;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackPresenter extends BasePresenter<FeedbackActivity> {

    public void submitFeedback(String content) {

        JSONObject params = new JSONObject();

        try {
            params.put("deviceType", "ANDROID");

            // Only the first selected photo is sent; a null or empty list adds no imgBase64 key at
            // all.
            if (getView().photoPaths != null && getView().photoPaths.size() != 0) {
                String imgBase64 = BitmapUtils.imageFileToBase64(getView().photoPaths.get(0));

                // The prefix is fixed to JPEG and put in front of the raw Base64, e.g. "abc"
                // becomes "data:image/jpeg;base64,abc".
                params.put("imgBase64", "data:image/jpeg;base64," + imgBase64);
            }
            params.put("manufacturer", Build.MANUFACTURER);
            params.put("suggContent", content);
            params.put("sysVersion", Build.VERSION.RELEASE);
            params.put("unitType", Build.MODEL);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = NetworkUtils.buildJsonBody(params);

        // A null body stops the submit before the loading dialog is shown, so no dialog is left
        // open.
        if (body == null) {
            return;
        }

        getView().showLoading("提交反馈中...", false);
        UserInfoModel.getInstance().feedback(body, new HttpErrorSubscriber<ResultBean>() {
            @Override
            public void onNext(ResultBean resultBean) {
                super.onNext(resultBean);

                if (resultBean != null) {
                    // Success runs in a fixed order: hide the dialog, toast the server message,
                    // let the view reset from the result, then close the screen.
                    getView().hideLoading();
                    ToastUtils.show(getView(), resultBean.message);
                    getView().resetForm(resultBean);
                    getView().finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                getView().hideLoading();
            }
        });
    }
}
