/*
 * Maps one row of REPORT_BASE_DS, a data source of a chart report: a name, a query template, a use
 * flag and audit fields, tied to its report by reportId. Like ReportBase, it implements
 * Serializable instead of extending BaseEntity and fills in no audit values itself. Its links to
 * the report and to the charts that use it are plain ids with no JPA relations, so deleting a
 * report or a data source does not cascade. Ids come from a table generator in blocks of 20.
 */
package com.garvarel.imp.report.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 图表报表的数据源：一段查询sql，图表(REPORT_BASE_CHART.DS_ID)从中取数。
 */
@Entity
@Table(name = "REPORT_BASE_DS")
public class ReportBaseDs implements Serializable {

	/** 主键 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "REPORT_BASE_DS")
	@TableGenerator(name = "REPORT_BASE_DS", allocationSize = 20)
	@Column(name = "ID")
	private Long id;

	/** 所属报表(REPORT_BASE.ID) */
	@Column(name = "REPORT_ID")
	private Long reportId;

	/** 数据源名称 */
	@Column(name = "DS_NAME")
	private String dsName;

	/** 查询sql，FreeMarker 模板 */
	@Lob
	@Column(name = "SQL_SCRIPT")
	private String sqlScript;

	/** 是否有效 Y/N */
	@Column(name = "IS_USE")
	private String isUse;

	/** 创建人 */
	@Column(name = "CREATE_BY")
	private Long createBy;

	/** 创建时间 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JSONField(format = "yyyy-MM-dd")
	@Column(name = "CREATE_TIME")
	private Date createTime;

	/** 修改人 */
	@Column(name = "MODIFY_ACCOUNT")
	private Long modifyAccount;

	/** 修改时间 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JSONField(format = "yyyy-MM-dd")
	@Column(name = "MODIFY_TIME")
	private Date modifyTime;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getReportId() {
		return reportId;
	}

	public void setReportId(Long reportId) {
		this.reportId = reportId;
	}

	public String getDsName() {
		return dsName;
	}

	public void setDsName(String dsName) {
		this.dsName = dsName;
	}

	/**
	 * The sql is kept in a large text column exactly as given; nothing here renders or checks the
	 * template before it is saved.
	 */
	public String getSqlScript() {
		return sqlScript;
	}

	public void setSqlScript(String sqlScript) {
		this.sqlScript = sqlScript;
	}

	/**
	 * Charts refer to a data source only by id, so setting this flag alone does not detach the
	 * charts that point at it.
	 */
	public String getIsUse() {
		return isUse;
	}

	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}

	public Long getCreateBy() {
		return createBy;
	}

	public void setCreateBy(Long createBy) {
		this.createBy = createBy;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Long getModifyAccount() {
		return modifyAccount;
	}

	public void setModifyAccount(Long modifyAccount) {
		this.modifyAccount = modifyAccount;
	}

	public Date getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(Date modifyTime) {
		this.modifyTime = modifyTime;
	}

}
