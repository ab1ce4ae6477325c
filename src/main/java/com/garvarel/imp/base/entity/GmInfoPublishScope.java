/*
 * Maps GM_INFO_PUBLISH_SCOPE. Each row grants one info item's visibility to one target chosen in
 * the selector, such as an account, dept or org. userId only has meaning together with userType,
 * because the same number can be a key in different tables.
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
 * 信息发布范围，由 GmInfoContent.publishScope("类型:主键,...") 拆分保存
 * userType 为选择控件中的类型(账号、部门、单位等)，userId 为对应主键
 */
@Entity
@Table(name="GM_INFO_PUBLISH_SCOPE")
public class GmInfoPublishScope extends BaseEntity {
	/**
	 * Keys come from the GM_INFO_PUBLISH_SCOPE table generator in blocks of 20.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "GM_INFO_PUBLISH_SCOPE")
	@TableGenerator(name = "GM_INFO_PUBLISH_SCOPE", allocationSize = 20)
	@Column(name="SCOPE_ID")
	private Long scopeId;
	@Column(name="INFO_ID")
	private Long infoId; // GM_INFO_CONTENT.INFO_ID
	@Column(name="USER_TYPE")
	private String userType;
	@Column(name="USER_ID")
	private Long userId;

	public Long getScopeId() {
		return scopeId;
	}

	public void setScopeId(Long scopeId) {
		this.scopeId = scopeId;
	}

	public Long getInfoId() {
		return infoId;
	}

	public void setInfoId(Long infoId) {
		this.infoId = infoId;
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
