// Stand-in for the usiflow workflow engine, written for this project.
package com.ustcsoft.usiflow.core.util;

import org.springframework.context.ApplicationContext;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.context.ApplicationContextAware;
import org.springframework.util.ClassUtils;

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

    /** A bean by name; a definition may also name a class that is no bean: then a new instance, wired by the context. */
    public static Object getBean(String name) {
        ApplicationContext ctx = getApplicationContext();
        if (ctx.containsBean(name) || !ClassUtils.isPresent(name, ctx.getClassLoader())) {
            return ctx.getBean(name);
        }
        try {
            return ctx.getAutowireCapableBeanFactory().createBean(ClassUtils.forName(name, ctx.getClassLoader()));
        } catch (ClassNotFoundException e) {
            throw new NoSuchBeanDefinitionException(name);
        }
    }
}
