/*
 * Serializable combobox option with id, text, value, group, description, a selected flag and an
 * attributes map. The two-argument constructor sets id and value to the same string. addAttributes
 * recreates the map when a setter left it null.
 */
package com.garvarel.imp.base.common.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * easyui combobox 选项
 */
public class ComboxNode implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String text;
	private String value;
	private String group;
	private String desc;
	private boolean selected;
	/**
	 * Starts empty, so getAttributes returns a map unless setAttributes(null) was called.
	 */
	private Map<String, Object> attributes = new HashMap<String, Object>();

	/**
	 * No-argument constructor for frameworks that create the object first and then call the
	 * setters.
	 */
	public ComboxNode() {
	}

	/**
	 * 用显示文本和值构造，id 与值相同
	 */
	public ComboxNode(String text, String value) {
		this.id = value;
		this.text = text;
		this.value = value;
	}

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

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public Map<String, Object> getAttributes() {
		return attributes;
	}

	public void setAttributes(Map<String, Object> attributes) {
		this.attributes = attributes;
	}

	public void addAttributes(String key, Object value) {
		// Recreated here because setAttributes(null) is allowed.
		if (attributes == null) {
			attributes = new HashMap<String, Object>();
		}
		attributes.put(key, value);
	}
}
