/*
 * Maps a row of BAS_QRCODE that links a form code found in scanned content to the page it should
 * open, with a Y/N switch for the mapping.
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
 * 二维码配置：扫码内容中的表单编码对应的跳转地址
 */
@Entity
@Table(name = "BAS_QRCODE")
public class BasQrcode extends BaseEntity {

	/**
	 * Table-generated key reserved in blocks of 20, so gaps between ids are expected.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_QRCODE")
	@TableGenerator(name = "BAS_QRCODE", allocationSize = 20)
	@Column(name = "ID")
	private Long id; // 主键
	@Column(name = "FORM_CODE")
	private String formCode; // 表单编码
	/**
	 * Kept without a query part: for a business record with id 15 the target is this url followed
	 * by ?id=15, so a stored url that already has a query string would end up with two question
	 * marks.
	 */
	@Column(name = "URL")
	private String url; // 跳转地址,跳转时追加 ?id=业务主键
	/**
	 * A Y/N string with no default, so a new row stays null until set.
	 */
	@Column(name = "IS_ENABLE")
	private String isEnable; // 是否启用 Y/N

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getFormCode() {
		return formCode;
	}
	public void setFormCode(String formCode) {
		this.formCode = formCode;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getIsEnable() {
		return isEnable;
	}
	public void setIsEnable(String isEnable) {
		this.isEnable = isEnable;
	}
}
