/*
 * Stores one reading event in GM_INFO_READ: which item, which account, which department, when, and
 * from which source. The provider uses property access, since @Id is on the getter.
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 信息阅读信息表
 */
@Entity
@Table(name = "GM_INFO_READ")
public class GmInfoRead implements Serializable{
	
	/**
	 * 阅读ID
	 */
	private Long readId;

	/**
	 * 信息ID
	 */
	private Long infoId;

	/**
	 * 账户ID
	 */
	private Long accountId;

	/**
	 * 阅读时间
	 */
	@DateTimeFormat(pattern="yyyy-MM-dd")
	@JSONField(format="yyyy-MM-dd")
	private Date readDate;

	/**
	 * 阅读信源
	 */
	private String infoSource;

	/**
	 * 部门id
	 */
	private Long orgId;

	/**
	 * Keys come in blocks of 20 from the table generator, so gaps between ids are normal.
	 */
	@Id
	@GeneratedValue(strategy=GenerationType.TABLE,generator="GM_INFO_READ")
    @TableGenerator(name = "GM_INFO_READ",allocationSize=20)
	@Column(name = "READ_ID", unique = false, nullable = false, insertable = true, updatable = true, precision = 10, scale = 0, length = 22)
	public Long getReadId() {
		return this.readId;
	}

	public void setReadId(Long readId) {
		this.readId = readId;
	}
	
	/**
	 * No unique constraint covers INFO_ID together with ACCOUNT_ID, so the mapping allows several
	 * rows for the same reader and item. Any one-row-per-reader rule has to be kept by the code
	 * that writes them.
	 */
	@Column(name = "INFO_ID", unique = false, nullable = true, insertable = true, updatable = true, precision = 10, scale = 0, length = 22)
	public Long getInfoId() {
		return this.infoId;
	}

	public void setInfoId(Long infoId) {
		this.infoId = infoId;
	}
	
	@Column(name = "ACCOUNT_ID", unique = false, nullable = true, insertable = true, updatable = true, precision = 10, scale = 0, length = 22)
	public Long getAccountId() {
		return this.accountId;
	}

	public void setAccountId(Long accountId) {
		this.accountId = accountId;
	}
	/**
	 * A timestamp column formatted yyyy-MM-dd, so JSON and form binding carry only the day of
	 * reading.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "READ_DATE", unique = false, nullable = true, insertable = true, updatable = true, length = 7)
	public Date getReadDate() {
		return this.readDate;
	}

	public void setReadDate(Date readDate) {
		this.readDate = readDate;
	}
	
	/**
	 * Up to 32 characters in generated DDL; the allowed source values are not enforced here.
	 */
	@Column(name = "INFO_SOURCE", unique = false, nullable = true, insertable = true, updatable = true, length = 32)
	public String getInfoSource() {
		return this.infoSource;
	}

	public void setInfoSource(String infoSource) {
		this.infoSource = infoSource;
	}
	
	/**
	 * Department id stored as a plain number with no association, so it is saved as given.
	 */
	@Column(name = "ORG_ID", unique = false, nullable = true, insertable = true, updatable = true, precision = 10, scale = 0, length = 22)
	public Long getOrgId() {
		return this.orgId;
	}

	public void setOrgId(Long orgId) {
		this.orgId = orgId;
	}
	

}
