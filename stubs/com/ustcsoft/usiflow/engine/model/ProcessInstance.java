// Stand-in for the usiflow workflow engine, written for this project.
package com.ustcsoft.usiflow.engine.model;

import java.util.Date;

/** Row of WF_PROCESSINST. processInstName holds the process definition name (flow code). */
public class ProcessInstance {
    private long processInstId;
    private long processDefId;
    private String processInstName;
    private String creator;
    private int currentState;
    private Date createTime;
    private Date startTime;
    private Date endTime;
    private long parentProcInstId;
    private long mainProcInstId;

    public long getProcessInstId() { return processInstId; }
    public void setProcessInstId(long processInstId) { this.processInstId = processInstId; }

    public long getProcessDefId() { return processDefId; }
    public void setProcessDefId(long processDefId) { this.processDefId = processDefId; }

    public String getProcessInstName() { return processInstName; }
    public void setProcessInstName(String processInstName) { this.processInstName = processInstName; }

    public String getCreator() { return creator; }
    public void setCreator(String creator) { this.creator = creator; }

    public int getCurrentState() { return currentState; }
    public void setCurrentState(int currentState) { this.currentState = currentState; }

    public Date getCreateTime() { return createTime; }
    public void setCreateTime(Date createTime) { this.createTime = createTime; }

    public Date getStartTime() { return startTime; }
    public void setStartTime(Date startTime) { this.startTime = startTime; }

    public Date getEndTime() { return endTime; }
    public void setEndTime(Date endTime) { this.endTime = endTime; }

    public long getParentProcInstId() { return parentProcInstId; }
    public void setParentProcInstId(long parentProcInstId) { this.parentProcInstId = parentProcInstId; }

    public long getMainProcInstId() { return mainProcInstId; }
    public void setMainProcInstId(long mainProcInstId) { this.mainProcInstId = mainProcInstId; }
}
