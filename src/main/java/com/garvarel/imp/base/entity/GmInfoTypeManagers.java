/*
 * Maps GM_INFO_TYPE_MANAGERS with one row per manager of an info category. userType gives the kind
 * of target the manager is and userId holds that target's key. A category with several managers
 * therefore has several rows sharing the same typeId.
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
 * 信息分类管理人，由保存分类时的 userId("类型:主键,...") 拆分保存
 */
@Entity
@Table(name="GM_INFO_TYPE_MANAGERS")
public class GmInfoTypeManagers extends BaseEntity {
	/**
	 * Keys come from the GM_INFO_TYPE_MANAGERS table generator in blocks of 20.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "GM_INFO_TYPE_MANAGERS")
	@TableGenerator(name = "GM_INFO_TYPE_MANAGERS", allocationSize = 20)
	@Column(name="MANAGER_ID")
	private Long managerId;
	@Column(name="TYPE_ID")
	private Long typeId; // GM_INFO_TYPE.TYPE_ID
	@Column(name="USER_TYPE")
	private String userType;
	@Column(name="USER_ID")
	private Long userId;

	public Long getManagerId() {
		return managerId;
	}

	public void setManagerId(Long managerId) {
		this.managerId = managerId;
	}

	public Long getTypeId() {
		return typeId;
	}

	public void setTypeId(Long typeId) {
		this.typeId = typeId;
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
