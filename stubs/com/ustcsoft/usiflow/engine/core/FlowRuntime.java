// Stand-in for the usiflow workflow engine, written for this project.
package com.ustcsoft.usiflow.engine.core;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.script.Bindings;
import javax.script.ScriptEngine;
import javax.script.ScriptException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import com.alibaba.fastjson.JSON;
import com.ustcsoft.usiflow.core.script.SpringExpressionScriptEngineFactory;
import com.ustcsoft.usiflow.core.util.ApplicationContextHolder;
import com.ustcsoft.usiflow.core.util.PrimaryKeyUtil;
import com.ustcsoft.usiflow.engine.core.data.RelaDataManager;
import com.ustcsoft.usiflow.engine.model.Participant;
import com.ustcsoft.usiflow.engine.model.ProcessDefine;
import com.ustcsoft.usiflow.engine.model.ProcessInstance;
import com.ustcsoft.usiflow.engine.model.WorkItem;
import com.ustcsoft.usiflow.engine.model.elements.ActivityElement;
import com.ustcsoft.usiflow.engine.model.elements.EventElement;
import com.ustcsoft.usiflow.engine.model.elements.FreeActElement;
import com.ustcsoft.usiflow.engine.model.elements.ProcessElement;
import com.ustcsoft.usiflow.engine.model.elements.TransitionElement;
import com.ustcsoft.usiflow.engine.service.IFreeFlowService;
import com.ustcsoft.usiflow.engine.service.IProcessInstanceService;
import com.ustcsoft.usiflow.engine.service.IWorkItemService;
import com.ustcsoft.usiflow.service.filter.IProcessFilter;
import com.ustcsoft.usiflow.service.spi.IActivityTriggerEvent;
import com.ustcsoft.usiflow.service.spi.IParticipantService;
import com.ustcsoft.usiflow.service.spi.IProcessTriggerEvent;
import com.ustcsoft.usiflow.service.spi.IToolAppAction;

/**
 * Runs processes over the WF_* tables: start, finish work items, route (nextFreeActs first, else the
 * transitions), create activity instances, work items and participants, fire the definition's events.
 * Every call reads the tables afresh; participants come from the instance's own copy of the definition.
 */
public class FlowRuntime implements IProcessInstanceService, IWorkItemService, IFreeFlowService {

    private static final Logger LOG = LoggerFactory.getLogger(FlowRuntime.class);

    private final ApplicationContext ctx;
    private final FlowStore store;
    private final JdbcTemplate jdbc;
    private final List<IProcessFilter> filters = new CopyOnWriteArrayList<>();

    public FlowRuntime(ApplicationContext ctx, FlowStore store) {
        this.ctx = ctx;
        this.store = store;
        this.jdbc = store.jdbc;
    }

    /** Adds a filter unless one of the same class is already there (engines may be built more than once). */
    public void addFilter(IProcessFilter filter) {
        if (filters.stream().noneMatch(f -> f.getClass() == filter.getClass())) {
            filters.add(filter);
        }
    }

    // ---------------------------------------------------------------- process instances
    @Override
    public ProcessInstance createProcess(String processDefName, String creator) {
        ProcessDefine pd = store.findPublishProcessDefine(processDefName);
        long id = PrimaryKeyUtil.getPrimaryKey("processInstId");
        Date now = new Date();
        jdbc.update("insert into WF_PROCESSINST (PROCESSINSTID, PROCESSDEFID, PROCESSINSTNAME, CREATOR, CURRENTSTATE, LIMITNUM, "
                + "CREATETIME, MAINPROCINSTID, PARENTPROCINSTID) values (?, ?, ?, ?, 2, 0, ?, ?, ?)",
                id, pd.getProcessDefId(), processDefName, creator, now, id, id);
        jdbc.update("insert into WF_PROCESSDEFINE_PROCESSINST (PROCESSINSTID, PROCESSDEFID, PROCESSDEFNAME, PROCESSCHNAME, DESCRIPTION, "
                + "CURRENTSTATE, VERSIONSIGN, LIMITTIME, PROCESSDEFCONTENT, ORIPROCESSDEFCONTENT, CREATETIME, CREATOR) "
                + "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", id, pd.getProcessDefId(), pd.getProcessDefName(), pd.getProcessCHName(),
                pd.getDescription(), pd.getCurrentState(), pd.getVersionSign(), pd.getLimitTime(), pd.getProcessDefContent(),
                pd.getProcessDefContent(), now, creator);
        filter("create-proc", id, processDefName);
        return store.findProcess(id);
    }

    /** Starts an instance in state 2 (new, or set back to 2 to run it again). */
    @Override
    public void startProcess(long processInstId) {
        ProcessInstance p = process(processInstId);
        if (p.getCurrentState() != 2) {
            throw new IllegalStateException("usiflow: process " + processInstId + " is in state " + p.getCurrentState() + ", not 2");
        }
        ProcessElement pe = store.instanceProcess(processInstId, p.getProcessDefId());
        ActivityElement start = activity(pe, "act_start");
        fire(pe.getEvents(), "before-start-proc", processInstId, null, IProcessTriggerEvent.class, t -> t.beforeStart(processInstId));
        Date now = new Date();
        jdbc.update("update WF_PROCESSINST set CURRENTSTATE = 10, STARTTIME = ?, ENDTIME = null where PROCESSINSTID = ?", now, processInstId);
        fire(pe.getEvents(), "after-start-proc", processInstId, null, IProcessTriggerEvent.class, t -> t.afterStart(processInstId));
        insertActivity(p, start, 12, now);
        route(p, pe, start, transitions(p, start), 0L, null, now);
    }

    @Override
    public ProcessInstance createAndStartProcess(String processDefName, String creator) {
        ProcessInstance p = createProcess(processDefName, creator);
        startProcess(p.getProcessInstId());
        return store.findProcess(p.getProcessInstId());
    }

    @Override
    public ProcessInstance findProcessById(long processInstId) {
        return store.findProcess(processInstId);
    }

    /** State 7 for a running instance (a completed one stays 12); its open activity instances and work items end as 7. */
    @Override
    public void terminateProcess(long processInstId) {
        Date now = new Date();
        int n = jdbc.update("update WF_PROCESSINST set CURRENTSTATE = 7, ENDTIME = ? where PROCESSINSTID = ? and CURRENTSTATE not in (7, 12)",
                now, processInstId);
        jdbc.update("update WF_WORKITEM set CURRENTSTATE = 7, ENDTIME = ? where PROCESSINSTID = ? and CURRENTSTATE in (0, 4, 10)",
                now, processInstId);
        jdbc.update("update WF_ACTIVITYINST set CURRENTSTATE = 7, ENDTIME = ? where PROCESSINSTID = ? and CURRENTSTATE in (4, 10)",
                now, processInstId);
        if (n > 0) {
            filter("terminate-proc", processInstId, null);
        }
    }

    // ---------------------------------------------------------------- work items
    @Override
    public void finishWorkItem(long workItemId, String userId, String workMemory, String bizState, String backoptions) {
        WorkItem wi = store.findWorkItem(workItemId);
        if (wi == null) {
            throw new IllegalArgumentException("usiflow: no work item " + workItemId);
        }
        if (wi.getCurrentState() != 10 && wi.getCurrentState() != 4) {
            throw new IllegalStateException("usiflow: work item " + workItemId + " is not open (state " + wi.getCurrentState() + ")");
        }
        Date now = new Date();
        jdbc.update("update WF_WORKITEM set CURRENTSTATE = 12, ENDTIME = ?, PARTICIPANT = ?, WORKMEMORY = ?, BIZSTATE = ? where WORKITEMID = ?",
                now, userId, workMemory, bizState, workItemId);
        filter("finish-workitem", wi.getProcessInstId(), String.valueOf(workItemId));
        if ("tansfer".equals(bizState)) {
            return;
        }
        ProcessInstance p = process(wi.getProcessInstId());
        ProcessElement pe = store.instanceProcess(p.getProcessInstId(), p.getProcessDefId());
        ActivityElement act = activity(pe, wi.getActivityDefId());
        if (!activityCompletes(wi, act)) {
            return;
        }
        completeActivity(p, act, wi.getActivityInstId(), now);
        String free = store.relevantData(p.getProcessInstId(), act.getId(), RelaDataManager.NEXT_FREE_ACTS);
        List<String> targets = new ArrayList<>();
        for (String t : free == null ? List.<String>of() : JSON.parseArray(free, String.class)) {
            if (t != null && !t.trim().isEmpty()) {
                targets.add(t.trim());
            }
        }
        route(p, pe, act, targets.isEmpty() ? transitions(p, act) : targets, workItemId, backoptions, now);
    }

    /**
     * Pending add-sign items, or items put in for this one, hold the activity open, and so does any
     * other open item when an add-sign item is finished; otherwise single mode completes at once and
     * multi mode follows finishRule (all / specifyNum / specifyPercent).
     */
    private boolean activityCompletes(WorkItem wi, ActivityElement act) {
        long ai = wi.getActivityInstId();
        Integer held = jdbc.queryForObject("select count(*) from WF_WORKITEM where ACTIVITYINSTID = ? and WORKITEMID <> ? "
                + "and CURRENTSTATE in (4, 10) and (ISADD = 'Y' or SOURCEWORKITEMID = ? or ? = 'Y')", Integer.class, ai, wi.getWorkItemId(),
                wi.getWorkItemId(), wi.getIsAdd());
        if (held != null && held > 0) {
            return false;
        }
        if (!"multi".equalsIgnoreCase(act.getWiMode())) {
            return true;
        }
        int open = store.getUnFinishedWorkItemCount(ai);
        int done = store.getFinishedWorkItemCount(ai);
        if ("specifyNum".equalsIgnoreCase(act.getFinishRule())) {
            return open == 0 || done >= act.getFinishRquiredNum();
        }
        if ("specifyPercent".equalsIgnoreCase(act.getFinishRule())) {
            int total = store.getWorkItemCount(ai);
            return open == 0 || done * 100.0 / total >= act.getFinishRequiredPercent();
        }
        return open == 0;
    }

    @Override
    public List<WorkItem> findUnFinishedWorkItemByProcessInstId(long processInstId) {
        return jdbc.query("select " + FlowStore.WI_COLS + " from WF_WORKITEM where PROCESSINSTID = ? and CURRENTSTATE in (4, 10) "
                + "order by WORKITEMID", FlowStore.rows(WorkItem.class), processInstId);
    }

    @Override
    public List<Participant> queryActivityExecutors(long processInstId, String activityDefId) {
        return jdbc.query("select w.PARTICIPANT, max(p.PARTICIPANT2) from WF_WORKITEM w left join WF_PARTICIPANT p "
                + "on p.WORKITEMID = w.WORKITEMID and p.PARTICIPANT = w.PARTICIPANT where w.PROCESSINSTID = ? and w.ACTIVITYDEFID = ? "
                + "and w.CURRENTSTATE = 12 and w.PARTICIPANT is not null group by w.PARTICIPANT order by min(w.ENDTIME)", (rs, i) -> {
                    Participant pa = new Participant();
                    pa.setParticipant(rs.getString(1));
                    pa.setParticipant2(rs.getString(2));
                    pa.setParticType("person");
                    return pa;
                }, processInstId, activityDefId);
    }

    @Override
    public List<WorkItem> queryPersonFinishedWorkItems(String personId) {
        return jdbc.query("select " + FlowStore.WI_COLS + " from WF_WORKITEM where PARTICIPANT = ? and CURRENTSTATE = 12 "
                + "and PROCESSINSTID > 0 order by ENDTIME desc", FlowStore.rows(WorkItem.class), personId);
    }

    // ---------------------------------------------------------------- free flow
    @Override
    public List<FreeActElement> queryCustomPossibleNextActsOfFreeActivity(long processInstId, long processDefId, String activityDefId) {
        List<FreeActElement> result = new ArrayList<>();
        if (activityDefId == null || activityDefId.trim().isEmpty()) {
            return result;
        }
        ProcessElement pe = store.instanceProcess(processInstId, processDefId);
        ActivityElement act = pe.getActivitys().get(activityDefId);
        if (act != null && Boolean.TRUE.equals(act.getIsFreeActivity())) {
            for (ActivityElement a : pe.getActivitys().values()) {
                if (!a.getId().equals(activityDefId)) {
                    result.add(new FreeActElement(a.getId(), a.getName(), a.getType()));
                }
            }
        }
        return result;
    }

    // ---------------------------------------------------------------- routing
    /** The targets of the transitions that hold: isDefault, or every condition true; an XOR split takes the first. */
    private List<String> transitions(ProcessInstance p, ActivityElement act) {
        String data = store.relevantData(p.getProcessInstId(), act.getId(), RelaDataManager.EXPRESS_CONDITION);
        if (data == null) {
            data = store.relevantData(p.getProcessInstId(), null, RelaDataManager.EXPRESS_CONDITION);
        }
        Map<String, Object> vars = data == null ? new LinkedHashMap<>() : JSON.parseObject(data);
        List<String> result = new ArrayList<>();
        for (TransitionElement t : act.getAfterTrans()) {
            if (t.isDefault() || t.getConditions().stream().allMatch(c -> conform(c, vars))) {
                result.add(t.getTo());
                if ("XOR".equalsIgnoreCase(act.getSplitMode())) {
                    break;
                }
            }
        }
        if (result.isEmpty()) {
            throw new IllegalStateException("usiflow: no transition out of activity " + act.getId() + " holds");
        }
        return result;
    }

    private boolean conform(String expression, Map<String, Object> vars) {
        ScriptEngine engine = new SpringExpressionScriptEngineFactory().getScriptEngine();
        Bindings bindings = engine.createBindings();
        bindings.putAll(vars);
        try {
            return Boolean.TRUE.equals(engine.eval(expression.replace("&&", " and ").replace("||", " or "), bindings));
        } catch (ScriptException e) {
            LOG.warn("usiflow: condition {} not met: {}", expression, e.getMessage());
            return false;
        }
    }

    private void route(ProcessInstance p, ProcessElement pe, ActivityElement from, List<String> targets, long sourceWorkItemId,
                       String backoptions, Date now) {
        for (String to : new LinkedHashSet<>(targets)) {
            ActivityElement dest = activity(pe, to);
            boolean start = "XOR".equalsIgnoreCase(dest.getJoinMode()) || "finish".equals(dest.getType()) || upstreamDone(p, pe, dest);
            jdbc.update("insert into WF_TRANSCTRL (TRANSCTRLID, PROCESSINSTID, SRCACTDEFID, SRCACTDEFNAME, DESTACTDEFID, DESTACTDEFNAME, "
                    + "TRANSTIME, ISUSE, ISSTARTDESTACT) values (?, ?, ?, ?, ?, ?, ?, 'N', ?)", PrimaryKeyUtil.getPrimaryKey("transCtrlId"),
                    p.getProcessInstId(), from.getId(), from.getName(), dest.getId(), dest.getName(), now, start ? "Y" : "N");
            filter("transit", p.getProcessInstId(), from.getId() + "->" + dest.getId());
            if (!start) {
                continue;
            }
            if ("finish".equals(dest.getType())) {
                insertActivity(p, dest, 12, now);
                Integer open = jdbc.queryForObject("select count(*) from WF_WORKITEM where PROCESSINSTID = ? and CURRENTSTATE in (4, 10)",
                        Integer.class, p.getProcessInstId());
                if (open == null || open == 0) {
                    long id = p.getProcessInstId();
                    fire(pe.getEvents(), "before-complete-proc", id, null, IProcessTriggerEvent.class, t -> t.beforeComplete(id));
                    jdbc.update("update WF_PROCESSINST set CURRENTSTATE = 12, ENDTIME = ? where PROCESSINSTID = ?", now, id);
                    fire(pe.getEvents(), "after-complete-proc", id, null, IProcessTriggerEvent.class, t -> t.afterComplete(id));
                }
            } else if ("toolApp".equals(dest.getType())) {
                long ai = startActivity(p, dest);
                if (dest.getAction() != null) {
                    ctx.getBean(dest.getAction(), IToolAppAction.class).execute(p.getProcessInstId(), ai);
                }
                completeActivity(p, dest, ai, now);
                route(p, pe, dest, transitions(p, dest), sourceWorkItemId, backoptions, now);
            } else {
                createWorkItems(p, dest, startActivity(p, dest), sourceWorkItemId, backoptions);
            }
        }
    }

    /** For a joining activity: no activity upstream of it is still open. */
    private boolean upstreamDone(ProcessInstance p, ProcessElement pe, ActivityElement dest) {
        Set<String> upstream = new HashSet<>();
        Deque<String> todo = new ArrayDeque<>(List.of(dest.getId()));
        while (!todo.isEmpty()) {
            String act = todo.poll();
            for (TransitionElement t : pe.getTransitions()) {
                ActivityElement from = pe.getActivitys().get(t.getFrom());
                if (act.equals(t.getTo()) && from != null && !"start".equals(from.getType()) && upstream.add(t.getFrom())) {
                    todo.add(t.getFrom());
                }
            }
        }
        upstream.remove(dest.getId());
        List<String> open = jdbc.queryForList("select ACTIVITYDEFID from WF_ACTIVITYINST where PROCESSINSTID = ? and CURRENTSTATE in (4, 10)",
                String.class, p.getProcessInstId());
        return open.stream().noneMatch(upstream::contains);
    }

    // ---------------------------------------------------------------- activities, work items
    private long insertActivity(ProcessInstance p, ActivityElement act, int state, Date now) {
        long id = PrimaryKeyUtil.getPrimaryKey("activityInstId");
        jdbc.update("insert into WF_ACTIVITYINST (ACTIVITYINSTID, ACTIVITYINSTNAME, DESCRIPTION, ACTIVITYTYPE, ACTIVITYDEFID, PROCESSINSTID, "
                + "CURRENTSTATE, LIMITTIME, CREATETIME, STARTTIME, ENDTIME) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", id, act.getName(),
                act.getDescription(), act.getType(), act.getId(), p.getProcessInstId(), state, act.getLimitTime(), now, now,
                state == 12 ? now : null);
        return id;
    }

    private long startActivity(ProcessInstance p, ActivityElement act) {
        long id = p.getProcessInstId();
        fire(act.getEvents(), "before-start-act", id, act.getId(), IActivityTriggerEvent.class, t -> t.beforeStart(id, act.getId()));
        long ai = insertActivity(p, act, 10, new Date());
        fire(act.getEvents(), "after-start-act", id, act.getId(), IActivityTriggerEvent.class, t -> t.afterStart(id, ai));
        return ai;
    }

    /** Activity instance to 12; its other open work items end as 7. */
    private void completeActivity(ProcessInstance p, ActivityElement act, long ai, Date now) {
        long id = p.getProcessInstId();
        fire(act.getEvents(), "before-complete-act", id, act.getId(), IActivityTriggerEvent.class, t -> t.beforeComplete(id, ai));
        jdbc.update("update WF_ACTIVITYINST set CURRENTSTATE = 12, ENDTIME = ? where ACTIVITYINSTID = ?", now, ai);
        jdbc.update("update WF_WORKITEM set CURRENTSTATE = 7, ENDTIME = ? where ACTIVITYINSTID = ? and CURRENTSTATE in (0, 4, 10)", now, ai);
        fire(act.getEvents(), "after-complete-act", id, act.getId(), IActivityTriggerEvent.class, t -> t.afterComplete(id, ai));
    }

    /** multi: one work item per participant; single: one work item shared by all participants. */
    private void createWorkItems(ProcessInstance p, ActivityElement act, long ai, long sourceWorkItemId, String backoptions) {
        Map<String, Participant> parts = new LinkedHashMap<>();
        for (Participant pa : participants(p, act)) {
            if (pa != null && pa.getParticipant() != null && !pa.getParticipant().trim().isEmpty()) {
                parts.putIfAbsent((pa.getParticType() == null ? "person" : pa.getParticType()) + ":" + pa.getParticipant(), pa);
            }
        }
        if (parts.isEmpty()) {
            throw new IllegalStateException("usiflow: activity " + act.getName() + " (" + act.getId() + ") has no participants");
        }
        List<List<Participant>> items = new ArrayList<>();
        if ("multi".equalsIgnoreCase(act.getWiMode())) {
            parts.values().forEach(pa -> items.add(List.of(pa)));
        } else {
            items.add(new ArrayList<>(parts.values()));
        }
        for (List<Participant> item : items) {
            WorkItem w = new WorkItem();
            w.setWorkItemId(PrimaryKeyUtil.getPrimaryKey("workItemId"));
            w.setWorkItemName(act.getName());
            w.setWorkItemType("man");
            w.setCurrentState(10);
            Participant first = item.get(0);
            if (item.size() == 1 && (first.getParticType() == null || "person".equals(first.getParticType()))) {
                w.setParticipant(first.getParticipant());
            }
            w.setLimitTime(act.getLimitTime());
            w.setActivityDefId(act.getId());
            w.setActivityInstId(ai);
            w.setProcessInstId(p.getProcessInstId());
            w.setStartTime(new Date());
            w.setProcessDefName(p.getProcessInstName());
            w.setSourceworkItemId(sourceWorkItemId);
            w.setBackoptions(backoptions);
            store.insertWorkItem(w);
            for (Participant pa : item) {
                Participant row = new Participant();
                row.setParticId(PrimaryKeyUtil.getPrimaryKey("participantId"));
                row.setWorkItemId(w.getWorkItemId());
                row.setParticType(pa.getParticType() == null ? "person" : pa.getParticType());
                row.setParticipant(pa.getParticipant());
                row.setParticipant2(pa.getParticipant2());
                store.insertPaericipant(row);
            }
        }
    }

    /** By participantType: process-starter, act-logic (particiLogic bean), act-executer (particiSpecActID), else the listed ones. */
    private List<Participant> participants(ProcessInstance p, ActivityElement act) {
        String type = act.getParticipantType();
        if ("process-starter".equals(type)) {
            Participant pa = new Participant();
            pa.setParticipant(p.getCreator());
            pa.setParticType("person");
            return List.of(pa);
        }
        if ("act-logic".equals(type)) {
            return ctx.getBean(act.getParticiLogic(), IParticipantService.class).createWorkItemParticipants(p, act.getId());
        }
        if ("act-executer".equals(type)) {
            return queryActivityExecutors(p.getProcessInstId(), act.getParticiSpecActID());
        }
        return act.getParticipants();
    }

    // ---------------------------------------------------------------- helpers
    private ProcessInstance process(long processInstId) {
        ProcessInstance p = store.findProcess(processInstId);
        if (p == null) {
            throw new IllegalArgumentException("usiflow: no process instance " + processInstId);
        }
        return p;
    }

    private static ActivityElement activity(ProcessElement pe, String id) {
        ActivityElement a = pe.getActivitys().get(id);
        if (a == null) {
            throw new IllegalArgumentException("usiflow: the process definition has no activity " + id);
        }
        return a;
    }

    private void filter(String eventType, long processInstId, String detail) {
        filters.forEach(f -> f.onEvent(eventType, processInstId, detail));
    }

    /** Tells the filters, then calls the beans bound to this event type in the definition. */
    private <T> void fire(List<EventElement> events, String type, long processInstId, String detail, Class<T> beanType, Consumer<T> call) {
        filter(type, processInstId, detail);
        for (EventElement e : events) {
            if (type.equals(e.getEventType()) && e.getAction() != null) {
                call.accept(beanType.cast(ApplicationContextHolder.getBean(e.getAction())));
            }
        }
    }
}
