/*
 * Produces the member's check-in or check-out QR image for an activity. refreshSignInQRCode first
 * asks the server for its time, then uses the view's flag to request the matching image with that
 * timestamp. Both image requests build a sign by hashing a fixed prefix plus the timestamp with
 * MD5 and upper-casing the hex. They send it with the activity id and member id read from the
 * view, then load the returned bytes into the view's code image with Glide.
 */
package com.android.pyaoyue.presenter;

import com.android.pyaoyue.http.HttpErrorSubscriber;
import com.android.pyaoyue.modle.ActiveModel;
import com.android.pyaoyue.modle.SystemModel;
import com.android.pyaoyue.modle.bean.Time;
import com.android.pyaoyue.ui.activity.UserSignInQRCodeActivity;
import com.bumptech.glide.Glide;
import com.oblatec.core.mvp.BasePresenter;
import com.oblatec.core.util.AppUtils;

import java.io.IOException;

import okhttp3.ResponseBody;

public class SignInQRCodePresenter extends BasePresenter<UserSignInQRCodeActivity> {

    public void refreshSignInQRCode() {

        SystemModel.getInstance().getServerTime(new HttpErrorSubscriber<Time>() {
            @Override
            public void onNext(Time time) {
                super.onNext(time);

                if (time != null) {
                    // flag 0 selects check-in; every other value, not only 1, selects check-out.
                    if (getView().flag == 0) {
                        // The timestamp comes from the server, not the device clock, and is turned
                        // into decimal text by concatenation, e.g. 12345 becomes "12345".
                        loadSignInQRCode((time.data.timestamp) + "");
                    } else {
                        loadSignOutQRCode((time.data.timestamp) + "");
                    }

                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    public void loadSignInQRCode(String timestamp) {

        // The same timestamp text is both hashed here and sent as its own argument, so the two
        // always match.
        String md5Src = "VISIT_KEY_PLACEHOLDER" + timestamp;

        String md5 = AppUtils.md5(md5Src);

        String checkSign = md5.toUpperCase();

        String actConfeId = getView().activitiesId;

        // signinUser must be set on the view before this runs, since its id is read directly.
        String memberId = getView().signinUser.id;

        getView().showLoading("正在请求...", false);

        // Arguments go as sign, activity id, member id, timestamp, which differs from the
        // scan-side calls that pass member id before activity id.
        ActiveModel.getInstance().getMemberQRSignIn(checkSign, actConfeId, memberId, timestamp, new HttpErrorSubscriber<ResponseBody>() {


            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // The whole body is read into memory and given to Glide as bytes; a read
                    // failure is only logged, and the loading dialog is still hidden below.
                    byte[] imageBytes = responseBody.bytes();
                    Glide.with(getView()).load(imageBytes).into(getView().getUserCodeView());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                getView().hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().hideLoading();
            }
        });
    }

    /**
     * Same steps as loadSignInQRCode, but the request goes to the check-out endpoint.
     */
    public void loadSignOutQRCode(final String timestamp) {
        String md5Src = "VISIT_KEY_PLACEHOLDER" + timestamp;

        String md5 = AppUtils.md5(md5Src);

        String checkSign = md5.toUpperCase();

        String actConfeId = getView().activitiesId;

        String memberId = getView().signinUser.id;

        getView().showLoading("正在请求...", false);

        ActiveModel.getInstance().getMemberQRSignOut(checkSign, actConfeId, memberId, timestamp, new HttpErrorSubscriber<ResponseBody>() {


            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    byte[] imageBytes = responseBody.bytes();
                    Glide.with(getView()).load(imageBytes).into(getView().getUserCodeView());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                getView().hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().hideLoading();
            }
        });
    }
}
