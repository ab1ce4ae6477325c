/*
 * Records that one account may manage one space. A space with several managers has several rows,
 * and this mapping declares no unique constraint on the space-and-account pair.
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
 * 空间管理人员
 */
@Entity
@Table(name="BAS_SPACE_MANAGEMENT")
public class BasSpaceManagement extends BaseEntity {
	/**
	 * Generated key, allocated in blocks of 20 by the table generator.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_SPACE_MANAGEMENT")
	@TableGenerator(name = "BAS_SPACE_MANAGEMENT", allocationSize = 20)
	@Column(name="ID")
	private Long id;
	@Column(name="SPACE_ID")
	private Long spaceId; // BAS_SPACE_DEFINE.SPACE_ID
	@Column(name="USER_ID")
	private Long userId; // 管理人账号

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getSpaceId() {
		return spaceId;
	}

	public void setSpaceId(Long spaceId) {
		this.spaceId = spaceId;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}
}
