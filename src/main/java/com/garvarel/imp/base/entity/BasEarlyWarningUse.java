/*
 * Maps one user of an early-warning setting to a row of BAS_EARLY_WARNING_USE. Each row links a
 * setting to a receiver of a given type and id, and three comma-separated id lists bound which
 * data that receiver sees. No parsing happens here: the lists are stored and returned as plain
 * strings.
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
 * 预警使用者;组织/部门/人员范围为空时看全部数据
 */
@Entity
@Table(name = "BAS_EARLY_WARNING_USE")
public class BasEarlyWarningUse extends BaseEntity {

	/**
	 * Ids come from a table generator that reserves 20 values per fetch, so gaps between saved
	 * rows are normal.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_EARLY_WARNING_USE")
	@TableGenerator(name = "BAS_EARLY_WARNING_USE", allocationSize = 20)
	@Column(name = "WARNING_RECEIVE_ID")
	private Long warningReceiveId; // 主键
	@Column(name = "WARNING_SETTING_ID")
	private Long warningSettingId; // 预警设置
	/**
	 * receiveType and receiveId must be read together, because the same numeric id can point at
	 * different records depending on the type.
	 */
	@Column(name = "RECEIVE_TYPE")
	private String receiveType; // 使用者类型 org/dept/emp/role
	@Column(name = "RECEIVE_ID")
	private Long receiveId; // 使用者主键
	@Column(name = "RECEIVE_NAME")
	private String receiveName; // 使用者名称
	/**
	 * Each list column is declared 2000 characters wide, which limits how many comma-separated ids
	 * fit in one list.
	 */
	@Column(name = "ORG_IDS", length = 2000)
	private String orgIds; // 可见数据的组织,逗号分隔
	@Column(name = "DEPT_IDS", length = 2000)
	private String deptIds; // 可见数据的部门,逗号分隔
	@Column(name = "EMP_IDS", length = 2000)
	private String empIds; // 可见数据的人员,逗号分隔

	public Long getWarningReceiveId() {
		return warningReceiveId;
	}
	public void setWarningReceiveId(Long warningReceiveId) {
		this.warningReceiveId = warningReceiveId;
	}
	public Long getWarningSettingId() {
		return warningSettingId;
	}
	public void setWarningSettingId(Long warningSettingId) {
		this.warningSettingId = warningSettingId;
	}
	public String getReceiveType() {
		return receiveType;
	}
	public void setReceiveType(String receiveType) {
		this.receiveType = receiveType;
	}
	public Long getReceiveId() {
		return receiveId;
	}
	public void setReceiveId(Long receiveId) {
		this.receiveId = receiveId;
	}
	public String getReceiveName() {
		return receiveName;
	}
	public void setReceiveName(String receiveName) {
		this.receiveName = receiveName;
	}
	public String getOrgIds() {
		return orgIds;
	}
	public void setOrgIds(String orgIds) {
		this.orgIds = orgIds;
	}
	public String getDeptIds() {
		return deptIds;
	}
	public void setDeptIds(String deptIds) {
		this.deptIds = deptIds;
	}
	public String getEmpIds() {
		return empIds;
	}
	public void setEmpIds(String empIds) {
		this.empIds = empIds;
	}
}
