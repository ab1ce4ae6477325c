/*
 * Maps one node of the external-interface category tree to a row of BAS_INTERFACE_TYPE, with a
 * code, a name and the id of its parent node.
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
 * 第三方接口分类树，顶级的上级为0
 */
@Entity
@Table(name = "BAS_INTERFACE_TYPE")
public class BasInterfaceType extends BaseEntity {

	/**
	 * Ids come from a table generator that reserves 20 values per fetch.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_INTERFACE_TYPE")
	@TableGenerator(name = "BAS_INTERFACE_TYPE", allocationSize = 20)
	@Column(name = "ID")
	private Long id; // 主键
	/**
	 * pid is a bare id rather than a mapped relation, so walking the tree means querying rows by
	 * pid. Since 0 marks the top, no real node can use id 0 without its children being taken for
	 * top-level nodes.
	 */
	@Column(name = "PID")
	private Long pid; // 上级分类,顶级为0
	@Column(name = "TYPE_CODE")
	private String typeCode; // 分类编码
	@Column(name = "TYPE_NAME")
	private String typeName; // 分类名称

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Long getPid() {
		return pid;
	}
	public void setPid(Long pid) {
		this.pid = pid;
	}
	public String getTypeCode() {
		return typeCode;
	}
	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
