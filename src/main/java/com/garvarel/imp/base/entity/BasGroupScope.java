/*
 * Maps one scope entry of a group to a row of BAS_GROUP_SCOPE. Each row is a group id plus a typed
 * target id for the organisation, department or user the group applies to. A scope string such as
 * org:1,dept:2 spans two rows.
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
 * 群组应用范围
 */
@Entity
@Table(name = "BAS_GROUP_SCOPE")
public class BasGroupScope extends BaseEntity {

	/**
	 * Ids come from a table generator that reserves 20 values per fetch.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_GROUP_SCOPE")
	@TableGenerator(name = "BAS_GROUP_SCOPE", allocationSize = 20)
	@Column(name = "GROUP_SCOPE_ID")
	private Long groupScopeId; // 主键
	@Column(name = "GROUP_ID")
	private Long groupId; // 群组
	/**
	 * As in the member table, userType and userId must be read as a pair. The column names match
	 * the member table even though here they describe scope.
	 */
	@Column(name = "USER_TYPE")
	private String userType; // 范围类型 org/dept/user
	@Column(name = "USER_ID")
	private Long userId; // 范围主键

	public Long getGroupScopeId() {
		return groupScopeId;
	}
	public void setGroupScopeId(Long groupScopeId) {
		this.groupScopeId = groupScopeId;
	}
	public Long getGroupId() {
		return groupId;
	}
	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}
	public String getUserType() {
		return userType;
	}
	public void setUserType(String userType) {
		this.userType = userType;
	}
	public Long getUserId() {
		return userId;
	}
	public void setUserId(Long userId) {
		this.userId = userId;
	}
}
