// Stand-in for Kalle (com.yanzhenjie.kalle, an HTTP client; not served): a request. See Kalle.java.
package com.yanzhenjie.kalle;

/** One request as the interceptors see it: method, URL (query included), headers, parameters, body. */
public class Request {
    private final RequestMethod mMethod;
    private final String mUrl;
    private final Headers mHeaders;
    private final Params mParams;
    private final RequestBody mBody;
    private final Object mTag;

    public Request(RequestMethod method, String url, Headers headers, Params params, RequestBody body, Object tag) {
        mMethod = method;
        mUrl = url;
        mHeaders = headers;
        mParams = params;
        mBody = body;
        mTag = tag;
    }

    public RequestMethod method() {
        return mMethod;
    }

    /** The full URL; for GET and DELETE with the parameters in the query. */
    public String url() {
        return mUrl;
    }

    public Headers headers() {
        return mHeaders;
    }

    /** The parameters (for a body request they are its form or multipart content unless a body was set). */
    public Params copyParams() {
        return mParams;
    }

    /** The body set on the request, or null. */
    public RequestBody body() {
        return mBody;
    }

    public Object tag() {
        return mTag;
    }
}
