/*
 * Maps a process instance row of wf_processinst with field access. It holds the instance's
 * definition id, title, state, progress, four timestamps and the ids of its main, parent and
 * activity instances. Several display values are not stored in the row. Hibernate fills the
 * definition's Chinese name, name, version sign and cycle, plus a business level, with correlated
 * subselects each time the entity is loaded. currentstatetext is transient and stays null unless a
 * caller sets it.
 */
package com.garvarel.imp.workflow.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Transient;

import org.hibernate.annotations.Formula;

/**
 * 流程实例表
 */
@Entity
@Table(name = "wf_processinst")
public class WfProcessinst {

	/** 流程实例ID */
	@Id
	@GeneratedValue(strategy=GenerationType.TABLE, generator="WF_PROCESSINST")
	@TableGenerator(name = "WF_PROCESSINST", allocationSize = 20)
	@Column(name = "PROCESSINSTID")
	private Long processinstid;
	
	/** WF_PROCESSDEFINE的表主键 */
	@Column(name = "PROCESSDEFID")
	private Long processdefid;

	/** 流程实例标题 */
	@Column(name = "PROCESSINSTNAME")
	private String processinstname;

	/** 创建者 */
	@Column(name = "CREATOR")
	private String creator;

	/** 当前状态 */
	@Column(name = "CURRENTSTATE")
	private int currentstate;

	/** 子流程串 */
	@Column(name = "SUBFLOW")
	private String subflow;

	/** 流程进度 */
	@Column(name = "LIMITNUM")
	private int limitnum;

	/** 创建时间 */
	@Column(name = "CREATETIME")
	private Date createtime;

	/** 开始时间 */
	@Column(name = "STARTTIME")
	private Date starttime;

	/** 结束时间 */
	@Column(name = "ENDTIME")
	private Date endtime;

	/** 归档时间 */
	@Column(name = "FINALTIME")
	private Date finaltime;

	/**主流程实例id*/
	@Column(name ="MAINPROCINSTID")
    private Long mainProcinstid;

    /**父流程实例id*/
    @Column(name ="PARENTPROCINSTID")
    private Long parentProcinstid;
    
    /**
     * The activity instance id is a bare Long column, and like the main and parent instance ids it
     * carries no relation mapping, so nothing linked is loaded or cascaded.
     */
    @Column(name ="ACTIVITYINSTID")
    private Long activityinstid;
    
    /** 流程中文名称 */
	@Formula("(select pd.PROCESSCHNAME from wf_processdefine pd where pd.PROCESSDEFID= PROCESSDEFID)")
	private String processchname;
	
	/** 流程名称 */
	@Formula("(select pd.PROCESSDEFNAME from wf_processdefine pd where pd.PROCESSDEFID= PROCESSDEFID)")
	private String processdefname;
	
	/** 版本标识 */
	@Formula("(select pd.VERSIONSIGN from wf_processdefine pd where pd.PROCESSDEFID= PROCESSDEFID)")
	private String versionsign;
	
	/** 周期 */
	@Formula("(select pd.LIMITTIME from wf_processdefine pd where pd.PROCESSDEFID= PROCESSDEFID)")
	private String istimeout;
	
	/**
	 * The level is found by joining business type to business process and matching DESIGN_NAME to
	 * this row's PROCESSINSTNAME, so it depends on the instance title rather than an id. A title
	 * with no matching design loads a null level.
	 */
	@Formula("(select type.LEVELS from stf_business_type type LEFT JOIN stf_business_process p on TYPE.RES_ID=p.BUSINESS_TYPE_ID where p.DESIGN_NAME=PROCESSINSTNAME)")
	private String level;
	
	/**
	 * Never read from or written to the table, so any state text has to be set after loading.
	 */
	@Transient
	private String currentstatetext;

	public Long getProcessinstid() {
		return processinstid;
	}

	public void setProcessinstid(Long processinstid) {
		this.processinstid = processinstid;
	}

	public String getProcessinstname() {
		return processinstname;
	}

	public void setProcessinstname(String processinstname) {
		this.processinstname = processinstname;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	/**
	 * CURRENTSTATE maps to a primitive int, so a new entity starts at 0, and a NULL in the column
	 * cannot be loaded into it.
	 */
	public int getCurrentstate() {
		return currentstate;
	}

	public void setCurrentstate(int currentstate) {
		this.currentstate = currentstate;
	}

	public String getSubflow() {
		return subflow;
	}

	public void setSubflow(String subflow) {
		this.subflow = subflow;
	}

	/**
	 * LIMITNUM is also a primitive int, which gives the same 0 default and the same trouble with
	 * NULL column values.
	 */
	public int getLimitnum() {
		return limitnum;
	}

	public void setLimitnum(int limitnum) {
		this.limitnum = limitnum;
	}

	public Date getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}

	public Date getStarttime() {
		return starttime;
	}

	public void setStarttime(Date starttime) {
		this.starttime = starttime;
	}

	public Date getEndtime() {
		return endtime;
	}

	public void setEndtime(Date endtime) {
		this.endtime = endtime;
	}

	public Date getFinaltime() {
		return finaltime;
	}

	public void setFinaltime(Date finaltime) {
		this.finaltime = finaltime;
	}

	public String getProcesschname() {
		return processchname;
	}

	/**
	 * Formula properties are read-only. This setter changes only the loaded object, and the next
	 * load runs the subselect again.
	 */
	public void setProcesschname(String processchname) {
		this.processchname = processchname;
	}

	public String getProcessdefname() {
		return processdefname;
	}

	public void setProcessdefname(String processdefname) {
		this.processdefname = processdefname;
	}

	public String getVersionsign() {
		return versionsign;
	}

	public void setVersionsign(String versionsign) {
		this.versionsign = versionsign;
	}

	/**
	 * Every PROCESSDEFID subselect correlates on this value. Changing it in memory does not
	 * refresh the name, version or cycle until the entity is loaded again.
	 */
	public Long getProcessdefid() {
		return processdefid;
	}

	public void setProcessdefid(Long processdefid) {
		this.processdefid = processdefid;
	}

	/**
	 * Returns the definition's LIMITTIME, read by subselect, as a String. An instance whose
	 * definition row is missing gets null.
	 */
	public String getIstimeout() {
		return istimeout;
	}

	public void setIstimeout(String istimeout) {
		this.istimeout = istimeout;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public Long getMainProcinstid() {
		return mainProcinstid;
	}

	public void setMainProcinstid(Long mainProcinstid) {
		this.mainProcinstid = mainProcinstid;
	}

	public Long getParentProcinstid() {
		return parentProcinstid;
	}

	public void setParentProcinstid(Long parentProcinstid) {
		this.parentProcinstid = parentProcinstid;
	}

	public Long getActivityinstid() {
		return activityinstid;
	}

	public void setActivityinstid(Long activityinstid) {
		this.activityinstid = activityinstid;
	}

	public String getCurrentstatetext() {
		return currentstatetext;
	}

	public void setCurrentstatetext(String currentstatetext) {
		this.currentstatetext = currentstatetext;
	}
}
