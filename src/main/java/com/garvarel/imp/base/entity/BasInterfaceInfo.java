/*
 * Maps the configuration of one external interface to a row of BAS_INTERFACE_INFO. It stores a
 * code and name, the id of its category in the interface type tree, its parameters as JSON text
 * and an enable flag. The JSON is kept as a raw string and never parsed here.
 */
package com.garvarel.imp.base.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

/**
 * 第三方接口配置
 */
@Entity
@Table(name = "BAS_INTERFACE_INFO")
public class BasInterfaceInfo extends BaseEntity {

	/**
	 * Ids come from a table generator that reserves 20 values per fetch.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_INTERFACE_INFO")
	@TableGenerator(name = "BAS_INTERFACE_INFO", allocationSize = 20)
	@Column(name = "ID")
	private Long id; // 主键
	@Column(name = "INTERFACE_CODE")
	private String interfaceCode; // 接口编码
	@Column(name = "INTERFACE_NAME")
	private String interfaceName; // 接口名称
	@Column(name = "INTERFACE_TYPE_ID")
	private Long interfaceTypeId; // 接口分类(BAS_INTERFACE_TYPE)
	@Lob
	@Column(name = "INTERFACE_PARAMS")
	private String interfaceParams; // 接口参数(json)
	/**
	 * isEnable is a string, so a check must compare against the text code rather than a boolean.
	 */
	@Column(name = "IS_ENABLE")
	private String isEnable; // 是否启用 1启用

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getInterfaceCode() {
		return interfaceCode;
	}
	public void setInterfaceCode(String interfaceCode) {
		this.interfaceCode = interfaceCode;
	}
	public String getInterfaceName() {
		return interfaceName;
	}
	public void setInterfaceName(String interfaceName) {
		this.interfaceName = interfaceName;
	}
	public Long getInterfaceTypeId() {
		return interfaceTypeId;
	}
	public void setInterfaceTypeId(Long interfaceTypeId) {
		this.interfaceTypeId = interfaceTypeId;
	}
	public String getInterfaceParams() {
		return interfaceParams;
	}
	public void setInterfaceParams(String interfaceParams) {
		this.interfaceParams = interfaceParams;
	}
	public String getIsEnable() {
		return isEnable;
	}
	public void setIsEnable(String isEnable) {
		this.isEnable = isEnable;
	}
}
