/*
 * JPA mapping of BAS_FLOW_ACT_PRINT_DETAIL rows. Each row names one process step by code and
 * internal id, gives the label to print for it, and is tied to a parent row through a plain
 * numeric key.
 */
package com.garvarel.imp.base.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

@Entity
@Table(name="BAS_FLOW_ACT_PRINT_DETAIL")
public class BasFlowActPrintDetail extends BaseEntity {
    /**
     * Table-generated id handed out in blocks of 20 from the BAS_FLOW_ACT_PRINT_DETAIL generator,
     * so gaps between ids are normal.
     */
    @Id
    @GeneratedValue(strategy= GenerationType.TABLE,generator = "BAS_FLOW_ACT_PRINT_DETAIL")
    @TableGenerator(name = "BAS_FLOW_ACT_PRINT_DETAIL", allocationSize = 20)
    @Column(name = "DETAIL_ID")
    private Long detailId;

    /**
     * 主表主键
     */
    @Column(name = "MAIN_ID")
    private Long mainId;

    /**
     * 环节编码
     */
    @Column(name = "ACT_CODE")
    private String actCode;

    /**
     * 环节内码
     */
    @Column(name = "ACT_ID")
    private String actId;

    /**
     * 显示名称
     */
    @Column(name = "ITEM_NAME")
    private String itemName;

    public Long getDetailId() {
        return detailId;
    }

    public Long getMainId() {
        return mainId;
    }

    public String getActCode() {
        return actCode;
    }

    public String getActId() {
        return actId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setDetailId(Long detailId) {
        this.detailId = detailId;
    }

    /**
     * Only a numeric key is stored and no JPA association is mapped. The parent is never loaded or
     * cascaded from here, so callers must keep this key in step with the parent row.
     */
    public void setMainId(Long mainId) {
        this.mainId = mainId;
    }

    public void setActCode(String actCode) {
        this.actCode = actCode;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}
