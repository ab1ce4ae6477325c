/*
 * Maps one row of BAS_SYSTEM_CONFIG, a coded configuration entry with a name, content, enable
 * flag, display number and remark, to a JPA entity using field access. This class neither looks
 * entries up by CONFIG_CODE nor enforces that codes are unique.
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
@Table(name = "BAS_SYSTEM_CONFIG")
public class BasSystemConfig extends BaseEntity {

	/**
	 * Ids come in blocks of twenty from the generator table, so they may have gaps.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_SYSTEM_CONFIG")
	@TableGenerator(name = "BAS_SYSTEM_CONFIG",allocationSize = 20)
	@Column(name = "ID")
	private Long id;

	@Column(name = "CONFIG_CODE")
	private String configCode;

	@Column(name = "CONFIG_NAME")
	private String configName;

	/**
	 * Content is held as an opaque String, so any parsing of it is left to whoever reads the
	 * entry.
	 */
	@Column(name = "CONFIG_CONTENT")
	private String configContent;

	@Column(name = "IS_ENABLE")
	private String isEnable;


	/**
	 * Null is allowed because the column declares no nullable constraint, so code that orders
	 * entries by it must handle missing values.
	 */
	@Column(name = "DISPLAY_NO")
	private Long displayNo;

	@Column(name = "REMARK")
	private String remark;

	public Long getId() {
		return id;
	}

	public String getConfigCode() {
		return configCode;
	}

	public String getConfigName() {
		return configName;
	}

	public String getConfigContent() {
		return configContent;
	}

	public String getIsEnable() {
		return isEnable;
	}

	public Long getDisplayNo() {
		return displayNo;
	}

	public String getRemark() {
		return remark;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setConfigCode(String configCode) {
		this.configCode = configCode;
	}

	public void setConfigName(String configName) {
		this.configName = configName;
	}

	public void setConfigContent(String configContent) {
		this.configContent = configContent;
	}

	public void setIsEnable(String isEnable) {
		this.isEnable = isEnable;
	}

	public void setDisplayNo(Long displayNo) {
		this.displayNo = displayNo;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
