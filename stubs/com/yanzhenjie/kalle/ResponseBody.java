// Stand-in for Kalle (com.yanzhenjie.kalle, an HTTP client; not served): a response body. See Kalle.java.
package com.yanzhenjie.kalle;

import java.nio.charset.StandardCharsets;

/** The bytes of a response, read whole. */
public class ResponseBody {
    private final byte[] mBytes;

    public ResponseBody(byte[] bytes) {
        mBytes = bytes == null ? new byte[0] : bytes;
    }

    /** The body as UTF-8 text. */
    public String string() {
        return new String(mBytes, StandardCharsets.UTF_8);
    }
}
