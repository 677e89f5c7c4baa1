// Stand-in for Kalle (com.yanzhenjie.kalle, an HTTP client; not served): a callback with a String failure. See Kalle.java.
package com.yanzhenjie.kalle.simple;

import java.lang.reflect.Type;

/** A Callback whose failed value is text; only onResponse must be written. */
public abstract class SimpleCallback<S> extends Callback<S, String> {

    @Override
    public Type getFailed() {
        return String.class;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onException(Exception e) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onEnd() {
    }
}
