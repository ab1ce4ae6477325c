/*
 * Maps one dictionary type to BAS_DIC_TYPE through JPA. It stores the type's code and name,
 * whether it is a tree or a list, whether users may edit it, its order, its business class, its
 * validity and its last change. A transient list of ValueText entries carries item values and
 * texts alongside the type without being stored.
 */
package com.garvarel.imp.base.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.garvarel.imp.base.common.util.ValueText;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Transient;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 字典类型
 */
@Entity
@Table(name = "BAS_DIC_TYPE")
public class BasDicType implements Serializable {

	/**
	 * Fixed, so Java serialization does not derive an id from the class shape; changing it stops
	 * instances serialized earlier from being read back.
	 */
	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_DIC_TYPE")
	@TableGenerator(name = "BAS_DIC_TYPE", allocationSize = 20)
	@Column(name = "ID")
	private Long id; // 主键
	@Column(name = "DIC_CODE")
	private String dicCode; // 字典编码
	@Column(name = "DIC_NAME")
	private String dicName; // 字典名称
	/**
	 * In the tree form, the BasDic items of this type are arranged through their pdicId.
	 */
	@Column(name = "DATA_ATTR")
	private String dataAttr; // 数据结构:tree为树形,否则为列表
	@Column(name = "USER_EDIT")
	private String userEdit; // 用户可编辑 Y/N
	@Column(name = "ORD_BY")
	private Long ordBy; // 排序号
	@Column(name = "BUSINESS_TYPE_ID")
	private Long businessTypeId; // 业务分类
	@Column(name = "IS_USE")
	private String isUse; // 是否有效 Y/N
	@Column(name = "MODIFY_BY")
	private String modifyBy; // 最近修改账号
	/**
	 * Binds from request text and serializes to JSON as yyyy-MM-dd HH:mm:ss, so seconds are kept
	 * but milliseconds are dropped from JSON output.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "MODIFY_TIME")
	private Date modifyTime; // 最近修改时间
	/**
	 * Not persisted, so it is null after a load until set. BasDicVirtual carries the same items as
	 * full BasDic rows instead of ValueText pairs.
	 */
	@Transient
	private List<ValueText> dics; // 字典项值/文字,表单导出导入时携带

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
	public List<ValueText> getDics() {
		return dics;
	}
	public void setDics(List<ValueText> dics) {
		this.dics = dics;
	}
}
