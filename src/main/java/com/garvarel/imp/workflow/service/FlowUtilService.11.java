package com.garvarel.imp.workflow.service;

import cn.hutool.core.map.MapUtil;
import com.garvarel.imp.base.common.spring.SpringContextHolder;
import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.entity.BasSignaturePersonal;
import com.garvarel.imp.base.service.BasSignaturePersonalService;
import com.garvarel.imp.base.service.CommonService;
import com.garvarel.imp.doc.entity.DocFormFile;
import com.garvarel.imp.doc.service.DocFormFileService;
import com.ustcsoft.usiflow.core.util.PrimaryKeyUtil;
import com.ustcsoft.usiflow.engine.ProcessEngine;
import com.ustcsoft.usiflow.engine.model.Participant;
import com.ustcsoft.usiflow.engine.model.ProcessDefine;
import com.ustcsoft.usiflow.engine.model.WorkItem;
import com.ustcsoft.usiflow.engine.model.elements.ActivityElement;
import com.ustcsoft.usiflow.engine.model.elements.ProcessElement;
import com.ustcsoft.usiflow.engine.model.elements.TransitionElement;
import com.ustcsoft.usiflow.engine.repository.IProcessDefineRepository;
import com.ustcsoft.usiflow.engine.repository.IWorkItemRepository;
import com.ustcsoft.usiflow.engine.xml.ProcessDefineParser;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.DependsOn;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * SpringContextHolder must be ready first, because getEdocActByFlow looks up
 * IProcessDefineRepository through it.
 */
@Component
@Transactional
@DependsOn("SpringContextHolder")
public class FlowUtilService {

    @Autowired
    private NativeSqlHelper sqlHelper;
    @Autowired
    private BeetlSQLHelper beetls;

    //添加流程引擎调用实例
    private ProcessEngine processEngine;
    @Autowired
    private StfBusinessProcessService sbpservice;

    @Autowired
    private BasSignaturePersonalService bassignaturepersonalService;

    @Autowired
    private DocFormFileService docFormFileService;

    @Autowired
    private BeetlSQLHelper bSqlHelper;

    /**
     * 获取办理灰度起草当前流程对应的第一个环节的权限
     *
     * @param processinstid
     * @param flowCode
     * @return
     */
    public Long getEdocActByFlow(Long processinstid, String... flowCode) {
        if (processinstid != null) {
            // 读取流程文件，并获取流程元素
            ProcessElement pe = ProcessDefineParser.createProcessXml(sbpservice.queryFlowContent(null, processinstid));
            // 获取当前环节id
            String curAct = getActivitydefid(processinstid, SysUtils.getLoginAccountId().toString());
            // Blank means the logged-in account has no activity in this instance.
            if (StringUtils.isBlank(curAct)) {
                return null;
            }
            //获取流程环节
            ActivityElement ae = (ActivityElement) pe.getActivitys().get(getActivitydefid(processinstid, SysUtils.getLoginAccountId().toString()));
            // 转换为权限
            return StringUtils.isBlank(ae.getActPerm()) ? -99999L : Long.parseLong(ae.getActPerm());
        } else {
            // With no instance and no flow code there is nothing to resolve. Only flowCode[0] is
            // used.
            if (flowCode.length == 0) {
                return null;
            }
            IProcessDefineRepository pdr = SpringContextHolder.getApplicationContext().getBean(IProcessDefineRepository.class);
            ProcessDefine pd = pdr.findPublishProcessDefine(flowCode[0]);
            // Only the first outgoing transition of "act_start" is followed. The permission comes
            // from its target activity. A start activity with no outgoing transition throws here.
            List<TransitionElement> afterTrans = ((ActivityElement) pd.getProcessElement().getActivitys().get("act_start")).getAfterTrans();
            String perm = ((ActivityElement) pd.getProcessElement().getActivitys().get(afterTrans.get(0).getTo())).getActPerm();
            if (StringUtils.isNotBlank(perm)) {
                return Long.parseLong(perm);
            }
            return null;
        }
    }

    /**
     * 根据流程实例id获取所有意见签署和批阅意见信息
     *
     * @param processinstid
     * @return
     */
    public Map<String, Object> getFlowAdviceByProcessinstid(Long processinstid) {
        Map<String, Object> result = new HashMap<>();
        Map<String, String> advices = new HashMap();
        Map<String, String> signAdvices = new HashMap();
        Map<String, String> sender = new HashMap<>();
        Map<String, String> adviceTime = new HashMap<>();
        List<Map<String, Object>> adviceList = beetls.getMapList("workflow.flow.getAllWorkItem", MapUtil.of("processinstid", processinstid));
        // Every map is keyed by activitydefid, so for repeated activities the last row in query
        // order wins. A null activitydefid becomes the key "null".
        adviceList.stream().forEach(map -> {
            // Signature pictures are only put when non-blank, so an earlier picture survives a
            // later row that has none.
            if (StringUtils.isNotBlank(Objects.toString(map.get("workmemoryPic"), ""))) {
                signAdvices.put(Objects.toString(map.get("activitydefid")), Objects.toString(map.get("workmemoryPic"), ""));
            }
            advices.put(Objects.toString(map.get("activitydefid")), Objects.toString(map.get("workmemory"), ""));
            sender.put(Objects.toString(map.get("activitydefid")), Objects.toString(map.get("accountName"), ""));
            adviceTime.put(Objects.toString(map.get("activitydefid")), Objects.toString(map.get("endtime"), ""));
        });
        result.put("signAdvices", signAdvices);
        result.put("advices", advices);
        result.put("sender", sender);
        result.put("adviceTime", adviceTime);
        return result;
    }

    /**
     * 重启流程（财政预算）
     *
     * @param processinstid
     * @param thReason
     */
    public void restartProInstForFmBudget(Long processinstid, String thReason) {
        //获取流程引擎的工作项接口
        IWorkItemRepository workItemRep = (IWorkItemRepository) processEngine.getApplicationContext().getBean(IWorkItemRepository.class);
        //获取当前登录人的id
        Long loginAccountId = SysUtils.getLoginAccountId();

        //按工作项的开始时间正序查出第一个工作项
        String sql = String.format("SELECT\n" + "   t.workitemid, t.STARTTIME \n" + "FROM\n" + "   wf_workitem t \n"
                + "WHERE\n" + "   t.PROCESSINSTID = %d \n" + "ORDER BY\n" + "   t.STARTTIME ASC", processinstid);
        // The earliest work item by STARTTIME is the template for both new items. If the instance
        // has no work items, nothing is written.
        List<?> list = sqlHelper.queryByNativeSQL(sql);
        if (list != null && !list.isEmpty()) {
		Map<String, Object> map = (Map<String, Object>) list.get(0);

		//根据查出的开始时刻最早的工作项查出相关信息
		WorkItem fristItem = workItemRep.findWorkItem(Long.valueOf(map.get("WORKITEMID").toString()));
		List<Participant> participantList = workItemRep.findWorkItemParticipants(fristItem.getWorkItemId());

		//查出第一个工作项后，为"条退"生成一个新的工作项
		WorkItem thItem =  new WorkItem();
		// All matching properties are copied first, then the fields below override them.
		BeanUtils.copyProperties(fristItem, thItem);
		long workItemId = PrimaryKeyUtil.getPrimaryKey("workItemId");
		thItem.setWorkItemId(workItemId);
		thItem.setWorkItemName("编制汇总退回");
		thItem.setBizState("TH");
		// The return record is stored with state 12 and biz state "TH". Start, end and final time
		// are all set to now.
		thItem.setCurrentState(12);
		thItem.setStartTime(new Date());
		thItem.setEndTime(new Date());
		thItem.setFinalTime(new Date());
		thItem.setWorkMemory(thReason);
		thItem.setParticipant(loginAccountId.toString());

		// This is raw SQL with 18 placeholders. The value array below must keep the same column
		// order.
		String insertSql = "INSERT INTO WF_WORKITEM\n" +
				"  (workItemId,\n" +
				"   workItemName,\n" +
				"   workItemType,\n" +
				"   currentState,\n" +
				"   participant,\n" +
				"   limitTime,\n" +
				"   activityDefId,\n" +
				"   activityInstId,\n" +
				"   processInstId,\n" +
				"   startTime,\n" +
				"   processDefName,\n" +
				"   bizState,\n" +
				"   isAdd,\n" +
				"   sourceworkItemId,\n" +
				"   backoptions,\n" +
				"   endtime,\n" +
				"   finaltime,\n" +
				"   workmemory)\n" +
				"VALUES\n" +
				"  (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        sqlHelper.exeNativeSQL(insertSql,
                new Object[]{thItem.getWorkItemId(), thItem.getWorkItemName(),
                        thItem.getWorkItemType(), thItem.getCurrentState(),
                        thItem.getParticipant(), thItem.getLimitTime(),
                        thItem.getActivityDefId(), thItem.getActivityInstId(),
                        thItem.getProcessInstId(), thItem.getStartTime(),
                        thItem.getProcessDefName(), thItem.getBizState(),
                        thItem.getIsAdd(), thItem.getSourceworkItemId(),
                        thItem.getBackoptions(), thItem.getEndTime(),
                        thItem.getFinalTime(), thItem.getWorkMemory()});


        //生成一条以第一个工作项为参考的'未条退'工作项
        WorkItem copyFristItem = new WorkItem();
        // This is a second copy of the first item that reopens it: new id, no end or final time,
        // no participant or memo, state 10 and biz state "NTH".
        BeanUtils.copyProperties(fristItem, copyFristItem);
        long fristWorkItemId = PrimaryKeyUtil.getPrimaryKey("workItemId");
        copyFristItem.setWorkItemId(fristWorkItemId);
        copyFristItem.setStartTime(new Date());
        copyFristItem.setEndTime(null);
        copyFristItem.setFinalTime(null);
        copyFristItem.setBizState("NTH");
        copyFristItem.setCurrentState(10);
        copyFristItem.setParticipant(null);
        copyFristItem.setWorkMemory(null);
        workItemRep.insertWorkItem(copyFristItem);
        // Each original participant is copied with a new id and pointed at the reopened item, so
        // the same people receive it again.
        for (Participant person : participantList) {
            Participant copyPerson = new Participant();
            BeanUtils.copyProperties(person, copyPerson);
            long participantid = PrimaryKeyUtil.getPrimaryKey("participantId");
            copyPerson.setParticId(participantid);
            copyPerson.setWorkItemId(fristWorkItemId);
            workItemRep.insertPaericipant(copyPerson);
        }
        // The activity instance of the first item is reset to state 10, with end times cleared, to
        // match the reopened work item.
        String updateSQL = "update wf_activityinst t set t.CURRENTSTATE = 10, t.ENDTIME = null , t.FINALTIME = null "
                + "where t.ACTIVITYINSTID = " + copyFristItem.getActivityInstId();
        sqlHelper.exeNativeSQL(updateSQL);
        }

    }

    /**
     * 查询流程的创建人
     *
     * @param processinstid
     * @return
     */
    public String findWfProcessdefineProcessinst(Long processinstid) {
        try {
            String sql = "select t.CREATOR from wf_processdefine_processinst t \n" + "where processinstid = ?1 ";
            Object singal = sqlHelper.getSingal(sql, new Object[]{processinstid});
            // Both a missing creator and any exception give an empty string, never null.
            if (singal == null) return "";
            return singal.toString();
        } catch (Exception e) {
            return "";
        }

    }

    //流程中是否有当前角色权限的环节
    public Boolean findIsJudge(String paramStr, String paramVal, Long accountid, Long processinstid) {
        Boolean judge = false;
        Map<String,Object> params =  new HashMap<>();
        params.put("processinstid",processinstid);
        params.put("accountid",accountid);
        String acts = bSqlHelper.getStringValue("workflow.flow.findActByProcessinstidAndAccountid", params);
        if (StringUtils.isEmpty(acts)){
            return judge;
        }
        // The activity ids are a comma-separated list, and empty entries are skipped. The first
        // activity whose property equals paramVal returns true. paramVal must be non-null.
        String[] actList = acts.split(",");
        for(String act : actList){
            if(!StringUtils.isEmpty(act)) {
                Map<String, String> actproperties = new HashMap<>();
                //获取流程内容对象
                ProcessElement pe = ProcessDefineParser.createProcessXml(sbpservice.queryFlowContent(null, processinstid));
                //获取流程信息
                ActivityElement ac = (ActivityElement) pe.getActivitys().get(act);
                actproperties = ac.getProperties();
                if (paramVal.equals(actproperties.get(paramStr))) {
                    judge = true;
                    return judge;
                }
            }
        }
        return judge;
    }

    /**
     * 根据流程id、环节查询工作项列表
     *
     * @param processinstid
     * @param activitydefid
     * @return
     */
    public List<?> queryWorkItemByDefidAndAccountId(Long processinstid, String activitydefid, Long accountId) {
        if (processinstid == null) {
            return null;
        }
        Map<String, Object> params = new HashMap<>(4);
        params.put("processinstid", processinstid);
        params.put("accountId", accountId);
        // A comma-separated list becomes an IN list. A null activitydefid applies no activity
        // filter.
        if (activitydefid != null) {
            params.put("activitydefid", Arrays.asList(activitydefid.split(",")));
        }
        // rank() restarts for each activity and participant, newest endtime first. rn = 1 keeps
        // the latest item per activity, and ties on endtime all keep rank 1.
        String queryString = "select t.* from (select t.workitemid,\n" +
                "       t.workitemname,\n" +
                "       t.currentstate,\n" +
                "       t.participant account_Id,\n" +
                "       (select e.account_name from bas_emp_account e where e.account_id = t.participant) participant,\n" +
                "      DATE_FORMAT(t.starttime,'%Y-%m-%d %H:%i') starttime,\n" +
                "       DATE_FORMAT(t.endtime,'%Y-%m-%d %H:%i')  endtime,\n" +
                "       t.endtime endtimeori,\n" +
                "       t.workmemory,\n" +
                "       t.limittime,\n" +
                "\t\tt.WORKMEMORY_PIC," +
                "\t\trank() over(partition by t.activitydefid,t.participant order by t.endtime desc) rn " +
                " from WF_WORKITEM t\n" +
                " where t.processinstid =:processinstid and t.participant = :accountId\n";

        if (activitydefid != null) {
            queryString += "and t.activitydefid in (:activitydefid)\n";
        }
        queryString += ") t where t.rn =1 order by t.workitemid";
        List<?> list = sqlHelper.queryByNativeSQL(queryString, params);
        // Signatures and attachments are only added when the showSign flag is set. Result keys are
        // upper case.
        if (CommonService.showSign) {
            for (Object row : list) {
                Map m = (Map) row;
                if (m.get("ACCOUNT_ID") != null) {
                    // The signature is matched with the unformatted ENDTIMEORI, not the display
                    // string.
                    BasSignaturePersonal b = bassignaturepersonalService.findByAccountIdAndDate(Long.parseLong(m.get("ACCOUNT_ID").toString()), (Date) m.get("ENDTIMEORI"));
                    if (b != null) {
                        m.put("sign", b.getSign());
                    }
                }
                List types = Arrays.asList("about", "add", "del", "del1", "add1", "password", "xls", "file", "yonghutouxiang", "gerenxinxi", "7z", "flv",
						"ppt", "txt", "jpg", "set", "gif", "doc", "bmp", "avi", "mov", "mp4", "pdf", "pr", "psd", "rar", "mp3", "tif", "cdr", "svg", "zip", "Addprofile");
                List<DocFormFile> files = docFormFileService.listFormFileByPK("workitem", "888888", m.get("WORKITEMID").toString());
                // A listed extension is kept as the file type, and anything else becomes "file".
                // The match is case-sensitive, so "a.pdf" gives "pdf" but "a.PDF" and "a.docx"
                // give "file".
                files.forEach(file -> file.setFileType(  types.indexOf(FilenameUtils.getExtension(file.getOriginalName())) != -1 ?FilenameUtils.getExtension(file.getOriginalName()):"file"));
                m.put("files", files);
            }
        }
        return list;
    }

    /**
     * 根据流程实例ID获取业务流程ID
     *
     * @param processinstid
     * @return
     */
    public Long getFlowIdByProcessinstId(Long processinstid) {
        Map<String, Object> params = new HashMap<>(4);
        params.put("processinstid", processinstid);
        return bSqlHelper.getLongValue("workflow.flow.getFlowIdByProcessinstId", params);
    }

    public void deleteWorkItemById(Long processinstid, String id) {
        String delsql = "update wf_workitem set processinstid = ?1 where WORKITEMID = ?2 ";
        // Nothing is deleted here. The row's processinstid is replaced by its negative, for
        // example 1024 becomes -1024, so lookups by the real instance id no longer find it. A null
        // processinstid fails on unboxing.
        sqlHelper.exeNativeSQL(delsql, new Object[]{-processinstid, id});
    }

    /**
     * 根据环节Id、流程实例id获取工作项信息
     */
    public Long findWfWorkItemByActId(String actId, Long processinstid) {
        Map<String, Object> params = new HashMap<>();
        // The actId parameter is only passed when non-empty.
        if (StringUtils.isNotEmpty(actId)) {
            params.put("actId", actId);
        }
        params.put("processinstid", processinstid);
        return beetls.getEntity("workflow.flow.findWfWorkItemByActId", params, Long.class);
    }

    /**
     * 判断启动人
     *
     * @param accountId
     * @return
     */
    public JsonMsg judgeIsCreator(String accountId, String processinstId) {
        JsonMsg msg = new JsonMsg();
        Map<String, Object> params = new HashMap<>();
        if(StringUtils.isNotEmpty(accountId)){
            params.put("accountId", accountId);
        }else {
            msg.setSuccess(false);
        }
        if (StringUtils.isNotEmpty(processinstId)){
            params.put("processinstId", processinstId);
        }else {
            msg.setSuccess(false);
        }
        // The earlier setSuccess(false) calls are replaced here. Success depends only on whether
        // the count is positive.
        Integer intValue = beetls.getIntValue("workflow.flow.judgeIsCreator", params);
        if(intValue != null && intValue > 0){
            msg.setSuccess(true);
        }else {
            msg.setSuccess(false);
        }
        return msg;
    }
}
