/*
 * JPA mapping of one interface log record in BAS_INTERFACE_OPTLOG: who called which interface and
 * controller, from which IP, when, with what result and what detail. The mapping annotations sit
 * on the getters, so JPA uses property access and reads and writes every column through the getter
 * and setter pairs rather than the fields. BasInterfaceOptlogDao stores and reads these records.
 */
package com.garvarel.imp.base.entity;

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
 * <p>Title:BasInterfaceOptlog</p>
 * <p>Description:接口日志</p>
 */
@Entity
@Table(name = "BAS_INTERFACE_OPTLOG")
public class BasInterfaceOptlog implements Serializable {

    // Fields

    private Long logId;

    /**
     * 操作名称
     */
    private String operateName;

    /**
     * 操作时间
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private Date operateTime;

    /**
     * 操作账号
     */
    private String operateAccount;

    /**
     * 操作ip
     */
    private String operateIp;

    /**
     * 操作控制器
     */
    private String operateMethod;

    /**
     * 操作结果
     */
    private String operateResult;

    /**
     * 操作详情
     */
    private String operateDetail;

    /**
     * 操作接口
     */
    private String operateInterface;

    // Constructors

    /**
     * default constructor
     */
    public BasInterfaceOptlog() {
    }


    @Id
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_SYS_OPTLOG")
    @TableGenerator(name = "BAS_SYS_OPTLOG", allocationSize = 20)
    @Column(name = "LOG_ID", unique = false, nullable = false, precision = 10, scale = 0, length = 22)
    public Long getLogId() {
        return logId;
    }

    public void setLogId(Long logId) {
        this.logId = logId;
    }

    /**
     * The length values here feed schema generation only. The database column decides what is
     * accepted, so longer text may fail on insert.
     */
    @Column(name = "OPERATE_NAME", unique = false, nullable = true, insertable = true, updatable = true, length = 100)
    public String getOperateName() {
        return operateName;
    }

    public void setOperateName(String operateName) {
        this.operateName = operateName;
    }

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "OPERATE_TIME", unique = false, nullable = true, insertable = true, updatable = true, length = 7)
    public Date getOperateTime() {
        return operateTime;
    }

    /**
     * Callers set the time themselves, because nothing here fills it in on save.
     */
    public void setOperateTime(Date operateTime) {
        this.operateTime = operateTime;
    }

    @Column(name = "OPERATE_ACCOUNT", unique = false, nullable = true, insertable = true, updatable = true, length = 100)
    public String getOperateAccount() {
        return operateAccount;
    }

    public void setOperateAccount(String operateAccount) {
        this.operateAccount = operateAccount;
    }

    @Column(name = "OPERATE_IP", unique = false, nullable = true, insertable = true, updatable = true, length = 30)
    public String getOperateIp() {
        return operateIp;
    }

    public void setOperateIp(String operateIp) {
        this.operateIp = operateIp;
    }

    @Column(name = "OPERATE_METHOD", unique = false, nullable = true, insertable = true, updatable = true, length = 100)
    public String getOperateMethod() {
        return operateMethod;
    }

    public void setOperateMethod(String operateMethod) {
        this.operateMethod = operateMethod;
    }

    /**
     * Declared one character wide, so only a one-character value fits in this column.
     */
    @Column(name = "OPERATE_RESULT", unique = false, nullable = true, insertable = true, updatable = true, length = 1)
    public String getOperateResult() {
        return operateResult;
    }

    public void setOperateResult(String operateResult) {
        this.operateResult = operateResult;
    }

    /**
     * The detail and interface columns are declared 4000 wide, and text beyond that is not cut
     * here.
     */
    @Column(name = "OPERATE_DETAIL", unique = false, nullable = true, insertable = true, updatable = true, length = 4000)
    public String getOperateDetail() {
        return operateDetail;
    }

    public void setOperateDetail(String operateDetail) {
        this.operateDetail = operateDetail;
    }

    @Column(name = "OPERATE_INTERFACE", unique = false, nullable = true, insertable = true, updatable = true, length = 4000)
    public String getOperateInterface() {
        return operateInterface;
    }

    public void setOperateInterface(String operateInterface) {
        this.operateInterface = operateInterface;
    }
}
