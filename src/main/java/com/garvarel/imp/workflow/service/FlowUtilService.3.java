package com.garvarel.imp.workflow.service;
import cn.hutool.core.map.MapUtil;
import com.garvarel.imp.base.common.exception.GEPSBisException;
import com.garvarel.imp.base.common.spring.SpringContextHolder;
import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.LoginUser;
import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.entity.BasEmpAccount;
import com.garvarel.imp.base.entity.BasMessage;
import com.garvarel.imp.base.extend.IBasMessageAdditional;
import com.garvarel.imp.base.service.BasEmpAccountService;
import com.garvarel.imp.base.service.BasMessageService;
import com.garvarel.imp.gen.entity.GenForm;
import com.garvarel.imp.gen.service.GenFormService;
import com.garvarel.imp.workflow.entity.WfProcessinstRoll;
import com.ustcsoft.usiflow.core.util.ApplicationContextHolder;
import com.ustcsoft.usiflow.core.util.PrimaryKeyUtil;
import com.ustcsoft.usiflow.engine.ProcessEngine;
import com.ustcsoft.usiflow.engine.model.Participant;
import com.ustcsoft.usiflow.engine.model.ProcessDefine;
import com.ustcsoft.usiflow.engine.model.ProcessInstance;
import com.ustcsoft.usiflow.engine.model.WorkItem;
import com.ustcsoft.usiflow.engine.model.elements.ActivityElement;
import com.ustcsoft.usiflow.engine.model.elements.EventElement;
import com.ustcsoft.usiflow.engine.model.elements.ProcessElement;
import com.ustcsoft.usiflow.engine.repository.IProcessDefineRepository;
import com.ustcsoft.usiflow.engine.repository.IWorkItemRepository;
import com.ustcsoft.usiflow.engine.service.IProcessInstanceService;
import com.ustcsoft.usiflow.engine.service.IWorkItemService;
import com.ustcsoft.usiflow.engine.xml.ProcessDefineParser;
import com.ustcsoft.usiflow.service.spi.IActivityTriggerEvent;
import com.ustcsoft.usiflow.service.spi.IProcessTriggerEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import org.apache.commons.lang.StringUtils;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.subject.Subject;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.DependsOn;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
@DependsOn("SpringContextHolder")
public class FlowUtilService {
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
    private BasEmpAccountService basEmpAccountService;
    @Autowired
    private BasMessageService basmessageService;
    @Autowired
    private WfProcessinstRollService wfprocessinstrollService;
    @Autowired
    private BeetlSQLHelper bSqlHelper;
    @Autowired
    private WfProcessinstBizService wfProcessinstBizService;
    @Value("${flow.revokeFlowType:create}")
    private String revokeFlowType;

    /***
     * 名称: 撤回流程
     *
     * @param workItemIds   要撤回的待办
     * @param msgId         要撤回的消息
     * @param busiMainId    业务表主键
     * @param processinstid 流程id
     * @param formCode      业务表CODE
     * @param actId         活动id
     * @param receiveIds    消息接收人
     * @param workmemory    撤回原因
     * @param flowStatus    业务表流程状态
     * @param roleType      撤回或撤销,为空时按msgId决定
     */
    public void rollbackFlow(List<Long> workItemIds, Long msgId, String busiMainId, Long processinstid, String formCode,
            String actId, List<Long> receiveIds, String workmemory, String flowStatus, String roleType)
            throws DocumentException, GEPSBisException {
        LoginUser user = SysUtils.getLoginUser();
        //判断当前流程是否已经结束，已经结束就不能撤回和作废
        List<WorkItem> workList = workItemService.findUnFinishedWorkItemByProcessInstId(processinstid);
        Subject currentUser = SecurityUtils.getSubject();
        if (currentUser.hasRole("admin") || currentUser.hasRole("sys_pro_admin")) {

        } else {
            if(workList.isEmpty()){
                throw new GEPSBisException("流程已结束无法"+roleType);
            }

        }

        if(StringUtils.isEmpty(roleType)){
            if(msgId==null){
                roleType="撤回";
            }else{
                roleType="撤销";
            }

        }
        IProcessDefineRepository pdr =(IProcessDefineRepository)SpringContextHolder.getApplicationContext().getBean(IProcessDefineRepository.class);
        ProcessInstance process = procInstService.findProcessById(processinstid);
        ProcessDefine pd = pdr.findPublishProcessDefine(process.getProcessInstName());
        //获取流程定义内容
        Document processDefContentDOC = ProcessDefineParser.createDocument(sbpservice.queryFlowContent(null, processinstid));
        ProcessElement processXml = ProcessDefineParser.createProcessXml(processDefContentDOC.asXML());
        Map<String, IBasMessageAdditional> map = SpringContextHolder.getBeansOfType(IBasMessageAdditional.class);
        //如果id有值的话，证明是撤回消息，否则为撤回流程。需区分
        if(msgId != null){
            BasMessage msg = basmessageService.findBasMessage(msgId);
            //找到当前记录
            IWorkItemRepository workItemRep = (IWorkItemRepository) this.processEngine.getApplicationContext().getBean(IWorkItemRepository.class);
            WorkItem work = workItemRep.findWorkItem(msg.getWorkitemid());

          //根据当前记录找到后续待办对应的流程事件xml节点
          List<WorkItem> revorkitem=workList.stream().filter(w1->w1.getSourceworkItemId()==work.getWorkItemId()).collect(Collectors.toList());
          if(revorkitem!=null){
              for(WorkItem w:revorkitem){
                  for (EventElement eventXml : ((ActivityElement) processXml.getActivitys().get(w.getActivityDefId())).getEvents()) {
                      if("before-rollbacked-act".equals(eventXml.getEventType())){
                          //事件动作 IActivityEvent
                          IActivityTriggerEvent activityTriggerEvent = (IActivityTriggerEvent)ApplicationContextHolder.getBean(eventXml.getAction());
                          activityTriggerEvent.beforeRollbacked(processinstid,work.getActivityInstId(),work.getActivityDefId());
                      }
                  }
              }
          }


            Map<String, Object> paras = new HashMap<>(10);
            paras.put("workItemIds",workItemIds);
            paras.put("processinstid",msg.getProcessinstid());
            paras.put("activityinstid",work.getActivityInstId());
            paras.put("workmemory",workmemory);

            String sql="update wf_activityinst t set t.currentstate=7,t.processinstid=-t.processinstid where  t.processinstid=#processinstid# and t.activityinstid in ";
            //实质是根据当前待办的来源找要撤回的对应的活动实例
            sql+="( select w.activityinstid from WF_WORKITEM w where  w.sourceworkitemid in(#join(workItemIds)#)) and t.activityinstid!=#activityinstid# ";

            String trslsql="update wf_transctrl t set t.processinstid=-t.processinstid where exists ( select 1 from WF_WORKITEM w where t.transtime=w.endtime and w.workitemid in(#join(workItemIds)#)) and t.processinstid=#processinstid#";
            String msgsql="select t.* from  bas_message t  where exists ( select 1 from WF_WORKITEM w where t.workitemid=w.workitemid and w.sourceworkitemid in(#join(workItemIds)#)) and t.processinstid=#processinstid# and t.is_use='Y'";
            List<BasMessage> todelMsgs=beetls.serachBySql(msgsql,paras,BasMessage.class);
            List<Long> delIds=new ArrayList<>(todelMsgs.size());
            todelMsgs.forEach(message ->{
                message.setIsUse("D");
                message.setRollType("B");
                delIds.add(message.getMsgId());
                basmessageService.saveBasMessage(message);
            } );
            for (String key : map.keySet())  {
                IBasMessageAdditional bma = map.get(key);
                bma.onMessageDel(delIds,"B");
            }

            String worksql="update WF_WORKITEM w set w.currentstate=7,w.BizState='roll',w.workmemory=#workmemory#,w.processinstid=-w.processinstid where w.sourceworkitemid in(#join(workItemIds)#) and w.processinstid=#processinstid#";
            if(StringUtils.isNotBlank(work.getSeq())){
                worksql="update WF_WORKITEM w set w.currentstate=(case when ifnull(w.seq,'')!='' then '0' else '7' end ),w.BizState=(case when ifnull(w.seq,'')!='' then 'wait' else 'roll' end ),w.workmemory=#workmemory#,w.processinstid=-w.processinstid where w.sourceworkitemid in(#join(workItemIds)#) and w.processinstid=#processinstid# ";
            }
            if(!"tansfer".equals(work.getBizState())){
            beetls.updateBysql(sql ,paras);
            beetls.updateBysql(trslsql ,paras);
            }
            beetls.updateBysql(worksql ,paras);
            /*更新消息*/
            paras.put("workItemId",msg.getWorkitemid());
            paras.put("msgId",msgId);
            String sql2="update wf_activityinst t set t.currentstate=10   where exists ( select 1 from WF_WORKITEM w where t.activityinstid=w.activityinstid and w.workitemid=#workItemId#) and t.processinstid=#processinstid#";
            String worksql2="update WF_WORKITEM t set t.currentstate=10,t.endtime=null,t.workmemory=null,t.BIZSTATE=null where t.workitemid=#workItemId# and t.processinstid=#processinstid#";
            String msgsql2="update BAS_MESSAGE_RECEIVE t set t.is_deal='N',T.DEAL_TIME=NULL where t.msg_id=#msgId#";
            String msgsql3="update BAS_MESSAGE t set t.is_use='Y' where t.msg_id=#msgId#";
            String msgsql4="select t.account_id from  BAS_MESSAGE_RECEIVE t where t.msg_id=#msgId#";
            beetls.updateBysql(sql2 ,paras);
            beetls.updateBysql(worksql2 ,paras);
            beetls.updateBysql(msgsql2 ,paras);
            beetls.updateBysql(msgsql3 ,paras);
            BasMessage hfmsg=basmessageService.findBasMessage(msgId);
            List<Long> hfIds=beetls.serachBySql(msgsql4, paras, Long.class);
            for (String key : map.keySet())  {
                IBasMessageAdditional bma = map.get(key);
                bma.onMessageSave(hfmsg,hfIds);
            }
            updateBusinessStatus(formCode, busiMainId, processinstid, flowStatus);

            //撤回的时候，还需要把之前的抄送给的消息删除
            String copymsgrev="select distinct r.ACCOUNT_ID from bas_message t,bas_message_receive r  " +
                    "where t.WORKITEMID in(#join(workItemIds)#) and t.MSG_TYPE=5 and t.IS_USE!='D'" +
                    "and r.MSG_ID = t.MSG_ID";
            List<Long> LongcopyIds=beetls.serachBySql(copymsgrev, paras, Long.class);
            receiveIds.addAll(LongcopyIds);
            String copymsg="update bas_message t set t.is_use='D' " +
                    "where t.WORKITEMID in(#join(workItemIds)#) and t.MSG_TYPE=5 and t.IS_USE!='D'";
            beetls.updateBysql(copymsg, paras);

            if (revorkitem!=null){
                for(WorkItem w:revorkitem){
                    for (EventElement eventXml : ((ActivityElement) processXml.getActivitys().get(w.getActivityDefId())).getEvents()) {
                        if("after-rollbacked-act".equals(eventXml.getEventType())){
                            //事件动作 IActivityEvent
                            IActivityTriggerEvent activityTriggerEvent = (IActivityTriggerEvent)ApplicationContextHolder.getBean(eventXml.getAction());
                            activityTriggerEvent.afterRollbacked(processinstid,work.getActivityInstId(),work.getActivityDefId());
                        }
                    }
                }
            }
        }else if(processinstid !=null){
            //遍历该流程的所有待办判断是否能撤回
            GenForm from=genFormService.findGenFormByCode(formCode);
            List<Long>  unworkItemIds = new ArrayList<>(workList.size() + 1);
            unworkItemIds.add(-999999999L);
            for (WorkItem workItem : workList) {
                unworkItemIds.add(workItem.getWorkItemId());
                Element noRoll = (Element) processDefContentDOC.selectSingleNode("/ProcessDefine/Activitys/Activity[@id='"+workItem.getActivityDefId()+"']/noRoll");
                if (noRoll!=null&&"Y".equals(noRoll.getTextTrim())) {
                    throw new GEPSBisException("流程当前节点【"+workItem.getWorkItemName()+"】禁止撤销");
                }
            }
            //触发撤回前的流程事件
            for (EventElement eventXml : processXml.getEvents()) {
                if("before-rollbacked-proc".equals(eventXml.getEventType())){
                    //事件动作 IActivityEvent
                    IProcessTriggerEvent activityTriggerEvent = (IProcessTriggerEvent)ApplicationContextHolder.getBean(eventXml.getAction());
                    activityTriggerEvent.beforeRollbacked(processinstid);
                }
            }
            Map<String,Object> paras=new HashMap<>(8);
            paras.put("unworkItemIds",unworkItemIds);
            paras.put("processinstid",processinstid);
            paras.put("flowStatus",flowStatus);

            String msgsql="select t.* from bas_message t  " +
                    "where exists ( select 1 from WF_WORKITEM w " +
                    "where t.workitemid=w.workitemid and w.workitemid in(#join(unworkItemIds)#)) " +
                    "and t.processinstid=#processinstid# and t.is_use='Y'";
            List<BasMessage> todelMsgs=beetls.serachBySql(msgsql,paras,BasMessage.class);
            List<Long> delIds=new ArrayList<>(todelMsgs.size());
            todelMsgs.forEach(message ->{
                message.setIsUse("D");
                message.setRollType("C");
                delIds.add(message.getMsgId());
                basmessageService.saveBasMessage(message);
            } );
            for (String key : map.keySet())  {
                IBasMessageAdditional bma = map.get(key);
                bma.onMessageDel(delIds,"C");
            }


            if("create".equals(revokeFlowType)) {
                //获取业务ids
            	List<Long> mainids=beetls.serachBySql("select t."
            			+bSqlHelper.getStringValue("gen.db.getPk",MapUtil.of("tableName", from.getBusiTable()))
            			+" from "+from.getBusiTable()+" t where t.processinstid=#processinstid#", paras, Long.class);
                Long processinstidnew= procInstService.createAndStartProcess(pd.getProcessDefName(),user.getAccountid().toString()).getProcessInstId();
                paras.put("processinstidnew",processinstidnew);
                String updateSql="update "+ from.getBusiTable()+" t set t.processinstid=#processinstidnew#,t.workflow_status=#flowStatus#,t.MODIFY_TIME=now() where t.processinstid=#processinstid#";
                beetls.updateBysql(updateSql ,paras);
                if(!mainids.isEmpty()) {
                	wfProcessinstBizService.saveWfProcessinstBiz(formCode,mainids.get(0),processinstidnew);
                }
                procInstService.terminateProcess(processinstid);
            } else {
                String updateSql="update "+ from.getBusiTable()+" t set t.workflow_status=#flowStatus#,t.MODIFY_TIME=now() where t.processinstid=#processinstid#";
                beetls.updateBysql(updateSql ,paras);
                paras.put("workmemory","发起人撤回,撤回原因:" + workmemory);
                String sql = "update WF_WORKITEM w "    ;
                sql += "set w.BizState='roll',w.workmemory=#workmemory#"
                        + " where w.CURRENTSTATE in(10,4) and w.processinstid=#processinstid#";
                beetls.updateBysql(sql ,paras);

                procInstService.terminateProcess(processinstid);
                sql = "update wf_processinst w " ;
                sql +=  "set w.CURRENTSTATE='2' where w.processinstid="+ processinstid;
                sqlHelper.exeNativeSQL(sql);

                procInstService.startProcess(processinstid);
            }
            String copymsgrev="select distinct r.ACCOUNT_ID from bas_message t,bas_message_receive r  " +
                    "where t.PROCESSINSTID=#processinstid# and t.MSG_TYPE=5 and t.IS_USE!='D'" +
                    "and r.MSG_ID = t.MSG_ID";
            List<Long> LongcopyIds=beetls.serachBySql(copymsgrev, paras, Long.class);
            receiveIds.addAll(LongcopyIds);
            String copymsg="update bas_message t set t.is_use='D' " +
                    "where t.PROCESSINSTID=#processinstid# and t.MSG_TYPE=5 and t.IS_USE!='D'";
            beetls.updateBysql(copymsg, paras);
            for (EventElement eventXml : processXml.getEvents()) {
                if("after-rollbacked-proc".equals(eventXml.getEventType())){
                    //事件动作 IActivityEvent
                    IProcessTriggerEvent activityTriggerEvent = (IProcessTriggerEvent)ApplicationContextHolder.getBean(eventXml.getAction());
                    activityTriggerEvent.afterRollbacked(processinstid);
                }
            }
        }

        //保存撤回动作的记录!
        WfProcessinstRoll entity=new WfProcessinstRoll();
        entity.setBusiMainId(busiMainId);
        entity.setProcessinstid(processinstid);
        entity.setMsgId(msgId);
        entity.setFormCode(formCode);
        wfprocessinstrollService.saveWfProcessinstRoll(entity);

        //消息通知相关人
        if(!receiveIds.isEmpty()) {
            receiveIds = receiveIds.stream().distinct().collect(Collectors.toList());
            String title =genFormService.getFlowTitle(formCode, busiMainId);
            msgService.saveMessage(processinstid, null,
                    "【流程"+roleType+"-" + user.getAccountName() +"】"+pd.getProcessCHName()+ Objects.toString(title, "") + ",撤回原因:" + workmemory,
                    "{formCode:'" + formCode + "',id:" + busiMainId + "}", user.getAccountid(), receiveIds,
                    "/GenForm/form?newpage=true&formcode=" + formCode + "&isdetail=true&id=" + busiMainId, "3", formCode, busiMainId,null,null,true);
        }
    }

    /**
     * 对工作项进行转办 转办的时候同时需要给转办类型的待办
     *
     * @throws DocumentException
     * @throws GEPSBisException
     */
    public void transferWorkitem(Long msgId, Long toPerson, String remark) throws GEPSBisException, DocumentException {
        if (msgId == null || toPerson == null) {
            throw new GEPSBisException("待办id和接收人不能为空");
        }
        BasMessage msg = basmessageService.findBasMessage(msgId);
        if (msg == null) {
            throw new GEPSBisException("没有找到该事项");
        }
        if (!"Y".equals(msg.getIsUse())) {
            throw new GEPSBisException("该事项已经处理，不能转办");
        }
        Long userId = SysUtils.getLoginAccountId();
        IWorkItemRepository workItemRep = (IWorkItemRepository) this.processEngine.getApplicationContext().getBean(IWorkItemRepository.class);
        IWorkItemService worktoItemService = processEngine.getWorkItemService();
        WorkItem work = workItemRep.findWorkItem(msg.getWorkitemid());
        Long maxworkitemid = queryCurrentWorkItem(msg.getProcessinstid());
        //重新创建待办
        this.genTransferWorkItem(work, toPerson.toString());
        //更新消息
        this.sysMsgdeal(maxworkitemid, work.getWorkItemId(), msg.getFormCode(), msg.getBusiMainId(), msg.getProcessinstid(),
                "tansfer", null, true, null, null, null, null);
        //完成待办
        worktoItemService.finishWorkItem(work.getWorkItemId(), userId.toString(), remark, "tansfer", "");
    }

    public void genTransferWorkItem(WorkItem work, String accoundIds) {
        IWorkItemRepository workItemRep = (IWorkItemRepository) this.processEngine.getApplicationContext().getBean(IWorkItemRepository.class);
        String[] ids = accoundIds.split(",");
        for (String id : ids) {
            WorkItem workItem = new WorkItem();
            workItem.setWorkItemName(work.getWorkItemName());
            workItem.setActivityInstId(work.getActivityInstId());
            workItem.setActivityDefId(work.getActivityDefId());
            workItem.setWorkItemType("man");
            workItem.setProcessInstId(work.getProcessInstId());
            workItem.setCurrentState(10);
            workItem.setProcessDefName(work.getProcessDefName());
            workItem.setLimitTime(work.getLimitTime());
            workItem.setStartTime(new Date());
            workItem.setParticipant(id);
            workItem.setSourceworkItemId(work.getWorkItemId());
            long workItemId = PrimaryKeyUtil.getPrimaryKey("workItemId");
            workItem.setWorkItemId(workItemId);
            Participant p = new Participant();
            p.setParticId(PrimaryKeyUtil.getPrimaryKey("participantId"));
            p.setWorkItemId(workItemId);
            p.setParticipant(id);
            p.setParticType("person");
            BasEmpAccount account = basEmpAccountService.findById(Long.parseLong(id));
            if (account != null) {
                p.setParticipant2(account.getAccountName());
            }
            workItemRep.insertWorkItem(workItem);
            workItemRep.insertPaericipant(p);
        }
    }

}
