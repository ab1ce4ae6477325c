/*
 * Keeps timed-task records and the live cron schedule in step. Each save, delete or enable change
 * also registers or removes the task's job with CronTaskRegistrar, under the key "BasTimedTask"
 * followed by the task id. At startup the @PostConstruct method loads stored tasks and registers
 * the enabled ones. addTimedTask and removeTimedTask build the key the same way, which lets a
 * later removal address the job an earlier add registered. Paging works through a parameter map
 * fed to a named BeetlSQL query.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.CronTask.CronTaskRegistrar;
import com.garvarel.imp.base.common.CronTask.SchedulingRunnable;
import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.BasTimedTaskDao;
import com.garvarel.imp.base.entity.BasTimedTask;
import com.garvarel.imp.gen.util.DBPropertyUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.beetl.sql.core.SQLManager;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasTimedTaskService {

	@Autowired
	private BeetlSQLHelper bSqlHelper;

	@Autowired
	private BasTimedTaskDao basTimedTaskDao;

	@Autowired
	private CronTaskRegistrar cronTaskRegistrar;

	@Autowired
	SQLManager sqlManager;

	public BasTimedTask findBasTimedTask(Long id) {
		BasTimedTask entity = basTimedTaskDao.findById(id).get();
		return entity;
	}

	public void saveBasTimedTask(BasTimedTask entity) {
		basTimedTaskDao.save(entity);
		// taskAble must be non-null, or equals throws. Any value other than "Y" unschedules the
		// task.
		if (entity.getTaskAble().equals("Y")) {
			addTimedTask(entity.getClassName(),entity.getMethodName(),entity.getTaskId(), entity.getTimingExpression());
		} else {
			removeTimedTask(entity.getTaskId());
		}
	}

	public void delBasTimedTask(Long id) {
		BasTimedTask entity = basTimedTaskDao.findById(id).get();
		entity.setIsUse("N");
		basTimedTaskDao.save(entity);
		// The schedule is dropped after the soft delete, using the same id, e.g. id 42 removes
		// "BasTimedTask42".
		removeTimedTask(id);
	}

	public void doOnceBasTimedTask(Long id, String className, String methodName, HttpServletRequest request)
			throws InterruptedException {
		// 立即执行一次任务
		SchedulingRunnable taskmaterial = new SchedulingRunnable(className,methodName, id);
		// Registers a run at the current time under "BasTimedTaskTemp" plus the id, a key distinct
		// from the recurring job's key. The calling thread then blocks for one second, and an
		// interrupt propagates as InterruptedException.
		cronTaskRegistrar.addCronTask("BasTimedTaskTemp" + id,taskmaterial, new Date());
		Thread.sleep(1000);
	}

	public void optionUseBasTimedTask(Long taskId, String option) {
		BasTimedTask entity = basTimedTaskDao.findById(taskId).get();
		entity.setTaskAble(option);
		basTimedTaskDao.save(entity);
		// option must be non-null. "Y" schedules the stored cron expression, and any other value
		// unschedules the task.
		if (option.equals("Y")) {
			addTimedTask(entity.getClassName(),entity.getMethodName(),entity.getTaskId(),
					entity.getTimingExpression());
		} else {
			removeTimedTask(taskId);
		}
	}

	/**
	 * Optional filters become map keys only when non-empty. applyDept is checked for null only,
	 * and applyPerson gets a "/" before each %.
	 */
	public PageObject PageAll(
			String search, 
			String isAbleOrNo, 
			String startDate, 
			String endDate,
			String applyPerson, 
			String applyDept, 
			int page,
			int rows, 
			String sort, 
			String order) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (!StringUtils.isEmpty(search)) {
			params.put("search", '%' + search.toUpperCase() + '%');
		}
		if (!StringUtils.isEmpty(isAbleOrNo)) {
			params.put("isAbleOrNo", isAbleOrNo);
		}
		if (!StringUtils.isEmpty(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtils.isEmpty(order)) {
			params.put("order", order);
		}
		if (!StringUtils.isEmpty(startDate)) {
			params.put("startDate", startDate);
		}
		if (!StringUtils.isEmpty(endDate)) {
			params.put("endDate", endDate);
		}
		if (!StringUtils.isEmpty(applyPerson)) {
			params.put("applyPerson",
					'%' + applyPerson.toUpperCase().replace("%", "/%") + '%');
		}
		if(applyDept != null){
			params.put("applyDept", applyDept);
		}
		return bSqlHelper.serachPage("base.BasTimedTask.select", params, PageRequest.of(page, rows));
	}

	/**
	 * Runs once after injection. The query gets an empty map, and the loop still checks taskAble
	 * so that only "Y" rows are scheduled, each with its stored cron expression. A null taskAble
	 * throws and fails bean creation.
	 */
	@PostConstruct
	public void inttExcuteTimedTask() throws InterruptedException {
		List<BasTimedTask> list = bSqlHelper.getList("base.BasTimedTask.selectByTaskAble", new HashMap<String, Object>(), BasTimedTask.class);
		for (int i = 0; i < list.size(); i++) {
			BasTimedTask task =  list.get(i);
			if(task.getTaskAble().equals("Y")){
				addTimedTask(task.getClassName(),task.getMethodName(),task.getTaskId(),task.getTimingExpression());
			}	
		}		
	}

	/**
	 * Key example: taskId 7 yields "BasTimedTask7", and removeTimedTask must build the identical
	 * string.
	 */
	public void addTimedTask(String className,String methodName, Long taskId, String timingExpression) {
		SchedulingRunnable taskmaterial = new SchedulingRunnable(className,methodName, taskId);
		cronTaskRegistrar.addCronTask("BasTimedTask" + taskId,taskmaterial, timingExpression);
	}

	public void removeTimedTask(Long taskId) {
		cronTaskRegistrar.removeCronTask("BasTimedTask" + taskId);
	}

	/**
	 * Prints a label with the current epoch milliseconds and does nothing else.
	 */
	public void testTaskDemo() {
		System.out.println("正在执行testTaskDemo---" + System.currentTimeMillis());
	}

	public void testTaskDemo2() {
		System.out.println("testTaskDemo2执行中---" + System.currentTimeMillis());
	}

	public void testTaskDemo3() {
		System.out.println("----执行testTaskDemo3中---" + System.currentTimeMillis());
	}

}
