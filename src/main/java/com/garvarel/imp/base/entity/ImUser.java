/*
 * Plain holder, not a JPA entity, for one row of the instant messaging user list. Values are
 * filled by matching query column aliases to these property names, so renaming a field needs the
 * alias renamed too.
 */
package com.garvarel.imp.base.entity;

/**
 * 即时通讯用户(非持久化):BasEmpService.queryAllWebChatUser 的查询结果,
 * 列别名与属性同名(userCode=EMP_ID, userName=EMP_NAME, userDept/userORG=部门/机构简称, orderNum=DISPLAY_NO)。
 */
public class ImUser {

	private String userCode;
	private String userName;
	private String userDept;
	private String userORG;
	private Long deptId;
	private Long orgId;
	/**
	 * A Long rather than a long, so a row without a display number keeps null instead of 0.
	 */
	private Long orderNum;

	public String getUserCode() {
		return userCode;
	}
	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserDept() {
		return userDept;
	}
	public void setUserDept(String userDept) {
		this.userDept = userDept;
	}
	public String getUserORG() {
		return userORG;
	}
	public void setUserORG(String userORG) {
		this.userORG = userORG;
	}
	public Long getDeptId() {
		return deptId;
	}
	public void setDeptId(Long deptId) {
		this.deptId = deptId;
	}
	public Long getOrgId() {
		return orgId;
	}
	public void setOrgId(Long orgId) {
		this.orgId = orgId;
	}
	public Long getOrderNum() {
		return orderNum;
	}
	public void setOrderNum(Long orderNum) {
		this.orderNum = orderNum;
	}
}
