/*
 * Each time the scheduler fires, looks up a Spring bean by name and calls one of its methods
 * through reflection, logging start, end and elapsed time. findMethod first looks for a public
 * method whose parameters fit params. Failing that, a public no-argument method of the same name
 * is called and the arguments are dropped. Every failure, including a missing bean or method, is
 * logged, so no exception leaves run.
 */
package com.garvarel.imp.base.common.CronTask;

import com.garvarel.imp.base.common.spring.SpringContextHolder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.ClassUtils;

/**
 * 定时任务：执行时按 bean 名取 spring bean，再反射调用其方法。
 * 优先调用参数个数、类型与 params 相符的方法；找不到时调用同名无参方法
 * （如 BAS_TIMED_TASK 登记的任务传入 taskId，而任务方法本身无参）。
 */
public class SchedulingRunnable implements Runnable {

	private static final Logger logger = LoggerFactory.getLogger(SchedulingRunnable.class);

	private final String beanName;
	private final String methodName;
	private final Object[] params;

	public SchedulingRunnable(String beanName, String methodName, Object... params) {
		this.beanName = beanName;
		this.methodName = methodName;
		// A null varargs array becomes empty, so findMethod can read its length.
		this.params = params == null ? new Object[0] : params;
	}

	@Override
	public void run() {
		logger.info("定时任务开始执行 - bean：{}，方法：{}，参数：{}", beanName, methodName, Arrays.toString(params));
		long startTime = System.currentTimeMillis();
		try {
			// The bean is looked up on every run, so the context only has to be ready when the
			// task fires.
			Object target = SpringContextHolder.getApplicationContext().getBean(beanName);
			Method method = findMethod(target.getClass(), params);
			Object[] args = params;
			if (method == null) {
				method = findMethod(target.getClass(), new Object[0]);
				args = new Object[0];
			}
			if (method == null) {
				throw new NoSuchMethodException(target.getClass().getName() + "." + methodName);
			}
			method.setAccessible(true);
			method.invoke(target, args);
		} catch (InvocationTargetException e) {
			// Logs the exception thrown inside the invoked method rather than its reflection
			// wrapper.
			logger.error(String.format("定时任务执行异常 - bean：%s，方法：%s", beanName, methodName), e.getTargetException());
		} catch (Exception e) {
			logger.error(String.format("定时任务执行异常 - bean：%s，方法：%s", beanName, methodName), e);
		}
		logger.info("定时任务执行结束 - bean：{}，方法：{}，耗时：{} 毫秒", beanName, methodName,
				System.currentTimeMillis() - startTime);
	}

	/**
	 * 找名称相同、参数可接收 args 的公共方法
	 */
	private Method findMethod(Class<?> cls, Object[] args) {
		for (Method method : cls.getMethods()) {
			if (!method.getName().equals(methodName) || method.getParameterCount() != args.length) {
				continue;
			}
			Class<?>[] types = method.getParameterTypes();
			boolean match = true;
			for (int i = 0; i < types.length && match; i++) {
				// A null argument fits any non-primitive parameter, so params (null) matches
				// run(String) but not run(int).
				match = args[i] == null ? !types[i].isPrimitive() : ClassUtils.isAssignableValue(types[i], args[i]);
			}
			if (match) {
				return method;
			}
		}
		return null;
	}

}
