/*
 * Static helpers built on one Context stored by init: pixel conversion, toasts, device identity,
 * MD5 hashing and list refresh. init must run first, since dp2px, showToast and hasTelephony read
 * that stored context, and getDeviceId2 reaches it through hasTelephony.
 */
package com.oblatec.core.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileFilter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class AppUtils {
    private static Context context;
    private static boolean isPhone;
    private static Handler handler = new Handler();
    private static String emptyText = "";

    public static int dp2px(float dpValue) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3dp at
        // density 1.5 gives 4.5 + 0.5 = 5.0, so 5.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);

    }

    /**
     * Accepts "cpu" followed only by decimal digits, such as cpu0 or cpu12; cpufreq fails at 'f',
     * and a bare "cpu" passes because the loop runs zero times.
     */
    private static final FileFilter cpuFileFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String name = pathname.getName();
            if (name.startsWith("cpu")) {
                for (int i = 3; i < name.length(); i++) {
                    if (name.charAt(i) < '0' || name.charAt(i) > '9') {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };

    public static Context getContext() {
        return context;
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xff maps a negative byte into 0..255, and a single-digit result gets a
            // leading zero, so each byte yields two lowercase hex characters, e.g. 10 becomes
            // "0a".
            String hex = Integer.toHexString(bytes[i] & 0xff);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    public static void init(Context context) {
        AppUtils.context = context;
    }

    public static <T> void refreshList(Context context, List<T> targetList,
                                       List<T> dataList, boolean isLoadMore) {
        if (targetList == null || dataList == null) {
            return;
        }
        // Locks on the passed context, so calls sharing that object cannot interleave a clear with
        // an addAll; without load-more the list is replaced, otherwise dataList is appended.
        synchronized (context) {
            if (!isLoadMore) {
                targetList.clear();
            }
            targetList.addAll(dataList);
        }
    }



    public static void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isListEmpty(List list) {
        if (list == null || list.isEmpty()) {
            return true;
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    public static String getDeviceId2(Context context) {
        if (AppUtils.hasTelephony()) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getDeviceId();
        }
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static String md5(String str) {
        String algorithm = "MD5";
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            // getBytes uses the platform default charset; the 16-byte digest becomes 32 hex
            // characters, and if MD5 is unavailable the decimal String.hashCode is returned
            // instead.
            digest.update(str.getBytes());
            return bytesToHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(str.hashCode());
        }
    }

    public static boolean hasTelephony() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }
}
