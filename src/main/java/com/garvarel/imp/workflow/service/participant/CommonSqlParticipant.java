/*
 * Finds the people for a workflow activity by running a SQL statement stored on that activity. The
 * activity's extended properties are read through flowUtilservice, and the partSql entry is run
 * through beetls with processinstid bound to the current process instance id. Each returned string
 * may hold several comma-separated account ids. Each id that matches an account becomes a "person"
 * participant, and the list is returned in query order.
 */
package com.garvarel.imp.workflow.service.participant;

import cn.hutool.core.map.MapUtil;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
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
 * sql参与者（扩展属性配置partSql）
 *
 */
@Service("CommonSqlParticipant(sql参与者，扩展属性配置partSql，可用参数processinstid)")
public class CommonSqlParticipant implements IParticipantService {

    public static Logger loger = Logger.getLogger(CommonSqlParticipant.class);

    @Autowired
    private BasEmpAccountService basEmpAccountService;

    @Autowired
    private FlowUtilService flowUtilservice;

    @Autowired
    private BeetlSQLHelper beetls;

    @Override
    public List<Participant> createWorkItemParticipants(ProcessInstance processInstance, String activityId) {
        List<Participant> participants = new LinkedList<Participant>();

        // Properties are looked up by process definition and activity id, so every instance of the
        // same activity runs the same SQL.
        Map<String, String> actproperties = flowUtilservice.getProservice().getActivityProperties(processInstance.getProcessDefId(), activityId);
        String partSql = actproperties.get("partSql");

        // With a null, empty or whitespace-only partSql no query runs, and an empty list is
        // returned.
        if (StringUtils.isNoneBlank(partSql)) {
            // Rows may hold one id each or a comma-joined list: rows "12,15" and "7" both pass
            // through the split below and give ids 12, 15 and 7.
            List<String> ids = beetls.serachBySql(partSql, MapUtil.of("processinstid", processInstance.getProcessInstId()), String.class);
            for (String accountids : ids) {
                if (StringUtils.isBlank(accountids)) {
                    continue;
                }
                for (String accountid : accountids.split(",")) {
                    // Empty pieces, as in "12,,15" or a trailing comma, are skipped. Any other
                    // non-numeric piece makes Long.parseLong throw.
                    if (StringUtils.isBlank(accountid)) {
                        continue;
                    }
                    BasEmpAccount account = basEmpAccountService.findById(Long.parseLong(accountid));
                    // An id with no matching account is dropped without notice.
                    if (account != null) {
                        Participant participant = new Participant();
                        participant.setParticipant(accountid);
                        participant.setParticipant2(account.getAccountName());
                        participant.setParticType("person");
                        participants.add(participant);
                    }
                }
            }
        }

        return participants;
    }

}
