/*
 * Carries the two optional filters for the org combo tree query as a serializable request object.
 */
package com.garvarel.imp.base.req;

import java.io.Serializable;

/**
 * 组织机构下拉树查询参数，为 null 的字段不作为查询条件
 */
public class GetBasOrgCombotreeReq implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 组织机构id */
	private Long orgId;

	/** 为 true 时只查登录人所在组织机构（覆盖 orgId） */
	private Boolean isOwnOrg;

	public Long getOrgId() {
		return orgId;
	}

	public void setOrgId(Long orgId) {
		this.orgId = orgId;
	}

	public Boolean getIsOwnOrg() {
		return isOwnOrg;
	}

	public void setIsOwnOrg(Boolean isOwnOrg) {
		this.isOwnOrg = isOwnOrg;
	}
}
