/*
 * Grants one account access to one restricted component. A component with several allowed accounts
 * needs one row per account, since each row holds a single accountId.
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
 * 空间组件的指定用户(组件 isConfig 为 config 时仅这些账号可用)
 */
@Entity
@Table(name="BAS_SPACE_COMPONENT_USER")
public class BasSpaceComponentUser extends BaseEntity {
	/**
	 * Despite its name, this is the row's own generated key, stored in USER_ID. The account being
	 * granted access is accountId, not this field.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_SPACE_COMPONENT_USER")
	@TableGenerator(name = "BAS_SPACE_COMPONENT_USER", allocationSize = 20)
	@Column(name="USER_ID")
	private Long userId;
	@Column(name="COMPONENT_ID")
	private Long componentId; // BAS_SPACE_COMPONENT_DEFINITION.COMPONENT_ID
	@Column(name="ACCOUNT_ID")
	private Long accountId; // 可用账号

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Long getComponentId() {
		return componentId;
	}

	public void setComponentId(Long componentId) {
		this.componentId = componentId;
	}

	public Long getAccountId() {
		return accountId;
	}

	public void setAccountId(Long accountId) {
		this.accountId = accountId;
	}
}
