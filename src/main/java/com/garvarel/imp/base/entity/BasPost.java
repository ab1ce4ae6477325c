/*
 * Maps a row of BAS_POST, a job position with a code, name, external identifier, sort number and
 * Y/N validity flag; it is Serializable and has only accessors.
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
 * 岗位
 */
@Entity
@Table(name = "BAS_POST")
public class BasPost implements Serializable {

	/**
	 * Fixed so serialized instances stay compatible across field changes that keep the format
	 * readable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Ids are drawn from a table generator in blocks of 20, so they are unique but not
	 * consecutive.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_POST")
	@TableGenerator(name = "BAS_POST", allocationSize = 20)
	@Column(name = "POST_ID")
	private Long postId; // 主键
	@Column(name = "POST_CODE")
	private String postCode; // 岗位编码
	@Column(name = "POST_NAME")
	private String postName; // 岗位名称
	/**
	 * Text rather than a number, so it can hold any external format; it is not tied to postId, and
	 * the two must not be confused when matching records.
	 */
	@Column(name = "OA_ID")
	private String oaId; // 外部系统岗位标识
	/**
	 * Boxed Long that may be null; sorting code has to place nulls.
	 */
	@Column(name = "DISPLAY_NO")
	private Long displayNo; // 排序号
	/**
	 * A plain Y/N string with no default, null until set, so filters decide how to treat null.
	 */
	@Column(name = "IS_USE")
	private String isUse; // 是否有效 Y/N

	public Long getPostId() {
		return postId;
	}
	public void setPostId(Long postId) {
		this.postId = postId;
	}
	public String getPostCode() {
		return postCode;
	}
	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}
	public String getPostName() {
		return postName;
	}
	public void setPostName(String postName) {
		this.postName = postName;
	}
	public String getOaId() {
		return oaId;
	}
	public void setOaId(String oaId) {
		this.oaId = oaId;
	}
	public Long getDisplayNo() {
		return displayNo;
	}
	public void setDisplayNo(Long displayNo) {
		this.displayNo = displayNo;
	}
	public String getIsUse() {
		return isUse;
	}
	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}
}
