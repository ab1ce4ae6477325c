/*
 * Maps one row of the PUB_ADVICE_FEEDBACK table to a JPA entity, and carries formats for Spring
 * request binding and fastjson output. The mapping annotations sit on the getters, and because @Id
 * is also on a getter JPA reads and writes through these accessors. The format annotations on the
 * fields only affect binding and JSON. Ids come from a table generator, and one display-only
 * property is kept outside the mapping.
 */
package com.garvarel.imp.pub.entity;

import com.alibaba.fastjson.annotation.JSONField;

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
import javax.persistence.Transient;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * No constructor is declared, so JPA builds rows through the implicit public no-arg constructor.
 */
@Entity
@Table(name = "PUB_ADVICE_FEEDBACK")
public class PubAdviceFeedback implements Serializable {
    private Long adviceFeedbackId;// 	ADVICE_FEEDBACK_ID	NUMBER(10)	N		合理化建议反馈表
    /**
     * Binding reads text that has only a year and a month, so the date falls on the first day of
     * that month at midnight; JSON output prints only those two parts and hides any day or time.
     */
    @DateTimeFormat(pattern = "yyyy-MM")
    @JSONField(format = "yyyy-MM")
    private Date adviceMonth;//	ADVICE_MONTH	DATE					建议 月份
    private String adviceTitle;//ADVICE_TITLE	VARCHAR2(64)					建议 主题
    /**
     * The date fields below share the pattern yyyy-MM-dd: a bound value carries midnight, and JSON
     * drops the time even though the TIMESTAMP column stores one.
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JSONField(format = "yyyy-MM-dd")
    private Date adviceDate;//ADVICE_DATE	DATE					建议 日期
    private Long orgId;//ORG_ID	NUMBER(10)					组织ID  (提出人所在单位)
    private Long deptId;// DEPT_ID	NUMBER(10)					部门ID (提出人所在部门)
    private Long adviceMan;//ADVICE_MAN	NUMBER(10)					建议人(提出人)
    private String adviceContact;//ADVICE_CONTACT	VARCHAR2(32)					建议 联系方式
    private String adviceContent;//ADVICE_CONTENT	VARCHAR2(4000)					建议 意见
    private String isResolve;// 	IS_RESOLVE	VARCHAR2(1)					是否 解决
    private String resolveContent;//	RESOLVE_CONTENT	VARCHAR2(4000)					解决 内容
    private String remark;//	REMARK	VARCHAR2(1024)					备注
    private String isUse;//	IS_USE	VARCHAR2(1)					是否 启用
    private Long createAccount;//	CREATE_ACCOUNT	NUMBER(10)					创建 账号
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JSONField(format = "yyyy-MM-dd")
    private Date createTime;//	CREATE_TIME	DATE					创建 时间
    private Long modifyAccount;//	MODIFY_ACCOUNT	NUMBER(10)					修改 账号
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JSONField(format = "yyyy-MM-dd")
    private Date modifyTime;//	MODIFY_TIME	DATE					修改 时间
    private Long processinstid;//PROCESSINSTID	NUMBER(10)					PROCESSINSTID
    private Long workflowStatus;//WORKFLOW_STATUS	NUMBER(10)					工作流状态
    /**
     * Holds display text for adviceMan; it has no column, so a load never fills it.
     */
    private String adviceMan_TEXT_;
    /**
     * The TABLE strategy draws ids from a generator table that the provider manages and reserves
     * them 20 at a time, so saved ids can skip values and need not follow insertion order across
     * instances.
     */
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "PUB_ADVICE_FEEDBACK")
    @TableGenerator(name = "PUB_ADVICE_FEEDBACK", allocationSize = 20)
    @Id
    @Column(name = "ADVICE_FEEDBACK_ID", nullable = false, precision = 10, scale = 0, length = 22)
    public Long getAdviceFeedbackId() {
        return adviceFeedbackId;
    }

    /**
     * Spring Data's save treats a non-null id as an existing row and merges instead of persisting,
     * so leave this unset for new feedback.
     */
    public void setAdviceFeedbackId(Long adviceFeedbackId) {
        this.adviceFeedbackId = adviceFeedbackId;
    }

    /**
     * Stored as a full timestamp although only year and month are formatted, so a query for one
     * month must compare a range unless every writer stores first-of-month midnight.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "ADVICE_MONTH", nullable = true, length = 7)
    public Date getAdviceMonth() {
        return adviceMonth;
    }

    public void setAdviceMonth(Date adviceMonth) {
        this.adviceMonth = adviceMonth;
    }

    @Column(name = "ADVICE_TITLE", nullable = true, length = 64)
    public String getAdviceTitle() {
        return adviceTitle;
    }

    public void setAdviceTitle(String adviceTitle) {
        this.adviceTitle = adviceTitle;
    }

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "ADVICE_DATE", nullable = true, length = 7)
    public Date getAdviceDate() {
        return adviceDate;
    }

    public void setAdviceDate(Date adviceDate) {
        this.adviceDate = adviceDate;
    }

    @Column(name = "ORG_ID", nullable = true, precision = 10, scale = 0, length = 22)
    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    @Column(name = "DEPT_ID", nullable = true, precision = 10, scale = 0, length = 22)
    public Long getDeptId() {
        return deptId;
    }

    public void setDeptId(Long deptId) {
        this.deptId = deptId;
    }

    @Column(name = "ADVICE_MAN", nullable = true, precision = 10, scale = 0, length = 22)
    public Long getAdviceMan() {
        return adviceMan;
    }

    public void setAdviceMan(Long adviceMan) {
        this.adviceMan = adviceMan;
    }

    @Column(name = "ADVICE_CONTACT", nullable = true, length = 32)
    public String getAdviceContact() {
        return adviceContact;
    }

    public void setAdviceContact(String adviceContact) {
        this.adviceContact = adviceContact;
    }

    /**
     * Length 4000 only sizes generated DDL; nothing in Java shortens longer text before it reaches
     * the database.
     */
    @Column(name = "ADVICE_CONTENT", nullable = true, length = 4000)
    public String getAdviceContent() {
        return adviceContent;
    }

    public void setAdviceContent(String adviceContent) {
        this.adviceContent = adviceContent;
    }

    /**
     * A one-character flag stored as text; no enum or converter limits which characters are saved.
     */
    @Column(name = "IS_RESOLVE", nullable = true, length = 1)
    public String getIsResolve() {
        return isResolve;
    }

    public void setIsResolve(String isResolve) {
        this.isResolve = isResolve;
    }

    @Column(name = "RESOLVE_CONTENT", nullable = true, length = 4000)
    public String getResolveContent() {
        return resolveContent;
    }

    public void setResolveContent(String resolveContent) {
        this.resolveContent = resolveContent;
    }

    @Column(name = "REMARK", nullable = true, length = 1024)
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * A nullable column, unlike PubArea's isUse; an equality filter on any value never matches a
     * row left null.
     */
    @Column(name = "IS_USE", nullable = true, length = 1)
    public String getIsUse() {
        return isUse;
    }

    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }

    /**
     * The creator and modifier accounts and times get no automatic value, since no lifecycle
     * callback or auditing annotation appears here, so the saving code must set all four.
     */
    @Column(name = "CREATE_ACCOUNT", nullable = true, precision = 10, scale = 0, length = 22)
    public Long getCreateAccount() {
        return createAccount;
    }

    public void setCreateAccount(Long createAccount) {
        this.createAccount = createAccount;
    }

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "CREATE_TIME", nullable = true, length = 7)
    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    @Column(name = "MODIFY_ACCOUNT", nullable = true, precision = 10, scale = 0, length = 22)
    public Long getModifyAccount() {
        return modifyAccount;
    }

    public void setModifyAccount(Long modifyAccount) {
        this.modifyAccount = modifyAccount;
    }

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "MODIFY_TIME", nullable = true, length = 7)
    public Date getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }

    @Column(name = "PROCESSINSTID", nullable = true, precision = 10, scale = 0, length = 22)
    public Long getProcessinstid() {
        return processinstid;
    }

    public void setProcessinstid(Long processinstid) {
        this.processinstid = processinstid;
    }

    @Column(name = "WORKFLOW_STATUS", nullable = true, precision = 10, scale = 0, length = 22)
    public Long getWorkflowStatus() {
        return workflowStatus;
    }

    public void setWorkflowStatus(Long workflowStatus) {
        this.workflowStatus = workflowStatus;
    }

    @Transient
    public String getAdviceMan_TEXT_() {
        return adviceMan_TEXT_;
    }

    public void setAdviceMan_TEXT_(String adviceMan_TEXT_) {
        this.adviceMan_TEXT_ = adviceMan_TEXT_;
    }
}
