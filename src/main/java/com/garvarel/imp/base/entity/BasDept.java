/*
 * Maps one department to BAS_DEPT through JPA. Departments form a tree through pdeptId, which
 * refers to another row's deptId. Each department belongs to an organisation by orgId, and
 * displayNo gives the display order.
 */
package com.garvarel.imp.base.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

/**
 * 部门
 */
@Entity
@Table(name = "BAS_DEPT")
public class BasDept implements Serializable {

	/**
	 * Fixed, so Java serialization does not compute an id from the class shape; changing it stops
	 * instances serialized earlier from being read back.
	 */
	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_DEPT")
	@TableGenerator(name = "BAS_DEPT", allocationSize = 20)
	@Column(name = "DEPT_ID")
	private Long deptId; // 部门主键
	@Column(name = "DEPT_CODE")
	private String deptCode; // 部门编码
	@Column(name = "DEPT_NAME")
	private String deptName; // 部门名称
	@Column(name = "ABBR")
	private String abbr; // 部门简称
	/**
	 * Only a numeric id is stored, not a mapped relation, so loading a department does not load
	 * its parent.
	 */
	@Column(name = "PDEPT_ID")
	private Long pdeptId; // 上级部门主键,顶级为0
	@Column(name = "ORG_ID")
	private Long orgId; // 所属组织机构
	@Column(name = "DISPLAY_NO")
	private Long displayNo; // 排序号
	/**
	 * A string compared as text; the entity does not restrict it to Y or N.
	 */
	@Column(name = "IS_USE")
	private String isUse; // 是否有效 Y/N

	public Long getDeptId() {
		return deptId;
	}
	public void setDeptId(Long deptId) {
		this.deptId = deptId;
	}
	public String getDeptCode() {
		return deptCode;
	}
	public void setDeptCode(String deptCode) {
		this.deptCode = deptCode;
	}
	public String getDeptName() {
		return deptName;
	}
	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}
	public String getAbbr() {
		return abbr;
	}
	public void setAbbr(String abbr) {
		this.abbr = abbr;
	}
	public Long getPdeptId() {
		return pdeptId;
	}
	public void setPdeptId(Long pdeptId) {
		this.pdeptId = pdeptId;
	}
	public Long getOrgId() {
		return orgId;
	}
	public void setOrgId(Long orgId) {
		this.orgId = orgId;
	}
	public Long getDisplayNo() {
		return displayNo;
	}
	public void setDisplayNo(Long displayNo) {
		this.displayNo = displayNo;
	}
	public String getIsUse() {
		return isUse;
	}
	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}
}
