/*
 * Non-persistent request bean that gathers, in one form submission, the business record key,
 * project, operator and work item, along with the attachment rows and application details bound
 * from indexed request fields. Both lists start empty rather than null, so binding can add
 * elements by index straight away.
 */
package com.garvarel.imp.doc.entity;

import com.garvarel.imp.gen.entity.GenFormApplys;

import java.util.ArrayList;
import java.util.List;

/**
 * 表单提交时随业务数据一起绑定的附件清单(panelfilelist[i].xxx)和申请明细(applys[i].xxx)，
 * 由 DocFormFileService.SaveFormFileBean 按业务主键保存
 */
public class FormFileBean {
	/**
	 * A Long here, while DocFormFile.primaryKey is a String, so the value has to be turned into
	 * text when copied onto each attachment.
	 */
	private Long primaryKey; // 业务数据主键
	private Long projectId; // 项目ID
	private Long accountid; // 操作人
	private Long workitemid; // 当前工作项
	/**
	 * Starts as an empty list so indexed binding can grow it; the setter can still replace it with
	 * null.
	 */
	private List<DocFormFile> panelfilelist = new ArrayList<DocFormFile>(); // 附件
	private List<GenFormApplys> applys = new ArrayList<GenFormApplys>(); // 申请明细
	public Long getPrimaryKey() {
		return primaryKey;
	}
	public void setPrimaryKey(Long primaryKey) {
		this.primaryKey = primaryKey;
	}
	public Long getProjectId() {
		return projectId;
	}
	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}
	public Long getAccountid() {
		return accountid;
	}
	public void setAccountid(Long accountid) {
		this.accountid = accountid;
	}
	public Long getWorkitemid() {
		return workitemid;
	}
	public void setWorkitemid(Long workitemid) {
		this.workitemid = workitemid;
	}
	public List<DocFormFile> getPanelfilelist() {
		return panelfilelist;
	}
	public void setPanelfilelist(List<DocFormFile> panelfilelist) {
		this.panelfilelist = panelfilelist;
	}
	public List<GenFormApplys> getApplys() {
		return applys;
	}
	public void setApplys(List<GenFormApplys> applys) {
		this.applys = applys;
	}
}
