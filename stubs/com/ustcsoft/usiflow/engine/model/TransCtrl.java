// Stand-in for the usiflow workflow engine, written for this project.
package com.ustcsoft.usiflow.engine.model;

import java.util.Date;

/** Row of WF_TRANSCTRL: one move of the token from an activity to the next. */
public class TransCtrl {
    private long transCtrlId;
    private long processInstId;
    private String srcActDefId;
    private String srcActDefName;
    private String destActDefId;
    private String destActDefName;
    private Date transTime;
    private String isUse;
    private String isStartDestAct;

    public long getTransCtrlId() { return transCtrlId; }
    public void setTransCtrlId(long transCtrlId) { this.transCtrlId = transCtrlId; }

    public long getProcessInstId() { return processInstId; }
    public void setProcessInstId(long processInstId) { this.processInstId = processInstId; }

    public String getSrcActDefId() { return srcActDefId; }
    public void setSrcActDefId(String srcActDefId) { this.srcActDefId = srcActDefId; }

    public String getSrcActDefName() { return srcActDefName; }
    public void setSrcActDefName(String srcActDefName) { this.srcActDefName = srcActDefName; }

    public String getDestActDefId() { return destActDefId; }
    public void setDestActDefId(String destActDefId) { this.destActDefId = destActDefId; }

    public String getDestActDefName() { return destActDefName; }
    public void setDestActDefName(String destActDefName) { this.destActDefName = destActDefName; }

    public Date getTransTime() { return transTime; }
    public void setTransTime(Date transTime) { this.transTime = transTime; }

    public String getIsUse() { return isUse; }
    public void setIsUse(String isUse) { this.isUse = isUse; }

    public String getIsStartDestAct() { return isStartDestAct; }
    public void setIsStartDestAct(String isStartDestAct) { this.isStartDestAct = isStartDestAct; }
}
