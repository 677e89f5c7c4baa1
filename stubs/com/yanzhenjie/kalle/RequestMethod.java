// Stand-in for Kalle (com.yanzhenjie.kalle, an HTTP client; not served): request methods. See Kalle.java.
package com.yanzhenjie.kalle;

public enum RequestMethod {
    /**
     * Kalle also has HEAD, PATCH, OPTIONS and TRACE.
     */
    GET, POST, PUT, DELETE;

    /** Whether the parameters go into a body (else into the query). */
    public boolean allowBody() {
        return this == POST || this == PUT;
    }
}
