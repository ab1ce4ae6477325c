/*
 * Maps the WF_PROCESSDEFINE_PROCESSINST relation table as a serializable JPA entity. Each row is a
 * copy of a process definition's name, content, version, state and cycle, tied to one process
 * instance id. Because @Id sits on a getter, JPA uses property access, so every column is read and
 * written through the annotated getters and their matching setters. The annotations on the fields
 * are seen only by Spring binding and fastjson. The instance id is the primary key, so each
 * process instance has at most one row here.
 */
package com.garvarel.imp.workflow.entity;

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

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 流程定义实例关系表类
 */
@Entity
@Table(name = "WF_PROCESSDEFINE_PROCESSINST")
public class WfProcessdefineProcessinst implements Serializable{

	/** 流程实例id */
	private Long processinstid;

	/** 流程定义id */
	private Long processdefid;

	/** 流程定义名 */
	private String processdefname;

	/** 流程中文 */
	private String processchname;

	/** 流程说明 */
	private String description;

	/** 当前状态 */
	private Long currentstate;

	/** 版本标志 */
	private String versionsign;

	/** 周期 */
	private Long limittime;

	/** 流程定义内容 */
	private String processdefcontent;

	/** 原始流程内容 */
	private String oriprocessdefcontent;

	/** 创建时间 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JSONField(format = "yyyy-MM-dd")
	private Date createtime;

	/** 创建人 */
	private String creator;

	/** 更新时间 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JSONField(format = "yyyy-MM-dd")
	private Date updatetime;

	/** 更新人 */
	private String updator;

	/**
	 * The process instance id is the key, it is declared non-nullable, and a table generator
	 * supplies it in blocks of 20.
	 */
	@Id
	@GeneratedValue(strategy=GenerationType.TABLE, generator="WF_PROCESSDEFINE_PROCESSINST")
	@TableGenerator(name = "WF_PROCESSDEFINE_PROCESSINST", allocationSize = 20)
	@Column(name ="PROCESSINSTID", unique=false, nullable=false, insertable=true, updatable=true, precision=10, scale=0, length=22)
	public Long getProcessinstid(){
		return processinstid;
	}

	/**
	 * Property access needs this setter because JPA calls it when loading a row, so renaming
	 * either accessor breaks the mapping of the key.
	 */
	public void setProcessinstid(Long processinstid){
		this.processinstid = processinstid;
	}

	/**
	 * Numeric columns declare precision 10 and scale 0, so the schema takes whole numbers of up to
	 * ten digits.
	 */
	@Column(name ="PROCESSDEFID", unique=false, nullable=true, insertable=true, updatable=true, precision=10, scale=0, length=22)
	public Long getProcessdefid(){
		return processdefid;
	}

	public void setProcessdefid(Long processdefid){
		this.processdefid = processdefid;
	}

	@Column(name ="PROCESSDEFNAME", unique=false, nullable=true, insertable=true, updatable=true, length=255)
	public String getProcessdefname(){
		return processdefname;
	}

	public void setProcessdefname(String processdefname){
		this.processdefname = processdefname;
	}

	@Column(name ="PROCESSCHNAME", unique=false, nullable=true, insertable=true, updatable=true, length=255)
	public String getProcesschname(){
		return processchname;
	}

	public void setProcesschname(String processchname){
		this.processchname = processchname;
	}

	@Column(name ="DESCRIPTION", unique=false, nullable=true, insertable=true, updatable=true, length=255)
	public String getDescription(){
		return description;
	}

	public void setDescription(String description){
		this.description = description;
	}

	/**
	 * The current state is a Long here, while WfProcessinst maps a column of the same name as a
	 * primitive int.
	 */
	@Column(name ="CURRENTSTATE", unique=false, nullable=true, insertable=true, updatable=true, precision=10, scale=0, length=22)
	public Long getCurrentstate(){
		return currentstate;
	}

	public void setCurrentstate(Long currentstate){
		this.currentstate = currentstate;
	}

	/**
	 * The version sign is free text of up to 255 characters, and nothing in this class checks its
	 * format.
	 */
	@Column(name ="VERSIONSIGN", unique=false, nullable=true, insertable=true, updatable=true, length=255)
	public String getVersionsign(){
		return versionsign;
	}

	public void setVersionsign(String versionsign){
		this.versionsign = versionsign;
	}

	@Column(name ="LIMITTIME", unique=false, nullable=true, insertable=true, updatable=true, precision=10, scale=0, length=22)
	public Long getLimittime(){
		return limittime;
	}

	public void setLimittime(Long limittime){
		this.limittime = limittime;
	}

	/**
	 * Definition content and original content are each declared with length 4000, the largest
	 * columns here. Text longer than that does not fit the declared column size.
	 */
	@Column(name ="PROCESSDEFCONTENT", unique=false, nullable=true, insertable=true, updatable=true, length=4000)
	public String getProcessdefcontent(){
		return processdefcontent;
	}

	public void setProcessdefcontent(String processdefcontent){
		this.processdefcontent = processdefcontent;
	}

	@Column(name ="ORIPROCESSDEFCONTENT", unique=false, nullable=true, insertable=true, updatable=true, length=4000)
	public String getOriprocessdefcontent(){
		return oriprocessdefcontent;
	}

	public void setOriprocessdefcontent(String oriprocessdefcontent){
		this.oriprocessdefcontent = oriprocessdefcontent;
	}

	/**
	 * The column stores a timestamp, but the field-level formats make JSON and bound form values
	 * date-only, yyyy-MM-dd.
	 */
	@Temporal( TemporalType.TIMESTAMP)
	@Column(name ="CREATETIME", unique=false, nullable=true, insertable=true, updatable=true, length=7)
	public Date getCreatetime(){
		return createtime;
	}

	public void setCreatetime(Date createtime){
		this.createtime = createtime;
	}

	/**
	 * The creator and updator are stored as String names, not as the Long account ids that the
	 * BaseEntity subclasses use.
	 */
	@Column(name ="CREATOR", unique=false, nullable=true, insertable=true, updatable=true, length=255)
	public String getCreator(){
		return creator;
	}

	public void setCreator(String creator){
		this.creator = creator;
	}

	@Temporal( TemporalType.TIMESTAMP)
	@Column(name ="UPDATETIME", unique=false, nullable=true, insertable=true, updatable=true, length=7)
	public Date getUpdatetime(){
		return updatetime;
	}

	public void setUpdatetime(Date updatetime){
		this.updatetime = updatetime;
	}

	@Column(name ="UPDATOR", unique=false, nullable=true, insertable=true, updatable=true, length=255)
	public String getUpdator(){
		return updator;
	}

	public void setUpdator(String updator){
		this.updator = updator;
	}
}
