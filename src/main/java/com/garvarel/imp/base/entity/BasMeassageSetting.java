/*
 * Maps one row of BAS_MEASSAGE_SETTING, which links a message type to the channels used to remind
 * about it. It holds only mapped state with plain accessors and has no logic of its own.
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
 * 消息提醒设置
 * 一条设置对应一种消息类型及其提醒方式
 */
@Entity
@Table(name="BAS_MEASSAGE_SETTING")
public class BasMeassageSetting extends BaseEntity {
	/**
	 * Ids come from a JPA table generator that reserves 20 values per allocation, so keys can skip
	 * numbers and say nothing about how many rows exist.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_MEASSAGE_SETTING")
	@TableGenerator(name = "BAS_MEASSAGE_SETTING", allocationSize = 20)
	@Column(name="ID")
	private Long id;
	@Column(name="MSG_TYPE")
	private Long msgType; // 消息类型(BAS_MESSAGE_TYPE.TYPE_ID)
	/**
	 * Stored as one free-text string, and no accessor checks its format, so splitting on commas
	 * and rejecting unknown channels happen in the code that reads it.
	 */
	@Column(name="REMIND_WAY")
	private String remindWay; // 提醒方式，多个以逗号分隔，如 sms,app
	@Column(name="REMARK")
	private String remark; // 备注

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getMsgType() {
		return msgType;
	}

	public void setMsgType(Long msgType) {
		this.msgType = msgType;
	}

	public String getRemindWay() {
		return remindWay;
	}

	public void setRemindWay(String remindWay) {
		this.remindWay = remindWay;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
