// Stand-in for Kalle (com.yanzhenjie.kalle, an HTTP client; not served): cancels a request. See Kalle.java.
package com.yanzhenjie.kalle;

public interface Canceller {
    /** Stops the request if it is still running; its callback then gets onCancel and onEnd only. */
    void cancel();

    boolean isCanceled();
}
