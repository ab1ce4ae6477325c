/*
 * Maps one pairing of a user account with a mobile push device id to BAS_DEVICE_USER through JPA.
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
 * 设备用户:账号与移动端推送设备标识的对应
 */
@Entity
@Table(name = "BAS_DEVICE_USER")
public class BasDeviceUser implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_DEVICE_USER")
	@TableGenerator(name = "BAS_DEVICE_USER", allocationSize = 20)
	@Column(name = "ID")
	private Long id; // 主键
	/**
	 * A login account here, unlike accountId in BasBankAccount, which points to an accounting
	 * subject.
	 */
	@Column(name = "ACCOUNT_ID")
	private Long accountId; // 账号
	/**
	 * The mapping declares no unique constraint, so one account may have several devices, and one
	 * device may appear under several accounts.
	 */
	@Column(name = "CLIENT_ID")
	private String clientId; // 设备唯一标识(推送clientId)

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Long getAccountId() {
		return accountId;
	}
	public void setAccountId(Long accountId) {
		this.accountId = accountId;
	}
	public String getClientId() {
		return clientId;
	}
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
}
