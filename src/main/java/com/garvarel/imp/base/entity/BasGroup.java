/*
 * Maps a group to a row of BAS_GROUP, storing its name and numeric type. Members and scope are not
 * columns here. groupComponent and scopeId are transient strings of type:id pairs such as
 * user:1,dept:2. They travel with the object in requests and responses, and JPA ignores them when
 * saving.
 */
package com.garvarel.imp.base.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Transient;

/**
 * 群组:1公有组 2私有组;成员与应用范围存于关系表,以"类型:id"逗号串收发
 */
@Entity
@Table(name = "BAS_GROUP")
public class BasGroup extends BaseEntity {

	/**
	 * Ids come from a table generator that reserves 20 values per fetch.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_GROUP")
	@TableGenerator(name = "BAS_GROUP", allocationSize = 20)
	@Column(name = "GROUP_ID")
	private Long groupId; // 主键
	@Column(name = "GROUP_NAME")
	private String groupName; // 群组名称
	/**
	 * groupType is numeric, so its values are compared as Long and not as strings.
	 */
	@Column(name = "GROUP_TYPE")
	private Long groupType; // 群组类型 1公有 2私有
	@Transient
	private String groupComponent; // 成员,如 user:1,dept:2
	@Transient
	private String groupComponent_TEXT_; // 成员名称
	@Transient
	private String scopeId; // 应用范围,如 org:1,dept:2
	@Transient
	private String scopeId_TEXT_; // 应用范围名称

	public Long getGroupId() {
		return groupId;
	}
	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public Long getGroupType() {
		return groupType;
	}
	public void setGroupType(Long groupType) {
		this.groupType = groupType;
	}
	public String getGroupComponent() {
		return groupComponent;
	}
	public void setGroupComponent(String groupComponent) {
		this.groupComponent = groupComponent;
	}
	public String getGroupComponent_TEXT_() {
		return groupComponent_TEXT_;
	}
	public void setGroupComponent_TEXT_(String groupComponent_TEXT_) {
		this.groupComponent_TEXT_ = groupComponent_TEXT_;
	}
	public String getScopeId() {
		return scopeId;
	}
	public void setScopeId(String scopeId) {
		this.scopeId = scopeId;
	}
	public String getScopeId_TEXT_() {
		return scopeId_TEXT_;
	}
	public void setScopeId_TEXT_(String scopeId_TEXT_) {
		this.scopeId_TEXT_ = scopeId_TEXT_;
	}
}
