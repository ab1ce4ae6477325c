package com.garvarel.imp.workflow.service;
import com.garvarel.imp.base.common.util.DateUtils;
import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.entity.BasSignaturePersonal;
import com.garvarel.imp.base.service.BasSignaturePersonalService;
import com.garvarel.imp.doc.entity.DocFormFile;
import com.garvarel.imp.doc.service.DocFormFileService;
import com.ustcsoft.usiflow.engine.ProcessEngine;
import com.ustcsoft.usiflow.engine.model.Participant;
import com.ustcsoft.usiflow.engine.model.ProcessInstance;
import com.ustcsoft.usiflow.engine.model.elements.ProcessElement;
import com.ustcsoft.usiflow.engine.service.IProcessDefineService;
import com.ustcsoft.usiflow.engine.service.IProcessInstanceService;
import com.ustcsoft.usiflow.engine.service.IWorkItemService;
import com.ustcsoft.usiflow.engine.xml.ProcessDefineParser;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;
import org.dom4j.Element;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.DependsOn;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
@DependsOn("SpringContextHolder")
public class FlowUtilService {
    /**
     * 通过流程实例id查询流程状态
     * @param processinstid
     * @return
     */
    public Object queryFlowStatusByInstid(Long processinstid) {
        // The id is written into the SQL text, and a null id becomes "=null", which matches no
        // row.
        String sql = "select t.currentstate from WF_PROCESSINST t where t.processinstid="+processinstid;
        try {
            return sqlHelper.getSingal(sql);
        } catch (Exception e) {
            // Any failure returns null, the same as a missing instance, so callers cannot tell the
            // two apart.
            return null;
        }
    }

    @Autowired
    private NativeSqlHelper sqlHelper;

    public ProcessEngine getProcessEngine() {
        return this.processEngine;
    }

    public IProcessInstanceService getProcInstService() {
        return this.procInstService;
    }

    public IWorkItemService getWorkItemService() {
        return this.workItemService;
    }

    public IProcessDefineService getProservice() {
        return this.proservice;
    }

    public void setProservice(IProcessDefineService proservice) {
        this.proservice = proservice;
    }

    /**
     * 创建并启动一个流程
     * @param liuchengId
     * @param userId
     * @return 返回流程实例Id
     */
    public Long createAndStartProcessliuChengId(String liuchengId, Long userId) {
        // userId must not be null; the engine takes the starting user as a string.
        ProcessInstance processinst = this.procInstService.createAndStartProcess(liuchengId, userId.toString());
        return processinst.getParentProcInstId();
    }

    private ProcessEngine processEngine;

    private IProcessInstanceService procInstService;

    private IWorkItemService workItemService;

    private IProcessDefineService proservice;
    /**
     * 查询审批记录
     * @param processinstid
     * @return
     * @throws ParseException
     */
    public List<Map> getFlowApproList(Long processinstid) throws ParseException {
        String processDefContent = this.sbpservice.queryFlowContent(null, processinstid);
        ProcessElement pe = ProcessDefineParser.createProcessXml(processDefContent);
        // Collects the ids of activities whose actClass text is exactly "2". Only work items of
        // those activities appear in the approval list.
        List<String> actIds = new ArrayList(pe.getActivitys().size());
        Element actClass;
        for (String key : pe.getActivitys().keySet()) {
            actClass = (Element) ProcessDefineParser.createDocument(processDefContent)
                    .selectSingleNode("/ProcessDefine/Activitys/Activity[@id='" + key + "']/actClass");
            if (actClass != null)
                if ("2".equals(actClass.getStringValue())) {
                    actIds.add(key);
                }
        }
        // row_number keeps one row per activity and participant: the one with the highest
        // WORKITEMID. For example, if a person finished work items 101 and 140 on the same
        // activity, only 140 is listed. Only state '12' items whose activity is in actIds are
        // counted.
        String sql = "select * from(\n" +
                "SELECT w.WORKITEMID,\n" +
                "w.WORKITEMNAME,w.PARTICIPANT ACCOUNT_ID,\n" +
                "\t (select a.account_name from bas_emp_account a where a.account_id = w.PARTICIPANT ) account_name,\n" +
                "\tDATE_FORMAT( w.STARTTIME, '%Y-%m-%d %H:%i:%s' ) AS STARTTIME,\n" +
                "\tDATE_FORMAT( w.ENDTIME, '%Y-%m-%d %H:%i:%s' ) AS ENDTIME,\n" +
                "\tw.ENDTIME ENDTIMEORI,\n" +
                "\tw.workmemory,\n" +
                "\tw.workmemory_pic,\n" +
                "\trow_number() over (partition by w.ACTIVITYDEFID,w.PARTICIPANT order by w.WORKITEMID desc) rn\n" +
                "FROM\n" +
                "\twf_workitem w \n" +
                "WHERE\n" +
                "\tw.PROCESSINSTID = ?1 \n" +
                " and w.ACTIVITYDEFID in ?2 and w.currentstate='12'\n" +
                " order by w.WORKITEMID\n" +
                ")t where t.rn = 1";
        List<Map> list = this.sqlHelper.queryByNativeSQL(sql, new Object[]{processinstid, actIds}, new int[0]);
        // 附上审批时有效的个人签名
        for (Object o : list) {
            Map m = (Map) o;
            if (m.get("ACCOUNT_ID") != null) {
                // ENDTIMEORI is the unformatted end time, so the signature lookup gets the one in
                // effect when the item ended. The cast needs the driver to return a java.util.Date
                // or a subclass. ACCOUNT_ID must parse as a long, or a NumberFormatException is
                // thrown.
                BasSignaturePersonal b = bassignaturepersonalService.findByAccountIdAndDate(Long.parseLong(m.get("ACCOUNT_ID").toString()), (Date) m.get("ENDTIMEORI"));
                if (b != null) {
                    m.put("sign", b.getSign());
                }
            }
        }
        return list;
    }

    @Autowired
    private StfBusinessProcessService sbpservice;

    @Autowired
    private BasSignaturePersonalService bassignaturepersonalService;

    /**
     * 获取流程列表
     * @param processinstid
     * @return
     * @throws ParseException
     */
    public List<Map> getAppList(Long processinstid) throws ParseException {
        // Left joins keep activity instances that have no work item, with null work item columns.
        // One row is produced per matching message receipt of the participant. copyPersons lists
        // the receivers of msg_type 5 messages.
        String sql ="select       t.processinstid,\n" +
                "       w.workitemid,\n" +
                "       t.activitydefid,\n" +
                "       t.activityinstname,\n" +
                "       w.PARTICIPANT,\n" +
                " (select group_concat((select a.account_name from bas_emp_account a where a.account_id =r.account_id)) from BAS_MESSAGE s, bas_message_receive r where r.msg_id = s.msg_id    and s.workitemid = w.workitemid and s.msg_type=5) copyPersons," +
                "      DATE_FORMAT(T.STARTTIME,'%Y-%m-%d %H:%i:%s')  as STARTTIME,\n" +
                "      DATE_FORMAT(w.ENDTIME,'%Y-%m-%d %H:%i:%s')   as ENDTIME,\n" +
                "      concat( w.account_name,nvl2(w.AGENT_PARTICIPANT, concat('<span style=\"color:red\">[', w.AGENT_account_name,'(代)]</span>'),'') )account_name,\n" +
                "       w.workmemory,\n" +
                "       w.workmemory_pic,\n" +
                "       w.participant2,\n" +
                "       w.currentstate,\n" +
                "       DATE_FORMAT(ifnull(s.read_time, s.deal_time), '%Y-%m-%d %H:%i:%s') read_time\n" +
                "  from wf_activityinst t\n" +
                "  left join (select w.processinstid,\n" +
                "                    w.activityinstid,\n" +
                "                    w.currentstate,\n" +
                "                    w.workitemid,\n" +
                "                    w.starttime,\n" +
                "                    w.endtime,\n" +
                "                    a.account_name,\n" +
                "                    b.account_name AGENT_account_name,\n" +
                "                    w.AGENT_PARTICIPANT,\n" +
                "                    w.workmemory,\n" +
                "                    w.workmemory_pic,\n" +
                "                    (select group_concat(p.participant2 order by p.particid) from wf_participant p\n" +
                "                 where w.workitemid = p.workitemid) participant2,\n" +
                "                    w.participant\n" +
                "               from wf_workitem w\n" +
                "               left join bas_emp_account a\n" +
                "                 on a.account_id = w.participant\n" +
                "               left join bas_emp_account b\n" +
                "                 on b.account_id = w.AGENT_PARTICIPANT\n" +
                "              where w.processinstid = ?1 ) w\n" +
                "    on t.processinstid = w.processinstid\n" +
                "   and t.activityinstid = w.activityinstid\n" +
                "  left join (select c.*, s.workitemid\n" +
                "               from BAS_MESSAGE_RECEIVE c, BAS_MESSAGE s\n" +
                "              where c.msg_id = s.msg_id) s\n" +
                "    on s.account_id = w.participant\n" +
                "   and s.workitemid = w.workitemid\n" +
                " where t.processinstid = ?1\n" +
                " order by t.createtime, t.activityinstid" ;
        List<Map> list = this.sqlHelper.queryByNativeSQL(sql, new Object[]{processinstid}, new int[0]);
        for (Map<String,Object> map : list) {
            // Duration, files and back persons are added only to finished rows outside act_start
            // and act_finish. STARTTIME comes from the activity instance, ENDTIME from the work
            // item.
            if (map.get("ENDTIME") != null && map.get("STARTTIME") != null && !"act_start".equals(map.get("ACTIVITYDEFID").toString()) && !"act_finish".equals(map.get("ACTIVITYDEFID").toString())) {
                // The pattern matches the DATE_FORMAT '%Y-%m-%d %H:%i:%s' used in the query, so
                // the strings parse back. A new SimpleDateFormat is made per row because the class
                // is not thread-safe.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date endtime = sdf.parse(map.get("ENDTIME").toString());
                Date starttime = sdf.parse(map.get("STARTTIME").toString());
                map.put("USETIME", DateUtils.getDatePoor(endtime, starttime));
                // An extension outside this case-sensitive list is shown as "file". For example,
                // "a.pdf" gives "pdf", while "a.PDF" and a name without an extension both give
                // "file".
                List types = Arrays.asList("about", "add", "del", "del1", "add1", "password", "xls", "file", "yonghutouxiang", "gerenxinxi", "7z", "flv", "ppt","txt", "jpg", "set", "gif", "doc", "bmp",  "avi", "mov", "mp4", "pdf", "pr", "psd", "rar", "mp3",  "tif", "cdr", "svg", "zip", "Addprofile");
                List<DocFormFile> files = this.docFormFileService.listFormFileByPK("workitem", "888888", map.get("WORKITEMID").toString());
                files.forEach(file -> {
                    file.setFileType(types.indexOf(FilenameUtils.getExtension(file.getOriginalName())) != -1 ? FilenameUtils.getExtension(file.getOriginalName()) : "file");
                });
                map.put("files", files);
                //查询驳回前的退回人
                List<Participant> lastlist = this.getLastDealPerson(processinstid,map.get("ACTIVITYDEFID").toString());
                // Back persons are attached only when exactly one is found; zero or several leave
                // the key absent.
                if(lastlist.size()==1){
                    map.put("backPersons", lastlist);
                }
            }
        }
        return list;
    }

    @Autowired
    private DocFormFileService docFormFileService;

    /**
     * 查看流程记录
     * @param processinstid
     * @return
     * @throws ParseException
     */
    public List<Map> getAppListNew(Long processinstid) throws ParseException {
        // The inner join on w drops activity instances that have no work item with currentstate
        // other than 0, and the '开始' activity is excluded. When a work item has no account name,
        // nvl falls back to c.account_name, the message receiver's name. Unfinished items sort as
        // if they ended now().
        String sql = "select       t.processinstid,\n" +
                "       w.workitemid,\n" +
                "       t.activitydefid,\n" +
                "       t.activityinstname,\n" +
                "\t\tw.bizstate,\n" +
                "       w.isadd,\n" +
                "\t\t(select d.DIC_TEXT from bas_dic d where d.DIC_CODE='ATTITUDE' and d.DIC_VALUE=w.ATTITUDE) ATTITUDE,\n" +
                "\t\t(select d.DIC_TEXT from bas_dic d where d.DIC_CODE='CHOOSE_OPTIONS' and d.DIC_VALUE=w.ATTITUDE_OPTIONS) ATTITUDE_OPTIONS,\n" +
                "\t(select (select a.account_name from bas_emp_account a where a.account_id =i.participant)  from wf_workitem i where i.workitemid=w.sourceworkitemid) pre_Account,\n" +
                " (select group_concat((select a.account_name from bas_emp_account a where a.account_id =r.account_id)) from BAS_MESSAGE s, bas_message_receive r where r.msg_id = s.msg_id    and s.workitemid = w.workitemid and s.msg_type=5) copyPersons," +
                "       DATE_FORMAT(T.STARTTIME,'%Y-%m-%d %H:%i:%s') as STARTTIME,\n" +
                "       DATE_FORMAT(w.ENDTIME,'%Y-%m-%d %H:%i:%s') as ENDTIME,\n" +
                "       concat(nvl(concat(w.account_name,nvl2(w.AGENT_PARTICIPANT,concat('<span style=\"color:red\">[', w.AGENT_account_name,'(代)]</span>'),'')),c.account_name),case when w.bizstate='roll' then''" +
                "when w.bizstate='tansfer' then'【转办】' else '' end,case when w.isadd='Y' then '【加签】' else '' end) account_name,\n" +
                "       w.workmemory,\n" +
                "       w.workmemory_pic,\n" +
                "       w.workitemname,\n" +
                "       w.participant2,\n" +
                "       w.currentstate,\n" +
                "(select GROUP_CONCAT(x.dest) \n" +
                "    FROM (SELECT\n" +
                "        CONCAT(t.WORKITEMNAME ,'(', GROUP_CONCAT(\n" +
                "        nvl2(\n" +
                "        t.PARTICIPANT,\n" +
                "        (select a.account_name from bas_emp_account a where a.account_id =t.PARTICIPANT), (SELECT\n" +
                "            GROUP_CONCAT(\n" +
                "            (select a.account_name from bas_emp_account a where a.account_id =r.ACCOUNT_ID))\n" +
                "          FROM bas_message m,\n" +
                "               bas_message_receive r\n" +
                "          WHERE m.MSG_ID = r.MSG_ID\n" +
                "          AND m.MSG_TYPE = '1'\n" +
                "          AND m.WORKITEMID = t.WORKITEMID))), ')') dest\n" +
                "      FROM wf_workitem t\n" +
                "      WHERE t.SOURCEWORKITEMID =w.workitemid  AND t.PROCESSINSTID = w.processinstid and ifnull(t.bizstate,'TG')<>'roll' GROUP BY t.WORKITEMNAME) x )destactdefname," +
                "       DATE_FORMAT(nvl(s.read_time, s.deal_time),'%Y-%m-%d %H:%i:%s') read_time\n" +
                "  from wf_activityinst t\n" +
                "   join (select w.processinstid,\n" +
                "                    w.activityinstid,\n" +
                "                    w.currentstate,\n" +
                "                    w.bizstate,\n" +
                "                    w.workitemid,\n" +
                "                    w.starttime,\n" +
                "                    w.endtime,\n" +
                "                    w.ATTITUDE,\n" +
                "                    w.ATTITUDE_OPTIONS,\n" +
                "                    w.isadd,\n" +
                "                    w.workitemname,\n" +
                "                    w.sourceworkitemid,\n" +
                "                    a.account_name,\n" +
                "                    b.account_name AGENT_account_name,\n" +
                "                    w.AGENT_PARTICIPANT,\n" +
                "                    w.workmemory,\n" +
                "                    w.workmemory_pic,\n" +
                "                    (select group_concat(p.participant2 order by p.particid) from wf_participant p\n" +
                "                 where w.workitemid = p.workitemid) participant2,\n" +
                "                    w.participant\n" +
                "               from wf_workitem w\n" +
                "               left join bas_emp_account a\n" +
                "                 on a.account_id = w.participant\n" +
                "               left join bas_emp_account b\n" +
                "                 on b.account_id = w.AGENT_PARTICIPANT\n" +
                "              where w.processinstid = ?1  and w.currentstate!=0) w\n" +
                "    on t.processinstid = w.processinstid\n" +
                "   and t.activityinstid = w.activityinstid\n" +
                "  left join (select c.*, s.workitemid\n" +
                "               from BAS_MESSAGE_RECEIVE c, BAS_MESSAGE s\n" +
                "              where c.msg_id = s.msg_id and s.msg_type<>'5') s\n" +
                "   on s.workitemid = w.workitemid\n" +
                "   and ( s.account_id = w.participant or w.currentstate<>'12')\n" +
                "          left join bas_emp_account c\n" +
                "                 on c.account_id = s.account_id\n" +
                " where t.processinstid = ?1\n" +
                " and t.activityinstname<>'开始'\n" +
                " order by t.createtime,ifnull(w.ENDTIME,now()),w.starttime, t.activityinstid";
        List<Map> list = this.sqlHelper.queryByNativeSQL(sql, new Object[]{processinstid}, new int[0]);
        // Rows from wf_workitem_add are appended after the main list. They carry only
        // ACCOUNT_NAME, ACTIVITYINSTNAME and ISADD, so they never get USETIME or files.
        String addlist ="SELECT\n" +
                "\tconcat((select a.account_name from bas_emp_account a where a.account_id = t.ADD_PERSONS ),'【加签(待生效)】') account_name,\n" +
                "\ti.WORKITEMNAME activityinstname,\n" +
                "\t'Y' isadd \n" +
                "FROM\n" +
                "\twf_workitem_add t\n" +
                "\tLEFT JOIN wf_workitem i ON i.workitemid = t.workitemid \n" +
                "WHERE\n" +
                "\tt.PROCESSINSTID = ?1 \n" +
                "\tAND t.IS_USE = 'Y' \n" +
                "\tAND t.ADD_TYPE = '1'";
        List<Map> list2 = this.sqlHelper.queryByNativeSQL(addlist, new Object[]{processinstid}, new int[0]);
        list.addAll(list2);
        List types = Arrays.asList("about", "add", "del", "del1", "add1", "password", "xls", "file", "yonghutouxiang", "gerenxinxi", "7z", "flv", "ppt","txt", "jpg", "set", "gif", "doc", "bmp",  "avi", "mov", "mp4", "pdf", "pr", "psd", "rar", "mp3",  "tif", "cdr", "svg", "zip", "Addprofile");
        for (Map<String,Object> map : list) {
            // The ENDTIME null check must stay first. Appended add-sign rows have no
            // ACTIVITYDEFID, and the short-circuit stops before toString() is called on it.
            if (map.get("ENDTIME") != null && map.get("STARTTIME") != null && !"act_start".equals(map.get("ACTIVITYDEFID").toString()) && !"act_finish".equals(map.get("ACTIVITYDEFID").toString())) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date endtime = sdf.parse(map.get("ENDTIME").toString());
                Date starttime = sdf.parse(map.get("STARTTIME").toString());
                map.put("USETIME", DateUtils.getDatePoor(endtime, starttime));
                List<DocFormFile> files = this.docFormFileService.listFormFileByPK("workitem", "888888", map.get("WORKITEMID").toString());
                files.forEach(file -> {
                    file.setFileType(types.indexOf(FilenameUtils.getExtension(file.getOriginalName())) != -1 ? FilenameUtils.getExtension(file.getOriginalName()) : "file");
                });
                map.put("files", files);
            }
        }
        return list;
    }

    public Long getAccountId(Long processinstid) throws ParseException {
        String sql = "select t.creator from wf_processinst t where t.processinstid= ?1 \n";
        Object ob = this.sqlHelper.getSingal(sql, new Object[]{processinstid});
        // Throws NullPointerException when no instance matches, and NumberFormatException when the
        // creator is not numeric.
        return Long.parseLong(ob.toString());
    }

    /**
     * 通过流程实例id获取流程定义id
     * @param processinstid
     * @return
     */
    public String getProcessdefidByProcessinstid(Long processinstid) {
        String sql = "SELECT S.PROCESSDEFID FROM WF_PROCESSINST S WHERE S.PROCESSINSTID=?1";
        Object processdefidObj = this.sqlHelper.getSingal(sql, new Object[]{processinstid});
        // A missing instance gives "" rather than null.
        return processdefidObj == null ? "" : processdefidObj.toString();
    }

    /**
     * 判断该环节其他工作项是否全部完成（并行活动时，只有全部完成时，审批才能最终生效）
     * @param processinstid
     * @param workItemId
     * @return
     */
    public boolean isAllWorkItemIsDoneWhenPass(Long processinstid, Long workItemId) {
        // Counts other work items of the same process and the same activity definition that are
        // still in state 4 or 10. Zero means every parallel item is done.
        String sql = "select count(*) from wf_workitem t\n WHERE t.processinstid = ?1\n   AND t.workitemid <> ?2\n   AND t.currentstate IN (4, 10)\n\tand exists  " +
                "(select 1 from wf_workitem a where a.processinstid= ?1 and a.workitemid = ?2 and a.activitydefid=t.activitydefid)";
        Object ob = this.sqlHelper.getSingal(sql, new Object[]{processinstid, workItemId});
        if (ob != null) {
            // The count is compared as text, so the result does not depend on the numeric type the
            // driver returns. A null result is also treated as "all done".
            return ob.toString().equals("0");
        }
        return true;
    }

    /**
     * 通过流程实例id获取流程名称
     * @param processInstId
     * @return
     */
    public String getFlowNameByProcessInstId(Long processInstId) {
        String sql = "SELECT t.PROCESSCHNAME flow_name\n  FROM wf_processdefine_processinst t\n WHERE t.processinstid =?1\n";
        Object ob = this.sqlHelper.getSingal(sql, new Object[]{processInstId});
        // Null when the instance has no row in wf_processdefine_processinst.
        if (ob != null) return ob.toString();
        return null;
    }

    /**
     * 通过流程实例查询业务的designName
     * @param processInstId
     * @return
     */
    public String getDesignNameByProcessInstId(Long processInstId) {
        String sql = "SELECT t.design_name\n" +
                "  FROM stf_business_process t,\n" +
                "       wf_processinst       p,\n" +
                "       wf_processdefine     d\n" +
                " WHERE p.processinstid =?1\n" +
                "   AND d.processdefid = p.processdefid\n" +
                "   AND d.processdefname = t.design_name";
        // Null when no business process has a design_name equal to the definition's
        // processdefname.
        Object ob = this.sqlHelper.getSingal(sql, new Object[]{processInstId});
        if (ob != null) return ob.toString();
        return null;
    }

    /**
     * 清除活动上的条件变量transitionExpressCondition
     * @param processinstId
     * @param activitydefId
     */
    private void cleanRelvant_data(Long processinstId, String activitydefId) {
        // Only the transitionExpressCondition variable of this one activity is removed; other
        // relevant data stays.
        String delsql = "delete from wf_relevant_data where PROCESSINSTID = ?1 and ACTIVITYDEFID = ?2 and NAME = ?3";
        this.sqlHelper.exeNativeSQL(delsql, new Object[]{processinstId, activitydefId, "transitionExpressCondition"});
    }

    /**
     * 查询某个流程的批示信息（输出：活动名称，批示内容，批示时间，处理人员）
     * @param processInstId
     * @param actID
     * @return
     */
    public List<Map<String, Object>> queryFlowAdvice(Long processInstId, String actID) {
        // rank() over activityinstid desc keeps only the newest instance of each activity
        // definition. Finished items (state '12') show the account name; others list the candidate
        // participant2 values.
        StringBuilder sql = new StringBuilder(
                "select a.activityinstid,\n" +
                        "       a.activitydefid,\n" +
                        "       a.activitytype,\n" +
                        "       a.activityinstname,\n" +
                        "       a.currentstate,\n" +
                        "       a.currentstate acurrentstate,\n" +
                        "       b.workitemid,\n" +
                        "       DATE_FORMAT(b.endtime,'%Y-%m-%d %H:%i:%s') endtime,\n" +
                        "       (case\n" +
                        "         when b.currentstate = '12' then\n" +
                        "          (select group_concat(a.account_name) from bas_emp_account a where a.account_id = b.participant)\n" +
                        "         else\n" +
                        "\t\t(select group_concat(d.participant2)" +
                        "             from wf_participant d\n" +
                        "            where d.workitemid = b.workitemid)\n" +
                        "       end) participant,\n" +
                        "       b.workmemory,\n" +
                        "       b.currentstate bcurrentstate\n" +
                        "  from (select rank() over(partition by a.processinstid, a.activitydefid order by a.activityinstid desc) ver," +
                        "\t\t\t  a.* from wf_activityinst a) a,wf_workitem b\n" +
                        " where a.ver=1 and a.activityinstid = b.activityinstid\n" +
                        "   and a.processinstid = b.processinstid\n");
        // A null processInstId adds no instance filter, so rows from every process instance are
        // returned.
        if (processInstId != null) {
            sql.append("   and a.processinstid = " + processInstId + "\n");
        }
        // A null or empty actID adds no activity filter. With the escaping below, act'1 becomes
        // act''1.
        if ((actID != null) && (!actID.equals(""))) {
            // 转义引号和反斜杠，防止SQL注入
            String safeActId = actID.replace("\\", "\\\\").replace("'", "''");
            sql.append("   and a.activitydefid = '" + safeActId + "'\n");
        }
        sql.append("   order by a.activityinstid desc");
        return this.sqlHelper.queryByNativeSQL(sql.toString());
    }

    /**
     * 驳回流程时，关闭其他相关联的工作项和活动
     * @param userId
     * @param processinstid
     * @param workItemId
     */
    private void endWorkItemWhenTh(Long userId, Long processinstid, Long workItemId) {
        String workitemsql = "update wf_workitem t\nset t.currentstate=7\n" +
                " WHERE t.processinstid = ?1\n" +
                "   AND t.workitemid <> ?2\n" +
                "   AND t.currentstate IN (4, 10)";
        this.sqlHelper.exeNativeSQL(workitemsql, new Object[]{processinstid, workItemId});
        String activitysql = "update WF_ACTIVITYINST t\n" +
                "set t.currentstate='7',t.endtime=now()\n" +
                " where t.processinstid=?1\n" +
                " and t.activityinstid <>" +
                "       (select t.activityinstid\n" +
                "          from wf_workitem t\n" +
                "         WHERE t.processinstid = ?1\n" +
                "           AND t.workitemid = ?2)" +
                " and  t.currentstate IN (4, 10)";
        this.sqlHelper.exeNativeSQL(activitysql, new Object[]{processinstid, workItemId});
        String transctrlsql = "update WF_TRANSCTRL t\n" +
                "set t.isuse='Y'\n" +
                " where t.processinstid = ?1\n" +
                "           " +
                "AND t.isstartdestact = 'Y'";
        this.sqlHelper.exeNativeSQL(transctrlsql, new Object[]{processinstid});
    }

    /**
     * 截取消息类型的msgtitle
     * @param fullMsgTitle
     * @return
     */
    private String splitMsgTitle(String fullMsgTitle) {
        String msgtitle = "";
        // The cut keeps the '-' and drops everything from the last ','. For example, "A-B,C" has
        // start 1 and end 3, giving "-B". A '-' at index 0 or a missing ',' returns the title
        // unchanged. If the last ',' comes before the first '-', as in "a,b-c", substring throws
        // StringIndexOutOfBoundsException.
        int start = fullMsgTitle.indexOf("-");
        int end = fullMsgTitle.lastIndexOf(",");
        if ((start > 0) && (end > 0)) {
            msgtitle = fullMsgTitle.substring(start, end);
        } else {
            msgtitle = fullMsgTitle;
        }
        return msgtitle;
    }

    /**
     * 更新流程实例的创建者和创建时间
     * @param processInstId
     * @param userId
     */
    public void updateWfProcessinst(Long processInstId, Long userId) {
        // Overwrites creator and createtime together; createtime comes from the database clock
        // (SYSDATE), not the application's.
        String updateSql = "update wf_processinst t\n   set t.creator = " + userId + ", t.createtime = SYSDATE\n" + " where t.processinstid = " + processInstId;
        this.sqlHelper.exeNativeSQL(updateSql);
    }
}
