package com.garvarel.imp.base.common.exception;

/**
 * GEPS 业务异常
 *
 */
public class GEPSBisException extends Exception {

    /**
     * Creates a new instance of <code>GEPSBisException</code> without
     * detail message.
     */
    public GEPSBisException() {
    }

    /**
     * Constructs an instance of <code>GEPSBisException</code> with the
     * specified detail message.
     *
     * @param msg the detail message.
     */
    public GEPSBisException(String msg) {
        super(msg);
    }

    public GEPSBisException(String message, Throwable cause) {
        super(message, cause);
    }

    public GEPSBisException(Throwable cause) {
        super(cause);
    }
}
