/*
 * Defines the JPA entity for one asset source row in PUB_ASSETS_SOURCE. It holds a name, a code, a
 * business type, a status, a manual-entry flag, audit fields and a sort order. The mapping
 * annotations sit on the fields, so JPA reads and writes the fields directly, and the getters and
 * setters serve only application code. The audit accessors implement members declared on
 * BaseEntity, so shared code typed against BaseEntity can stamp creator, modifier and times on
 * this entity.
 */
package com.garvarel.imp.pub.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.garvarel.imp.base.common.spring.entity.Code;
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
 * desc:资产来源
 */
@Entity
@Table(name = "PUB_ASSETS_SOURCE")
public class PubAssetsSource extends BaseEntity {
    /** 主键 */
    @Id
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "PUB_ASSETS_SOURCE")
    @TableGenerator(name = "PUB_ASSETS_SOURCE", allocationSize = 20)
    @Column(name = "SOURCE_ID")
    private Long sourceId;
    /** 资产来源名称 */
    @Column(name = "SOURCE_NAME")
    private String sourceName;
    /** 资产来源编码*/
    @Code(prefix ="",serialLength = 2)
    @Column(name = "SOURCE_CODE")
    private String sourceCode;
    /** 业务类型 */
    @Column(name = "BIZ_TYPE")
    private String bizType;
    /** 状态 */
    @Column(name = "STATUS")
    private String status;
    /**手工录入 */
    @Column(name = "IS_HANDWORK")
    private String isHandwork;
    /** 创建人ID */
    @Column(name = "CREATE_ACCOUNT")
    private Long createAccount;
    /** 创建时间 */
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JSONField(format="yyyy-MM-dd")
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "CREATE_TIME")
    private Date createTime;
    /** 修改人ID */
    @Column(name = "MODIFY_ACCOUNT")
    private Long modifyAccount;
    /** 修改时间 */
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JSONField(format="yyyy-MM-dd")
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "MODIFY_TIME")
    private Date modifyTime;
    /** 是否删除标识 Y=正常，N-删除*/
    @Column(name = "IS_USE")
    private String isUse;
    /** 排序 */
    @Column(name = "ORDER_NUM")
    private Long orderNum;

    /**
     * Null until the entity is persisted. The table generator named PUB_ASSETS_SOURCE then assigns
     * the id, reserving blocks of 20 values at a time, so ids from different application instances
     * may interleave or leave gaps.
     */
    public Long getSourceId() {
        return this.sourceId;
    }

    public String getSourceName() {
        return this.sourceName;
    }

    public String getSourceCode() {
        return sourceCode;
    }
    
    public String getBizType() {
        return this.bizType;
    }
    
    public String getStatus() {
        return this.status;
    }
    public String getIsHandwork() {
        return this.isHandwork;
    }

    /**
     * Overrides the BaseEntity accessor, so code written against BaseEntity fills and reads this
     * entity's CREATE_ACCOUNT column.
     */
    @Override
    public Long getCreateAccount() {
        return this.createAccount;
    }

    /**
     * The column is a full TIMESTAMP, but fastjson writes this value as yyyy-MM-dd and Spring
     * binds request text with the same pattern, so the time of day is lost in both directions.
     */
    @Override
    public Date getCreateTime() { return this.createTime; }

    @Override
    public Long getModifyAccount() {
        return this.modifyAccount;
    }

    @Override
    public Date getModifyTime() { return this.modifyTime; }

    /**
     * Holds the Y/N soft-delete flag through the BaseEntity contract, so shared delete and query
     * code can flip or filter it without knowing this class.
     */
    @Override
    public String getIsUse() {
        return this.isUse;
    }

    public Long getOrderNum() {
        return this.orderNum;
    }

    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    public void setBizType(String bizType) {this.bizType = bizType;}

    public void setStatus(String status) {
        this.status = status;
    }
    public void setIsHandwork(String isHandwork) {
        this.isHandwork = isHandwork;
    }

    @Override
    public void setCreateAccount(Long createAccount) {
        this.createAccount = createAccount;
    }

    @Override
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    @Override
    public void setModifyAccount(Long modifyAccount) {
        this.modifyAccount = modifyAccount;
    }

    @Override
    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }

    /**
     * A logical delete goes through this setter and keeps the row in the table.
     */
    @Override
    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }

    public void setOrderNum(Long orderNum) {
        this.orderNum = orderNum;
    }

}
