// Stand-in for Kalle (com.yanzhenjie.kalle, an HTTP client; not served): the client settings. See Kalle.java.
package com.yanzhenjie.kalle;

import com.yanzhenjie.kalle.connect.Interceptor;
import com.yanzhenjie.kalle.simple.Converter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Headers sent with every request, the interceptors, the response converter and the timeouts. */
public final class KalleConfig {

    public static Builder newBuilder() {
        return new Builder();
    }

    private final Headers mHeaders;
    private final List<Interceptor> mInterceptors;
    private final Converter mConverter;
    private final int mConnectTimeout;
    private final int mReadTimeout;

    private KalleConfig(Builder b) {
        mHeaders = b.mHeaders;
        mInterceptors = Collections.unmodifiableList(new ArrayList<>(b.mInterceptors));
        mConverter = b.mConverter == null ? Converter.DEFAULT : b.mConverter;
        mConnectTimeout = b.mConnectTimeout;
        mReadTimeout = b.mReadTimeout;
    }

    /** The common headers; changes apply to later requests. */
    public Headers getHeaders() {
        return mHeaders;
    }

    public List<Interceptor> getInterceptors() {
        return mInterceptors;
    }

    public Converter getConverter() {
        return mConverter;
    }

    /** Milliseconds. */
    public int getConnectTimeout() {
        return mConnectTimeout;
    }

    /** Milliseconds. */
    public int getReadTimeout() {
        return mReadTimeout;
    }

    public static final class Builder {
        private final Headers mHeaders = new Headers();
        private final List<Interceptor> mInterceptors = new ArrayList<>();
        private Converter mConverter;
        /**
         * No builder method changes this, so the connect timeout is always ten seconds, whereas
         * Kalle's builder also has connectionTimeout.
         */
        private int mConnectTimeout = 10_000;
        private int mReadTimeout = 10_000;

        private Builder() {
        }

        public Builder addHeader(String name, String value) {
            mHeaders.add(name, value);
            return this;
        }

        public Builder setHeader(String name, String value) {
            mHeaders.set(name, value);
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            mInterceptors.add(interceptor);
            return this;
        }

        public Builder converter(Converter converter) {
            mConverter = converter;
            return this;
        }

        public Builder readTimeout(int timeout, TimeUnit unit) {
            mReadTimeout = (int) unit.toMillis(timeout);
            return this;
        }

        public KalleConfig build() {
            return new KalleConfig(this);
        }
    }
}
