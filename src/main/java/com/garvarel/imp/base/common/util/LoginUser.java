/*
 * Holds the state of one signed-in user: the employee and chosen account entities, ids and names
 * copied from them, organisation, department and business-unit details, display preferences with
 * built-in defaults, and a DWR ScriptSession. Most members are plain getter/setter pairs. The two
 * entity setters differ because they also fill derived fields. empid and accountid have no
 * setters, so setEmp and setEmpAccount are the only way to give them values. setEmpAccount
 * overwrites orgid, deptid and accountName, and possibly fontSize, so call it before any
 * individual setter meant to override those values.
 */
package com.garvarel.imp.base.common.util;

import com.garvarel.imp.base.entity.BasEmp;
import com.garvarel.imp.base.entity.BasEmpAccount;

import java.util.List;
import java.util.Map;

import org.directwebremoting.ScriptSession;

public class LoginUser {
	/**
	 * Set only through setEmp, which also copies its id into empid.
	 */
	private BasEmp emp;
	/**
	 * Set only through setEmpAccount, which also copies several of its fields into the flat fields
	 * below.
	 */
	private BasEmpAccount empAccount;
	
	/**
	 * No setter of its own; refreshed only when setEmp runs, so it follows the last employee
	 * given.
	 */
	private Long empid;
	/**
	 * No setter of its own; taken from the account in setEmpAccount.
	 */
	private Long accountid;
	private String accountName;
	/**
	 * Copied from the account by setEmpAccount but also settable on its own; whichever call comes
	 * last wins.
	 */
	private Long orgid;
	private String orgName;
	private String orgFullName;
	private String orgCode;
	private String orgRetrieveCode;
	/**
	 * Taken from the account's department in setEmpAccount, separate from empDeptId, which only
	 * its own setter changes.
	 */
	private Long deptid;
	private String deptName;
	
	private String firstPageUrl;
	
	/**
	 * 员工所属部门Id
	 */
	private Long empDeptId;
	
	/**
	 * 员工所属部门名称
	 */
	private String empDeptName;
	
	/**
	 * 员工所属组织Id
	 */
	private Long empOrgId;
	
	/**
	 * 员工所属组织
	 */
	private String empOrgName;
	
	/**
	 * The default 12 stays unless setFontSize is called or setEmpAccount receives an account with
	 * a non-null font size.
	 */
	private Long fontSize = 12L;
	/**
	 * Each of these three defaults is kept until its own setter is called; setEmpAccount does not
	 * touch them.
	 */
	private String menuStyle = "tree";
	private String themes = "default";
	private String menuDisplay = "float";
	/**
	 * Holds the list reference as given, so later changes to that list show through
	 * getAccountList.
	 */
	private List<BasEmpAccount> accountList;
	
	
	private Long logoFile;
	private String systemName;
	

	private Long pOrgid;
	
	private String webIMServer;
	
	private Long businessUnitId;
	private Long businessUnitOrgId;
	private String businessUnitOrgName;
	private String businessUnitName;
	private String isVpn;
	//增加的用于区分客户端及浏览器
	private String platform;
	//增加的用于提示工号级别
	private String jobLevel;
	
	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public Map<String, Object> getHrEmp() {
		return hrEmp;
	}

	public void setHrEmp(Map<String, Object> hrEmp) {
		this.hrEmp = hrEmp;
	}

	public String getStation() {
		return station;
	}

	public void setStation(String station) {
		this.station = station;
	}

	private String authToken;
	/**
	 * Untyped key/value data held as given; this class reads no keys from it.
	 */
	private Map<String, Object> hrEmp;
	private String station;//工作岗位
	public String getIsVpn() {
		return isVpn;
	}

	public void setIsVpn(String isVpn) {
		this.isVpn = isVpn;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	private String sign;
	
	private String erpUser;
	private String erpServer;

	public String getErpUser() {
		return erpUser;
	}

	public void setErpUser(String erpUser) {
		this.erpUser = erpUser;
	}

	public String getErpServer() {
		return erpServer;
	}

	public void setErpServer(String erpServer) {
		this.erpServer = erpServer;
	}

	public BasEmp getEmp() {
		return emp;
	}

	/**
	 * this.emp is assigned first and emp.getEmpId() runs after it, so a null argument stores null,
	 * throws NullPointerException and leaves empid at its old value.
	 */
	public void setEmp(BasEmp emp) {
		this.emp = emp;
		this.empid = emp.getEmpId();
	}

	public BasEmpAccount getEmpAccount() {
		return empAccount;
	}

	/**
	 * Stores the account, then copies its id, organisation id, department id and name over any
	 * values set earlier. A null argument is stored and then throws NullPointerException on the
	 * first read, leaving the derived fields unchanged.
	 */
	public void setEmpAccount(BasEmpAccount empAccount) {
		this.empAccount = empAccount;
		
		this.accountid = empAccount.getAccountId();
		this.orgid = empAccount.getOrgId();
		this.deptid = empAccount.getDeptId();
		this.accountName = empAccount.getAccountName();
		// A null font size keeps the current value, such as the default 12 or one set earlier,
		// rather than clearing it.
		if(empAccount.getFontSize()!=null){
			this.fontSize = empAccount.getFontSize();
		}
		
		
	}

	public Long getEmpid() {
		return empid;
	}

	public Long getAccountid() {
		return accountid;
	}

	public List<BasEmpAccount> getAccountList() {
		return accountList;
	}

	public void setAccountList(List<BasEmpAccount> accountList) {
		this.accountList = accountList;
	}

	public String getFirstPageUrl() {
		return firstPageUrl;
	}

	public void setFirstPageUrl(String firstPageUrl) {
		this.firstPageUrl = firstPageUrl;
	}

	public List<String> getQueryTabsList() {
		return queryTabsList;
	}

	public void setQueryTabsList(List<String> queryTabsList) {
		this.queryTabsList = queryTabsList;
	}

	public Long getOrgid() {
		return orgid;
	}

	public void setOrgid(Long orgid) {
		this.orgid = orgid;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getOrgFullName() {
		return orgFullName;
	}

	public void setOrgFullName(String orgFullName) {
		this.orgFullName = orgFullName;
	}

	public Long getDeptid() {
		return deptid;
	}

	public void setDeptid(Long deptid) {
		this.deptid = deptid;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	/**
	 * The DWR ScriptSession kept with this login, through which the server can push script to that
	 * browser page.
	 */
	public ScriptSession getScriptSession() {
		return scriptSession;
	}

	public void setScriptSession(ScriptSession scriptSession) {
		this.scriptSession = scriptSession;
	}
	private List<String> queryTabsList;
	

public String getOaticket() {
		return oaticket;
	}

	public void setOaticket(String oaticket) {
		this.oaticket = oaticket;
	}

	private ScriptSession scriptSession;
	private String oaticket;

	public Long getEmpDeptId() {
		return empDeptId;
	}

	public void setEmpDeptId(Long empDeptId) {
		this.empDeptId = empDeptId;
	}

	public String getEmpDeptName() {
		return empDeptName;
	}

	public void setEmpDeptName(String empDeptName) {
		this.empDeptName = empDeptName;
	}

	public Long getEmpOrgId() {
		return empOrgId;
	}

	public void setEmpOrgId(Long empOrgId) {
		this.empOrgId = empOrgId;
	}

	public String getEmpOrgName() {
		return empOrgName;
	}

	public void setEmpOrgName(String empOrgName) {
		this.empOrgName = empOrgName;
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

	public Long getLogoFile() {
		return logoFile;
	}

	public void setLogoFile(Long logoFile) {
		this.logoFile = logoFile;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getThemes() {
		return themes;
	}

	public void setThemes(String themes) {
		this.themes = themes;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public Long getpOrgid() {
		return pOrgid;
	}

	public void setpOrgid(Long pOrgid) {
		this.pOrgid = pOrgid;
	}

	public String getOrgRetrieveCode() {
		return orgRetrieveCode;
	}

	public void setOrgRetrieveCode(String orgRetrieveCode) {
		this.orgRetrieveCode = orgRetrieveCode;
	}

	public String getWebIMServer() {
		return webIMServer;
	}

	public void setWebIMServer(String webIMServer) {
		this.webIMServer = webIMServer;
	}

	public Long getBusinessUnitId() {
		return businessUnitId;
	}

	public void setBusinessUnitId(Long businessUnitId) {
		this.businessUnitId = businessUnitId;
	}

	public Long getBusinessUnitOrgId() {
		return businessUnitOrgId;
	}

	public void setBusinessUnitOrgId(Long businessUnitOrgId) {
		this.businessUnitOrgId = businessUnitOrgId;
	}

	public String getBusinessUnitOrgName() {
		return businessUnitOrgName;
	}

	public void setBusinessUnitOrgName(String businessUnitOrgName) {
		this.businessUnitOrgName = businessUnitOrgName;
	}

	public String getBusinessUnitName() {
		return businessUnitName;
	}

	public void setBusinessUnitName(String businessUnitName) {
		this.businessUnitName = businessUnitName;
	}

	public String getJobLevel() {
		return jobLevel;
	}

	public void setJobLevel(String jobLevel) {
		this.jobLevel = jobLevel;
	}

	public String getAuthToken() {
		return authToken;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public String getMenuDisplay() {
		return menuDisplay;
	}

	public void setMenuDisplay(String menuDisplay) {
		this.menuDisplay = menuDisplay;
	}
	
	
}
