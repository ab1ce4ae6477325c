// Stand-in for the usiflow workflow engine, written for this project.
package com.ustcsoft.usiflow.engine.service;

import java.util.List;

import com.ustcsoft.usiflow.engine.model.ActivityInst;
import com.ustcsoft.usiflow.engine.model.TransCtrl;

public interface IActivityInstService {
    List<TransCtrl> findTransCtrls(long processInstId);

    /** Activity instances in states 4, 7 and 10. */
    List<ActivityInst> findWaitingAndTerminateAndRunningActivityInst(long processInstId);
}
