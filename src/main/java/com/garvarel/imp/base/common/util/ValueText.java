/*
 * Serializable pair of a dictionary value and its display text, both mutable through setters; the
 * no-argument constructor leaves both null until they are set.
 */
package com.garvarel.imp.base.common.util;

import java.io.Serializable;

/**
 * 字典缓存项：value 字典值，text 显示文本
 */
public class ValueText implements Serializable {
	private static final long serialVersionUID = 1L;

	private String value;
	private String text;

	public ValueText() {
	}

	public ValueText(String value, String text) {
		this.value = value;
		this.text = text;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
