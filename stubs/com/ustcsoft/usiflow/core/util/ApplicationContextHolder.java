// Stand-in for the usiflow workflow engine, written for this project.
package com.ustcsoft.usiflow.core.util;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Static access to the Spring context the engine was built with (set by ProcessEngineBuilder).
 */
public class ApplicationContextHolder implements ApplicationContextAware {

    private static volatile ApplicationContext context;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        setContext(applicationContext);
    }

    public static void setContext(ApplicationContext applicationContext) {
        context = applicationContext;
    }

    public static ApplicationContext getApplicationContext() {
        if (context == null) {
            throw new IllegalStateException("usiflow: no ApplicationContext yet, build the ProcessEngine first");
        }
        return context;
    }

    public static Object getBean(String name) {
        return getApplicationContext().getBean(name);
    }
}
