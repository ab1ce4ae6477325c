/*
 * Maps a row of BAS_MENU_LINK, a shortcut entry that points to a BAS_MENU row by menuId and
 * carries its own display name, icon, sort number and Y/N enable flag.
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
 * 常用菜单链接,按创建账号区分
 */
@Entity
@Table(name = "BAS_MENU_LINK")
public class BasMenuLink extends BaseEntity {

	/**
	 * Keys come from a table generator that reserves 20 ids at a time, so gaps between ids are
	 * normal.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_MENU_LINK")
	@TableGenerator(name = "BAS_MENU_LINK", allocationSize = 20)
	@Column(name = "ID")
	private Long id; // 主键
	/**
	 * A plain id column, not a mapped relationship, so loading a link never loads the menu;
	 * callers fetch the menu separately by this id.
	 */
	@Column(name = "MENU_ID")
	private Long menuId; // 菜单
	/**
	 * Stored apart from the menu's own name and icon, so the link can show different text, and a
	 * change to the menu row does not reach this one.
	 */
	@Column(name = "MENU_NAME")
	private String menuName; // 显示名称
	@Column(name = "MENU_ICO")
	private String menuIco; // 图标
	/**
	 * Nullable Long used to order links, so ties and nulls have to be settled by whatever sorts
	 * them.
	 */
	@Column(name = "DISPLAY_NO")
	private Long displayNo; // 排序号
	@Column(name = "ENABLE")
	private String enable; // 是否生效 Y/N

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Long getMenuId() {
		return menuId;
	}
	public void setMenuId(Long menuId) {
		this.menuId = menuId;
	}
	public String getMenuName() {
		return menuName;
	}
	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}
	public String getMenuIco() {
		return menuIco;
	}
	public void setMenuIco(String menuIco) {
		this.menuIco = menuIco;
	}
	public Long getDisplayNo() {
		return displayNo;
	}
	public void setDisplayNo(Long displayNo) {
		this.displayNo = displayNo;
	}
	public String getEnable() {
		return enable;
	}
	public void setEnable(String enable) {
		this.enable = enable;
	}
}
