// Stand-in for the usiflow workflow engine, written for this project.
package com.ustcsoft.usiflow.engine.model;

import java.util.Date;

/** Row of WF_ACTIVITYINST; currentState is text ("10", "7", "12"). */
public class ActivityInst {
    private long activityInstId;
    private String activityInstName;
    private String activityType;
    private String activityDefId;
    private long processInstId;
    private String currentState;
    private Date createTime;
    private Date startTime;
    private Date endTime;

    public long getActivityInstId() { return activityInstId; }
    public void setActivityInstId(long activityInstId) { this.activityInstId = activityInstId; }

    public String getActivityInstName() { return activityInstName; }
    public void setActivityInstName(String activityInstName) { this.activityInstName = activityInstName; }

    public String getActivityType() { return activityType; }
    public void setActivityType(String activityType) { this.activityType = activityType; }

    public String getActivityDefId() { return activityDefId; }
    public void setActivityDefId(String activityDefId) { this.activityDefId = activityDefId; }

    public long getProcessInstId() { return processInstId; }
    public void setProcessInstId(long processInstId) { this.processInstId = processInstId; }

    public String getCurrentState() { return currentState; }
    public void setCurrentState(String currentState) { this.currentState = currentState; }

    public Date getCreateTime() { return createTime; }
    public void setCreateTime(Date createTime) { this.createTime = createTime; }

    public Date getStartTime() { return startTime; }
    public void setStartTime(Date startTime) { this.startTime = startTime; }

    public Date getEndTime() { return endTime; }
    public void setEndTime(Date endTime) { this.endTime = endTime; }
}
