// Stand-in for Kalle (com.yanzhenjie.kalle, an HTTP client; not served): a JSON body. See Kalle.java.
package com.yanzhenjie.kalle;

import java.nio.charset.StandardCharsets;

/** A JSON text body (application/json, UTF-8). */
public class JsonBody implements RequestBody {
    private final String mJson;

    public JsonBody(String json) {
        mJson = json;
    }

    @Override
    public String contentType() {
        return "application/json;charset=utf-8";
    }

    @Override
    public byte[] content() {
        return mJson.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        return mJson;
    }
}
