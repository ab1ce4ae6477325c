/*
 * Exposes the merged org and dept tree as a read-only Hibernate entity over the database view, so
 * one type covers both levels. @Immutable makes Hibernate ignore changes to loaded instances.
 * @Synchronize makes Hibernate flush pending BAS_ORG and BAS_DEPT changes before it queries this
 * entity, so the results include them.
 */
package com.garvarel.imp.base.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;

import org.hibernate.annotations.Immutable;
import org.hibernate.annotations.Subselect;
import org.hibernate.annotations.Synchronize;

/**
 * 组织与部门合并树(数据库视图 VIEW_BAS_ORG_DEPT)，只读
 * 单位行：id 为 ORG_ID，pid 为上级单位，dtype 为 0，deptId 为空；
 * 部门行：id 为 DEPT_ID，pid 为上级部门(顶级部门为所属单位)，dtype 为 1。
 * 以子查询映射，Hibernate 不会为它建表。
 */
@Entity
@Immutable
@Subselect("select * from VIEW_BAS_ORG_DEPT")
@Synchronize({"BAS_ORG", "BAS_DEPT"})
public class ViewBasOrgDept implements Serializable {

	private static final long serialVersionUID = 1L;

	// id alone is the identifier, so within one session two view rows with the same ID value load
	// as a single instance.
	@Id
	@Column(name = "ID")
	private Long id;
	@Column(name = "PID")
	private Long pid;
	@Column(name = "TEXT")
	private String text; // 单位或部门名称
	@Column(name = "TYPE")
	private Long type; // 单位类型(BAS_ORG.TYPE)，部门取所属单位的
	@Column(name = "DTYPE")
	private String dtype; // 0 单位 1 部门
	@Column(name = "ORG_ID")
	private Long orgId;
	@Column(name = "DEPT_ID")
	private Long deptId;
	@Column(name = "ORG_NAME")
	private String orgName; // 所属单位名称
	@Column(name = "STATUS")
	private String status; // 0 为已撤销
	@Column(name = "IS_USE")
	private String isUse;
	@Column(name = "DISPLAY_NO")
	private Long displayNo;

	public Long getId() {
		return id;
	}

	public String getText() {
		return text;
	}
}
