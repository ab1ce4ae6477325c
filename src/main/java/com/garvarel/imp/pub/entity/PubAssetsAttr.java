/*
 * JPA entity for PUB_ASSETS_ATTR. Each row is one attribute that belongs to an asset category
 * through categoryId, with a display order and an owning organization.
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
 * 资产分类扩展属性：挂在资产分类(PUB_ASSETS_CATEGORY)下的属性项，按分类取出作下拉固定值。
 */
@Entity
@Table(name = "PUB_ASSETS_ATTR")
public class PubAssetsAttr extends BaseEntity {

	/** 属性ID */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "PUB_ASSETS_ATTR")
	@TableGenerator(name = "PUB_ASSETS_ATTR", allocationSize = 20)
	@Column(name = "ATTR_ID")
	private Long attrId;

	/** 所属资产分类(PUB_ASSETS_CATEGORY) */
	@Column(name = "CATEGORY_ID")
	private Long categoryId;

	/** 属性名称 */
	@Column(name = "ATTR_NAME")
	private String attrName;

	/** 排序 */
	@Column(name = "DISPLAY_NO")
	private Long displayNo;

	/** 所属机构 */
	@Column(name = "ORG_ID")
	private Long orgId;

	/**
	 * attrId comes from a table generator in blocks of 20, so new ids can skip values.
	 */
	public Long getAttrId() {
		return attrId;
	}

	public void setAttrId(Long attrId) {
		this.attrId = attrId;
	}

	/**
	 * categoryId is a bare Long, not a JPA relation. It is the only link to PubAssetsCategory,
	 * whose attrs list is transient.
	 */
	public Long getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(Long categoryId) {
		this.categoryId = categoryId;
	}

	public String getAttrName() {
		return attrName;
	}

	public void setAttrName(String attrName) {
		this.attrName = attrName;
	}

	/**
	 * displayNo is a Long that may be null; ordering by it is left to the query.
	 */
	public Long getDisplayNo() {
		return displayNo;
	}

	public void setDisplayNo(Long displayNo) {
		this.displayNo = displayNo;
	}

	public Long getOrgId() {
		return orgId;
	}

	public void setOrgId(Long orgId) {
		this.orgId = orgId;
	}

}
