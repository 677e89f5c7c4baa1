/*
 * Handles a scanned member QR code for check-in and check-out, and fetches the unread message
 * count for the fragment. signIn and signOut take the decoded QR fields as a map and require
 * checkSign, memberId and actConfeId, checked in that order. A code missing several keys therefore
 * reports only the first one missing. When all three are present the fragment shows a progress
 * indicator and the matching active-model call runs. Success shows a toast, errors go through the
 * shared subscriber, and both paths hide the progress.
 */
package com.android.pyaoyue.presenter;

import com.android.pyaoyue.http.HttpErrorSubscriber;
import com.android.pyaoyue.modle.ActiveModel;
import com.android.pyaoyue.modle.SystemModel;
import com.android.pyaoyue.modle.bean.Message;
import com.android.pyaoyue.ui.fragment.MainThreeFragment;
import com.oblatec.core.mvp.BasePresenter;
import com.oblatec.core.util.AppUtils;

import java.util.Map;

public class MainThreePresenter extends BasePresenter<MainThreeFragment> {

    public void signIn(Map<String, String> qrContentMap) {
        // Presence is tested with containsKey, so a key mapped to null or an empty string still
        // passes and is forwarded as it is.
        if (qrContentMap.containsKey("checkSign")) {
            String checkSign = qrContentMap.get("checkSign");

            if (qrContentMap.containsKey("memberId")) {
                String memberId = qrContentMap.get("memberId");
                if (qrContentMap.containsKey("actConfeId")) {
                    String actConfeId = qrContentMap.get("actConfeId");
                    getView().showProgress("正在请求...", true);
                    ActiveModel.getInstance().doMemberQRSignIn(checkSign, memberId, actConfeId, new HttpErrorSubscriber() {

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            getView().hideProgress();
                        }

                        @Override
                        public void onNext(Object data) {
                            // onNext does not call super, so the shared subscriber's success
                            // handling is skipped, and the toast appears for any response
                            // delivered here.
                            AppUtils.showToast("签到成功！");
                            getView().hideProgress();
                        }
                    });
                } else {
                    // Each else branch names one missing key: this innermost one covers
                    // actConfeId, and the outer ones cover memberId and then checkSign.
                    AppUtils.showToast("对不起，活动会场ID参数出错！");
                }
            } else {
                AppUtils.showToast("对不起，会员ID参数出错！");
            }
        } else {
            AppUtils.showToast("对不起，校验字符串参数出错！");
        }
    }

    public void loadUnreadMsgCount() {
        SystemModel.getInstance().getUnReadMsgCount(new HttpErrorSubscriber<Message>() {
            @Override
            public void onNext(Message message) {
                // A null message is ignored, so the fragment keeps its current count.
                if (message != null) {
                    getView().onMessageEvent(message);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Mirrors signIn key for key and message for message; only the model call and the success
     * toast differ.
     */
    public void signOut(Map<String, String> qrContentMap) {
        if (qrContentMap.containsKey("checkSign")) {
            String checkSign = qrContentMap.get("checkSign");

            if (qrContentMap.containsKey("memberId")) {
                String memberId = qrContentMap.get("memberId");
                if (qrContentMap.containsKey("actConfeId")) {
                    String actConfeId = qrContentMap.get("actConfeId");
                    getView().showProgress("正在请求...", true);
                    ActiveModel.getInstance().doMemberQRSignOut(checkSign, memberId, actConfeId, new HttpErrorSubscriber() {

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);

                            getView().hideProgress();
                        }

                        @Override
                        public void onNext(Object data) {
                            AppUtils.showToast("签退成功！");
                            getView().hideProgress();
                        }
                    });
                } else {
                    AppUtils.showToast("对不起，活动会场ID参数出错！");
                }
            } else {
                AppUtils.showToast("对不起，会员ID参数出错！");
            }
        } else {
            AppUtils.showToast("对不起，校验字符串参数出错！");
        }
    }
}
