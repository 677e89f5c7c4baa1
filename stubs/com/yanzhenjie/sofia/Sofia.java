// Stand-in for Sofia (com.yanzhenjie.sofia.Sofia): status bar styling; a no-op, since the host draws no system bars.
package com.yanzhenjie.sofia;

import android.app.Activity;

/**
 * Entry point: Sofia.with(activity).statusBarBackground(...)...
 */
public class Sofia {

    private Sofia() {
    }

    /**
     * The activity is ignored and each call makes a new bar; Sofia itself restyles that activity's
     * window and system bars.
     */
    public static Bar with(Activity activity) {
        return new NoOpBar();
    }

    private static class NoOpBar implements Bar {
        @Override
        public Bar statusBarDarkFont() {
            return this;
        }

        @Override
        public Bar statusBarBackground(int statusBarColor) {
            return this;
        }

        @Override
        public Bar navigationBarBackground(int navigationBarColor) {
            return this;
        }

        @Override
        public Bar invasionStatusBar() {
            return this;
        }

        @Override
        public Bar invasionNavigationBar() {
            return this;
        }
    }
}
