// Stand-in for the usiflow workflow engine, written for this project.
package com.ustcsoft.usiflow.engine.repository;

import java.util.List;

import com.ustcsoft.usiflow.engine.model.Participant;
import com.ustcsoft.usiflow.engine.model.WorkItem;

public interface IWorkItemRepository {
    /** Null when missing; also finds rows hidden by a negated PROCESSINSTID. */
    WorkItem findWorkItem(long workItemId);

    List<WorkItem> findActivityWorkItems(long activityInstId);

    List<Participant> findWorkItemParticipants(long workItemId);

    int getUnFinishedWorkItemCount(long activityInstId);

    Integer getFinishedWorkItemCount(long activityInstId);

    int getWorkItemCount(long activityInstId);

    void insertWorkItem(WorkItem workItem);

    void insertPaericipant(Participant participant);
}
