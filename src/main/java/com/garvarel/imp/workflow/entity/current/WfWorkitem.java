/*
 * Maps one row of WF_WORKITEM as a serializable JPA entity that gathers a work item's id, its
 * process and activity ids, its two state fields, its participants, its times and its notes and
 * options. Every method only reads or writes one field, so any rule about which values belong
 * together lives in the code that fills the entity. Three Date fields are stored as full
 * timestamps but bound from requests and written to JSON with a date-only pattern, while the limit
 * time is held as a number.
 */
package com.garvarel.imp.workflow.entity.current;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 工作流_IMP工作项实体类
 */
@Entity
@Table(name = "WF_WORKITEM")
public class WfWorkitem implements Serializable{
	
	// 	工作项ID
	@Id
	@GeneratedValue(strategy=GenerationType.TABLE,generator="WF_WORKITEM")
	@TableGenerator(name="WF_WORKITEM",allocationSize=20)
	@Column(name = "WORKITEMID")
	private Long workitemid;

	// 活动定义ID
	@Column(name = "ACTIVITYDEFID")
	private String activitydefid;

	// 工作项业务状态
	@Column(name = "BIZSTATE")
	private String bizstate;

	// 工作项状态
	@Column(name = "CURRENTSTATE")
	private Long currentstate;

	// 	工作项完成时间
	@Temporal(TemporalType.TIMESTAMP)
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JSONField(format="yyyy-MM-dd")
	@Column(name = "ENDTIME")
	private Date endtime;

    // 	工作项封存时间
	@Temporal(TemporalType.TIMESTAMP)
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JSONField(format="yyyy-MM-dd")
	@Column(name = "FINALTIME")
	private Date finaltime;

    // 	工作项过期时间
	@Column(name = "LIMITTIME")
	private Long limittime;

    // 	工作项参与者
	@Column(name = "PARTICIPANT")
	private String participant;

    // 	工作项流程实例ID
	@Column(name = "PROCESSINSTID")
	private Long processinstid;

    // 	工作项开始时间
	@Temporal(TemporalType.TIMESTAMP)
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JSONField(format="yyyy-MM-dd")
	@Column(name = "STARTTIME")
	private Date starttime;

    // 	工作项名称
	@Column(name = "WORKITEMNAME")
	private String workitemname;

    // 	工作项类型
	@Column(name = "WORKITEMTYPE")
	private String workitemtype;

    // 	工作项备注
	@Column(name = "WORKMEMORY")
	private String workmemory;

    // 	工作项活动实例ID
	@Column(name = "ACTIVITYINSTID")
	private Long activityinstid;

    // 	工作项实例的工作流名称
	@Column(name = "PROCESSDEFNAME")
	private String processdefname;

    // 	工作项处理意见附件ID
	@Column(name = "WORKMEMORY_PIC")
	private String workmemoryPic;

    // 	委托参与者
	@Column(name = "AGENT_PARTICIPANT")
	private String agentParticipant;

	/**
	 * Kept as a String column, not a boolean, so whatever values it takes are set by callers and
	 * not checked here.
	 */
	@Column(name = "ISADD")
	private String isadd;

	/**
	 * A plain Long column with no JPA relationship, so reading it loads no other row and nothing
	 * here checks that the id exists.
	 */
	@Column(name = "SOURCEWORKITEMID")
	private Long sourceworkitemid;

	@Column(name = "BACKOPTIONS")
	private String backoptions;

	/**
	 * The follow type, attitude and attitude options columns are plain Strings with no
	 * allowed-value list in this class, so a new value needs no change here but is also not
	 * rejected here.
	 */
	@Column(name = "FOLLOW_TYPE")
	private String followType;

	@Column(name = "ATTITUDE")
	private String attitude;

	@Column(name = "ATTITUDE_OPTIONS")
	private String attitudeOptions;
    
	/**
	 * Accessors hand out and keep the stored objects as they are; the Date getters return the
	 * entity's own mutable Date, so calling setTime on a returned value changes the work item
	 * without its setter being called.
	 */
	public Long getWorkitemid() {
		return workitemid;
	}

	public String getActivitydefid() {
		return activitydefid;
	}

	public String getBizstate() {
		return bizstate;
	}

	public Long getCurrentstate() {
		return currentstate;
	}

	/**
	 * The returned value carries the full stored timestamp; only the Spring binding and fastjson
	 * output declared on the field drop the time of day, so an end time of 15:30 on some day is
	 * written to JSON as that day alone.
	 */
	public Date getEndtime() {
		return endtime;
	}

	public Date getFinaltime() {
		return finaltime;
	}

	public Long getLimittime() {
		return limittime;
	}

	public String getParticipant() {
		return participant;
	}

	public Long getProcessinstid() {
		return processinstid;
	}

	public Date getStarttime() {
		return starttime;
	}

	public String getWorkitemname() {
		return workitemname;
	}

	public String getWorkitemtype() {
		return workitemtype;
	}

	public String getWorkmemory() {
		return workmemory;
	}

	public Long getActivityinstid() {
		return activityinstid;
	}

	public String getProcessdefname() {
		return processdefname;
	}

	public String getWorkmemoryPic() {
		return workmemoryPic;
	}

	public String getAgentParticipant() {
		return agentParticipant;
	}

	public String getIsadd() {
		return isadd;
	}

	public Long getSourceworkitemid() {
		return sourceworkitemid;
	}

	public String getBackoptions() {
		return backoptions;
	}

	public String getFollowType() {
		return followType;
	}

	public String getAttitude() {
		return attitude;
	}

	public String getAttitudeOptions() {
		return attitudeOptions;
	}

	public void setWorkitemid(Long workitemid) {
		this.workitemid = workitemid;
	}

	public void setActivitydefid(String activitydefid) {
		this.activitydefid = activitydefid;
	}

	public void setBizstate(String bizstate) {
		this.bizstate = bizstate;
	}

	public void setCurrentstate(Long currentstate) {
		this.currentstate = currentstate;
	}

	/**
	 * A Date parsed by Spring from a yyyy-MM-dd request value arrives here as midnight of that
	 * day, so comparing it with stored timestamps that carry a time of day can give a different
	 * order than expected.
	 */
	public void setEndtime(Date endtime) {
		this.endtime = endtime;
	}

	public void setFinaltime(Date finaltime) {
		this.finaltime = finaltime;
	}

	/**
	 * Takes a number rather than a Date and no unit is fixed by this class, so the code writing
	 * and reading it must agree on one.
	 */
	public void setLimittime(Long limittime) {
		this.limittime = limittime;
	}

	public void setParticipant(String participant) {
		this.participant = participant;
	}

	public void setProcessinstid(Long processinstid) {
		this.processinstid = processinstid;
	}

	public void setStarttime(Date starttime) {
		this.starttime = starttime;
	}

	public void setWorkitemname(String workitemname) {
		this.workitemname = workitemname;
	}

	public void setWorkitemtype(String workitemtype) {
		this.workitemtype = workitemtype;
	}

	public void setWorkmemory(String workmemory) {
		this.workmemory = workmemory;
	}

	public void setActivityinstid(Long activityinstid) {
		this.activityinstid = activityinstid;
	}

	public void setProcessdefname(String processdefname) {
		this.processdefname = processdefname;
	}

	public void setWorkmemoryPic(String workmemoryPic) {
		this.workmemoryPic = workmemoryPic;
	}

	public void setAgentParticipant(String agentParticipant) {
		this.agentParticipant = agentParticipant;
	}

	public void setIsadd(String isadd) {
		this.isadd = isadd;
	}

	public void setSourceworkitemid(Long sourceworkitemid) {
		this.sourceworkitemid = sourceworkitemid;
	}

	public void setBackoptions(String backoptions) {
		this.backoptions = backoptions;
	}

	public void setFollowType(String followType) {
		this.followType = followType;
	}

	public void setAttitude(String attitude) {
		this.attitude = attitude;
	}

	public void setAttitudeOptions(String attitudeOptions) {
		this.attitudeOptions = attitudeOptions;
	}
	
}
