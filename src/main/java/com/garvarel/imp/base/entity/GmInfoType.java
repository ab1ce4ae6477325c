/*
 * Maps GM_INFO_TYPE, the category an info item is published under. Each category names the
 * approval flow used for publishing and says whether publishing triggers a push.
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
 * 信息发布类型
 */
@Entity
@Table(name="GM_INFO_TYPE")
public class GmInfoType extends BaseEntity {
	/**
	 * Keys come from the GM_INFO_TYPE table generator, allocated 20 at a time, so gaps are
	 * possible.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "GM_INFO_TYPE")
	@TableGenerator(name = "GM_INFO_TYPE", allocationSize = 20)
	@Column(name="TYPE_ID")
	private Long typeId;
	@Column(name="TYPE_NAME")
	private String typeName;
	@Column(name="IS_PUSH")
	private String isPush; // 发布后是否推送，N 不推送
	@Column(name="FLOW_CODE")
	private String flowCode; // 发布审批流程编码

	public Long getTypeId() {
		return typeId;
	}

	public void setTypeId(Long typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getIsPush() {
		return isPush;
	}

	public void setIsPush(String isPush) {
		this.isPush = isPush;
	}

	public String getFlowCode() {
		return flowCode;
	}

	public void setFlowCode(String flowCode) {
		this.flowCode = flowCode;
	}
}
