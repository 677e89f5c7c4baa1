// Stand-in for Kalle (com.yanzhenjie.kalle, an HTTP client; not served): POST / PUT requests. See Kalle.java.
package com.yanzhenjie.kalle.simple;

import com.yanzhenjie.kalle.RequestBody;
import com.yanzhenjie.kalle.RequestMethod;

import java.io.File;

/** A request with a body: a given one (e.g. JsonBody), else its parameters as a form (multipart with files). */
public final class SimpleBodyRequest {
    private SimpleBodyRequest() {
    }

    public static final class Api extends BaseApi<Api> {
        public Api(String url, RequestMethod method) {
            super(url, method);
        }

        public Api file(String name, File file) {
            mParams.add(name, file);
            return this;
        }

        public Api body(RequestBody body) {
            mBody = body;
            return this;
        }
    }
}
