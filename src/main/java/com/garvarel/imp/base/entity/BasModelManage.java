/*
 * JPA entity for BAS_MODEL_MANAGE, the model management rows. Each row describes one model entry:
 * its code, name and type, a parent reference in modelPid, data type details (type, length,
 * decimal places, category), a dictionary code, an expression, two table/column reference pairs, a
 * remark and an order number. Annotations sit on the fields, so the provider uses field access,
 * and the accessors serve only application code.
 */
package com.garvarel.imp.base.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

/**
 * description: 模型管理实体
 */

@Entity
@Table(name = "BAS_MODEL_MANAGE")
public class BasModelManage extends BaseEntity{

    /**
     * MODEL_ID is filled by a table generator reserving 20 ids per round trip, so ids rise in
     * blocks.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.TABLE,generator = "BAS_MODEL_MANAGE")
    @TableGenerator(name = "BAS_MODEL_MANAGE",allocationSize = 20)
    @Column(name = "MODEL_ID")
    private Long modelId;

    /**
     * modelPid is a plain Long column, not a JPA relationship. Loading an entry does not fetch the
     * row it points to, and nothing enforces that the value exists.
     */
    @Column(name = "MODEL_PID")
    private Long modelPid;

    @Column(name = "MODEL_CODE")
    private String modelCode;

    @Column(name = "MODEL_NAME")
    private String modelName;

    @Column(name = "MODEL_TYPE")
    private String modelType;

    /**
     * primaryKey is an ordinary String column here, not the entity id. The entity's identity is
     * modelId alone.
     */
    @Column(name = "PRIMARY_KEY")
    private String primaryKey;

    @Column(name = "DATA_TYPE")
    private String dataType;

    /**
     * dataLength and decPlace are nullable Integers, so they are null, not zero, when the column
     * is empty.
     */
    @Column(name = "DATA_LENGTH")
    private Integer dataLength;

    @Column(name = "DEC_PLACE")
    private Integer decPlace;

    @Column(name = "DATA_CAT")
    private String dataCat;

    @Column(name = "DD_CODE")
    private String ddCode;

    @Column(name = "EXPRESS")
    private String express;

    /**
     * The four r* fields form two independent table/column pairs. Each pair is stored as plain
     * strings with no check that they name a real table or column.
     */
    @Column(name = "R_TABLE1")
    private String rTable1;

    @Column(name = "R_COLUMN1")
    private String rColumn1;

    @Column(name = "R_TABLE2")
    private String rTable2;

    @Column(name = "R_COLUMN2")
    private String rColumn2;

    @Column(name = "REMARK")
    private String remark;

    /**
     * orderNum is a Long here, while BasMessageCollapse uses an Integer for its order column.
     */
    @Column(name = "ORDER_NUM")
    private Long orderNum;

    public Long getModelId() {
        return modelId;
    }

    public Long getModelPid() {
        return modelPid;
    }

    public String getModelCode() {
        return modelCode;
    }

    public String getModelName() {
        return modelName;
    }

    public String getModelType() {
        return modelType;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public String getDataType() {
        return dataType;
    }

    public Integer getDataLength() {
        return dataLength;
    }

    public Integer getDecPlace() {
        return decPlace;
    }

    public String getDataCat() {
        return dataCat;
    }

    public String getDdCode() {
        return ddCode;
    }

    public String getExpress() {
        return express;
    }

    /**
     * JavaBeans introspection leaves a name unchanged when its first two letters are upper case.
     * It therefore reports this property as "RTable1", not "rTable1", and the same holds for the
     * other r* accessors.
     */
    public String getRTable1() {
        return rTable1;
    }

    public String getRColumn1() {
        return rColumn1;
    }

    public String getRTable2() {
        return rTable2;
    }

    public String getRColumn2() {
        return rColumn2;
    }

    public String getRemark() {
        return remark;
    }

    public Long getOrderNum() {
        return orderNum;
    }


    public void setModelId(Long modelId) {
        this.modelId = modelId;
    }

    public void setModelPid(Long modelPid) {
        this.modelPid = modelPid;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setDataLength(Integer dataLength) {
        this.dataLength = dataLength;
    }

    public void setDecPlace(Integer decPlace) {
        this.decPlace = decPlace;
    }

    public void setDataCat(String dataCat) {
        this.dataCat = dataCat;
    }

    public void setDdCode(String ddCode) {
        this.ddCode = ddCode;
    }

    public void setExpress(String express) {
        this.express = express;
    }

    /**
     * Setting any r* value does not touch its partner field. Callers keep each table/column pair
     * consistent themselves.
     */
    public void setRTable1(String rTable1) {
        this.rTable1 = rTable1;
    }

    public void setRColumn1(String rColumn1) {
        this.rColumn1 = rColumn1;
    }

    public void setRTable2(String rTable2) {
        this.rTable2 = rTable2;
    }

    public void setRColumn2(String rColumn2) {
        this.rColumn2 = rColumn2;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setOrderNum(Long orderNum) {
        this.orderNum = orderNum;
    }
}
