/*
 * Serializable tree node whose property names match the easyui tree JSON fields, with children
 * nested to any depth. attributes starts as an empty map but children starts null, so a leaf has
 * no children list until addChild runs. Both add methods recreate their collection if a setter
 * left it null.
 */
package com.garvarel.imp.base.common.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * easyui combotree/tree 节点
 */
public class ComBoxTreeNode implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String text;
	private String value;
	private String iconCls;
	private boolean checked;
	/** open 或 closed，closed 表示异步加载子节点 */
	private String state;
	/**
	 * Free key/value data carried with the node to the client.
	 */
	private Map<String, Object> attributes = new HashMap<String, Object>();
	private List<ComBoxTreeNode> children;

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

	public String getIconCls() {
		return iconCls;
	}

	public void setIconCls(String iconCls) {
		this.iconCls = iconCls;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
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

	public List<ComBoxTreeNode> getChildren() {
		return children;
	}

	public void setChildren(List<ComBoxTreeNode> children) {
		this.children = children;
	}

	public void addChild(ComBoxTreeNode child) {
		// The first child creates the list, which turns a leaf into a parent.
		if (children == null) {
			children = new ArrayList<ComBoxTreeNode>();
		}
		children.add(child);
	}
}
