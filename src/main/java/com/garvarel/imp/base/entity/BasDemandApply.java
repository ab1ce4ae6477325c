/*
 * Maps one demand request, which goes through an approval workflow, to BAS_DEMAND_APPLY through
 * JPA. It records who applied and when, who handled it and with what status, and the id and status
 * of the workflow instance. A transient list carries related flow records alongside the request
 * but is not saved with it.
 */
package com.garvarel.imp.base.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.garvarel.imp.pub.entity.PubFlowRelate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Transient;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 需求申请,走审批流程
 */
@Entity
@Table(name = "BAS_DEMAND_APPLY")
public class BasDemandApply extends BaseEntity {

	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_DEMAND_APPLY")
	@TableGenerator(name = "BAS_DEMAND_APPLY", allocationSize = 20)
	@Column(name = "ID")
	private Long id; // 主键
	@Column(name = "DEMAND_TITLE")
	private String demandTitle; // 需求标题
	@Column(name = "DEMAND_TYPE")
	private String demandType; // 需求分类(字典DEMAND_TYPE)
	/**
	 * The length of 4000 shapes the column when the schema is generated from the mapping; the
	 * entity itself does not cut or check longer text.
	 */
	@Column(name = "DEMAND_CONTENT", length = 4000)
	private String demandContent; // 需求内容
	@Column(name = "ORG_ID")
	private Long orgId; // 申请单位
	@Column(name = "DEPT_ID")
	private Long deptId; // 申请部门
	/**
	 * Holds a numeric account id, while handleMan is free text, so the applicant and the handler
	 * are not stored in the same form.
	 */
	@Column(name = "APPLY_MAN")
	private Long applyMan; // 申请人账号
	/**
	 * Both dates bind from yyyy-MM-dd request text and serialize to JSON in that pattern, so any
	 * time of day is lost in JSON output.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JSONField(format = "yyyy-MM-dd")
	@Column(name = "APPLY_DATE")
	private Date applyDate; // 申请日期
	@Column(name = "HANDLE_MAN")
	private String handleMan; // 处理人
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JSONField(format = "yyyy-MM-dd")
	@Column(name = "HANDLE_DATE")
	private Date handleDate; // 处理日期
	@Column(name = "HANDLE_STATUS")
	private String handleStatus; // 处理状态 2已处理
	/**
	 * Both workflow fields are plain numbers with no mapped relation; nothing here ties
	 * workflowStatus to handleStatus.
	 */
	@Column(name = "PROCESSINSTID")
	private Long processinstid; // 流程实例
	@Column(name = "WORKFLOW_STATUS")
	private Long workflowStatus; // 流程状态
	/**
	 * Starts as an empty list so callers can add to it without a null check, but setPfrList can
	 * replace it with null. Being transient, its contents are not written when the request is
	 * saved.
	 */
	@Transient
	private List<PubFlowRelate> pfrList = new ArrayList<>(); // 关联流程

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getDemandTitle() {
		return demandTitle;
	}
	public void setDemandTitle(String demandTitle) {
		this.demandTitle = demandTitle;
	}
	public String getDemandType() {
		return demandType;
	}
	public void setDemandType(String demandType) {
		this.demandType = demandType;
	}
	public String getDemandContent() {
		return demandContent;
	}
	public void setDemandContent(String demandContent) {
		this.demandContent = demandContent;
	}
	public Long getOrgId() {
		return orgId;
	}
	public void setOrgId(Long orgId) {
		this.orgId = orgId;
	}
	public Long getDeptId() {
		return deptId;
	}
	public void setDeptId(Long deptId) {
		this.deptId = deptId;
	}
	public Long getApplyMan() {
		return applyMan;
	}
	public void setApplyMan(Long applyMan) {
		this.applyMan = applyMan;
	}
	public Date getApplyDate() {
		return applyDate;
	}
	public void setApplyDate(Date applyDate) {
		this.applyDate = applyDate;
	}
	public String getHandleMan() {
		return handleMan;
	}
	public void setHandleMan(String handleMan) {
		this.handleMan = handleMan;
	}
	public Date getHandleDate() {
		return handleDate;
	}
	public void setHandleDate(Date handleDate) {
		this.handleDate = handleDate;
	}
	public String getHandleStatus() {
		return handleStatus;
	}
	public void setHandleStatus(String handleStatus) {
		this.handleStatus = handleStatus;
	}
	public Long getProcessinstid() {
		return processinstid;
	}
	public void setProcessinstid(Long processinstid) {
		this.processinstid = processinstid;
	}
	public Long getWorkflowStatus() {
		return workflowStatus;
	}
	public void setWorkflowStatus(Long workflowStatus) {
		this.workflowStatus = workflowStatus;
	}
	public List<PubFlowRelate> getPfrList() {
		return pfrList;
	}
	public void setPfrList(List<PubFlowRelate> pfrList) {
		this.pfrList = pfrList;
	}
}
