/*
 * Maps holiday background rows of BAS_HOLIDAY_BACKGROUD, linking a holiday's id, name, date and
 * holiday flag to a photo version id, advance and delay day counts, a level number and an enable
 * flag. It extends BaseEntity but overrides the audit accessors with fields mapped on this class.
 * Those audit columns are therefore declared and stored here. JPA uses field access because @Id is
 * on a field.
 */
package com.garvarel.imp.base.entity;

import com.alibaba.fastjson.annotation.JSONField;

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
 * @Description: 节假日背景
 */
@Entity
@Table(name = "BAS_HOLIDAY_BACKGROUD")
public class BasHolidayBackgroud extends BaseEntity{

	/**
	 * The table generator reserves 20 ids per allocation, so saved ids may have gaps.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_HOLIDAY_BACKGROUD")
	@TableGenerator(name = "BAS_HOLIDAY_BACKGROUD", allocationSize = 20)
	@Column(name = "BACKGROUD_ID")
	private Long backgroudId; //背景ID
	@Column(name = "HOLIDAY_ID")
	private Long holidayId; //节假日ID
	@Column(name = "HOLIDAY_NAME")
	private String holidayName; //节假日名称
	/**
	 * Stored as a full timestamp, but form binding and JSON use yyyy-MM-dd, so only the day part
	 * appears outside the database.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@DateTimeFormat(pattern="yyyy-MM-dd")
	@JSONField(format="yyyy-MM-dd")
	@Column(name = "HOLIDAY_DATE")
	private Date holidayDate; //节假日日期
	@Column(name = "IS_HOLIDAY")
	private String isHoliday; //是否节假日
	@Column(name = "PHOTO_VERSION_ID")
	private Long photoVersionId; //相册版本ID
	/**
	 * Integer rather than int, so an unset count stays null instead of 0, and arithmetic callers
	 * must check for null before unboxing.
	 */
	@Column(name = "ADVANCE_DAYS")
	private Integer advanceDays; //提前天数
	@Column(name = "DELAY_DAYS")
	private Integer delayDays; //延后天数
	@Column(name = "LEVLE_NO")
	private Long levleNo; //层次ID
	@Column(name = "IS_ENABLE")
	private String isEnable; //是否启动
	@Column(name = "CREATE_ACCOUNT")
	private Long createAccount; //填报人
	/**
	 * Create and modify times share the holiday date's handling: timestamp in the column, day-only
	 * format for binding and JSON.
	 */
	@DateTimeFormat(pattern="yyyy-MM-dd")
	@JSONField(format="yyyy-MM-dd")
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "CREATE_TIME")
	private Date createTime;  //填报时间
	@Column(name = "MODIFY_ACCOUNT")
	private Long modifyAccount; //修改人
	@DateTimeFormat(pattern="yyyy-MM-dd")
	@JSONField(format="yyyy-MM-dd")
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "MODIFY_TIME")
	private Date modifyTime; //修改时间
	@Column(name = "IS_USE")
	private String isUse; //是否启用
	
	public Long getBackgroudId() {
		return backgroudId;
	}
	
	public Long getHolidayId() {
		return holidayId;
	}
	public String getHolidayName() {
		return holidayName;
	}
	public Date getHolidayDate() {
		return holidayDate;
	}
	public String getIsHoliday() {
		return isHoliday;
	}
	public Long getPhotoVersionId() {
		return photoVersionId;
	}
	public Integer getAdvanceDays() {
		return advanceDays;
	}
	public Integer getDelayDays() {
		return delayDays;
	}
	public Long getLevleNo() {
		return levleNo;
	}
	public String getIsEnable() {
		return isEnable;
	}

	public void setBackgroudId(Long backgroudId) {
		this.backgroudId = backgroudId;
	}
	public void setHolidayId(Long holidayId) {
		this.holidayId = holidayId;
	}
	public void setHolidayName(String holidayName) {
		this.holidayName = holidayName;
	}
	public void setHolidayDate(Date holidayDate) {
		this.holidayDate = holidayDate;
	}
	public void setIsHoliday(String isHoliday) {
		this.isHoliday = isHoliday;
	}
	public void setPhotoVersionId(Long photoVersionId) {
		this.photoVersionId = photoVersionId;
	}
	public void setAdvanceDays(Integer advanceDays) {
		this.advanceDays = advanceDays;
	}
	public void setDelayDays(Integer delayDays) {
		this.delayDays = delayDays;
	}
	public void setLevleNo(Long levleNo) {
		this.levleNo = levleNo;
	}
	public void setIsEnable(String isEnable) {
		this.isEnable = isEnable;
	}
	/**
	 * These overrides send every BaseEntity accessor call for this entity to the fields mapped
	 * above. Code holding a BaseEntity reference therefore reads and writes this table's
	 * CREATE_ACCOUNT, CREATE_TIME, MODIFY_ACCOUNT, MODIFY_TIME and IS_USE columns.
	 */
	@Override
	public Long getCreateAccount() {
		return createAccount;
	}
	@Override
	public void setCreateAccount(Long createAccount) {
		this.createAccount = createAccount;
	}
	@Override
	public Date getCreateTime() {
		return createTime;
	}
	@Override
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	@Override
	public Long getModifyAccount() {
		return modifyAccount;
	}
	@Override
	public void setModifyAccount(Long modifyAccount) {
		this.modifyAccount = modifyAccount;
	}
	@Override
	public Date getModifyTime() {
		return modifyTime;
	}
	@Override
	public void setModifyTime(Date modifyTime) {
		this.modifyTime = modifyTime;
	}
	@Override
	public String getIsUse() {
		return isUse;
	}
	@Override
	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}
	
}
