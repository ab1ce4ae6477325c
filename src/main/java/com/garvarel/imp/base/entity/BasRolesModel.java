/*
 * JPA entity for one row of BAS_ROLES_MODEL, holding a role, a model, a display number, an
 * organization and a department, with a table-generated id. As in BasRolesMenuTop, the mapping
 * annotations are on the getters, so JPA uses property access through these accessors and needs
 * the public no-argument constructor.
 */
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
 * BasRolesModel entity. 
 * 
 * 用于管理角色与模块的关系
 * 
 */
@Entity
@Table(name = "BAS_ROLES_MODEL")
public class BasRolesModel implements Serializable {

	// Fields

	private Long rolemodelId;
	private Long roleId;
	private Long modelId;
	private Long displayNo;
	private Long orgId;
	private Long deptId;

	// Constructors

	/** default constructor */
	public BasRolesModel() {
	}

	

	// Property accessors
	@Id 
	@GeneratedValue(strategy=GenerationType.TABLE, generator = "BAS_ROLES_MODEL" ) 
	@TableGenerator(name="BAS_ROLES_MODEL",allocationSize=20 ) 
	@Column(name = "ROLEMODEL_ID", unique = false, nullable = false, precision = 10, scale = 0 , length=22 )

	public Long getRolemodelId() {
		return this.rolemodelId;
	}

	/**
	 * New rows can leave this null, since the BAS_ROLES_MODEL table generator assigns the id on
	 * persist, reserving 20 values at a time.
	 */
	public void setRolemodelId(Long rolemodelId) {
		this.rolemodelId = rolemodelId;
	}

	
	/**
	 * Every column besides the id is nullable, so a row may be stored with no role, model, order,
	 * organization or department.
	 */
	@Column(name = "ROLE_ID", unique = false, nullable = true, precision = 10, scale = 0 , length=22 )
	public Long getRoleId() {
		return this.roleId;
	}

	public void setRoleId(Long roleId) {
		this.roleId = roleId;
	}

	@Column(name = "MODEL_ID", unique = false, nullable = true, precision = 10, scale = 0 , length=22 )
	public Long getModelId() {
		return this.modelId;
	}

	public void setModelId(Long modelId) {
		this.modelId = modelId;
	}

	@Column(name = "DISPLAY_NO", unique = false, nullable = true, precision = 10, scale = 0 , length=22 )
	public Long getDisplayNo() {
		return this.displayNo;
	}

	public void setDisplayNo(Long displayNo) {
		this.displayNo = displayNo;
	}

	@Column(name = "ORG_ID", unique = false, nullable = true, precision = 10, scale = 0 , length=22 )
	public Long getOrgId() {
		return orgId;
	}

	public void setOrgId(Long orgId) {
		this.orgId = orgId;
	}

	@Column(name = "DEPT_ID", unique = false, nullable = true, precision = 10, scale = 0 , length=22 )
	public Long getDeptId() {
		return deptId;
	}

	public void setDeptId(Long deptId) {
		this.deptId = deptId;
	}
	

}
