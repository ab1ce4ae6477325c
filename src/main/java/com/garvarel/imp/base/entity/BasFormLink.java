/*
 * Maps a link row of BAS_FORM_LINK that ties a form code to a document type and a business
 * template id. The class holds values only.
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
 * 表单流程关联：个人关联的表单(按创建人)，及业务模板绑定的表单流程
 */
@Entity
@Table(name = "BAS_FORM_LINK")
public class BasFormLink extends BaseEntity {

	/**
	 * Ids come from a table generator that reserves 20 values per fetch, so gaps are normal.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_FORM_LINK")
	@TableGenerator(name = "BAS_FORM_LINK", allocationSize = 20)
	@Column(name = "ID")
	private Long id; // 主键
	@Column(name = "FORM_CODE")
	private String formCode; // 表单编码
	@Column(name = "EDOC_TYPE")
	private String edocType; // 公文类型
	/**
	 * tempId is a bare id with no mapped relation, so JPA neither loads nor cascades to the
	 * template.
	 */
	@Column(name = "TEMP_ID")
	private Long tempId; // 业务模板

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
	public String getEdocType() {
		return edocType;
	}
	public void setEdocType(String edocType) {
		this.edocType = edocType;
	}
	public Long getTempId() {
		return tempId;
	}
	public void setTempId(Long tempId) {
		this.tempId = tempId;
	}
}
