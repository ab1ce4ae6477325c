/*
 * JPA entity for PUB_ASSETS_CATEGORY. Each row is one node of a category tree, linked to its
 * parent by categoryPid, with the parent's code copied into P_CODE. Extension attributes travel
 * with it in a transient list that JPA neither loads nor saves.
 */
package com.garvarel.imp.pub.entity;

import com.garvarel.imp.base.entity.BaseEntity;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Transient;

/**
 * 资产分类（树）。CATEGORY_PID 为 0 或空时是根节点，P_CODE 冗余上级分类编码。
 */
@Entity
@Table(name = "PUB_ASSETS_CATEGORY")
public class PubAssetsCategory extends BaseEntity {

	/** 分类ID */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "PUB_ASSETS_CATEGORY")
	@TableGenerator(name = "PUB_ASSETS_CATEGORY", allocationSize = 20)
	@Column(name = "CATEGORY_ID")
	private Long categoryId;

	/** 上级分类ID */
	@Column(name = "CATEGORY_PID")
	private Long categoryPid;

	/** 分类编码 */
	@Column(name = "CATEGORY_CODE")
	private String categoryCode;

	/** 分类名称 */
	@Column(name = "CATEGORY_NAME")
	private String categoryName;

	/** 上级分类编码 */
	@Column(name = "P_CODE")
	private String pCode;

	/** 业务类型 */
	@Column(name = "BIZ_TYPE")
	private String bizType;

	/** 是否建卡 Y/N */
	@Column(name = "IS_CARD")
	private String isCard;

	/** 排序 */
	@Column(name = "DISPLAY_NO")
	private Long displayNo;

	/** 随分类一起保存的扩展属性 */
	@Transient
	private List<PubAssetsAttr> attrs;

	/**
	 * categoryId comes from a table generator in blocks of 20, so ids need not be consecutive.
	 */
	public Long getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(Long categoryId) {
		this.categoryId = categoryId;
	}

	/**
	 * A root can hold either 0 or null here, so a test for a root must check both values.
	 */
	public Long getCategoryPid() {
		return categoryPid;
	}

	public void setCategoryPid(Long categoryPid) {
		this.categoryPid = categoryPid;
	}

	public String getCategoryCode() {
		return categoryCode;
	}

	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	/**
	 * The accessor is spelled getpCode so that the JavaBeans property name is pCode; getPCode
	 * would yield a property named PCode.
	 */
	public String getpCode() {
		return pCode;
	}

	public void setpCode(String pCode) {
		this.pCode = pCode;
	}

	public String getBizType() {
		return bizType;
	}

	public void setBizType(String bizType) {
		this.bizType = bizType;
	}

	/**
	 * isCard holds the text Y or N rather than a boolean.
	 */
	public String getIsCard() {
		return isCard;
	}

	public void setIsCard(String isCard) {
		this.isCard = isCard;
	}

	public Long getDisplayNo() {
		return displayNo;
	}

	public void setDisplayNo(Long displayNo) {
		this.displayNo = displayNo;
	}

	/**
	 * attrs is transient: after a load it is null until set, and saving the category stores none
	 * of its entries.
	 */
	public List<PubAssetsAttr> getAttrs() {
		return attrs;
	}

	public void setAttrs(List<PubAssetsAttr> attrs) {
		this.attrs = attrs;
	}

}
