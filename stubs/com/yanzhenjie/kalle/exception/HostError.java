// Stand-in for Kalle (com.yanzhenjie.kalle, an HTTP client; not served): an error of a request. See Kalle.java.
package com.yanzhenjie.kalle.exception;

import java.io.IOException;

/** Thrown when the host was not found. */
public class HostError extends IOException {
    public HostError(String message) {
        super(message);
    }

    public HostError(String message, Throwable cause) {
        super(message, cause);
    }
}
