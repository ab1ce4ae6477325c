/*
 * Describes one reusable component that space columns can point to: its name and category, the
 * addresses used to load its content and its "more" page, and how it is drawn (icon, colour,
 * style, window and default height). When isConfig marks a component as restricted, the allowed
 * accounts are the component-user rows that carry this component's key.
 */
package com.garvarel.imp.base.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

/**
 * 空间组件定义
 */
@Entity
@Table(name="BAS_SPACE_COMPONENT_DEFINITION")
public class BasSpaceComponentDefinition extends BaseEntity {
	/**
	 * Generated key. When a column's type is component, the comma-separated componentId text on
	 * the space column rows holds these values.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_SPACE_COMPONENT_DEFINITION")
	@TableGenerator(name = "BAS_SPACE_COMPONENT_DEFINITION", allocationSize = 20)
	@Column(name="COMPONENT_ID")
	private Long componentId;
	@Column(name="COMPONENT_NAME")
	private String componentName;
	@Column(name="CATEGORY")
	private String category; // 组件分类
	@Column(name="LINK_ADDRESS")
	private String linkAddress; // 内容地址
	@Column(name="MORE_ADDRESS")
	private String moreAddress; // "更多"地址
	@Column(name="ICON")
	private String icon;
	@Column(name="COLOR")
	private String color;
	/**
	 * Held as free text, so the database does not limit it to known style names.
	 */
	@Column(name="SHOW_STYLE")
	private String showStyle; // 展示样式，detail 为明细样式
	/**
	 * A string code, not a number. Only "2" is given a meaning in this mapping.
	 */
	@Column(name="OPEN_TYPE")
	private String openType; // 2 新窗口打开
	@Column(name="IS_CONFIG")
	private String isConfig; // config 表示仅指定用户可用
	/**
	 * Nullable, so a component may have no default height. Column rows carry their own height as
	 * well.
	 */
	@Column(name="COMPONENT_HEIGHT")
	private Long componentHeight; // 默认高度(px)

	public Long getComponentId() {
		return componentId;
	}

	public void setComponentId(Long componentId) {
		this.componentId = componentId;
	}

	public String getComponentName() {
		return componentName;
	}

	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getLinkAddress() {
		return linkAddress;
	}

	public void setLinkAddress(String linkAddress) {
		this.linkAddress = linkAddress;
	}

	public String getMoreAddress() {
		return moreAddress;
	}

	public void setMoreAddress(String moreAddress) {
		this.moreAddress = moreAddress;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getShowStyle() {
		return showStyle;
	}

	public void setShowStyle(String showStyle) {
		this.showStyle = showStyle;
	}

	public String getOpenType() {
		return openType;
	}

	public void setOpenType(String openType) {
		this.openType = openType;
	}

	public String getIsConfig() {
		return isConfig;
	}

	public void setIsConfig(String isConfig) {
		this.isConfig = isConfig;
	}

	public Long getComponentHeight() {
		return componentHeight;
	}

	public void setComponentHeight(Long componentHeight) {
		this.componentHeight = componentHeight;
	}
}
