package com.oblatec.core.app;

import android.app.Application;

/**
 * 应用的 Application 基类, 应用在 onCreate 里初始化基础库(DataCache、AppUtils)
 */
public class BaseApplication extends Application {
}
