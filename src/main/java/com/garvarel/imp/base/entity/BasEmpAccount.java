/*
 * Maps one account of an employee to a row of BAS_EMP_ACCOUNT. It ties an employee id to an
 * organisation and department and carries that account's display preferences, signature and linked
 * external user names. Several accounts may point at the same empId, and isDefault marks which is
 * the default, though this class does not check how many rows are flagged.
 */
package com.garvarel.imp.base.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

/**
 * 员工账号:一个员工可在多个组织/部门下各有一个账号
 */
@Entity
@Table(name = "BAS_EMP_ACCOUNT")
public class BasEmpAccount implements Serializable {

	/**
	 * Kept because the class implements Serializable directly instead of extending BaseEntity.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Ids come from a table generator that reserves 20 values per fetch, so gaps are expected.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_EMP_ACCOUNT")
	@TableGenerator(name = "BAS_EMP_ACCOUNT", allocationSize = 20)
	@Column(name = "ACCOUNT_ID")
	private Long accountId; // 账号主键
	@Column(name = "ACCOUNT_NAME")
	private String accountName; // 账号名称(显示名)
	/**
	 * empId, orgId and deptId are plain ids with no mapped relation. For one employee, the orgId
	 * and deptId pair is what tells one account from another.
	 */
	@Column(name = "EMP_ID")
	private Long empId; // 员工
	@Column(name = "ORG_ID")
	private Long orgId; // 组织机构
	@Column(name = "DEPT_ID")
	private Long deptId; // 部门
	@Column(name = "IS_DEFAULT")
	private String isDefault; // 是否默认账号 Y/N
	@Column(name = "DISPLAY_NO")
	private Long displayNo; // 排序号
	@Column(name = "IS_USE")
	private String isUse; // 是否有效 Y/N
	/**
	 * fontSize, menuStyle, menuDisplay and themes are stored per account, so the same employee can
	 * keep different settings in each account.
	 */
	@Column(name = "FONT_SIZE")
	private Long fontSize; // 字体大小
	@Column(name = "MENU_STYLE")
	private String menuStyle; // 菜单样式
	@Column(name = "MENU_DISPLAY")
	private String menuDisplay; // 菜单显示方式
	@Column(name = "THEMES")
	private String themes; // 主题
	@Lob
	@Column(name = "SIGN")
	private String sign; // 个人签名
	/**
	 * reserveUser1 and rtxUser hold user names in other systems. Both are free strings with no
	 * format check here.
	 */
	@Column(name = "RESERVE_USER1")
	private String reserveUser1; // 第三方账号
	@Column(name = "RTX_USER")
	private String rtxUser; // RTX账号

	public Long getAccountId() {
		return accountId;
	}
	public void setAccountId(Long accountId) {
		this.accountId = accountId;
	}
	public String getAccountName() {
		return accountName;
	}
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	public Long getEmpId() {
		return empId;
	}
	public void setEmpId(Long empId) {
		this.empId = empId;
	}
	public Long getOrgId() {
		return orgId;
	}
	public void setOrgId(Long orgId) {
		this.orgId = orgId;
	}
	public Long getDeptId() {
		return deptId;
	}
	public void setDeptId(Long deptId) {
		this.deptId = deptId;
	}
	public String getIsDefault() {
		return isDefault;
	}
	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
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
	public Long getFontSize() {
		return fontSize;
	}
	public void setFontSize(Long fontSize) {
		this.fontSize = fontSize;
	}
	public String getMenuStyle() {
		return menuStyle;
	}
	public void setMenuStyle(String menuStyle) {
		this.menuStyle = menuStyle;
	}
	public String getMenuDisplay() {
		return menuDisplay;
	}
	public void setMenuDisplay(String menuDisplay) {
		this.menuDisplay = menuDisplay;
	}
	public String getThemes() {
		return themes;
	}
	public void setThemes(String themes) {
		this.themes = themes;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public String getReserveUser1() {
		return reserveUser1;
	}
	public void setReserveUser1(String reserveUser1) {
		this.reserveUser1 = reserveUser1;
	}
	public String getRtxUser() {
		return rtxUser;
	}
	public void setRtxUser(String rtxUser) {
		this.rtxUser = rtxUser;
	}
}
