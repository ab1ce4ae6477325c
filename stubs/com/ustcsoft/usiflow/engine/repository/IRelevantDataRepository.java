// Stand-in for the usiflow workflow engine, written for this project.
package com.ustcsoft.usiflow.engine.repository;

public interface IRelevantDataRepository {
    void deleteRelevantData(long processInstId, String activityDefId, String name);
}
