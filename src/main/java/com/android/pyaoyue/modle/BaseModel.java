/*
 * Gives each model subclass one lazily created instance, kept in a static map keyed by class, and
 * gives models access to the application Context.
 */
package com.android.pyaoyue.modle;

import android.content.Context;

import com.android.pyaoyue.App;

import java.util.HashMap;
import java.util.Map;

/**
 * 所有 Model 的基类：每个 Model 类只有一个实例.
 */
public class BaseModel {

    private static final Map<Class<?>, BaseModel> instances = new HashMap<>();

    /**
     * 获取某个 Model 类的唯一实例，第一次调用时创建.
     *
     * @param clazz the model class
     * @return the instance
     */
    protected static synchronized <T extends BaseModel> T getInstance(Class<T> clazz) {
        // The method is synchronized, so concurrent first calls for a class still share one
        // instance.
        BaseModel model = instances.get(clazz);
        if (model == null) {
            try {
                // Needs an accessible no-argument constructor. A failure is rethrown as
                // IllegalStateException, and nothing is cached.
                model = clazz.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            instances.put(clazz, model);
        }
        return clazz.cast(model);
    }

    /**
     * 应用的 Context.
     *
     * @return the app context
     */
    protected Context getContext() {
        return App.getAppContext();
    }
}
