/*
 * Describes one published APP update package: the per-platform app identifiers, version text,
 * title and notes, download address, target platform code and a force flag. It extends BaseEntity
 * and adds only hand-written accessors. Its id comes from a table generator in blocks of 20.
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
 * APP更新包
 */
@Entity
@Table(name = "BAS_APP_UPDATE")
public class BasAppUpdate extends BaseEntity {

	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_APP_UPDATE")
	@TableGenerator(name = "BAS_APP_UPDATE", allocationSize = 20)
	@Column(name = "UPDATE_ID")
	private Long updateId; // 主键
	@Column(name = "APPID")
	private String appid; // 应用标识(Android)
	@Column(name = "APPIOSID")
	private String appiosid; // 应用标识(iOS)
	/**
	 * The version is free text, so string comparison does not order it numerically: character by
	 * character, 1.10 sorts before 1.9.
	 */
	@Column(name = "VERSION")
	private String version; // 版本号
	@Column(name = "TITLE")
	private String title; // 更新标题
	/**
	 * Notes allow 2000 characters, while the other text columns keep the 255-character JPA
	 * default.
	 */
	@Column(name = "NOTE", length = 2000)
	private String note; // 更新说明
	@Column(name = "FILE_URL")
	private String fileUrl; // 安装包地址
	@Column(name = "UPDATE_TYPE")
	private String updateType; // 更新类型(字典APP_UPDATE_TYPE) 1全部 2Android 3iOS 4桌面端
	/**
	 * No default is set, so the flag stays null until a caller assigns it.
	 */
	@Column(name = "IS_FORCE_UPDATE")
	private String isForceUpdate; // 是否强制更新

	public Long getUpdateId() {
		return updateId;
	}
	public void setUpdateId(Long updateId) {
		this.updateId = updateId;
	}
	public String getAppid() {
		return appid;
	}
	public void setAppid(String appid) {
		this.appid = appid;
	}
	public String getAppiosid() {
		return appiosid;
	}
	public void setAppiosid(String appiosid) {
		this.appiosid = appiosid;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public String getFileUrl() {
		return fileUrl;
	}
	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}
	public String getUpdateType() {
		return updateType;
	}
	public void setUpdateType(String updateType) {
		this.updateType = updateType;
	}
	public String getIsForceUpdate() {
		return isForceUpdate;
	}
	public void setIsForceUpdate(String isForceUpdate) {
		this.isForceUpdate = isForceUpdate;
	}
}
