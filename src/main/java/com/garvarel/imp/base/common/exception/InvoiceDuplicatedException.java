package com.garvarel.imp.base.common.exception;

/**
 * 发票信息重复异常
 *
 */
public class InvoiceDuplicatedException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
     * Creates a new instance of <code>InvoiceDuplicatedException</code> without
     * detail message.
     */
    public InvoiceDuplicatedException() {
    }

    /**
     * Constructs an instance of <code>InvoiceDuplicatedException</code> with the
     * specified detail message.
     *
     * @param msg the detail message.
     */
    public InvoiceDuplicatedException(String msg) {
        super(msg);
    }
    
    public InvoiceDuplicatedException(String message, Throwable cause) {
        super(message, cause);
    }

    public InvoiceDuplicatedException(Throwable cause) {
        super(cause);
    }
}
