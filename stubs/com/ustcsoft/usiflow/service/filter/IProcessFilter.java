// Stand-in for the usiflow workflow engine, written for this project.
package com.ustcsoft.usiflow.service.filter;

/**
 * Sees every engine event. eventType: before/after-start/complete-proc, before/after-start/complete-act,
 * terminate-proc, create-proc, finish-workitem, transit. detail: the activity id, "src->dest" for transit,
 * or the work item id.
 */
public interface IProcessFilter {
    void onEvent(String eventType, long processInstId, String detail);
}
