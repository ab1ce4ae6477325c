/*
 * JPA entity for BAS_MESSAGE_DEADLINE_CONFIG, the deadline rule configuration. It maps only an id
 * and an enable flag through field annotations, and any other shared state comes from BaseEntity.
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
 * 待办事项期限细则配置
 *
 * */
@Entity
@Table(name="BAS_MESSAGE_DEADLINE_CONFIG")
public class BasMessageDeadlineConfig   extends BaseEntity{

    /**
     * The id is drawn from a table generator that reserves 20 values per allocation.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_MESSAGE_DEADLINE_CONFIG")
    @TableGenerator(name = "BAS_MESSAGE_DEADLINE_CONFIG", allocationSize = 20)
    @Column(name="ID")

    private Long id;
    /**
     * isEnable is a String column with no default, so a new row stores null unless it is set.
     */
    @Column(name="IS_ENABLE")
    private String isEnable;

    public Long getId() {
        return id;
    }

    public String getIsEnable() {
        return isEnable;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsEnable(String isEnable) {
        this.isEnable = isEnable;
    }
}
