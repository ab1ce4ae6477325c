/*
 * JPA entity for GEN_FORM_FLOW. Each row binds a form to a flow code for a set of applying
 * organizations, and orgId records the maintaining organization.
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
 * 表单流程配置：为申请机构指定表单使用的流程，覆盖 GEN_FORM.FLOW_CODE。
 */
@Entity
@Table(name = "GEN_FORM_FLOW")
public class GenFormFlow extends BaseEntity {

	/** 主键 */
	@Id
	@GenericGenerator(name = "GEN_FORM_FLOW", strategy = "uuid")
	@GeneratedValue(generator = "GEN_FORM_FLOW")
	@Column(name = "ID", length = 32)
	private String id;

	/** 表单ID(GEN_FORM.ID) */
	@Column(name = "FORM_ID")
	private String formId;

	/** 流程编码(STF_BUSINESS_PROCESS.DESIGN_NAME) */
	@Column(name = "FLOW_CODE")
	private String flowCode;

	/** 适用机构ID，逗号分隔 */
	@Column(name = "APPLY_ORGS")
	private String applyOrgs;

	/** 维护机构 */
	@Column(name = "ORG_ID")
	private Long orgId;

	/**
	 * The id is a 32-character string produced by Hibernate's uuid generator when the row is first
	 * saved, so it is null on a new object until then.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFormId() {
		return formId;
	}

	public void setFormId(String formId) {
		this.formId = formId;
	}

	public String getFlowCode() {
		return flowCode;
	}

	public void setFlowCode(String flowCode) {
		this.flowCode = flowCode;
	}

	public String getApplyOrgs() {
		return applyOrgs;
	}

	/**
	 * applyOrgs is one comma-separated string; this class neither splits nor joins it.
	 */
	public void setApplyOrgs(String applyOrgs) {
		this.applyOrgs = applyOrgs;
	}

	public Long getOrgId() {
		return orgId;
	}

	public void setOrgId(Long orgId) {
		this.orgId = orgId;
	}

}
