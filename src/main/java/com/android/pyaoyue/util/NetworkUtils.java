/*
 * Static network helpers that keep no state beyond two precompiled constants. Maps or JSONObjects
 * become OkHttp request bodies tagged with the JSON media type. Phone numbers are matched against
 * a fixed 11-digit pattern, and connectivity is read from ConnectivityManager. Query parameters
 * are pulled from scanned QR text, and WI-FI presence is checked against the connected network and
 * the last scan. The last helper opens the dialer with a number.
 */
package com.android.pyaoyue.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.oblatec.core.util.AppUtils;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 网络相关工具：JSON 请求体、手机号校验、网络与 WI-FI 状态、二维码参数、拨号.
 */
public class NetworkUtils {

    /**
     * Parsed once, so every body built here carries this content type with the UTF-8 charset.
     */
    private static final MediaType JSON = MediaType.parse("application/json;charset=UTF-8");

    /**
     * 大陆手机号：1 开头，第二位 3-9，共 11 位.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 把参数转成 JSON 请求体.
     *
     * @param params 参数
     * @return the request body
     */
    public static RequestBody buildJsonBody(Map<String, ?> params) {
        // Delegates to the JSONObject overload, so both overloads produce the same kind of body.
        return buildJsonBody(new JSONObject(params));
    }

    /**
     * 把 JSON 对象转成请求体.
     *
     * @param params 参数
     * @return the request body
     */
    public static RequestBody buildJsonBody(JSONObject params) {
        return RequestBody.create(JSON, params.toString());
    }

    /**
     * 是否是合法的手机号.
     *
     * @param phone 手机号
     * @return true 合法
     */
    public static boolean isValidPhone(String phone) {
        // matches() requires the whole string to fit the pattern, so "13812345678" passes while
        // "+8613812345678" or a number with spaces fails; null returns false without matching.
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * 当前是否有可用的网络连接.
     *
     * @param context the context
     * @return true 有网络
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when no network is active, and isConnected also requires
        // that the link can carry data.
        return info != null && info.isConnected();
    }

    /**
     * 取出二维码链接里的参数，例如 {@code .../doMemberQRSignIn?checkSign=A&memberId=B&actConfeId=C}.
     *
     * @param qrCode 二维码内容
     * @return 参数表；内容里没有参数时返回 null
     */
    public static Map<String, String> parseQrCodeParams(String qrCode) {
        int start = qrCode.indexOf('?');
        // Returns null both when there is no '?' and when '?' is the last character, so "a?"
        // yields no parameter map.
        if (start < 0 || start == qrCode.length() - 1) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        // Example: "x?checkSign=A&memberId=B&memberId=C&flag" gives {checkSign=A, memberId=C},
        // because a later duplicate overwrites the earlier one and "flag" has no '='.
        for (String pair : qrCode.substring(start + 1).split("&")) {
            int eq = pair.indexOf('=');
            // eq <= 0 skips pairs without '=' and pairs with an empty name such as "=v"; an empty
            // value, as in "k=", is kept as "".
            if (eq <= 0) {
                continue;
            }
            try {
                // URLDecoder turns '+' into a space and %XX escapes into UTF-8 characters, in both
                // the name and the value.
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this branch is not reached in
                // practice.
                return null;
            }
        }
        return params;
    }

    /**
     * 活动的签到 WI-FI 是否在附近：已连上它，或扫描结果里有它；不在时提示用户.
     *
     * @param context  the context
     * @param wifiName 活动的 WI-FI 名称
     * @return true 在范围内
     */
    public static boolean isWifiNearby(Context context, String wifiName) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (!TextUtils.isEmpty(wifiName) && wifiManager != null) {
            WifiInfo info = wifiManager.getConnectionInfo();
            // getSSID wraps a named network in double quotes, so the quotes are stripped before
            // comparing, while scan results carry the bare SSID.
            if (info != null && wifiName.equals(info.getSSID().replace("\"", ""))) {
                return true;
            }
            // getScanResults returns the last scan the system performed; this method does not
            // start a new one.
            List<ScanResult> results = wifiManager.getScanResults();
            if (results != null) {
                for (ScanResult result : results) {
                    if (wifiName.equals(result.SSID)) {
                        return true;
                    }
                }
            }
        }
        // Every false result shows this toast, including when wifiName is empty or no WifiManager
        // is available.
        AppUtils.showToast("请在活动现场的 WI-FI 范围内签到");
        return false;
    }

    /**
     * 打开拨号界面.
     *
     * @param context the context
     * @param phone   电话号码
     */
    public static void dialPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK lets this start from a non-Activity context such as the application context.
        // ACTION_DIAL only fills in the dialer, and the user still places the call.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
