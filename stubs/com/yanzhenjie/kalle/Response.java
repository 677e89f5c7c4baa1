// Stand-in for Kalle (com.yanzhenjie.kalle, an HTTP client; not served): a response. See Kalle.java.
package com.yanzhenjie.kalle;

/** Status code, headers and body of a response. */
public class Response {
    private final int mCode;
    private final Headers mHeaders;
    private final ResponseBody mBody;

    public Response(int code, Headers headers, ResponseBody body) {
        mCode = code;
        mHeaders = headers;
        mBody = body;
    }

    public int code() {
        return mCode;
    }

    public Headers headers() {
        return mHeaders;
    }

    public ResponseBody body() {
        return mBody;
    }
}
