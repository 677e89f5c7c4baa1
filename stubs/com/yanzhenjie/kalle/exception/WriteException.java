// Stand-in for Kalle (com.yanzhenjie.kalle, an HTTP client; not served): an error of a request. See Kalle.java.
package com.yanzhenjie.kalle.exception;

import java.io.IOException;

/** Thrown when sending the request failed. */
public class WriteException extends IOException {
    public WriteException(String message) {
        super(message);
    }

    public WriteException(String message, Throwable cause) {
        super(message, cause);
    }
}
