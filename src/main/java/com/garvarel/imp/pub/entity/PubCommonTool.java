/*
 * JPA entity for PUB_COMMON_TOOL. Each row is one home-page tool entry with a name, an address, an
 * icon, an enable flag and a display order, all reached through plain getter/setter pairs.
 */
package com.garvarel.imp.pub.entity;

import com.garvarel.imp.base.entity.BaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

/**
 * 公用工具：首页常用工具入口。IS_ENABLE：1 启用，2 停用。
 */
@Entity
@Table(name = "PUB_COMMON_TOOL")
public class PubCommonTool extends BaseEntity {

	/** 工具ID */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "PUB_COMMON_TOOL")
	@TableGenerator(name = "PUB_COMMON_TOOL", allocationSize = 20)
	@Column(name = "TOOL_ID")
	private Long toolId;

	/** 工具名称 */
	@Column(name = "TOOL_NAME")
	private String toolName;

	/** 访问地址 */
	@Column(name = "TOOL_URL")
	private String toolUrl;

	/** 图标 */
	@Column(name = "TOOL_ICON")
	private String toolIcon;

	/** 启用状态 */
	@Column(name = "IS_ENABLE")
	private String isEnable;

	/** 排序 */
	@Column(name = "DISPLAY_NO")
	private Long displayNo;

	/**
	 * toolId comes from a table generator in blocks of 20, so ids can skip.
	 */
	public Long getToolId() {
		return toolId;
	}

	public void setToolId(Long toolId) {
		this.toolId = toolId;
	}

	public String getToolName() {
		return toolName;
	}

	public void setToolName(String toolName) {
		this.toolName = toolName;
	}

	/**
	 * toolUrl and toolIcon are stored as given; nothing here checks or rewrites them.
	 */
	public String getToolUrl() {
		return toolUrl;
	}

	public void setToolUrl(String toolUrl) {
		this.toolUrl = toolUrl;
	}

	public String getToolIcon() {
		return toolIcon;
	}

	public void setToolIcon(String toolIcon) {
		this.toolIcon = toolIcon;
	}

	/**
	 * isEnable is a String, so compare it with the text 1 or 2, not with a number; a null matches
	 * neither state.
	 */
	public String getIsEnable() {
		return isEnable;
	}

	public void setIsEnable(String isEnable) {
		this.isEnable = isEnable;
	}

	/**
	 * displayNo is a Long and may be null; ordering is left to the query.
	 */
	public Long getDisplayNo() {
		return displayNo;
	}

	public void setDisplayNo(Long displayNo) {
		this.displayNo = displayNo;
	}

}
