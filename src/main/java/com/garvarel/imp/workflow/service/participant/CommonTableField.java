/*
 * Finds the people for a workflow activity from a field name stored in the activity's partfield
 * property. FlowUtilService turns that field name and the process instance into a list of account
 * ids. Each id is then paired with its account name and returned as a "person" participant. If
 * partfield is missing or blank, an error is logged and an empty list is returned.
 */
package com.garvarel.imp.workflow.service.participant;

import com.garvarel.imp.base.entity.BasEmpAccount;
import com.garvarel.imp.base.service.BasEmpAccountService;
import com.garvarel.imp.workflow.service.FlowUtilService;
import com.ustcsoft.usiflow.engine.model.Participant;
import com.ustcsoft.usiflow.engine.model.ProcessInstance;
import com.ustcsoft.usiflow.service.spi.IParticipantService;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 *    表字段，通用逻辑
 *
 */
@Service("CommonTableField(表字段通用逻辑，需配置扩展属性partfield-即字段名)")
public class CommonTableField implements IParticipantService {

    public static Logger loger = Logger.getLogger(CommonTableField.class);

    @Autowired
    private BasEmpAccountService basEmpAccountService;

    @Autowired
    private FlowUtilService flowUtilservice;

    @Override
    public List<Participant> createWorkItemParticipants(ProcessInstance processInstance, String activityId) {
        List<Participant> participants = new LinkedList<Participant>();

        Map<String, String> actproperties = flowUtilservice.getProservice().getActivityProperties(processInstance.getProcessDefId(), activityId);
        String partfield = actproperties.get("partfield");
        // A null, empty or whitespace-only value counts as not configured.
        if (StringUtils.isBlank(partfield)) {
            loger.error("没有配置扩展属性参与者字段partfield");
            return participants;
        }
        // How the field is read for this process instance is left entirely to FlowUtilService.
        // This method only consumes the id list it returns.
        List<Long> ids = flowUtilservice.getParticipantsBypartfield(partfield, processInstance);

        // Participants keep the order of the id list, and a repeated id yields a repeated
        // participant.
        for (Long accountid : ids) {
            BasEmpAccount account = basEmpAccountService.findById(accountid);
            Participant participant = new Participant();
            participant.setParticipant(accountid.toString());
            participant.setParticipant2(account.getAccountName());
            participant.setParticType("person");
            participants.add(participant);
        }

        return participants;
    }

}
