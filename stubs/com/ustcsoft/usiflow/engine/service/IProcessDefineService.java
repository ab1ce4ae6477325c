// Stand-in for the usiflow workflow engine, written for this project.
package com.ustcsoft.usiflow.engine.service;

import java.util.Map;

import com.ustcsoft.usiflow.engine.model.ProcessDefine;

public interface IProcessDefineService {
    ProcessDefine findProcessDefine(long processDefId);

    Map<String, String> getProcessProperties(long processDefId);

    Map<String, String> getActivityProperties(long processDefId, String activityDefId);

    boolean isUniqueProcessDefine(String processDefName, String versionSign);

    void insertProcessDefine(ProcessDefine processDefine);

    void updateProcessDefine(ProcessDefine processDefine);

    void deleteProcessDefine(long processDefId);

    void publishProcessDefine(String processDefName, Long processDefId);
}
