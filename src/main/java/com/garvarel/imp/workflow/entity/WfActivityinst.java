/*
 * JPA entity for the wf_activityinst table that records one activity instance of a workflow
 * process. It holds the instance's name, type, definition id, owning process instance, state, time
 * limit and lifecycle timestamps. The mapping annotations sit on the fields, so JPA accesses state
 * through them directly and the accessors simply pass values through. The process instance and the
 * activity definition are kept as raw ids rather than associations.
 */
package com.garvarel.imp.workflow.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

/**
 * 活动实例化信息
 *
 */
@Entity
@Table(name = "wf_activityinst")
public class WfActivityinst implements Serializable {
    /**
     * 活动实例标识
     */
    @Id
    @GeneratedValue(strategy = GenerationType.TABLE, generator="wf_activityinst")
    @TableGenerator(name="wf_activityinst", allocationSize=20)
    @Column(name = "ACTIVITYINSTID")
    private Long activityinstid;

    /**
     * 活动实例名称
     */
    @Column(name = "ACTIVITYINSTNAME")
    private String activityinstname;

    /**
     * 活动实例描述
     */
    @Column(name = "DESCRIPTION")
    private String description;

    /**
     * 活动类型
     */
    @Column(name = "ACTIVITYTYPE")
    private String activitytype;

    /**
     * 指向活动定义标识
     */
    @Column(name = "ACTIVITYDEFID")
    private String activitydefid;

    /**
     * 指向流程实例标识
     */
    @Column(name = "PROCESSINSTID")
    private Long processinstid;

    /**
     * 活动实例状态
     */
    @Column(name = "CURRENTSTATE")
    private Long currentstate;

    /**
     * 办理时限
     */
    @Column(name = "LIMITTIME")
    private Long limittime;

    /**
     * 创建时间
     */
    @Column(name = "CREATETIME")
    private Date createtime;

    /**
     * 启动时间
     */
    @Column(name = "STARTTIME")
    private Date starttime;

    /**
     * 结束时间
     */
    @Column(name = "ENDTIME")
    private Date endtime;

    /**
     * 终止时间
     */
    @Column(name = "FINALTIME")
    private Date finaltime;

    /**
     * 活动实例化标识
     */
    public Long getActivityinstid() {
        // Null on a new object until persist, when the wf_activityinst table generator supplies
        // it; ids are reserved in blocks of 20.
        return activityinstid;
    }

    public void setActivityinstid(Long activityinstid) {
        this.activityinstid = activityinstid;
    }

    /**
     * 活动实例化名称
     */
    public String getActivityinstname() {
        return activityinstname;
    }

    public void setActivityinstname(String activityinstname) {
        this.activityinstname = activityinstname;
    }

    /**
     * 活动实例表描述
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 活动类型
     */
    public String getActivitytype() {
        return activitytype;
    }

    public void setActivitytype(String activitytype) {
        this.activitytype = activitytype;
    }

    /**
     * 指向活动的定义表识
     */
    public String getActivitydefid() {
        // Stored as a String, unlike the Long process instance id, so the definition is referenced
        // by a text key.
        return activitydefid;
    }

    public void setActivitydefid(String activitydefid) {
        this.activitydefid = activitydefid;
    }

    /**
     * 指向流程实例的ID
     */
    public Long getProcessinstid() {
        // A plain Long column, so reading an activity never loads its process instance; looking up
        // by instance needs a separate query.
        return processinstid;
    }

    public void setProcessinstid(Long processinstid) {
        this.processinstid = processinstid;
    }

    /**
     * 活动实例状态
     */
    public Long getCurrentstate() {
        // A numeric state code; this class sets no default and does not define which values are
        // valid.
        return currentstate;
    }

    public void setCurrentstate(Long currentstate) {
        this.currentstate = currentstate;
    }

    /**
     * 办理时限
     */
    public Long getLimittime() {
        return limittime;
    }

    public void setLimittime(Long limittime) {
        this.limittime = limittime;
    }

    /**
     * 创建时间
     */
    public Date getCreatetime() {
        // Returns the stored Date object itself, so changing it alters this entity's state; the
        // other Date getters behave the same way.
        return createtime;
    }

    public void setCreatetime(Date createtime) {
        this.createtime = createtime;
    }

    /**
     * 启动时间
     */
    public Date getStarttime() {
        return starttime;
    }

    public void setStarttime(Date starttime) {
        this.starttime = starttime;
    }

    public Date getEndtime() {
        return endtime;
    }

    /**
     * Accepts null, and nothing here requires the end time to follow the start time.
     */
    public void setEndtime(Date endtime) {
        this.endtime = endtime;
    }

    public Date getFinaltime() {
        return finaltime;
    }

    /**
     * The termination time is a separate column from endtime, and the two are set independently.
     */
    public void setFinaltime(Date finaltime) {
        this.finaltime = finaltime;
    }

}
