/*
 * Maps one row of BAS_QUERY_SETTINGD, with data-permission, participant and type columns, to a JPA
 * entity using field access. Every field except dataPermText is persisted, and dataPermText exists
 * only in memory. The row refers to other records only through String id columns such as
 * PARTICIPANT_ID and TYPE_ID, with no mapped association.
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

@Entity
@Table(name = "BAS_QUERY_SETTINGD")
public class BasQuerySettingd extends BaseEntity {

	/**
	 * This uses the same table-generator scheme as the other entities: twenty ids are reserved per
	 * allocation, so gaps in ID are normal.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_QUERY_SETTINGD")
	@TableGenerator(name = "BAS_QUERY_SETTINGD", allocationSize = 20)
	@Column(name = "ID")
	private Long id;

	@Column(name = "DATA_PERM")
	private String dataPerm;

	/**
	 * This field is never read from or written to the database. It is null on each freshly loaded
	 * row until calling code sets it, and changes to it are not saved.
	 */
	@Transient
	private String dataPermText;

	@Column(name = "REMARK")
	private String remark;

	@Column(name = "PARTICIPANT_NAME")
	private String participantName;

	@Column(name = "PARTICIPANT_ID")
	private String participantId;

	@Column(name = "PARTICIPANT_TYPE")
	private String   	participantType;

	@Column(name = "TYPE_ID")
	private String       typeId;

	public Long getId() {
		return id;
	}

	public String getDataPerm() {
		return dataPerm;
	}

	public String getDataPermText() {
		return dataPermText;
	}

	public String getRemark() {
		return remark;
	}

	public String getParticipantName() {
		return participantName;
	}

	public String getParticipantId() {
		return participantId;
	}

	public String getParticipantType() {
		return participantType;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setDataPerm(String dataPerm) {
		this.dataPerm = dataPerm;
	}

	public void setDataPermText(String dataPermText) {
		this.dataPermText = dataPermText;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setParticipantName(String participantName) {
		this.participantName = participantName;
	}

	public void setParticipantId(String participantId) {
		this.participantId = participantId;
	}

	public void setParticipantType(String participantType) {
		this.participantType = participantType;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}
}
