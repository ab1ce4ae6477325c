package com.garvarel.imp.workflow.service;
import cn.hutool.core.map.MapUtil;
import com.garvarel.imp.base.common.exception.GEPSBisException;
import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.LoginUser;
import com.garvarel.imp.base.common.util.StrKit;
import com.garvarel.imp.base.common.util.SysContent;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.entity.BasEmpAccount;
import com.garvarel.imp.base.entity.BasMessage;
import com.garvarel.imp.base.service.BasEmpAccountService;
import com.garvarel.imp.base.service.BasMessageService;
import com.garvarel.imp.util.StringUtil;
import com.garvarel.imp.workflow.entity.WfActivityParams;
import com.ustcsoft.usiflow.engine.ProcessEngine;
import com.ustcsoft.usiflow.engine.model.Participant;
import com.ustcsoft.usiflow.engine.model.ProcessInstance;
import com.ustcsoft.usiflow.engine.model.WorkItem;
import com.ustcsoft.usiflow.engine.model.elements.ActivityElement;
import com.ustcsoft.usiflow.engine.model.elements.ProcessElement;
import com.ustcsoft.usiflow.engine.repository.IWorkItemRepository;
import com.ustcsoft.usiflow.engine.service.IProcessInstanceService;
import com.ustcsoft.usiflow.engine.xml.Dom4jProcDefParser;
import com.ustcsoft.usiflow.engine.xml.ProcessDefineParser;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.DependsOn;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component() @Transactional
@DependsOn(value = "SpringContextHolder")
public class FlowUtilService {

	Logger logger = Logger.getLogger(FlowUtilService.class);
	@Autowired
    private BeetlSQLHelper beetls ;

	private ProcessEngine processEngine;
	private IProcessInstanceService procInstService;
	
	@Autowired
	private BasMessageService msgService;
	@Autowired
	private StfBusinessProcessService sbpservice;
	@Autowired
	private BasEmpAccountService basEmpAccountService;
	@Autowired
    private BeetlSQLHelper bSqlHelper;
	@Autowired
    private WfConfirmPersonsService wfConfirmPersonsService;




	/**
	 * Builds the selectable outgoing lines for the user's current work item. Each line is an
	 * Object[]: 0 label, 1 condition, 2 target activity, 3 description, 4 current activity, 5
	 * participant-choice flag, 6 target name, 7 wiMode, 8 participant kind, 9 account name, 10
	 * skipped activities, 11 chained conditions, 12 advice, 13 org scope.
	 */
	public WfActivityParams getLineCondition(Long processInstId,Long userId,Map<String, Object> condtion,String formCode) {  
		WfActivityParams params=getWfActivityParams(processInstId,userId,condtion);
		// Covers the early return in getWfActivityParams for unanswered countersigns, so the lines
		// stay null.
		if(params.getWorkItem() ==null){
			return params;
		}
		//当前用户在该流程中设有确认方式时需二次确认
		if(wfConfirmPersonsService.findAffirmWayByAccountId(userId, getFlowIdByProcessinstId(processInstId))!=null) {
			params.setSecondCheck(true);
		}
		IWorkItemRepository workItemRep = processEngine.getApplicationContext().getBean(IWorkItemRepository.class);
		String processDefContent=sbpservice.queryFlowContent(null,processInstId);
		//解析XML文件
		ProcessElement processXml = ProcessDefineParser.createProcessXml(processDefContent);
		List<Element> list=Dom4jProcDefParser.parserTransitionInfo(processDefContent, params.getWorkItem().getActivityDefId());
		List<Object[]> obl=new ArrayList<Object[]>(list.size());
		//判断流程中是否存在汇聚(流程先通过某个条件后，后面的节点一次性全部通过)
		boolean allWorkDone=isAllWorkItemIsDoneWhenPass(processInstId,params.getWorkItem().getWorkItemId());
		params.setAllWorkDone(allWorkDone);
		addCondition(condtion,processInstId,formCode);
		//若是执行人专送判断
		condtion.get("estimatedExpenditure");
		// A returned item ("1") with a source item gets exactly one "resubmit" line back to the
		// source activity. Ordinary transitions are ignored here.
		if("1".equals(params.getWorkItem().getBackoptions()) && params.getWorkItem().getSourceworkItemId()!=0L){
			WorkItem sourceworkItem=workItemRep.findWorkItem(params.getWorkItem().getSourceworkItemId());
			Object[] ob=new Object[13];
			ob[0]="重新提交";
			ob[1]="";
			ob[2]=sourceworkItem.getActivityDefId();
			ob[3]="TG";//参考SysContent
			ob[4]=params.getWorkItem().getActivityDefId();
			ob[5]=false;
			ActivityElement actEle=processXml.getActivitys().get(ob[2]);
			ob[6]=actEle.getName();
			ob[7]=actEle.getWiMode();
			ob[8]="person";
			// The source participant must be a numeric account id, or parseLong throws.
			BasEmpAccount account=basEmpAccountService.findById(Long.parseLong(sourceworkItem.getParticipant()));
			if(account!=null){
				ob[9]=account.getAccountName();
			}
			ob[10]="";
			ob[11]="";
			ob[12] = "";
			obl.add(ob);
		}else{	
			List<Element> els=new ArrayList<Element>();
			Map<String,String> preActs=new HashMap<String,String> ();
			Map<String,String> conds=new HashMap<String,String> ();
			Map<String,Object> acts=new HashMap<String,Object> ();
			//若是汇聚判断那个分支通过后结束
			if(isAllWorkItemIsDoneWhenPass(processInstId,params.getWorkItem().getWorkItemId())){
				// A transition whose condition fails is removed here, so it is neither expanded
				// nor offered.
				for(Iterator iterator1 = list.iterator(); iterator1.hasNext();){
					Element el=(Element)iterator1.next();
				if("true".equals(Objects.toString(el.element("isDefault").getData()))){//若是直接流程分支
					conds.put(el.attributeValue("to"),"");
				}else{
					for(Iterator iterator = el.elementIterator("complexExpressionValue"); iterator.hasNext();){
						Element childel = (Element)iterator.next();
						String exp=isConform(childel.getData().toString(),condtion,processInstId,formCode);
						if(exp==null){
							iterator1.remove();
							continue;
						}
						conds.put(el.attributeValue("to"),exp);
					}
					
				}
				}
				List<Long> nextpersons=new ArrayList<Long>();
				// The list works as a queue. An auto-finish target whose only next participant is
				// the logged-in account is skipped, and its outgoing transitions are appended for
				// later rounds. Any other transition is kept as a final line.
				while(!list.isEmpty()){
					Element el=(Element)list.get(0);	
					// A failure while resolving participants counts as "no participants", so that
					// target is never auto-skipped.
					try{
						nextpersons=getNextWFParticipantIds(processInstId,el.attributeValue("to"),"N",formCode,condtion);
					}catch(Exception e){
						nextpersons = new ArrayList<Long>();
					}catch (Throwable t) {
						nextpersons = new ArrayList<Long>();  
					}
					ActivityElement nextact=processXml.getActivitys().get(el.attributeValue("to"));
					//若是下一节点是自动完成,直接获取后续节点
					if( nextact!=null && "Y".equals(nextact.getAutoFinish()) && (nextpersons.size()==1
							&& nextpersons.get(0).equals(SysUtils.getLoginAccountId()))){
			        	List<Element> nextlist=Dom4jProcDefParser.parserTransitionInfo(processDefContent, el.attributeValue("to"));
			        	
			        	for(Element ne:nextlist){
			        		String preact="";
							if(preActs.get(el.attributeValue("to"))!=null){
								preact=(String)preActs.get(el.attributeValue("to"));
							}
							if(StringUtils.isNotBlank(preact)){
								preact=preact+",";
							}
							// Records the chain of skipped activities. For A→B→C→D with B and C
							// skipped, D gets "B,C".
							preActs.put(ne.attributeValue("to"), preact+el.attributeValue("to"));
			        		if("true".equals(Objects.toString(ne.element("isDefault").getData()))){//若是直接流程分支
			        			String prcond="";
								if(conds.get(el.attributeValue("to"))!=null){
									prcond=(String)conds.get(el.attributeValue("to"));
								}
								// prcond starts as "" and so is never null, and a comma is always
								// appended. If conds[B] is "x>1" and the next expression is "y<2",
								// C gets "x>1,y<2". An empty conds[B] gives ",y<2".
								if(prcond!=null){
									prcond=prcond+",";
								}
								conds.put(ne.attributeValue("to"),prcond);
							}else{
			        			boolean is=true;
			        			for(Iterator iterator = ne.elementIterator("complexExpressionValue"); iterator.hasNext();){
			        				Element childel = (Element)iterator.next();
									String exp=isConform(childel.getData().toString(),condtion,processInstId,formCode);
									if(exp==null){
										is=false;
										break;
									}
									String prcond="";
									if(conds.get(el.attributeValue("to"))!=null){
										prcond=(String)conds.get(el.attributeValue("to"));
									}
									if(prcond!=null){
										prcond=prcond+",";
									}
									conds.put(ne.attributeValue("to"),prcond+exp);
								}
			        		if(!is){
			        				continue;
								}
			        		}
			        		// Appended at the tail, so expansion proceeds breadth-first.
			        		list.add(ne);
			        	
			        }
					}else{
						els.add(el);
					}
					// The head is removed only after its successors are queued.
					list.remove(0);
				}
			}else{
				els=list;
			}
			
			for(Element el:els){
				//排除指向同一节点的重复连线
				if(acts.containsKey(el.attributeValue("to"))){
					continue;
				}
				Object[] ob=new Object[14];
				if("true".equals(Objects.toString(el.element("isDefault").getData()))){//若是直接流程分支
					acts.put(el.attributeValue("to"),null);
					ob[1]="";
				}else{
					boolean is=true;
					// A transition qualifies only if every complexExpressionValue passes. ob[1]
					// keeps the last expression evaluated.
					for(Iterator iterator = el.elementIterator("complexExpressionValue"); iterator.hasNext();){
						Element childel = (Element)iterator.next();
						String exp=isConform(childel.getData().toString(),condtion,processInstId,formCode);
						if(exp==null){
							is=false;
							break;
						}
						acts.put(el.attributeValue("to"),null);
						ob[1]=exp;
					}
					if(!is){
						continue;
					}
				}
				ob[0]=el.attributeValue("name");
				if(ob[0]==null||StringUtils.isEmpty(ob[0].toString())){
					ob[0]="发送";
				}
				ob[2]=el.attributeValue("to");
				for(Iterator iterator = el.elementIterator("description"); iterator.hasNext();){
					Element childel = (Element)iterator.next();
					ob[3]=childel.getData().toString();
				}
				ob[4]=params.getWorkItem().getActivityDefId();
				ActivityElement actEle=processXml.getActivitys().get(ob[2]);
				//获取下一节点的参与人
				List<Long> nextpersons=getNextWFParticipantIds(processInstId,el.attributeValue("to"),"N",formCode,condtion);
				// The finish activity never offers participant choice.
				if("act_finish".equals(el.attributeValue("to"))){//作为判断是否最后一步
					ob[5]=false;
				}else{
					// With participants or a toolApp target, choice needs both the activity's
					// allow-appoint flag and a start-activity check. Without participants, only
					// the start-activity check applies.
					if((nextpersons!=null && !nextpersons.isEmpty()) || "toolApp".equals(processXml.getActivitys().get(el.attributeValue("to")).getType())){//节点有人员直接判断是否设置可选人员
					ob[5]=actEle.getIsAllowAppointParticipants() !=null && actEle.getIsAllowAppointParticipants()  && isStartActivity(processInstId,params.getWorkItem().getWorkItemId(),Objects.toString(ob[2],""));	
					}else{//节点没有发送人直接判断是否为开始节点,是则当做发送人为空的情况
						ob[5]=isStartActivity(processInstId,params.getWorkItem().getWorkItemId(),Objects.toString(ob[2],""));
					}
				}
				ob[6]=actEle.getName();
				ob[7]=actEle.getWiMode();
				ob[8]="role";
				ob[9]="";
				ob[10]=preActs.get(el.attributeValue("to"))==null?"":preActs.get(el.attributeValue("to"));
				ob[11]=conds.get(el.attributeValue("to"))==null?"":conds.get(el.attributeValue("to"));	
				for(Iterator iterator = el.elementIterator("advice"); iterator.hasNext();){
					Element childel = (Element)iterator.next();
					ob[12]=childel.getData().toString();
				}
				// The advice falls back to the line label.
				if(ob[12]==null||"".equals(ob[12])){
					ob[12]=ob[0];
				}
				//若为直接指定人员,设定可选人为部门
				if(nextpersons!=null && !nextpersons.isEmpty() || Objects.toString(ob[5])!= "true"){
					if(actEle.getParticipants()!=null){
						for(Participant p:actEle.getParticipants()){
							if("organization".equals(p.getParticType()) && !p.getParticipant().contains(">")){
								ob[8]="org";
							}
						}
					}
					
				}else{
					ob[8]="org";
					ob[13]="all";
				}
				obl.add(ob);
			}
		}
		params.setLines(obl);
		return params;
	}
	/**
	 * 执行默认的上报选项（主要针对执行人专送）
	 * @param processInstId
	 * @param formCode
	 * @param businessMainId
	 * @param title
	 * @param condtion
	 * @return
	 * @throws GEPSBisException 
	 * @throws DocumentException 
	 */
	public WfActivityParams excuteFlowDefaultV(Long processInstId,String formCode,Long businessMainId,String title,Map<String, Object> condtion) throws GEPSBisException, DocumentException {
		LoginUser user = SysUtils.getLoginUser();
		condtion.put("businessMainId", businessMainId);
		condtion.put("formCode", formCode);
		condtion.put("msgtitle", title);
		WfActivityParams params=getLineCondition(processInstId,user.getAccountid(),condtion,formCode);
		if(params.getLines() ==null || params.getLines().isEmpty()){
			return params;
		}
		// The default submission always takes the first line, with its condition (index 1) and
		// target (index 2).
		String cond1 =((Object[]) params.getLines().get(0))[1].toString();
		String flowcon =((Object[]) params.getLines().get(0))[2].toString();
		excuteFlow(processInstId,user.getAccountid(),user.getOrgid(),formCode, businessMainId.toString(), cond1,flowcon ,
				"TG", "上报", title,1L, "", "", null, null, null,null,null,null);
		return params;
	}

	public WfActivityParams getWfActivityParams(Long processInstId,Long userId,Map<String,Object> condtion){
		
		WfActivityParams params=new WfActivityParams();
		// The "TH" flag bypasses the unanswered-countersign check below.
		if("TH".equals(Objects.toString(condtion.get("TH"))) ){
			params.setTH(true);
		}
		Long workitemid=getWorkItemId(processInstId);
		if(workitemid !=null){
			Map<String ,Object> sqlparams=new HashMap<String ,Object>();
			sqlparams.put("workitemid", workitemid);
			sqlparams.put("processinstId", processInstId);
			// A non-blank result lists countersign accounts that have not responded. The return
			// then has validate=false and no work item.
			String undoAccount =beetls.getStringValue("workflow.flow.checkAddWorkitem",sqlparams);
			if(!params.isTH() && StringUtils.isNotBlank(undoAccount)){
				params.setValidate(false );
				params.setUnvalidateMsg("加签人员["+undoAccount+"]暂未反馈，请确认后重试");
				return params;
			}
			IWorkItemRepository workItemRep = processEngine.getApplicationContext().getBean(IWorkItemRepository.class);
			WorkItem workItem =workItemRep.findWorkItem(workitemid);
			params.setWorkItem(workItem);
			// condtion must hold businessMainId (parseable as Long) and formCode, or this throws.
			params.setBusinessMainId(Long.parseLong(condtion.get("businessMainId").toString()));
			params.setProcessInstId(processInstId);
			params.setFormCode(condtion.get("formCode").toString());
			if(condtion.get("msgtitle")!=null){
				params.setTitle(String.valueOf(condtion.get("msgtitle")));
			}
			params.setParams(condtion);
			params.setActId(workItem.getActivityDefId());
			
			String processDefContent=sbpservice.queryFlowContent(null,processInstId);
			ActivityElement actEle=ProcessDefineParser.createProcessXml(processDefContent).getActivitys().get(workItem.getActivityDefId());
			if(actEle!=null){
				boolean isStart= isStartActivity(processInstId,workitemid,"");
				params.setCanCopy(isStart && StringUtils.isNotBlank(actEle.getCopyparticipantType()));
				params.setChooseCopy(isStart && actEle.getIsAllowAppointcopyParticipants());
				params.setSplitMode(actEle.getSplitMode());
				params.setIsFreeActivity(actEle.getIsFreeActivity());
				params.setAllowFile(actEle.getIsAllowFile());

						// The activity id is concatenated into the XPath, and the definition is
						// parsed again for each lookup.
						Element actClass = (Element) ProcessDefineParser.createDocument(processDefContent)
						.selectSingleNode("/ProcessDefine/Activitys/Activity[@id='" + actEle.getId() + "']/actClass");
				if(actClass!=null) {
					params.setActClass(actClass.getStringValue());
				}
				Element transfer = (Element) ProcessDefineParser.createDocument(processDefContent)
						.selectSingleNode("/ProcessDefine/Activitys/Activity[@id='" + actEle.getId() + "']/allowWorkitemTransfer");
				if(transfer!=null){
					params.setAllowWorkitemTransfer("Y".equals(transfer.getStringValue()));
				}else {
					params.setAllowWorkitemTransfer(false);
				}
				Element backoptions = (Element) ProcessDefineParser.createDocument(processDefContent)
						.selectSingleNode("/ProcessDefine/Activitys/Activity[@id='" + actEle.getId() + "']/disablebackoptions");
				if(backoptions!=null) {
					params.setDisablebackoptions(backoptions.getText());
				}
				ProcessInstance instance = procInstService.findProcessById(processInstId);
				params.setFreeacts(processEngine.getFreeFlowService().queryCustomPossibleNextActsOfFreeActivity(processInstId,
						instance.getProcessDefId(), actEle.getId()));
				// 获取当前活动的可选意见信息
				if (StringUtil.isNotEmpty(actEle.getActPerm())) {
					Map<String, Object> edocAct = bSqlHelper.getMap("workflow.flow.getEdocAct", MapUtil.of("id",
							Long.parseLong(actEle.getActPerm())));
					if (edocAct != null) {
						params.setActAttitude(Objects.toString(edocAct.get("actAttitude"), ""));
						params.setDisagreeChoose(Objects.toString(edocAct.get("disagreeChoose"),""));
						params.setChooseOptions(Objects.toString(edocAct.get("chooseOptions"),""));
					}
				}
				
				// Blank keys are removed through the key-set iterator, which removes them from the
				// map getProperties returned, before merging into params.
				Map<String,String> properties=actEle.getProperties();
				Set set=properties.keySet();
				Iterator iterator=set.iterator();
				while(iterator.hasNext()){
					String obj=(String)iterator.next();
					if(StringUtils.isBlank(obj)){
						iterator.remove();
					}
				}
				params.getParams().putAll(properties);
				// paramsClass names a Spring bean implementing IWfActivityParamsService. Its
				// result replaces params entirely.
				if(properties.get("paramsClass")!=null){
					String className=properties.get("paramsClass").toString();
					IWfActivityParamsService paramsClass=(IWfActivityParamsService) processEngine.getApplicationContext().getBean(className);
					params=paramsClass.genActivityParams(params);
				}
			}
			
		}
		return params;
	}
	
	//批量执行
	public JsonMsg excuteFlowWithMsgIds(Long[] msgIds,String flowline,String advice,Long accountId){
		JsonMsg msg = new JsonMsg();
		StringBuffer sb=new StringBuffer();
		
		// Each message is handled on its own. A failure is logged and listed, and the remaining
		// messages are still processed.
		for(Long msgId:msgIds){
			//执行时重新查询待办消息
			BasMessage basMessage = msgService.findBasMessage(msgId);
			try{
				if(basMessage != null){


					Map<String, Object> cond=new HashMap<String, Object>();
					cond.put("businessMainId", basMessage.getBusiMainId());
					cond.put("formCode", basMessage.getFormCode());
					cond.put("msgtitle", basMessage.getMsgTitle());
					WfActivityParams params=getLineCondition(basMessage.getProcessinstid(),accountId,cond,basMessage.getFormCode());
					if(params.getLines()==null ){
						logger.warn("流程:"+basMessage.getProcessinstid()+"没有找到可操作的选项");
						sb.append("待办:"+splitMsgTitle(basMessage.getMsgTitle())+"-没有对应的工作项,请核实<br>");
					} else if(params.getLines().size()>1){
						logger.warn("流程:"+basMessage.getProcessinstid()+"需要选择分支");
						sb.append("待办:"+splitMsgTitle(basMessage.getMsgTitle())+"-需要您确认,请核实<br>");
					} else{
						Object[] chooseline=null;
						// Batch runs only with exactly one line, no copy selection, no
						// confirmation, validation passed and no participant choice (ob[5]).
						if(!params.getChooseCopy()
								&& !params.isNeedConfirm()
								&& params.isValidate()
								&& params.getLines().size()==1
								&& !"true".equals(((Object[]) params.getLines().get(0))[5].toString())){
							chooseline=(Object[]) params.getLines().get(0);
						}
						if(chooseline==null){
							logger.error("流程:"+basMessage.getProcessinstid()+"没有找到符合条件的连线");
							sb.append("待办:"+splitMsgTitle(basMessage.getMsgTitle())+"-不符合批量执行条件,请单独审批<br>");
						}else{
							BasEmpAccount account=basEmpAccountService.findById(accountId);
							String condition =chooseline[1].toString();
							excuteFlow(basMessage.getProcessinstid(), accountId, account.getOrgId(), basMessage.getFormCode(),
									basMessage.getBusiMainId(), condition, chooseline[2].toString(), flowline, advice,
									basMessage.getMsgParams(),SysContent.MSG_LEVEL_0, "", null, null, null,null,null,null,null);
						}
					}
				}
			
			}catch (Exception e) {
				logger.error("流程:"+basMessage.getProcessinstid()+"执行出错!",e);
				sb.append("待办:"+splitMsgTitle(basMessage.getMsgTitle())+"不符合批量执行条件,请单独审批\n");
			} 
		}
		// Any listed problem makes the whole result unsuccessful, with a header prepended to the
		// list.
		if(StrKit.notBlank(sb.toString())){
			sb.insert(0, "除以下待办存在问题,其他待办均处理完成<br>");
			msg.setSuccess(false );
		}
		msg.setMsg(sb.toString());
		return msg;
		
	}
	

	
}
