/*
 * Stores one account's placement of one APP menu: whether it shows on the home page, its order
 * there, and a validity flag. Unlike the BaseEntity subclasses, it implements Serializable
 * directly and so carries its own serialVersionUID. The account and menu are bare Long ids with no
 * JPA relationship.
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
 * APP首页图标,按账号保存
 */
@Entity
@Table(name = "BAS_APP_HOME_MENU")
public class BasAppHomeMenu implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_APP_HOME_MENU")
	@TableGenerator(name = "BAS_APP_HOME_MENU", allocationSize = 20)
	@Column(name = "ID")
	private Long id; // 主键
	@Column(name = "ACCOUNT_ID")
	private Long accountId; // 账号
	@Column(name = "MENU_ID")
	private Long menuId; // APP菜单
	@Column(name = "IS_HOME")
	private String isHome; // 显示在首页 Y/N
	@Column(name = "DISPLAY_NO")
	private Long displayNo; // 首页排序号
	/**
	 * The initializer gives objects built with new the value Y without any setter call. Rows
	 * loaded by JPA get whatever the column holds, including null, because JPA writes the field
	 * after construction.
	 */
	@Column(name = "IS_USE")
	private String isUse = "Y"; // 是否有效 Y/N,新行默认Y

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
	public Long getMenuId() {
		return menuId;
	}
	public void setMenuId(Long menuId) {
		this.menuId = menuId;
	}
	public String getIsHome() {
		return isHome;
	}
	public void setIsHome(String isHome) {
		this.isHome = isHome;
	}
	public Long getDisplayNo() {
		return displayNo;
	}
	public void setDisplayNo(Long displayNo) {
		this.displayNo = displayNo;
	}
	public String getIsUse() {
		return isUse;
	}
	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}
}
