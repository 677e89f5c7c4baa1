// Stand-in for Kalle (com.yanzhenjie.kalle, an HTTP client; not served): the request builder. See Kalle.java.
package com.yanzhenjie.kalle.simple;

import com.yanzhenjie.kalle.Canceller;
import com.yanzhenjie.kalle.Headers;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.Params;
import com.yanzhenjie.kalle.Request;
import com.yanzhenjie.kalle.RequestBody;
import com.yanzhenjie.kalle.RequestMethod;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/** What the URL and body requests share: URL, method, headers, parameters, tag; perform sends it. */
public abstract class BaseApi<T extends BaseApi<T>> {
    private final String mUrl;
    private final RequestMethod mMethod;
    private final Headers mHeaders = new Headers();
    final Params mParams = new Params();
    RequestBody mBody;
    private Object mTag;

    BaseApi(String url, RequestMethod method) {
        mUrl = url;
        mMethod = method;
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T addHeader(String name, String value) {
        mHeaders.add(name, value);
        return self();
    }

    public T setHeader(String name, String value) {
        mHeaders.set(name, value);
        return self();
    }

    public T param(String name, String value) {
        mParams.add(name, value == null ? "" : value);
        return self();
    }

    public T param(String name, int value) {
        return param(name, String.valueOf(value));
    }

    public T param(String name, long value) {
        return param(name, String.valueOf(value));
    }

    public T param(String name, boolean value) {
        return param(name, String.valueOf(value));
    }

    public T tag(Object tag) {
        mTag = tag;
        return self();
    }

    /** Sends the request; the callback hears of it on the main thread. */
    public <S, F> Canceller perform(Callback<S, F> callback) {
        Headers headers = new Headers();
        headers.add(Kalle.getConfig().getHeaders());
        headers.add(mHeaders);
        String url = mUrl;
        if (!mMethod.allowBody() && !mParams.isEmpty()) {
            StringBuilder q = new StringBuilder();
            for (Map.Entry<String, List<Object>> e : mParams.toMap().entrySet()) {
                for (Object v : e.getValue()) {
                    q.append(q.length() == 0 ? "" : "&").append(encode(e.getKey())).append('=').append(encode(String.valueOf(v)));
                }
            }
            url += (url.contains("?") ? "&" : "?") + q;
        }
        RequestTask<S, F> task = new RequestTask<>(new Request(mMethod, url, headers, mParams, mBody, mTag), callback);
        task.start();
        return task;
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
