/*
 * Maps one row of BAS_SYSTEM_INFO to a JPA entity: a system's name, code, URL, login URL,
 * parameters, two field-name columns, an order number and an icon class. Field access applies
 * because @Id is on a field, and the key comes from a table-backed generator. Every value passes
 * through accessors that copy it unchanged, so any combining of URL, parameters and field names is
 * not done in this class.
 */
package com.garvarel.imp.base.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

@Entity
@Table(name = "BAS_SYSTEM_INFO")
public class BasSystemInfo extends BaseEntity {

	/**
	 * The generator table hands out twenty ids per allocation, so consecutive inserts may leave
	 * gaps.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_SYSTEM_INFO")
	@TableGenerator(name = "BAS_SYSTEM_INFO",allocationSize = 20)
	@Column(name = "ID")
	private Long id;

	@Column(name = "SYSTEM_NAME")
	private String systemName;

	@Column(name = "SYSTEM_CODE")
	private String systemCode;

	@Column(name = "SYSTEM_URL")
	private String systemUrl;

	@Column(name = "PARAMS")
	private String params;

    @Column(name = "NAME_FIELD")
    private String nameField;

	/**
	 * Stored as plain text like the other columns, because the mapping applies no converter.
	 */
	@Column(name = "PASSWORD_FIELD")
	private String passwordField;

	@Column(name = "LOGIN_URL")
	private String loginUrl;

    /**
     * An Integer, unlike the Long key, and nullable, so code that sorts systems by it must handle
     * rows without a value.
     */
    @Column(name = "ORDER_NUM")
    private Integer orderNum;

	@Column(name = "ICON_CLS")
	private String iconCls;

    public Long getId() {
        return id;
    }

    public String getSystemName() {
        return systemName;
    }

    public String getSystemCode() {
        return systemCode;
    }

    public String getSystemUrl() {
        return systemUrl;
    }

    public String getParams() {
        return params;
    }

    public String getNameField() {
        return nameField;
    }

	public String getPasswordField() {
		return passwordField;
	}

    public String getLoginUrl() {
        return loginUrl;
    }

    public Integer getOrderNum() {
        return orderNum;
    }

	public String getIconCls() {
		return iconCls;
	}

	public void setId(Long id) {
        this.id = id;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public void setSystemCode(String systemCode) {
        this.systemCode = systemCode;
    }

    public void setSystemUrl(String systemUrl) {
        this.systemUrl = systemUrl;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setNameField(String nameField) {
        this.nameField = nameField;
    }

	public void setPasswordField(String passwordField) {
		this.passwordField = passwordField;
	}

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public void setOrderNum(Integer orderNum) {
        this.orderNum = orderNum;
    }

	public void setIconCls(String iconCls) {
		this.iconCls = iconCls;
	}
}
