// Stand-in for Kalle (com.yanzhenjie.kalle, an HTTP client; not served): the request callback. See Kalle.java.
package com.yanzhenjie.kalle.simple;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * What a request reports, on the main thread: onStart, then onResponse or onException (or onCancel),
 * then onEnd. The succeeded and failed types are read from the subclass's type arguments.
 */
public abstract class Callback<S, F> {

    public Type getSucceed() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getFailed() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
    }

    public abstract void onStart();

    public abstract void onResponse(SimpleResponse<S, F> response);

    public abstract void onException(Exception e);

    public abstract void onCancel();

    public abstract void onEnd();
}
