// Stand-in for the usiflow workflow engine, written for this project.
package com.ustcsoft.usiflow.engine.service;

import java.util.List;

import com.ustcsoft.usiflow.engine.model.Participant;
import com.ustcsoft.usiflow.engine.model.WorkItem;

public interface IWorkItemService {
    /** Finishes the item and, when its activity completes, moves the process on. bizState "tansfer" only closes the item. */
    void finishWorkItem(long workItemId, String userId, String workMemory, String bizState, String backoptions);

    List<WorkItem> findUnFinishedWorkItemByProcessInstId(long processInstId);

    /** The persons who finished work items of that activity in the instance. */
    List<Participant> queryActivityExecutors(long processInstId, String activityDefId);

    List<WorkItem> queryPersonFinishedWorkItems(String personId);
}
