/*
 * Maps one member of a group to a row of BAS_GROUP_ACCOUNT_RELATE, recording the group id and a
 * typed member id. One row holds one type:id pair, so a member string such as user:1,dept:2 spans
 * two rows.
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
 * 群组成员
 */
@Entity
@Table(name = "BAS_GROUP_ACCOUNT_RELATE")
public class BasGroupAccountRelate extends BaseEntity {

	/**
	 * Ids come from a table generator that reserves 20 values per fetch.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_GROUP_ACCOUNT_RELATE")
	@TableGenerator(name = "BAS_GROUP_ACCOUNT_RELATE", allocationSize = 20)
	@Column(name = "RELATE_ID")
	private Long relateId; // 主键
	@Column(name = "GROUP_ID")
	private Long groupId; // 群组
	/**
	 * userType decides what kind of record userId refers to, so the pair, not userId alone,
	 * identifies a member.
	 */
	@Column(name = "USER_TYPE")
	private String userType; // 成员类型 org/dept/user
	@Column(name = "USER_ID")
	private Long userId; // 成员主键

	public Long getRelateId() {
		return relateId;
	}
	public void setRelateId(Long relateId) {
		this.relateId = relateId;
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
