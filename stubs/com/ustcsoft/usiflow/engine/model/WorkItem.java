// Stand-in for the usiflow workflow engine, written for this project.
package com.ustcsoft.usiflow.engine.model;

import java.util.Date;

/** Row of WF_WORKITEM; currentState 10 = to do, 12 = done, 7 = terminated. */
public class WorkItem {
    private long workItemId;
    private String workItemName;
    private String workItemType;
    private int currentState;
    private String participant;
    private long limitTime;
    private String activityDefId;
    private long activityInstId;
    private long processInstId;
    private Date startTime;
    private Date endTime;
    private Date finalTime;
    private String processDefName;
    private String bizState;
    private String isAdd;
    private long sourceworkItemId;
    private String backoptions;
    private String workMemory;
    private String seq;

    public long getWorkItemId() { return workItemId; }
    public void setWorkItemId(long workItemId) { this.workItemId = workItemId; }

    public String getWorkItemName() { return workItemName; }
    public void setWorkItemName(String workItemName) { this.workItemName = workItemName; }

    public String getWorkItemType() { return workItemType; }
    public void setWorkItemType(String workItemType) { this.workItemType = workItemType; }

    public int getCurrentState() { return currentState; }
    public void setCurrentState(int currentState) { this.currentState = currentState; }

    public String getParticipant() { return participant; }
    public void setParticipant(String participant) { this.participant = participant; }

    public long getLimitTime() { return limitTime; }
    public void setLimitTime(long limitTime) { this.limitTime = limitTime; }

    public String getActivityDefId() { return activityDefId; }
    public void setActivityDefId(String activityDefId) { this.activityDefId = activityDefId; }

    public long getActivityInstId() { return activityInstId; }
    public void setActivityInstId(long activityInstId) { this.activityInstId = activityInstId; }

    public long getProcessInstId() { return processInstId; }
    public void setProcessInstId(long processInstId) { this.processInstId = processInstId; }

    public Date getStartTime() { return startTime; }
    public void setStartTime(Date startTime) { this.startTime = startTime; }

    public Date getEndTime() { return endTime; }
    public void setEndTime(Date endTime) { this.endTime = endTime; }

    public Date getFinalTime() { return finalTime; }
    public void setFinalTime(Date finalTime) { this.finalTime = finalTime; }

    public String getProcessDefName() { return processDefName; }
    public void setProcessDefName(String processDefName) { this.processDefName = processDefName; }

    public String getBizState() { return bizState; }
    public void setBizState(String bizState) { this.bizState = bizState; }

    public String getIsAdd() { return isAdd; }
    public void setIsAdd(String isAdd) { this.isAdd = isAdd; }

    public long getSourceworkItemId() { return sourceworkItemId; }
    public void setSourceworkItemId(long sourceworkItemId) { this.sourceworkItemId = sourceworkItemId; }

    public String getBackoptions() { return backoptions; }
    public void setBackoptions(String backoptions) { this.backoptions = backoptions; }

    public String getWorkMemory() { return workMemory; }
    public void setWorkMemory(String workMemory) { this.workMemory = workMemory; }

    public String getSeq() { return seq; }
    public void setSeq(String seq) { this.seq = seq; }
}
