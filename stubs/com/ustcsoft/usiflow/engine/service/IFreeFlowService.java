// Stand-in for the usiflow workflow engine, written for this project.
package com.ustcsoft.usiflow.engine.service;

import java.util.List;

import com.ustcsoft.usiflow.engine.model.elements.FreeActElement;

public interface IFreeFlowService {
    /** The activities a free activity may jump to; empty when the activity is blank or not free. */
    List<FreeActElement> queryCustomPossibleNextActsOfFreeActivity(long processInstId, long processDefId, String activityDefId);
}
