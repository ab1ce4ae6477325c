// Stand-in for the usiflow workflow engine, written for this project.
package com.ustcsoft.usiflow.engine.core;

import com.ustcsoft.usiflow.core.util.ApplicationContextHolder;
import com.ustcsoft.usiflow.engine.core.data.RelaDataManager;

public class RelaDataManagerBuilder {
    /** The engine's relevant-data store, registered in the context by ProcessEngineBuilder. */
    public static RelaDataManager buildRelaDataManager() {
        return ApplicationContextHolder.getApplicationContext().getBean(RelaDataManager.class);
    }
}
