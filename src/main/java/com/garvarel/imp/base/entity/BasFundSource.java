package com.garvarel.imp.base.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.springframework.format.annotation.DateTimeFormat;

/**   
 * @Description: 资金来源基础实体
 */
@Entity
@Table(name = "BAS_FUND_SOURCE")
public class BasFundSource implements Serializable{

	private Long fundSourceId; // 资金来源ID
	private String fundSourceCode; // 资金来源编码
	private String fundSource; // 资金来源名称
	private Long fundSourcePid; // 资金来源父ID
	private String fundSourceType; // 来源类型
	/**
	 * The mapping declares 5 digits, so values above 99999 do not fit the column even though the
	 * Java type is Long.
	 */
	private Long displayNo; // 显示顺序
	private Long modifyAccount; // 修改帐号
	/**
	 * Spring binds this as yyyy-MM-dd, so a submitted value carries no time of day, while
	 * getModifyTime maps it as a timestamp.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	private Date modifyTime; // 修改时间

	/**
	 * isUse and isRepay map to one-character columns, so each holds a single-character flag.
	 */
	private String isUse; // 状态
	private Long underDept; // 所属部门
	private String isRepay; // 是否还贷来源
	private String remark; // 备注
	/**
	 * fundPriorities is a string of up to 32 characters, not a number, so any ordering on it is
	 * textual.
	 */
	private String fundPriorities; // 资金优先级
	private String systemType; //系统类型
	private Long orgId; //机构ID
	
	private String modifyAccountName;//修改人账号名称
	@Transient
	private String underDept_TEXT_;//所属部门名称
	
	private String pathName;//路径
	private String parentCode;
	private String isRoot;
	
	/**
	 * @return the systemType
	 */
	@Column(name = "SYSTEM_TYPE", nullable = true, length = 32)
	public String getSystemType() {
		return systemType;
	}

	/**
	 * @param systemType the systemType to set
	 */
	public void setSystemType(String systemType) {
		this.systemType = systemType;
	}

	/**
	 * @return the orgId
	 */
	@Column(name = "ORG_ID", nullable = true, precision = 10, scale = 0, length = 22)
	public Long getOrgId() {
		return orgId;
	}

	/**
	 * @param orgId the orgId to set
	 */
	public void setOrgId(Long orgId) {
		this.orgId = orgId;
	}

	/**
	 * @return the pathName
	 */
	@Transient
	public String getPathName() {
		return pathName;
	}

	/**
	 * @param pathName the pathName to set
	 */
	public void setPathName(String pathName) {
		this.pathName = pathName;
	}

	/**
	 * @return the parentCode
	 */
	@Transient
	public String getParentCode() {
		return parentCode;
	}

	/**
	 * @param parentCode the parentCode to set
	 */
	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	/**
	 * @return the isRoot
	 */
	@Transient
	public String getIsRoot() {
		return isRoot;
	}

	/**
	 * @param isRoot the isRoot to set
	 */
	public void setIsRoot(String isRoot) {
		this.isRoot = isRoot;
	}
	
	/**
	 * 方法: 取得java.lang.String
	 * @return: java.lang.String  备注
	 */
	@Column(name = "REMARK", nullable = true, length = 1024)
	public String getRemark() {
		return remark;
	}

	/**
	 * 方法: 设置java.lang.String
	 * @param remark: 备注
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * @return the fundPriorities
	 */
	@Column(name = "FUND_PRIORITIES",nullable = true, length = 32)
	public String getFundPriorities() {
		return fundPriorities;
	}

	/**
	 * @param fundPriorities the fundPriorities to set
	 */
	public void setFundPriorities(String fundPriorities) {
		this.fundPriorities = fundPriorities;
	}

	/**
	 * 方法: 取得java.lang.Long
	 * @return: java.lang.Long  所属部门
	 */
	@Column(name ="UNDER_DEPT",nullable=true,precision=10,scale=0,length = 22)
	public Long getUnderDept() {
		return this.underDept;
	}

	/**
	 * 方法: 设置java.lang.Long
	 * @param underDept: 所属部门
	 */
	public void setUnderDept(Long underDept) {
		this.underDept = underDept;
	}
	/**
	 * 方法: 取得java.lang.String
	 * @return: java.lang.String  状态
	 */
	@Column(name ="IS_USE",nullable=true,length=1)
	public String getIsUse() {
		return this.isUse;
	}

	/**
	 * 方法: 设置java.lang.String
	 * @param isUse: 状态
	 */
	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}
	/**
	 * 方法: 取得java.lang.String
	 * @return: java.lang.String  是否还贷来源
	 */
	@Column(name ="IS_REPAY",nullable=true,length=1)
	public String getIsRepay() {
		return this.isRepay;
	}

	/**
	 * 方法: 设置java.lang.String
	 * @param isRepay: 是否还贷来源
	 */
	public void setIsRepay(String isRepay) {
		this.isRepay = isRepay;
	}
	/**
	 * 方法: 取得java.util.Date
	 * @return: java.util.Date  修改时间
	 */
	@Column(name ="MODIFY_TIME",nullable=true,length=7)
	@Temporal(TemporalType.TIMESTAMP)
	public Date getModifyTime() {
		return this.modifyTime;
	}

	/**
	 * 方法: 设置java.util.Date
	 * @param modifyTime: 修改时间
	 */
	public void setModifyTime(java.util.Date modifyTime) {
		this.modifyTime = modifyTime;
	}
	
	/**
	 * 方法: 取得java.lang.String
	 * @return: java.lang.String  修改人账号
	 */
	@Transient
	public String getModifyAccountName() {
		return this.modifyAccountName;
	}

	/**
	 * 方法: 设置java.lang.String
	 * @param modifyAccountName: 修改人账号
	 */
	public void setModifyAccountName(String modifyAccountName) {
		this.modifyAccountName = modifyAccountName;
	}
	
	/**
	 * 方法: 取得java.lang.String
	 * @return: java.lang.String  所属部门
	 */
	@Transient
	public String getUnderDept_TEXT_() {
		return this.underDept_TEXT_;
	}

	/**
	 * 方法: 设置java.lang.String
	 * @param underDept_TEXT_: 所属部门
	 */
	public void setUnderDept_TEXT_(String underDept_TEXT_) {
		this.underDept_TEXT_ = underDept_TEXT_;
	}
	
	/**
	 * Ids are reserved from the generator table in blocks of 20, so gaps between ids are possible.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_FUND_SOURCE")
	@TableGenerator(name = "BAS_FUND_SOURCE", allocationSize = 20)
	@Column(name ="FUND_SOURCE_ID",nullable=false,precision=10,scale=0,length = 22)
	public Long getFundSourceId() {
		return this.fundSourceId;
	}

	/**
	 * 方法: 设置java.lang.Long
	 * @param fundSourceId: 资金来源ID
	 */
	public void setFundSourceId(Long fundSourceId) {
		this.fundSourceId = fundSourceId;
	}
	
	/**
	 * 方法: 取得java.lang.String
	 * @return: java.lang.String  资金来源编码
	 */
	@Column(name ="FUND_SOURCE_CODE",nullable=true,length=32)
	public String getFundSourceCode() {
		return this.fundSourceCode;
	}

	/**
	 * 方法: 设置java.lang.String
	 * @param fundSourceCode: 资金来源编码
	 */
	public void setFundSourceCode(String fundSourceCode) {
		this.fundSourceCode = fundSourceCode;
	}
	
	/**
	 * 方法: 取得java.lang.String
	 * @return: java.lang.String  资金来源名称
	 */
	@Column(name ="FUND_SOURCE",nullable=true,length=64)
	public String getFundSource() {
		return this.fundSource;
	}

	/**
	 * 方法: 设置java.lang.String
	 * @param fundSource: 资金来源名称
	 */
	public void setFundSource(String fundSource) {
		this.fundSource = fundSource;
	}
	
	/**
	 * 方法: 取得java.lang.Long
	 * @return: java.lang.Long  资金来源父ID
	 */
	@Column(name ="FUND_SOURCE_PID",nullable=true,precision=10,scale=0,length = 22)
	public Long getFundSourcePid() {
		return this.fundSourcePid;
	}

	/**
	 * 方法: 设置java.lang.Long
	 * @param fundSourcePid: 资金来源父ID
	 */
	public void setFundSourcePid(Long fundSourcePid) {
		this.fundSourcePid = fundSourcePid;
	}
	
	/**
	 * 方法: 取得java.lang.String
	 * @return: java.lang.String  来源类型
	 */
	@Column(name ="FUND_SOURCE_TYPE",nullable=true,length=32)
	public String getFundSourceType() {
		return this.fundSourceType;
	}

	/**
	 * 方法: 设置java.lang.String
	 * @param fundSourceType: 来源类型
	 */
	public void setFundSourceType(String fundSourceType) {
		this.fundSourceType = fundSourceType;
	}
	
	/**
	 * 方法: 取得java.lang.Long
	 * @return: java.lang.Long  显示顺序
	 */
	@Column(name ="DISPLAY_NO",nullable=true,precision=5,scale=0,length = 22)
	public Long getDisplayNo() {
		return this.displayNo;
	}

	/**
	 * 方法: 设置java.lang.Long
	 * @param displayNo: 显示顺序
	 */
	public void setDisplayNo(Long displayNo) {
		this.displayNo = displayNo;
	}
	
	/**
	 * 方法: 取得java.lang.Long
	 * @return: java.lang.Long  修改人账号
	 */
	@Column(name ="MODIFY_ACCOUNT",nullable=true,precision=10,scale=0,length = 22)
	public Long getModifyAccount() {
		return this.modifyAccount;
	}

	/**
	 * 方法: 设置java.lang.Long
	 * @param modifyAccount: 修改人账号
	 */
	public void setModifyAccount(Long modifyAccount) {
		this.modifyAccount = modifyAccount;
	}

}
