/*
 * Keeps at most one scheduled task per key on the taskScheduler bean, and stores each
 * ScheduledFuture so the task can be cancelled later. Adding under an existing key cancels the old
 * task first. The methods are synchronized, so that remove-then-put pair cannot interleave with
 * another call. When the container shuts down, destroy cancels every stored task without
 * interrupting a run in progress.
 */
package com.garvarel.imp.base.common.CronTask;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.scheduling.TaskScheduler;
import org.springframework.scheduling.support.CronTrigger;
import org.springframework.stereotype.Component;

/**
 * 定时任务注册器：在 taskScheduler 上登记/取消任务。
 * 每个任务按 key 保存其 ScheduledFuture；同一 key 再次登记时先取消旧任务，容器关闭时全部取消。
 */
@Component
public class CronTaskRegistrar implements DisposableBean {

	private final Map<String, ScheduledFuture<?>> scheduledTasks = new ConcurrentHashMap<>();

	@Autowired
	@Qualifier("taskScheduler")
	private TaskScheduler taskScheduler;

	/**
	 * 按 cron 表达式周期执行；表达式不合法时抛出 IllegalArgumentException
	 */
	public synchronized void addCronTask(String key, Runnable task, String cronExpression) {
		// The expression is parsed before the old task is removed, so an invalid expression throws
		// while the task already under key keeps running.
		CronTrigger trigger = new CronTrigger(cronExpression);
		removeCronTask(key);
		scheduledTasks.put(key, taskScheduler.schedule(task, trigger));
	}

	/**
	 * 在指定时间执行一次（时间已过则立即执行）
	 */
	public synchronized void addCronTask(String key, Runnable task, Date startTime) {
		removeCronTask(key);
		scheduledTasks.put(key, taskScheduler.schedule(task, startTime));
	}

	/**
	 * 取消并移除任务，正在执行的任务不中断
	 */
	public synchronized void removeCronTask(String key) {
		ScheduledFuture<?> future = scheduledTasks.remove(key);
		if (future != null) {
			future.cancel(false);
		}
	}

	@Override
	public synchronized void destroy() {
		for (ScheduledFuture<?> future : scheduledTasks.values()) {
			future.cancel(false);
		}
		scheduledTasks.clear();
	}

}
