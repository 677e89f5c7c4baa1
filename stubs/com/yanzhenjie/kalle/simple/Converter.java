// Stand-in for Kalle (com.yanzhenjie.kalle, an HTTP client; not served): the response converter. See Kalle.java.
package com.yanzhenjie.kalle.simple;

import com.yanzhenjie.kalle.Response;

import java.lang.reflect.Type;

/** Turns a response into the succeeded (type succeed) or failed (type failed) value. */
public interface Converter {
    <S, F> SimpleResponse<S, F> convert(Type succeed, Type failed, com.yanzhenjie.kalle.Response response, boolean fromCache) throws Exception;

    /** Without a converter set: a String body on 2xx, else the body as the failed value. */
    Converter DEFAULT = new Converter() {
        @Override
        @SuppressWarnings("unchecked")
        public <S, F> SimpleResponse<S, F> convert(Type succeed, Type failed, Response response, boolean fromCache) {
            String body = response.body().string();
            SimpleResponse.Builder<S, F> b = SimpleResponse.<S, F>newBuilder()
                    .code(response.code()).headers(response.headers()).fromCache(fromCache);
            if (response.code() >= 200 && response.code() < 300) b.succeed((S) body);
            else b.failed((F) body);
            return b.build();
        }
    };
}
