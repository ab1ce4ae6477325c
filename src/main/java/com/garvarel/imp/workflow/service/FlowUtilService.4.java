package com.garvarel.imp.workflow.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.map.MapUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.garvarel.imp.base.common.exception.GEPSBisException;
import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.LoginUser;
import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.SysContent;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.entity.BasDept;
import com.garvarel.imp.base.entity.BasEmpAccount;
import com.garvarel.imp.base.entity.BasMessage;
import com.garvarel.imp.base.entity.BasOrg;
import com.garvarel.imp.base.service.BasDeptService;
import com.garvarel.imp.base.service.BasEmpAccountService;
import com.garvarel.imp.base.service.BasMessageService;
import com.garvarel.imp.base.service.BasOrgService;
import com.garvarel.imp.base.service.BasRolesAccountService;
import com.garvarel.imp.gen.entity.GenForm;
import com.garvarel.imp.gen.service.GenFormService;
import com.garvarel.imp.gen.util.FreeMarkerUtil;
import com.garvarel.imp.workflow.entity.WfActivityParams;
import com.garvarel.imp.workflow.entity.WfProcessinstRoll;
import com.garvarel.imp.workflow.entity.WfWorkitemAdd;
import com.ustcsoft.usiflow.core.util.PrimaryKeyUtil;
import com.ustcsoft.usiflow.engine.ProcessEngine;
import com.ustcsoft.usiflow.engine.model.Participant;
import com.ustcsoft.usiflow.engine.model.ProcessInstance;
import com.ustcsoft.usiflow.engine.model.WorkItem;
import com.ustcsoft.usiflow.engine.model.elements.ActivityElement;
import com.ustcsoft.usiflow.engine.model.elements.ProcessElement;
import com.ustcsoft.usiflow.engine.model.elements.TransitionElement;
import com.ustcsoft.usiflow.engine.repository.IProcessInstanceRepository;
import com.ustcsoft.usiflow.engine.repository.IWorkItemRepository;
import com.ustcsoft.usiflow.engine.service.IProcessInstanceService;
import com.ustcsoft.usiflow.engine.xml.ProcessDefineParser;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.DependsOn;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Workflow helpers for adding signers, stopping or voiding an instance, re-resolving next-step
 * handlers and loading form data. Every public method runs in one Spring transaction. The
 * SpringContextHolder bean is created before this one.
 */
@Component
@Transactional
@DependsOn(value = {"SpringContextHolder"})
public class FlowUtilService {
	Logger logger = Logger.getLogger(FlowUtilService.class);
	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private BeetlSQLHelper beetls;
	private ProcessEngine processEngine;
	private IProcessInstanceService procInstService;
	private IProcessInstanceRepository procInstRep;
	@Autowired
	private BasMessageService msgService;
	@Autowired
	private StfBusinessProcessService sbpservice;
	@Autowired
	private GenFormService genFormService;
	@Autowired
	private BasEmpAccountService basEmpAccountService;
	@Autowired
	private BasDeptService basDeptService;
	@Autowired
	private BasOrgService basOrgService;
	@Autowired
	private BasRolesAccountService basrolesaccountService;
	@Autowired
	private BasMessageService basmessageService;
	@Autowired
	private WfProcessinstRollService wfprocessinstrollService;
	@Autowired
	private WfWorkitemAddService wfWorkitemAddService;
	/**
	 * 加签，逻辑
	 *
	 * @param msgId
	 * @param accoundIds
	 * @throws GEPSBisException
	 */
	public void addSign(Long msgId, String accoundIds, String type) throws GEPSBisException {
		if (msgId == null || StringUtils.isBlank(accoundIds)) {
			throw new GEPSBisException("请选择加签的人员");
		}
		BasMessage msg = basmessageService.findBasMessage(msgId);
		if (msg == null) {
			throw new GEPSBisException("没有找到该待办事项");
		}
		if (!"Y".equals(msg.getIsUse())) {
			throw new GEPSBisException("该事项已处理，不能加签");
		}
		// 加签合法校验
		JsonMsg jsonmsg = wfWorkitemAddService.checkSign(msgId, accoundIds);
		if (!jsonmsg.isSuccess()) {
			throw new GEPSBisException(jsonmsg.getMsg().toString());
		}
		// 执行加签
		WfWorkitemAdd add = new WfWorkitemAdd();
		add.setAddPersons(accoundIds);
		add.setAddType(type);
		add.setIsUse("Y");
		add.setWorkitemid(msg.getWorkitemid());
		add.setProcessinstid(msg.getProcessinstid());
		add.setMsgId(msgId);
		wfWorkitemAddService.saveWfWorkitemAdd(add);
		// 如果不是前加签，则需要把当前节点的消息去除
		if ("1".equals(type)) {
			// Type "1" only stores the add-sign record. No work items are created and the current
			// message stays open.
			return;
		}

		// Every other type also creates the extra work items at once and re-sends messages. The
		// overload repeats the null checks and reloads the message.
		addSign(msgId, accoundIds);

	}

	/**
	 * 流程中加签
	 *
	 * @param msgId       当前用户消息id
	 * @param accoundIds  逗号分隔的accountIds
	 * @throws GEPSBisException
	 */
	public void addSign(Long msgId, String accoundIds) throws GEPSBisException {
		if (msgId == null || StringUtils.isBlank(accoundIds)) {
			throw new GEPSBisException("请选择加签的人员");
		}
		BasMessage msg = basmessageService.findBasMessage(msgId);
		if (msg == null) {
			throw new GEPSBisException("没有找到该待办事项");
		}
		// 找到最大的待办id
		Long maxworkitemid = queryCurrentWorkItem(msg.getProcessinstid());
		// 生成新的act
		IWorkItemRepository workItemRep = processEngine.getApplicationContext().getBean(IWorkItemRepository.class);
		// The new work items copy the activity of the work item that the message points to.
		WorkItem work = workItemRep.findWorkItem(msg.getWorkitemid());
		genAddSignWorkItem(work, accoundIds);
		// 为当前节点生成待办并发送消息 原消息关闭废弃
		sysMsgdeal(maxworkitemid, null, msg.getFormCode(), msg.getBusiMainId(), msg.getProcessinstid(),
				"add", null,
				true, null, null, null, null);
	}

	// Creates one pending work item (state 10, isAdd "Y") per comma-separated account id, in the
	// same activity instance as the source item. Ids must be numeric, or parseLong throws. For
	// example, "1,,2" fails on the empty segment. A duplicate id gets a second work item.
	public void genAddSignWorkItem(WorkItem work, String accoundIds) {
		IWorkItemRepository workItemRep = processEngine.getApplicationContext().getBean(IWorkItemRepository.class);
		String[] ids = accoundIds.split(",");
		for (String id : ids) {
			WorkItem workItem = new WorkItem();
			// 活动名称
			workItem.setWorkItemName(work.getWorkItemName());
			// 活动实例ID
			workItem.setActivityInstId(work.getActivityInstId());
			// 活动ID
			workItem.setActivityDefId(work.getActivityDefId());
			// 工作项类型
			workItem.setWorkItemType("man");
			// 流程实例ID
			workItem.setProcessInstId(work.getProcessInstId());
			// 待办状态
			workItem.setCurrentState(10);
			// 流程定义名称
			workItem.setProcessDefName(work.getProcessDefName());
			// 时限
			workItem.setLimitTime(work.getLimitTime());
			// 开始时间
			workItem.setStartTime(new Date());
			// 设置处理人
			workItem.setParticipant(id);
			// 标记为加签待办
			workItem.setIsAdd("Y");
			// 生成待办
			long workItemId = PrimaryKeyUtil.getPrimaryKey("workItemId");
			// The same generated key links the work item and its participant row.
			workItem.setWorkItemId(workItemId);
			Participant p = new Participant();
			p.setParticId(PrimaryKeyUtil.getPrimaryKey("participantId"));
			p.setWorkItemId(workItemId);
			p.setParticipant(id);
			p.setParticType("person");
			BasEmpAccount account = basEmpAccountService.findById(Long.parseLong(id));
			// If no account is found, the participant is still inserted, just without a display
			// name.
			if (account != null) {
				p.setParticipant2(account.getAccountName());
			}
			workItemRep.insertWorkItem(workItem);
			workItemRep.insertPaericipant(p);
		}
	}
	/**
	 * 设置工作内容和图片
	 * @param workItemId
	 * @param signpic
	 */
	private void setWorkmemoryPic(Long workItemId, String signpic,String follows,String actAttitude,String attitudeOptions) {
		// 保存备忘录和图片

		String updateSql = "update wf_workitem w  set w.WORKMEMORY_PIC=?1,w.FOLLOW_TYPE=?3"
		+ ",w.ATTITUDE=?4"
		+ ",w.ATTITUDE_OPTIONS=?5 where w.WORKITEMID=?2";
		// The placeholders are numbered, not positional: ?2 is workItemId, the second array
		// element. Null follow type, attitude and options are stored as "", but a null signpic is
		// not.
		sqlHelper.exeNativeSQL(updateSql, new Object[] { signpic, workItemId, follows == null ? "" : follows,
				actAttitude == null ? "" : actAttitude, attitudeOptions == null ? "" : attitudeOptions });
	}
	/**
	 * 任意节点终止流程
	 *
	 * @param processInstId
	 * @param businessMainId
	 * @param workItemId
	 * @param signpic
	 */
	public void stopFlow(String formCode, Long processInstId, String businessMainId, Long workItemId, String signpic,String follows,String actAttitude,String attitudeOptions) {

		// 设置工作内容和图片
		String updateSql = "update wf_workitem w  set w.WORKMEMORY_PIC=?1,w.FOLLOW_TYPE=?3"
		+ ",w.ATTITUDE=?4"
		+ ",w.ATTITUDE_OPTIONS=?5"
		+ ",w.ENDTIME=now(),w.CURRENTSTATE=12 where w.WORKITEMID=?2";
		// Same parameter order as setWorkmemoryPic. The item is also closed with state 12 and an
		// end time.
		sqlHelper.exeNativeSQL(updateSql, new Object[] { signpic, workItemId, follows == null ? "" : follows,
				actAttitude == null ? "" : actAttitude, attitudeOptions == null ? "" : attitudeOptions });
		// 删除当前待办
		msgService.delMydealByWorkitemid(workItemId, SysUtils.getLoginAccountId(), null);
		// 删除该流程实例的待办
		msgService.delMydealByProcessinstid(processInstId, businessMainId);
		// 流程作废
		procInstService.terminateProcess(processInstId);
		/**
		 * 更新业务公共状态
		 */
		updateBusinessStatus(formCode, businessMainId, processInstId, "99");

	}

	// The void reason is saved, with its prefix, before the instance is terminated. The status
	// comes from SysContent.WORKFLOW_STATUS_CANCEL.
	public void terminateProcess(Long processInstId, String businessMainId, String formCode, String workmemory) {
		// 更新作废审核意见
		WfProcessinstRoll entity = new WfProcessinstRoll();
		entity.setBusiMainId(businessMainId);
		entity.setProcessinstid(processInstId);
		entity.setWorkmemory("流程作废：" + workmemory);
		entity.setFormCode(formCode);
		wfprocessinstrollService.saveWfProcessinstRoll(entity);

		procInstService.terminateProcess(processInstId);
		/**
		 * 更新业务公共状态
		 */
		updateBusinessStatus(formCode, businessMainId, processInstId, SysContent.WORKFLOW_STATUS_CANCEL.toString());
	}

	/**
	 * 根据处理方式重新生成下一节点处理人
	 *
	 * @param processInstId
	 * @param toActIds
	 */
	private void genNextActParticipants(Long processInstId, Long userId, String toActIds, String formCode,
			String nextPersons) {
		ProcessInstance processInstance = procInstService.findProcessById(processInstId);
		Document processDefContentDOC = ProcessDefineParser
				.createDocument(sbpservice.queryFlowContent(null, processInstId));
		ProcessElement processXml = ProcessDefineParser.createProcessXml(processDefContentDOC.asXML());

		// toActIds and nextPersons are parallel "@#@"-separated lists. The length is taken before
		// the loop, so ids appended here are not expanded again, and only direct successors of a
		// tool node are added.
		int length = toActIds.split("@#@").length;
		for (int i = 0; i < length; i++) {
			// 如果当前节点是工具节点，找到它直接连接的节点并拼接到toActIds中
			// 同时在nextPersons中为其补充空处理人
			if ("toolApp".equals(((ActivityElement) processXml.getActivitys().get(toActIds.split("@#@")[i]))
					.getType())) {
				List<TransitionElement> list = ((ActivityElement) processXml.getActivitys()
						.get(toActIds.split("@#@")[i])).getAfterTrans();
				for (TransitionElement tran : list) {
					toActIds = toActIds + "@#@" + tran.getTo();
					// The filler is a space, not empty. split drops trailing empty strings, which
					// would break index alignment. A blank segment makes the handler
					// default-computed.
					nextPersons = nextPersons + "@#@ ";
				}
			}

		}

		// 更新申请节点之后节点的处理人信息
		for (int i = 0; i < toActIds.split("@#@").length; i++) {

			// 排除工具节点
			if ("toolApp".equals(((ActivityElement) processXml.getActivitys().get(toActIds.split("@#@")[i]))
					.getType())) {
				continue;
			}

			// Deduplicates account ids within one activity only. A new map is created per
			// activity.
			Map<String, String> userids = new HashMap<>();
			Element Participants = (Element) processDefContentDOC.selectSingleNode(
					"/ProcessDefine/Activitys/Activity[@id='" + toActIds.split("@#@")[i] + "']/Participants");
			Element participantType = (Element) processDefContentDOC.selectSingleNode(
					"/ProcessDefine/Activitys/Activity[@id='" + toActIds.split("@#@")[i] + "']/participantType");
			List<Element> participantEleList = processDefContentDOC.selectNodes(
					"/ProcessDefine/Activitys/Activity[@id='" + toActIds.split("@#@")[i] + "']/Participants/participant");
			// Explicit handlers are used only if the whole string is not just separators and this
			// activity's segment is non-blank.
			if (StringUtils.isNotBlank(nextPersons) && StringUtils.isNotBlank(nextPersons.replaceAll("@#@", ""))
					&& StringUtils.isNotBlank(nextPersons.split("@#@")[i])) {
				// 该环节参与者类型为org-role
				participantType.setText("org-role");
				List<Participant> participantList = JSONArray.parseArray(nextPersons.split("@#@")[i], Participant.class);
				if (participantList.size() > 0) {
					// 删除所有参与者元素
					for (Element element : participantEleList) {
						Participants.remove(element);
					}

					for (Participant participant : participantList) {
						if (userids.containsKey(participant.getParticipant())) {
							continue;
						}
						userids.put(participant.getParticipant(), null);
						Element tmpparticipant = Participants.addElement("participant");
						tmpparticipant.addAttribute("id", participant.getParticipant());
						tmpparticipant.addAttribute("name", participant.getParticipant2());
						tmpparticipant.addAttribute("type", participant.getParticType());
					}
				}
			} else {
				// 用户指定变量计算所需参数
				String split = ">";
				BasEmpAccount creater = basEmpAccountService
						.findById(Long.parseLong(processInstance.getCreator()));
				Map<String, Object> map = new HashMap<>();
				Map<String, Object> creatermap = BeanUtil.beanToMap(creater);
				BasOrg org1 = basOrgService.findByOrgId(creater.getOrgId());
				// The business unit is the org's belongDept if set, otherwise the creator's own
				// dept and org.
				if (org1.getBelongDept() != null) {
					creatermap.put("businessUnitId", org1.getBelongDept());
					BasDept belongedept = basDeptService.findByDeptId(org1.getBelongDept());
					if (belongedept != null) {
						creatermap.put("businessUnitOrgId", belongedept.getOrgId());
					}
				} else {
					creatermap.put("businessUnitId", creater.getDeptId());
					creatermap.put("businessUnitOrgId", creater.getOrgId());
				}
				map.put("creater", creatermap);
				map.put("loginuser", SysUtils.getLoginUser());
				// Failures are ignored, so templates then see only "creater" and "loginuser".
				try {
					map.putAll(getFormParams(processInstId, formCode));
				} catch (Exception e) {
				}

				// 重新生成处理人
				for (Element element : participantEleList) {
					if ("organization".equals(element.attributeValue("type"))) {
						// 根据部门类型生成处理人
						List<BasEmpAccount> accounts = null;
						// For templated organization ids, the second rendered segment is the org
						// or biz id passed on.
						if (element.attributeValue("id").contains(split)) {
							accounts = basEmpAccountService.findByOrgOrBizId(Long.parseLong(
									FreeMarkerUtil.instance().genString(element.attributeValue("id"), map).split(split)[1]));
						} else {
							accounts = basEmpAccountService.findByOrgOrBizId(
									Long.parseLong(FreeMarkerUtil.instance().genString(element.attributeValue("id"), map)));
						}
						// 清除默认数据
						Participants.remove(element);
						// 增加部门处理人
						for (BasEmpAccount account : accounts) {
							if (userids.containsKey(account.getAccountId().toString())) {
								continue;
							}
							userids.put(account.getAccountId().toString(), null);
							Element tmpparticipant = Participants.addElement("participant");
							tmpparticipant.addAttribute("id", account.getAccountId().toString());
							tmpparticipant.addAttribute("name", account.getAccountName());
							tmpparticipant.addAttribute("type", "person");
						}
					} else {
						// Non-organization participants without ">" stay as defined.
						if (element.attributeValue("id").contains(split)) {
							Participants.remove(element);
							List<String> ids = Arrays
									.asList(FreeMarkerUtil.instance().genString(element.attributeValue("id"), map).split(split));
							List accounts = null;
							// Two parts map to the first and third arguments. Three parts fill all
							// three.
							if (ids.size() == 2) {
								// 两段式岗位处理人生成
								accounts = basrolesaccountService.getRoleSelectAcount(Long.parseLong(ids.get(0)), null,
										Long.parseLong(ids.get(1)));
							} else if (ids.size() == 3) {
								// 三段式岗位处理人生成
								accounts = basrolesaccountService.getRoleSelectAcount(Long.parseLong(ids.get(0)),
										Long.parseLong(ids.get(1)), Long.parseLong(ids.get(2)));
							}
							// 增加岗位处理人
							for (Object o2 : accounts) {
								// Rows are maps with ACCOUNT_ID and ACCOUNT_NAME. A missing value
								// becomes "".
								Map m = (Map) o2;
								if (userids.containsKey(Objects.toString(m.get("ACCOUNT_ID"), ""))) {
									continue;
								}
								userids.put(Objects.toString(m.get("ACCOUNT_ID"), ""), null);
								Element tmpparticipant = Participants.addElement("participant");

								tmpparticipant.addAttribute("id", Objects.toString(m.get("ACCOUNT_ID"), ""));
								tmpparticipant.addAttribute("name", Objects.toString(m.get("ACCOUNT_NAME"), ""));
								tmpparticipant.addAttribute("type", "person");
							}
						}
					}
				}
			}
		}

		// The whole edited definition XML is written back for this process instance only.
		procInstRep.updateProcessDefineProcessInst(processDefContentDOC.asXML(), userId.toString(),
				processInstance.getProcessDefId(), processInstId);
	}

	/**
	 * 默认节点条件执行
	 */


	public void excuteFlowDefault(Long processInstId, String formCode, Long businessMainId, String title)
			throws GEPSBisException, DocumentException {
		// Runs with an empty condition map.
		excuteFlowDefault(processInstId, formCode, businessMainId, title, new HashMap<String, Object>());
	}

	/**
	 * 默认节点条件校验
	 */

	public WfActivityParams excuteFlowDefaultV(Long processInstId, String formCode, Long businessMainId, String title)
			throws GEPSBisException, DocumentException {
		return excuteFlowDefaultV(processInstId, formCode, businessMainId, title, new HashMap<String, Object>());
	}


	public void excuteFlowDefault(Long processInstId, String formCode, Long businessMainId, String title,
								  Map<String, Object> condtion) throws GEPSBisException, DocumentException {
		LoginUser user = SysUtils.getLoginUser();
		// The caller's map is changed in place. businessMainId, formCode and msgtitle overwrite
		// any same-named keys.
		if (condtion == null) {
			condtion = new HashMap<>();
		}
		condtion.put("businessMainId", businessMainId);
		condtion.put("formCode", formCode);
		condtion.put("msgtitle", title);

		WfActivityParams params = getLineCondition(processInstId, user.getAccountid(), condtion, formCode);
		// If no outgoing line qualifies, nothing happens and no error is raised.
		if (!params.getLines().isEmpty()) {

			// Only the first line is followed. Its elements 1 and 2 are passed on, together with
			// the fixed "TG" and "上报".
			String cond1 = ((Object[]) params.getLines().get(0))[1].toString();
			excuteFlow(processInstId, user.getAccountid(), user.getOrgid(), formCode, businessMainId.toString(),
					cond1, ((Object[]) params.getLines().get(0))[2].toString(), "TG", "上报", title, 1L, "", "", null,
					null, null, null, null, null);
		}
	}

	public void excuteFlowDefault(Long userId, Long processInstId, String formCode, Long businessMainId, String title,
								  Map<String, Object> condtion, String advice, String parts) throws GEPSBisException, DocumentException {
		if (condtion == null) {
			condtion = new HashMap<>();
		}
		condtion.put("businessMainId", businessMainId);
		condtion.put("formCode", formCode);
		condtion.put("msgtitle", title);

		WfActivityParams params = getLineCondition(processInstId, userId, condtion, formCode);
		if (!params.getLines().isEmpty()) {

			String cond1 = ((Object[]) params.getLines().get(0))[1].toString();
			// Differs from the overload above: the given user's org and parts are used instead of
			// the login user's org and "".
			excuteFlow(processInstId, userId, basEmpAccountService.findById(userId).getOrgId(), formCode,
					businessMainId.toString(), cond1, ((Object[]) params.getLines().get(0))[2].toString(), "TG", "上报",
					title, 1L, "", parts, null, null, null, null, null, null);
		}
	}

	/**
	 * 获取流程发起人及业务参数
	 *
	 * @param formCode
	 * @param processInstId
	 * @return
	 * @throws Exception
	 */
	public Map<String, Object> getFormParams(Long processInstId, String formCode) throws Exception {
		// A blank form code yields an empty map without touching the database.
		if (StringUtils.isBlank(formCode)) {
			return new HashMap<String, Object>();
		}
		GenForm form = genFormService.findGenFormByCode(formCode);
		String sql = "call getbusimainid('" + form.getBusiTable() + "'," + processInstId + ") ";
		Object ob = sqlHelper.getSingal(sql);
		logger.info("请求业务参数：formCode:" + formCode + ",业务表：" + form.getBusiTable() + "，流程实例id：" + processInstId + ",主键:"
				+ Objects.toString(ob, "") + ",请求地址："
				+ (form.getLoaddataUrl().indexOf("?") > 0 ? form.getLoaddataUrl() + "&id=" + ob
				: form.getLoaddataUrl() + "?id=" + Objects.toString(ob, "")));
		// If there is no business row, the result is empty and no HTTP request is made.
		if (ob == null) {
			return new HashMap<String, Object>();
		}

		// 根据表单设置的加载参数url请求数据
		String loadurl = form.getLoaddataUrl().indexOf("?") > 0 ? form.getLoaddataUrl() + "&id=" + ob
				: form.getLoaddataUrl() + "?id=" + ob;
		JSONObject objectdata = (JSONObject) SysUtils.sendHttp(loadurl);
		if (processInstId != null) {
			ProcessInstance instance = procInstService.findProcessById(processInstId);
			BasEmpAccount account = basEmpAccountService.findById(Long.parseLong(instance.getCreator()));
			if (account != null) {
				// Flags whether the creator's org id equals 10000000.
				objectdata.put("isCreatorGroup", account.getOrgId() == 10000000 ? "Y" : "N");
				objectdata.put("creatorOrgId", account.getOrgId());
				objectdata.put("creatorDeptId", account.getDeptId());
				// Job level is optional. If its SQL fails, a warning is logged and the key is left
				// out.
				try {
					objectdata.put("creatorJobLevel",beetls.getStringValue("business.hr.HrEmp.getMaxJobLevel", MapUtil.of("accountId",account.getAccountId())));
				} catch (Exception e) {
					logger.warn("没有找到人员层级对应sql"+"business.hr.HrEmp.getMaxJobLevel");
				}
			}

		}

		// Converts the JSON object into a plain map through a JSON round trip.
		Map<String, Object> map = JSONObject.parseObject(objectdata.toJSONString(),
				new TypeReference<Map<String, Object>>() {
				});
		// 特殊处理变更申请：将param中的参数展开
		if ("EdocApply".equals(formCode) && map.get("param") != null) {
			// Keys inside "param" overwrite same-named top-level keys. "param" must be a JSON
			// object.
			map.putAll((Map<String, Object>) map.get("param"));
		}
		return map;
	}

}
