// Stand-in for the usiflow workflow engine, written for this project.
package com.ustcsoft.usiflow.engine;

import org.springframework.context.ApplicationContext;

import com.ustcsoft.usiflow.engine.core.FlowRuntime;
import com.ustcsoft.usiflow.engine.core.FlowStore;
import com.ustcsoft.usiflow.engine.service.IActivityInstService;
import com.ustcsoft.usiflow.engine.service.IFreeFlowService;
import com.ustcsoft.usiflow.engine.service.IProcessDefineService;
import com.ustcsoft.usiflow.engine.service.IProcessInstanceService;
import com.ustcsoft.usiflow.engine.service.IWorkItemService;
import com.ustcsoft.usiflow.service.filter.IProcessFilter;

/** Entry point to the engine's services; made by ProcessEngineBuilder. */
public class ProcessEngine {
    private final ApplicationContext applicationContext;
    private final FlowStore store;
    private final FlowRuntime runtime;

    ProcessEngine(ApplicationContext applicationContext, FlowStore store, FlowRuntime runtime) {
        this.applicationContext = applicationContext;
        this.store = store;
        this.runtime = runtime;
    }

    /** Filters are shared by every engine of the context; one of each class is kept. */
    public void addFilter(IProcessFilter filter) {
        runtime.addFilter(filter);
    }

    public IProcessInstanceService getProcessInstanceService() {
        return runtime;
    }

    public IWorkItemService getWorkItemService() {
        return runtime;
    }

    public IFreeFlowService getFreeFlowService() {
        return runtime;
    }

    public IProcessDefineService getProcessDefineService() {
        return store;
    }

    public IActivityInstService getActivityInstService() {
        return store;
    }

    public ApplicationContext getApplicationContext() {
        return applicationContext;
    }
}
