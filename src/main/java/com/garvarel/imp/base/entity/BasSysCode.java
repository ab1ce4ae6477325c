/*
 * Maps one row of BAS_SYS_CODE to a JPA entity: a code's prefix, suffix, rule, memo, a date, a
 * number and two reset flags. Because @Id is placed on a getter, JPA uses property access, so the
 * provider goes through the getters and setters and reads mapping annotations only from the
 * getters. Any mapping change must therefore be made on a getter, because annotations on the
 * fields serve only Spring binding and fastjson output. The class implements Serializable itself
 * instead of extending BaseEntity.
 */
package com.garvarel.imp.base.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.GenericGenerator;
import org.springframework.format.annotation.DateTimeFormat;

@Entity
@Table(name = "BAS_SYS_CODE")
public class BasSysCode implements Serializable {

	private String gencode;
	private String gencodePrefix;
	private String gencodeSuffix;
	private String memo;
	private String sysCodeId;
	private Long gencodeRule;
	/**
	 * Spring binding and fastjson both use yyyy-MM-dd only, so a stored timestamp that has a time
	 * of day is written to JSON as just its day, and a bound value arrives at midnight.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JSONField(format = "yyyy-MM-dd")
	private Date gencodeDate;
	private Long gencodeNo;
	/*是否是年度清零*/
	private Long yearclear=0l;
	/*是否是月度清零*/
	private Long monthclear=0l;

	// Constructors

	/** default constructor */
	public BasSysCode() {
	}

	@Column(name = "GENCODE", nullable = true, length = 50)

	public String getGencode() {
		return this.gencode;
	}

	public void setGencode(String gencode) {
		this.gencode = gencode;
	}

	@Column(name = "GENCODE_PREFIX", nullable = true, length = 50)

	public String getGencodePrefix() {
		return this.gencodePrefix;
	}

	public void setGencodePrefix(String gencodePrefix) {
		this.gencodePrefix = gencodePrefix;
	}

	@Column(name = "GENCODE_SUFFIX", nullable = true, length = 50)

	public String getGencodeSuffix() {
		return this.gencodeSuffix;
	}

	public void setGencodeSuffix(String gencodeSuffix) {
		this.gencodeSuffix = gencodeSuffix;
	}

	@Column(name = "MEMO", nullable = true, length = 200)

	public String getMemo() {
		return this.memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	/**
	 * The Hibernate uuid2 strategy generates a UUID string for the key at persist time, so a new
	 * instance needs no id before it is saved.
	 */
	@Id
	@GenericGenerator(name = "system-uuid", strategy = "uuid2")
	@GeneratedValue(generator = "system-uuid")
	@Column(name = "SYS_CODE_ID", nullable = false, precision = 10, scale = 0, length = 22)

	public String getSysCodeId() {
		return this.sysCodeId;
	}

	public void setSysCodeId(String sysCodeId) {
		this.sysCodeId = sysCodeId;
	}

	@Column(name = "GENCODE_RULE", nullable = true, precision = 10, scale = 0, length = 22)

	public Long getGencodeRule() {
		return this.gencodeRule;
	}

	public void setGencodeRule(Long gencodeRule) {
		this.gencodeRule = gencodeRule;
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

	/**
	 * The field starts at 0 on a new instance, so a row saved without calling the setter stores 0
	 * rather than null. Passing null to the setter still stores null.
	 */
	@Column(name = "YEARCLEAR", nullable = true, precision = 1, scale = 0, length = 22)
	public Long getYearclear() {
		return yearclear;
	}

	public void setYearclear(Long yearclear) {
		this.yearclear = yearclear;
	}

	/**
	 * The field defaults to 0 exactly as yearclear does, and the same null rule applies.
	 */
	@Column(name = "MONTHCLEAR", nullable = true, precision = 1, scale = 0, length = 22)
	public Long getMonthclear() {
		return monthclear;
	}

	public void setMonthclear(Long monthclear) {
		this.monthclear = monthclear;
	}

}
