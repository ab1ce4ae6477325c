/*
 * Maps one row of BAS_USER_GROUP_MEMBER, which links a member account to a user group and also
 * records the matching org and dept. The key comes from a JPA table generator. The other columns
 * are plain Long ids with no JPA relationship. The in-use flag inherited from BaseEntity is set to
 * Y by the constructor.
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
 * 用户组成员
 */
@Entity
@Table(name = "BAS_USER_GROUP_MEMBER")
public class BasUserGroupMember extends BaseEntity {

	/**
	 * GenerationType.TABLE takes ids from a generator table in blocks of 20, so keys rise but can
	 * leave gaps, for example after a restart.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_USER_GROUP_MEMBER")
	@TableGenerator(name = "BAS_USER_GROUP_MEMBER", allocationSize = 20)
	@Column(name = "MEMBER_ID")
	private Long memberId; // 主键
	@Column(name = "USER_GROUP_ID")
	private Long userGroupId; // 用户组
	@Column(name = "ACCOUNT_ID")
	private Long accountId; // 成员账号
	@Column(name = "ORG_ID")
	private Long orgId; // 组织
	@Column(name = "DEPT_ID")
	private Long deptId; // 部门

	public BasUserGroupMember() {
		setIsUse("Y"); // 移入的新成员默认有效
	}

	public Long getMemberId() {
		return memberId;
	}
	public void setMemberId(Long memberId) {
		this.memberId = memberId;
	}
	public Long getUserGroupId() {
		return userGroupId;
	}
	public void setUserGroupId(Long userGroupId) {
		this.userGroupId = userGroupId;
	}
	public Long getAccountId() {
		return accountId;
	}
	public void setAccountId(Long accountId) {
		this.accountId = accountId;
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
}
