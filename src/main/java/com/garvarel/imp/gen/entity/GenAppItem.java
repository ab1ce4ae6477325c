/*
 * Serializable bean that carries the settings and current values of one field in an app form. It
 * has no persistence mapping and no logic: every member is a plain getter/setter pair, so whatever
 * builds the form fills it field by field and reads it back the same way.
 */
package com.garvarel.imp.gen.entity;

import java.io.Serializable;

/**
 * One form field as sent to the mobile app. value is the display text, hiddenValue the stored
 * value (for example a dictionary code or an id whose name is shown in value).
 */
public class GenAppItem implements Serializable {
	private String type;
	private String label;
	private String name;
	private String unit;
	private String groupId;
	/**
	 * Length and decimal are Long wrappers, so they can stay null when unset, which is different
	 * from an explicit 0.
	 */
	private Long length;
	private Long decimal;
	private String appOptions;
	private String url;
	private String value;
	private String hiddenValue;
	/**
	 * The three flags are primitives and start false, so a new item is visible, read-only and
	 * optional until a setter changes them.
	 */
	private boolean hidden;
	private boolean editable;
	private boolean required;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public Long getLength() {
		return length;
	}

	public void setLength(Long length) {
		this.length = length;
	}

	public Long getDecimal() {
		return decimal;
	}

	public void setDecimal(Long decimal) {
		this.decimal = decimal;
	}

	public String getAppOptions() {
		return appOptions;
	}

	public void setAppOptions(String appOptions) {
		this.appOptions = appOptions;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getHiddenValue() {
		return hiddenValue;
	}

	public void setHiddenValue(String hiddenValue) {
		this.hiddenValue = hiddenValue;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}
}
