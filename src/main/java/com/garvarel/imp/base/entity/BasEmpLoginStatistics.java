/*
 * Maps rows of the BAS_EMP_LOGIN_STATISTICS table, each holding a statistics day, a login count, a
 * not-login count and a free-text login info column. Because @Id sits on a field, JPA reads and
 * writes the fields directly, and the plain accessors serve callers.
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 
 * @Description: 登录统计实体
 */
@Entity
@Table(name = "BAS_EMP_LOGIN_STATISTICS")
public class BasEmpLoginStatistics extends BaseEntity{
	/**
	 * Ids come from a table-based generator that reserves 20 values per allocation, so ids can
	 * skip numbers when reserved values go unused instead of forming a dense sequence.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_EMP_LOGIN_STATISTICS")
	@TableGenerator(name = "BAS_EMP_LOGIN_STATISTICS", allocationSize = 20)
	@Column(name = "statistics_id")
	private Long statisticsId;
	
	/**
	 * The column keeps full timestamp precision, but Spring binding and fastjson output use
	 * yyyy-MM-dd. Any time of day set in code is therefore persisted but dropped when the value is
	 * rendered.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@DateTimeFormat(pattern="yyyy-MM-dd")
	@JSONField(format="yyyy-MM-dd")
	@Column(name = "statistics_day")
	private Date statisticsDay;
	@Column(name = "login_num")
	private Integer loginNum;
	@Column(name = "not_login_num")
	private Integer notLoginNum;
	@Column(name = "login_info")
	private String loginInfo;
	
	public Long getStatisticsId() {
		return statisticsId;
	}
	public Date getStatisticsDay() {
		return statisticsDay;
	}
	public Integer getLoginNum() {
		return loginNum;
	}
	public Integer getNotLoginNum() {
		return notLoginNum;
	}
	public String getLoginInfo() {
		return loginInfo;
	}

	public void setStatisticsId(Long statisticsId) {
		this.statisticsId = statisticsId;
	}

	public void setStatisticsDay(Date statisticsDay) {
		this.statisticsDay = statisticsDay;
	}
	
	public void setLoginNum(Integer loginNum) {
		this.loginNum = loginNum;
	}
	public void setNotLoginNum(Integer notLoginNum) {
		this.notLoginNum = notLoginNum;
	}
	public void setLoginInfo(String loginInfo) {
		this.loginInfo = loginInfo;
	}

}
