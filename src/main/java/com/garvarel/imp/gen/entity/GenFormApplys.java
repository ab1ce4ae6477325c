/*
 * JPA entity for the GEN_FORM_APPLYS table. Each row is one apply item, tied to a form by formId
 * and to the business record by mainId. Fields map one-to-one to columns and are reached only
 * through the getter/setter pairs.
 */
package com.garvarel.imp.gen.entity;

import com.garvarel.imp.base.entity.BaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

/**
 * 表单申请事项明细，随表单附件一起保存，MAIN_ID 为业务主键。
 */
@Entity
@Table(name = "GEN_FORM_APPLYS")
public class GenFormApplys extends BaseEntity {

	/** 主键 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "GEN_FORM_APPLYS")
	@TableGenerator(name = "GEN_FORM_APPLYS", allocationSize = 20)
	@Column(name = "ID")
	private Long id;

	/** 表单ID(GEN_FORM.ID) */
	@Column(name = "FORM_ID")
	private String formId;

	/** 业务主键 */
	@Column(name = "MAIN_ID")
	private Long mainId;

	/** 申请事项 */
	@Column(name = "APPLY_ITEM")
	private String applyItem;

	/** 申请内容 */
	@Column(name = "APPLY_CONTENT")
	private String applyContent;

	/** 备注 */
	@Column(name = "MEMO")
	private String memo;

	/** 排序，保存时按提交顺序从1编号 */
	@Column(name = "DISPLAY_NO")
	private Long displayNo;

	/** 流程状态 */
	@Column(name = "WORKFLOW_STATUS")
	private Long workflowStatus;

	/**
	 * The id comes from a JPA table generator with allocationSize 20, so the provider reserves ids
	 * in blocks of 20 and values can skip; do not rely on them being consecutive.
	 */
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * formId is a String while mainId is a Long, so the two keys are compared with different Java
	 * types.
	 */
	public String getFormId() {
		return formId;
	}

	public void setFormId(String formId) {
		this.formId = formId;
	}

	public Long getMainId() {
		return mainId;
	}

	public void setMainId(Long mainId) {
		this.mainId = mainId;
	}

	public String getApplyItem() {
		return applyItem;
	}

	public void setApplyItem(String applyItem) {
		this.applyItem = applyItem;
	}

	public String getApplyContent() {
		return applyContent;
	}

	public void setApplyContent(String applyContent) {
		this.applyContent = applyContent;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public Long getDisplayNo() {
		return displayNo;
	}

	/**
	 * The setter stores whatever number it is given; numbering the rows from 1 in submission order
	 * is left to the code that saves them.
	 */
	public void setDisplayNo(Long displayNo) {
		this.displayNo = displayNo;
	}

	public Long getWorkflowStatus() {
		return workflowStatus;
	}

	public void setWorkflowStatus(Long workflowStatus) {
		this.workflowStatus = workflowStatus;
	}

}
