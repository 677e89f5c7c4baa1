// Stand-in for Kalle (com.yanzhenjie.kalle, an HTTP client; not served): an interceptor. See Kalle.java.
package com.yanzhenjie.kalle.connect;

import com.yanzhenjie.kalle.Response;
import com.yanzhenjie.kalle.connect.http.Chain;

import java.io.IOException;

/** Sees every request on its way out and its response on the way back; calls chain.proceed to go on. */
public interface Interceptor {
    Response intercept(Chain chain) throws IOException;
}
