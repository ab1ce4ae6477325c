/*
 * Maps one authorisation for fuzzy search of personnel records to a row of BAS_EMPRECORD_QUERY.
 * scope holds the authorised accounts as a prefixed, comma-separated string, status switches the
 * rule on or off, and two timestamps are kept beside it. scope_TEXT_ carries display names and is
 * never persisted.
 */
package com.garvarel.imp.base.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Transient;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 人员档案模糊查询授权：scope 为授权人员(user:账号id,逗号分隔)，status 为 Y 时生效
 */
@Entity
@Table(name = "BAS_EMPRECORD_QUERY")
public class BasEmprecordQuery extends BaseEntity {

	/**
	 * Ids come from a table generator that reserves 20 values per fetch.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_EMPRECORD_QUERY")
	@TableGenerator(name = "BAS_EMPRECORD_QUERY", allocationSize = 20)
	@Column(name = "EMPRECORD_QUERY_ID")
	private Long emprecordQueryId; // 主键
	/**
	 * scope is stored as one string such as user:12,user:15 in a 4000-character column, so that
	 * width caps how many accounts one rule can name. Nothing here parses the string.
	 */
	@Column(name = "SCOPE", length = 4000)
	private String scope; // 授权人员 user:账号id,...
	@Column(name = "STATUS")
	private String status; // 状态 Y启用 N停用
	/**
	 * Both dates bind and serialise with second precision through the same pattern. They are plain
	 * values, and this class does not tie them to changes of status.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "START_DATE")
	private Date startDate; // 启用时间
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "END_DATE")
	private Date endDate; // 停用时间
	@Transient
	private String scope_TEXT_; // 授权人员名称

	public Long getEmprecordQueryId() {
		return emprecordQueryId;
	}
	public void setEmprecordQueryId(Long emprecordQueryId) {
		this.emprecordQueryId = emprecordQueryId;
	}
	public String getScope() {
		return scope;
	}
	public void setScope(String scope) {
		this.scope = scope;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public Date getStartDate() {
		return startDate;
	}
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
	public Date getEndDate() {
		return endDate;
	}
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
	public String getScope_TEXT_() {
		return scope_TEXT_;
	}
	public void setScope_TEXT_(String scope_TEXT_) {
		this.scope_TEXT_ = scope_TEXT_;
	}
}
