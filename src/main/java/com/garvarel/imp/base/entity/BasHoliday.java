/*
 * Maps a holiday to a row of BAS_HOLIDAY with its name, year, date range and an active flag. The
 * dates carry day precision in both Spring binding and fastjson output. This class does not
 * enforce a unique name per year, nor does it check that the start comes before the end.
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
 * 节假日，同一年份内名称不重复
 */
@Entity
@Table(name = "BAS_HOLIDAY")
public class BasHoliday implements Serializable {

	/**
	 * Required because the class implements Serializable directly.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Ids come from a table generator that reserves 20 values per fetch.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_HOLIDAY")
	@TableGenerator(name = "BAS_HOLIDAY", allocationSize = 20)
	@Column(name = "HOLIDAY_ID")
	private Long holidayId; // 主键
	@Column(name = "HOLIDAY_NAME")
	private String holidayName; // 节假日名称
	/**
	 * currentYear is a string kept apart from the dates. A range that crosses into the next year
	 * therefore still belongs to the single year stored here.
	 */
	@Column(name = "CURRENT_YEAR")
	private String currentYear; // 所属年份
	/**
	 * With a date-only pattern, binding a value that includes a time fails, and JSON output drops
	 * any time part.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JSONField(format = "yyyy-MM-dd")
	@Column(name = "START_DATE")
	private Date startDate; // 开始日期
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JSONField(format = "yyyy-MM-dd")
	@Column(name = "END_DATE")
	private Date endDate; // 结束日期
	@Column(name = "IS_USE")
	private String isUse; // 是否有效 Y/N

	public Long getHolidayId() {
		return holidayId;
	}
	public void setHolidayId(Long holidayId) {
		this.holidayId = holidayId;
	}
	public String getHolidayName() {
		return holidayName;
	}
	public void setHolidayName(String holidayName) {
		this.holidayName = holidayName;
	}
	public String getCurrentYear() {
		return currentYear;
	}
	public void setCurrentYear(String currentYear) {
		this.currentYear = currentYear;
	}
	public Date getStartDate() {
		return startDate;
	}
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
	public Date getEndDate() {
		return endDate;
	}
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
	public String getIsUse() {
		return isUse;
	}
	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}
}
