/*
 * JPA entity for one row of BAS_MENU_BUTTON: a button tied to a menu by menuId, with its text,
 * icon, click handler, HTML id, ordering and grouping numbers and several Y/N-style flags. Unlike
 * the sibling entities it implements Serializable directly instead of extending BaseEntity. Its
 * mapping annotations sit on the getters, not the fields, so the provider reads and writes state
 * through each getter/setter pair. The private fields are only the backing store for those
 * properties.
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

@Entity
@Table(name = "BAS_MENU_BUTTON")
public class BasMenuButton implements Serializable {
	private Long buttonId;

	private Long menuId;

	private String buttonText;

	private String buttonIcon;

	private Long buttonType;

	private String buttonClick;

	private String buttonHtmlid;

	private String memo;

	private String isUse;

	/**
	 * New instances start with "N". When a row is loaded, setIsControl replaces it with the stored
	 * value, which may be null because the column is nullable.
	 */
	private String isControl = "N";

	private String customButton;
	
	private String formCode;
	
	private Long displayNo;

	private Long groupNo;
	
	private String type;

	/**
	 * The table generator reserves 20 ids per visit to its generator row and hands them out from
	 * memory. Ids therefore rise in blocks, and unused ones in a block are skipped if the
	 * application stops.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_MENU_BUTTON")
	@TableGenerator(name = "BAS_MENU_BUTTON", allocationSize = 20)
	@Column(name = "BUTTON_ID", unique = false, nullable = false, insertable = true, updatable = true, precision = 10, scale = 0, length = 22)
	public Long getButtonId() {
		return buttonId;
	}

	public void setButtonId(Long buttonId) {
		this.buttonId = buttonId;
	}

	@Column(name = "BUTTON_TEXT", unique = false, nullable = true, insertable = true, updatable = true, length = 50)
	public String getButtonText() {
		return buttonText;
	}

	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}

	@Column(name = "BUTTON_ICON", unique = false, nullable = true, insertable = true, updatable = true, length = 50)
	public String getButtonIcon() {
		return buttonIcon;
	}

	public void setButtonIcon(String buttonIcon) {
		this.buttonIcon = buttonIcon;
	}

	/**
	 * Precision 1 with scale 0 declares a single-digit numeric column, so generated DDL only fits
	 * values -9 to 9.
	 */
	@Column(name = "BUTTON_TYPE", unique = false, nullable = true, insertable = true, updatable = true, precision = 1, scale = 0, length = 22)
	public Long getButtonType() {
		return buttonType;
	}

	public void setButtonType(Long buttonType) {
		this.buttonType = buttonType;
	}

	@Column(name = "BUTTON_CLICK", unique = false, nullable = true, insertable = true, updatable = true, length = 500)
	public String getButtonClick() {
		return buttonClick;
	}

	public void setButtonClick(String buttonClick) {
		this.buttonClick = buttonClick;
	}

	@Column(name = "BUTTON_HTMLID", unique = false, nullable = true, insertable = true, updatable = true, length = 50)
	public String getButtonHtmlid() {
		return buttonHtmlid;
	}

	public void setButtonHtmlid(String buttonHtmlid) {
		this.buttonHtmlid = buttonHtmlid;
	}

	@Column(name = "MEMO", unique = false, nullable = true, insertable = true, updatable = true, length = 500)
	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	@Column(name = "IS_USE", unique = false, nullable = true, insertable = true, updatable = true, length = 1)
	public String getIsUse() {
		return isUse;
	}

	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}

	@Column(name = "CUSTOM_BUTTON", unique = false, nullable = true, insertable = true, updatable = true, length = 500)
	public String getCustomButton() {
		return customButton;
	}

	public void setCustomButton(String customButton) {
		this.customButton = customButton;
	}

	/**
	 * menuId is the only non-id column declared NOT NULL. A button must be given its menu before
	 * it is inserted wherever the schema carries that constraint.
	 */
	@Column(name = "MENU_ID", unique = false, nullable = false, insertable = true, updatable = true, precision = 10, scale = 0, length = 22)
	public Long getMenuId() {
		return menuId;
	}

	public void setMenuId(Long menuId) {
		this.menuId = menuId;
	}

	/**
	 * The getter returns the "N" default until a setter or a loaded row changes it.
	 */
	@Column(name = "IS_CONTROL", unique = false, nullable = true, insertable = true, updatable = true, length = 1)
	public String getIsControl() {
		return isControl;
	}

	public void setIsControl(String isControl) {
		this.isControl = isControl;
	}

	@Column(name = "DISPLAY_NO", unique = false, nullable = true, insertable = true, updatable = true, precision = 10, scale = 0, length = 22)
	public Long getDisplayNo() {
		return displayNo;
	}

	public void setDisplayNo(Long displayNo) {
		this.displayNo = displayNo;
	}

	/**
	 * Like BUTTON_TYPE, GROUP_NO is declared with precision 1, so group numbers beyond one digit
	 * do not fit a schema generated from this mapping.
	 */
	@Column(name = "GROUP_NO", unique = false, nullable = true, insertable = true, updatable = true, precision = 1, scale = 0, length = 22)
	public Long getGroupNo() {
		return groupNo;
	}

	public void setGroupNo(Long groupNo) {
		this.groupNo = groupNo;
	}

	@Column(name = "FORM_CODE", unique = false, nullable = true, insertable = true, updatable = true, length = 50)
	public String getFormCode() {
		return formCode;
	}

	/**
	 * setType comes before getType and setFormCode after it. Property access pairs accessors by
	 * name, not position, so this order has no effect on the mapping.
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * TYPE is mapped separately from BUTTON_TYPE. It is a 50-character string, while BUTTON_TYPE
	 * is a one-digit number.
	 */
	@Column(name = "TYPE", unique = false, nullable = true, insertable = true, updatable = true, length = 50)
	public String getType() {
		return type;
	}

	public void setFormCode(String formCode) {
		this.formCode = formCode;
	}
}
