/*
 * Links a space to one of its users, where a user may be a single account or a whole role,
 * department or unit. A space reaches several audiences through several rows.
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
 * 空间使用者
 * userType：user 账号、role 角色、dept 部门、org 单位；userId 为对应主键(角色可为 单位>部门>角色 形式)
 */
@Entity
@Table(name="BAS_SPACE_USE")
public class BasSpaceUse extends BaseEntity {
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_SPACE_USE")
	@TableGenerator(name = "BAS_SPACE_USE", allocationSize = 20)
	@Column(name="ID")
	private Long id;
	@Column(name="SPACE_ID")
	private Long spaceId; // BAS_SPACE_DEFINE.SPACE_ID
	@Column(name="USER_TYPE")
	private String userType;
	/**
	 * A string rather than a Long, so that one column can hold both plain keys and the multi-level
	 * role path. Compare it as text.
	 */
	@Column(name="USER_ID")
	private String userId;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getSpaceId() {
		return spaceId;
	}

	public void setSpaceId(Long spaceId) {
		this.spaceId = spaceId;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
