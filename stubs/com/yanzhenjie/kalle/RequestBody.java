// Stand-in for Kalle (com.yanzhenjie.kalle, an HTTP client; not served): a request body. See Kalle.java.
package com.yanzhenjie.kalle;

/** A request body: its content type and bytes. */
public interface RequestBody {
    String contentType();

    byte[] content();
}
