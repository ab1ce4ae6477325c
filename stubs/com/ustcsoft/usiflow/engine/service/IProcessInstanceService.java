// Stand-in for the usiflow workflow engine, written for this project.
package com.ustcsoft.usiflow.engine.service;

import com.ustcsoft.usiflow.engine.model.ProcessInstance;

/** Process instances: state 2 created, 10 running, 12 completed, 7 terminated. */
public interface IProcessInstanceService {
    ProcessInstance createProcess(String processDefName, String creator);

    void startProcess(long processInstId);

    ProcessInstance createAndStartProcess(String processDefName, String creator);

    /** Null when there is no such instance. */
    ProcessInstance findProcessById(long processInstId);

    void terminateProcess(long processInstId);
}
