/*
 * JPA entity for BAS_MESSAGE_DEADLINE, the to-do item deadline configuration. Each row holds a
 * time type, a process time, a color and a custom flag, mapped through annotations on the fields.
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
 * 待办事项期限配置
 *
 * */
@Entity
@Table(name="BAS_MESSAGE_DEADLINE")
public class BasMessageDeadline  extends BaseEntity {
    @Id
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_MESSAGE_DEADLINE")
    @TableGenerator(name = "BAS_MESSAGE_DEADLINE", allocationSize = 20)
    @Column(name="ID")

    private Long id;
    @Column(name="TIME_TYPE")
    private String timeType;
    /**
     * processTime is stored as a String, so any arithmetic on it needs parsing by the caller.
     */
    @Column(name="PROCESS_TIME")
    private String processTime;
    @Column(name="COLOR")
    private String color;
    /**
     * isCustom is a free-form String column. Nothing in this class restricts its values.
     */
    @Column(name="IS_CUSTOM")
    private String isCustom;

    public Long getId() {
        return id;
    }

    public String getTimeType() {
        return timeType;
    }

    public String getProcessTime() {
        return processTime;
    }

    public String getColor() {
        return color;
    }

    public String getIsCustom() {
        return isCustom;
    }


    public void setId(Long id) {
        this.id = id;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public void setProcessTime(String processTime) {
        this.processTime = processTime;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setIsCustom(String isCustom) {
        this.isCustom = isCustom;
    }
}
