/*
 * Presenter for the evaluation screen. It copies the view's public fields into a JSON body for
 * either a rating or a violation report, posts it through ActiveModel, and finishes the screen on
 * success. On failure, the screen stays open with the loading indicator dismissed.
 */
package com.android.pyaoyue.presenter;

import com.android.pyaoyue.http.HttpErrorSubscriber;
import com.android.pyaoyue.modle.ActiveModel;
import com.android.pyaoyue.modle.bean.ResultBean;
import com.android.pyaoyue.ui.activity.EvaluateActivity;
import com.android.pyaoyue.util.NetworkUtils;
import com.oblatec.core.mvp.BasePresenter;
import com.oblatec.core.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class EvaluatePresenter extends BasePresenter<EvaluateActivity> {

    // 提交评价
    public void submitEvaluation() {
        String activityId = getView().activityId;
        String content = getView().content;
        String evaluateId = getView().evaluateId;
        String score = getView().score;
        String tags = getView().evaluateTags;
        // The view fields map to server keys: activityId to actConfeId, content to evaluContent,
        // evaluateId to rateMemberId, score to starLevel and evaluateTags to tag. Every value is
        // sent as the string the view holds.
        Map<String, Object> params = new HashMap<>();
        params.put("actConfeId", activityId);
        params.put("evaluContent", content);
        params.put("rateMemberId", evaluateId);
        params.put("starLevel", score);
        params.put("tag", tags);
        RequestBody body = NetworkUtils.buildJsonBody(params);
        // A body that cannot be built ends the call silently, before any loading is shown.
        if (body == null) return;
        getView().showLoading("提交中...", false);
        ActiveModel.getInstance().addEvaluation(body, new HttpErrorSubscriber<ResultBean>() {
            @Override
            public void onNext(ResultBean data) {
                AppUtils.showToast("提交成功");
                getView().finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().dismissLoading();
            }
        });
    }

    public void reportViolation() {
        String activityId = getView().activityId;
        String content = getView().content;
        String evaluateId = getView().evaluateId;
        String nickName = getView().nickName;
        Map<String, Object> params = new HashMap<>();
        params.put("actConfeId", activityId);
        // The same content and evaluateId fields are reused here as the punishment description and
        // the reported member's id.
        params.put("punishDesc", content);
        params.put("violMemberId", evaluateId);
        params.put("violMemberName", nickName);
        // Every report is sent with the same fixed violation matter; the user's text goes only
        // into punishDesc.
        params.put("violationMatter", "违规");
        RequestBody body = NetworkUtils.buildJsonBody(params);
        if (body == null) return;
        getView().showLoading("提交中...", false);
        ActiveModel.getInstance().reportViolation(body, new HttpErrorSubscriber<ResultBean>() {
            @Override
            public void onNext(ResultBean data) {
                AppUtils.showToast("提交成功");
                getView().dismissLoading();
                getView().finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().dismissLoading();
            }
        });
    }
}
