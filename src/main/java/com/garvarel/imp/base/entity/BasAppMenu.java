/*
 * Maps one APP menu entry: its place in the menu tree through the parent id, what it shows (name,
 * address, icon, colour), several Y/N switches, an ordering number, audit fields and stored SQL
 * text for a pending count. The class has no logic of its own. Its hand-written accessors only
 * read or write the fields, and JPA fills the fields directly because the mapping annotations are
 * placed on them.
 */
package com.garvarel.imp.base.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 移动端(APP)菜单
 */
@Entity
@Table(name = "BAS_APP_MENU")
public class BasAppMenu implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The id is drawn from the BAS_APP_MENU table generator in blocks of 20; the unused rest of a
	 * block is lost on restart, so gaps in menu ids are normal.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_APP_MENU")
	@TableGenerator(name = "BAS_APP_MENU", allocationSize = 20)
	@Column(name = "MENU_ID")
	private Long menuId; // 菜单主键
	@Column(name = "PMENU_ID")
	private Long pmenuId; // 上级菜单,顶级为0
	@Column(name = "MENU_NAME")
	private String menuName; // 菜单名称
	@Column(name = "MENU_ADDR")
	private String menuAddr; // 菜单地址
	@Column(name = "MENU_ICO")
	private String menuIco; // 图标
	@Column(name = "BACKGROUND_COLOR")
	private String backgroundColor; // 图标背景色
	@Column(name = "PERMISSION_CONTROL")
	private String permissionControl; // 是否受权限控制 Y/N
	@Column(name = "MENU_TYPE")
	private String menuType; // 菜单类型 2快捷菜单 3流程菜单
	/**
	 * enable and isUse are two separate Y/N columns. Nothing in this class ties them together, so
	 * a row can be enabled while marked invalid, or the reverse.
	 */
	@Column(name = "ENABLE")
	private String enable; // 是否生效 Y/N
	@Column(name = "IS_TOP")
	private String isTop; // 未设置首页时默认显示在首页 Y/N
	@Column(name = "IS_TWICE_PASSWORD_CONFIRM")
	private String isTwicePasswordConfirm; // 进入前校验二次密码 Y/N
	/**
	 * The count is stored as query text, hence the 2000-character column; this entity only holds
	 * the string and never runs it.
	 */
	@Column(name = "TODO_COUNT", length = 2000)
	private String todoCount; // 待办数量SQL(返回一个整数)
	@Column(name = "DISPLAY_NO")
	private Long displayNo; // 排序号
	@Column(name = "REMARKS")
	private String remarks; // 备注
	@Column(name = "CREATE_BY")
	private Long createBy; // 创建人账号
	/**
	 * Both the creation and modification dates use a date-only pattern for Spring binding and
	 * fastjson output. Bound text carrying just a day becomes midnight of that day, and the JSON
	 * form drops the time of day.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JSONField(format = "yyyy-MM-dd")
	@Column(name = "CREATE_TIME")
	private Date createTime; // 创建日期
	@Column(name = "MODIFY_ACCOUNT")
	private Long modifyAccount; // 修改人账号
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JSONField(format = "yyyy-MM-dd")
	@Column(name = "MODIFY_TIME")
	private Date modifyTime; // 修改日期
	/**
	 * isUse has no initializer here, unlike the home-menu entity, so a new menu keeps null until a
	 * caller sets it.
	 */
	@Column(name = "IS_USE")
	private String isUse; // 是否有效 Y/N

	public Long getMenuId() {
		return menuId;
	}
	public void setMenuId(Long menuId) {
		this.menuId = menuId;
	}
	public Long getPmenuId() {
		return pmenuId;
	}
	public void setPmenuId(Long pmenuId) {
		this.pmenuId = pmenuId;
	}
	public String getMenuName() {
		return menuName;
	}
	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}
	public String getMenuAddr() {
		return menuAddr;
	}
	public void setMenuAddr(String menuAddr) {
		this.menuAddr = menuAddr;
	}
	public String getMenuIco() {
		return menuIco;
	}
	public void setMenuIco(String menuIco) {
		this.menuIco = menuIco;
	}
	public String getBackgroundColor() {
		return backgroundColor;
	}
	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	public String getPermissionControl() {
		return permissionControl;
	}
	public void setPermissionControl(String permissionControl) {
		this.permissionControl = permissionControl;
	}
	public String getMenuType() {
		return menuType;
	}
	public void setMenuType(String menuType) {
		this.menuType = menuType;
	}
	public String getEnable() {
		return enable;
	}
	public void setEnable(String enable) {
		this.enable = enable;
	}
	public String getIsTop() {
		return isTop;
	}
	public void setIsTop(String isTop) {
		this.isTop = isTop;
	}
	public String getIsTwicePasswordConfirm() {
		return isTwicePasswordConfirm;
	}
	public void setIsTwicePasswordConfirm(String isTwicePasswordConfirm) {
		this.isTwicePasswordConfirm = isTwicePasswordConfirm;
	}
	public String getTodoCount() {
		return todoCount;
	}
	public void setTodoCount(String todoCount) {
		this.todoCount = todoCount;
	}
	public Long getDisplayNo() {
		return displayNo;
	}
	public void setDisplayNo(Long displayNo) {
		this.displayNo = displayNo;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public Long getCreateBy() {
		return createBy;
	}
	public void setCreateBy(Long createBy) {
		this.createBy = createBy;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public Long getModifyAccount() {
		return modifyAccount;
	}
	public void setModifyAccount(Long modifyAccount) {
		this.modifyAccount = modifyAccount;
	}
	public Date getModifyTime() {
		return modifyTime;
	}
	public void setModifyTime(Date modifyTime) {
		this.modifyTime = modifyTime;
	}
	public String getIsUse() {
		return isUse;
	}
	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}
}
