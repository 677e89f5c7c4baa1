// Stand-in for Kalle (com.yanzhenjie.kalle, an HTTP client; not served): GET / DELETE requests. See Kalle.java.
package com.yanzhenjie.kalle.simple;

import com.yanzhenjie.kalle.RequestMethod;

/** A request whose parameters go into the URL's query. */
public final class SimpleUrlRequest {
    private SimpleUrlRequest() {
    }

    public static final class Api extends BaseApi<Api> {
        public Api(String url, RequestMethod method) {
            super(url, method);
        }
    }
}
