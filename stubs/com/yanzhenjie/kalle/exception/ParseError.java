// Stand-in for Kalle (com.yanzhenjie.kalle, an HTTP client; not served): an error of a request. See Kalle.java.
package com.yanzhenjie.kalle.exception;

import java.io.IOException;

/** Thrown when the converter failed on the response (the cause says why). */
public class ParseError extends IOException {
    public ParseError(String message) {
        super(message);
    }

    public ParseError(String message, Throwable cause) {
        super(message, cause);
    }
}
