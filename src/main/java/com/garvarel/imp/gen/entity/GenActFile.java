/*
 * JPA entity for GEN_ACT_FILE, holding one per-activity attachment rule of a flow-form setting. It
 * ties a setting id and an activity id to a file type, with string Y/N switches for showing,
 * editing, requiring and the three upload channels, plus an order and an owning organisation. The
 * class itself only stores and returns these values and enforces none of them.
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
 * 流程表单环节附件配置：某流程表单配置(GEN_FORM_FLOW)在某活动环节下，对一类附件的显示、编辑、必填及上传方式设置。Y/N 标志均为字符串。
 */
@Entity
@Table(name = "GEN_ACT_FILE")
public class GenActFile extends BaseEntity {

	/** 主键 */
	@Id
	@GenericGenerator(name = "GEN_ACT_FILE", strategy = "uuid")
	@GeneratedValue(generator = "GEN_ACT_FILE")
	@Column(name = "ID", length = 32)
	private String id;

	/** 流程表单配置ID(GEN_FORM_FLOW.ID) */
	@Column(name = "SETTING_ID")
	private String settingId;

	/** 活动环节ID */
	@Column(name = "ACT_ID")
	private String actId;

	/** 附件类型ID(GEN_PANEL_FILE.FILE_TYPE_ID) */
	@Column(name = "FILE_TYPE_ID")
	private String fileTypeId;

	/** 是否显示 Y/N */
	@Column(name = "IS_SHOW")
	private String isShow;

	/** 是否可编辑 Y/N */
	@Column(name = "IS_EDITABLE")
	private String isEditable;

	/** 是否必填 Y/N */
	@Column(name = "IS_REQUIRED")
	private String isRequired;

	/** 本地上传 Y/N */
	@Column(name = "SHOW_LOCAL")
	private String showLocal;

	/** 在线编辑 Y/N */
	@Column(name = "SHOW_VISUAL")
	private String showVisual;

	/** 扫描 Y/N */
	@Column(name = "SHOW_SCAN")
	private String showScan;

	/** 环节下的排序 */
	@Column(name = "DISPLAY_NO")
	private Long displayNo;

	/** 所属机构 */
	@Column(name = "ORG_ID")
	private Long orgId;

	/**
	 * The uuid generator fills the id on persist, so it is null on a new instance until it is
	 * saved.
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

	public String getFileTypeId() {
		return fileTypeId;
	}

	public void setFileTypeId(String fileTypeId) {
		this.fileTypeId = fileTypeId;
	}

	/**
	 * Returns the stored text as it is; a null value is neither Y nor N, so callers decide what a
	 * missing switch means.
	 */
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

	public String getIsRequired() {
		return isRequired;
	}

	public void setIsRequired(String isRequired) {
		this.isRequired = isRequired;
	}

	/**
	 * The three upload-channel switches are independent strings, so any mix of them, including all
	 * N, can be stored.
	 */
	public String getShowLocal() {
		return showLocal;
	}

	public void setShowLocal(String showLocal) {
		this.showLocal = showLocal;
	}

	public String getShowVisual() {
		return showVisual;
	}

	public void setShowVisual(String showVisual) {
		this.showVisual = showVisual;
	}

	public String getShowScan() {
		return showScan;
	}

	public void setShowScan(String showScan) {
		this.showScan = showScan;
	}

	/**
	 * Boxed, so rows with no order number return null rather than 0.
	 */
	public Long getDisplayNo() {
		return displayNo;
	}

	public void setDisplayNo(Long displayNo) {
		this.displayNo = displayNo;
	}

	/**
	 * Boxed Long, unlike the string ids above, so it is compared as a number and may be null.
	 */
	public Long getOrgId() {
		return orgId;
	}

	public void setOrgId(Long orgId) {
		this.orgId = orgId;
	}

}
