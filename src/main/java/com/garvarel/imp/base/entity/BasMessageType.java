/*
 * Maps a row of BAS_MESSAGE_TYPE, a message category with a code, a name and a sort number; its
 * TYPE_ID is the value that BAS_MEASSAGE_SETTING.MSG_TYPE holds.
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
 * 消息类型
 */
@Entity
@Table(name="BAS_MESSAGE_TYPE")
public class BasMessageType extends BaseEntity {
	/**
	 * Table-generated id reserved in blocks of 20, so type ids can have gaps and carry no order.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_MESSAGE_TYPE")
	@TableGenerator(name = "BAS_MESSAGE_TYPE", allocationSize = 20)
	@Column(name="TYPE_ID")
	private Long typeId;
	/**
	 * A text code next to the numeric id; nothing here enforces that codes are unique, so lookups
	 * by code may find several rows.
	 */
	@Column(name="TYPE_CODE")
	private String typeCode; // 类型编码
	@Column(name="TYPE_NAME")
	private String typeName; // 类型名称
	/**
	 * Nullable ordering key; sorting code has to place null entries itself.
	 */
	@Column(name="DISPLAY_NO")
	private Long displayNo; // 排序号

	public Long getTypeId() {
		return typeId;
	}

	public void setTypeId(Long typeId) {
		this.typeId = typeId;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public Long getDisplayNo() {
		return displayNo;
	}

	public void setDisplayNo(Long displayNo) {
		this.displayNo = displayNo;
	}
}
