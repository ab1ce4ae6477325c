package com.garvarel.imp.workflow.service;

import cn.hutool.core.bean.BeanUtil;

import com.alibaba.fastjson.JSONArray;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.garvarel.imp.base.common.exception.GEPSBisException;
import com.garvarel.imp.base.common.support.SysConfigEnum;
import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.DateUtils;
import com.garvarel.imp.base.common.util.LoginUser;
import com.garvarel.imp.base.common.util.MemCache;
import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.StrKit;
import com.garvarel.imp.base.common.util.SysContent;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.entity.BasEmpAccount;
import com.garvarel.imp.base.entity.BasMenu;
import com.garvarel.imp.base.entity.BasMessage;
import com.garvarel.imp.base.service.BasEmpAccountService;
import com.garvarel.imp.base.service.BasMenuService;
import com.garvarel.imp.base.service.BasMessageService;
import com.garvarel.imp.base.service.CommonService;
import com.garvarel.imp.gen.entity.GenForm;
import com.garvarel.imp.gen.service.GenFormService;
import com.garvarel.imp.gen.util.FreeMarkerUtil;
import com.ustcsoft.usiflow.engine.ProcessEngine;
import com.ustcsoft.usiflow.engine.model.Participant;
import com.ustcsoft.usiflow.engine.model.ProcessInstance;
import com.ustcsoft.usiflow.engine.model.WorkItem;
import com.ustcsoft.usiflow.engine.model.elements.ActivityElement;
import com.ustcsoft.usiflow.engine.repository.IWorkItemRepository;
import com.ustcsoft.usiflow.engine.service.IProcessInstanceService;
import com.ustcsoft.usiflow.engine.service.IWorkItemService;
import com.ustcsoft.usiflow.engine.xml.ProcessDefineParser;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import javax.script.Bindings;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.DependsOn;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
@DependsOn(value = { "SpringContextHolder" })
public class FlowUtilService {
	Logger logger = Logger.getLogger(FlowUtilService.class);
	@Autowired
	private NativeSqlHelper sqlHelper;// jdbc 操作类
	@Autowired
	private BeetlSQLHelper beetls;// beetl sql 操作类
	/** The flow engine. */
	private ProcessEngine processEngine;
	private IProcessInstanceService procInstService;
	private IWorkItemService workItemService;
	@Autowired
	private BasMessageService msgService;
	@Autowired
	private StfBusinessProcessService sbpservice;
	@Autowired
	private BasMenuService menuservice;
	@Autowired
	private GenFormService genFormService;
	@Autowired
	private CommonService commonService;
	@Autowired
	private BasEmpAccountService basEmpAccountService;

	/**
	 * 判断条件表达式是否成立，成立（或表达式为空）时返回去除空白后的表达式，否则返回null
	 *
	 * @param expression the expression
	 * @param condition the condition variables
	 * @param processInstId the process inst id
	 * @param formCode the form code
	 * @return the expression or null
	 */
	private String isConform(String expression, Map<String, Object> condition, Long processInstId, String formCode) {
		ScriptEngine engine = new ScriptEngineManager().getEngineByName("SpringExpression");
		Bindings variables = engine.createBindings();
		// The pattern strips every whitespace character, including any inside quoted literals, so
		// both the evaluated text and the returned expression contain no whitespace at all.
		expression = expression.replaceAll("\\s*|\t|\r|\n", "");
		String expBak = expression;
		variables.putAll(condition);
		// 转换为SpEL的逻辑运算符
		expBak = expBak.replaceAll("&&", "and");
		expBak = expBak.replaceAll("\\|\\|", "or");
		try {
			// A blank expression counts as satisfied. A non-blank one must evaluate to a Boolean,
			// and only ScriptException is caught, so any other failure propagates to the caller.
			if ("".equals(expBak.trim()) || (Boolean) engine.eval(expBak, variables)) {
				return expression;
			}
			return null;
		} catch (ScriptException e) {
			logger.error("解析表达式失败：" + expBak);
			return null;
		}
	}

	/**
	 * 添加当前登录用户信息作为条件参数
	 *
	 * @param condition the condition
	 * @return the condition
	 */
	public Map<String, Object> addCondition(Map<String, Object> condition) {
		if (condition == null) {
			condition = new HashMap<String, Object>();
		}
		// The login user is copied into a fresh object so that clearing the script session and
		// account list below leaves the session user untouched and keeps both out of the
		// variables.
		LoginUser user = new LoginUser();
		LoginUser loginuser = SysUtils.getLoginUser();
		BeanUtil.copyProperties(loginuser, user, new String[0]);
		user.setScriptSession(null);
		user.setAccountList(null);
		// User properties overwrite caller entries that have the same key.
		condition.putAll(BeanUtil.beanToMap(user, new String[0]));
		// isGroup is "Y" only when the org id equals 10000000; a null org id fails on unboxing.
		condition.put("isGroup", user.getOrgid().intValue() == 10000000 ? "Y" : "N");
		// isBiz is "N" when the user's org is the business unit org, otherwise "Y".
		condition.put("isBiz", user.getOrgid().equals(user.getBusinessUnitOrgId()) ? "N" : "Y");
		return condition;
	}

	/**
	 * 添加当前登录用户信息及表单参数作为条件参数
	 *
	 * @param condition the condition
	 * @param processInstId the process inst id
	 * @param formCode the form code
	 * @return the condition
	 */
	public Map<String, Object> addCondition(Map<String, Object> condition, Long processInstId, String formCode) {
		if (condition == null) {
			condition = new HashMap<String, Object>();
		}
		// User values go in first and form parameters after, so a form parameter wins on a name
		// clash. If reading the form fails, the user values are still returned.
		addCondition(condition);
		try {
			condition.putAll(getFormParams(processInstId, formCode));
		} catch (Exception e) {
			logger.error("添加表单参数失败", e);
		}
		return condition;
	}

	private void sendCopyMsg(Long workitemid, Long processInstId, String formCode, String businessMainId, String copyPersons, String title,
			String actId, Long msglevel) throws GEPSBisException {
		// actId must exist in the instance's process definition, otherwise actEle is null and the
		// call below fails.
		ActivityElement actEle = (ActivityElement) ProcessDefineParser.createProcessXml(sbpservice.queryFlowContent(null, processInstId)).getActivitys().get(actId);
		List<Long> receiveIds = new ArrayList<Long>();
		if (StringUtils.isBlank(copyPersons)) {// 未指定抄送人
			// 节点允许指定抄送人但未指定时直接返回
			if (actEle.getIsAllowAppointcopyParticipants()) {
				return;
			}
			// 自动获取抄送对象
			receiveIds = getNextWFParticipantIds(processInstId, actId, "Y", formCode, addCondition(new HashMap(), processInstId, formCode));
		} else {
			// 指定抄送人抄送
			List<Participant> participantList = JSONArray.parseArray(copyPersons, Participant.class);
			for (Participant part : participantList) {
				// Each appointed participant must be a numeric account id.
				receiveIds.add(Long.parseLong(part.getParticipant()));
			}
		}
		if (receiveIds.isEmpty()) {
			return;
		}
		// 判断是否重载抄送消息url
		Map<String, String> properties = actEle.getProperties();
		String menuId = properties.get("menuId");
		String msgUrl = properties.get("url");
		// A configured menu overrides the node's url property. menuId is appended with '&' or '?'
		// depending on the menu address, e.g. "/a?x=1" becomes "/a?x=1&menuId=5" and "/a" becomes
		// "/a?menuId=5".
		if (menuId != null) {
			// 配置了菜单时，使用菜单url
			BasMenu basmenu = menuservice.findBasMenu(Long.parseLong(menuId));
			if (basmenu == null) {
				throw new GEPSBisException("menuid为" + menuId + "的菜单未找到!");
			}
			String menuurl = basmenu.getMenuAddr();
			msgUrl = menuurl.indexOf("?") > 0 ? menuurl + "&menuId=" + menuId : menuurl + "?menuId=" + menuId;
		}
		// The EdocApply link is only a fallback for when the node supplies no url.
		if ("EdocApply".equals(formCode)) {
			if (StringUtils.isBlank(msgUrl)) {
				msgUrl = "/EdocApply/edocForm?edocId=" + businessMainId;
			}
		}
		String flowName = getFlowNameByProcessInstId(processInstId);
		String msgtitle = flowName;
		// The literal "undefined" is treated like a missing title.
		if (StringUtils.isBlank(title) || "undefined".equals(title)) {
			title = genFormService.getFlowTitle(formCode, businessMainId);
		}
		if (StringUtils.isNotBlank(title)) {
			msgtitle += "-" + title;
		}
		GenForm form = genFormService.findGenFormByCode(formCode);
		// The form code must resolve to a form, since its app flag is read here.
		msgService.saveMessage(processInstId, workitemid, msgtitle, title, SysUtils.getLoginAccountId(), receiveIds, msgUrl, SysContent.MSG_COPY.toString(), formCode,
				businessMainId, msglevel, "", StrKit.toBoolean(form.getIsApp()));
	}

	private void sysMsgdeal(Long maxworkitemid, Long workitemid, String formCode, String businessMainId, Long processInstId, String TH, String title,
			boolean isAllWorkDoned, Long msglevel, String listUrl, Long userId, String follows) throws GEPSBisException {
		if (userId == null)
			userId = SysUtils.getLoginAccountId();
		Long orgId = SysUtils.getLoginUser().getOrgid();
		// 删除当前事项
		if (workitemid != null) {
			msgService.delMydealByWorkitemid(workitemid, userId, follows);
		}
		// 退回或回滚时删除当前流程实例的待办
		if ("TH".equals(TH) || "ROLL".equals(TH)) {
			msgService.delMydealByProcessinstid(processInstId, businessMainId);
		}
		ProcessInstance instance = procInstService.findProcessById(processInstId);

		List<WorkItem> workList = workItemService.findUnFinishedWorkItemByProcessInstId(processInstId);
		String bizTile = genFormService.getFlowTitle(formCode, businessMainId);
		// 发送消息
		// 已经生成消息
		List<BasMessage> msgs = msgService.findByProcessinstid(processInstId);
		// Used as a set of work item ids that already have a message, so a work item never gets a
		// second message.
		Map<Long, Object> works = new HashMap<Long, Object>();
		msgs.forEach(msg -> {
			works.put(msg.getWorkitemid(), null);
		});
		String flowTitleTemplate = MemCache.SysConfigMap.get(SysConfigEnum.FLOW_TILE.getCode());
		Map<String, String> titleMap =new HashMap<String,String>();
		for (WorkItem work : workList) {
			// workitem的id都是递增的
			// 不生成最大messageid之前的消息
			// 不生成已经存在的消息
			if (maxworkitemid.compareTo(work.getWorkItemId()) < 0 && !works.containsKey(work.getWorkItemId())) {
				ActivityElement actEle = (ActivityElement) ProcessDefineParser.createProcessXml(sbpservice.queryFlowContent(null, processInstId)).getActivitys()
						.get(work.getActivityDefId());// 进行ID获取
				if (actEle!=null && !"act_finish".equals(work.getActivityDefId())) {// act_finish 节点不生成消息
					Map<String, String> properties = actEle.getProperties();
					try {
						String menuId = properties.get("menuId");
						String msgUrl1 = properties.get("url");
						if (menuId != null) {
							// 配置了菜单时，使用菜单url
							BasMenu basmenu = menuservice.findBasMenu(Long.parseLong(menuId));
							if (basmenu == null) {
								throw new GEPSBisException("menuid为" + menuId + "的菜单未找到!");
							}
							String menuurl = basmenu.getMenuAddr();
							msgUrl1 = menuurl.indexOf("?") > 0 ? menuurl + "&menuId=" + menuId : menuurl + "?menuId=" + menuId;
						}
						if ("EdocApply".equals(formCode)) {
							if (StringUtils.isBlank(msgUrl1)) {
								msgUrl1 = "/EdocApply/edocForm?edocId=" + businessMainId;
							}
						}
						String flowName = getFlowNameByProcessInstId(processInstId);
						String msgtitle = flowName;
						if (StringUtils.isBlank(title) || "undefined".equals(title)) {
							// This replaces title for the rest of the loop as well, so later work
							// items reuse the business title.
							title = bizTile;
						}
						GenForm form = genFormService.findGenFormByCode(formCode);
						//生产代办标题信息
						if(StringUtils.isNotBlank(flowTitleTemplate)){
							try{
								//重置代办标题
								BasEmpAccount creator = basEmpAccountService.findByAccountId(Long.parseLong(instance.getCreator()));
								// titleMap is shared across iterations; every key is rewritten
								// before each render.
								titleMap.put("creatorName", creator.getAccountName());
								titleMap.put("createDate", DateUtils.dateToStr(instance.getCreateTime()));
								titleMap.put("deptName", MemCache.deptMap.get(creator.getDeptId()));
								titleMap.put("deptAbbr", MemCache.deptAbbrMap.get(creator.getDeptId()));
								titleMap.put("orgName", MemCache.orgMap.get(creator.getOrgId()));
								titleMap.put("orgAbbr", MemCache.orgAbbrMap.get(creator.getOrgId()));
								
								titleMap.put("formName", form.getFormName());
								titleMap.put("flowName", flowName);
								titleMap.put("bizTitle", title);
								msgtitle = FreeMarkerUtil.instance().genString(flowTitleTemplate, titleMap);
								//清除title信息的-
								if(StringUtils.isBlank(title) && msgtitle.endsWith("-")){
									msgtitle = msgtitle.substring(0,msgtitle.length()-1);
								}
							}catch(Exception e){
								logger.warn("使用流程标题模板生产代办标题错误,错误原因:"+e.getMessage());
								msgtitle += "-" + title;
							}
						}else if(StringUtils.isNotBlank(title)){
							msgtitle += "-" + title;
						}
						List<Long> receiveIds = getNextPersion(work, orgId);
						msgService.saveMessage(processInstId, work.getWorkItemId(), msgtitle, title, userId, receiveIds, msgUrl1, SysContent.MSG_BASE.toString(),
								formCode, businessMainId, msglevel, listUrl, StrKit.toBoolean(form.getIsApp()));
					} catch (Exception e) {
						// Any failure for one work item aborts the whole call, including work
						// items not yet reached.
						logger.error("发送消息时解析接收人失败！", e);
						throw new GEPSBisException("流程XML文件解析接收人失败!");
					}
				}
			}
		}
		// 流程结束通知流程创建人
		if ("12".equals(String.valueOf(instance.getCurrentState()))) {
			List<Long> list = new ArrayList<Long>();
			list.add(Long.parseLong(instance.getCreator()));
			try {
				String flowName = getFlowNameByProcessInstId(processInstId) + "-" + (bizTile == null ? "" : bizTile);
				// 如果流程创建者与处理者不同时，给流程创建者发送消息
				if (!userId.equals(Long.parseLong(instance.getCreator()))) {
					msgService.saveMessage(processInstId, null, "您发起的" + flowName + "已结束，请知悉！", null, userId, list, "", "3", formCode, businessMainId,
							SysContent.MSG_LEVEL_0, "", false);
				}
			} catch (Exception e) {
				logger.error("流程结束通知发起人失败", e);
			}

		}
	}

	/**
	 * 获取环节下的一步处理人
	 *
	 * @param workItem 工作项
	 * @param orgId 机构id
	 * @return the next persion
	 */
	public List<Long> getNextPersion(WorkItem workItem, Long orgId) throws GEPSBisException {
		List<Long> receiveIds = new ArrayList<Long>();
		StringBuilder role = new StringBuilder();
		IWorkItemRepository workItemRep = processEngine.getApplicationContext().getBean(IWorkItemRepository.class);
		List<Participant> partlist = workItemRep.findWorkItemParticipants(workItem.getWorkItemId());
		for (Participant p : partlist) {
			if ("person".equals(p.getParticType())) {
				Long uId = Long.valueOf(p.getParticipant());
				receiveIds.add(uId);
			} else if ("role".equals(p.getParticType())) {
				// 角色统一收集后按角色查询人员
				role.append("'" + p.getParticipant() + "',");
			}
		}
		if (role.length() > 0) {
			// Drops the trailing comma, e.g. roles A and B give "'A','B'".
			role.deleteCharAt(role.length() - 1);
			List<Long> ids = getNextStepPerson(orgId, role.toString());
			receiveIds.addAll(ids);
		}
		// Duplicates are removed while keeping first-seen order, so direct persons come before
		// role members.
		return receiveIds.stream().distinct().collect(Collectors.toList());
	}

	/**
	 * 保存ProcInstId到业务表中
	 *
	 * @param tableName the table name
	 * @param businessMainId the business main id
	 * @param processinstId the processinst id
	 */
	private void saveProcInstIdInBusiness(String tableName, Long businessMainId, Long processinstId) {
		// The primary key column is looked up per table so the update can target the business row.
		String businessMainIdCode = commonService.getPK(tableName); // 获取主键
		String updateSql = new StringBuilder().append("update ").append(tableName).append(" t set t.").append("processinstid").append("=").append(processinstId)
				.append(",t.workflow_status=").append(SysContent.DEFAULT_STATUS).append(" where t.").append(businessMainIdCode).append("=").append(businessMainId)
				.toString();
		sqlHelper.exeNativeSQL(updateSql);
	}

	/**
	 * 更新业务表中的流程状态
	 *
	 * @param formCode the form code
	 * @param businessMainId the business main id
	 * @param processInstId the process inst id
	 * @param status the status
	 */
	private void updateBusinessStatus(String formCode, String businessMainId, Long processInstId, String status) {
		GenForm from = genFormService.findGenFormByCode(formCode);
		String tableName = from.getBusiTable();
		// The default is written with its quotes, so a caller-supplied status is inserted as raw
		// SQL text and must already be a valid literal.
		if (StringUtils.isBlank(status)) {
			status = "'21'";
		}
		String updateSql = new StringBuilder().append("update ").append(tableName).append(" t set t.").append("WORKFLOW_STATUS").append("=").append(status)
				.append(",t.MODIFY_TIME=now() where t.").append("processinstid").append("=").append(processInstId).toString();
		sqlHelper.exeNativeSQL(updateSql);
		// Only an unquoted "3" is recorded as finished.
		if ("3".equals(status)) {
			FINISHED_PROCESS.put(processInstId, status);
		}
	}

	// Holds at most 500 finished instance ids, each kept for 60 seconds after it is written.
	public static final Cache<Long, Object> FINISHED_PROCESS = CacheBuilder.newBuilder().maximumSize(500).expireAfterWrite(60, TimeUnit.SECONDS).build();

	/**
	 * 根据环节id获取最后处理人..
	 *
	 * @param processinstId the processinst id
	 * @param toActId the to act id
	 * @return the last deal person
	 */
	public List<Participant> getLastDealPerson(Long processinstId, String toActId) {
		Map<String, Object> map = new HashMap<String, Object>(4);
		map.put("processinstId", processinstId);
		map.put("toActId", toActId);
		return beetls.getList("workflow.flow.getActLastedDealPerson", map, Participant.class);
	}

	/**
	 * 根据环节id获取最后处理人..
	 *
	 * @param processinstId the processinst id
	 * @param toActId the to act id
	 * @return the last deal person
	 */
	public List<Map<String, Object>> getLastDealPersonMap(Long processinstId, String toActId) {
		Map<String, Object> map = new HashMap<String, Object>(4);
		map.put("processinstId", processinstId);
		map.put("toActId", toActId);
		// Takes the newest activity instance of that node in state 12 and lists the participants
		// of its work items.
		String sql = "SELECT\n" + "	a.ACCOUNT_ID ,\n" + "	a.ACCOUNT_NAME ,\n" + "	a.ACCOUNT_NAME EMP_NAME,\n" + "	getdeptname(a.dept_id) dept_name\n" + "FROM\n"
				+ "	wf_workitem w,\n" + "	( SELECT max( a.ACTIVITYINSTID ) ACTIVITYINSTID FROM wf_activityinst a WHERE a.PROCESSINSTID =:processinstId AND a.ACTIVITYDEFID =:toActId and a.CURRENTSTATE=12 ) t,\n"
				+ "	bas_emp_account a\n" + "WHERE\n" + "	w.ACTIVITYINSTID = t.ACTIVITYINSTID\n" + "	and a.ACCOUNT_ID = w.PARTICIPANT";
		return sqlHelper.queryByNativeSQL(sql, map);
	}

	/**
	 * 根据环节id获取最后处理人..
	 *
	 * @param processInstId the processinst id
	 * @param toActId the to act id
	 * @return the last deal person
	 */
	public String getLastItemPerson(Long processInstId, String toActId) {
		Map<String, Object> map = new HashMap<String, Object>(4);
		map.put("processInstId", processInstId);
		map.put("toActId", toActId);
		// Ordering by descending work item id before rownum = 1 returns the participant of the
		// newest work item of that node. The result is an empty string when there is none.
		String sql = "select z.participant from (SELECT t.participant\n" + "          FROM wf_workitem t\n" + "         WHERE t.processinstid = :processInstId"
				+ "\n" + "           AND t.activitydefid = :toActId\n" + "         ORDER BY t.workitemid DESC) z where rownum = 1";
		List<Map<String, Object>> rows = sqlHelper.queryByNativeSQL(sql, map);
		Object ob = null;
		if (rows != null && !rows.isEmpty() && rows.get(0) != null && !rows.get(0).isEmpty()) {
			ob = rows.get(0).values().iterator().next();
		}
		String participant = "";
		if (ob != null) {
			participant = ob.toString();
		}
		return participant;
	}

	public String getLastDealWorkitem(Long processInstId, Long userId) {
		// Returns the newest work item of the user in the instance as text, or an empty string
		// when there is none.
		String sql = "select z.workitemid from (SELECT t.workitemid\n" + "          FROM wf_workitem t\n" + "         WHERE t.processinstid = " + processInstId
				+ "\n" + "           AND t.participant = '" + userId + "'\n" + "         ORDER BY t.workitemid DESC) z where rownum = 1";
		Object ob = sqlHelper.getSingal(sql);
		String workitemid = "";
		if (ob != null) {
			workitemid = ob.toString();
		}
		return workitemid;
	}

	/**
	 * 获取角色下的处理人员
	 *
	 * @param orgId 机构id
	 * @param roles 角色
	 * @return the next step person ids
	 * @throws GEPSBisException the GEPS bis exception
	 */
	private List<Long> getNextStepPerson(Long orgId, String roles) throws GEPSBisException {
		List<Long> userIds = new ArrayList<Long>();
		// roles must already be a quoted, comma-separated list, as getNextPersion builds it. Only
		// active accounts are returned; the list is empty when nobody matches.
		String sql = "SELECT distinct c.account_id\n" + "       FROM bas_emp_account c,\n" + "            bas_roles_account    er,\n" + "            bas_org r\n"
				+ "      WHERE c.account_id = er.account_id\n" + "        and er.role_id in (" + roles + ")\n" + "        AND c.is_use = 'Y'\n"
				+ "        and r.org_id='" + orgId + "' ";
		try {
			List<?> list = sqlHelper.queryByNativeSQL(sql);
			if (!list.isEmpty()) {
				for (Object o : list) {
					Map<String, Object> m = (Map<String, Object>) o;
					userIds.add(Long.valueOf(Long.parseLong(m.get("ACCOUNT_ID").toString())));
				}
			}
			return userIds;
		} catch (Exception e) {
			// Any query or parsing failure is reported as "next handler not found".
			throw new GEPSBisException("下一步处理人员未找到", e);
		}
	}

	/**
	 * 获取工作项Id
	 *
	 * @param processInstId the process inst id
	 * @return the work item id
	 */
	public Long getWorkItemId(Long processInstId) {
		return getWorkItemId(processInstId, null);
	}

	/**
	 * 获取工作项Id-忽略代办
	 *
	 * @param processInstId the process inst id
	 * @param workItemId the work item id
	 * @return the work item id no agent
	 */
	public Long getWorkItemIdNoAgent(Long processInstId, Long workItemId) {
		// 根据流程实例id获取工作项
		Long userId = SysUtils.getLoginAccountId();
		String roleSql = "SELECT er.role_id\n" + "  FROM bas_emp_account  c,\n" + "       bas_roles_account er,\n" + "       bas_roles    r\n"
				+ " WHERE c.account_id = er.account_id\n" + " and er.role_id=r.role_id\n" + " and c.account_id=" + userId + "\n" + " and c.is_use='Y'\n"
				+ " AND r.is_use='Y'";
		// A work item matches when the user is its person participant, holds any active role among
		// its role participants, or appears as its organization participant. Only work items in
		// states 4 and 10 are considered.
		String sql = "SELECT b.WORKITEMID FROM wf_participant a, wf_workitem b WHERE ((a.PARTICTYPE = 'person' AND a.Participant = '" + userId
				+ "') OR (a.PARTICTYPE = 'role' AND a.PARTICIPANT in (" + roleSql + ")) OR (a.PARTICTYPE = 'organization' AND a.PARTICIPANT = '" + userId
				+ "')) AND b.CURRENTSTATE IN(4,10) AND a.WORKITEMID = b.WORKITEMID AND b.PROCESSINSTID = '" + processInstId + "'";
		// A given work item id narrows the match to that item, so null is returned when it is not
		// the user's open item.
		if (workItemId != null) {
			sql += " and b.WORKITEMID =" + workItemId;
		}
		Object ob = sqlHelper.getSingal(sql);
		// The result is null when nothing matches.
		if (ob != null) {
			workItemId = Long.valueOf(sqlHelper.getSingal(sql).toString());
		} else {
			workItemId = null;
		}
		return workItemId;
	}

}
