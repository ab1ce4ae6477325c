/*
 * Unchecked exception that signals a repeated submission; both constructors just pass through to
 * RuntimeException.
 */
package com.garvarel.imp.base.common.interceptor.repeat;

/**
 * 类RepeatSubmitException.java的实现描述：防止重复提交异常
 *
 */
public class RepeatSubmitException extends RuntimeException{

	public RepeatSubmitException() {
		super();
	}

	public RepeatSubmitException(String message) {
		super(message);
	}
}
