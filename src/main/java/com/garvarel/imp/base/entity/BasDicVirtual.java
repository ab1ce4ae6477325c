/*
 * Holds a dictionary type together with its items for export and import, with no mapping to any
 * table. Its fields mirror BasDicType by name, except that dics holds full BasDic objects rather
 * than ValueText pairs.
 */
package com.garvarel.imp.base.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;
import java.util.List;

/**
 * 字典导出/导入用的字典类型及其字典项(非持久化)。属性与 BasDicType 同名,
 * 由 BeanUtils.copyProperties 互相复制;dics 为该类型下的字典项。
 */
public class BasDicVirtual {

	private Long id;
	private String dicCode;
	private String dicName;
	private String dataAttr;
	private String userEdit;
	private Long ordBy;
	private Long businessTypeId;
	private String isUse;
	private String modifyBy;
	/**
	 * Only the JSON format is declared, with no Spring binding pattern, so this date keeps seconds
	 * in JSON output but has no pattern for binding request parameters.
	 */
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	private Date modifyTime;
	/**
	 * The element type differs from BasDicType.dics, so a copy by property name between the two
	 * does not convert ValueText entries into BasDic objects or back.
	 */
	private List<BasDic> dics;

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getDicCode() {
		return dicCode;
	}
	public void setDicCode(String dicCode) {
		this.dicCode = dicCode;
	}
	public String getDicName() {
		return dicName;
	}
	public void setDicName(String dicName) {
		this.dicName = dicName;
	}
	public String getDataAttr() {
		return dataAttr;
	}
	public void setDataAttr(String dataAttr) {
		this.dataAttr = dataAttr;
	}
	public String getUserEdit() {
		return userEdit;
	}
	public void setUserEdit(String userEdit) {
		this.userEdit = userEdit;
	}
	public Long getOrdBy() {
		return ordBy;
	}
	public void setOrdBy(Long ordBy) {
		this.ordBy = ordBy;
	}
	public Long getBusinessTypeId() {
		return businessTypeId;
	}
	public void setBusinessTypeId(Long businessTypeId) {
		this.businessTypeId = businessTypeId;
	}
	public String getIsUse() {
		return isUse;
	}
	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}
	public String getModifyBy() {
		return modifyBy;
	}
	public void setModifyBy(String modifyBy) {
		this.modifyBy = modifyBy;
	}
	public Date getModifyTime() {
		return modifyTime;
	}
	public void setModifyTime(Date modifyTime) {
		this.modifyTime = modifyTime;
	}
	public List<BasDic> getDics() {
		return dics;
	}
	public void setDics(List<BasDic> dics) {
		this.dics = dics;
	}
}
