// Stand-in for the usiflow workflow engine, written for this project.
package com.ustcsoft.usiflow.engine.repository;

public interface IProcessInstanceRepository {
    /** Replaces the instance's working copy of the definition (PROCESSDEFCONTENT; the original copy stays). */
    void updateProcessDefineProcessInst(String processDefContent, String userId, long processDefId, long processInstId);
}
