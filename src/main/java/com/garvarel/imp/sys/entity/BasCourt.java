/*
 * Maps one row of BAS_COURT: a court's name and the id of its area. regionName is transient, so
 * JPA never writes or reads it, and it stays null on a loaded entity until a caller fills it in
 * for display. Each accessor reads or writes one field, and ids come from a table generator in
 * blocks of 20.
 */
package com.garvarel.imp.sys.entity;

import com.garvarel.imp.base.entity.BaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Transient;

/**
 * 法院信息(BAS_COURT)：法院名称及所在地区(PUB_AREA)，删除为 IS_USE='N'
 */
@Entity
@Table(name = "BAS_COURT")
public class BasCourt extends BaseEntity {

	/** 主键 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_COURT")
	@TableGenerator(name = "BAS_COURT", allocationSize = 20)
	@Column(name = "COURT_ID")
	private Long courtId;

	/** 法院名称 */
	@Column(name = "COURT_NAME")
	private String courtName;

	/** 所在地区(PUB_AREA) */
	@Column(name = "REGION_ID")
	private Long regionId;

	/** 所在地区全称，仅用于展示 */
	@Transient
	private String regionName;

	public Long getCourtId() {
		return courtId;
	}

	public void setCourtId(Long courtId) {
		this.courtId = courtId;
	}

	public String getCourtName() {
		return courtName;
	}

	public void setCourtName(String courtName) {
		this.courtName = courtName;
	}

	/**
	 * Only the area id is stored; a change here is not reflected in regionName until that field is
	 * filled in again.
	 */
	public Long getRegionId() {
		return regionId;
	}

	public void setRegionId(Long regionId) {
		this.regionId = regionId;
	}

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}
}
