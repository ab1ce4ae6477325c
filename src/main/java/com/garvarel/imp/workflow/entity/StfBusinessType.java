/*
 * JPA entity for one node of the flow category tree. Nodes link to their parent only through the
 * parentId number, and orderIndex gives their order. Building the tree and sorting are left to
 * callers. Ids come from a table generator that reserves 20 values per allocation.
 */
package com.garvarel.imp.workflow.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

/**
 * 流程业务类别(流程目录)：树形，PARENT_ID=0 为顶级类别；STF_BUSINESS_PROCESS.BUSINESS_TYPE_ID 指向本表 RES_ID。
 */
@Entity
@Table(name = "STF_BUSINESS_TYPE")
public class StfBusinessType implements Serializable {

	/**
	 * A fixed serial version keeps Java serialization from rejecting stored instances after a
	 * recompile, as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/** 主键 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "STF_BUSINESS_TYPE")
	@TableGenerator(name = "STF_BUSINESS_TYPE", allocationSize = 20)
	@Column(name = "RES_ID")
	private Long id;

	/** 上级类别，顶级为0 */
	@Column(name = "PARENT_ID")
	private Long parentId;

	/** 类别名称 */
	@Column(name = "NAME")
	private String name;

	/** 排序 */
	@Column(name = "ORDER_INDEX")
	private Long orderIndex;

	/** 级别 */
	@Column(name = "LEVELS")
	private String levels;

	/** 显示颜色 */
	@Column(name = "RES_COLOR")
	private String resColor;

	/** 显示图标 */
	@Column(name = "RES_ICO")
	private String resIco;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * The parent is a plain Long, not a JPA relation, so loading a category never loads its parent
	 * or its children.
	 */
	public Long getParentId() {
		return parentId;
	}

	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getOrderIndex() {
		return orderIndex;
	}

	public void setOrderIndex(Long orderIndex) {
		this.orderIndex = orderIndex;
	}

	/**
	 * levels is a String column, so compare it as text even when it holds digits.
	 */
	public String getLevels() {
		return levels;
	}

	public void setLevels(String levels) {
		this.levels = levels;
	}

	public String getResColor() {
		return resColor;
	}

	public void setResColor(String resColor) {
		this.resColor = resColor;
	}

	public String getResIco() {
		return resIco;
	}

	public void setResIco(String resIco) {
		this.resIco = resIco;
	}
}
