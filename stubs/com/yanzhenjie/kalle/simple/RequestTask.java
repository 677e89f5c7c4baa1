// Stand-in for Kalle (com.yanzhenjie.kalle, an HTTP client; not served): runs one request. See Kalle.java.
package com.yanzhenjie.kalle.simple;

import com.yanzhenjie.kalle.Canceller;
import com.yanzhenjie.kalle.Headers;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.KalleConfig;
import com.yanzhenjie.kalle.Request;
import com.yanzhenjie.kalle.Response;
import com.yanzhenjie.kalle.ResponseBody;
import com.yanzhenjie.kalle.connect.Interceptor;
import com.yanzhenjie.kalle.connect.http.Chain;
import com.yanzhenjie.kalle.exception.ConnectException;
import com.yanzhenjie.kalle.exception.ConnectTimeoutError;
import com.yanzhenjie.kalle.exception.HostError;
import com.yanzhenjie.kalle.exception.ParseError;
import com.yanzhenjie.kalle.exception.ReadException;
import com.yanzhenjie.kalle.exception.ReadTimeoutError;
import com.yanzhenjie.kalle.exception.URLError;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

/** Sends a request on the worker threads through the interceptors and OkHttp, and reports to the callback. */
final class RequestTask<S, F> implements Canceller, Runnable {

    private static OkHttpClient sClient;
    private static int sConnectTimeout, sReadTimeout;

    private static synchronized OkHttpClient client(KalleConfig config) {
        if (sClient == null || sConnectTimeout != config.getConnectTimeout() || sReadTimeout != config.getReadTimeout()) {
            sConnectTimeout = config.getConnectTimeout();
            sReadTimeout = config.getReadTimeout();
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(sConnectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(sReadTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(sReadTimeout, TimeUnit.MILLISECONDS)
                    .build();
        }
        return sClient;
    }

    private final Request mRequest;
    private final Callback<S, F> mCallback;
    private volatile boolean mCanceled;

    RequestTask(Request request, Callback<S, F> callback) {
        mRequest = request;
        mCallback = callback;
    }

    void start() {
        Kalle.main(() -> {
            if (!mCanceled) mCallback.onStart();
        });
        Kalle.worker().execute(this);
    }

    @Override
    public void run() {
        KalleConfig config = Kalle.getConfig();
        try {
            Response response = new RealChain(config, 0, mRequest).proceed(mRequest);
            SimpleResponse<S, F> converted;
            try {
                // fromCache is always false because this stub never reads a cache, whereas Kalle
                // can answer a request from its cache according to the request's cache mode.
                converted = config.getConverter().convert(mCallback.getSucceed(), mCallback.getFailed(), response, false);
            } catch (Exception e) {
                throw new ParseError("the response could not be converted", e);
            }
            finish(() -> mCallback.onResponse(converted));
        } catch (Exception e) {
            finish(() -> mCallback.onException(e));
        }
    }

    private void finish(Runnable report) {
        Kalle.main(() -> {
            if (mCanceled) {
                mCallback.onCancel();
            } else {
                report.run();
            }
            mCallback.onEnd();
        });
    }

    @Override
    public void cancel() {
        // This only marks the task, so the OkHttp call already running goes on, and its end is
        // reported as onCancel; Kalle itself also breaks off the connection.
        mCanceled = true;
    }

    @Override
    public boolean isCanceled() {
        return mCanceled;
    }

    /** The interceptors in order; past the last one the request is sent. */
    private static final class RealChain implements Chain {
        private final KalleConfig mConfig;
        private final int mIndex;
        private final Request mRequest;

        RealChain(KalleConfig config, int index, Request request) {
            mConfig = config;
            mIndex = index;
            mRequest = request;
        }

        @Override
        public Request request() {
            return mRequest;
        }

        @Override
        public Response proceed(Request request) throws IOException {
            List<Interceptor> interceptors = mConfig.getInterceptors();
            if (mIndex < interceptors.size()) {
                return interceptors.get(mIndex).intercept(new RealChain(mConfig, mIndex + 1, request));
            }
            return send(client(mConfig), request);
        }
    }

    private static Response send(OkHttpClient client, Request request) throws IOException {
        HttpUrl url = HttpUrl.parse(request.url());
        if (url == null) throw new URLError("not an http(s) URL: " + request.url());
        okhttp3.Request.Builder b = new okhttp3.Request.Builder().url(url);
        for (Map.Entry<String, List<String>> e : request.headers().toMap().entrySet()) {
            for (String v : e.getValue()) b.addHeader(e.getKey(), v);
        }
        okhttp3.RequestBody body = null;
        if (request.method().allowBody()) {
            if (request.body() != null) {
                body = okhttp3.RequestBody.create(MediaType.parse(request.body().contentType()), request.body().content());
            } else if (request.copyParams().hasBinary()) {
                MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (Map.Entry<String, List<Object>> e : request.copyParams().toMap().entrySet()) {
                    for (Object v : e.getValue()) {
                        if (v instanceof File) {
                            File f = (File) v;
                            mb.addFormDataPart(e.getKey(), f.getName(),
                                    okhttp3.RequestBody.create(MediaType.parse("application/octet-stream"), f));
                        } else {
                            mb.addFormDataPart(e.getKey(), String.valueOf(v));
                        }
                    }
                }
                body = mb.build();
            } else {
                FormBody.Builder fb = new FormBody.Builder();
                for (Map.Entry<String, List<Object>> e : request.copyParams().toMap().entrySet()) {
                    for (Object v : e.getValue()) fb.add(e.getKey(), String.valueOf(v));
                }
                body = fb.build();
            }
        }
        b.method(request.method().name(), body);
        okhttp3.Response r;
        // Only these three failures are given Kalle's names here, and any other IOException from
        // OkHttp passes through as it is; Kalle itself reports a failed send as WriteException and
        // an unavailable network as NetworkError, which this stub never throws.
        try {
            r = client.newCall(b.build()).execute();
        } catch (UnknownHostException e) {
            throw new HostError(e.getMessage(), e);
        } catch (SocketTimeoutException e) {
            if (String.valueOf(e.getMessage()).contains("connect")) throw new ConnectTimeoutError(e.getMessage(), e);
            throw new ReadTimeoutError(e.getMessage(), e);
        } catch (java.net.ConnectException e) {
            throw new ConnectException(e.getMessage(), e);
        }
        try {
            Headers headers = new Headers();
            for (String name : r.headers().names()) {
                for (String v : r.headers(name)) headers.add(name, v);
            }
            byte[] bytes = r.body() == null ? new byte[0] : r.body().bytes();
            return new Response(r.code(), headers, new ResponseBody(bytes));
        } catch (IOException e) {
            throw new ReadException(e.getMessage(), e);
        } finally {
            r.close();
        }
    }
}
