package com.garvarel.imp.workflow.service;
import cn.hutool.core.collection.CollUtil;
import com.garvarel.imp.base.common.spring.SpringContextHolder;
import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.entity.BasEmpAccount;
import com.garvarel.imp.base.entity.BasMessage;
import com.garvarel.imp.base.entity.BasSignaturePersonal;
import com.garvarel.imp.base.service.BasEmpAccountService;
import com.garvarel.imp.base.service.BasMessageService;
import com.garvarel.imp.base.service.BasSignaturePersonalService;
import com.garvarel.imp.base.service.CommonService;
import com.garvarel.imp.gen.entity.GenForm;
import com.garvarel.imp.gen.entity.GenFormFlow;
import com.garvarel.imp.gen.service.GenFormFlowService;
import com.garvarel.imp.gen.service.GenFormService;
import com.ustcsoft.usiflow.engine.ProcessEngine;
import com.ustcsoft.usiflow.engine.model.ActivityInst;
import com.ustcsoft.usiflow.engine.model.ProcessDefine;
import com.ustcsoft.usiflow.engine.model.ProcessInstance;
import com.ustcsoft.usiflow.engine.model.WorkItem;
import com.ustcsoft.usiflow.engine.model.elements.ActivityElement;
import com.ustcsoft.usiflow.engine.model.elements.ProcessElement;
import com.ustcsoft.usiflow.engine.model.elements.TransitionElement;
import com.ustcsoft.usiflow.engine.repository.IProcessDefineRepository;
import com.ustcsoft.usiflow.engine.repository.IWorkItemRepository;
import com.ustcsoft.usiflow.engine.service.IProcessInstanceService;
import com.ustcsoft.usiflow.engine.service.IWorkItemService;
import com.ustcsoft.usiflow.engine.xml.Dom4jProcDefParser;
import com.ustcsoft.usiflow.engine.xml.ProcessDefineParser;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.dom4j.Element;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.context.annotation.DependsOn;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.servlet.ModelAndView;

@Component
@Transactional
@DependsOn("SpringContextHolder")
public class FlowUtilService { 
    Logger logger = Logger.getLogger(FlowUtilService.class);
    @Autowired
    private NativeSqlHelper sqlHelper;
    @Autowired
    private BeetlSQLHelper beetls;
    private ProcessEngine processEngine;
    private IProcessInstanceService procInstService;
    private IWorkItemService workItemService;
    @Autowired
    private BasMessageService msgService;
    @Autowired
    private StfBusinessProcessService sbpservice;
    @Autowired
    private GenFormService genFormService;
    @Autowired
    private GenFormFlowService genformflowService;
    @Autowired
    private BasEmpAccountService basEmpAccountService;
    @Autowired
    private BasMessageService basmessageService;
    @Autowired
    private BasSignaturePersonalService bassignaturepersonalService;
    public String getNextActId(Long processinstid, String actId) {
        String nextActid = "";
        try {
            String processDefContent = sbpservice.queryFlowContent(null, processinstid);
            List<Element> list = Dom4jProcDefParser.parserTransitionInfo(processDefContent, actId);
            String currentActid = getCurrentActId(processinstid);
            for (Element lineEl : list) {
                // currentActid is a comma-joined list. When more than one activity is active, it
                // matches no single target and nothing is skipped. Otherwise the line back into
                // the current activity is passed over and the first other target is returned.
                if (currentActid.equals(lineEl.attribute("to").getValue())) {
                    continue;
                }
                nextActid = lineEl.attribute("to").getValue();
                break;
            }
        } catch (Exception e) {
            logger.error("解析xml失败！");
            e.printStackTrace();
        }
        // An empty string is returned when no line qualifies or when parsing fails.
        return nextActid;
    }
    public String getCurrentActId(Long processinstid) {
        try {
            if (processinstid == null) {
                return "";
            }
            // This returns the distinct activity ids of work items in state 4 or 10, joined with
            // commas. A null id, a null query result or any error all give an empty string.
            String sql = "select group_concat(distinct t.activitydefid) actIds from WF_workitem t\n"
                + "where processinstid = ?1 and t.currentstate in('4','10')";
            Object ob = sqlHelper.getSingal(sql, new Object[]{processinstid});
            return ob.toString();
        } catch (Exception e) {
            return "";
        }
    }
    public String getFlowActsByEdcoAct(Long edocAct, Long processinstid) {
        if (edocAct == null || processinstid == null) {
            return null;
        }
        List<String> flowacts = new ArrayList<>();
        ProcessElement pe = ProcessDefineParser.createProcessXml(sbpservice.queryFlowContent(null, processinstid));
        for (ActivityElement ae : pe.getActivitys().values()) {
            // Activities are matched on actPerm as the decimal text of edocAct. If none match, the
            // result is an empty string; a null argument gives null.
            if (edocAct.toString().equals(ae.getActPerm())) {
                flowacts.add(ae.getId());
            }
        }
        return StringUtils.join(flowacts.toArray(), ",");
    }
    public void stopFlow(Long processinstid) {
        // The process is terminated first, and then the pending-handling messages of the instance
        // are deleted.
        procInstService.terminateProcess(processinstid);
        basmessageService.delMydealByProcessinstid(processinstid);
    }
    public List<Map<String, Object>> getProcessApp(Long processInstId) {
        String sql = "select (select count(1)\n" + "          from WF_WORKITEM t\n" + "          left join bas_message m\n"
            + "            on m.workitemid = t.workitemid\n" + "          left join bas_message_receive r\n"
            + "            on r.msg_id = m.msg_id\n" + "         where t.processinstid = p.processinstid\n"
            + "           and t.currentstate in ('4', '10') and ifnull(t.bizstate,'TG')<>'roll') todo,\n"
            + "       (select count(1)\n" + "          from WF_WORKITEM t\n" + "         where t.processinstid = p.processinstid\n"
            + "           and t.currentstate in ('7', '12')  and ifnull(t.bizstate,'TG')<>'roll') done,\n"
            + "       (select count(1)\n" + "          from WF_WORKITEM t\n" + "          left join bas_message m\n"
            + "            on m.workitemid = t.workitemid\n" + "          left join bas_message_receive r\n"
            + "            on r.msg_id = m.msg_id\n" + "         where t.processinstid = p.processinstid\n"
            + "           and t.currentstate in ('4', '10')\n" + "           and r.is_read = 'N'  and ifnull(t.bizstate,'TG')<>'roll') toview\n"
            + "  from wf_processinst p\n" + " where p.processinstid = #processinstid# ";
        Map<String, Object> params = new HashMap<>();
        params.put("processinstid", processInstId);
        return beetls.serachBySql(sql, params);
    }
    public Map<String, Map<String, Object>> queryWorkMemory(String formCode, Long processinstid) {
        ProcessInstance processInstance = procInstService.findProcessById(processinstid);
        String creator = processInstance.getCreator();
        // The process creator must hold a numeric account id.
        BasEmpAccount account = basEmpAccountService.findById(Long.parseLong(creator));
        GenForm form = genFormService.findGenFormByCode(formCode);
        GenFormFlow flow = genformflowService.findByFormIdAndApplyOrgs(form.getId(), null, account.getOrgId().toString());
        // Keys follow the query order of the items, and a linked map keeps that order for the
        // caller.
        Map<String, Map<String, Object>> map = new LinkedHashMap<>(); // <htmlname,usermap>
        Map<String, Object> params = new HashMap<>();
        List<Map<String, Object>> items; // 输入项
        if (flow == null) {
            // 无个性化配置
            String sql = "select T.EDITABLE_ACT, t.item_htmlname, t.item_label\n" + "  from GEN_PANEL_ITEM t,  gen_form_panel p\n"
                + " where t.panel_id = p.panel_id\n" + "   and p.form_id = #formId#\n" + "   and p.is_use = 'Y'\n"
                + "   and t.is_use = 'Y'\n" + "   and t.item_type = 0 order by t.display_no\n";
            params.put("formId", form.getId());
            items = beetls.serachBySql(sql, params);
        } else {
            // 有流程表单个性化配置
            String sql =
                "select group_concat(i.act_id) EDITABLE_ACT,\n" + "       t.item_htmlname,\n" + "       i.item_label\n"
                    + "  from (select i.*,\n" + "               (select m.display_no\n" + "                   from gen_act_item m\n"
                    + "                  where m.setting_id = i.setting_id\n" + "                    and m.act_id = '" + getFirstAct(processinstid)
                    + "'\n" + "                    and m.item_id = i.item_id) ds\n" + "          from gen_act_item i\n"
                    + "         where i.is_show = 'Y'\n" + "           AND i.is_use = 'Y'\n" + "           and i.setting_id = #id#)i,\n"
                    + "       GEN_PANEL_ITEM t\n" + " where i.item_id = t.item_id\n" + "   and i.is_editable = 'Y'\n" + "   AND t.is_use = 'Y'\n"
                    + "   AND t.item_type = 0\n" + " group by t.item_htmlname, i.item_label, ifnull(i.ds, t.display_no)\n"
                    + " order by ifnull(i.ds, t.display_no)";
            params.put("id", flow.getId());
            items = beetls.serachBySql(sql, params);
        }
        if (items == null || items.isEmpty()) {
            return map;
        }
        // Only completed work items (state 12) on the item's editable activities count, and items
        // with bizstate TH are left out. They are ordered by end time ascending. rn ranks each
        // participant's items on an activity, with the latest as 1.
        String workitemsql = "select (select a.account_name from bas_emp_account a where a.account_id =t.participant) account_name,\n" + " t.participant,\n" // account_id
            + " t.workitemname,\n" + " t.workmemory,\n" + " t.workmemory_pic,\n" + " t.endtime endtimeori,\n" + " DATE_FORMAT(t.endtime,'%Y-%m-%d %H:%i:%S') endtime,\n"
            + "rank() over(partition by t.activitydefid,t.participant order by t.endtime desc) rn \n" + " from WF_WORKITEM t\n" + " where  FIND_IN_SET(t.activitydefid,#actids#)>0\n" + " and processinstid = #processinstid#\n"
            + " and ifnull(t.bizstate,'TG')<>'TH' and t.currentstate='12' order by t.endtime";
        params.put("processinstid", processinstid);
        for (Map<String, Object> item : items) {
            params.put("actids", Objects.toString(item.get("editableAct"), ""));
            params.put("processinstid", processinstid);
            List<Map<String, Object>> works = beetls.serachBySql(workitemsql, params);
            Map<String, Object> work = new HashMap<>();
            // A placeholder with empty fields is added so the works list always holds at least one
            // entry.
            if (works.isEmpty()) {
                work.put("accountName", "");
                work.put("participant", "");
                work.put("workmemory", "");
                work.put("endtimeori", "");
                work.put("endtime", "");
                work.put("endtimeymd", ""); // 年月日
                work.put("workmemoryPic", "");
                works.add(work);
            } else {
                for (Map w : works) {
                    // A signature is looked up by the participant and the end time of that work
                    // item.
                    if (CommonService.showSign && w.get("participant") != null) { // 显示签名
                        BasSignaturePersonal b =
                            bassignaturepersonalService.findByAccountIdAndDate(Long.parseLong(w.get("participant").toString()), (Date)w.get("endtimeori"));
                        if (b != null) {
                            w.put("sign", b.getSign());
                        }
                    }
                }
                // The first entry, which is the earliest by end time, becomes the summary for the
                // field.
                work = works.get(0);
            }
            item.put("works", works);
            // Item columns overwrite any same-named work fields, and the summary also carries the
            // full works list.
            work.putAll(item);
            map.put(Objects.toString(item.get("itemHtmlname"), ""), work);
        }
        return map;
    }
    /**
     * 获取某个字段最新的一组反馈信息
     */
    public Map<String, Object> queryWorkMemory(String formCode, Long processinstid, String itemHtmlname) {
        // This gives null when the form has no such field.
        return queryWorkMemory(formCode, processinstid).get(itemHtmlname);
    }
    // 拟办事项触发时选择的节点的别名为流程参数，必须与act_start后的一个活动节点的别名一致（第一个节点）
    public Long getEdocActByFlowCode(String flowCode) {
        IProcessDefineRepository pdr = (IProcessDefineRepository)SpringContextHolder.getApplicationContext().getBean(IProcessDefineRepository.class);
        ProcessDefine pd = pdr.findPublishProcessDefine(flowCode);
        // Only the first transition out of act_start counts. Its target's actPerm must be numeric,
        // because it is parsed as a Long.
        List<TransitionElement> afterTrans = ((ActivityElement)(pd.getProcessElement().getActivitys().get("act_start"))).getAfterTrans();
        return Long.parseLong(
            ((ActivityElement)(pd.getProcessElement().getActivitys().get((afterTrans.get(0)).getTo()))).getActPerm());
    }
    public String getFirstAct(String flowCode) { // 第一个节点的ID
        IProcessDefineRepository pdr = (IProcessDefineRepository)SpringContextHolder.getApplicationContext().getBean(IProcessDefineRepository.class);
        ProcessDefine pd = pdr.findPublishProcessDefine(flowCode);
        List<TransitionElement> afterTrans = ((ActivityElement)(pd.getProcessElement().getActivitys().get("act_start"))).getAfterTrans();
        return (afterTrans.get(0)).getTo();
    }
    /**
     * This overload reads the definition stored for the instance, which can differ from the
     * published one used by the flow-code overload.
     */
    public String getFirstAct(Long processinstid) { // 第一个节点的ID
        String processDefContent = sbpservice.queryFlowContent(null, processinstid);
        ProcessElement processElement = ProcessDefineParser.createProcessXml(processDefContent);
        List<TransitionElement> afterTrans = ((ActivityElement)(processElement.getActivitys().get("act_start"))).getAfterTrans();
        return (afterTrans.get(0)).getTo();
    }
    /**
     * 将未结束流程版本更新至最新的版本
     * @param processDefId
     */
    // 缓存清空
    @CacheEvict(cacheNames = "flowCache", allEntries = true)
    public void updateFlows(Long processDefId) {
        // Both the current and the original copies of the stored definition are overwritten. This
        // only happens for instances whose process state is 4 or 10. The whole flowCache is
        // evicted so no stale content is served afterwards.
        String sql = "update wf_processdefine_processinst t\n" + "   set t.processdefcontent =\n" + "       (select t.processdefcontent\n"
            + "          from WF_PROCESSDEFINE t\n" + "         where t.processdefid = '" + processDefId + "'),\n" + " t.oriprocessdefcontent =\n"
            + "       (select t.processdefcontent\n" + "          from WF_PROCESSDEFINE t\n" + "         where t.processdefid = '" + processDefId + "')\n"
            + " where t.processdefid = '" + processDefId + "'\n"
            + " and exists (select 1 from WF_PROCESSINST p where p.currentstate in(4,10) and t.processinstid=p.processinstid)";
        Map<String, Object> params = new HashMap<>();
        params.put("processDefId", processDefId);
        sqlHelper.exeNativeSQL(sql);
    }
    /**
     * 获取撤销/撤回对应的环节
     * 
     */
    public void getRollableAct(ModelAndView view, Long msgId, String busiMainId, Long processinstid, String formCode) {
        // Without a msgId, the first message of the login account in this process is used, and it
        // is also passed to the view.
        if (msgId == null && processinstid != null) {
            // 尝试通过processinstid获取msgId
            Map<String, Object> paras = new HashMap<>(4);
            paras.put("processinstid", processinstid);
            paras.put("accountId", SysUtils.getLoginAccountId());
            List<Long> msgIds = beetls.getList("base.BasMessage.listMsgByProcessAndAccount", paras, Long.class);
            if (!msgIds.isEmpty()) {
                msgId = msgIds.get(0);
                view.addObject("msgId", msgId);
            }
        }
        boolean canRoll = false;
        if (msgId != null) {
            BasMessage msg = basmessageService.findBasMessage(msgId);
            if (msg != null && !"Y".equals(msg.getIsUse())) {
                // 判断用户权限
                Map<String, Object> paras = new HashMap<>(4);
                paras.put("processinstid", msg.getProcessinstid());
                paras.put("msgId", msgId);
                paras.put("accountId", SysUtils.getLoginAccountId());
                paras.put("isDeal", "Y"); // 已办
                // Withdrawal needs a message not marked "Y" in isUse and a nonzero permission
                // count for the login account as handler.
                if (beetls.getIntValue("workflow.flow.checkMsgPerm", paras).intValue() != 0) {
                    IWorkItemRepository workItemRep = (IWorkItemRepository)processEngine.getApplicationContext().getBean(IWorkItemRepository.class);
                    WorkItem work = workItemRep.findWorkItem(msg.getWorkitemid());
                    if (work != null) {
                        String processDefContent = sbpservice.queryFlowContent(null, msg.getProcessinstid());
                        ProcessElement processElement = ProcessDefineParser.createProcessXml(processDefContent);
                        ActivityElement activityXml = processElement.getActivitys().get(work.getActivityDefId());
                        if (activityXml != null) {
                            List<Long> workItemIds = new ArrayList<>();
                            // With multi mode and the all rule, every work item of the activity
                            // instance is checked. Withdrawal is blocked if any of them has a
                            // later finished item.
                            if ("multi".equalsIgnoreCase(activityXml.getWiMode())
                                && "all".equalsIgnoreCase(activityXml.getFinishRule())) {
                                // 获取活动实例上的所有工作项
                                List<WorkItem> workItems = workItemRep.findActivityWorkItems(work.getActivityInstId());
                                for (WorkItem workitem : workItems) {
                                    workItemIds.add((long)workitem.getWorkItemId());
                                }
                            } else {
                                workItemIds.add((long)work.getWorkItemId());
                            }
                            paras.put("workItemIds", workItemIds);
                            // 这些工作项之后尚无已办理的工作项时才可撤回
                            if (beetls.getIntValue("workflow.flow.checkFllowWorkItemDone", paras).intValue() <= 0) {
                                // 获取当前正在办理的活动名称
                                List<WorkItem> workList = workItemService.findUnFinishedWorkItemByProcessInstId(msg.getProcessinstid()); // 根据流程ID找到正在办理中的环节
                                List<String> curActs = new ArrayList<>(workList.size());
                                // Withdrawal is offered only while something in the process is
                                // still unfinished. Activity names are deduplicated before being
                                // joined.
                                if (!workList.isEmpty()) {
                                    for (WorkItem workItem : workList) {
                                        if (!curActs.contains(workItem.getWorkItemName())) {
                                            curActs.add(workItem.getWorkItemName());
                                        }
                                    }
                                    canRoll = true;
                                    view.addObject("curActs", CollUtil.join(curActs, ","));
                                    view.addObject("rollAct", activityXml.getName());
                                    view.addObject("rollType", "撤回");
                                }
                            }
                        }
                    }
                }
            }
        }
        // 流程发起人可撤销未结束的流程
        if (processinstid != null) {
            // 撤销权限情况
            ProcessInstance process = procInstService.findProcessById(processinstid);
            // A process in state 12 or 7 cannot be cancelled, and neither can one with no
            // messages.
            if (process.getCurrentState() == 12
                || process.getCurrentState() == 7) {
                return;
            }
            List<BasMessage> msgs = msgService.findByProcessinstid(processinstid);
            if (msgs == null || msgs.isEmpty()) {
                return;
            }
            // Only the creator of the process may cancel it.
            if (process.getCreator().equals(SysUtils.getLoginAccountId().toString())) {
                String processDefContent = sbpservice.queryFlowContent(null, processinstid);
                ProcessElement processElement = ProcessDefineParser.createProcessXml(processDefContent);
                // 撤销，则需要查询当前正在办理的活动
                List<WorkItem> workList = workItemService.findUnFinishedWorkItemByProcessInstId(processinstid); // 根据流程ID找到正在办理中的环节
                List<String> curActs = new ArrayList<>(workList.size());
                // 获取流程的第一个活动环节ID
                String actId = getFirstAct(process.getProcessInstName());
                for (WorkItem workItem : workList) {
                    if (!curActs.contains(workItem.getWorkItemName())) {
                        curActs.add(workItem.getWorkItemName());
                    }
                }
                // When withdrawal was already granted, the cancel option goes into the "2" keys so
                // both options reach the view. Otherwise it uses the plain keys.
                if (canRoll) {
                    view.addObject("curActs2", CollUtil.join(curActs, ","));
                    view.addObject("rollAct2", processElement.getActivitys().get(actId).getName());
                    view.addObject("rollType2", "撤销");
                } else {
                    view.addObject("curActs", CollUtil.join(curActs, ","));
                    view.addObject("rollAct", processElement.getActivitys().get(actId).getName());
                    view.addObject("rollType", "撤销");
                }
            }
        }
    }
    /**
     * 判断当前工作项办理后其所在活动是否完成
     *
     * @param processinstid
     * @param workItemId
     * @param toActId       目的节点ID（可选，如果是前多聚合类型需要传此参数，如果为空则按照正常逻辑判断）
     */
    public boolean isStartActivity(Long processinstid, Long workItemId, String toActId) {
        IWorkItemRepository workItemRep = (IWorkItemRepository)processEngine.getApplicationContext().getBean(IWorkItemRepository.class);
        WorkItem workItem = workItemRep.findWorkItem(workItemId);
        String processDefContent = sbpservice.queryFlowContent(null, processinstid);
        ProcessElement processElement = ProcessDefineParser.createProcessXml(processDefContent);
        ActivityElement activityXml = processElement.getActivitys().get(workItem.getActivityDefId()); // 当前活动
        String rule = activityXml.getFinishRule();
        long activityInstId = workItem.getActivityInstId();
        boolean isComplete = false;
        // In single mode the activity completes on this one item whatever the finish rule says.
        if ("single".equalsIgnoreCase(activityXml.getWiMode())) {
            isComplete = true;
        } else if ("all".equalsIgnoreCase(rule)) { // 并发所有
            int unfinishCount = workItemRep.getUnFinishedWorkItemCount(activityInstId);
            // The current work item is still unfinished when this runs, so a count of exactly 1
            // means it is the last open item of the activity instance and finishing it completes
            // the activity.
            if (unfinishCount == 1) {
                isComplete = true;
            }
        } else if ("specifyNum".equalsIgnoreCase(rule)) {
            int ruleCount = activityXml.getFinishRquiredNum();
            // The +1 counts the work item being handled as already finished. For example, with 3
            // required and 2 already finished, the total becomes 3 and the activity completes.
            int finishCount = workItemRep.getFinishedWorkItemCount(activityInstId).intValue() + 1;
            if (ruleCount <= finishCount) {
                isComplete = true;
            }
        } else if ("specifyPercent".equalsIgnoreCase(rule)) {
            int total = workItemRep.getWorkItemCount(activityInstId); // 工作项总数
            int finishCount = workItemRep.getFinishedWorkItemCount(activityInstId).intValue() + 1; // 已经完成的工作项
            // The same +1 applies here. The ratio is rounded to four decimals before being scaled,
            // so 2 of 3 items gives 0.6667, then 66.67, which is compared with the configured
            // percent.
            double ratio = Double.parseDouble(String.valueOf(finishCount)) / total;
            DecimalFormat df1 = new DecimalFormat("##.0000");
            String formatted = df1.format(ratio);
            double finishPercent = Double.parseDouble(formatted) * 100;
            double mustPercent = activityXml.getFinishRequiredPercent();
            // 完成百分比大于需要完成的这个百分比，则认为该活动结束
            if (finishPercent >= mustPercent) {
                isComplete = true;
            }
        }
        if (StringUtils.isNotBlank(toActId)) { // 前多聚合模式（需要指定目标活动ID）
            // The upstream check only applies when the target activity exists and its join mode is
            // not XOR. An XOR join proceeds without waiting for other branches.
            if (processElement.getActivitys().get(toActId) != null
                && !"XOR".equalsIgnoreCase(processElement.getActivitys().get(toActId).getJoinMode())) {
                isComplete = isComplete && checkPreActityAllDone(processinstid, processElement, workItem, toActId);
            }
        }
        return isComplete;
    }
    private boolean checkPreActityAllDone(Long processinstid, ProcessElement processElement, WorkItem workItem, String toActId) {
        // 反向邻接表：key=节点，value=其前置节点列表
        Map<String, List<String>> lines = new HashMap<>();
        List<String> preActs = new ArrayList<>(); // 前置环节
        Queue<String> queue = new LinkedList<>(); // 通过bfs算法查询
        // Lines leaving act_start or entering act_finish are left out, so the upward walk stops
        // before the start node and never reaches the finish node.
        for (TransitionElement line : processElement.getTransitions()) {
            if ("act_start".equals(line.getFrom()) || "act_finish".equals(line.getTo())) { // 排除从开始节点出发或指向结束节点的线
                continue;
            }
            if (!lines.containsKey(line.getTo())) {
                lines.put(line.getTo(), new ArrayList<>());
            }
            lines.get(line.getTo()).add(line.getFrom());
        }
        queue.add(workItem.getActivityDefId());
        while (!queue.isEmpty()) {
            String headact = queue.poll();
            if (lines.get(headact) != null) {
                for (String actId : lines.get(headact)) {
                    // The contains check keeps loops in the flow graph from being walked forever
                    // and stops any activity being queued twice.
                    if (!preActs.contains(actId)) {
                        preActs.add(actId);
                        queue.add(actId);
                    }
                }
            }
        }
        // 判断前置环节上是否还有未完成的活动
        List<ActivityInst> activitys = processEngine.getActivityInstService().findWaitingAndTerminateAndRunningActivityInst(processinstid);
        for (ActivityInst activity : activitys) {
            // The current activity instance is skipped even if a loop put its own definition id
            // into the upstream set. Any other upstream activity whose state is not "7" blocks the
            // join.
            if (activity.getActivityInstId() != workItem.getActivityInstId()) {
                if (!"7".equals(activity.getCurrentState()) && preActs.contains(activity.getActivityDefId())) {
                    return false;
                }
            }
        }
        return true;
    }
}
