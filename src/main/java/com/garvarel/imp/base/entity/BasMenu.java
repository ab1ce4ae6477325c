/*
 * Maps one row of BAS_MENU, a node in a menu tree. Each row points to its parent through PMENU_ID,
 * and the other columns say where the entry leads, how it is drawn, which client it belongs to,
 * and which checks apply before it opens. It implements Serializable with a fixed serialVersionUID
 * and has no behaviour beyond getters and setters.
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
 * 菜单
 */
@Entity
@Table(name = "BAS_MENU")
public class BasMenu implements Serializable {

	/**
	 * Kept at 1 so serialized instances stay readable after compatible field changes; change it
	 * only when old serialized forms must be rejected.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The table generator hands out ids in blocks of 20, so new menus can get non-consecutive ids,
	 * and ordering by id does not give creation order.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_MENU")
	@TableGenerator(name = "BAS_MENU", allocationSize = 20)
	@Column(name = "MENU_ID")
	private Long menuId; // 菜单主键
	/**
	 * Builds the tree: a child's value equals its parent's menuId, and top-level rows hold 0
	 * rather than null, so code that looks for roots must test for 0 and not for null.
	 */
	@Column(name = "PMENU_ID")
	private Long pmenuId; // 上级菜单,顶级为0
	@Column(name = "MENU_NAME")
	private String menuName; // 菜单名称
	@Column(name = "MENU_ADDR")
	private String menuAddr; // 菜单地址
	@Column(name = "MENU_ICO")
	private String menuIco; // 图标
	/**
	 * A string code, so checks must compare the text "2" and not a number; a row with any other
	 * value is not a function page.
	 */
	@Column(name = "MENU_TYPE")
	private String menuType; // 菜单类型 2为功能页面
	/**
	 * Also text, compared as "1" or "3"; a Long comparison or a null value would match neither.
	 */
	@Column(name = "APP_CODE")
	private String appCode; // 所属端 1PC 3移动端
	@Column(name = "BUSINESS_TYPE")
	private Long businessType; // 业务类型
	@Column(name = "OPERATION_PRIVILEGE")
	private String operationPrivilege; // 操作权限
	@Column(name = "FORM_CODE")
	private String formCode; // 表单编码
	/**
	 * The Y/N flags in this class are plain strings with no default, so a new instance leaves them
	 * null until they are set, and filters must decide how to treat null.
	 */
	@Column(name = "PERMISSION_CONTROL")
	private String permissionControl; // 是否受权限控制 Y/N
	@Column(name = "BACKGROUND_COLOR")
	private String backgroundColor; // 背景色
	@Column(name = "FRONTMENU_CSS")
	private String frontmenuCss; // 前台菜单样式
	@Column(name = "IS_TWICE_PASSWORD_CONFIRM")
	private String isTwicePasswordConfirm; // 进入前校验二次密码 Y/N
	/**
	 * The flag and the fixed password in regularPassword are separate columns, and no accessor
	 * ties them together, so turning the flag off leaves the stored password in place.
	 */
	@Column(name = "IS_REGULAR_PASSWORD")
	private String isRegularPassword; // 进入前校验固定密码 Y/N
	@Column(name = "REGULAR_PASSWORD")
	private String regularPassword; // 固定密码
	/**
	 * Sort key among siblings; it is a boxed Long, so it can be null, and sorting code must place
	 * nulls itself.
	 */
	@Column(name = "DISPLAY_NO")
	private Long displayNo; // 排序号
	/**
	 * enable and isUse are two distinct Y/N columns, and setting one never changes the other, so a
	 * query that must hide a menu may need to test both.
	 */
	@Column(name = "ENABLE")
	private String enable; // 是否生效 Y/N
	@Column(name = "IS_USE")
	private String isUse; // 是否有效 Y/N

	/**
	 * Each accessor below reads or writes one field directly, with no checks, copying or
	 * conversion.
	 */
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
	public String getMenuType() {
		return menuType;
	}
	public void setMenuType(String menuType) {
		this.menuType = menuType;
	}
	public String getAppCode() {
		return appCode;
	}
	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}
	public Long getBusinessType() {
		return businessType;
	}
	public void setBusinessType(Long businessType) {
		this.businessType = businessType;
	}
	public String getOperationPrivilege() {
		return operationPrivilege;
	}
	public void setOperationPrivilege(String operationPrivilege) {
		this.operationPrivilege = operationPrivilege;
	}
	public String getFormCode() {
		return formCode;
	}
	public void setFormCode(String formCode) {
		this.formCode = formCode;
	}
	public String getPermissionControl() {
		return permissionControl;
	}
	public void setPermissionControl(String permissionControl) {
		this.permissionControl = permissionControl;
	}
	public String getBackgroundColor() {
		return backgroundColor;
	}
	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	public String getFrontmenuCss() {
		return frontmenuCss;
	}
	public void setFrontmenuCss(String frontmenuCss) {
		this.frontmenuCss = frontmenuCss;
	}
	public String getIsTwicePasswordConfirm() {
		return isTwicePasswordConfirm;
	}
	public void setIsTwicePasswordConfirm(String isTwicePasswordConfirm) {
		this.isTwicePasswordConfirm = isTwicePasswordConfirm;
	}
	public String getIsRegularPassword() {
		return isRegularPassword;
	}
	public void setIsRegularPassword(String isRegularPassword) {
		this.isRegularPassword = isRegularPassword;
	}
	public String getRegularPassword() {
		return regularPassword;
	}
	public void setRegularPassword(String regularPassword) {
		this.regularPassword = regularPassword;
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
	public String getIsUse() {
		return isUse;
	}
	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}
}
