/*
 * Records the outcome of one run of a scheduled job as text, against the job's key. A job gathers
 * one row for each logged run.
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
 * 定时任务日志，执行时间取 CREATE_TIME
 */
@Entity
@Table(name = "BAS_TIMED_TASK_LOG")
public class BasTimedTaskLog extends BaseEntity {

	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_TIMED_TASK_LOG")
	@TableGenerator(name = "BAS_TIMED_TASK_LOG", allocationSize = 20)
	@Column(name = "TASK_LOG_ID")
	private Long taskLogId;
	/**
	 * A plain Long reference with no declared relationship, so JPA does not remove these rows when
	 * a task is deleted.
	 */
	@Column(name = "TASK_ID")
	private Long taskId; // 定时任务(BAS_TIMED_TASK.TASK_ID)
	@Column(name = "LOG_CONTENT")
	private String logContent; // 执行情况

	public Long getTaskLogId() {
		return taskLogId;
	}

	public void setTaskLogId(Long taskLogId) {
		this.taskLogId = taskLogId;
	}

	public Long getTaskId() {
		return taskId;
	}

	public void setTaskId(Long taskId) {
		this.taskId = taskId;
	}

	public String getLogContent() {
		return logContent;
	}

	public void setLogContent(String logContent) {
		this.logContent = logContent;
	}
}
