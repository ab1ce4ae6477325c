package com.garvarel.imp.base.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

/**   
 * @Description: 计量单位
 */
@Entity
@Table(name = "BAS_MEASURE_UNIT")
public class BasMeasureUnit implements Serializable {

	/**
	 * Mapping annotations are on the getters, so JPA uses property access here, and new mappings
	 * belong on getters. Ids come from the generator table in blocks of 20, so gaps between ids
	 * are possible.
	 */
	private Long measureUnitId; //计量单位ID
	private String measureUnitName; //计量单位名称
	private String measureUnitAlias; //计量单位别名
	/**
	 * The mapping declares 5 digits, so values above 99999 do not fit the column even though the
	 * field is a Long.
	 */
	private Long displayNo; //显示顺序
	
	/**
	 * 方法: 取得java.lang.Long
	 * @return: java.lang.Long  计量单位ID
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_MEASURE_UNIT")
	@TableGenerator(name = "BAS_MEASURE_UNIT", allocationSize = 20)
	@Column(name ="MEASURE_UNIT_ID",nullable=false,precision=10,scale=0,length = 22)
	public Long getMeasureUnitId() {
		return this.measureUnitId;
	}

	/**
	 * 方法: 设置java.lang.Long
	 * @param measureUnitId: 计量单位ID
	 */
	public void setMeasureUnitId(Long measureUnitId) {
		this.measureUnitId = measureUnitId;
	}
	
	/**
	 * 方法: 取得java.lang.String
	 * @return: java.lang.String  计量单位名称
	 */
	@Column(name ="MEASURE_UNIT_NAME",nullable=true,length=50)
	public String getMeasureUnitName() {
		return this.measureUnitName;
	}

	/**
	 * 方法: 设置java.lang.String
	 * @param measureUnitName: 计量单位名称
	 */
	public void setMeasureUnitName(String measureUnitName) {
		this.measureUnitName = measureUnitName;
	}
	
	/**
	 * 方法: 取得java.lang.String
	 * @return: java.lang.String  计量单位别名
	 */
	@Column(name ="MEASURE_UNIT_ALIAS",nullable=true,length=50)
	public String getMeasureUnitAlias() {
		return this.measureUnitAlias;
	}

	/**
	 * 方法: 设置java.lang.String
	 * @param measureUnitAlias: 计量单位别名
	 */
	public void setMeasureUnitAlias(String measureUnitAlias) {
		this.measureUnitAlias = measureUnitAlias;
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

}
