/*
 * Page result in the layui table layout: a status code, a message, the total count and the current
 * page's rows, starting as a success with an empty list.
 */
package com.garvarel.imp.base.common.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分页结果（layui table 格式：code、msg、count、data，code 为 0 表示成功）
 */
public class LayuiPageObject<T> implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Starts at the success value 0; msg stays empty until error text is set.
	 */
	private int code = 0;
	private String msg = "";
	/** 总记录数 */
	private long count;
	/** 当前页数据 */
	private List<T> data = new ArrayList<T>();

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}

	public List<T> getData() {
		return data;
	}

	/**
	 * Passing null replaces the initial empty list, so getData then returns null.
	 */
	public void setData(List<T> data) {
		this.data = data;
	}
}
