/*
 * Records one released version of an app: its identifier, a display name, a numeric sequence code,
 * references to the apk and wgt package file versions, and audit and validity fields. It
 * implements Serializable directly with a fixed serialVersionUID instead of extending BaseEntity.
 * Its hand-written accessors only read or write the fields.
 */
package com.garvarel.imp.base.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * APP版本
 */
@Entity
@Table(name = "BAS_APP_VERSION")
public class BasAppVersion implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_APP_VERSION")
	@TableGenerator(name = "BAS_APP_VERSION", allocationSize = 20)
	@Column(name = "APP_VERSION_ID")
	private Long appVersionId; // 主键
	@Column(name = "APP_ID")
	private String appId; // 应用标识
	@Column(name = "VERSION_NAME")
	private String versionName; // 版本名称
	/**
	 * Being a Long, the code orders numerically, e.g. 10 comes after 9, whereas comparing textual
	 * names such as 1.10 and 1.9 would put them the other way round.
	 */
	@Column(name = "VERSION_CODE")
	private Long versionCode; // 版本序号,越大越新
	/**
	 * The apk and wgt references are independent nullable ids, so a version may point at either
	 * package, both, or neither.
	 */
	@Column(name = "APK_VERSION_ID")
	private Long apkVersionId; // apk安装包(文件版本)
	@Column(name = "WGT_VERSION_ID")
	private Long wgtVersionId; // wgt资源包(文件版本)
	@Column(name = "CREATE_BY")
	private Long createBy; // 创建人账号
	/**
	 * Creation time uses a pattern down to seconds for both Spring binding and fastjson, unlike
	 * the date-only pattern on the menu entity.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "CREATE_TIME")
	private Date createTime; // 创建时间
	@Column(name = "IS_USE")
	private String isUse; // 是否有效 Y/N

	public Long getAppVersionId() {
		return appVersionId;
	}
	public void setAppVersionId(Long appVersionId) {
		this.appVersionId = appVersionId;
	}
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public String getVersionName() {
		return versionName;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	public Long getVersionCode() {
		return versionCode;
	}
	public void setVersionCode(Long versionCode) {
		this.versionCode = versionCode;
	}
	public Long getApkVersionId() {
		return apkVersionId;
	}
	public void setApkVersionId(Long apkVersionId) {
		this.apkVersionId = apkVersionId;
	}
	public Long getWgtVersionId() {
		return wgtVersionId;
	}
	public void setWgtVersionId(Long wgtVersionId) {
		this.wgtVersionId = wgtVersionId;
	}
	public Long getCreateBy() {
		return createBy;
	}
	public void setCreateBy(Long createBy) {
		this.createBy = createBy;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public String getIsUse() {
		return isUse;
	}
	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}
}
