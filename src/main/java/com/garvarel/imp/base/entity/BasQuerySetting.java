/*
 * Maps one row of BAS_QUERY_SETTING to a JPA entity with no behaviour beyond its accessors. Field
 * access applies because @Id is on a field, and the key is drawn from a table-backed generator at
 * persist time. The filter, home-display, open-type, fuzzy-query and enable columns are all free
 * Strings, so their allowed values are not checked by this class.
 */
package com.garvarel.imp.base.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

@Entity
@Table(name = "BAS_QUERY_SETTING")
public class BasQuerySetting extends BaseEntity {

	/**
	 * The provider reserves twenty ids each time it reads the generator table (allocationSize 20),
	 * so ids are not guaranteed to be contiguous.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_QUERY_SETTING")
	@TableGenerator(name = "BAS_QUERY_SETTING", allocationSize = 20)
	@Column(name = "ID")
	private Long id;

	@Column(name = "SETTING_NAME")
	private String settingName;

	@Column(name = "SETTING_CODE")
	private String settingCode;

	@Column(name = "SETTING_URL")
	private String settingUrl;

	@Column(name = "IS_FILTER")
	private String isFilter;

	@Column(name = "SHOW_IN_HOME")
	private String showInHome;

	@Column(name = "OPEN_TYPE")
	private String openType;

	@Column(name = "FUZZY_QUERY")
	private String fuzzyQuery;

	@Column(name = "REMARK")
	private String remark;

	/**
	 * An ordinary String column that gets no default from this class, so a null set by the caller
	 * is stored as null.
	 */
	@Column(name = "ENABLE")
	private String enable;

	public Long getId() {
		return id;
	}

	public String getSettingName() {
		return settingName;
	}

	public String getSettingCode() {
		return settingCode;
	}

	public String getSettingUrl() {
		return settingUrl;
	}

	public String getIsFilter() {
		return isFilter;
	}

	public String getShowInHome() {
		return showInHome;
	}

	public String getOpenType() {
		return openType;
	}

	public String getFuzzyQuery() {
		return fuzzyQuery;
	}

	public String getRemark() {
		return remark;
	}

	public String getEnable() {
		return enable;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setSettingName(String settingName) {
		this.settingName = settingName;
	}

	public void setSettingCode(String settingCode) {
		this.settingCode = settingCode;
	}

	public void setSettingUrl(String settingUrl) {
		this.settingUrl = settingUrl;
	}

	public void setIsFilter(String isFilter) {
		this.isFilter = isFilter;
	}

	public void setShowInHome(String showInHome) {
		this.showInHome = showInHome;
	}

	public void setOpenType(String openType) {
		this.openType = openType;
	}

	public void setFuzzyQuery(String fuzzyQuery) {
		this.fuzzyQuery = fuzzyQuery;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setEnable(String enable) {
		this.enable = enable;
	}

}
