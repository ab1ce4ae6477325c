/*
 * JPA entity for BAS_OP_RECORD, an operation record. Each row stores the business form code and
 * business id it refers to, free-text content, an operation type and the creating user's id.
 * Mapping is by field annotations, and any further shared state comes from BaseEntity.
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
@Table(name = "BAS_OP_RECORD")
public class BasOpRecord extends BaseEntity {

	/**
	 * RECORD_ID comes from a table generator that reserves 20 ids per allocation.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_OP_RECORD")
	@TableGenerator(name = "BAS_OP_RECORD", allocationSize = 20)
	@Column(name = "RECORD_ID")
	private Long recordId;
	
	@Column(name = "BUSI_FORM_CODE")
	private String busiFormCode;
	
	/**
	 * busiId is only meaningful together with busiFormCode. The pair identifies the business row,
	 * and the id alone could repeat across forms.
	 */
	@Column(name = "BUSI_ID")
	private Long busiId;
	
	@Column(name = "CONTENT")
	private String content;
	
	@Column(name = "OP_TYPE")
	private String opType;
	
	/**
	 * The column is spelled CREATER and the field matches it. Renaming either without the other
	 * breaks the mapping to the existing column.
	 */
	@Column(name = "CREATER")
	private Long creater;

	public Long getRecordId() {
		return recordId;
	}

	public String getBusiFormCode() {
		return busiFormCode;
	}

	public Long getBusiId() {
		return busiId;
	}

	public String getContent() {
		return content;
	}

	public String getOpType() {
		return opType;
	}

	public Long getCreater() {
		return creater;
	}

	public void setRecordId(Long recordId) {
		this.recordId = recordId;
	}

	public void setBusiFormCode(String busiFormCode) {
		this.busiFormCode = busiFormCode;
	}

	public void setBusiId(Long busiId) {
		this.busiId = busiId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setOpType(String opType) {
		this.opType = opType;
	}

	public void setCreater(Long creater) {
		this.creater = creater;
	}
	
	
	
}
