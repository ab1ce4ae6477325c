/*
 * Wraps the workflow engine for business forms. init builds the engine once and keeps its
 * instance, work-item and definition services, which the other methods share. Starting a flow
 * picks the form's flow code (an org-specific mapping first), starts an instance and writes its id
 * into the form's business table row. excuteFlow finishes the caller's work item, rewrites target
 * participants in the instance's own copy of the definition XML, updates business status and
 * creates to-do and copy messages; getLineCondition evaluates outgoing transitions with SpEL to
 * produce the choices that excuteFlow later receives. Withdraw, revoke, transfer, add-sign and
 * stop change work items, messages and business rows, partly through the engine and partly by
 * direct SQL, and message creation depends on reading the highest work item id before a step
 * changes anything.
 */
package com.garvarel.imp.workflow.service;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.garvarel.imp.base.common.exception.GEPSBisException;
import com.garvarel.imp.base.common.spring.SpringContextHolder;
import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.dao.BasRolesAccountDao;
import com.garvarel.imp.base.service.BasDeptService;
import com.garvarel.imp.base.service.BasEmpAccountService;
import com.garvarel.imp.base.service.BasMenuService;
import com.garvarel.imp.base.service.BasMessageService;
import com.garvarel.imp.base.service.BasOrgService;
import com.garvarel.imp.base.service.BasRolesAccountService;
import com.garvarel.imp.base.service.BasSignaturePersonalService;
import com.garvarel.imp.base.service.CommonService;
import com.garvarel.imp.doc.service.DocFileVersionService;
import com.garvarel.imp.doc.service.DocFormFileService;
import com.garvarel.imp.gen.entity.GenForm;
import com.garvarel.imp.gen.entity.GenFormFlow;
import com.garvarel.imp.gen.service.GenFormFlowService;
import com.garvarel.imp.gen.service.GenFormService;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.workflow.entity.StfBusinessProcess;
import com.ustcsoft.usiflow.engine.ProcessEngine;
import com.ustcsoft.usiflow.engine.ProcessEngineBuilder;
import com.ustcsoft.usiflow.engine.core.RelaDataManagerBuilder;
import com.ustcsoft.usiflow.engine.core.data.RelaDataManager;
import com.ustcsoft.usiflow.engine.model.ProcessInstance;
import com.ustcsoft.usiflow.engine.repository.IProcessInstanceRepository;
import com.ustcsoft.usiflow.engine.service.IProcessDefineService;
import com.ustcsoft.usiflow.engine.service.IProcessInstanceService;
import com.ustcsoft.usiflow.engine.service.IWorkItemService;
import com.ustcsoft.usiflow.service.filter.DataSourceRelaDataFilter;
import com.ustcsoft.usiflow.service.filter.LoggerProcessFilter;
import com.ustcsoft.usiflow.service.filter.TransCtrlFilter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.servlet.http.HttpServletRequest;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.dom4j.DocumentException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.DependsOn;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import com.gexin.fastjson.JSON;
import com.garvarel.imp.base.entity.BasMessage;
import com.garvarel.imp.doc.entity.DocFileVersion;
import com.garvarel.imp.doc.entity.DocFormFile;
import com.garvarel.imp.doc.entity.FormFileBean;
import com.garvarel.imp.workflow.entity.WfWorkitemAdd;
import com.ustcsoft.usiflow.engine.model.Participant;
import com.ustcsoft.usiflow.engine.model.WorkItem;
import com.ustcsoft.usiflow.engine.model.elements.ActivityElement;
import com.ustcsoft.usiflow.engine.model.elements.ProcessElement;
import com.ustcsoft.usiflow.engine.repository.IRelevantDataRepository;
import com.ustcsoft.usiflow.engine.repository.IWorkItemRepository;
import com.ustcsoft.usiflow.engine.xml.ProcessDefineParser;
import java.util.ArrayList;
import java.util.Arrays;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.subject.Subject;
import org.dom4j.Document;
import cn.hutool.core.map.MapUtil;
import com.garvarel.imp.base.common.util.LoginUser;
import com.garvarel.imp.base.entity.BasEmpAccount;
import com.garvarel.imp.base.extend.IBasMessageAdditional;
import com.garvarel.imp.workflow.entity.WfProcessinstRoll;
import com.ustcsoft.usiflow.core.util.ApplicationContextHolder;
import com.ustcsoft.usiflow.core.util.PrimaryKeyUtil;
import com.ustcsoft.usiflow.engine.model.ProcessDefine;
import com.ustcsoft.usiflow.engine.model.elements.EventElement;
import com.ustcsoft.usiflow.engine.repository.IProcessDefineRepository;
import com.ustcsoft.usiflow.service.spi.IActivityTriggerEvent;
import com.ustcsoft.usiflow.service.spi.IProcessTriggerEvent;
import java.util.Date;
import java.util.Objects;
import java.util.stream.Collectors;
import org.dom4j.Element;
import cn.hutool.core.bean.BeanUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.SysContent;
import com.garvarel.imp.base.entity.BasDept;
import com.garvarel.imp.base.entity.BasOrg;
import com.garvarel.imp.gen.util.FreeMarkerUtil;
import com.garvarel.imp.workflow.entity.WfActivityParams;
import com.ustcsoft.usiflow.engine.model.elements.TransitionElement;
import com.garvarel.imp.base.common.util.StrKit;
import com.garvarel.imp.util.StringUtil;
import com.ustcsoft.usiflow.engine.xml.Dom4jProcDefParser;
import java.util.Iterator;
import java.util.Set;
import com.garvarel.imp.base.common.support.SysConfigEnum;
import com.garvarel.imp.base.common.util.DateUtils;
import com.garvarel.imp.base.common.util.MemCache;
import com.garvarel.imp.base.entity.BasMenu;
import javax.script.Bindings;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;
import com.garvarel.imp.base.entity.BasSignaturePersonal;
import java.text.ParseException;
import org.apache.commons.io.FilenameUtils;
import java.text.SimpleDateFormat;
import com.garvarel.imp.base.entity.BasRolesAccount;
import com.ustcsoft.usiflow.service.spi.IParticipantService;
import cn.hutool.core.collection.CollUtil;
import com.ustcsoft.usiflow.engine.model.ActivityInst;
import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Queue;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.beans.BeanUtils;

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
    private IProcessDefineService proservice;
    /**
     * Fetched from the Spring context rather than from the engine; genNextActParticipants uses it
     * to save the rewritten per-instance definition XML.
     */
    private IProcessInstanceRepository procInstRep;
    @Autowired
    private BasMessageService msgService;
    @Autowired
    private StfBusinessProcessService sbpservice;
    @Autowired
    private BasMenuService menuservice;
    @Autowired
    private GenFormService genFormService;
    @Autowired
    private GenFormFlowService genformflowService;
    @Autowired
    private CommonService commonService;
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
    @Autowired
    private BasMessageService basmessageService;
    @Autowired
    private BasSignaturePersonalService bassignaturepersonalService;
    @Autowired
    private WfProcessinstRollService wfprocessinstrollService;
    /**
     * The same "@#@" separator appears as a literal in excuteFlow and genNextActParticipants. It
     * joins several target activity ids, and it joins the per-target participant JSON, so that
     * segment i of one string pairs with segment i of the other.
     */
    private static final String splitstr = "@#@";
    @Autowired
    private BasRolesAccountService basRolesAccountService;
    @Autowired
    private DocFormFileService docFormFileService;
    @Autowired
    private DocFileVersionService docFileVersionService;
    @Autowired
    private BeetlSQLHelper bSqlHelper;
    @Autowired
    private WfWorkitemAddService wfWorkitemAddService;
    @Autowired
    private WfConfirmPersonsService wfConfirmPersonsService;
    @Autowired
    private WfProcessinstBizService wfProcessinstBizService;
    /**
     * Bounded Guava cache of instance ids whose business status was last set to "3" by
     * updateBusinessStatus. It holds at most 500 ids and drops each one 60 seconds after it was
     * written; because it is public and static, it can be read without this bean.
     */
    public static final Cache<Long, Object> FINISHED_PROCESS = CacheBuilder.newBuilder().maximumSize(500L)
            .expireAfterWrite(60L, TimeUnit.SECONDS).build();
    /**
     * Chooses how a whole-process revoke in rollbackFlow resets the flow. "create", the default
     * when the property is absent, starts a fresh instance and re-points the business rows to it.
     * Any other value terminates the same instance, resets its state and starts it again.
     */
    @Value("${flow.revokeFlowType:create}")
	private String revokeFlowType;
	
	@PostConstruct
	public  void init(){

		logger.info("初始化流程引擎...");
		// The engine is built from the context that SpringContextHolder exposes, and the filters
		// are added before any service handle is taken from it.
		processEngine=new ProcessEngineBuilder(SpringContextHolder.getApplicationContext()).buildProcessEngine();
        processEngine.addFilter(new LoggerProcessFilter());
		processEngine.addFilter(new TransCtrlFilter());
		processEngine.addFilter(new DataSourceRelaDataFilter());
		procInstService = processEngine.getProcessInstanceService();
		workItemService = processEngine.getWorkItemService();
		proservice =processEngine.getProcessDefineService();
        // Taken from the Spring context, because genNextActParticipants needs the repository
        // method that stores an instance's definition content.
        procInstRep= SpringContextHolder.getApplicationContext().getBean(IProcessInstanceRepository.class);
		logger.info("初始化流程引擎...完成!");
	}

	/**
	 * Convenience entry for web calls. It reads the app parameter from the current HTTP request,
	 * so it only works on a thread bound to a servlet request. The title is empty, the condition
	 * map is new, and the org falls back to the login user's org in the delegated overload.
	 */
	public Long createAndStartProcess(Long userId, String formCode,
			Long businessMainId) throws GEPSBisException{
		HttpServletRequest request =((ServletRequestAttributes)RequestContextHolder.getRequestAttributes()).getRequest();
		return createAndStartProcess(userId, formCode, businessMainId, "", new HashMap<String, Object>(), request.getParameter("app"));
	}

	/**------------------createAndStartProcess start----------------**/

	/**
	 * 创建并启动流程
	 * @param userId
	 * @param formCode
	 * @param businessMainId
	 * @param title 标题
	 * @param app 新流程使用标记
	 * @return processInstId
	 */
	public Long createAndStartProcess(Long userId, String formCode,
			Long businessMainId, String title,String app) throws GEPSBisException{
		// Forwards with a fresh condition map. The org is taken from the login user further down,
		// so this overload needs a logged-in session even though userId is passed.
		return createAndStartProcess( userId,  formCode, businessMainId,  title, new HashMap<String, Object>(), app);
	}
	
	/**
	 * 创建并启动流程
	 * @param userId  用户ID
	 * @param formCode 表单CODE
	 * @param businessMainId 业务主键
	 * @param title 标题
	 * @return processInstId 流程ID
	 */
	public Long createAndStartProcess(Long userId, String formCode,
			Long businessMainId, String title) throws GEPSBisException{
		
		// Passes null for app, so the new instance is only started and never auto-submitted. The
		// org comes from the login user, not from userId.
		return createAndStartProcess( userId,  formCode,businessMainId, SysUtils.getLoginUser().getOrgid(),  title, new HashMap<String, Object>(), null);
	}
	
	public Long createAndStartProcess( Long userId, String formCode, Long businessMainId, String title, Map<String,Object> condtion, String app) throws GEPSBisException{
		// The caller's own transition conditions reach excuteFlowDefault only when app is "1";
		// otherwise they are ignored.
		return createAndStartProcess( userId,  formCode,businessMainId, SysUtils.getLoginUser().getOrgid(),  title, condtion, app);
	}

	
	/**
	 * 创建并启动流程
	 * @param userId  用户ID
	 * @param formCode 表单CODE
	 * @param businessMainId 业务主键
	 * @param title 标题
	 * @param condtion 条件表达式
	 * @return processInstId
	 */
	public Long createAndStartProcess( Long userId, String formCode, Long businessMainId, Long orgId, String title,Map<String,Object> condtion, String app) throws GEPSBisException{
		
		// Every path through this overload needs the form: it gives the default flow code, the
		// form id for the org mapping, and the business table that saveProcInstIdInBusiness writes
		// to.
		GenForm form = genFormService.findGenFormByCode(formCode);
		if (null == form) {
			logger.error("创建流程失败,未找到对应表单！");
			throw new GEPSBisException("创建流程失败,未找到对应表单！");
		}
		
		// A null org falls back to the org of the account userId, so userId must then name an
		// existing account.
		if(orgId == null){
			orgId = basEmpAccountService.findByAccountId(userId).getOrgId();
		}
		
		//表单对应流程
		GenFormFlow genFormFlow = genformflowService.findByFormIdAndApplyOrgs(form.getId(), null, orgId.toString());
		String flowCode = form.getFlowCode();
		
		if (genFormFlow != null) {
			flowCode = genFormFlow.getFlowCode(); 
		}else {
			//根据当前人单位是否使用此流程 
			boolean flag = false;
			if(!StringUtils.isNotEmpty(flowCode)){
				logger.error("创建流程失败,未找到表单对应流程！");
				throw new GEPSBisException("创建流程失败,未找到表单对应流程！");
			}
			// Only the first business-process record for the flow code is consulted. With none
			// found, flag stays false and creation is refused.
			List<StfBusinessProcess> list = sbpservice.findByDesignName(flowCode);
			StfBusinessProcess stfBusinessProcess = (list == null || list.isEmpty()) ? null : list.get(0);
			if(stfBusinessProcess != null){
				String shareType = stfBusinessProcess.getShareType();
				if("1".equals(shareType)){//全局共享
					flag = true;
				}else {
					// Both sides are wrapped in commas so that only a whole entry matches.
					// applyOrgs "12,345" becomes ",12,345,", which contains ",345," for org 345
					// but not ",34," for org 34.
					if(StringUtils.isNotEmpty(stfBusinessProcess.getApplyOrgs()) && 
							",".concat(stfBusinessProcess.getApplyOrgs()).concat(",").contains(",".concat(orgId.toString()).concat(","))){//在应用机构里面
						flag = true;
					}
				}
			}
			if(!flag){
				logger.error("创建流程失败,当前单位暂未配置流程，请联系系统管理员");
				throw new GEPSBisException("创建流程失败,当前单位暂未配置流程，请联系系统管理员");
			}
		}
		
		if (!StringUtils.isEmpty(flowCode)) {
			// Creates and starts the instance in one engine call with userId as creator, so the
			// engine has already started it before the business row is linked.
			ProcessInstance processinst = procInstService.createAndStartProcess(flowCode,userId.toString());

        	// Writes the new instance id and the default workflow status into the row of the
        	// form's business table whose primary key is businessMainId.
        	saveProcInstIdInBusiness(form.getBusiTable(),businessMainId,processinst.getProcessInstId());
        	
        	// With app "1" the first step is submitted at once, along the first transition that
        	// getLineCondition offers. A DocumentException from that step is rethrown as
        	// GEPSBisException after the instance and the business link already exist.
        	if("1".equals(app)){//发布，结束流程
        		try {
					this.excuteFlowDefault(processinst.getProcessInstId(), formCode, businessMainId, title, condtion);
				} catch (DocumentException e) {
					logger.error("流程提交失败！");
					throw new GEPSBisException("流程提交失败！");
				}
        	}
			
			//保存到业务流程关联表
			wfProcessinstBizService.saveWfProcessinstBiz(formCode, businessMainId, processinst.getProcessInstId());
			
			return processinst.getProcessInstId();	
		} else {
			logger.error("创建流程失败,未找到表单对应流程！");
			throw new GEPSBisException("创建流程失败,未找到表单对应流程！");
		}
	}
	
	public Long createAndStartProcess(Long userId,String flowCode,String tableName,Long businessMainId) throws GEPSBisException{
		
		if(StringUtils.isNotBlank(flowCode)){
			ProcessInstance processinst = procInstService.createAndStartProcess(flowCode,userId.toString());
			// Unlike the form-based overloads, the link row is keyed by an entity name derived
			// from the lowercased table name, not by a form code.
			saveProcInstIdInBusiness(tableName,businessMainId,processinst.getProcessInstId());
			//保存到业务流程关联表
			wfProcessinstBizService.saveWfProcessinstBiz(DBPropertyUtil.tblToEntity(tableName.toLowerCase()), businessMainId, processinst.getProcessInstId());
			return processinst.getProcessInstId();	
		} else {
			logger.error("创建流程失败,未找到表单对应流程！");
			throw new GEPSBisException("创建流程失败,未找到表单对应流程！");
		}
	}

	//创建流程并设置条件表达式后再启动
	public Long createAndStartProcess(Long userId,String formCode,Long businessMainId, Map<String,Object> conditions) throws GEPSBisException {
		// Uses only the form's own flow code, with no per-org mapping. The instance is created,
		// its express conditions are stored, and only then is startProcess called, so the
		// conditions are already recorded when the instance starts.
		GenForm from = genFormService.findGenFormByCode(formCode);
		if (from != null && !StringUtils.isEmpty(from.getFlowCode())) {
			RelaDataManager relaDataManager = RelaDataManagerBuilder.buildRelaDataManager();
			// 创建流程
			ProcessInstance processinst = procInstService.createProcess(from
					.getFlowCode(), userId.toString());
			// 流程实例ID
			Long processInstId = processinst.getProcessInstId();
			relaDataManager.setExpressConditions(processInstId, null, conditions);
			// 启动流程实例
			procInstService.startProcess(processInstId);
			// 设置业务主键
			saveProcInstIdInBusiness(from.getBusiTable(), businessMainId, processInstId);
			//保存到业务流程关联表
			wfProcessinstBizService.saveWfProcessinstBiz(formCode, businessMainId, processInstId);
			return processInstId;
		} else {
			logger.error("创建流程失败,未找到表单对应流程！");
			throw new GEPSBisException("创建流程失败,未找到表单对应流程！");
		}
	}

	/**--------------startAndReportProcess start---------------*/
	/**
	 * 创建并启动流程并提交
	 * @param userId  用户ID
	 * @param formCode 表单CODE
	 * @param businessMainId 业务主键
	 * @param orgId 
	 * @param title 标题
	 * @param condtion 条件表达式
	 * @return processInstId
	 */
	public Long startAndReportProcess( Long userId, String formCode, Long businessMainId,
			Long orgId, String title,Map<String,Object> condtion, String app, String parts) throws GEPSBisException{
		
		// Creates the instance without starting it, recalculates the first activity's participants
		// from the definition templates, and then starts it, so the first work items use the
		// recalculated participants. When app is "1", the first step is then submitted with parts
		// as the chosen next persons.
		GenForm form = genFormService.findGenFormByCode(formCode);
		if (null == form) {
			logger.error("创建流程失败,未找到表单对应流程！");
			throw new GEPSBisException("创建流程失败,未找到表单对应流程！");
		}
		if(orgId == null){
			orgId = basEmpAccountService.findById(userId).getOrgId();
		}
		
		//表单对应流程
		GenFormFlow genFormFlow = genformflowService.findByFormIdAndApplyOrgs(form.getId(), null, orgId.toString());
		// An org-specific mapping replaces the form's flow code. Unlike createAndStartProcess,
		// there is no check here that the org is allowed to use the form's default flow.
		String flowCode = form.getFlowCode();
		if (genFormFlow != null) {
			flowCode = genFormFlow.getFlowCode(); 
		}
		
		if (null != form && !StringUtils.isEmpty(flowCode)) {
			 
			ProcessInstance processinst = procInstService.createProcess(flowCode,userId.toString());
			long process_inst_id = processinst.getProcessInstId();

			//从流程中拿到流程第一个环节的名称
			String actId = this.getFirstAct(process_inst_id);
				
			// An empty nextPersons string sends genNextActParticipants down its recalculation
			// branch, which expands organization and role templates of the first activity into
			// person entries before the instance starts.
			this.genNextActParticipants(process_inst_id, userId,actId,formCode,"");
			 procInstService.startProcess(processinst.getProcessInstId());
			 
			 if("1".equals(app)){//发布，结束流程
	        		try {
						// This overload submits as userId rather than the login user and hands
						// parts to excuteFlow as nextPersons, so explicitly chosen first-step
						// handlers replace the defaults.
						this.excuteFlowDefault(userId,process_inst_id,formCode,businessMainId,title,condtion,"", parts);
				 	} catch (DocumentException e) {
						logger.error("流程提交失败！");
						throw new GEPSBisException("流程提交失败！");
					}
	        	}
			
			return processinst.getProcessInstId();	
		} else {
			logger.error("创建流程失败,未找到表单对应流程！");
			throw new GEPSBisException("创建流程失败,未找到表单对应流程！");
		}
	}

	/**--------------startAndReportProcess end---------------*/
	
	/**------------------createAndStartProcess end----------------**/

	public void excuteFlow(Long processInstId, Long userId, Long orgId, String formCode, String businessMainId,
			String conditions, String toActIds, String TH, String advice, String title, Long msglevel, String listUrl,
			String nextPersons, String backActId, Long workItemId, String signpic, String copyPersons,
			String backoptions, String follows) throws GEPSBisException, DocumentException {
		// Passes null for fileIds, actAttitude and attitudeOptions. With null fileIds, the work
		// item's earlier attachments are still marked unused and none are added.
		excuteFlow(processInstId, userId, orgId, formCode, businessMainId, conditions, toActIds, TH, advice, title,
				msglevel, listUrl, nextPersons, backActId, workItemId, signpic, copyPersons, backoptions, follows, null,
				null, null);
	}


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
		// A preview that selected nobody sends "[]". Without this, the non-blank string would
		// trigger genNextActParticipants, which would set the target's participant type to
		// org-role while adding nobody.
		if("[]".equals(nextPersons)){ // 处理预览显示为 [] 的情况
			nextPersons="";
		}
		// Highest work item id of the instance before anything changes. sysMsgdeal later creates
		// messages only for unfinished items with a larger id. Example: if the maximum is 500 and
		// finishing creates 501 and 502, only those two get to-do messages.
		Long maxworkitemid = queryCurrentWorkItem(processInstId);
		/** 未选下一节点时以退回节点作为目标节点 */
		if(StringUtils.isBlank(toActIds) && StringUtils.isNotBlank(backActId)) {
			// With no target chosen, the return target also serves as the destination; it then
			// drives the free-act list and the final-status checks below.
			toActIds = backActId;
		}
		IWorkItemService worktoItemService = processEngine.getWorkItemService();
		Long agentId = null;
		/** 得到用户当前可用事项Id */
		Long reqWorkItemId = workItemId;
		// First looks for an open work item that the login user may handle directly, as a person,
		// through a role, or as an organization participant. The userId argument plays no part in
		// this search.
		workItemId = getWorkItemIdNoAgent(processInstId,workItemId);
		if(workItemId == null){
			// Agent fallback: an active message of this instance is received by AGENT_TO_ACCOUNT
			// under an agent row naming the login user. userId becomes that receiver, so the
			// engine finishes the item under the receiver's account, while agentId keeps the login
			// user for the AGENT_PARTICIPANT update after finishing.
			Map m = getWorkItemIdAgent(processInstId,reqWorkItemId);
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
		// Earlier attachments of this work item (form id "workitem" with the file type key that
		// every attachment query here uses) are marked unused first, so a resubmitted step
		// replaces its files instead of adding to them.
		for(DocFormFile file:orifiles){
			file.setIsUse("N");
			docFormFileService.saveDocFormFile(file);
		}

		// fileIds is a comma list of DocFileVersion ids. Each id becomes an active attachment row
		// for this work item, named after the version's original name when that version exists; a
		// non-numeric id throws NumberFormatException.
		if(StringUtils.isNotBlank(fileIds)){//存到文件关联表中去
			FormFileBean formfile = new FormFileBean();
			formfile.setPrimaryKey(workItemId);
			List<DocFormFile> panelfilelist = new ArrayList<DocFormFile>(fileIds.split(",").length + 1);
			for(String id:fileIds.split(",")){
				DocFormFile file = new DocFormFile();
				file.setFileTypeId("888888");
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
		// The work item is loaded after the agent fallback has settled workItemId, so its activity
		// and backoptions are those of the item actually being finished.
		WorkItem workItem = workItemRep.findWorkItem(workItemId);
		/** 处理退回事项 */
		if(StringUtils.isNotBlank(backActId)) {
			// Any chosen return target turns the step into a return, whatever button code the
			// caller sent.
			TH = "TH";
		}
		// A work item created with backoptions "1" and a source work item goes straight back to
		// its sender when no return target was given. backActId becomes the source item's
		// activity, and nextPersons becomes a one-element JSON list naming the source item's
		// participant as a person.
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
		// status starts as "2". The checks below may replace it with "3" or "21", and it is
		// written to the business table only when the activity completes or the step is a return.
		String status="2";
		// 清除下一环节信息
		relDataRes.deleteRelevantData(processInstId, workItem.getActivityDefId(), "nextFreeActs");
		// The previous free-flow targets recorded for the current activity were deleted just
		// above, so only this submission's targets, split on "@#@", remain. With no targets, the
		// record stays deleted.
		if(StringUtils.isNotBlank(toActIds)) {
			relaDataManager.setNextFreeActs(processInstId,workItem.getActivityDefId(),Arrays.asList(toActIds.split("@#@")));
		}

		boolean isAllWorkDoned = true;
		boolean isStart = false;
		/** 退回到启动做特殊处理 */
		if("TH".equals(TH)) {
			// Runs before the engine finishes the item. Other open work items and activity
			// instances of the process are closed first, so after a return the only live branch is
			// the one the engine creates.
			endWorkItemWhenTh(userId,processInstId,workItemId);
		}
		// Both checks run while the current item is still open. The first counts other open items
		// of the same activity. isStartActivity, despite its name, decides whether finishing this
		// item completes its activity instance, including the join check on the targets.
		isAllWorkDoned = isAllWorkItemIsDoneWhenPass(processInstId,workItemId);
		isStart = isStartActivity(processInstId,workItemId,toActIds);
		// Target participants are recalculated when this item completes its activity or when the
		// user picked persons. A partial finish of a parallel activity without picked persons
		// leaves the targets' participants untouched.
		if(isStart || StringUtils.isNotBlank(nextPersons)) {
			genNextActParticipants(processInstId, userId, toActIds, formCode, nextPersons);
		}
		// Pending front add-sign records (type "1", saved by addSign without creating work items)
		// are applied now. On a normal submit, each record creates its add-sign work items; every
		// record is then marked "N" so it is applied once. On a return, they are discarded without
		// creating work items.
		List<WfWorkitemAdd> adds = wfWorkitemAddService.findByWorkitemid("1",workItemId);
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
			// Runs after the engine has finished the item, and stamps the login user onto it when
			// the step was done on someone else's behalf.
			String agentUpdateSql=" update wf_workitem w set w.AGENT_PARTICIPANT="+agentId+" where w.workitemid="+workItemId;

			sqlHelper.exeNativeSQL(agentUpdateSql);
		}
		// 添加附加信息(签名保存到工作项表中)
		setWorkmemoryPic(workItemId,signpic,follows,actAttitude,attitudeOptions);
		
		// Status "3" requires the target, with "@#@" separators removed, to be exactly act_finish,
		// and no unfinished item to remain. "act_finish@#@" qualifies; "act_finish@#@act_5" does
		// not.
		List<WorkItem> workList = workItemService.findUnFinishedWorkItemByProcessInstId(processInstId);
		if(StringUtils.isNotBlank(toActIds) && toActIds.replaceAll("@#@", "").equals("act_finish") && workList.size()==0) {
			 status="3";
		}
		// A return to the first activity after act_start sets "21", which overrides a "3" set
		// above.
		if("TH".equals(TH) && getFirstAct(processInstId).equals(backActId)){
			 status="21";
		}

		// Business status changes only when this item completed its activity or the step is a
		// return; a partial finish of a parallel activity leaves the row as it was.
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
			// Copy messages go out only for forward submissions, addressed from the activity that
			// was just finished.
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
		// Before anything is withdrawn, the message must exist and already be handled (is_use
		// "N"), and a non-zero checkMsgPerm count must tie it to the login user.
		IWorkItemRepository workItemRep = (IWorkItemRepository)this.processEngine.getApplicationContext().getBean(IWorkItemRepository.class);
		BasMessage msg = basmessageService.findBasMessage(msgId);
		if(msg==null){
			throw new GEPSBisException("没有找到该事项");
		}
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
		// Multi-instance activities that finish only when all items are done are withdrawn as a
		// whole: every work item of the same activity instance is collected, so all their
		// successors are rolled back together.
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
			// A non-zero count from checkFllowWorkItemDone means a successor of these items was
			// already handled, and that blocks the withdrawal.
			throw new GEPSBisException("该事项后续节点有人提交，不能撤回");
		}
		// Accounts returned by getUndoAcount are notified about the withdrawal afterwards; the
		// delegated call sets the business status to "2".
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
		// Revoke of a whole process. Outside the admin and sys_pro_admin roles, an instance in
		// state 12 or one created by another account is refused. Receivers come from getAllAcount,
		// the reset target is the first activity of the published definition named like the
		// instance, and the business status becomes "1".
		ProcessInstance process = procInstService.findProcessById(processinstid);
		Subject currentUser = SecurityUtils.getSubject();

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
		rollbackFlow(null,null,busiMainId,processinstid,formCode,getFirstAct(process.getProcessInstName()),receiveIds,workmemory,"1",roleType);
	}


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
        // The login user is read once. They are the author of the notification and, in "create"
        // mode, the creator of the replacement instance.
        LoginUser user = SysUtils.getLoginUser();
        //判断当前流程是否已经结束，已经结束就不能撤回和作废
        List<WorkItem> workList = workItemService.findUnFinishedWorkItemByProcessInstId(processinstid);
        Subject currentUser = SecurityUtils.getSubject();
        // Admin and sys_pro_admin roles skip the check that the process still has unfinished work
        // items; for everyone else, the rollback is refused once none remain.
        if (currentUser.hasRole("admin") || currentUser.hasRole("sys_pro_admin")) {

        } else {
            if(workList.isEmpty()){
                throw new GEPSBisException("流程已结束无法"+(StringUtils.isEmpty(roleType)?(msgId==null?"撤销":"撤回"):roleType));
            }

        }

        // A blank roleType is derived from the mode: no msgId means a whole-process revoke, a
        // msgId means a single withdrawal. The resulting word appears in the notification title.
        if(StringUtils.isEmpty(roleType)){
            if(msgId==null){
                roleType="撤销";
            }else{
                roleType="撤回";
            }

        }
        IProcessDefineRepository pdr =(IProcessDefineRepository)SpringContextHolder.getApplicationContext().getBean(IProcessDefineRepository.class);
        ProcessInstance process = procInstService.findProcessById(processinstid);
        // The published definition named after the instance supplies the flow code for a
        // replacement instance and the name used in the notification title. The instance's own
        // definition copy, parsed next, supplies activity events and noRoll flags.
        ProcessDefine pd = pdr.findPublishProcessDefine(process.getProcessInstName());
        //获取流程定义内容
        Document processDefContentDOC = ProcessDefineParser.createDocument(sbpservice.queryFlowContent(null, processinstid));
        ProcessElement processXml = ProcessDefineParser.createProcessXml(processDefContentDOC.asXML());
        // Every IBasMessageAdditional bean in the context is told about the messages deleted or
        // restored below, so extensions can follow message changes.
        Map<String, IBasMessageAdditional> map = SpringContextHolder.getBeansOfType(IBasMessageAdditional.class);
        //如果id有值的话，证明是撤回消息，否则为撤回流程。需区分
        if(msgId != null){
            BasMessage msg = basmessageService.findBasMessage(msgId);
            //找到当前记录
            IWorkItemRepository workItemRep = (IWorkItemRepository) this.processEngine.getApplicationContext().getBean(IWorkItemRepository.class);
            // Work item behind the withdrawn message. Its activity ids are the ones passed to the
            // rollback events, even for events declared on successor activities.
            WorkItem work = workItemRep.findWorkItem(msg.getWorkitemid());

          //根据当前记录找到后续待办对应的流程事件xml节点
          List<WorkItem> revorkitem=workList.stream().filter(w1->w1.getSourceworkItemId()==work.getWorkItemId()).collect(Collectors.toList());
          // Successors are the still-unfinished items whose source is the withdrawn work item.
          // Each successor's activity fires its before-rollbacked-act handlers, which receive the
          // withdrawn item's activity instance and definition ids.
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

            // Activity instances created from the withdrawn items get state 7 and a negated
            // processinstid. This detaches them from every query keyed by the positive instance id
            // while keeping the rows. The withdrawn item's own activity instance is excluded.
            String sql="update wf_activityinst t set t.currentstate=7,t.processinstid=-t.processinstid where  t.processinstid=#processinstid# and t.activityinstid in ";
            //实质是根据当前待办的来源找要撤回的对应的活动实例
            sql+="( select w.activityinstid from WF_WORKITEM w where  w.sourceworkitemid in(#join(workItemIds)#)) and t.activityinstid!=#activityinstid# ";

            // Transition-control rows are matched by a transtime equal to the end time of one of
            // the withdrawn items, and are then detached the same way by negating processinstid.
            String trslsql="update wf_transctrl t set t.processinstid=-t.processinstid where exists ( select 1 from WF_WORKITEM w where t.transtime=w.endtime and w.workitemid in(#join(workItemIds)#)) and t.processinstid=#processinstid#";
            // Live messages (is_use "Y") of the successor items are marked "D" with roll type "B"
            // through the message service, and the listeners then receive their ids.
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

            // Successor work items get state 7, BizState "roll", the reason and a negated
            // processinstid. When the withdrawn item carries a seq value, successors that have a
            // seq get state 0 and BizState "wait" instead.
            String worksql="update WF_WORKITEM w set w.currentstate=7,w.BizState='roll',w.workmemory=#workmemory#,w.processinstid=-w.processinstid where w.sourceworkitemid in(#join(workItemIds)#) and w.processinstid=#processinstid#";
            if(StringUtils.isNotBlank(work.getSeq())){
                worksql="update WF_WORKITEM w set w.currentstate=(case when ifnull(w.seq,'')!='' then '0' else '7' end ),w.BizState=(case when ifnull(w.seq,'')!='' then 'wait' else 'roll' end ),w.workmemory=#workmemory#,w.processinstid=-w.processinstid where w.sourceworkitemid in(#join(workItemIds)#) and w.processinstid=#processinstid# ";
            }
            // For a withdrawn item whose BizState is "tansfer", the activity-instance and
            // transition-control updates are skipped; only the successor work items are rolled
            // back.
            if(!"tansfer".equals(work.getBizState())){
            beetls.updateBysql(sql ,paras);
            beetls.updateBysql(trslsql ,paras);
            }
            beetls.updateBysql(worksql ,paras);
            /*更新消息*/
            paras.put("workItemId",msg.getWorkitemid());
            paras.put("msgId",msgId);
            // Reopens the withdrawn step: its activity instance and work item return to state 10
            // with end time, memo and BizState cleared, its receipt rows become unhandled, and its
            // message becomes active again. The listeners then get the restored message and its
            // receivers.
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
            // Copy messages (type 5) sent from the withdrawn items are retracted, and their
            // receivers are added to the people notified about the withdrawal.
            List<Long> LongcopyIds=beetls.serachBySql(copymsgrev, paras, Long.class);
            receiveIds.addAll(LongcopyIds);
            String copymsg="update bas_message t set t.is_use='D' " +
                    "where t.WORKITEMID in(#join(workItemIds)#) and t.MSG_TYPE=5 and t.IS_USE!='D'";
            beetls.updateBysql(copymsg, paras);

            // After the database changes, each successor's after-rollbacked-act handlers run,
            // again with the withdrawn item's activity ids.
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
            // Seeded with a placeholder id so that the list, and the IN clause built from it, is
            // never empty, even when no work item is open, which admins may encounter.
            List<Long>  unworkItemIds = new ArrayList<>(workList.size() + 1);
            unworkItemIds.add(-999999999L);
            for (WorkItem workItem : workList) {
                unworkItemIds.add(workItem.getWorkItemId());
                // Any open work item whose activity in the instance XML has a noRoll element with
                // text "Y" blocks the revoke. The check runs before any event or update.
                Element noRoll = (Element) processDefContentDOC.selectSingleNode("/ProcessDefine/Activitys/Activity[@id='"+workItem.getActivityDefId()+"']/noRoll");
                if (noRoll!=null&&"Y".equals(noRoll.getTextTrim())) {
                    throw new GEPSBisException("流程当前节点【"+workItem.getWorkItemName()+"】禁止撤销");
                }
            }
            //触发撤回前的流程事件
            for (EventElement eventXml : processXml.getEvents()) {
                // Process-level before-rollbacked-proc handlers run once the noRoll check has
                // passed and before any message or row is changed.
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

            // Messages still active for the open work items are marked "D" with roll type "C", and
            // the listeners are told their ids.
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


            // "create" mode: business rows pointing at the old instance get the new instance id
            // and flowStatus, a link row is written, and the old instance is terminated last. The
            // primary-key column name comes from the gen.db.getPk statement for the form's table.
            if("create".equals(revokeFlowType)) {
                //获取业务ids
            	List<Long> mainids=beetls.serachBySql("select t."
            			+bSqlHelper.getStringValue("gen.db.getPk",MapUtil.of("tableName", from.getBusiTable()))
            			+" from "+from.getBusiTable()+" t where t.processinstid=#processinstid#", paras, Long.class);
                // The new instance comes from the published definition and is started by the
                // revoking user, who therefore becomes its creator.
                Long processinstidnew= procInstService.createAndStartProcess(pd.getProcessDefName(),user.getAccountid().toString()).getProcessInstId();
                paras.put("processinstidnew",processinstidnew);
                String updateSql="update "+ from.getBusiTable()+" t set t.processinstid=#processinstidnew#,t.workflow_status=#flowStatus#,t.MODIFY_TIME=now() where t.processinstid=#processinstid#";
                beetls.updateBysql(updateSql ,paras);
                // Only the first matching business row gets a link record, even when several rows
                // shared the old instance.
                if(!mainids.isEmpty()) {
                	wfProcessinstBizService.saveWfProcessinstBiz(formCode,mainids.get(0),processinstidnew);
                }
                procInstService.terminateProcess(processinstid);
            } else {
                // Reset mode keeps the same instance id. Open items (state 10 or 4) get BizState
                // "roll" and a reason prefixed with the creator-withdrawal text. The instance is
                // terminated, its state is forced to '2' by SQL, and startProcess then runs again
                // on the same id.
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
            // Copy messages of the whole instance are retracted, and their receivers are added to
            // the notification list, as in the withdrawal branch.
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
        // A roll record is written in both branches; msgId is null for a whole-process revoke.
        entity.setBusiMainId(busiMainId);
        entity.setProcessinstid(processinstid);
        entity.setMsgId(msgId);
        entity.setFormCode(formCode);
        wfprocessinstrollService.saveWfProcessinstRoll(entity);

        //消息通知相关人
        if(!receiveIds.isEmpty()) {
            // Receivers are deduplicated, keeping the first occurrence. The title combines
            // roleType, the user's name, the process name, the flow title and the reason, and the
            // link opens the form's detail page for the business id.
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
        // Transfer needs both ids, and only a still-active message (is_use "Y") can be
        // transferred.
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
        // Order matters. The high-water mark is read first, then genTransferWorkItem creates the
        // new item, sysMsgdeal deletes the login user's message and creates one for each new item
        // above the mark, and only then does the engine finish the original with BizState
        // "tansfer".
        Long maxworkitemid = queryCurrentWorkItem(msg.getProcessinstid());
        //重新创建待办
        this.genTransferWorkItem(work, toPerson.toString());
        //更新消息
        this.sysMsgdeal(maxworkitemid, work.getWorkItemId(), msg.getFormCode(), msg.getBusiMainId(), msg.getProcessinstid(),
                "tansfer", null, true, null, null, null, null);
        //完成待办
        worktoItemService.finishWorkItem(work.getWorkItemId(), userId.toString(), remark, "tansfer", "");
    }

    /**
     * Creates one open work item (state 10) per comma-separated account id, in the same activity
     * instance as work and with work as its source item, plus a person participant row that
     * carries the account name when the account exists. Each id must be a numeric account id.
     */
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

	/**
	 * 加签，逻辑
	 *
	 * @param msgId
	 * @param accoundIds
	 * @throws GEPSBisException
	 */
	public void addSign(Long msgId, String accoundIds, String type) throws GEPSBisException {
		// Validates the message and the chosen persons, runs checkSign, and stores an active
		// WfWorkitemAdd record for the requested type, which the branch below then acts on.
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
			// Type "1" records stay pending: excuteFlow creates their work items when the step is
			// submitted, and getAppListNew lists them as pending add-signs meanwhile. Other types
			// create the work items immediately.
			return;
		}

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
		// Immediate add-sign. Unlike the typed overload, it does not require the message to be
		// active.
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
		WorkItem work = workItemRep.findWorkItem(msg.getWorkitemid());
		// The new add-sign work items are created first; sysMsgdeal then runs with a null work
		// item id so the caller's own message is kept, and messages only the items above the
		// captured maximum, which are the new ones.
		genAddSignWorkItem(work, accoundIds);
		// 为当前节点生成待办并发送消息 原消息关闭废弃
		sysMsgdeal(maxworkitemid, null, msg.getFormCode(), msg.getBusiMainId(), msg.getProcessinstid(),
				"add", null,
				true, null, null, null, null);
	}

	/**
	 * Same shape as genTransferWorkItem, but each item is marked isAdd "Y" and the source work
	 * item id is left unset. Each id must be a numeric account id.
	 */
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
		// Parameters are bound by array position, not by placeholder order in the SQL: signpic
		// fills ?1, workItemId ?2, follows ?3, actAttitude ?4 and attitudeOptions ?5. Null
		// follows, attitude and options become empty strings, and a null signpic is written as
		// null.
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
		// Ends the flow from any activity. The current item is closed with state 12 and the memo
		// data, the login user's message for it and every message of the instance are removed, the
		// instance is terminated, and the business status becomes "99".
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

	/**
	 * Cancels an instance. The reason is stored on a roll record first, then the instance is
	 * terminated and the business status set to SysContent.WORKFLOW_STATUS_CANCEL; no work item or
	 * message is touched here.
	 */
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
		// Participants are rewritten in the instance's own XML copy, which is read fresh here and
		// saved back at the end, so the published definition and other instances are unaffected.
		ProcessInstance processInstance = procInstService.findProcessById(processInstId);
		Document processDefContentDOC = ProcessDefineParser
				.createDocument(sbpservice.queryFlowContent(null, processInstId));
		ProcessElement processXml = ProcessDefineParser.createProcessXml(processDefContentDOC.asXML());

		// Tool nodes are expanded first. Each toolApp target appends its direct successors to
		// toActIds and appends "@#@ " to nextPersons, so segment i stays aligned with target i. A
		// space is used because String.split drops trailing empty strings. The count is taken
		// once, so appended successors are not expanded again. Example: "act_3" (a toolApp leading
		// to act_4) with nextPersons "" becomes "act_3@#@act_4" and "@#@ ".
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
					nextPersons = nextPersons + "@#@ ";
				}
			}

		}

		// 更新申请节点之后节点的处理人信息
		for (int i = 0; i < toActIds.split("@#@").length; i++) {

			// 排除工具节点
			if ("toolApp".equals(((ActivityElement) processXml.getActivitys().get(toActIds.split("@#@")[i]))
					.getType())) {
				// Tool nodes keep their configured participants; only their successors, added
				// above, are recalculated.
				continue;
			}

			Map<String, String> userids = new HashMap<>();
			// The XPath lookups return nodes of the same document that is saved at the end, so
			// every change made to these elements is what gets persisted for the instance.
			Element Participants = (Element) processDefContentDOC.selectSingleNode(
					"/ProcessDefine/Activitys/Activity[@id='" + toActIds.split("@#@")[i] + "']/Participants");
			Element participantType = (Element) processDefContentDOC.selectSingleNode(
					"/ProcessDefine/Activitys/Activity[@id='" + toActIds.split("@#@")[i] + "']/participantType");
			List<Element> participantEleList = processDefContentDOC.selectNodes(
					"/ProcessDefine/Activitys/Activity[@id='" + toActIds.split("@#@")[i] + "']/Participants/participant");
			// Chosen persons win when the whole nextPersons string has content other than
			// separators and segment i is non-blank. The participant type becomes "org-role" and,
			// if the JSON list is non-empty, all configured participants are replaced by the
			// chosen ones, skipping repeated ids.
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
				// Template variables for recalculation: creater is the instance creator's account
				// as a map plus businessUnitId and businessUnitOrgId, loginuser is the current
				// LoginUser, and the form's business parameters are merged in. Any failure while
				// loading those parameters is ignored.
				BasEmpAccount creater = basEmpAccountService
						.findById(Long.parseLong(processInstance.getCreator()));
				Map<String, Object> map = new HashMap<>();
				Map<String, Object> creatermap = BeanUtil.beanToMap(creater);
				BasOrg org1 = basOrgService.findByOrgId(creater.getOrgId());
				// When the creator's org belongs to a department, that department and its org
				// become the business unit; otherwise the creator's own department and org are
				// used. Example: org 300 with belongDept 12, which sits in org 200, gives
				// businessUnitId 12 and businessUnitOrgId 200.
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
				try {
					map.putAll(getFormParams(processInstId, formCode));
				} catch (Exception e) {
				}

				// 重新生成处理人
				for (Element element : participantEleList) {
					// Organization ids are FreeMarker templates. When the id contains ">", the
					// rendered text after the first ">" is the org or business id, so
					// "x>${creater.orgId}" rendering to "x>300" selects 300. The template element
					// is removed and replaced by one person element per account not yet added.
					if ("organization".equals(element.attributeValue("type"))) {
						// 根据部门类型生成处理人
						List<BasEmpAccount> accounts = null;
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
						// Other participant types change only when their id contains ">". The
						// rendered id is split on ">": two parts select accounts by the first and
						// second ids, three parts by all three. The template is then replaced by
						// person elements. Ids without ">" stay as configured.
						if (element.attributeValue("id").contains(split)) {
							Participants.remove(element);
							List<String> ids = Arrays
									.asList(FreeMarkerUtil.instance().genString(element.attributeValue("id"), map).split(split));
							List accounts = null;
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

		// Saves the modified document as this instance's definition content, recording userId with
		// it.
		procInstRep.updateProcessDefineProcessInst(processDefContentDOC.asXML(), userId.toString(),
				processInstance.getProcessDefId(), processInstId);
	}

	/**
	 * 默认节点条件执行
	 */


	public void excuteFlowDefault(Long processInstId, String formCode, Long businessMainId, String title)
			throws GEPSBisException, DocumentException {
		// Forwards with a new empty condition map; see the five-argument overload for the
		// submission rules.
		excuteFlowDefault(processInstId, formCode, businessMainId, title, new HashMap<String, Object>());
	}

	/**
	 * 默认节点条件校验
	 */

	public WfActivityParams excuteFlowDefaultV(Long processInstId, String formCode, Long businessMainId, String title)
			throws GEPSBisException, DocumentException {
		// Forwards with a new empty condition map and returns the computed params, so the caller
		// can show validation messages or lines.
		return excuteFlowDefaultV(processInstId, formCode, businessMainId, title, new HashMap<String, Object>());
	}


	/**
	 * Auto-submits along the first offered transition as the login user. businessMainId, formCode
	 * and msgtitle are put into the caller's map (a null map is replaced), getLineCondition builds
	 * the lines, and the first line's expression and target go to excuteFlow with button code "TG"
	 * and message level 1. With no lines, nothing is submitted.
	 */
	public void excuteFlowDefault(Long processInstId, String formCode, Long businessMainId, String title,
								  Map<String, Object> condtion) throws GEPSBisException, DocumentException {
		LoginUser user = SysUtils.getLoginUser();
		if (condtion == null) {
			condtion = new HashMap<>();
		}
		condtion.put("businessMainId", businessMainId);
		condtion.put("formCode", formCode);
		condtion.put("msgtitle", title);

		WfActivityParams params = getLineCondition(processInstId, user.getAccountid(), condtion, formCode);
		if (!params.getLines().isEmpty()) {

			String cond1 = ((Object[]) params.getLines().get(0))[1].toString();
			excuteFlow(processInstId, user.getAccountid(), user.getOrgid(), formCode, businessMainId.toString(),
					cond1, ((Object[]) params.getLines().get(0))[2].toString(), "TG", "上报", title, 1L, "", "", null,
					null, null, null, null, null);
		}
	}

	/**
	 * Same as the login-user variant, but acts as userId, takes the org from that account, and
	 * forwards parts as nextPersons, so chosen handlers replace the defaults of the target
	 * activity.
	 */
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
		// Resolves the business record behind an instance and fetches its data over HTTP. A blank
		// formCode, or no business id from the getbusimainid procedure, gives an empty map.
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
				// Creator attributes are added for conditions and templates. isCreatorGroup is "Y"
				// only for org id 10000000; creator org, dept and, when the named statement
				// exists, the highest job level are added too. A failure reading the job level
				// only logs a warning.
				objectdata.put("isCreatorGroup", account.getOrgId() == 10000000 ? "Y" : "N");
				objectdata.put("creatorOrgId", account.getOrgId());
				objectdata.put("creatorDeptId", account.getDeptId());
				try {
					objectdata.put("creatorJobLevel",beetls.getStringValue("business.hr.HrEmp.getMaxJobLevel", MapUtil.of("accountId",account.getAccountId())));
				} catch (Exception e) {
					logger.warn("没有找到人员层级对应sql"+"business.hr.HrEmp.getMaxJobLevel");
				}
			}

		}

		// Round-trips through JSON text to get a plain Map. For EdocApply, the entries of the
		// nested param object are lifted to the top level and override keys with the same name.
		Map<String, Object> map = JSONObject.parseObject(objectdata.toJSONString(),
				new TypeReference<Map<String, Object>>() {
				});
		// 特殊处理变更申请：将param中的参数展开
		if ("EdocApply".equals(formCode) && map.get("param") != null) {
			map.putAll((Map<String, Object>) map.get("param"));
		}
		return map;
	}





	public WfActivityParams getLineCondition(Long processInstId,Long userId,Map<String, Object> condtion,String formCode) {  
		// Returns params as it is when getWfActivityParams found no work item for the user or
		// stopped on pending add-sign persons, so no lines are computed then.
		WfActivityParams params=getWfActivityParams(processInstId,userId,condtion);
		if(params.getWorkItem() ==null){
			return params;
		}
		//当前用户在该流程中设有确认方式时需二次确认
		if(wfConfirmPersonsService.findAffirmWayByAccountId(userId, getFlowIdByProcessinstId(processInstId))!=null) {
			// A second confirmation is requested whenever the user has a confirm way configured
			// for this flow.
			params.setSecondCheck(true);
		}
		IWorkItemRepository workItemRep = processEngine.getApplicationContext().getBean(IWorkItemRepository.class);
		String processDefContent=sbpservice.queryFlowContent(null,processInstId);
		//解析XML文件
		ProcessElement processXml = ProcessDefineParser.createProcessXml(processDefContent);
		// Outgoing transitions of the current activity in the instance XML. Each line added to obl
		// is an Object array read by index: 0 label, 1 matched expression, 2 target id, 3
		// description or button code, 4 current activity id, 5 whether the user must pick persons,
		// 6 target name, 7 work-item mode, 8 selection kind, 9 preset person name, 10 passed auto
		// activities, 11 chained expressions, 12 advice text, 13 "all" for unrestricted choice.
		List<Element> list=Dom4jProcDefParser.parserTransitionInfo(processDefContent, params.getWorkItem().getActivityDefId());
		List<Object[]> obl=new ArrayList<Object[]>(list.size());
		//判断流程中是否存在汇聚(流程先通过某个条件后，后面的节点一次性全部通过)
		boolean allWorkDone=isAllWorkItemIsDoneWhenPass(processInstId,params.getWorkItem().getWorkItemId());
		params.setAllWorkDone(allWorkDone);
		// Login-user fields and form data go into the same condition map before any expression is
		// evaluated, so transitions can refer to them.
		addCondition(condtion,processInstId,formCode);
		//若是执行人专送判断
		condtion.get("estimatedExpenditure");
		// A work item created with backoptions "1" offers a single resubmit line straight to the
		// activity and person of its source work item, with no expression and button code "TG".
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
				// When no other item of this activity is open, lines are filtered first. Default
				// lines record an empty condition, conditional lines with a failing expression are
				// removed from list, and passing expressions are remembered per target.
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
							break;
						}
						conds.put(el.attributeValue("to"),exp);
					}
					
				}
				}
				List<Long> nextpersons=new ArrayList<Long>();
				// list works as a queue. A target whose activity is auto-finish and whose only
				// resolved participant is the login user is passed through: its outgoing lines
				// join the queue, with the passed activity chained in preActs and expressions in
				// conds. For A auto-finishing with line A→B, B gets preActs "A". All other targets
				// go to els.
				while(!list.isEmpty()){
					Element el=(Element)list.get(0);	
					try{
						// Participant resolution errors here, including Errors, leave the list
						// empty, so the target is treated as not passable and kept as an ordinary
						// line.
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
							preActs.put(ne.attributeValue("to"), preact+el.attributeValue("to"));
			        		if("true".equals(Objects.toString(ne.element("isDefault").getData()))){//若是直接流程分支
			        			String prcond="";
								if(conds.get(el.attributeValue("to"))!=null){
									prcond=(String)conds.get(el.attributeValue("to"));
								}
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
			        		list.add(ne);
			        	
			        }
					}else{
						els.add(el);
					}
					list.remove(0);
				}
			}else{
				// While other items of the activity remain open, lines are kept unfiltered here;
				// their expressions are still checked in the loop below.
				els=list;
			}
			
			// Builds one line per distinct target, and a later line to an already seen target is
			// skipped. A conditional line is dropped unless every complexExpressionValue passes,
			// and the last passing expression becomes element 1.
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
				// Unnamed transitions get the default label "发送", which is also the advice text
				// when no advice element exists.
				if(ob[0]==null||StringUtils.isEmpty(ob[0].toString())){
					ob[0]="发送";
				}
				ob[2]=el.attributeValue("to");
				// When a transition has several description elements, the last one wins; the same
				// holds for advice elements below.
				for(Iterator iterator = el.elementIterator("description"); iterator.hasNext();){
					Element childel = (Element)iterator.next();
					ob[3]=childel.getData().toString();
				}
				ob[4]=params.getWorkItem().getActivityDefId();
				ActivityElement actEle=processXml.getActivitys().get(ob[2]);
				//获取下一节点的参与人
				List<Long> nextpersons=getNextWFParticipantIds(processInstId,el.attributeValue("to"),"N",formCode,condtion);
				// Element 5 is false for act_finish. For a target with resolved persons, or a
				// toolApp, it is true only if the activity allows appointing participants and this
				// item completes the current activity. For a target without persons, it simply
				// follows completion.
				if("act_finish".equals(el.attributeValue("to"))){//作为判断是否最后一步
					ob[5]=false;
				}else{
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
				// Elements 10 and 11 carry the passed auto activities and chained expressions
				// collected during queue expansion; both are empty for targets reached directly.
				ob[10]=preActs.get(el.attributeValue("to"))==null?"":preActs.get(el.attributeValue("to"));
				ob[11]=conds.get(el.attributeValue("to"))==null?"":conds.get(el.attributeValue("to"));	
				for(Iterator iterator = el.elementIterator("advice"); iterator.hasNext();){
					Element childel = (Element)iterator.next();
					ob[12]=childel.getData().toString();
				}
				if(ob[12]==null||"".equals(ob[12])){
					ob[12]=ob[0];
				}
				//若为直接指定人员,设定可选人为部门
				if(nextpersons!=null && !nextpersons.isEmpty() || Objects.toString(ob[5])!= "true"){
					// With persons found or no choice required, the selection kind stays "role"
					// unless a fixed organization participant (one without ">") exists, which
					// gives "org". When nobody was found and the user must choose, the kind is
					// "org" and element 13 is "all".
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
		// Validating variant of excuteFlowDefault. The condition map must not be null, and params
		// is returned so the caller can read validation messages and lines. Submission happens
		// only when at least one line exists.
		LoginUser user = SysUtils.getLoginUser();
		condtion.put("businessMainId", businessMainId);
		condtion.put("formCode", formCode);
		condtion.put("msgtitle", title);
		WfActivityParams params=getLineCondition(processInstId,user.getAccountid(),condtion,formCode);
		if(params.getLines() ==null || params.getLines().isEmpty()){
			return params;
		}
		String cond1 =((Object[]) params.getLines().get(0))[1].toString();
		String flowcon =((Object[]) params.getLines().get(0))[2].toString();
		excuteFlow(processInstId,user.getAccountid(),user.getOrgid(),formCode, businessMainId.toString(), cond1,flowcon ,
				"TG", "上报", title,1L, "", "", null, null, null,null,null,null);
		return params;
	}

	public WfActivityParams getWfActivityParams(Long processInstId,Long userId,Map<String,Object> condtion){
		
		WfActivityParams params=new WfActivityParams();
		// A return request is flagged before the pending add-sign check, so a return is not held
		// up by it.
		if("TH".equals(Objects.toString(condtion.get("TH"))) ){
			params.setTH(true);
		}
		Long workitemid=getWorkItemId(processInstId);
		if(workitemid !=null){
			Map<String ,Object> sqlparams=new HashMap<String ,Object>();
			sqlparams.put("workitemid", workitemid);
			sqlparams.put("processinstId", processInstId);
			// For a non-return submission, a non-blank checkAddWorkitem result stops here:
			// validate becomes false and the message names the add-sign persons who have not
			// answered. workItem stays unset, so callers see no lines.
			String undoAccount =beetls.getStringValue("workflow.flow.checkAddWorkitem",sqlparams);
			if(!params.isTH() && StringUtils.isNotBlank(undoAccount)){
				params.setValidate(false );
				params.setUnvalidateMsg("加签人员["+undoAccount+"]暂未反馈，请确认后重试");
				return params;
			}
			IWorkItemRepository workItemRep = processEngine.getApplicationContext().getBean(IWorkItemRepository.class);
			WorkItem workItem =workItemRep.findWorkItem(workitemid);
			params.setWorkItem(workItem);
			// The condition map must contain businessMainId and formCode; both are read without
			// null checks and businessMainId must be numeric.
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
				// canCopy and chooseCopy are only offered when this item completes its activity.
				// An empty target is passed, so no join check applies.
				boolean isStart= isStartActivity(processInstId,workitemid,"");
				params.setCanCopy(isStart && StringUtils.isNotBlank(actEle.getCopyparticipantType()));
				params.setChooseCopy(isStart && actEle.getIsAllowAppointcopyParticipants());
				params.setSplitMode(actEle.getSplitMode());
				params.setIsFreeActivity(actEle.getIsFreeActivity());
				params.setAllowFile(actEle.getIsAllowFile());

						Element actClass = (Element) ProcessDefineParser.createDocument(processDefContent)
						.selectSingleNode("/ProcessDefine/Activitys/Activity[@id='" + actEle.getId() + "']/actClass");
				if(actClass!=null) {
					params.setActClass(actClass.getStringValue());
				}
				Element transfer = (Element) ProcessDefineParser.createDocument(processDefContent)
						.selectSingleNode("/ProcessDefine/Activitys/Activity[@id='" + actEle.getId() + "']/allowWorkitemTransfer");
				if(transfer!=null){
					// allowWorkitemTransfer is true only for an element text of exactly "Y"; an
					// absent element means false.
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
					// A numeric actPerm links the activity to an opinion setting; when one is
					// found, its attitude, disagree choice and options are copied into params.
					Map<String, Object> edocAct = bSqlHelper.getMap("workflow.flow.getEdocAct", MapUtil.of("id",
							Long.parseLong(actEle.getActPerm())));
					if (edocAct != null) {
						params.setActAttitude(Objects.toString(edocAct.get("actAttitude"), ""));
						params.setDisagreeChoose(Objects.toString(edocAct.get("disagreeChoose"),""));
						params.setChooseOptions(Objects.toString(edocAct.get("chooseOptions"),""));
					}
				}
				
				// Activity properties with blank keys are removed and the rest are merged into
				// params.getParams(). A paramsClass property names a Spring bean implementing
				// IWfActivityParamsService, which may return a replacement params object.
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
		// Batch execution. Each message id is reloaded and executed only when exactly one line is
		// offered, no copy choice or confirmation is needed, validation passed, and the line does
		// not ask for persons. Otherwise a note is appended and the loop moves on to the next id.
		JsonMsg msg = new JsonMsg();
		StringBuffer sb=new StringBuffer();
		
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
							// The caller's flowline is passed as the button code and the message's
							// msgParams as the title, at MSG_LEVEL_0, with no chosen persons,
							// copies or attachments.
							excuteFlow(basMessage.getProcessinstid(), accountId, account.getOrgId(), basMessage.getFormCode(),
									basMessage.getBusiMainId(), condition, chooseline[2].toString(), flowline, advice,
									basMessage.getMsgParams(),SysContent.MSG_LEVEL_0, "", null, null, null,null,null,null,null);
						}
					}
				}
			
			}catch (Exception e) {
				// An exception for one message is logged and noted here, so the remaining messages
				// are still processed.
				logger.error("流程:"+basMessage.getProcessinstid()+"执行出错!",e);
				sb.append("待办:"+splitMsgTitle(basMessage.getMsgTitle())+"不符合批量执行条件,请单独审批\n");
			} 
		}
		// Any note turns the result into a failure with a header line in front; with no notes, the
		// message text is empty.
		if(StrKit.notBlank(sb.toString())){
			sb.insert(0, "除以下待办存在问题,其他待办均处理完成<br>");
			msg.setSuccess(false );
		}
		msg.setMsg(sb.toString());
		return msg;
		
	}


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
		// Needs a JSR-223 engine registered under the name "SpringExpression"; every condition
		// entry becomes a binding the expression can read.
		ScriptEngine engine = new ScriptEngineManager().getEngineByName("SpringExpression");
		Bindings variables = engine.createBindings();
		// The pattern strips every whitespace character, including any inside quoted literals, so
		// the returned expression contains no whitespace at all.
		expression = expression.replaceAll("\\s*|\t|\r|\n", "");
		// Only the evaluated copy has "&&" and "||" turned into SpEL "and" and "or"; the returned
		// string keeps the original operators. Example: "amount > 100 && isGroup=='Y'" evaluates
		// "amount>100 and isGroup=='Y'" and returns "amount>100&&isGroup=='Y'".
		String expBak = expression;
		variables.putAll(condition);
		// 转换为SpEL的逻辑运算符
		expBak = expBak.replaceAll("&&", " and ");
		expBak = expBak.replaceAll("\\|\\|", " or ");
		try {
			// An empty expression passes. A ScriptException is logged and counts as a failed
			// condition; a non-Boolean result fails the cast and the exception propagates to the
			// caller.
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
		// The login user is copied onto a fresh LoginUser whose scriptSession and accountList are
		// cleared, so those two fields never enter the condition map; every other property becomes
		// a key.
		LoginUser user = new LoginUser();
		LoginUser loginuser = SysUtils.getLoginUser();
		BeanUtil.copyProperties(loginuser, user, new String[0]);
		user.setScriptSession(null);
		user.setAccountList(null);
		condition.putAll(BeanUtil.beanToMap(user, new String[0]));
		// isGroup is "Y" only for org id 10000000. isBiz is "N" when the user's org equals the
		// business-unit org, and "Y" otherwise.
		condition.put("isGroup", user.getOrgid().intValue() == 10000000 ? "Y" : "N");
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
		// Login-user fields are added first, so form parameters with the same names override them;
		// a failure loading form parameters is logged and the user fields remain.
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
		// Definition of the activity that was just finished; its copy settings decide the
		// recipients and its properties decide the link.
		ActivityElement actEle = (ActivityElement) ProcessDefineParser.createProcessXml(sbpservice.queryFlowContent(null, processInstId)).getActivitys().get(actId);
		List<Long> receiveIds = new ArrayList<Long>();
		// With no explicit copy list, an activity that lets the user choose copy recipients means
		// none were wanted, and nothing is sent. Otherwise recipients come from the activity's
		// copy participant settings, evaluated with fresh login and form conditions.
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
			// The explicit list is a JSON array of participants, and each participant string must
			// be a numeric account id.
			for (Participant part : participantList) {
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
		// A menuId property overrides any url property with the menu's address plus a menuId
		// parameter, joined by "&" or "?". A menuId without a menu aborts with an exception.
		// EdocApply forms fall back to the document page when no URL is set.
		if (menuId != null) {
			// 配置了菜单时，使用菜单url
			BasMenu basmenu = menuservice.findBasMenu(Long.parseLong(menuId));
			if (basmenu == null) {
				throw new GEPSBisException("menuid为" + menuId + "的菜单未找到!");
			}
			String menuurl = basmenu.getMenuAddr();
			msgUrl = menuurl.indexOf("?") > 0 ? menuurl + "&menuId=" + menuId : menuurl + "?menuId=" + menuId;
		}
		if ("EdocApply".equals(formCode)) {
			if (StringUtils.isBlank(msgUrl)) {
				msgUrl = "/EdocApply/edocForm?edocId=" + businessMainId;
			}
		}
		String flowName = getFlowNameByProcessInstId(processInstId);
		String msgtitle = flowName;
		// The title is the flow name followed by "-" and the business title. A blank or
		// "undefined" title is replaced by the form's flow title first.
		if (StringUtils.isBlank(title) || "undefined".equals(title)) {
			title = genFormService.getFlowTitle(formCode, businessMainId);
		}
		if (StringUtils.isNotBlank(title)) {
			msgtitle += "-" + title;
		}
		GenForm form = genFormService.findGenFormByCode(formCode);
		msgService.saveMessage(processInstId, workitemid, msgtitle, title, SysUtils.getLoginAccountId(), receiveIds, msgUrl, SysContent.MSG_COPY.toString(), formCode,
				businessMainId, msglevel, "", StrKit.toBoolean(form.getIsApp()));
	}

	/**
	 * Message step after a work item change: removes the handled message or messages, creates a
	 * to-do message for each unfinished work item whose id exceeds maxworkitemid and that has no
	 * message yet, and notifies the creator when the instance has ended. maxworkitemid must not be
	 * null.
	 */
	private void sysMsgdeal(Long maxworkitemid, Long workitemid, String formCode, String businessMainId, Long processInstId, String TH, String title,
			boolean isAllWorkDoned, Long msglevel, String listUrl, Long userId, String follows) throws GEPSBisException {
		if (userId == null)
			userId = SysUtils.getLoginAccountId();
		// Role participants are later resolved within the login user's org, not within the org of
		// the acting userId.
		Long orgId = SysUtils.getLoginUser().getOrgid();
		// 删除当前事项
		if (workitemid != null) {
			// A null workitemid, which add-sign passes, skips this deletion, so the caller's
			// current message remains.
			msgService.delMydealByWorkitemid(workitemid, userId, follows);
		}
		// 退回或回滚时删除当前流程实例的待办
		if ("TH".equals(TH) || "ROLL".equals(TH)) {
			// A return ("TH") or "ROLL" removes every to-do of the instance before the new ones
			// are created.
			msgService.delMydealByProcessinstid(processInstId, businessMainId);
		}
		ProcessInstance instance = procInstService.findProcessById(processInstId);

		List<WorkItem> workList = workItemService.findUnFinishedWorkItemByProcessInstId(processInstId);
		String bizTile = genFormService.getFlowTitle(formCode, businessMainId);
		// 发送消息
		// 已经生成消息
		List<BasMessage> msgs = msgService.findByProcessinstid(processInstId);
		// Work item ids that already have a message; used to avoid creating a second message for
		// the same item.
		Map<Long, Object> works = new HashMap<Long, Object>();
		msgs.forEach(msg -> {
			works.put(msg.getWorkitemid(), null);
		});
		// Optional FreeMarker template from the FLOW_TILE system setting for to-do titles; when
		// blank, the title is built from the flow name and business title instead.
		String flowTitleTemplate = MemCache.SysConfigMap.get(SysConfigEnum.FLOW_TILE.getCode());
		Map<String, String> titleMap =new HashMap<String,String>();
		for (WorkItem work : workList) {
			// workitem的id都是递增的
			// 不生成最大messageid之前的消息
			// 不生成已经存在的消息
			if (maxworkitemid.compareTo(work.getWorkItemId()) < 0 && !works.containsKey(work.getWorkItemId())) {
				ActivityElement actEle = (ActivityElement) ProcessDefineParser.createProcessXml(sbpservice.queryFlowContent(null, processInstId)).getActivitys()
						.get(work.getActivityDefId());// 进行ID获取
				// act_finish and activities absent from the instance XML get no message.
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
							title = bizTile;
						}
						GenForm form = genFormService.findGenFormByCode(formCode);
						//生产代办标题信息
						if(StringUtils.isNotBlank(flowTitleTemplate)){
							try{
								//重置代办标题
								BasEmpAccount creator = basEmpAccountService.findByAccountId(Long.parseLong(instance.getCreator()));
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
						// Receivers are the person participants plus the role members in the login
						// org. Any failure in this block becomes one GEPSBisException, which
						// aborts the whole step.
						List<Long> receiveIds = getNextPersion(work, orgId);
						msgService.saveMessage(processInstId, work.getWorkItemId(), msgtitle, title, userId, receiveIds, msgUrl1, SysContent.MSG_BASE.toString(),
								formCode, businessMainId, msglevel, listUrl, StrKit.toBoolean(form.getIsApp()));
					} catch (Exception e) {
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
		// Person participants are taken directly as ids. Role participants are joined as a quoted
		// list (roles 5 and 7 give "'5','7'") and resolved within orgId. Other participant types
		// are ignored. Duplicates are removed, keeping the first occurrence's order.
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
			role.deleteCharAt(role.length() - 1);
			List<Long> ids = getNextStepPerson(orgId, role.toString());
			receiveIds.addAll(ids);
		}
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
		// The primary-key column name comes from CommonService; the row gets processinstid and
		// workflow_status SysContent.DEFAULT_STATUS.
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
		// status is placed into the SQL as written, so callers pass numeric text such as "2", "3",
		// "21" or "99", and a blank status becomes the quoted literal '21'. Every business row
		// with this processinstid is updated, and status "3" is also put into FINISHED_PROCESS.
		if (StringUtils.isBlank(status)) {
			status = "'21'";
		}
		String updateSql = new StringBuilder().append("update ").append(tableName).append(" t set t.").append("WORKFLOW_STATUS").append("=").append(status)
				.append(",t.MODIFY_TIME=now() where t.").append("processinstid").append("=").append(processInstId).toString();
		sqlHelper.exeNativeSQL(updateSql);
		if ("3".equals(status)) {
			FINISHED_PROCESS.put(processInstId, status);
		}
	}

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
		// Takes the newest finished (state 12) activity instance of toActId in the process and
		// returns the account id, name and department name of each of its work items'
		// participants.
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
		// Participant of the latest work item of the activity, by work item id; "" when none.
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
		// Latest work item id that userId handled as participant; "" when none.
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
		// Active accounts that hold any role in the list and belong to exactly orgId. roles must
		// already be SQL-quoted, as getNextPersion builds it. Any failure is rethrown as
		// GEPSBisException.
		String sql = "SELECT distinct c.account_id\n" + "       FROM bas_emp_account c,\n" + "            bas_roles_account    er,\n" + "            bas_org r\n"
				+ "      WHERE c.account_id = er.account_id\n" + "        and er.role_id in (" + roles + ")\n" + "        AND c.is_use = 'Y'\n"
				+ "        and c.org_id = r.org_id\n"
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
		// Role ids of the login user's active roles, used as a subquery below.
		String roleSql = "SELECT er.role_id\n" + "  FROM bas_emp_account  c,\n" + "       bas_roles_account er,\n" + "       bas_roles    r\n"
				+ " WHERE c.account_id = er.account_id\n" + " and er.role_id=r.role_id\n" + " and c.account_id=" + userId + "\n" + " and c.is_use='Y'\n"
				+ " AND r.is_use='Y'";
		// Matches open items (states 4 and 10) of the instance whose participant rows name the
		// login user as a person, through one of those roles, or as an organization participant
		// equal to the user id. A given workItemId narrows the search to that item, and null is
		// returned when nothing matches.
		String sql = "SELECT b.WORKITEMID FROM wf_participant a, wf_workitem b WHERE ((a.PARTICTYPE = 'person' AND a.Participant = '" + userId
				+ "') OR (a.PARTICTYPE = 'role' AND a.PARTICIPANT in (" + roleSql + ")) OR (a.PARTICTYPE = 'organization' AND a.PARTICIPANT = '" + userId
				+ "')) AND b.CURRENTSTATE IN(4,10) AND a.WORKITEMID = b.WORKITEMID AND b.PROCESSINSTID = '" + processInstId + "'";
		if (workItemId != null) {
			sql += " and b.WORKITEMID =" + workItemId;
		}
		Object ob = sqlHelper.getSingal(sql);
		if (ob != null) {
			workItemId = Long.valueOf(sqlHelper.getSingal(sql).toString());
		} else {
			workItemId = null;
		}
		return workItemId;
	}


	//查询当前用户作为代理人可办理的工作项
	public Map getWorkItemIdAgent(Long processInstId, Long workItemId) {
		Long userId = SysUtils.getLoginAccountId();
		// Delegation lookup: an active message of this instance whose receiver is the
		// agent_to_account of a WF_AGENT row with agent_account equal to the login user, before
		// end_date and any cancel_date, and whose content list covers the form's flow category.
		// Content "1,3,5" becomes "%,1,3,5,%", which matches the pattern "%,3,%" for category 3.
		// Returns WORKITEMID and AGENT_TO_ACCOUNT.
		String sql ="select s.workitemid,a.agent_to_account\n" +
				"  from WF_AGENT a, gen_form f, bas_message s, bas_message_receive e\n" +
				" where s.form_code = f.form_code\n" +
				"   and s.msg_id = e.msg_id and s.is_use='Y'\n" +
				"   and e.account_id = a.agent_to_account\n" +
				"   and s.processinstid = "+ processInstId  +"\n" +
				"   and ( concat('%,', a.agent_content ,',%') like concat('%,', f.flow_cat_id ,',%')\n" +
				"   and a.agent_account = "+ userId +"\n" +
				"   and a.end_date > now()\n" +
				"   and (a.cancel_date is null or a.cancel_date > now()))";
		if(workItemId !=null){
			sql+=" and s.WORKITEMID ="+workItemId;
		}
		Object ob = sqlHelper.getSingalMap(sql, new Object[0]);
		if(ob!=null){
			return (Map)ob;
		}
		return null;
	}
	
	public Long getWorkItemId(Long processInstId, Long workItemId) {
		// Direct assignment is tried first, and delegation only when the user holds no matching
		// item themselves.
		workItemId = getWorkItemIdNoAgent(processInstId, workItemId);
		if(workItemId == null){//代办的情况下.
			Map m = getWorkItemIdAgent(processInstId, workItemId);
			if(m !=null){
				workItemId=Long.valueOf( m.get("WORKITEMID").toString());
			}
		}
		return workItemId;
	}

	/**
	 * 根据processinstid查询activitydefid
	 * @param processInstId
	 * @param userId
	 * @return
	 */
	public String getActivitydefid(Long processInstId,String userId){
		Long accountId = userId == null ? null : Long.valueOf(userId);
		String roleSql = "SELECT er.role_id\n" +
				"  FROM bas_emp_account  c,\n" +
				"       bas_roles_account er,\n" +
				"       bas_roles    r\n" +
				" WHERE c.account_id = er.account_id\n" +
				" and er.role_id=r.role_id\n" +
				" and c.account_id="+accountId+"\n" +
				" and c.is_use='Y'\n" +
				" AND r.is_use='Y'";

		// Same participant matching as getWorkItemIdNoAgent but returns the activity id. The
		// delegation fallback also accepts rows whose agent_type is '2' without the account,
		// category and date tests, and does not filter on the message's is_use.
		String sql ="SELECT  b.activitydefid FROM wf_participant a, wf_workitem b WHERE ((a.PARTICTYPE = 'person' AND a.Participant = '"+accountId+"') OR " +
				"(a.PARTICTYPE = 'role' AND a.PARTICIPANT in ("+roleSql+")) OR " +
				"(a.PARTICTYPE = 'organization' AND a.PARTICIPANT = '"+accountId+"')) " +
				"AND b.CURRENTSTATE IN(4,10) AND a.WORKITEMID = b.WORKITEMID AND b.PROCESSINSTID = '"+processInstId+"'";

		String workitemid = null;
		Object ob = sqlHelper.getSingal(sql);
		if(ob !=null){
			workitemid = sqlHelper.getSingal(sql).toString();
		}else{
			sql ="select w.activitydefid\n" +
					"  from WF_AGENT a, gen_form f, bas_message s, bas_message_receive e,wf_workitem w\n" +
					" where s.form_code = f.form_code\n" +
					"   and s.msg_id = e.msg_id\n" +
					"   and e.account_id = a.agent_to_account\n" +
					"   and s.workitemid = w.workitemid\n" +
					"   and s.processinstid = "+ processInstId  +"\n" +
					"   and (('%,' || a.agent_content || ',%' like '%,' || f.flow_cat_id || ',%'\n" +
					"   and a.agent_account = "+ accountId +"\n" +
					"   and a.end_date > sysdate()\n" +
					"   and (a.cancel_date is null or a.cancel_date > sysdate()))or a.agent_type='2')";
			ob = sqlHelper.getSingal(sql);
			if(ob !=null){
				workitemid = sqlHelper.getSingal(sql).toString();
			}
		}
		return workitemid;
	}
	
	/**
	 * 判断角色用户
	 * @param participant
	 * @param workitemid
	 * @return
	 */
	public String haseRole(String participant, Long workitemid){
		
		// Returns the PARTICID of the first participant row for that participant text and work
		// item; no row or any error gives null.
		String sql = "select t.particid from WF_PARTICIPANT t where t.participant=:participant and t.workitemid=:workitemid";
		Map<String ,Object> params =new HashMap<>(4);
		params.put("participant",participant);
		params.put("workitemid",workitemid);
		String particid = null;
		try {
			List<?> list = sqlHelper.queryByNativeSQL(sql,params,new int[0]);
			particid = ((Map)list.get(0)).get("PARTICID").toString();
		} catch (Exception e) {
		}
		
		return particid;
	}
	
	/**
	 * 根据processinstid查询活动实例信息
	 * @param processinstid
	 * @return
	 */
	public List<?> queryActivityinst(Long processinstid){
		
		// An outer join on wf_processinst, so activity instances without a matching process row
		// are still listed with empty process columns. Returns null if the query throws.
		String sql = "select b.processinstid,\n" +
				"       b.processdefid,\n" +
				"       b.processinstname,\n" +
				"       a.activityinstid,\n" +
				"       a.activityinstname,\n" +
				"       a.activitytype,\n" +
				"       a.currentstate,\n" +
				"       a.starttime,\n" +
				"       a.endtime,a.activitydefid\n" +
				"  from wf_activityinst a left join wf_processinst b on a.activityinstid = b.activityinstid\n" +
				" where a.processinstid = '"+processinstid+"'\n" +
				" order by a.activityinstid";
		List<?> list = null;
		try {
			list = sqlHelper.queryByNativeSQL(sql);
		} catch (Exception e) {
		}
		
		return list;
	}
	
	
	/**
	 * 根据活动实例Id查询工作项
	 * @param activityinstid
	 * @return
	 */
	public List<?> queryWorkItem(Long activityinstid){
		
		// The participant column is replaced by the account name; a failing query returns null
		// instead of throwing.
		String sql = "select workitemid,\n" +
				"       workitemname,\n" +
				"       currentstate,\n" +
				"       (select e.account_name from bas_emp_account e where e.account_id = t.participant) participant,\n" +
				"       starttime,\n" +
				"       endtime,\n" +
				"       workmemory,\n" +
				"       activityinstid\n" +
				"  from WF_WORKITEM t\n" +
				" where t.activityinstid = "+activityinstid;
		List<?> list = null;
		try {
			list = sqlHelper.queryByNativeSQL(sql);
		} catch (Exception e) {
		}
		
		return list;
	}
	
	/**
	 * 根据流程实例Id查询当前办理环节
	 * @param processinstid
	 * @return
	 */
	public Long queryCurrentWorkItem(Long processinstid){
		
		// Maximum work item id of the instance, used as the high-water mark given to sysMsgdeal;
		// null when the instance has no work items.
		String sql = "select max(a.workitemid)\n" +
				"                         from wf_workitem a\n" +
				"                        where a.processinstid ="+processinstid;
		Object ob = sqlHelper.getSingal(sql);
		if(ob!=null){
			return Long.parseLong(ob.toString());
		}
		return null;
	}
	
	/**
	 * 根据父流程sub节点查询子流程实例processinstid和processdefid
	 * @param processinstid
	 * @param activitydefid
	 * @return
	 */
	public Object querySubProcInstId(Long processinstid, String activitydefid){
		
		Map<String ,Object> params =new HashMap<>(4);
		params.put("processinstid",processinstid);
		params.put("activitydefid",activitydefid);
		try {
			// Two steps: collect the instances of activitydefid in the given process, then return
			// the process whose activityinstid is one of them. Null when there is none or on any
			// error.
			List<?> acts = sqlHelper.queryByNativeSQL("select a.activityinstid from wf_activityinst a" +
					" where a.processinstid = :processinstid and a.activitydefid = :activitydefid", params, new int[0]);
			StringBuilder ids = new StringBuilder();
			for (Object row : acts) {
				if(ids.length() > 0){
					ids.append(',');
				}
				ids.append(Long.parseLong(String.valueOf(((Map)row).get("ACTIVITYINSTID"))));
			}
			if(ids.length() == 0){
				return null;
			}
			String queryString = "select b.processinstid, b.processdefid\n" +
					"  from wf_activityinst a, wf_processinst b\n" +
					" where a.processinstid = " + processinstid + "\n" +
					"   and a.activityinstid = b.activityinstid\n" +
					"   and a.activityinstid in (" + ids + ")\n" +
					" order by a.activityinstid";
			return sqlHelper.getSingal(queryString);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * 根据子流程实例Id查询父流程实例Id
	 * @param processinstid
	 * @return
	 */
	public Object queryParentProcInstId(Long processinstid){
		
		// An instance whose parentprocinstid equals its own id yields no parent; errors also give
		// null.
		String queryString = "select p.processinstid, p.processdefid from WF_PROCESSINST p where p.processinstid =(select t.parentprocinstid from WF_PROCESSINST t where t.processinstid="+processinstid+" and t.processinstid != t.parentprocinstid)";
		try {
			return sqlHelper.getSingal(queryString);
		} catch (Exception e) {
			return null;
		}
	}
	
	
	/**
	 * 根据processinstid查询activitydefid
	 * @param processinstid
	 * @return
	 */
	public String queryActivitydefid(Long processinstid){
		
		// Activity definition of the activity instance that the process row references; "" when
		// none, since the NullPointerException from a missing value is caught.
		String queryString = "select act.activitydefid from WF_PROCESSINST inst,wf_activityinst act where inst.activityinstid=act.activityinstid and inst.processinstid="+processinstid;
		String result = "";
		try {
			result = sqlHelper.getSingal(queryString).toString();
		} catch (Exception e) {
		}
		
		return result;
	}
	
	
	/**
	 * 查询流程历史节点
	 * @param processinstid
	 * @param activitydefid 
	 * @return
	 */
	public List<?> queryWorkItemByDefid(Long processinstid, String activitydefid){
		
		if(processinstid==null){
			return null;
		}
		Map<String ,Object> params =new HashMap<>(4);
		params.put("processinstid",processinstid);
		if(activitydefid!=null){
			params.put("activitydefid",Arrays.asList(activitydefid.split(",")));
		}
		// rank() over activity and participant, by descending end time, keeps each person's latest
		// item per activity, and ties on end time keep every tied row. activitydefid is a comma
		// list turned into an IN list.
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
				"\t\tt.WORKMEMORY_PIC,"+
				"\t\trank() over(partition by t.activitydefid,t.participant order by t.endtime desc) rn"+
				"  from WF_WORKITEM t\n" +
				" where t.processinstid =:processinstid\n";
				if(activitydefid!=null){
					queryString+= "and t.activitydefid in (:activitydefid)\n";
				}
		queryString += ") t where t.rn =1 order by t.workitemid";
		List<?> list = sqlHelper.queryByNativeSQL(queryString,params,new int[0]);
		// Rows get the personal signature valid at the item's end time and the item's attachments,
		// but only while CommonService.showSign is on.
		if(CommonService.showSign){
			for (Object o1 : list) {
				Map m = (Map)o1;
				if(m.get("ACCOUNT_ID")!=null){
					BasSignaturePersonal b = bassignaturepersonalService.findByAccountIdAndDate(Long.parseLong(m.get("ACCOUNT_ID").toString()), (Date)m.get("ENDTIMEORI"));
					if(b!=null){
						m.put("sign", b.getSign());
					}
				}
				// An attachment's type is its extension when that extension is in this icon-name
				// list, else "file": "a.pdf" gives "pdf", and "a.docx" gives "file". The
				// comparison is case-sensitive.
				String[] df = new String[]{
						"about", "add", "del", "del1", "add1", "password",
						"xls", "file", "yonghutouxiang", "gerenxinxi", "7z",
						"flv", "ppt", "txt", "jpg", "set",
						"gif", "doc", "bmp", "avi", "mov",
						"mp4", "pdf", "pr", "psd", "rar",
						"mp3", "tif", "cdr", "svg", "zip",
						 "Addprofile"};
				List types = Arrays.asList(df);
				List<DocFormFile>  files=docFormFileService.listFormFileByPK("workitem","888888", m.get("WORKITEMID").toString());
				files.forEach(a->{
					a.setFileType(types.indexOf(FilenameUtils.getExtension(a.getOriginalName()))!=-1?FilenameUtils.getExtension(a.getOriginalName()):"file");
				});
				m.put("files",files);
			}
		}
		return list;
	}
	
	
	/**
	 * 查询流程历史节点
	 * @param processinstid
	 * @param activitydefid
	 * @return
	 */
	public List<?> queryWorkItemByDefidNew(Long processinstid, String activitydefid){

		if(processinstid==null){
			return null;
		}
		Map<String ,Object> params =new HashMap<>(4);
		params.put("processinstid",processinstid);
		if(activitydefid!=null){
			params.put("activitydefid",Arrays.asList(activitydefid.split(",")));
		}
		// Same as queryWorkItemByDefid, but ordered by department display number and then employee
		// order number, both from left joins on hr_emp by participant; dept_id 3 is sorted as 999.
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
                "       h.ORDER_NUM,\n" +
                "       (case when d.dept_id=3 then 999 else d.DISPLAY_NO end ) DISPLAY_NO,\n" +
				"\t\tt.WORKMEMORY_PIC,"+
				"\t\trank() over(partition by t.activitydefid,t.participant order by t.endtime desc) rn"+
				"  from WF_WORKITEM t\n" +
                "  left join hr_emp h on h.HR_EMP_ID = t.participant\n" +
                "  left join bas_dept d on d.dept_id = h.dept_id\n" +
				" where t.processinstid =:processinstid\n";
		if(activitydefid!=null){
			queryString+= "and t.activitydefid in (:activitydefid)\n";
		}
		queryString += ") t where t.rn =1 order by t.DISPLAY_NO,t.ORDER_NUM";
		List<?> list = sqlHelper.queryByNativeSQL(queryString,params,new int[0]);
		if(CommonService.showSign){
			for (Object o1 : list) {
				Map m = (Map)o1;
				if(m.get("ACCOUNT_ID")!=null){
					BasSignaturePersonal b = bassignaturepersonalService.findByAccountIdAndDate(Long.parseLong(m.get("ACCOUNT_ID").toString()), (Date)m.get("ENDTIMEORI"));
					if(b!=null){
						m.put("sign", b.getSign());
					}
				}
				String[] df = new String[]{
						"about", "add", "del", "del1", "add1", "password",
						"xls", "file", "yonghutouxiang", "gerenxinxi", "7z",
						"flv", "ppt", "txt", "jpg", "set",
						"gif", "doc", "bmp", "avi", "mov",
						"mp4", "pdf", "pr", "psd", "rar",
						"mp3", "tif", "cdr", "svg", "zip",
						"Addprofile"};
				List types = Arrays.asList(df);
				List<DocFormFile>  files=docFormFileService.listFormFileByPK("workitem","888888", m.get("WORKITEMID").toString());
				files.forEach(a->{
					a.setFileType(types.indexOf(FilenameUtils.getExtension(a.getOriginalName()))!=-1?FilenameUtils.getExtension(a.getOriginalName()):"file");
				});
				m.put("files",files);
			}
		}
		return list;
	}
	
	/**
	 * 查询流程历史节点
	 * @param processinstid
	 * @param activitydefid
	 * @return
	 * @throws ParseException 
	 * @throws NumberFormatException 
	 */
	public List<?> queryFinishWorkItemByDefid(Long processinstid, String activitydefid) throws NumberFormatException, ParseException{
		
		// Both arguments are required. Only finished items (state '12') are listed, ordered by end
		// time (open ones as now) and then start time.
		if(processinstid==null ||StringUtils.isBlank( activitydefid)){
			return null;
		}
		//只保留已办结
		Map<String ,Object> params =new HashMap<>(4);
		params.put("processinstid",processinstid);
		params.put("activitydefid",Arrays.asList(activitydefid.split(",")));
		String queryString = "select t.* from (select t.workitemid,\n" +
				"       t.workitemname,\n" +
				"       t.currentstate,\n" +
				"       t.participant account_Id,\n" +
				"       (select e.account_name from bas_emp_account e where e.account_id = t.participant) participant,\n" +
				"       DATE_FORMAT(t.starttime,'%Y-%m-%d %H:%i') starttime,\n" +
				"       DATE_FORMAT(t.endtime,'%Y-%m-%d %H:%i') endtime,\n" +
				"       t.endtime endtimeori,\n" +
				"       t.workmemory,\n" +
				"       t.limittime,\n" +
				"\t\tt.WORKMEMORY_PIC,"+
				"\t\trank() over(partition by t.activitydefid,t.participant order by t.endtime desc) rn"+
				"  from WF_WORKITEM t\n" +
				" where t.activitydefid in (:activitydefid)\n" +
				"   and t.processinstid =:processinstid and t.currentstate='12'\n" +
				" ) t where t.rn =1 order by ifnull(t.endtime,now()),t.starttime";
		List<?> list = sqlHelper.queryByNativeSQL(queryString,params,new int[0]);
		if(CommonService.showSign){
			for(int i = 0;i<list.size(); i++){
				Map<String,Object> m = (Map)list.get(i);
				BasSignaturePersonal b = bassignaturepersonalService.findByAccountIdAndDate(Long.parseLong(m.get("ACCOUNT_ID").toString()), (Date)m.get("ENDTIMEORI"));
				if(b!=null){
					m.put("sign", b.getSign());
				}
				String[] df = new String[]{
						"about", "add", "del", "del1", "add1", "password",
						"xls", "file", "yonghutouxiang", "gerenxinxi", "7z",
						"flv", "ppt", "txt", "jpg", "set",
						"gif", "doc", "bmp", "avi", "mov",
						"mp4", "pdf", "pr", "psd", "rar",
						"mp3", "tif", "cdr", "svg", "zip",
						"Addprofile"};
				List types = Arrays.asList(df);
				List<DocFormFile>  files=docFormFileService.listFormFileByPK("workitem","888888", m.get("WORKITEMID").toString());
				files.forEach(a->{
					a.setFileType(types.indexOf(FilenameUtils.getExtension(a.getOriginalName()))!=-1?FilenameUtils.getExtension(a.getOriginalName()):"file");
				});
				m.put("files",files);
			}
		}
		return list;
	}
	
	
	/**
	 * 查询当前用户代办事项
	 * @param accountId
	 * @return
	 */
	public String queryCanDealProcess(long accountId){
		
		// Returns SQL text for use as a subquery, not results: instance ids of open, role-assigned
		// items whose role is linked to the account in bas_emp_role.
		String sqlString = "select t.processinstid\n" +
				"  from wf_workitem t\n" +
				"  left join  WF_PARTICIPANT  m\n" +
				"    on t.workitemid = m.workitemid\n" +
				"   and t.currentstate in (4, 10)\n" +
				"   and m.partictype = 'role'\n" +
				"   left join bas_emp_role n on m.participant=n.role_id\n" +
				"   where n.login_account_id=%s";
		
		return String.format(sqlString, accountId);
	}
	
	/**
	 * 查询当前用户办毕事项
	 * @param done
	 * @return
	 */
	public String queryDealedProcess(Long ... done){
		// Builds SQL text selecting ids of instances the login user touched through a role or as a
		// person. done[0] 0 keeps states 4 and 10, 1 keeps 12, and 2 keeps all three and gives
		// admins every instance; no argument keeps everything. Both %s placeholders receive the
		// quoted account id.
		long accountId = SysUtils.getLoginAccountId();
		
		if(done != null && done.length > 0 && done[0] == 2){
			boolean judge = this.basRolesAccountService.isHasAdminRoles(accountId);
			// 判断权限,如果是管理员查所有的已办已结
			if(judge){
				return "select processinstid from WF_PROCESSINST";
			}
		}
		
		
		String sql = "select processinstid\n" +
				"  from (select distinct a.processinstid, a.currentstate\n" +
				"          from wf_workitem a\n" +
				"          left join wf_participant b\n" +
				"            on a.workitemid = b.workitemid\n" +
				"          left join bas_roles_account c\n" +
				"            on b.participant = concat ( c.role_id,'' )" +
				"         where c.account_id = %s\n" +
				"           and b.partictype = 'role'\n" +
				"        union\n" +
				"        select distinct a.processinstid, a.currentstate\n" +
				"          from wf_workitem a\n" +
				"          left join wf_participant b\n" +
				"            on a.workitemid = b.workitemid\n" +
				"         where b.partictype = 'person'\n" +
				"           and b.participant = %s) w";
		if(done != null && done.length>0){
			if(done[0] == 0){
				sql += "   where currentstate in (4, 10) \n";
			}else if(done[0] == 1){
				sql += "   where currentstate =12 \n";
			}else if(done[0] == 2){
				sql += "   where currentstate in (4,10,12) \n";
			}
			return String.format(sql, "'"+accountId+"'","'"+accountId+"'");
		}
		return String.format(sql, "'"+accountId+"'","'"+accountId+"'");
	}
	
	/**
	 * 查询当前用户办毕事项
	 * @param formCode
	 * @param done
	 * @return
	 */
	public String queryDealedProcess(String formCode, Long ... done){
		long accountId = SysUtils.getLoginAccountId();
		long deptId = SysUtils.getLoginUser().getDeptid();
		long orgId = SysUtils.getLoginUser().getOrgid();
		
		// 获取当前权限
		if(done != null && done.length > 0 && done[0] == 2){
			boolean judge = this.basRolesAccountService.isHasAdminRoles(accountId);
			// 判断权限,如果是管理员查所有的已办已结
			if(judge){
				return "select processinstid from WF_PROCESSINST";
			}
		}
		
		Subject currentUser = SecurityUtils.getSubject();
		// 管理权限
		if(currentUser.isPermitted("allData" + formCode)){
			return "select processinstid from WF_PROCESSINST";
		}
		
		// 所属部门数据的权限查询
		boolean isDeptDate = false;
		if(currentUser.isPermitted("deptData" + formCode)){
			isDeptDate = true;
		}
		
		// 本部门下的分管领导
		boolean isLeaderData = false;
		if(currentUser.isPermitted("leaderData" + formCode)){
			isLeaderData = true;
		}
		
		// 所属机构的数据权限查询
		boolean isOrgData = false;
		if(currentUser.isPermitted("orgData" + formCode)){
			isOrgData = true;
		}
		String sql = "select processinstid\n" +
				"  from (select distinct a.processinstid, a.currentstate\n" +
				"          from wf_workitem a\n" +
				"          left join wf_participant b\n" +
				"            on a.workitemid = b.workitemid\n" +
				"          left join bas_roles_account c\n" +
				"            on b.participant = concat ( c.role_id,'' )\n" +
				"         where c.account_id = %s\n" +
				"           and b.partictype = 'role'\n" +
				"        union\n" +
				"        select distinct a.processinstid, a.currentstate\n" +
				"          from wf_workitem a\n" +
				"          left join wf_participant b\n" +
				"            on a.workitemid = b.workitemid\n" +
				"         where b.partictype = 'person'\n" +
				"           and b.participant = %s) w";

		if(done != null && done.length>0){
			if(done[0] == 0){
				sql += "   where currentstate in (4, 10) \n";
			}else if(done[0] == 1){
				sql += "   where currentstate =12 \n";
			}else if(done[0] == 2){
				sql += "   where currentstate in (4,10,12) \n";
			}
		}
		
		// The extra data scopes are unioned in only for done 2: creators in the user's department,
		// creators in a department where the user holds role code BMFGLD, creators in the user's
		// org, and, with orgWithSubData, the user's org and every org below it found by the
		// recursive PORG_ID walk.
		if(done != null && done.length > 0 && done[0] == 2){
			// 判断数据权限，所属部门的数据权限
			if(isDeptDate){
				sql += " union\n" +
						" select processinstid\n" +
						"  from WF_PROCESSINST t\n" +
						"  left join bas_emp_account a\n" +
						"    on t.CREATOR = a.ACCOUNT_ID\n" +
						"   and a.IS_USE = 'Y'\n" +
						" where a.dept_id = '"+deptId+"'";
			}
			// 判断是否是部门的分管领导角色
			if(isLeaderData){
				sql += " union\n" +
						"select distinct processinstid\n" +
						"  from WF_PROCESSINST t\n" +
						"  left join bas_emp_account e\n" +
						"    on t.CREATOR = e.ACCOUNT_ID\n" +
						"   and e.IS_USE = 'Y'\n" +
						"  left join bas_roles_account a\n" +
						"    on e.DEPT_ID = a.DEPT_ID\n" +
						"  left join bas_roles r\n" +
						"    on a.ROLE_ID = r.ROLE_ID\n" +
						"   and r.IS_USE = 'Y'\n" +
						" where r.ROLE_CODE = 'BMFGLD'\n" +
						"   and a.ACCOUNT_ID = '"+accountId+"'";
			}
			// 判断数据权限，所属机构的数据权限
			if(isOrgData){
				sql += " union\n" +
						" select processinstid\n" +
						"  from WF_PROCESSINST t\n" +
						"  left join bas_emp_account a\n" +
						"    on t.CREATOR = a.ACCOUNT_ID\n" +
						"   and a.IS_USE = 'Y'\n" +
						" where a.ORG_ID = '"+orgId+"'";
			}
			// 判断数据权限，所属机构及下属机构的数据权限
			if(currentUser.isPermitted("orgWithSubData" + formCode)){
				sql += "union \n(\n" +
						"WITH RECURSIVE temp AS ( \n" +
						"\tSELECT  b.ORG_ID FROM bas_org b WHERE   b.org_id = "+orgId+"\n" +
						"\tUNION ALL\n" +
						"\tSELECT  b.ORG_ID FROM bas_org b,temp t WHERE b.PORG_ID = t.ORG_ID  \n" +
						")\n" +
						"SELECT\n" +
						"\tprocessinstid \n" +
						"FROM\n" +
						"\tWF_PROCESSINST t\n" +
						"\tLEFT JOIN bas_emp_account a ON t.CREATOR = a.ACCOUNT_ID \n" +
						"\tAND a.IS_USE = 'Y',\n" +
						"\ttemp \n" +
						"WHERE\n" +
						"\ta.org_id = temp.ORG_ID\n" +
						")";


			}
		}

		// Formatting happens after the unions, which add no further %s placeholders, so only the
		// two account ids are substituted.
		return String.format(sql, "'"+accountId+"'","'"+accountId+"'");
	}

    /**
     * 通过流程实例id查询流程状态
     * @param processinstid
     * @return
     */
    public Object queryFlowStatusByInstid(Long processinstid) {
        String sql = "select t.currentstate from WF_PROCESSINST t where t.processinstid="+processinstid;
        try {
            return sqlHelper.getSingal(sql);
        } catch (Exception e) {
            return null;
        }
    }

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
        // Starts a flow by its code alone: no business row is updated and no link row is written.
        ProcessInstance processinst = this.procInstService.createAndStartProcess(liuchengId, userId.toString());
        return processinst.getProcessInstId();
    }
    /**
     * 查询审批记录
     * @param processinstid
     * @return
     * @throws ParseException
     */
    public List<Map> getFlowApproList(Long processinstid) throws ParseException {
        // Activities whose actClass element text is "2" form the approval list. For each, the
        // latest finished item per participant (row_number by descending id) is returned, and the
        // signature valid at its end time is attached regardless of CommonService.showSign.
        String processDefContent = this.sbpservice.queryFlowContent(null, processinstid);
        ProcessElement pe = ProcessDefineParser.createProcessXml(processDefContent);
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
                BasSignaturePersonal b = bassignaturepersonalService.findByAccountIdAndDate(Long.parseLong(m.get("ACCOUNT_ID").toString()), (Date) m.get("ENDTIMEORI"));
                if (b != null) {
                    m.put("sign", b.getSign());
                }
            }
        }
        return list;
    }

    /**
     * 获取流程列表
     * @param processinstid
     * @return
     * @throws ParseException
     */
    public List<Map> getAppList(Long processinstid) throws ParseException {
        // One row per activity instance and work item, with the handler's name (an agent is added
        // in red HTML), copy recipients from type-5 messages, the handler's read or deal time, and
        // the participants' display names.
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
            // Rows other than start and finish that have both times get USETIME, computed from the
            // formatted times parsed back into dates. STARTTIME comes from the activity instance
            // and ENDTIME from the work item. These rows also get attachments, and backPersons
            // when the activity has exactly one last handler.
            if (map.get("ENDTIME") != null && map.get("STARTTIME") != null && !"act_start".equals(map.get("ACTIVITYDEFID").toString()) && !"act_finish".equals(map.get("ACTIVITYDEFID").toString())) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date endtime = sdf.parse(map.get("ENDTIME").toString());
                Date starttime = sdf.parse(map.get("STARTTIME").toString());
                map.put("USETIME", DateUtils.getDatePoor(endtime, starttime));
                List types = Arrays.asList("about", "add", "del", "del1", "add1", "password", "xls", "file", "yonghutouxiang", "gerenxinxi", "7z", "flv", "ppt","txt", "jpg", "set", "gif", "doc", "bmp",  "avi", "mov", "mp4", "pdf", "pr", "psd", "rar", "mp3",  "tif", "cdr", "svg", "zip", "Addprofile");
                List<DocFormFile> files = this.docFormFileService.listFormFileByPK("workitem", "888888", map.get("WORKITEMID").toString());
                files.forEach(file -> {
                    file.setFileType(types.indexOf(FilenameUtils.getExtension(file.getOriginalName())) != -1 ? FilenameUtils.getExtension(file.getOriginalName()) : "file");
                });
                map.put("files", files);
                //查询驳回前的退回人
                List<Participant> lastlist = this.getLastDealPerson(processinstid,map.get("ACTIVITYDEFID").toString());
                if(lastlist.size()==1){
                    map.put("backPersons", lastlist);
                }
            }
        }
        return list;
    }

    /**
     * 查看流程记录
     * @param processinstid
     * @return
     * @throws ParseException
     */
    public List<Map> getAppListNew(Long processinstid) throws ParseException {
        // Timeline for the newer view. Items in state 0 and the activity named "开始" are excluded;
        // names get transfer or add-sign markers, attitude codes are translated through bas_dic,
        // pre_Account shows the source item's handler, and destactdefname lists where each
        // follow-up went, using message receivers when an item has no participant.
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
                "    FROM (SELECT t.SOURCEWORKITEMID,\n" +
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
                "      WHERE t.PROCESSINSTID = ?1 and ifnull(t.bizstate,'TG')<>'roll' GROUP BY t.SOURCEWORKITEMID, t.WORKITEMNAME) x WHERE x.SOURCEWORKITEMID = w.workitemid)destactdefname," +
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
        // Active front add-sign records (type '1') that have no work items yet are appended as
        // extra rows marked as pending; having no end time, they get no duration or attachments.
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
        // Creator id of the instance; an unknown instance gives a null result and a
        // NullPointerException here.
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
        // "" when the instance is unknown.
        return processdefidObj == null ? "" : processdefidObj.toString();
    }

    /**
     * 判断该环节其他工作项是否全部完成（并行活动时，只有全部完成时，审批才能最终生效）
     * @param processinstid
     * @param workItemId
     * @return
     */
    public boolean isAllWorkItemIsDoneWhenPass(Long processinstid, Long workItemId) {
        // Counts other open items (states 4 and 10) of the same instance that share workItemId's
        // activity definition; zero or no result means this item is the last one. Example: three
        // parallel items with one other still open gives 1, so false.
        String sql = "select count(*) from wf_workitem t\n WHERE t.processinstid = ?1\n   AND t.workitemid <> ?2\n   AND t.currentstate IN (4, 10)\n\tand exists  " +
                "(select 1 from wf_workitem a where a.processinstid= ?1 and a.workitemid = ?2 and a.activitydefid=t.activitydefid)";
        Object ob = this.sqlHelper.getSingal(sql, new Object[]{processinstid, workItemId});
        if (ob != null) {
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
        // Process name from the instance's definition copy; null when the instance has none.
        String sql = "SELECT t.PROCESSCHNAME flow_name\n  FROM wf_processdefine_processinst t\n WHERE t.processinstid =?1\n";
        Object ob = this.sqlHelper.getSingal(sql, new Object[]{processInstId});
        if (ob != null) return ob.toString();
        return null;
    }

    /**
     * 通过流程实例查询业务的designName
     * @param processInstId
     * @return
     */
    public String getDesignNameByProcessInstId(Long processInstId) {
        // Design name of the business process whose name matches the instance's definition name;
        // null when nothing matches.
        String sql = "SELECT t.design_name\n" +
                "  FROM stf_business_process t,\n" +
                "       wf_processinst       p,\n" +
                "       wf_processdefine     d\n" +
                " WHERE p.processinstid =?1\n" +
                "   AND d.processdefid = p.processdefid\n" +
                "   AND d.processdefname = t.design_name";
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
        // Removes the stored transitionExpressCondition values of one activity in the instance.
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
        // rank() per process and activity, by descending instance id, keeps only each activity's
        // latest instance. participant shows the handler's name for finished items (state '12')
        // and the joined display names of all participant rows otherwise. Results are newest
        // first, and both filters are optional.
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
        if (processInstId != null) {
            sql.append("   and a.processinstid = " + processInstId + "\n");
        }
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
        // Return clean-up before the engine finishes the returning item: every other open work
        // item of the instance goes to state 7, every other open activity instance goes to state 7
        // with an end time, and transition-control rows flagged isstartdestact 'Y' get isuse 'Y'.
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
        // Keeps the text from the first "-" up to the last ",", when both are found past position
        // 0: "Flow-Trip report,pending" gives "-Trip report". Otherwise the whole title is
        // returned.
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
        // Makes userId the instance's creator and resets its creation time to the database's
        // SYSDATE.
        String updateSql = "update wf_processinst t\n   set t.creator = " + userId + ", t.createtime = SYSDATE\n" + " where t.processinstid = " + processInstId;
        this.sqlHelper.exeNativeSQL(updateSql);
    }


	/**
	 * 获取当前流程节点信息
	 **/
	public Map<String,Object> getFlowInfo (Long processinstid) {
	    Map<String,Object> flowInfo = (Map<String,Object>) new HashMap<String,Object>();

		// A null id gives an empty map, without even the processinstid key.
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
					// For an unfinished instance, the map gets the login user's current activity
					// id, that activity's properties, description and allowFile flag, and the
					// process properties; an instance in state 12 gets none of these. Any
					// exception is logged and the partly filled map is returned.
					ProcessElement pe = ProcessDefineParser.createProcessXml(formatXml);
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
			// dealActIds is filled for finished and unfinished instances alike, from the
			// activities the login user took part in.
			flowInfo.put("dealActIds",beetls.getList("workflow.flow.getApproActs", params, String.class));
		} catch (Exception e) {
			logger.error("获取流程节点信息失败", e);
		}
		return flowInfo;
	}

	public List<Map<String, Object>> getFlowActList(String flowName) {
		// ExtractValue returns all activity ids, and all names with whitespace runs collapsed,
		// each as one space-separated string of the published (state '3') definition. Joining
		// sys_ROW numbers 0 to n-1 with SUBSTRING_INDEX cuts out entry n, pairing ids and names by
		// position, so sys_ROW must hold IDs from 0 upwards. Start and finish are dropped, and ids
		// sort numerically from their fifth character: act_1, act_2, act_12.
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

	public List<Long> getParticipantsBypartfield(String partfield, ProcessInstance processInstance) {
		// Reads the column named by partfield from the business row of the instance's main process
		// and splits it on commas into account ids. The form comes from the creator org's flow
		// mapping, else from the flow code. An empty list is returned for a null instance or a
		// null value.
		List<Long> perponsList = new ArrayList<Long>();
		if (processInstance == null) {
			return perponsList;
		}
		String flowCode =proservice.findProcessDefine(processInstance.getProcessDefId()).getProcessDefName();
		GenFormFlow formflow = genformflowService.findByFormIdAndApplyOrgs(null,flowCode,basEmpAccountService.findById(Long.parseLong(processInstance.getCreator())).getOrgId().toString());
		GenForm form = null;
		if(formflow!=null){
			form = genFormService.findGenForm(formflow.getFormId());
		}else {
			form = genFormService.findByFlowCode(flowCode);
		}
		String sql = "select " + partfield + " from " + form.getBusiTable()
				+ " where PROCESSINSTID=:processinstid and is_use=:isUse";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("isUse", "Y");
		params.put("processinstid", processInstance.getMainProcInstId());
		Object peopleId = sqlHelper.getSingal(sql, params);
		if (peopleId == null) {
			return perponsList;
		}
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

		// Same participant sources as getNextWFParticipantIds, but also supports act-executer. It
		// returns display maps (name, person type, id, dept names, org name, isdefault) for
		// pickers, deduplicated by account id.
		ProcessInstance processInstance = procInstService.findProcessById(processinstid);

		String formatXml = sbpservice.queryFlowContent(null, processinstid);

		ProcessElement process = ProcessDefineParser.createProcessXml(formatXml);

		ActivityElement actEle = process.getActivitys().get(toActId);

		// 参与者列表
		List<Participant> partlist;

		if (!"Y".equals(isCopy)) {
			// Non-copy lookups skip past toolApp activities by following getNextActId until a
			// non-tool activity is reached.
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
			// process-starter: the only participant is the instance's creator, as a person.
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
			
			// act-logic: a Spring bean, named by the activity's logic setting and implementing
			// IParticipantService, creates the participants for the target activity.
			IProcessInstanceService procInstService = processEngine.getProcessInstanceService();
			partlist = action.createWorkItemParticipants(
					procInstService.findProcessById(processinstid), toActId);

		}

		// 待办参与者类型：3. ACT_EXECUTER 活动执行者.
		else if ("act-executer".equals(participantType)) {
			// act-executer: the executors of the activity named by the spec setting (the copy spec
			// for copies).
			if ("Y".equals(isCopy)) {
				partlist = workItemService.queryActivityExecutors(processinstid, actEle.getCopyparticiSpecActID());
			} else {
				partlist = workItemService.queryActivityExecutors(processinstid, actEle.getParticiSpecActID());
			}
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
		// Form parameter failures are ignored, so templates can still use creater and loginuser.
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
					// Role templates containing ">" are rendered and split: two parts call
					// getRoleSelectAcount(part0, null, part1), three parts pass all three.
					// Example: "5>${creater.orgId}" rendering to "5>300" calls
					// getRoleSelectAcount(5, null, 300).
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
							// ACCOUNT_ID must be numeric. A missing DEPT_ID falls back to "0" for
							// the original department name.
							if (userids.containsKey(Long.parseLong(Objects.toString(m.get("ACCOUNT_ID"),"")))) {
								continue;
							}
							userids.put(Long.parseLong(Objects.toString(m.get("ACCOUNT_ID"),"")),Objects.toString(m.get("ACCOUNT_NAME"),""));
							nextParticipant.put("participant2",Objects.toString(m.get("ACCOUNT_NAME"),""));
							nextParticipant.put("particType","person");
							nextParticipant.put("participant",Objects.toString(m.get("ACCOUNT_ID"),""));
							nextParticipant.put("deptname",Objects.toString(m.get("DEPT_NAME"),""));
							nextParticipant.put("orideptname",MemCache.getDeptName(Long.parseLong(Objects.toString(m.get("DEPT_ID"),"0"))));
							nextParticipant.put("orgName",MemCache.getOrgName(Long.parseLong(Objects.toString(m.get("ORG_ID"),""))));
							nextParticipant.put("isdefault",participant.getIsdefault());
							nextParticipants.add(nextParticipant);
						}

					}else{
						// A plain role id lists every account holding that role.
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
					// Organization templates work as in genNextActParticipants: with ">", the part
					// after it is the org or business id.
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
					Map<String,String> nextParticipant = new HashMap<String,String>();
					// Any other type is a single account id, and accounts that do not exist are
					// skipped.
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

		// Returns account ids only, not deduplicated. The caller's params are merged last into the
		// template variables, so they can override creater or loginuser.
		ProcessInstance processInstance = procInstService.findProcessById(processinstid);

		String formatXml = sbpservice.queryFlowContent(null, processinstid);

		ProcessElement process = ProcessDefineParser.createProcessXml(formatXml);

		ActivityElement actEle = process.getActivitys().get(toActId);

		// 参与者列表
		List<Participant> partlist = null;

		List<Long> accountlist = new ArrayList<>();

		if (!"Y".equals(isCopy)) {
			// Unlike getNextWFParticipant, the tool-node walk stops when no next activity is
			// found, leaving actEle on the last toolApp.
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
			// process-starter: the creator's account id.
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
			for (Participant part:parts) {
				accountlist.add(Long.parseLong(part.getParticipant()));
			}

		}
		else {
			// 待办参与者类型：4. ASSIGNMENT 流程定义时指定参与者.
			// 待办参与者类型：-1. 没有类型.
			if ("Y".equals(isCopy)) {
				// Types other than process-starter and act-logic, including act-executer, use the
				// participants configured on the activity (the copy list for copies).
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
						// Role templates whose rendered parts are blank give no accounts instead
						// of failing, and rows without ACCOUNT_ID are skipped.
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
							if(m.get("ACCOUNT_ID")!=null) {
								accountlist.add(Long.parseLong(Objects.toString(m.get("ACCOUNT_ID"), "-999999")));
							}
						}
					}else{
						// Plain role ids read the role-account links through the DAO.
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
					// Any other type is taken as a single numeric account id.
					accountlist.add(Long.parseLong(participant.getParticipant()));
				}
			}
		}
		return accountlist;
	}

    public String getNextActId(Long processinstid, String actId) {
        // Returns the target of the first outgoing transition of actId that is not equal to
        // getCurrentActId's value, which is the comma-joined list of all open activities; "" when
        // no such transition exists or on any error.
        String nextActid = "";
        try {
            String processDefContent = sbpservice.queryFlowContent(null, processinstid);
            List<Element> list = Dom4jProcDefParser.parserTransitionInfo(processDefContent, actId);
            String currentActid = getCurrentActId(processinstid);
            for (Element lineEl : list) {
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
        return nextActid;
    }
    public String getCurrentActId(Long processinstid) {
        try {
            if (processinstid == null) {
                return "";
            }
            // Distinct open activity ids joined with commas; "" for a null id, no open items, or
            // any error.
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
        // Ids of every activity whose actPerm equals edocAct, joined with commas; "" when none
        // match, and null for null arguments.
        List<String> flowacts = new ArrayList<>();
        ProcessElement pe = ProcessDefineParser.createProcessXml(sbpservice.queryFlowContent(null, processinstid));
        for (ActivityElement ae : pe.getActivitys().values()) {
            if (edocAct.toString().equals(ae.getActPerm())) {
                flowacts.add(ae.getId());
            }
        }
        return StringUtils.join(flowacts.toArray(), ",");
    }
    public void stopFlow(Long processinstid) {
        // Terminates the instance, then deletes its messages; unlike the longer stopFlow, the work
        // item and business status are left alone.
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
        // For each editable text item of the form (item_type 0), collects the finished opinions of
        // the activities allowed to edit it, keyed by the item's html name in item order.
        ProcessInstance processInstance = procInstService.findProcessById(processinstid);
        String creator = processInstance.getCreator();
        BasEmpAccount account = basEmpAccountService.findById(Long.parseLong(creator));
        GenForm form = genFormService.findGenFormByCode(formCode);
        GenFormFlow flow = genformflowService.findByFormIdAndApplyOrgs(form.getId(), null, account.getOrgId().toString());
        Map<String, Map<String, Object>> map = new LinkedHashMap<>(); // <htmlname,usermap>
        Map<String, Object> params = new HashMap<>();
        List<Map<String, Object>> items; // 输入项
        // Without a flow mapping for the creator's org, items and their EDITABLE_ACT come from the
        // form's panels. With one, editable activity ids are grouped from gen_act_item for that
        // setting, ordered by the first activity's display order where set and the item's
        // otherwise.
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
        String workitemsql = "select (select a.account_name from bas_emp_account a where a.account_id =t.participant) account_name,\n" + " t.participant,\n" // account_id
            + " t.workitemname,\n" + " t.workmemory,\n" + " t.workmemory_pic,\n" + " t.endtime endtimeori,\n" + " DATE_FORMAT(t.endtime,'%Y-%m-%d %H:%i:%S') endtime,\n"
            + "rank() over(partition by t.activitydefid,t.participant order by t.endtime desc) rn \n" + " from WF_WORKITEM t\n" + " where  FIND_IN_SET(t.activitydefid,#actids#)>0\n" + " and processinstid = #processinstid#\n"
            + " and ifnull(t.bizstate,'TG')<>'TH' and t.currentstate='12' order by t.endtime";
        params.put("processinstid", processinstid);
        for (Map<String, Object> item : items) {
            // editableAct is the camel-case key the helper gives EDITABLE_ACT. FIND_IN_SET matches
            // finished work items of those activities, excluding returns ("TH"), ordered by end
            // time.
            params.put("actids", Objects.toString(item.get("editableAct"), ""));
            params.put("processinstid", processinstid);
            List<Map<String, Object>> works = beetls.serachBySql(workitemsql, params);
            Map<String, Object> work = new HashMap<>();
            // No matching items gives one placeholder row of empty strings. Otherwise signatures
            // are added when shown, and the earliest row becomes the main entry, into which the
            // item's fields and the full works list are merged.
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
                    if (CommonService.showSign && w.get("participant") != null) { // 显示签名
                        BasSignaturePersonal b =
                            bassignaturepersonalService.findByAccountIdAndDate(Long.parseLong(w.get("participant").toString()), (Date)w.get("endtimeori"));
                        if (b != null) {
                            w.put("sign", b.getSign());
                        }
                    }
                }
                work = works.get(0);
            }
            item.put("works", works);
            work.putAll(item);
            map.put(Objects.toString(item.get("itemHtmlname"), ""), work);
        }
        return map;
    }
    /**
     * 获取某个字段最新的一组反馈信息
     */
    public Map<String, Object> queryWorkMemory(String formCode, Long processinstid, String itemHtmlname) {
        // Entry for one html name; null when the form has no such editable item.
        return queryWorkMemory(formCode, processinstid).get(itemHtmlname);
    }
    // 拟办事项触发时选择的节点的别名为流程参数，必须与act_start后的一个活动节点的别名一致（第一个节点）
    public Long getEdocActByFlowCode(String flowCode) {
        // Reads the published definition and parses the first activity's actPerm; a blank
        // permission throws NumberFormatException.
        IProcessDefineRepository pdr = (IProcessDefineRepository)SpringContextHolder.getApplicationContext().getBean(IProcessDefineRepository.class);
        ProcessDefine pd = pdr.findPublishProcessDefine(flowCode);
        List<TransitionElement> afterTrans = ((ActivityElement)(pd.getProcessElement().getActivitys().get("act_start"))).getAfterTrans();
        return Long.parseLong(
            ((ActivityElement)(pd.getProcessElement().getActivitys().get((afterTrans.get(0)).getTo()))).getActPerm());
    }
    /**
     * First activity of the published definition: the target of the first transition leaving
     * act_start; only index 0 is used when there are several.
     */
    public String getFirstAct(String flowCode) { // 第一个节点的ID
        IProcessDefineRepository pdr = (IProcessDefineRepository)SpringContextHolder.getApplicationContext().getBean(IProcessDefineRepository.class);
        ProcessDefine pd = pdr.findPublishProcessDefine(flowCode);
        List<TransitionElement> afterTrans = ((ActivityElement)(pd.getProcessElement().getActivitys().get("act_start"))).getAfterTrans();
        return (afterTrans.get(0)).getTo();
    }
    /**
     * Same rule as the flow-code overload, but read from the instance's own definition copy.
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
        // Copies the content of definition processDefId over both the current and the original
        // content of every running instance's (states 4 or 10) copy of that definition. Afterwards
        // @CacheEvict clears every entry of flowCache.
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
        // Fills a ModelAndView with what the login user may roll back. Without a msgId, the first
        // of the user's messages for the process (from listMsgByProcessAndAccount) is used and
        // exposed as msgId.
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
        // Withdrawal is offered under the checks that rollbackFlow(msgId, ...) applies: a handled
        // message, a positive checkMsgPerm count, no handled follow-up for the item or its whole
        // all-finish activity, and at least one open item. The view then gets curActs, rollAct and
        // rollType.
        if (msgId != null) {
            BasMessage msg = basmessageService.findBasMessage(msgId);
            if (msg != null && !"Y".equals(msg.getIsUse())) {
                // 判断用户权限
                Map<String, Object> paras = new HashMap<>(4);
                paras.put("processinstid", msg.getProcessinstid());
                paras.put("msgId", msgId);
                paras.put("accountId", SysUtils.getLoginAccountId());
                paras.put("isDeal", "Y"); // 已办
                if (beetls.getIntValue("workflow.flow.checkMsgPerm", paras).intValue() != 0) {
                    IWorkItemRepository workItemRep = (IWorkItemRepository)processEngine.getApplicationContext().getBean(IWorkItemRepository.class);
                    WorkItem work = workItemRep.findWorkItem(msg.getWorkitemid());
                    if (work != null) {
                        String processDefContent = sbpservice.queryFlowContent(null, msg.getProcessinstid());
                        ProcessElement processElement = ProcessDefineParser.createProcessXml(processDefContent);
                        ActivityElement activityXml = processElement.getActivitys().get(work.getActivityDefId());
                        if (activityXml != null) {
                            List<Long> workItemIds = new ArrayList<>();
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
            // Revocation is offered to the creator of an instance that is not in state 12 or 7 and
            // has messages. If withdrawal is already offered, the revocation data goes into the
            // keys ending in 2, so both options appear.
            if (process.getCurrentState() == 12
                || process.getCurrentState() == 7) {
                return;
            }
            List<BasMessage> msgs = msgService.findByProcessinstid(processinstid);
            if (msgs == null || msgs.isEmpty()) {
                return;
            }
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
        // Despite its name, tells whether finishing workItemId completes its activity instance.
        // Single mode completes; "all" needs this to be the only unfinished item; "specifyNum"
        // needs finished+1 to reach the required count; "specifyPercent" needs (finished+1)/total,
        // rounded to four decimals and multiplied by 100, to reach the required percent. Other
        // rules do not complete.
        IWorkItemRepository workItemRep = (IWorkItemRepository)processEngine.getApplicationContext().getBean(IWorkItemRepository.class);
        WorkItem workItem = workItemRep.findWorkItem(workItemId);
        String processDefContent = sbpservice.queryFlowContent(null, processinstid);
        ProcessElement processElement = ProcessDefineParser.createProcessXml(processDefContent);
        ActivityElement activityXml = processElement.getActivitys().get(workItem.getActivityDefId()); // 当前活动
        String rule = activityXml.getFinishRule();
        long activityInstId = workItem.getActivityInstId();
        boolean isComplete = false;
        if ("single".equalsIgnoreCase(activityXml.getWiMode())) {
            isComplete = true;
        } else if ("all".equalsIgnoreCase(rule)) { // 并发所有
            int unfinishCount = workItemRep.getUnFinishedWorkItemCount(activityInstId);
            if (unfinishCount == 1) {
                isComplete = true;
            }
        } else if ("specifyNum".equalsIgnoreCase(rule)) {
            int ruleCount = activityXml.getFinishRquiredNum();
            int finishCount = workItemRep.getFinishedWorkItemCount(activityInstId).intValue() + 1;
            if (ruleCount <= finishCount) {
                isComplete = true;
            }
        } else if ("specifyPercent".equalsIgnoreCase(rule)) {
            int total = workItemRep.getWorkItemCount(activityInstId); // 工作项总数
            int finishCount = workItemRep.getFinishedWorkItemCount(activityInstId).intValue() + 1; // 已经完成的工作项
            // Example: total 3 with 1 finished gives 2/3, formatted as ".6667", so 66.67, which
            // passes a required 60 but not 70.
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
        // Targets whose join mode is not XOR also need checkPreActityAllDone, in addition to the
        // rule above.
        if (StringUtils.isNotBlank(toActId)) { // 前多聚合模式（需要指定目标活动ID）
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
                    if (!preActs.contains(actId)) {
                        preActs.add(actId);
                        queue.add(actId);
                    }
                }
            }
        }
        // 判断前置环节上是否还有未完成的活动
        List<ActivityInst> activitys = processEngine.getActivityInstService().findWaitingAndTerminateAndRunningActivityInst(processinstid);
        // Any other waiting, running or terminated activity instance of an upstream activity whose
        // state is not "7" means not all incoming branches have finished.
        for (ActivityInst activity : activitys) {
            if (activity.getActivityInstId() != workItem.getActivityInstId()) {
                if (!"7".equals(activity.getCurrentState()) && preActs.contains(activity.getActivityDefId())) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * 获取办理灰度起草当前流程对应的第一个环节的权限
     *
     * @param processinstid
     * @param flowCode
     * @return
     */
    public Long getEdocActByFlow(Long processinstid, String... flowCode) {
        // Permission of the activity the login user currently holds: a blank actPerm gives
        // -99999L, and no current activity gives null. Without an instance, the first activity of
        // the published flowCode[0] is used, and null is returned when it is blank or no flow code
        // is given.
        if (processinstid != null) {
            // 读取流程文件，并获取流程元素
            ProcessElement pe = ProcessDefineParser.createProcessXml(sbpservice.queryFlowContent(null, processinstid));
            // 获取当前环节id
            String curAct = getActivitydefid(processinstid, SysUtils.getLoginAccountId().toString());
            if (StringUtils.isBlank(curAct)) {
                return null;
            }
            //获取流程环节
            ActivityElement ae = (ActivityElement) pe.getActivitys().get(getActivitydefid(processinstid, SysUtils.getLoginAccountId().toString()));
            // 转换为权限
            return StringUtils.isBlank(ae.getActPerm()) ? -99999L : Long.parseLong(ae.getActPerm());
        } else {
            if (flowCode.length == 0) {
                return null;
            }
            IProcessDefineRepository pdr = SpringContextHolder.getApplicationContext().getBean(IProcessDefineRepository.class);
            ProcessDefine pd = pdr.findPublishProcessDefine(flowCode[0]);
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
        // Keeps one entry per activity id for memo, sender and end time, plus the signature when
        // non-blank; later rows from getAllWorkItem overwrite earlier ones for the same activity.
        List<Map<String, Object>> adviceList = beetls.getMapList("workflow.flow.getAllWorkItem", MapUtil.of("processinstid", processinstid));
        adviceList.stream().forEach(map -> {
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
        // The earliest-started work item of the instance is the restart point; nothing happens
        // when the instance has none.
        List<?> list = sqlHelper.queryByNativeSQL(sql);
        if (list != null && !list.isEmpty()) {
		Map<String, Object> map = (Map<String, Object>) list.get(0);

		//根据查出的开始时刻最早的工作项查出相关信息
		WorkItem fristItem = workItemRep.findWorkItem(Long.valueOf(map.get("WORKITEMID").toString()));
		List<Participant> participantList = workItemRep.findWorkItemParticipants(fristItem.getWorkItemId());

		//查出第一个工作项后，为"条退"生成一个新的工作项
		WorkItem thItem =  new WorkItem();
		// Spring BeanUtils copies the matching properties. The copy becomes a finished (state 12)
		// return record named "编制汇总退回" with BizState "TH", the login user as participant and the
		// reason as memo, inserted by explicit SQL in the column order below.
		BeanUtils.copyProperties(fristItem, thItem);
		long workItemId = PrimaryKeyUtil.getPrimaryKey("workItemId");
		thItem.setWorkItemId(workItemId);
		thItem.setWorkItemName("编制汇总退回");
		thItem.setBizState("TH");
		thItem.setCurrentState(12);
		thItem.setStartTime(new Date());
		thItem.setEndTime(new Date());
		thItem.setFinalTime(new Date());
		thItem.setWorkMemory(thReason);
		thItem.setParticipant(loginAccountId.toString());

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
        // A second copy becomes the new open item (state 10, BizState "NTH", no participant, no
        // memo). Each participant row of the original is duplicated onto it with a new id, and its
        // activity instance is reopened with state 10 and end times cleared.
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
        for (Participant person : participantList) {
            Participant copyPerson = new Participant();
            BeanUtils.copyProperties(person, copyPerson);
            long participantid = PrimaryKeyUtil.getPrimaryKey("participantId");
            copyPerson.setParticId(participantid);
            copyPerson.setWorkItemId(fristWorkItemId);
            workItemRep.insertPaericipant(copyPerson);
        }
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
        // Creator from the instance's definition copy; "" when none or on any error.
        try {
            String sql = "select t.CREATOR from wf_processdefine_processinst t \n" + "where processinstid = ?1 ";
            Object singal = sqlHelper.getSingal(sql, new Object[]{processinstid});
            if (singal == null) return "";
            return singal.toString();
        } catch (Exception e) {
            return "";
        }

    }

    //流程中是否有当前角色权限的环节
    public Boolean findIsJudge(String paramStr, String paramVal, Long accountid, Long processinstid) {
        // True when any activity returned by findActByProcessinstidAndAccountid for that account
        // and instance has property paramStr equal to paramVal. The instance XML is parsed again
        // for each activity.
        Boolean judge = false;
        Map<String,Object> params =  new HashMap<>();
        params.put("processinstid",processinstid);
        params.put("accountid",accountid);
        String acts = bSqlHelper.getStringValue("workflow.flow.findActByProcessinstidAndAccountid", params);
        if (StringUtils.isEmpty(acts)){
            return judge;
        }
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
        // Same as queryWorkItemByDefid, limited to items whose participant is accountId.
        if (processinstid == null) {
            return null;
        }
        Map<String, Object> params = new HashMap<>(4);
        params.put("processinstid", processinstid);
        params.put("accountId", accountId);
        if (activitydefid != null) {
            params.put("activitydefid", Arrays.asList(activitydefid.split(",")));
        }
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
        if (CommonService.showSign) {
            for (Object row : list) {
                Map m = (Map) row;
                if (m.get("ACCOUNT_ID") != null) {
                    BasSignaturePersonal b = bassignaturepersonalService.findByAccountIdAndDate(Long.parseLong(m.get("ACCOUNT_ID").toString()), (Date) m.get("ENDTIMEORI"));
                    if (b != null) {
                        m.put("sign", b.getSign());
                    }
                }
                List types = Arrays.asList("about", "add", "del", "del1", "add1", "password", "xls", "file", "yonghutouxiang", "gerenxinxi", "7z", "flv",
						"ppt", "txt", "jpg", "set", "gif", "doc", "bmp", "avi", "mov", "mp4", "pdf", "pr", "psd", "rar", "mp3", "tif", "cdr", "svg", "zip", "Addprofile");
                List<DocFormFile> files = docFormFileService.listFormFileByPK("workitem", "888888", m.get("WORKITEMID").toString());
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
        // Negating processinstid is the same detaching technique the rollbacks use: the row stays,
        // but every query keyed by the instance id no longer finds it.
        String delsql = "update wf_workitem set processinstid = ?1 where WORKITEMID = ?2 ";
        sqlHelper.exeNativeSQL(delsql, new Object[]{-processinstid, id});
    }

    /**
     * 根据环节Id、流程实例id获取工作项信息
     */
    public Long findWfWorkItemByActId(String actId, Long processinstid) {
        Map<String, Object> params = new HashMap<>();
        // actId is optional; without it, only processinstid is passed to findWfWorkItemByActId.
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
        // The result comes only from the judgeIsCreator count; the failure flags set for blank
        // arguments are overwritten by the final test.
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
        Integer intValue = beetls.getIntValue("workflow.flow.judgeIsCreator", params);
        if(intValue != null && intValue > 0){
            msg.setSuccess(true);
        }else {
            msg.setSuccess(false);
        }
        return msg;
    }
}
