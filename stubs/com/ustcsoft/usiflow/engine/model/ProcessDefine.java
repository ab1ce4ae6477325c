// Stand-in for the usiflow workflow engine, written for this project.
package com.ustcsoft.usiflow.engine.model;

import java.util.Date;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.ustcsoft.usiflow.engine.model.elements.ProcessElement;
import com.ustcsoft.usiflow.engine.xml.ProcessDefineParser;

/** Row of WF_PROCESSDEFINE; currentState 3 = published. */
public class ProcessDefine {
    private long processDefId;
    private String processDefName;
    private String processCHName;
    private String processDefContent;
    private String versionSign;
    private String description;
    private Long limitTime;
    private int currentState;
    private Date createTime;
    private Date updateTime;
    private String creator;
    private String updator;

    public long getProcessDefId() { return processDefId; }
    public void setProcessDefId(long processDefId) { this.processDefId = processDefId; }

    public String getProcessDefName() { return processDefName; }
    public void setProcessDefName(String processDefName) { this.processDefName = processDefName; }

    public String getProcessCHName() { return processCHName; }
    public void setProcessCHName(String processCHName) { this.processCHName = processCHName; }

    public String getProcessDefContent() { return processDefContent; }
    public void setProcessDefContent(String processDefContent) { this.processDefContent = processDefContent; }

    public String getVersionSign() { return versionSign; }
    public void setVersionSign(String versionSign) { this.versionSign = versionSign; }

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }

    public Long getLimitTime() { return limitTime; }
    public void setLimitTime(Long limitTime) { this.limitTime = limitTime; }

    public int getCurrentState() { return currentState; }
    public void setCurrentState(int currentState) { this.currentState = currentState; }

    public Date getCreateTime() { return createTime; }
    public void setCreateTime(Date createTime) { this.createTime = createTime; }

    public Date getUpdateTime() { return updateTime; }
    public void setUpdateTime(Date updateTime) { this.updateTime = updateTime; }

    public String getCreator() { return creator; }
    public void setCreator(String creator) { this.creator = creator; }

    public String getUpdator() { return updator; }
    public void setUpdator(String updator) { this.updator = updator; }

    /** The parsed processDefContent, or null when there is no content. */
    @JsonIgnore
    @JSONField(serialize = false)
    public ProcessElement getProcessElement() {
        return processDefContent == null ? null : ProcessDefineParser.createProcessXml(processDefContent);
    }
}
