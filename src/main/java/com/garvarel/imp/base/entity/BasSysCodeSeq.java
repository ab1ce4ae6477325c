/*
 * Maps one row of BAS_SYS_CODE_SEQ, a date and a number stored against a SYS_CODE_ID, to a JPA
 * entity. As in BasSysCode, @Id sits on a getter, so property access applies and the provider
 * works through the accessors. SYS_CODE_ID is a plain String column with no mapped association, so
 * nothing loads, checks or cascades the BasSysCode row it names, and the calling code must keep
 * the two consistent.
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

@Entity
@Table(name = "BAS_SYS_CODE_SEQ")
public class BasSysCodeSeq implements Serializable {

	// Fields

	private Long id;
	private String sysCodeId;
	/**
	 * These format annotations affect only Spring binding and fastjson output, while the persisted
	 * column keeps a full timestamp.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JSONField(format = "yyyy-MM-dd")
	private Date gencodeDate;
	private Long gencodeNo;

	// Constructors

	/** default constructor */
	public BasSysCodeSeq() {
	}

	// Property accessors
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_SYS_CODE_SEQ")
	@TableGenerator(name = "BAS_SYS_CODE_SEQ",allocationSize = 20)
	@Column(name = "ID", nullable = false, precision = 10, scale = 0, length = 22)

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * This String must hold a value matching a BasSysCode key. No constraint declared here
	 * enforces that.
	 */
	@Column(name = "SYS_CODE_ID", nullable = true, length = 64)

	public String getSysCodeId() {
		return this.sysCodeId;
	}

	public void setSysCodeId(String sysCodeId) {
		this.sysCodeId = sysCodeId;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "GENCODE_DATE", nullable = true, length = 7)

	public Date getGencodeDate() {
		return this.gencodeDate;
	}

	public void setGencodeDate(Date gencodeDate) {
		this.gencodeDate = gencodeDate;
	}

	@Column(name = "GENCODE_NO", nullable = true, precision = 10, scale = 0, length = 22)

	public Long getGencodeNo() {
		return this.gencodeNo;
	}

	public void setGencodeNo(Long gencodeNo) {
		this.gencodeNo = gencodeNo;
	}

}
