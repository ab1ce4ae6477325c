/*
 * Unchecked exception that carries a business error message and, optionally, its cause, so callers
 * need no throws clause.
 */
package com.garvarel.imp.base.common.exception;

/**
 * 业务异常，由 ExceptionController 统一返回错误信息
 *
 */
public class BusiException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public BusiException(String msg) {
		super(msg);
	}

	public BusiException(String message, Throwable cause) {
		super(message, cause);
	}
}
