/*
 * Maps a named user group: a generated key and a name, plus whatever the base entity adds.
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
 * 基础用户组
 */
@Entity
@Table(name = "BAS_USER_GROUP")
public class BasUserGroup extends BaseEntity {

	/**
	 * Generated from the table generator in blocks of 20. Nothing in this mapping makes group
	 * names unique, so two groups may share a name.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_USER_GROUP")
	@TableGenerator(name = "BAS_USER_GROUP", allocationSize = 20)
	@Column(name = "USER_GROUP_ID")
	private Long userGroupId; // 主键
	@Column(name = "USER_GROUP_NAME")
	private String userGroupName; // 用户组名称

	public Long getUserGroupId() {
		return userGroupId;
	}
	public void setUserGroupId(Long userGroupId) {
		this.userGroupId = userGroupId;
	}
	public String getUserGroupName() {
		return userGroupName;
	}
	public void setUserGroupName(String userGroupName) {
		this.userGroupName = userGroupName;
	}
}
