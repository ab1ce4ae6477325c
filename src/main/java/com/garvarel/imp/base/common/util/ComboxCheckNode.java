/*
 * Serializable combobox option with id, text, value, a checked flag and a free attributes map;
 * addAttributes recreates the map when a setter left it null.
 */
package com.garvarel.imp.base.common.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 带复选框的 combobox 选项
 */
public class ComboxCheckNode implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String text;
	private String value;
	private boolean checked;
	/**
	 * Starts as an empty map, so getAttributes returns a map unless setAttributes(null) was
	 * called.
	 */
	private Map<String, Object> attributes = new HashMap<String, Object>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public Map<String, Object> getAttributes() {
		return attributes;
	}

	public void setAttributes(Map<String, Object> attributes) {
		this.attributes = attributes;
	}

	public void addAttributes(String key, Object value) {
		// Guards against an earlier setAttributes(null), so adding never hits a null map.
		if (attributes == null) {
			attributes = new HashMap<String, Object>();
		}
		attributes.put(key, value);
	}
}
