// Stand-in for Kalle (com.yanzhenjie.kalle, an HTTP client; not served): an error of a request. See Kalle.java.
package com.yanzhenjie.kalle.exception;

import java.io.IOException;

/** Thrown when reading the response timed out. */
public class ReadTimeoutError extends IOException {
    public ReadTimeoutError(String message) {
        super(message);
    }

    public ReadTimeoutError(String message, Throwable cause) {
        super(message, cause);
    }
}
