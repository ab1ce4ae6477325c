package com.garvarel.imp.workflow.service;
import com.gexin.fastjson.JSON;
import com.garvarel.imp.base.common.exception.GEPSBisException;
import com.garvarel.imp.base.common.spring.SpringContextHolder;
import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.entity.BasMessage;
import com.garvarel.imp.base.service.BasMessageService;
import com.garvarel.imp.doc.entity.DocFileVersion;
import com.garvarel.imp.doc.entity.DocFormFile;
import com.garvarel.imp.doc.entity.FormFileBean;
import com.garvarel.imp.doc.service.DocFileVersionService;
import com.garvarel.imp.doc.service.DocFormFileService;
import com.garvarel.imp.workflow.entity.WfWorkitemAdd;
import com.ustcsoft.usiflow.engine.ProcessEngine;
import com.ustcsoft.usiflow.engine.core.RelaDataManagerBuilder;
import com.ustcsoft.usiflow.engine.core.data.RelaDataManager;
import com.ustcsoft.usiflow.engine.model.Participant;
import com.ustcsoft.usiflow.engine.model.ProcessInstance;
import com.ustcsoft.usiflow.engine.model.WorkItem;
import com.ustcsoft.usiflow.engine.model.elements.ActivityElement;
import com.ustcsoft.usiflow.engine.model.elements.ProcessElement;
import com.ustcsoft.usiflow.engine.repository.IRelevantDataRepository;
import com.ustcsoft.usiflow.engine.repository.IWorkItemRepository;
import com.ustcsoft.usiflow.engine.service.IProcessInstanceService;
import com.ustcsoft.usiflow.engine.service.IWorkItemService;
import com.ustcsoft.usiflow.engine.xml.ProcessDefineParser;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.subject.Subject;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.DependsOn;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * The static application context of SpringContextHolder is used by this class, so that bean must
 * be created first.
 */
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
	private StfBusinessProcessService sbpservice;

	@Autowired
	private BasMessageService basmessageService;

	@Autowired
	private DocFormFileService docFormFileService;

	@Autowired
	private DocFileVersionService docFileVersionService;

	@Autowired
	private WfWorkitemAddService wfWorkitemAddService;

	/**
	 *
	 * @param processInstId 流程实例Id
	 * @param userId 帐户id
	 * @param orgId 组织id
	 * @param formCode 页面类型编码
	 * @param businessMainId 业务id
	 * @param conditions 流转条件
	 * @param toActIds 下一节点id
	 * @param TH 按钮编号
	 * @param advice 审批意见
	 * @param title 标题
	 * @param msglevel 消息级别
	 * @param listUrl 列表地址
	 * @param nextPersons 下一节点人员
	 * @param backActId 退回节点Id
	 * @param workItemId 工作项Id
	 * @param signpic 电子签名
	 * @param copyPersons 抄送人
	 * @param backoptions 退回时,是否退回给发起人
	 */
	public void excuteFlow(Long processInstId,Long userId
			,Long orgId,String formCode,String businessMainId,String conditions,String toActIds
			,String TH,String  advice ,String  title,Long msglevel
			,String listUrl,String nextPersons,String backActId,Long workItemId
			,String signpic,String copyPersons,String backoptions
			,String follows,String fileIds,String actAttitude,String attitudeOptions) throws GEPSBisException, DocumentException {
		if("[]".equals(nextPersons)){ // 处理预览显示为 [] 的情况
			nextPersons="";
		}
		// Read before anything is finished, so sysMsgdeal can tell the work items created by this
		// step from those that already existed.
		Long maxworkitemid = queryCurrentWorkItem(processInstId);
		/** 未选下一节点时以退回节点作为目标节点 */
		if(StringUtils.isBlank(toActIds) && StringUtils.isNotBlank(backActId)) {
			toActIds = backActId;
		}
		IWorkItemService worktoItemService = processEngine.getWorkItemService();
		Long agentId = null;
		/** 得到用户当前可用事项Id */
		workItemId = getWorkItemIdNoAgent(processInstId,workItemId);
		if(workItemId == null){
			Map m = getWorkItemIdAgent(processInstId,workItemId);
			if(m == null){
				throw new GEPSBisException("没有找到可用工作项信息");
			} else {
				agentId = userId;
				userId = Long.valueOf(m.get("AGENT_TO_ACCOUNT").toString());
				workItemId = Long.valueOf(m.get("WORKITEMID").toString());
			}
		}

		/** 文件处理,去掉原有的登录人的文件，进行覆盖*/
		List<DocFormFile> orifiles = docFormFileService.listFormFileByPK("workitem","888888",workItemId.toString());
		for(DocFormFile file:orifiles){
			file.setIsUse("N");
			docFormFileService.saveDocFormFile(file);
		}

		if(StringUtils.isNotBlank(fileIds)){//存到文件关联表中去
			FormFileBean formfile = new FormFileBean();
			formfile.setPrimaryKey(workItemId);
			List<DocFormFile> panelfilelist = new ArrayList<DocFormFile>(fileIds.split(",").length + 1);
			for(String id:fileIds.split(",")){
				DocFormFile file = new DocFormFile();
				file.setFileTypeId("888888");
				// A non-numeric id throws NumberFormatException. Being unchecked, it rolls back
				// this transactional method.
				file.setFileVersionId(Long.parseLong(id));
				file.setPrimaryKey(workItemId.toString());
				file.setIsUse("Y");
				file.setFormId("workitem");
				panelfilelist.add(file);
				DocFileVersion version = docFileVersionService.findDocFileVersion(file.getFileVersionId());
				if(version!=null){
					file.setFileName(version.getOriginalName());
					file.setOriginalName(version.getOriginalName());
				}
			}
			formfile.setPanelfilelist(panelfilelist);
			docFormFileService.SaveFormFileBean(formfile);
		}

		IWorkItemRepository workItemRep = (IWorkItemRepository)this.processEngine.getApplicationContext().getBean(IWorkItemRepository.class);
		WorkItem workItem = workItemRep.findWorkItem(workItemId);
		/** 处理退回事项 */
		if(StringUtils.isNotBlank(backActId)) {
			// Any return target switches the step into return mode, whatever button code was
			// passed.
			TH = "TH";
		}
		// When the work item has backoptions "1" and a source work item, it is sent back to that
		// source's activity and person. nextPersons is replaced by a one-element JSON list of that
		// participant. toActIds is left unchanged here.
		if(StringUtils.isBlank(backActId) && "1".equals(workItem.getBackoptions()) && workItem.getSourceworkItemId() != 0) {
			WorkItem sourceworkItem = workItemRep.findWorkItem(workItem.getSourceworkItemId());
			backActId = sourceworkItem.getActivityDefId();
			Participant  p = new Participant();
			p.setParticipant(sourceworkItem.getParticipant());
			p.setParticType("person");
			nextPersons = JSON.toJSONString(Arrays.asList(p));
		}

		RelaDataManager relaDataManager = RelaDataManagerBuilder.buildRelaDataManager();
		IRelevantDataRepository relDataRes = (IRelevantDataRepository)SpringContextHolder.getApplicationContext().getBean(IRelevantDataRepository.class);
		String status="2";
		// 清除下一环节信息
		relDataRes.deleteRelevantData(processInstId, workItem.getActivityDefId(), "nextFreeActs");
		if(StringUtils.isNotBlank(toActIds)) {
			// Several target activities are joined with "@#@".
			relaDataManager.setNextFreeActs(processInstId,workItem.getActivityDefId(),Arrays.asList(toActIds.split("@#@")));
		}

		boolean isAllWorkDoned = true;
		boolean isStart = false;
		/** 退回到启动做特殊处理 */
		if("TH".equals(TH)) {
			// Runs before the completion checks, so they see the state after the return.
			endWorkItemWhenTh(userId,processInstId,workItemId);
		}
		isAllWorkDoned = isAllWorkItemIsDoneWhenPass(processInstId,workItemId);
		isStart = isStartActivity(processInstId,workItemId,toActIds);
		// Next participants are generated only for the start activity or when persons were chosen.
		if(isStart || StringUtils.isNotBlank(nextPersons)) {
			genNextActParticipants(processInstId, userId, toActIds, formCode, nextPersons);
		}
		List<WfWorkitemAdd> adds = wfWorkitemAddService.findByWorkitemid("1",workItemId);
		// Add-sign records are always switched off, even on a return where addSign is skipped.
		// This keeps them from firing on a later submission.
		if(!adds.isEmpty()){
			for(WfWorkitemAdd add:adds) {
				if(!"TH".equals(TH)) {
					addSign(add.getMsgId(), add.getAddPersons());
				}
				add.setIsUse("N");
				wfWorkitemAddService.saveWfWorkitemAdd(add);
			}
		}

		/** 这里开始执行流程 */
		worktoItemService.finishWorkItem(workItemId, userId.toString(), advice, TH, backoptions);

		// 代理办理时记录代理人
		if(agentId!=null){
			// Runs after finishWorkItem, so the agent column is written onto the finished row.
			String agentUpdateSql=" update wf_workitem w set w.AGENT_PARTICIPANT="+agentId+" where w.workitemid="+workItemId;

			sqlHelper.exeNativeSQL(agentUpdateSql);
		}
		// 添加附加信息(签名保存到工作项表中)
		setWorkmemoryPic(workItemId,signpic,follows,actAttitude,attitudeOptions);
		
		List<WorkItem> workList = workItemService.findUnFinishedWorkItemByProcessInstId(processInstId);
		// Status 3 only when act_finish is the sole target and no unfinished work item remains.
		// For example, "act_finish@#@" reduces to "act_finish".
		if(StringUtils.isNotBlank(toActIds) && toActIds.replaceAll("@#@", "").equals("act_finish") && workList.size()==0) {
			 status="3";
		}
		// Returning to the first activity gives status 21, which overrides 3.
		if("TH".equals(TH) && getFirstAct(processInstId).equals(backActId)){
			 status="21";
		}

		// Business status is written only for the start activity or a return. Other steps keep
		// their status.
		if(isStart || "TH".equals(TH)) {
			updateBusinessStatus(formCode,businessMainId,processInstId,status);
		}

		logger.info("执行流程生成消息的相关信息:{isAllWorkDoned:"+isAllWorkDoned+",status:"+status+",workitemid:"+workItemId+",formCode:"+
					formCode+",businessMainId:"+businessMainId+",processInstId:"+processInstId+",toActIds:'"+toActIds+"',"+
				  "conditions:'"+conditions+"',nextPersons:'"+nextPersons+"',backActId:'"+backActId+"',title:'"+title+"'}");
		/** 处理消息模块的信息 */
		sysMsgdeal(maxworkitemid,workItemId,formCode,businessMainId,processInstId,TH,title,isAllWorkDoned,msglevel,listUrl,userId,follows);
		/** 处理抄送 */
		if(!"TH".equals(TH)) {
			sendCopyMsg(workItemId,processInstId,formCode,businessMainId,copyPersons,title,workItem.getActivityDefId(),msglevel);
		}
	}

	/**
	 *
	 * @param msgId 消息Id
	 * @param workmemory 工作备注
	 * @throws DocumentException 文档异常
	 * @throws GEPSBisException 自定义异常
	 */
	public void rollbackFlow(Long msgId,String workmemory,String roleType) throws DocumentException, GEPSBisException {
		IWorkItemRepository workItemRep = (IWorkItemRepository)this.processEngine.getApplicationContext().getBean(IWorkItemRepository.class);
		BasMessage msg = basmessageService.findBasMessage(msgId);
		if(msg==null){
			throw new GEPSBisException("没有找到该事项");
		}
		// Only a message already handled (isUse "N") can be withdrawn.
		if(!"N".equals(msg.getIsUse())){
			throw new GEPSBisException("该事项还未处理，不能撤回");
		}
		Map<String,Object> paras = new HashMap<String,Object>(4);

		paras.put("processinstid", msg.getProcessinstid());
		paras.put("msgId", msgId);
		paras.put("accountId", SysUtils.getLoginAccountId());
		paras.put("isDeal", "Y");
		//校验
		if(beetls.getIntValue("workflow.flow.checkMsgPerm", paras)==0){
			throw new GEPSBisException("不是您处理的待办，无法撤回");
		}
		WorkItem work = workItemRep.findWorkItem(msg.getWorkitemid());
		Document processDefContentDOC = ProcessDefineParser.createDocument(sbpservice.queryFlowContent(null, msg.getProcessinstid()));
		ProcessElement processXml = ProcessDefineParser.createProcessXml(processDefContentDOC.asXML());
		ActivityElement activityXml = (ActivityElement)processXml.getActivitys().get(work.getActivityDefId());
		List<Long> workItemIds = new ArrayList<Long>();
		// With multi-person mode and finish rule "all", every work item of the activity instance
		// is withdrawn together. Otherwise only the message's own work item is withdrawn.
		if("multi".equalsIgnoreCase(activityXml.getWiMode())&&"all".equalsIgnoreCase(activityXml.getFinishRule())){
			List<WorkItem> workItems = workItemRep.findActivityWorkItems(work.getActivityInstId());
			for(WorkItem workitem:workItems){
				workItemIds.add(workitem.getWorkItemId());
			}
		} else {
			workItemIds.add(work.getWorkItemId());
		}
		paras.put("workItemIds", workItemIds);
		//检查在撤回之后是否有人提交了
		if(beetls.getIntValue("workflow.flow.checkFllowWorkItemDone", paras)>0){
			throw new GEPSBisException("该事项后续节点有人提交，不能撤回");
		}
		List<Long> receiveIds = beetls.getList("workflow.flow.getUndoAcount", paras,Long.class);
		rollbackFlow(workItemIds,msgId,msg.getBusiMainId(),msg.getProcessinstid(),msg.getFormCode(),work.getActivityDefId(),receiveIds,workmemory,"2",roleType);
	}

	/**
	 *
	 * @param busiMainId 业务主键Id
	 * @param processinstid 流程实例Id
	 * @param formCode 事项类别
	 * @throws DocumentException 文档异常
	 * @throws GEPSBisException 自定义异常
	 */
	public void rollbackFlow(String busiMainId,Long processinstid,String formCode,String workmemory,String roleType) throws DocumentException, GEPSBisException {
		ProcessInstance process = procInstService.findProcessById(processinstid);
		Subject currentUser = SecurityUtils.getSubject();

		// The admin and sys_pro_admin roles skip both checks. Others need a process not in state
		// 12, and must be its creator.
		if(!currentUser.hasRole("admin")&& !currentUser.hasRole("sys_pro_admin")){
			if(process.getCurrentState()==12){
				throw new GEPSBisException("流程已结束无法撤销");
			}
			if(!SysUtils.getLoginAccountId().toString().equals(process.getCreator())){
				throw new GEPSBisException("您暂时没有权限撤销");
			}
		}

		Map<String,Object> paras = new HashMap<String,Object>(4);
		paras.put("processinstid", processinstid);
		paras.put("accountId", SysUtils.getLoginAccountId());
		List<Long> receiveIds = beetls.getList("workflow.flow.getAllAcount", paras,Long.class);
		// The whole flow goes back to the first activity, with no work item or message id.
		rollbackFlow(null,null,busiMainId,processinstid,formCode,getFirstAct(process.getProcessInstName()),receiveIds,workmemory,"1",roleType);
	}
}
