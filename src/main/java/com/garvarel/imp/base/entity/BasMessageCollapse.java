/*
 * JPA entity for BAS_MESSAGE_COLLAPSE, the to-do folder configuration rows. Each row holds a name,
 * flow code, act id, link URL, scope and sort order. The mapping annotations are on the fields, so
 * the provider uses field access, and the getters and setters are plain accessors for application
 * code. Further state may come from BaseEntity.
 */
package com.garvarel.imp.base.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

/**
 * 待办文件夹配置
 * */
@Entity
@Table(name="BAS_MESSAGE_COLLAPSE")
public class BasMessageCollapse extends BaseEntity{
	/**
	 * The id comes from a table generator named after the table, which reserves ids 20 at a time.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_MESSAGE_COLLAPSE")
	@TableGenerator(name = "BAS_MESSAGE_COLLAPSE", allocationSize = 20)
	@Column(name="ID")
	private Long id;
	@Column(name="COLLAPSE_NAME")
	private String collapseName;
	@Column(name="FLOW_CODE")
	private String flowCode;
	@Column(name="ACT_ID")
	private String actId;
	@Column(name="LINK_URL")
	private String linkUrl;
	@Column(name="IS_COMMON")
	private String isCommon;
	@Column(name="EFFECT_SCOPE")
	private String effectScope;
	/**
	 * orderNum is a nullable Integer, so callers that sort on it must handle rows where it is
	 * unset.
	 */
	@Column(name="ORDER_NUM")
	private Integer orderNum;


	/**
	 * Under field access these accessors play no part in persistence. Renaming them does not
	 * change the mapping.
	 */
	public Long getId() {
		return id;
	}

	public String getCollapseName() {
		return collapseName;
	}

	public String getFlowCode() {
		return flowCode;
	}

	public String getActId() {
		return actId;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getIsCommon() {
		return isCommon;
	}

	public String getEffectScope() {
		return effectScope;
	}

	public Integer getOrderNum() {
		return orderNum;
	}


	public void setId(Long id) {
		this.id = id;
	}

	public void setCollapseName(String collapseName) {
		this.collapseName = collapseName;
	}

	public void setFlowCode(String flowCode) {
		this.flowCode = flowCode;
	}

	public void setActId(String actId) {
		this.actId = actId;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public void setIsCommon(String isCommon) {
		this.isCommon = isCommon;
	}

	public void setEffectScope(String effectScope) {
		this.effectScope = effectScope;
	}

	public void setOrderNum(Integer orderNum) {
		this.orderNum = orderNum;
	}
}
