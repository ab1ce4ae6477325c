// Stand-in for the usiflow workflow engine, written for this project.
package com.ustcsoft.usiflow.engine.repository;

import com.ustcsoft.usiflow.engine.model.ProcessDefine;

public interface IProcessDefineRepository {
    /** The published (state 3) definition; EmptyResultDataAccessException when there is none. */
    ProcessDefine findPublishProcessDefine(String processDefName);
}
