/*
 * JPA entity for the GEN_FORM_ADVICES table, where each row holds one opinion keyed to a form
 * code, the main business record id and a work item id. Its mapping annotations sit on the fields,
 * so JPA reads and writes the fields directly, and the plain accessors below play no part in
 * loading or saving. The id comes from a table-based generator with an allocation size of 20. Each
 * trip to the generator table reserves a block of 20 ids, so ids can have gaps after a restart.
 */
package com.garvarel.imp.gen.entity;

import com.garvarel.imp.base.entity.BaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

/**
 * 表单办理意见
 */
@Entity
@Table(name = "GEN_FORM_ADVICES")
public class GenFormAdvices extends BaseEntity {

    /**
     * id
     */
    @Id
    @GeneratedValue(strategy = GenerationType.TABLE, generator="GEN_FORM_ADVICES")
    @TableGenerator(name = "GEN_FORM_ADVICES", allocationSize = 20)
    @Column(name = "ID")
    private Long id;
    /**
     * 表单编号
     */
    @Column(name = "FORM_CODE")
    private String formCode;

    /**
     * 表单主实体数据Id
     */
    @Column(name = "BUSI_MAIN_ID")
    private String busiMainId;

    /**
     * 工作项ID
     */
    @Column(name = "WORKITEMID")
    private Long workitemid;

    /**
     * 意见编码
     */
    @Column(name = "ITEM_CODE")
    private String itemCode;
    /**
     * 意见内容
     */
    @Column(name = "WORKMEMORY")
    private String workmemory;

    public Long getId() {
        return id;
    }

    public String getFormCode() {
        return formCode;
    }

    public String getBusiMainId() {
        return busiMainId;
    }

    public Long getWorkitemid() {
        return workitemid;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getWorkmemory() {
        return workmemory;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setFormCode(String formCode) {
        this.formCode = formCode;
    }

    public void setBusiMainId(String busiMainId) {
        this.busiMainId = busiMainId;
    }

    public void setWorkitemid(Long workitemid) {
        this.workitemid = workitemid;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public void setWorkmemory(String workmemory) {
        this.workmemory = workmemory;
    }
}
