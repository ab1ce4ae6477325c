/*
 * Maps one row of PUB_COORDINATE_SYSTEM: a longitude, latitude and address pinned to a business
 * record, which is found by the pair bizTable and bizMainId, with formCode naming its form. No JPA
 * relation is declared, so the record is looked up by these plain values, and nothing here stops
 * several points from being stored for one record. Ids come from a table generator in blocks of
 * 20.
 */
package com.garvarel.imp.pub.entity;

import com.garvarel.imp.base.entity.BaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

/**
 * 业务单据的坐标点：BIZ_MAIN_ID 为业务主键，BIZ_TABLE 为业务表，FORM_CODE 为单据编码。
 */
@Entity
@Table(name = "PUB_COORDINATE_SYSTEM")
public class PubCoordinateSystem extends BaseEntity {

	/** 主键 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "PUB_COORDINATE_SYSTEM")
	@TableGenerator(name = "PUB_COORDINATE_SYSTEM", allocationSize = 20)
	@Column(name = "ID")
	private Long id;

	/** 业务主键 */
	@Column(name = "BIZ_MAIN_ID")
	private Long bizMainId;

	/** 业务表 */
	@Column(name = "BIZ_TABLE")
	private String bizTable;

	/** 单据编码 */
	@Column(name = "FORM_CODE")
	private String formCode;

	/** 经度 */
	@Column(name = "LNG")
	private String lng;

	/** 纬度 */
	@Column(name = "LAT")
	private String lat;

	/** 地址 */
	@Column(name = "ADDRESS")
	private String address;

	/** 流程状态 */
	@Column(name = "WORKFLOW_STATUS")
	private Long workflowStatus;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getBizMainId() {
		return bizMainId;
	}

	public void setBizMainId(Long bizMainId) {
		this.bizMainId = bizMainId;
	}

	public String getBizTable() {
		return bizTable;
	}

	public void setBizTable(String bizTable) {
		this.bizTable = bizTable;
	}

	public String getFormCode() {
		return formCode;
	}

	public void setFormCode(String formCode) {
		this.formCode = formCode;
	}

	/**
	 * Longitude and latitude are stored as text, not numbers, so range checks or arithmetic need
	 * parsing first; each value keeps whatever format and precision it was given.
	 */
	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Long getWorkflowStatus() {
		return workflowStatus;
	}

	public void setWorkflowStatus(Long workflowStatus) {
		this.workflowStatus = workflowStatus;
	}

}
