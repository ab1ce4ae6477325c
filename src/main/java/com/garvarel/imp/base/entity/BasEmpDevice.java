/*
 * Maps one device record of an account to a row of BAS_EMP_DEVICE, storing the account id with the
 * device identifier, model and app version. The class holds values only.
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
 * 用户设备登陆记录：账号换设备、机型或版本时新增一行
 */
@Entity
@Table(name = "BAS_EMP_DEVICE")
public class BasEmpDevice implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids come from a table generator that reserves 20 values per fetch, so gaps between ids are
	 * normal.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_EMP_DEVICE")
	@TableGenerator(name = "BAS_EMP_DEVICE", allocationSize = 20)
	@Column(name = "ID")
	private Long id; // 主键
	/**
	 * accountId is a bare id without a mapped relation. Several rows may share it, one for each
	 * device, model or version recorded.
	 */
	@Column(name = "ACCOUNT_ID")
	private Long accountId; // 账号
	@Column(name = "IMEI")
	private String imei; // 设备唯一识别码
	@Column(name = "DEVICE_MODE")
	private String deviceMode; // 设备型号
	@Column(name = "APP_VERSION")
	private String appVersion; // app版本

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
	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public String getDeviceMode() {
		return deviceMode;
	}
	public void setDeviceMode(String deviceMode) {
		this.deviceMode = deviceMode;
	}
	public String getAppVersion() {
		return appVersion;
	}
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
}
