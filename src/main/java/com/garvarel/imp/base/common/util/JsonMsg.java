/*
 * Serializable result holder for ajax replies. It starts as a success with an empty message, and
 * constructors or setters flip success and attach a message, a payload and a result code.
 */
package com.garvarel.imp.base.common.util;

import java.io.Serializable;

/**
 * ajax请求的统一返回对象：success 是否成功，msg 提示信息，o 返回数据，code 结果代码（如发票验真结果码）。
 * 无参构造时默认为成功。
 */
public class JsonMsg implements Serializable {
	private static final long serialVersionUID = 1L;

	private boolean success = true;
	/**
	 * Typed Object so setMsg can carry structured messages, though the constructors accept only
	 * strings.
	 */
	private Object msg = "";
	/**
	 * Java serialization of this object succeeds only if the payload itself is serializable.
	 */
	private Object o;
	private String code;

	public JsonMsg() {
	}

	/**
	 * 只带提示信息的返回视为失败
	 */
	public JsonMsg(String msg) {
		this(false, msg);
	}

	/**
	 * Keeps the default empty message.
	 */
	public JsonMsg(boolean success) {
		this.success = success;
	}

	public JsonMsg(boolean success, String msg) {
		this.success = success;
		this.msg = msg;
	}

	public JsonMsg(boolean success, String msg, Object o) {
		this.success = success;
		this.msg = msg;
		this.o = o;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public Object getMsg() {
		return msg;
	}

	public void setMsg(Object msg) {
		this.msg = msg;
	}

	public Object getO() {
		return o;
	}

	public void setO(Object o) {
		this.o = o;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
