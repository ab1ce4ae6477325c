package com.garvarel.imp.workflow.service;

import cn.hutool.core.bean.BeanUtil;
import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.MemCache;
import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.dao.BasRolesAccountDao;
import com.garvarel.imp.base.entity.BasDept;
import com.garvarel.imp.base.entity.BasEmpAccount;
import com.garvarel.imp.base.entity.BasOrg;
import com.garvarel.imp.base.entity.BasRolesAccount;
import com.garvarel.imp.base.service.BasDeptService;
import com.garvarel.imp.base.service.BasEmpAccountService;
import com.garvarel.imp.base.service.BasOrgService;
import com.garvarel.imp.base.service.BasRolesAccountService;
import com.garvarel.imp.gen.entity.GenForm;
import com.garvarel.imp.gen.entity.GenFormFlow;
import com.garvarel.imp.gen.service.GenFormFlowService;
import com.garvarel.imp.gen.service.GenFormService;
import com.garvarel.imp.gen.util.FreeMarkerUtil;
import com.ustcsoft.usiflow.engine.ProcessEngine;
import com.ustcsoft.usiflow.engine.model.Participant;
import com.ustcsoft.usiflow.engine.model.ProcessInstance;
import com.ustcsoft.usiflow.engine.model.elements.ActivityElement;
import com.ustcsoft.usiflow.engine.model.elements.ProcessElement;
import com.ustcsoft.usiflow.engine.service.IProcessDefineService;
import com.ustcsoft.usiflow.engine.service.IProcessInstanceService;
import com.ustcsoft.usiflow.engine.service.IWorkItemService;
import com.ustcsoft.usiflow.engine.xml.ProcessDefineParser;
import com.ustcsoft.usiflow.service.spi.IParticipantService;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.DependsOn;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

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

	/**
	 * 工作流引擎-流程实例服务.
	 * 
	 */
	private IProcessInstanceService procInstService;

	/**
	 * 工作流引擎-工作项服务.
	 * 
	 */
	private IWorkItemService workItemService;

	private IProcessDefineService proservice;

	@Autowired
	private StfBusinessProcessService sbpservice;

	@Autowired
	private GenFormService genFormService;
	
	@Autowired
	private GenFormFlowService genformflowService;

	@Autowired
	private BasEmpAccountService basEmpAccountService;

	@Autowired
	private BasRolesAccountDao basrolesaccountDao;

	@Autowired
	private BasDeptService basDeptService;

	@Autowired
	private BasOrgService basOrgService;

	@Autowired
	private BasRolesAccountService basrolesaccountService;

	/**
	 * 获取当前流程节点信息
	 **/
	public Map<String,Object> getFlowInfo (Long processinstid) {
	    Map<String,Object> flowInfo = (Map<String,Object>) new HashMap<String,Object>();

		// Without an instance id, an empty map is returned.
		if (processinstid == null) {
			return flowInfo;
		}
		flowInfo.put("processinstid",processinstid);
        String activitydefid = "";
		Map<String, String> actproperties;
		try {
			ProcessInstance processInstance = procInstService.findProcessById(processinstid);
			// 未办结的流程
			if (processInstance.getCurrentState() != 12) {
				// 当前节点属性
				actproperties = new HashMap<String, String>();
				// 获取当前待办的节点活动对象id
				if (processinstid != null) {
					// 节点活动ID
					activitydefid = getActivitydefid(processinstid, SysUtils.getLoginAccountId().toString());
					// 业务流程
					String formatXml = sbpservice.queryFlowContent(null, processinstid);
					ProcessElement pe = ProcessDefineParser.createProcessXml(formatXml);
					// Activity details are added only when the login user has a pending activity.
					// Otherwise actId is "" and actproperties stays empty.
					if (StringUtils.isNotEmpty(activitydefid)) {
						actproperties = pe.getActivitys().get(activitydefid).getProperties();
						flowInfo.put("actDesc",pe.getActivitys().get(activitydefid).getDescription());
						flowInfo.put("allowFile",pe.getActivitys().get(activitydefid).getIsAllowFile());

					}
					flowInfo.put("properties",pe.getProperties());
				} else {
					flowInfo.put("properties",proservice.getProcessProperties(processInstance.getProcessDefId()));
				}
				flowInfo.put("actId",activitydefid);
				flowInfo.put("actproperties",actproperties);
			}
			Map<String,Object> params = new HashMap<String,Object>();
			params.put("accountId",SysUtils.getLoginAccountId());
			params.put("processinstid",processinstid);
			// dealActIds lists the activities the login user has handled in this instance.
			flowInfo.put("dealActIds",beetls.getList("workflow.flow.getApproActs", params, String.class));
		} catch (Exception e) {
			logger.error("获取流程节点信息失败", e);
		}
		return flowInfo;
	}

	public List<Map<String, Object>> getFlowActList(String flowName) {
		// ExtractValue returns all activity ids, and all names, as single space-separated strings.
		// Runs of whitespace in names are collapsed to one space. sys_ROW supplies indexes 0..n-1
		// to cut out the nth token, so it needs at least as many rows as the largest activity
		// count. Only definitions in state '3' are read. Start and finish are dropped, and the
		// rest are ordered by the number after the fifth character, so act_2 sorts before act_10.
		String sql = "SELECT x.* FROM (\n" +
				"WITH flow_act AS (\n" +
				"	SELECT\n" +
				"		ExtractValue ( t.PROCESSDEFCONTENT, '/ProcessDefine/Activitys/Activity/@id' ) acts_id,\n" +
				"		REGEXP_REPLACE(ExtractValue ( t.PROCESSDEFCONTENT, '/ProcessDefine/Activitys/Activity/@name' ),'\\\\s+',' ') NAMES   \n" +
				"	FROM\n" +
				"		wf_processdefine t \n" +
				"	WHERE\n" +
				"		t.PROCESSDEFNAME =?1\n" +
				"		and t.currentstate = '3'\n" +
				"	) SELECT\n" +
				"	SUBSTRING_INDEX( SUBSTRING_INDEX( a.acts_id, ' ', b.ID + 1 ), ' ',- 1 ) AS activitydefid,\n" +
				"	SUBSTRING_INDEX( SUBSTRING_INDEX( a.NAMES, ' ', b.ID + 1 ), ' ',- 1 ) AS actname \n" +
				"FROM\n" +
				"	flow_act A\n" +
				"	JOIN sys_ROW b ON b.ID < ( length( a.acts_id ) - length( REPLACE ( a.acts_id, ' ', '' ) ) + 1 )\n" +
				") X where  x.activitydefid <>'act_start' and x.activitydefid <>'act_finish' \n" +
				"order by cast(substr(x.activitydefid,5)  as   SIGNED   INTEGER)";
		List<Map<String, Object>> list = sqlHelper.queryByNativeSQL(sql,new Object[]{flowName});
		return  list;
	}

	/**
	 * Reads a field from the flow's business table, holding comma-separated account ids. For
	 * example, "101,102" gives [101, 102]. An empty list is returned for a null instance or a null
	 * value.
	 */
	public List<Long> getParticipantsBypartfield(String partfield, ProcessInstance processInstance) {
		List<Long> perponsList = new ArrayList<Long>();
		if (processInstance == null) {
			return perponsList;
		}
		String flowCode =proservice.findProcessDefine(processInstance.getProcessDefId()).getProcessDefName();
		// The form bound to this flow for the creator's org wins. Otherwise the form is found by
		// flow code alone.
		GenFormFlow formflow = genformflowService.findByFormIdAndApplyOrgs(null,flowCode,basEmpAccountService.findById(Long.parseLong(processInstance.getCreator())).getOrgId().toString());
		GenForm form = null;
		if(formflow!=null){
			form = genFormService.findGenForm(formflow.getFormId());
		}else {
			form = genFormService.findByFlowCode(flowCode);
		}
		// partfield is inserted as SQL text, so it must name a column or expression of the
		// business table.
		String sql = "select " + partfield + " from " + form.getBusiTable()
				+ " where PROCESSINSTID=:processinstid and is_use=:isUse";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("isUse", "Y");
		// The business row is keyed by the main process instance id, not this instance's id.
		params.put("processinstid", processInstance.getMainProcInstId());
		Object peopleId = sqlHelper.getSingal(sql, params);
		if (peopleId == null) {
			return perponsList;
		}
		// Ids are split on commas without trimming, so each piece must be digits only.
		String[] peopleIds = peopleId.toString().split(",");
		for (String id : peopleIds) {
			perponsList.add(Long.parseLong(id));
		}
		return perponsList;
	}

	/**
	 * 获取下一个工作项(参与者)
	 */
	public List<Map<String,String>> getNextWFParticipant(Long processinstid, String toActId,String isCopy,String formCode) {

		ProcessInstance processInstance = procInstService.findProcessById(processinstid);

		String formatXml = sbpservice.queryFlowContent(null, processinstid);

		ProcessElement process = ProcessDefineParser.createProcessXml(formatXml);

		// toActId must name an activity in this instance's flow content.
		ActivityElement actEle = process.getActivitys().get(toActId);

		// 参与者列表
		List<Participant> partlist;

		if (!"Y".equals(isCopy)) {
			// Non-copy requests follow getNextActId past toolApp activities, so participants come
			// from the first activity that is not a tool step.
			while ("toolApp".equals(actEle.getType())) {
				toActId = getNextActId(processinstid, toActId);
				actEle = process.getActivitys().get(toActId);
			}
		}

		String participantType = null;
		if ("Y".equals(isCopy)) {
			participantType = actEle.getCopyparticipantType();
		} else {
			participantType = actEle.getParticipantType();
		}
		// 待办参与者类型：1. PROCESS_STARTER 流程申请人，则参与者为流程的启动者
		if ("process-starter".equals(participantType)) {
			// The creator is stored as an account id string and becomes the only participant.
			Participant c1Participant = new Participant();
			c1Participant.setParticType("person");
			c1Participant.setParticipant(processInstance.getCreator());
			partlist = new ArrayList<Participant>();
			partlist.add(c1Participant);
		}
		// 待办参与者类型：2. ACT_LOGIC 自定义参与者逻辑（Action）.
		else if ("act-logic".equals(participantType)) {
			String beanName;
			if ("Y".equals(isCopy)) {
				beanName = actEle.getCopyparticiLogic();
			} else {
				beanName = actEle.getParticiLogic();
			}


			//spring 获取spring上下文中bean的方法
			IParticipantService action = processEngine.getApplicationContext().getBean(beanName, IParticipantService.class);
			
			IProcessInstanceService procInstService = processEngine.getProcessInstanceService();
			partlist = action.createWorkItemParticipants(
					procInstService.findProcessById(processinstid), toActId);

		}

		// 待办参与者类型：3. ACT_EXECUTER 活动执行者.
		else if ("act-executer".equals(participantType)) {
			partlist = workItemService.queryActivityExecutors(processinstid, actEle.getCopyparticiSpecActID());
		} else {
			// 待办参与者类型：4. ASSIGNMENT 流程定义时指定参与者.
			// 待办参与者类型：-1. 没有类型.
			if ("Y".equals(isCopy)) {
				partlist = actEle.getCopyparticipants();
			} else {
				partlist = actEle.getParticipants();
			}
		}
		String split = ">";
		// 流程申请人
		BasEmpAccount creater = basEmpAccountService.findById(Long.parseLong(processInstance.getCreator()));

		// 流程申请人
		Map<String, Object> map = new HashMap<String, Object>();
		Map<String, Object> creatermap = BeanUtil.beanToMap(creater);
		BasOrg org1 = basOrgService.findByOrgId(creater.getOrgId());
		// Business unit ids for templates: if the creator's org belongs to a dept, that dept and
		// its org are used, and businessUnitOrgId stays unset when the dept is not found.
		// Otherwise the creator's own dept and org are used.
		if (org1.getBelongDept() != null) {
			creatermap.put("businessUnitId",org1.getBelongDept());
			BasDept belongedept = basDeptService.findByDeptId(org1.getBelongDept());
			if (belongedept != null) {
				creatermap.put("businessUnitOrgId",belongedept.getOrgId());
			}
		} else {
			creatermap.put("businessUnitId",creater.getDeptId());
			creatermap.put("businessUnitOrgId",creater.getOrgId());
		}
		map.put("creater", creatermap);
		// 当前登录人
		map.put("loginuser", SysUtils.getLoginUser());
		// Form params are merged after creater and loginuser, so a form key with either name
		// replaces them. If loading fails, the map simply lacks the form params.
		try {
			Map<String,Object> formparamsmap = getFormParams(processinstid,formCode);
			map.putAll(formparamsmap);
		}catch (Exception e){

		}


		List<Map<String,String>> nextParticipants = new ArrayList<Map<String,String>>();
		Map<Long,String> userids = new HashMap<Long,String>();
		// 为待办指定参与人
		if (partlist != null && !partlist.isEmpty()) {
			for (Participant participant : partlist) {
				// 待办参与人类型：1.角色
				if ("role".equals(participant.getParticType())) {
					// A role participant containing ">" is a FreeMarker template. It is rendered
					// against map and then split on ">" into two or three ids: role, optional org
					// or dept, and leader flag. For example, "12>${creater.businessUnitId}>1" with
					// a business unit of 345 renders to "12>345>1", which gives three ids. With
					// only two ids, the org or dept argument is passed as null.
					if(participant.getParticipant().contains(split)){
						String str = FreeMarkerUtil.instance().genString(participant.getParticipant(), map);
						List<String> ids = Arrays.asList(str.split(split));
						List accounts = null;
						if (ids.size() == 2) {
							//角色类型、组织/部门Id、分管领导标识
							accounts = basrolesaccountService.getRoleSelectAcount(Long.parseLong(ids.get(0)),null,Long.parseLong(ids.get(1)));
						} else if (ids.size() == 3) {
							accounts = basrolesaccountService.getRoleSelectAcount(Long.parseLong(ids.get(0)),Long.parseLong(ids.get(1)),Long.parseLong(ids.get(2)));
						}
						for(Object o:accounts){
							Map m = (Map)o;
							Map<String,String> nextParticipant = new HashMap<String,String>();
							// userids is shared across all participants, so an account reached
							// through several roles or orgs is listed once. The first occurrence
							// decides its isdefault value.
							if (userids.containsKey(Long.parseLong(Objects.toString(m.get("ACCOUNT_ID"),"")))) {
								continue;
							}
							userids.put(Long.parseLong(Objects.toString(m.get("ACCOUNT_ID"),"")),Objects.toString(m.get("ACCOUNT_NAME"),""));
							nextParticipant.put("participant2",Objects.toString(m.get("ACCOUNT_NAME"),""));
							nextParticipant.put("particType","person");
							nextParticipant.put("participant",Objects.toString(m.get("ACCOUNT_ID"),""));
							nextParticipant.put("deptname",Objects.toString(m.get("DEPT_NAME"),""));
							// A missing DEPT_ID looks up department 0. ACCOUNT_ID and ORG_ID must
							// be present, because their fallback of an empty string does not parse
							// as a long.
							nextParticipant.put("orideptname",MemCache.getDeptName(Long.parseLong(Objects.toString(m.get("DEPT_ID"),"0"))));
							nextParticipant.put("orgName",MemCache.getOrgName(Long.parseLong(Objects.toString(m.get("ORG_ID"),""))));
							nextParticipant.put("isdefault",participant.getIsdefault());
							nextParticipants.add(nextParticipant);
						}

					}else{
						List<BasEmpAccount> accounts = basEmpAccountService.getBasAccountByRoleId(Long.parseLong(participant.getParticipant()));
						for(BasEmpAccount account1:accounts){
							Map<String,String> nextParticipant = new HashMap<String,String>();
							if (userids.containsKey(account1.getAccountId())) {
								continue;
							}
							userids.put(account1.getAccountId(),account1.getAccountName());
							nextParticipant.put("participant2",account1.getAccountName());
							nextParticipant.put("particType","person");
							nextParticipant.put("participant",account1.getAccountId().toString());
							nextParticipant.put("deptname",MemCache.getDeptName(account1.getDeptId()));
							nextParticipant.put("orideptname",MemCache.getDeptName(account1.getDeptId()));
							nextParticipant.put("orgName",MemCache.getOrgName(account1.getOrgId()));
							nextParticipant.put("isdefault",participant.getIsdefault());
							nextParticipants.add(nextParticipant);
						}
					}

				} else if ("organization".equals(participant.getParticType())) {
					List<BasEmpAccount> accounts;
					// With ">", the second rendered segment is the org or biz id. Without it, the
					// whole rendered string must be a number.
					if (participant.getParticipant().contains(split)) {
						accounts = basEmpAccountService.findByOrgOrBizId(Long.parseLong(FreeMarkerUtil.instance().genString(participant.getParticipant(), map).split(split)[1]));
					} else {
						accounts = basEmpAccountService.findByOrgOrBizId(Long.parseLong(FreeMarkerUtil.instance().genString(participant.getParticipant(), map)));
					}
					for(BasEmpAccount account1:accounts){
						if (userids.containsKey(account1.getAccountId())) {
							continue;
						}
						userids.put(account1.getAccountId(),account1.getAccountName());
						Map<String,String> nextParticipant = new HashMap<String,String>();
						nextParticipant.put("participant2",account1.getAccountName());
						nextParticipant.put("particType","person");
						nextParticipant.put("participant",account1.getAccountId().toString());
						nextParticipant.put("deptname",MemCache.getDeptName(account1.getDeptId()));
						nextParticipant.put("orideptname",MemCache.getDeptName(account1.getDeptId()));
						nextParticipant.put("orgName",MemCache.getOrgName(account1.getOrgId()));
						nextParticipant.put("isdefault",participant.getIsdefault());
						nextParticipants.add(nextParticipant);
					}
				} else {
					// Any other type is treated as a single account id. The duplicate check runs
					// before the lookup, and unknown accounts are dropped.
					Map<String,String> nextParticipant = new HashMap<String,String>();
					if (userids.containsKey(Long.parseLong(participant.getParticipant()))) {
						continue;
					}
					BasEmpAccount account = basEmpAccountService.findById(Long.parseLong(participant.getParticipant()));
					if(account!=null){
						userids.put(account.getAccountId(),account.getAccountName());
						nextParticipant.put("participant2",account.getAccountName());
						nextParticipant.put("particType","person");
						nextParticipant.put("participant",participant.getParticipant());
						nextParticipant.put("deptname",MemCache.getDeptName(account.getDeptId()));
						nextParticipant.put("orideptname",MemCache.getDeptName(account.getDeptId()));
						nextParticipant.put("orgName",MemCache.getOrgName(account.getOrgId()));
						nextParticipant.put("isdefault",participant.getIsdefault());
						nextParticipants.add(nextParticipant);
					}

				}
			}
		}
		return nextParticipants;
	}

	/**
	 * 获取下一个工作项参与者的账号ID
	 */
	public List<Long> getNextWFParticipantIds(Long processinstid, String toActId, String isCopy, String formCode, Map<String,Object> params) {

		ProcessInstance processInstance = procInstService.findProcessById(processinstid);

		String formatXml = sbpservice.queryFlowContent(null, processinstid);

		ProcessElement process = ProcessDefineParser.createProcessXml(formatXml);

		ActivityElement actEle = process.getActivitys().get(toActId);

		// 参与者列表
		List<Participant> partlist = null;

		// Ids are not deduplicated here, so an account reachable through several participants
		// appears more than once.
		List<Long> accountlist = new ArrayList<>();

		// toolApp activities are skipped by following getNextActId until a non-tool activity is
		// reached. When no next id is returned, the loop stops and the last toolApp activity's
		// participant settings are used. Copy requests always use toActId as given.
		if (!"Y".equals(isCopy)) {
			while ("toolApp".equals(actEle.getType())) {
				toActId = getNextActId(processinstid, toActId);
				if (StringUtils.isEmpty(toActId)) {
					break;
				}
				actEle = process.getActivitys().get(toActId);
			}
		}

		String participantType = null;
		if ("Y".equals(isCopy)) {
			participantType = actEle.getCopyparticipantType();
		} else {
			participantType = actEle.getParticipantType();
		}
		// 待办参与者类型：1. PROCESS_STARTER 流程申请人，则参与者为流程的启动者
		if ("process-starter".equals(participantType)) {
			accountlist.add(Long.parseLong(processInstance.getCreator()));
		}
		// 待办参与者类型：2. ACT_LOGIC 自定义参与者逻辑（Action）.
		else if ("act-logic".equals(participantType)) {
			String beanName;
			if ("Y".equals(isCopy)) {
				beanName = actEle.getCopyparticiLogic();
			} else {
				beanName = actEle.getParticiLogic();
			}


			//spring 获取spring上下文中bean的方法
			IParticipantService action = processEngine.getApplicationContext().getBean(beanName, IParticipantService.class);

			IProcessInstanceService procInstService = processEngine.getProcessInstanceService();
			List<Participant> parts = action.createWorkItemParticipants(
					procInstService.findProcessById(processinstid), toActId);
			// Ids returned by the participant logic bean must parse as longs.
			for (Participant part:parts) {
				accountlist.add(Long.parseLong(part.getParticipant()));
			}

		}
		else {
			// 待办参与者类型：4. ASSIGNMENT 流程定义时指定参与者.
			// 待办参与者类型：-1. 没有类型.
			if ("Y".equals(isCopy)) {
				partlist = actEle.getCopyparticipants();
			} else {
				partlist = actEle.getParticipants();
			}
		}
		String split = ">";
		// 流程申请人
		BasEmpAccount creater = basEmpAccountService.findById(Long.parseLong(processInstance.getCreator()));

		// 流程申请人
		Map<String, Object> map = new HashMap<String, Object>();
		Map<String, Object> creatermap = BeanUtil.beanToMap(creater);
		BasOrg org1 = basOrgService.findByOrgId(creater.getOrgId());
		if (org1.getBelongDept() != null) {
			creatermap.put("businessUnitId",org1.getBelongDept());
			BasDept belongedept = basDeptService.findByDeptId(org1.getBelongDept());
			if (belongedept != null) {
				creatermap.put("businessUnitOrgId",belongedept.getOrgId());
			}
		} else {
			creatermap.put("businessUnitId",creater.getDeptId());
			creatermap.put("businessUnitOrgId",creater.getOrgId());
		}
		map.put("creater", creatermap);
		// 当前登录人
		map.put("loginuser", SysUtils.getLoginUser());
		// params must not be null. Its keys are merged last and override creater and loginuser.
		map.putAll(params);

		// 为待办指定参与人
		if (partlist != null && !partlist.isEmpty()) {
			for (Participant participant : partlist) {
				// 待办参与人类型：1.角色
				if ("role".equals(participant.getParticType())) {
					if(participant.getParticipant().contains(split)){
						String str = FreeMarkerUtil.instance().genString(participant.getParticipant(), map);
						List<String> ids = Arrays.asList(str.split(split));
						List accounts = null;
						if (ids.size() == 2) {
							//角色类型、组织/部门Id、分管领导标识 角色类型、机构、分管领导标识
							if (StringUtils.isNotBlank(ids.get(0))&&StringUtils.isNotBlank(ids.get(1))) {
								accounts = basrolesaccountService.getRoleSelectAcount(Long.parseLong(ids.get(0)), null, Long.parseLong(ids.get(1)));
							}else {
								accounts=new ArrayList<>();
							}
						} else if (ids.size() == 3) {
							if (StringUtils.isNotBlank(ids.get(0))&&StringUtils.isNotBlank(ids.get(1))&&StringUtils.isNotBlank(ids.get(2))) {
								accounts = basrolesaccountService.getRoleSelectAcount(Long.parseLong(ids.get(0)), Long.parseLong(ids.get(1)), Long.parseLong(ids.get(2)));
							}else {
								accounts=new ArrayList<>();
							}
						}
						for(Object o:accounts){
							Map m = (Map)o;
							// Rows without ACCOUNT_ID are skipped.
							if(m.get("ACCOUNT_ID")!=null) {
								accountlist.add(Long.parseLong(Objects.toString(m.get("ACCOUNT_ID"), "-999999")));
							}
						}
					}else{
						List<BasRolesAccount> roleaccounts = basrolesaccountDao.findByRoleId(Long.parseLong(participant.getParticipant()));
						for(BasRolesAccount roleaccount:roleaccounts){
							accountlist.add(roleaccount.getAccountId());
						}
					}

				} else if ("organization".equals(participant.getParticType())) {
					List<BasEmpAccount> accounts;
					if (participant.getParticipant().contains(split)) {
						accounts = basEmpAccountService.findByOrgOrBizId(Long.parseLong(FreeMarkerUtil.instance().genString(participant.getParticipant(), map).split(split)[1]));
					} else {
						accounts = basEmpAccountService.findByOrgOrBizId(Long.parseLong(FreeMarkerUtil.instance().genString(participant.getParticipant(), map)));
					}
					for (BasEmpAccount account1 : accounts) {
						accountlist.add(account1.getAccountId());
					}
				} else {
					accountlist.add(Long.parseLong(participant.getParticipant()));
				}
			}
		}
		return accountlist;
	}
}
