/*
 * JPA entity for the table named GEN_PANLE_ITEM_TYPE. It lists control types by name and code,
 * together with the template file and the button click function that each type uses.
 */
package com.garvarel.imp.gen.entity;

import com.garvarel.imp.base.entity.BaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

/**
 * 表单项控件类型，GEN_PANEL_ITEM.ITEM_TYPE 存放本表ID。
 */
@Entity
@Table(name = "GEN_PANLE_ITEM_TYPE")
public class GenPanleItemType extends BaseEntity {

	/** 主键 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "GEN_PANLE_ITEM_TYPE")
	@TableGenerator(name = "GEN_PANLE_ITEM_TYPE", allocationSize = 20)
	@Column(name = "ID")
	private Long id;

	/** 类型名称 */
	@Column(name = "ITEM_NAME")
	private String itemName;

	/** 类型编码，如 empchoosebox */
	@Column(name = "ITEM_CODE")
	private String itemCode;

	/** 控件模板(ftl)名称 */
	@Column(name = "FTL_NAME")
	private String ftlName;

	/** 简单控件按钮点击函数 */
	@Column(name = "BUTTON_CLICK_FUN")
	private String buttonClickFun;

	/**
	 * GEN_PANEL_ITEM.ITEM_TYPE stores this Long id, not itemCode. The id comes from a table
	 * generator in blocks of 20, so values may skip.
	 */
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getItemCode() {
		return itemCode;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	public String getFtlName() {
		return ftlName;
	}

	public void setFtlName(String ftlName) {
		this.ftlName = ftlName;
	}

	/**
	 * buttonClickFun and ftlName are stored as plain strings; nothing here checks that the named
	 * template or function exists.
	 */
	public String getButtonClickFun() {
		return buttonClickFun;
	}

	public void setButtonClickFun(String buttonClickFun) {
		this.buttonClickFun = buttonClickFun;
	}

}
