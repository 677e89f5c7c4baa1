// Stand-in for Kalle (com.yanzhenjie.kalle, an HTTP client; not served): the interceptor chain. See Kalle.java.
package com.yanzhenjie.kalle.connect.http;

import com.yanzhenjie.kalle.Request;
import com.yanzhenjie.kalle.Response;

import java.io.IOException;

public interface Chain {
    /** The request at this point of the chain. */
    Request request();

    /** Hands the request to the next interceptor, the last one sending it. */
    Response proceed(Request request) throws IOException;
}
