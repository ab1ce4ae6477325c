/*
 * Holds the settings for one scheduled job: which Spring bean and method to call, on what cron
 * schedule, and whether the job is enabled. The bean and method are stored as plain names. They
 * are therefore checked only when something resolves them, not when the row is saved.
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
 * 定时任务设置
 * className 是 spring bean 名(如 demoTask)，methodName 是其方法名，timingExpression 是 cron 表达式。
 */
@Entity
@Table(name = "BAS_TIMED_TASK")
public class BasTimedTask extends BaseEntity {

	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_TIMED_TASK")
	@TableGenerator(name = "BAS_TIMED_TASK", allocationSize = 20)
	@Column(name = "TASK_ID")
	private Long taskId;
	@Column(name = "TASK_NAME")
	private String taskName; // 任务名称
	@Column(name = "CLASS_NAME")
	private String className; // spring bean 名
	@Column(name = "METHOD_NAME")
	private String methodName; // 方法名
	/**
	 * Stored as free text. The mapping does not check that it is a valid cron expression.
	 */
	@Column(name = "TIMING_EXPRESSION")
	private String timingExpression; // cron 表达式
	/**
	 * A string flag rather than a boolean. The mapping does not prevent values other than Y and N.
	 */
	@Column(name = "TASK_ABLE")
	private String taskAble; // 是否启动 Y/N

	public Long getTaskId() {
		return taskId;
	}

	public void setTaskId(Long taskId) {
		this.taskId = taskId;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getTimingExpression() {
		return timingExpression;
	}

	public void setTimingExpression(String timingExpression) {
		this.timingExpression = timingExpression;
	}

	public String getTaskAble() {
		return taskAble;
	}

	public void setTaskAble(String taskAble) {
		this.taskAble = taskAble;
	}
}
