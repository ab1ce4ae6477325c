// Stand-in for the usiflow workflow engine, written for this project.
package com.ustcsoft.usiflow.engine.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

import com.alibaba.fastjson.JSON;
import com.ustcsoft.usiflow.core.util.PrimaryKeyUtil;
import com.ustcsoft.usiflow.engine.core.data.RelaDataManager;
import com.ustcsoft.usiflow.engine.model.ActivityInst;
import com.ustcsoft.usiflow.engine.model.Participant;
import com.ustcsoft.usiflow.engine.model.ProcessDefine;
import com.ustcsoft.usiflow.engine.model.ProcessInstance;
import com.ustcsoft.usiflow.engine.model.TransCtrl;
import com.ustcsoft.usiflow.engine.model.WorkItem;
import com.ustcsoft.usiflow.engine.model.elements.ActivityElement;
import com.ustcsoft.usiflow.engine.model.elements.ProcessElement;
import com.ustcsoft.usiflow.engine.repository.IProcessDefineRepository;
import com.ustcsoft.usiflow.engine.repository.IProcessInstanceRepository;
import com.ustcsoft.usiflow.engine.repository.IRelevantDataRepository;
import com.ustcsoft.usiflow.engine.repository.IWorkItemRepository;
import com.ustcsoft.usiflow.engine.service.IActivityInstService;
import com.ustcsoft.usiflow.engine.service.IProcessDefineService;
import com.ustcsoft.usiflow.engine.xml.ProcessDefineParser;

/**
 * Table access of the engine through the context's DataSource, so every call joins the caller's
 * transaction. Holds no data of its own. Registered once in the context by ProcessEngineBuilder.
 */
public class FlowStore implements IWorkItemRepository, IProcessInstanceRepository, IProcessDefineRepository,
        IRelevantDataRepository, RelaDataManager, IProcessDefineService, IActivityInstService {

    static final String WI_COLS = "WORKITEMID, WORKITEMNAME, WORKITEMTYPE, CURRENTSTATE, PARTICIPANT, LIMITTIME, ACTIVITYDEFID, "
            + "ACTIVITYINSTID, PROCESSINSTID, STARTTIME, ENDTIME, FINALTIME, PROCESSDEFNAME, BIZSTATE, ISADD, SOURCEWORKITEMID, "
            + "BACKOPTIONS, WORKMEMORY, SEQ";
    private static final String PD_COLS = "PROCESSDEFID, PROCESSDEFNAME, PROCESSCHNAME, PROCESSDEFCONTENT, VERSIONSIGN, DESCRIPTION, "
            + "LIMITTIME, CURRENTSTATE, CREATETIME, UPDATETIME, CREATOR, UPDATOR";

    final JdbcTemplate jdbc;

    public FlowStore(JdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    static <T> BeanPropertyRowMapper<T> rows(Class<T> type) {
        BeanPropertyRowMapper<T> m = new BeanPropertyRowMapper<>(type);
        m.setPrimitivesDefaultedForNullValue(true);
        return m;
    }

    // ---------------------------------------------------------------- work items
    @Override
    public WorkItem findWorkItem(long workItemId) {
        List<WorkItem> l = jdbc.query("select " + WI_COLS + " from WF_WORKITEM where WORKITEMID = ?", rows(WorkItem.class), workItemId);
        return l.isEmpty() ? null : l.get(0);
    }

    @Override
    public List<WorkItem> findActivityWorkItems(long activityInstId) {
        return jdbc.query("select " + WI_COLS + " from WF_WORKITEM where ACTIVITYINSTID = ? order by WORKITEMID",
                rows(WorkItem.class), activityInstId);
    }

    @Override
    public List<Participant> findWorkItemParticipants(long workItemId) {
        return jdbc.query("select PARTICID, WORKITEMID, PARTICTYPE, PARTICIPANT, PARTICIPANT2 from WF_PARTICIPANT "
                + "where WORKITEMID = ? order by PARTICID", rows(Participant.class), workItemId);
    }

    @Override
    public int getUnFinishedWorkItemCount(long activityInstId) {
        return count("select count(*) from WF_WORKITEM where ACTIVITYINSTID = ? and CURRENTSTATE in (4, 10)", activityInstId);
    }

    @Override
    public Integer getFinishedWorkItemCount(long activityInstId) {
        return count("select count(*) from WF_WORKITEM where ACTIVITYINSTID = ? and CURRENTSTATE = 12", activityInstId);
    }

    @Override
    public int getWorkItemCount(long activityInstId) {
        return count("select count(*) from WF_WORKITEM where ACTIVITYINSTID = ?", activityInstId);
    }

    private int count(String sql, Object... args) {
        Integer n = jdbc.queryForObject(sql, Integer.class, args);
        return n == null ? 0 : n;
    }

    @Override
    public void insertWorkItem(WorkItem w) {
        jdbc.update("insert into WF_WORKITEM (" + WI_COLS + ") values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                w.getWorkItemId(), w.getWorkItemName(), w.getWorkItemType(), w.getCurrentState(), w.getParticipant(),
                w.getLimitTime(), w.getActivityDefId(), w.getActivityInstId(), w.getProcessInstId(), w.getStartTime(),
                w.getEndTime(), w.getFinalTime(), w.getProcessDefName(), w.getBizState(), w.getIsAdd(),
                w.getSourceworkItemId(), w.getBackoptions(), w.getWorkMemory(), w.getSeq());
    }

    @Override
    public void insertPaericipant(Participant p) {
        jdbc.update("insert into WF_PARTICIPANT (PARTICID, WORKITEMID, PARTICTYPE, PARTICIPANT, PARTICIPANT2) values (?, ?, ?, ?, ?)",
                p.getParticId(), p.getWorkItemId(), p.getParticType(), p.getParticipant(), p.getParticipant2());
    }

    // ---------------------------------------------------------------- instances
    ProcessInstance findProcess(long processInstId) {
        List<ProcessInstance> l = jdbc.query("select PROCESSINSTID, PROCESSDEFID, PROCESSINSTNAME, CREATOR, CURRENTSTATE, "
                + "CREATETIME, STARTTIME, ENDTIME, PARENTPROCINSTID, MAINPROCINSTID from WF_PROCESSINST where PROCESSINSTID = ?",
                rows(ProcessInstance.class), processInstId);
        return l.isEmpty() ? null : l.get(0);
    }

    /** The instance's working copy of its definition, or the template when the copy is blank. */
    ProcessElement instanceProcess(long processInstId, long processDefId) {
        List<String> l = jdbc.queryForList("select PROCESSDEFCONTENT from WF_PROCESSDEFINE_PROCESSINST where PROCESSINSTID = ?",
                String.class, processInstId);
        String xml = l.isEmpty() ? null : l.get(0);
        if (xml == null || xml.trim().isEmpty()) {
            ProcessDefine pd = findProcessDefine(processDefId);
            if (pd == null) {
                throw new IllegalArgumentException("usiflow: no process definition for instance " + processInstId);
            }
            xml = pd.getProcessDefContent();
        }
        return ProcessDefineParser.createProcessXml(xml);
    }

    @Override
    public void updateProcessDefineProcessInst(String processDefContent, String userId, long processDefId, long processInstId) {
        jdbc.update("update WF_PROCESSDEFINE_PROCESSINST set PROCESSDEFCONTENT = ?, UPDATOR = ?, UPDATETIME = ? "
                + "where PROCESSINSTID = ? and PROCESSDEFID = ?", processDefContent, userId, new Date(), processInstId, processDefId);
    }

    // ---------------------------------------------------------------- definitions
    @Override
    public ProcessDefine findPublishProcessDefine(String processDefName) {
        List<ProcessDefine> l = jdbc.query("select " + PD_COLS + " from WF_PROCESSDEFINE where PROCESSDEFNAME = ? and CURRENTSTATE = 3 "
                + "order by PROCESSDEFID desc", rows(ProcessDefine.class), processDefName);
        if (l.isEmpty()) {
            throw new EmptyResultDataAccessException("usiflow: no published process definition " + processDefName, 1);
        }
        return l.get(0);
    }

    @Override
    public ProcessDefine findProcessDefine(long processDefId) {
        List<ProcessDefine> l = jdbc.query("select " + PD_COLS + " from WF_PROCESSDEFINE where PROCESSDEFID = ?",
                rows(ProcessDefine.class), processDefId);
        return l.isEmpty() ? null : l.get(0);
    }

    private ProcessElement templateProcess(long processDefId) {
        ProcessDefine pd = findProcessDefine(processDefId);
        return pd == null ? null : pd.getProcessElement();
    }

    @Override
    public Map<String, String> getProcessProperties(long processDefId) {
        ProcessElement pe = templateProcess(processDefId);
        return pe == null ? new LinkedHashMap<>() : pe.getProperties();
    }

    @Override
    public Map<String, String> getActivityProperties(long processDefId, String activityDefId) {
        ProcessElement pe = templateProcess(processDefId);
        ActivityElement ae = pe == null ? null : pe.getActivitys().get(activityDefId);
        return ae == null ? new LinkedHashMap<>() : ae.getProperties();
    }

    @Override
    public boolean isUniqueProcessDefine(String processDefName, String versionSign) {
        return count("select count(*) from WF_PROCESSDEFINE where PROCESSDEFNAME = ? and VERSIONSIGN = ?", processDefName, versionSign) == 0;
    }

    @Override
    public void insertProcessDefine(ProcessDefine pd) {
        jdbc.update("insert into WF_PROCESSDEFINE (" + PD_COLS + ") values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                pd.getProcessDefId(), pd.getProcessDefName(), pd.getProcessCHName(), pd.getProcessDefContent(), pd.getVersionSign(),
                pd.getDescription(), pd.getLimitTime(), pd.getCurrentState(), pd.getCreateTime(), pd.getUpdateTime(),
                pd.getCreator(), pd.getUpdator());
    }

    /** Updates the content fields that are set; state, creator and create time stay. */
    @Override
    public void updateProcessDefine(ProcessDefine pd) {
        StringBuilder sql = new StringBuilder("update WF_PROCESSDEFINE set UPDATETIME = ?");
        List<Object> args = new ArrayList<>();
        args.add(pd.getUpdateTime() != null ? pd.getUpdateTime() : new Date());
        Object[][] fields = {{"PROCESSDEFCONTENT", pd.getProcessDefContent()}, {"PROCESSCHNAME", pd.getProcessCHName()},
                {"DESCRIPTION", pd.getDescription()}, {"LIMITTIME", pd.getLimitTime()}, {"VERSIONSIGN", pd.getVersionSign()},
                {"UPDATOR", pd.getUpdator()}};
        for (Object[] f : fields) {
            if (f[1] != null) {
                sql.append(", ").append(f[0]).append(" = ?");
                args.add(f[1]);
            }
        }
        args.add(pd.getProcessDefId());
        jdbc.update(sql.append(" where PROCESSDEFID = ?").toString(), args.toArray());
    }

    @Override
    public void deleteProcessDefine(long processDefId) {
        jdbc.update("delete from WF_PROCESSDEFINE where PROCESSDEFID = ?", processDefId);
    }

    /** The given version becomes the published one (3); a formerly published one goes back to editing (1). */
    @Override
    public void publishProcessDefine(String processDefName, Long processDefId) {
        jdbc.update("update WF_PROCESSDEFINE set CURRENTSTATE = 1 where PROCESSDEFNAME = ? and CURRENTSTATE = 3 and PROCESSDEFID <> ?",
                processDefName, processDefId);
        jdbc.update("update WF_PROCESSDEFINE set CURRENTSTATE = 3, UPDATETIME = ? where PROCESSDEFID = ?", new Date(), processDefId);
    }

    // ---------------------------------------------------------------- activity instances
    @Override
    public List<TransCtrl> findTransCtrls(long processInstId) {
        return jdbc.query("select TRANSCTRLID, PROCESSINSTID, SRCACTDEFID, SRCACTDEFNAME, DESTACTDEFID, DESTACTDEFNAME, TRANSTIME, "
                + "ISUSE, ISSTARTDESTACT from WF_TRANSCTRL where PROCESSINSTID = ? order by TRANSCTRLID", rows(TransCtrl.class), processInstId);
    }

    @Override
    public List<ActivityInst> findWaitingAndTerminateAndRunningActivityInst(long processInstId) {
        return jdbc.query("select ACTIVITYINSTID, ACTIVITYINSTNAME, ACTIVITYTYPE, ACTIVITYDEFID, PROCESSINSTID, CURRENTSTATE, "
                + "CREATETIME, STARTTIME, ENDTIME from WF_ACTIVITYINST where PROCESSINSTID = ? and CURRENTSTATE in (4, 7, 10) "
                + "order by ACTIVITYINSTID", rows(ActivityInst.class), processInstId);
    }

    // ---------------------------------------------------------------- relevant data
    @Override
    public void deleteRelevantData(long processInstId, String activityDefId, String name) {
        jdbc.update("delete from WF_RELEVANT_DATA where " + relevantKey(activityDefId), relevantArgs(processInstId, activityDefId, name));
    }

    /** Rows of (instance, activity or process level when null, name). */
    private static String relevantKey(String activityDefId) {
        return "PROCESSINSTID = ? and NAME = ? and " + (activityDefId == null ? "ACTIVITYDEFID is null" : "ACTIVITYDEFID = ?");
    }

    private static Object[] relevantArgs(long processInstId, String activityDefId, String name) {
        return activityDefId == null ? new Object[] {processInstId, name} : new Object[] {processInstId, name, activityDefId};
    }

    private void putRelevantData(long processInstId, String activityDefId, String name, Object value) {
        deleteRelevantData(processInstId, activityDefId, name);
        jdbc.update("insert into WF_RELEVANT_DATA (RELEVANTDATAID, PROCESSINSTID, ACTIVITYDEFID, NAME, DATAVALUE) values (?, ?, ?, ?, ?)",
                PrimaryKeyUtil.getPrimaryKey("relevantDataId"), processInstId, activityDefId, name, JSON.toJSONString(value));
    }

    /** The JSON text stored under that name, or null. */
    String relevantData(long processInstId, String activityDefId, String name) {
        List<String> l = jdbc.queryForList("select DATAVALUE from WF_RELEVANT_DATA where " + relevantKey(activityDefId)
                + " order by RELEVANTDATAID desc", String.class, relevantArgs(processInstId, activityDefId, name));
        return l.isEmpty() ? null : l.get(0);
    }

    @Override
    public void setExpressConditions(long processInstId, String activityDefId, Map<String, Object> conditions) {
        putRelevantData(processInstId, activityDefId, EXPRESS_CONDITION, conditions == null ? Collections.emptyMap() : conditions);
    }

    @Override
    public void setNextFreeActs(long processInstId, String activityDefId, List<String> actDefIds) {
        putRelevantData(processInstId, activityDefId, NEXT_FREE_ACTS, actDefIds == null ? Collections.emptyList() : actDefIds);
    }
}
