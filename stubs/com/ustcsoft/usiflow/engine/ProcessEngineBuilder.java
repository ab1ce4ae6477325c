// Stand-in for the usiflow workflow engine, written for this project.
package com.ustcsoft.usiflow.engine;

import java.util.function.Supplier;

import javax.sql.DataSource;

import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

import com.ustcsoft.usiflow.core.util.ApplicationContextHolder;
import com.ustcsoft.usiflow.engine.core.FlowRuntime;
import com.ustcsoft.usiflow.engine.core.FlowStore;

/**
 * Builds the engine over the context's DataSource: creates the WF_* tables once per JVM
 * (/com/ustcsoft/usiflow/usiflow-schema.sql) and registers the engine singletons "usiflowStore"
 * (repositories, relevant data, definitions, activity instances) and "usiflowRuntime" (instances, work
 * items, free flow) in the context, unless they are already there. Building again reuses them.
 */
public class ProcessEngineBuilder {
    private static boolean schemaReady;
    private final ApplicationContext applicationContext;

    public ProcessEngineBuilder(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    public ProcessEngine buildProcessEngine() {
        synchronized (ProcessEngineBuilder.class) {
            ApplicationContextHolder.setContext(applicationContext);
            DataSource ds = applicationContext.getBean(DataSource.class);
            if (!schemaReady) {
                new ResourceDatabasePopulator(new ClassPathResource("/com/ustcsoft/usiflow/usiflow-schema.sql")).execute(ds);
                schemaReady = true;
            }
            ConfigurableListableBeanFactory bf = (ConfigurableListableBeanFactory) applicationContext.getAutowireCapableBeanFactory();
            FlowStore store = singleton(bf, "usiflowStore", FlowStore.class, () -> new FlowStore(new JdbcTemplate(ds)));
            FlowRuntime runtime = singleton(bf, "usiflowRuntime", FlowRuntime.class, () -> new FlowRuntime(applicationContext, store));
            return new ProcessEngine(applicationContext, store, runtime);
        }
    }

    private static <T> T singleton(ConfigurableListableBeanFactory bf, String name, Class<T> type, Supplier<T> create) {
        if (bf.getBeanNamesForType(type).length > 0) {
            return bf.getBean(type);
        }
        T bean = create.get();
        bf.registerSingleton(name, bean);
        return bean;
    }
}
