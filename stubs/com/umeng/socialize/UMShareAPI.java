// Stand-in for Umeng share (com.umeng.socialize.UMShareAPI): WeChat sign-in without WeChat. The
// identity comes from JVM system properties; without one every request is cancelled.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Authorization and profile requests call onStart at once and then, on the main thread,
 * onComplete when the platform has an identity, else onCancel. Only the WeChat platforms have
 * one, and only when pyaoyue.wechat.openid is set; pyaoyue.wechat.unionid (default: the openid),
 * pyaoyue.wechat.name (default 微信用户), pyaoyue.wechat.iconurl (default empty) and
 * pyaoyue.wechat.gender (default 男), .city, .province and .country (default empty) complete it.
 */
public class UMShareAPI {

    private static UMShareAPI instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<SHARE_MEDIA> authorized = EnumSet.noneOf(SHARE_MEDIA.class);
    private UMShareConfig config = new UMShareConfig();

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * The signed-in identity of platform as the SDK hands it over, or null when there is none.
     */
    static Map<String, String> identity(SHARE_MEDIA platform) {
        String openid = System.getProperty("pyaoyue.wechat.openid");
        boolean wechat = platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE
                || platform == SHARE_MEDIA.WEIXIN_FAVORITE;
        if (!wechat || openid == null || openid.isEmpty()) {
            return null;
        }
        String unionid = System.getProperty("pyaoyue.wechat.unionid", openid);
        String token = "wx-token-" + openid;
        Map<String, String> data = new HashMap<>();
        data.put("openid", openid);
        data.put("unionid", unionid);
        data.put("uid", unionid);
        data.put("name", System.getProperty("pyaoyue.wechat.name", "微信用户"));
        data.put("iconurl", System.getProperty("pyaoyue.wechat.iconurl", ""));
        data.put("gender", System.getProperty("pyaoyue.wechat.gender", "男"));
        data.put("city", System.getProperty("pyaoyue.wechat.city", ""));
        data.put("province", System.getProperty("pyaoyue.wechat.province", ""));
        data.put("country", System.getProperty("pyaoyue.wechat.country", ""));
        data.put("access_token", token);
        data.put("accessToken", token);
        data.put("refresh_token", "wx-refresh-" + openid);
        data.put("refreshToken", "wx-refresh-" + openid);
        data.put("expires_in", "7200");
        data.put("expiration", "7200");
        data.put("scope", "snsapi_userinfo");
        return data;
    }

    /**
     * The config is stored, but nothing here reads it, so isNeedAuthOnGetUserInfo has no effect,
     * unlike Umeng.
     */
    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        // Authorizations live only in this in-memory set, so after a restart this is false until a
        // request completes again, whereas Umeng keeps them across launches.
        return authorized.contains(platform) && identity(platform) != null;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        request(platform, UMAuthListener.ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        request(platform, UMAuthListener.ACTION_GET_PROFILE, listener);
    }

    /**
     * Forgets the authorization; always completes, with an empty map.
     */
    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        authorized.remove(platform);
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, UMAuthListener.ACTION_DELETE, Collections.<String, String>emptyMap());
            }
        });
    }

    /**
     * Authorize and profile requests both answer with the same identity map, and the activity is
     * never used to launch a platform app, as Umeng does.
     */
    private void request(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        if (listener != null) {
            listener.onStart(platform);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                Map<String, String> data = identity(platform);
                if (data != null) {
                    authorized.add(platform);
                }
                if (listener == null) {
                    return;
                }
                if (data != null) {
                    listener.onComplete(platform, action, data);
                } else {
                    listener.onCancel(platform, action);
                }
            }
        });
    }

    /**
     * The real SDK receives the platform app's answer here; the stand-in answers by itself.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void release() {
    }
}
