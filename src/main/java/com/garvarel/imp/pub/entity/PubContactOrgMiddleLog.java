/*
 * JPA entity for one log row in PUB_CONTACT_ORG_MIDDLE_LOG with a message, a type and a time,
 * keyed by middleLogId. It matches PubContactOrgAccountMiddleLog field for field except for the id
 * name and its generator, and it gets the in-use flag from BaseEntity.
 */
package com.garvarel.imp.pub.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.garvarel.imp.base.entity.BaseEntity;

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
 * 机构关联组件日志表<br>
 */
@Entity
@Table(name = "PUB_CONTACT_ORG_MIDDLE_LOG")
public class PubContactOrgMiddleLog extends BaseEntity {

    /**
     * The primary key column is MIDDLE_LOG_ID, not ID; ids come from the
     * PUB_CONTACT_ORG_MIDDLE_LOG generator 20 at a time.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "PUB_CONTACT_ORG_MIDDLE_LOG")
    @TableGenerator(name = "PUB_CONTACT_ORG_MIDDLE_LOG", allocationSize = 20)
    @Column(name = "MIDDLE_LOG_ID")
    private Long middleLogId;          //机构关联日志ID

    @Column(name = "LOG_MSG")
    private String logMsg;              //日志内容

    @Column(name = "LOG_TYPE")
    private String logType;             //日志类型

    /**
     * The value is a timestamp in the database, but form binding and fastjson both use yyyy-MM-dd,
     * so only the date survives those paths.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JSONField(format = "yyyy-MM-dd")
    @Column(name = "LOG_TIME")
    private Date logTime;               //日志时间


    public Long getMiddleLogId() {
        return middleLogId;
    }

    public String getLogMsg() {
        return logMsg;
    }

    public String getLogType() {
        return logType;
    }

    public Date getLogTime() {
        return logTime;
    }

    public void setMiddleLogId(Long middleLogId) {
        this.middleLogId = middleLogId;
    }

    public void setLogMsg(String logMsg) {
        this.logMsg = logMsg;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public void setLogTime(Date logTime) {
        this.logTime = logTime;
    }
}
