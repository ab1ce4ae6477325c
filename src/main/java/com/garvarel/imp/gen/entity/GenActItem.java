/*
 * JPA entity for GEN_ACT_ITEM, holding one per-activity rule for a form item under a flow-form
 * setting. It links a setting id, an activity id and an item id to a label override, string
 * switches for showing, editing and requiring, layout flags, a panel type, an order and an
 * organisation. The class only stores and returns these values; the label fallback and the meaning
 * of each flag are left to the code that reads them.
 */
package com.garvarel.imp.gen.entity;

import com.garvarel.imp.base.entity.BaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * 流程表单环节数据项配置：某个流程表单配置(GEN_FORM_FLOW)在某个活动环节下，
 * 对一个表单项(GEN_PANEL_ITEM)的显示、编辑、必填设置。Y/N 标志均为字符串。
 */
@Entity
@Table(name = "GEN_ACT_ITEM")
public class GenActItem extends BaseEntity {

	/** 主键 */
	@Id
	@GenericGenerator(name = "GEN_ACT_ITEM", strategy = "uuid")
	@GeneratedValue(generator = "GEN_ACT_ITEM")
	@Column(name = "ID", length = 32)
	private String id;

	/** 流程表单配置ID(GEN_FORM_FLOW.ID) */
	@Column(name = "SETTING_ID")
	private String settingId;

	/** 活动环节ID */
	@Column(name = "ACT_ID")
	private String actId;

	/** 表单项ID(GEN_PANEL_ITEM.ITEM_ID) */
	@Column(name = "ITEM_ID")
	private String itemId;

	/** 环节下显示的标签，空时用表单项自身标签 */
	@Column(name = "ITEM_LABEL")
	private String itemLabel;

	/** 是否显示 Y/N */
	@Column(name = "IS_SHOW")
	private String isShow;

	/** 是否可编辑 Y/N */
	@Column(name = "IS_EDITABLE")
	private String isEditable;

	/** 本环节是否按编辑态展示 Y/N */
	@Column(name = "EDITABLE_ACT")
	private String editableAct;

	/** 是否必填 Y/N */
	@Column(name = "IS_REQUIRED")
	private String isRequired;

	/** 是否禁用 1/0 */
	@Column(name = "DISABLE")
	private String disable;

	/** 是否占整行 1/0 */
	@Column(name = "SINGLEROW")
	private String singlerow;

	/** 面板类型：0或空为表单，10为批示单 */
	@Column(name = "PANEL_TYPE")
	private String panelType;

	/** 环节下的排序 */
	@Column(name = "DISPLAY_NO")
	private Long displayNo;

	/** 所属机构 */
	@Column(name = "ORG_ID")
	private Long orgId;

	/**
	 * Filled by the uuid generator on persist, so it is null before the first save.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSettingId() {
		return settingId;
	}

	public void setSettingId(String settingId) {
		this.settingId = settingId;
	}

	public String getActId() {
		return actId;
	}

	public void setActId(String actId) {
		this.actId = actId;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	/**
	 * Returns the stored label unchanged, including null or empty; the fallback to the item's own
	 * label is not applied here.
	 */
	public String getItemLabel() {
		return itemLabel;
	}

	public void setItemLabel(String itemLabel) {
		this.itemLabel = itemLabel;
	}

	public String getIsShow() {
		return isShow;
	}

	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}

	public String getIsEditable() {
		return isEditable;
	}

	public void setIsEditable(String isEditable) {
		this.isEditable = isEditable;
	}

	/**
	 * A separate switch from isEditable, so the two can disagree and are read independently.
	 */
	public String getEditableAct() {
		return editableAct;
	}

	public void setEditableAct(String editableAct) {
		this.editableAct = editableAct;
	}

	public String getIsRequired() {
		return isRequired;
	}

	public void setIsRequired(String isRequired) {
		this.isRequired = isRequired;
	}

	/**
	 * Uses 1/0, unlike the Y/N switches in this class, so a check against Y never matches it.
	 */
	public String getDisable() {
		return disable;
	}

	public void setDisable(String disable) {
		this.disable = disable;
	}

	/**
	 * Also a 1/0 string, so it is compared to 1 or 0 as text, not to Y or N.
	 */
	public String getSinglerow() {
		return singlerow;
	}

	public void setSinglerow(String singlerow) {
		this.singlerow = singlerow;
	}

	/**
	 * Null and 0 both denote a plain form, so a test for the form case has to accept both.
	 */
	public String getPanelType() {
		return panelType;
	}

	public void setPanelType(String panelType) {
		this.panelType = panelType;
	}

	public Long getDisplayNo() {
		return displayNo;
	}

	public void setDisplayNo(Long displayNo) {
		this.displayNo = displayNo;
	}

	public Long getOrgId() {
		return orgId;
	}

	public void setOrgId(Long orgId) {
		this.orgId = orgId;
	}

}
