/*
 * Places one menu entry in a space's quick-function list. Only the menu key and the position are
 * stored, so the entry always shows the menu's current name, address and icon.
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
 * 空间常用功能：名称、地址、图标取自菜单
 */
@Entity
@Table(name = "BAS_USED_FUNCTION")
public class BasUsedFunction extends BaseEntity {

	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_USED_FUNCTION")
	@TableGenerator(name = "BAS_USED_FUNCTION", allocationSize = 20)
	@Column(name = "ID")
	private Long id; // 主键
	@Column(name = "SPACE_ID")
	private Long spaceId; // 空间(BAS_SPACE_DEFINE)
	@Column(name = "MENU_ID")
	private Long menuId; // 菜单(BAS_MENU)
	/**
	 * A nullable Long. The sort direction is chosen by whichever query orders on it.
	 */
	@Column(name = "DISPLAY_NO")
	private Long displayNo; // 排序号

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Long getSpaceId() {
		return spaceId;
	}
	public void setSpaceId(Long spaceId) {
		this.spaceId = spaceId;
	}
	public Long getMenuId() {
		return menuId;
	}
	public void setMenuId(Long menuId) {
		this.menuId = menuId;
	}
	public Long getDisplayNo() {
		return displayNo;
	}
	public void setDisplayNo(Long displayNo) {
		this.displayNo = displayNo;
	}
}
