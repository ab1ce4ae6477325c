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
     * This cache is static and shared by every caller. It holds at most 500 entries, and each
     * entry expires 60 seconds after it was written.
     */
    public static final Cache<Long, Object> FINISHED_PROCESS = CacheBuilder.newBuilder().maximumSize(500L)
            .expireAfterWrite(60L, TimeUnit.SECONDS).build();
    @Value("${flow.revokeFlowType:create}")
	private String revokeFlowType;
	
	@PostConstruct
	public  void init(){

		logger.info("初始化流程引擎...");
		// @DependsOn("SpringContextHolder") makes sure the holder is created before this bean, so
		// getApplicationContext() is available during init.
		processEngine=new ProcessEngineBuilder(SpringContextHolder.getApplicationContext()).buildProcessEngine();
        // Filters are added before the services are read from the engine, so every service call
        // goes through logging, transaction control and data-source filters.
        processEngine.addFilter(new LoggerProcessFilter());
		processEngine.addFilter(new TransCtrlFilter());
		processEngine.addFilter(new DataSourceRelaDataFilter());
		procInstService = processEngine.getProcessInstanceService();
		workItemService = processEngine.getWorkItemService();
		proservice =processEngine.getProcessDefineService();
        procInstRep= SpringContextHolder.getApplicationContext().getBean(IProcessInstanceRepository.class);
		logger.info("初始化流程引擎...完成!");
	}

	public Long createAndStartProcess(Long userId, String formCode,
			Long businessMainId) throws GEPSBisException{
		// This only works inside a web request. Outside one, getRequestAttributes() returns null
		// and this line throws a NullPointerException.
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
		
		// orgId comes from the logged-in user and app is null, so this overload never triggers the
		// default submission.
		return createAndStartProcess( userId,  formCode,businessMainId, SysUtils.getLoginUser().getOrgid(),  title, new HashMap<String, Object>(), null);
	}
	
	public Long createAndStartProcess( Long userId, String formCode, Long businessMainId, String title, Map<String,Object> condtion, String app) throws GEPSBisException{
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
		
		GenForm form = genFormService.findGenFormByCode(formCode);
		if (null == form) {
			logger.error("创建流程失败,未找到对应表单！");
			throw new GEPSBisException("创建流程失败,未找到对应表单！");
		}
		
		if(orgId == null){
			// A null orgId is resolved through the user's account. If no account is found, this
			// throws a NullPointerException.
			orgId = basEmpAccountService.findByAccountId(userId).getOrgId();
		}
		
		//表单对应流程
		GenFormFlow genFormFlow = genformflowService.findByFormIdAndApplyOrgs(form.getId(), null, orgId.toString());
		String flowCode = form.getFlowCode();
		
		// A flow configured for this form and org takes precedence over the form's own flowCode.
		// Only the fallback path checks whether the flow is shared with the org.
		if (genFormFlow != null) {
			flowCode = genFormFlow.getFlowCode(); 
		}else {
			//根据当前人单位是否使用此流程 
			boolean flag = false;
			// The flow code is required here because it is used to look up the business process by
			// name.
			if(!StringUtils.isNotEmpty(flowCode)){
				logger.error("创建流程失败,未找到表单对应流程！");
				throw new GEPSBisException("创建流程失败,未找到表单对应流程！");
			}
			List<StfBusinessProcess> list = sbpservice.findByDesignName(flowCode);
			// When several processes share the design name, only the first one is checked.
			StfBusinessProcess stfBusinessProcess = (list == null || list.isEmpty()) ? null : list.get(0);
			if(stfBusinessProcess != null){
				String shareType = stfBusinessProcess.getShareType();
				if("1".equals(shareType)){//全局共享
					flag = true;
				}else {
					if(StringUtils.isNotEmpty(stfBusinessProcess.getApplyOrgs()) && 
							stfBusinessProcess.getApplyOrgs().concat(",").contains(orgId.toString().concat(","))){//在应用机构里面
						flag = true;
					}
				}
			}
			// The flow is rejected if no business process is found, or if it is neither globally
			// shared nor applied to this org.
			if(!flag){
				logger.error("创建流程失败,当前单位暂未配置流程，请联系系统管理员");
				throw new GEPSBisException("创建流程失败,当前单位暂未配置流程，请联系系统管理员");
			}
		}
		
		// This can still be empty when the per-org config has a blank flow code.
		if (!StringUtils.isEmpty(flowCode)) {
			ProcessInstance processinst = procInstService.createAndStartProcess(flowCode,userId.toString());

        	// The business row is linked to the new instance before the optional default
        	// submission and before the biz link record is saved.
        	saveProcInstIdInBusiness(form.getBusiTable(),businessMainId,processinst.getProcessInstId());
        	
        	// Only app "1" submits the flow right after it starts. Any other value, including
        	// null, leaves it at the first activity. The DocumentException is replaced and its
        	// cause is not kept.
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
	
	/**
	 * tableName must be non-null. It is lower-cased and turned into an entity name for the biz
	 * link, while the raw name is used for the business table update.
	 */
	public Long createAndStartProcess(Long userId,String flowCode,String tableName,Long businessMainId) throws GEPSBisException{
		
		if(StringUtils.isNotBlank(flowCode)){
			ProcessInstance processinst = procInstService.createAndStartProcess(flowCode,userId.toString());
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
		GenForm from = genFormService.findGenFormByCode(formCode);
		if (from != null && !StringUtils.isEmpty(from.getFlowCode())) {
			RelaDataManager relaDataManager = RelaDataManagerBuilder.buildRelaDataManager();
			// 创建流程
			ProcessInstance processinst = procInstService.createProcess(from
					.getFlowCode(), userId.toString());
			// 流程实例ID
			Long processInstId = processinst.getProcessInstId();
			// Conditions must be set after createProcess and before startProcess so the first
			// transitions can evaluate them. A null activity id is passed here.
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
		
		GenForm form = genFormService.findGenFormByCode(formCode);
		if (null == form) {
			logger.error("创建流程失败,未找到表单对应流程！");
			throw new GEPSBisException("创建流程失败,未找到表单对应流程！");
		}
		if(orgId == null){
			// Unlike the create path, this looks the user up with findById.
			orgId = basEmpAccountService.findById(userId).getOrgId();
		}
		
		//表单对应流程
		GenFormFlow genFormFlow = genformflowService.findByFormIdAndApplyOrgs(form.getId(), null, orgId.toString());
		String flowCode = form.getFlowCode();
		if (genFormFlow != null) {
			flowCode = genFormFlow.getFlowCode(); 
		}
		
		// The form is always non-null at this point, so only flowCode decides which branch runs.
		if (null != form && !StringUtils.isEmpty(flowCode)) {
			 
			ProcessInstance processinst = procInstService.createProcess(flowCode,userId.toString());
			long process_inst_id = processinst.getProcessInstId();

			//从流程中拿到流程第一个环节的名称
			String actId = this.getFirstAct(process_inst_id);
				
			// Participants of the first activity are generated before the instance starts. The
			// instance is created and started in two steps so this can happen in between.
			this.genNextActParticipants(process_inst_id, userId,actId,formCode,"");
			 procInstService.startProcess(processinst.getProcessInstId());
			 
			 if("1".equals(app)){//发布，结束流程
	        		try {
						// Unlike createAndStartProcess, this path does not save the instance id to
						// the business table or the biz link table.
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
		// This delegates with the last three parameters set to null.
		excuteFlow(processInstId, userId, orgId, formCode, businessMainId, conditions, toActIds, TH, advice, title,
				msglevel, listUrl, nextPersons, backActId, workItemId, signpic, copyPersons, backoptions, follows, null,
				null, null);
	}
	
}
