// Stand-in for the usiflow workflow engine, written for this project.
package com.ustcsoft.usiflow.service.spi;

import java.util.List;

import com.ustcsoft.usiflow.engine.model.Participant;
import com.ustcsoft.usiflow.engine.model.ProcessInstance;

/** Participant logic of an activity whose participantType is act-logic (particiLogic = bean name). */
public interface IParticipantService {
    List<Participant> createWorkItemParticipants(ProcessInstance processInstance, String activityId);
}
