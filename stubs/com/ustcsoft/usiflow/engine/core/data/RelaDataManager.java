// Stand-in for the usiflow workflow engine, written for this project.
package com.ustcsoft.usiflow.engine.core.data;

import java.util.List;
import java.util.Map;

/** Relevant data of an instance (WF_RELEVANT_DATA); a null activityDefId means process level. */
public interface RelaDataManager {
    String EXPRESS_CONDITION = "transitionExpressCondition";
    String NEXT_FREE_ACTS = "nextFreeActs";

    /** Variables for the transition conditions leaving that activity (or, at process level, any activity). */
    void setExpressConditions(long processInstId, String activityDefId, Map<String, Object> conditions);

    /** The activities the next finish of that activity routes to, whatever the transitions say. */
    void setNextFreeActs(long processInstId, String activityDefId, List<String> actDefIds);
}
