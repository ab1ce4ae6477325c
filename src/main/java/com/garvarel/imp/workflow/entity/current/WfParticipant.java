/*
 * Maps one row of WF_PARTICIPANT as a serializable JPA entity, pairing a work item id with a
 * participant type and two participant strings; the class holds no logic, and its getters and
 * setters pass values through unchanged.
 */
package com.garvarel.imp.workflow.entity.current;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

/**
 * 工作流_IMP参与者实体类
 */
@Entity
@Table(name = "WF_PARTICIPANT")
public class WfParticipant implements Serializable{
	
	/**
	 * The key is drawn from a table generator reserving 20 ids at a time, so ids are unique but
	 * may have gaps.
	 */
	@Id
	@GeneratedValue(strategy=GenerationType.TABLE,generator="WF_PARTICIPANT")
	@TableGenerator(name="WF_PARTICIPANT",allocationSize=20)
	@Column(name = "PARTICID")
	private Long particid;

	/**
	 * A plain Long column with no JPA relationship, so nothing loads or checks a matching work
	 * item row.
	 */
	@Column(name = "WORKITEMID")
	private Long workitemid;

	@Column(name = "PARTICTYPE")
	private String partictype;

	@Column(name = "PARTICIPANT")
	private String participant;

	@Column(name = "PARTICIPANT2")
	private String participant2;
	
	public Long getParticid() {
		return particid;
	}

	public Long getWorkitemid() {
		return workitemid;
	}

	public String getPartictype() {
		return partictype;
	}

	public String getParticipant() {
		return participant;
	}

	public String getParticipant2() {
		return participant2;
	}

	public void setParticid(Long particid) {
		this.particid = particid;
	}

	public void setWorkitemid(Long workitemid) {
		this.workitemid = workitemid;
	}

	public void setPartictype(String partictype) {
		this.partictype = partictype;
	}

	public void setParticipant(String participant) {
		this.participant = participant;
	}

	public void setParticipant2(String participant2) {
		this.participant2 = participant2;
	}
	
}
