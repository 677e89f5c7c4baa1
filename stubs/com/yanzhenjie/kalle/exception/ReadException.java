// Stand-in for Kalle (com.yanzhenjie.kalle, an HTTP client; not served): an error of a request. See Kalle.java.
package com.yanzhenjie.kalle.exception;

import java.io.IOException;

/** Thrown when reading the response failed. */
public class ReadException extends IOException {
    public ReadException(String message) {
        super(message);
    }

    public ReadException(String message, Throwable cause) {
        super(message, cause);
    }
}
