/*
 * Maps one row of FM_RECEIVE_TOTAL_API_LOG to a JPA entity carrying a log message, a log type and
 * a log time under a generated Long id. Further fields such as isUse are inherited from
 * BaseEntity.
 */
package com.garvarel.imp.business.cn.entity;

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

@Entity
@Table(name = "FM_RECEIVE_TOTAL_API_LOG")
public class FmReceiveTotalApiLog extends BaseEntity {

    @Id
    @GeneratedValue(
            strategy = GenerationType.TABLE,
            generator = "FM_RECEIVE_TOTAL_API_LOG"
    )
    @TableGenerator(
            name = "FM_RECEIVE_TOTAL_API_LOG",
            allocationSize = 20
    )

    @Column(name = "MIDDLE_LOG_ID")
    private Long     middleLogId;

    @Column(name = "LOG_MSG")
    private String logMsg;

    @Column(name = "LOG_TYPE")
    private String logType;

    /**
     * The value is stored as a timestamp, yet it is parsed from request parameters and written to
     * JSON with only year, month and day. A date-only input binds to midnight, and any time of day
     * stored in the column does not appear in JSON.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @DateTimeFormat( pattern = "yyyy-MM-dd" )
    @JSONField( format = "yyyy-MM-dd" )
    @Column(name = "LOG_TIME")
    private Date logTime;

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
