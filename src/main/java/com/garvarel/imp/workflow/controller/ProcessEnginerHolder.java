/*
 * Builds the UsiFlow process engine from the Spring application context when Spring injects that
 * context. It then registers a logging filter and a transaction-control filter, in that order, and
 * hands the engine out through getInstance.
 */
package com.garvarel.imp.workflow.controller;

import com.ustcsoft.usiflow.engine.ProcessEngine;
import com.ustcsoft.usiflow.engine.ProcessEngineBuilder;
import com.ustcsoft.usiflow.service.filter.LoggerProcessFilter;
import com.ustcsoft.usiflow.service.filter.TransCtrlFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class ProcessEnginerHolder implements ApplicationContextAware,
		DisposableBean {

	private static Logger logger = LoggerFactory
			.getLogger(ProcessEnginerHolder.class);

	private ProcessEngine processEngine;

	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		processEngine = new ProcessEngineBuilder(applicationContext)
				.buildProcessEngine();
		processEngine.addFilter(new LoggerProcessFilter());
		processEngine.addFilter(new TransCtrlFilter());
		logger.info("UsiFlow 流程引擎启动成功");
	}

	/**
	 * Returns null until setApplicationContext has run.
	 */
	public ProcessEngine getInstance() {
		return processEngine;
	}

	/**
	 * No cleanup is done when the bean is destroyed; the engine is not closed here.
	 */
	public void destroy() throws Exception {
	}
}
