// Stand-in for Sofia (com.yanzhenjie.sofia.Bar): status/navigation bar styling, a no-op here.
package com.yanzhenjie.sofia;

/**
 * Chained bar settings; each returns the same Bar.
 */
public interface Bar {

    Bar statusBarDarkFont();

    Bar statusBarBackground(int statusBarColor);

    Bar navigationBarBackground(int navigationBarColor);

    Bar invasionStatusBar();

    Bar invasionNavigationBar();
}
