/*
 * JPA entity for GEN_PANEL_GROUP, which puts the items of one panel under a titled group with a
 * display order. Unlike the BaseEntity subclasses in this package, it implements Serializable
 * directly, so the only columns it maps are the ones declared here.
 */
package com.garvarel.imp.gen.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.GenericGenerator;

/**
 * 表单面板分组，面板项通过 GEN_PANEL_ITEM.GROUP_ID 归入分组。
 */
@Entity
@Table(name = "GEN_PANEL_GROUP")
public class GenPanelGroup implements Serializable {

	/** 分组ID */
	@Id
	@GenericGenerator(name = "GEN_PANEL_GROUP", strategy = "uuid")
	@GeneratedValue(generator = "GEN_PANEL_GROUP")
	@Column(name = "GROUP_ID", length = 32)
	private String groupId;

	/** 所属面板(GEN_FORM_PANEL.PANEL_ID) */
	@Column(name = "PANEL_ID")
	private String panelId;

	/** 分组标题 */
	@Column(name = "GROUP_TITLE")
	private String groupTitle;

	/** 排序 */
	@Column(name = "DISPLAY_NO")
	private Long displayNo;

	/** 是否有效 Y/N */
	@Column(name = "IS_USE")
	private String isUse;

	/** 所属面板标题，仅用于展示 */
	@Transient
	private String panelTitle;

	/**
	 * groupId is a 32-character string assigned by Hibernate's uuid generator on first save.
	 */
	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getPanelId() {
		return panelId;
	}

	public void setPanelId(String panelId) {
		this.panelId = panelId;
	}

	public String getGroupTitle() {
		return groupTitle;
	}

	public void setGroupTitle(String groupTitle) {
		this.groupTitle = groupTitle;
	}

	public Long getDisplayNo() {
		return displayNo;
	}

	public void setDisplayNo(Long displayNo) {
		this.displayNo = displayNo;
	}

	/**
	 * isUse holds the text Y or N, not a boolean, so compare it as a string.
	 */
	public String getIsUse() {
		return isUse;
	}

	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}

	public String getPanelTitle() {
		return panelTitle;
	}

	public void setPanelTitle(String panelTitle) {
		this.panelTitle = panelTitle;
	}

}
