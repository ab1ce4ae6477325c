package com.garvarel.imp;

import com.garvarel.imp.base.common.spring.SpringContextHolder;
import com.ustcsoft.usiflow.core.util.ApplicationContextHolder;

import org.springframework.context.ApplicationContext;
import org.springframework.test.context.TestContext;
import org.springframework.test.context.support.AbstractTestExecutionListener;

/**
 * Test classes with properties of their own get an application context of their own, and each context, when built,
 * points the JVM-wide static holders (SpringContextHolder, the engine's ApplicationContextHolder) at itself. Each test
 * gets them pointed back at its own context, so it never reaches another context's beans, settings or connection pool
 * (where a step would run outside the request's transaction). Registered in META-INF/spring.factories.
 */
public class ContextHoldersListener extends AbstractTestExecutionListener {

    @Override
    public void prepareTestInstance(TestContext testContext) {
        ApplicationContext context = testContext.getApplicationContext();
        context.getBean(SpringContextHolder.class).setApplicationContext(context);
        ApplicationContextHolder.setContext(context);
    }
}
