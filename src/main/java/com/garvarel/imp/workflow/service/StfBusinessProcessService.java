/*
 * Manages business-process records and the workflow definitions linked to them, where a record's
 * designName equals a definition's processDefName. Saves and id lookups go through the Spring Data
 * DAO. Other reads use either native SQL through NativeSqlHelper or named BeetlSQL statements
 * through BeetlSQLHelper. queryFlowContent and queryBaseFlowContent cache definition content in
 * flowCache, and update clears that whole cache after renaming definitions. copyStfBusinessProcess
 * chains save, update and findWorkFlowPublicVersion to clone a process together with its published
 * definitions into the workflow engine.
 */
package com.garvarel.imp.workflow.service;

import cn.hutool.core.map.MapUtil;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.ComboxNode;
import com.garvarel.imp.base.common.util.ComboxUtils;
import com.garvarel.imp.base.common.util.CommTreeUtils;
import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.workflow.controller.FlowSpringBeanUtil;
import com.garvarel.imp.workflow.dao.StfBusinessProcessDao;
import com.garvarel.imp.workflow.entity.StfBusinessProcess;
import com.garvarel.imp.workflow.entity.WfProcessdefine;
import com.garvarel.imp.workflow.entity.WfProcessdefineProcessinst;
import com.ustcsoft.usiflow.core.util.PrimaryKeyUtil;
import com.ustcsoft.usiflow.engine.model.ProcessDefine;
import com.ustcsoft.usiflow.engine.service.IProcessDefineService;

import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.subject.Subject;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Public methods run in a Spring transaction, so update's record save and definition rewrites
 * commit or roll back together, as do the engine inserts in copyStfBusinessProcess.
 */
@Component
@Transactional
public class StfBusinessProcessService {
	
	private static final Logger logger = Logger.getLogger(StfBusinessProcessService.class);

	@Autowired
	private NativeSqlHelper sqlHelper;
	
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	
	@Autowired
	private StfBusinessProcessDao dao;
	 
	@Autowired
	private FlowUtilService flowUtilservice;
	
	@Autowired
	private WfProcessdefineService wfProcessdefineService;

	public StfBusinessProcess save(StfBusinessProcess stf) {
		stf = dao.save(stf);
		return stf;
	}
	
	/**
	 * The whole cache is cleared because the cached content strings would otherwise keep the old
	 * chname after the rename below.
	 */
	@CacheEvict(cacheNames={"flowCache"},allEntries=true)
	public StfBusinessProcess update(StfBusinessProcess stf) {
		 stf =dao.save(stf);
		 // Every definition version whose processDefName equals the record's designName is renamed
		 // to the record's text, both in processCHName and inside the stored content.
		 List<WfProcessdefine> defines=bSqlHelper.serachBySql("select t.* from WF_PROCESSDEFINE t where t.processDefName=#flowCode#",
		    		MapUtil.of("flowCode", stf.getDesignName()), WfProcessdefine.class);
		 String flowName=stf.getText();
		 defines.forEach(define->{
			 define.setProcessCHName(flowName);
			 // Only a chname value made solely of CJK ideographs, underscores, letters and digits
			 // matches; quoteReplacement keeps any $ or \ in the new name literal. For example,
			 // chname="abc_1" with text "Leave" becomes chname="Leave", while a value containing a
			 // space or hyphen is left unchanged.
			 define.setProcessDefContent(define.getProcessDefContent().replaceAll("chname=\"[\u4e00-\u9fa5_a-zA-Z0-9]+\"", java.util.regex.Matcher.quoteReplacement("chname=\""+flowName+"\"")));
			 wfProcessdefineService.saveWfProcessdefine(define);
		 });
		return stf;
	}

	public void delete(StfBusinessProcess stf) {
		dao.deleteById(stf.getId());
	}

	public StfBusinessProcess find(Long id) {
		// get() throws NoSuchElementException when no row has this id.
		return dao.findById(id).get();
	}
	

   	public List<StfBusinessProcess> findByText(String text ) {
		return dao.findByText(text);
	}
   	
   	public List<StfBusinessProcess> findByDesignName(String designName){
   		return dao.findByDesignName(designName);
   	}
   	
   	
   	public List<StfBusinessProcess> findByBusinessTypeId(Object businessTypeId ) {
		// Accepts any object whose toString is a decimal long, such as the String "12" or the
		// Integer 12; anything else raises NumberFormatException.
		return dao.findByBusinessTypeId(Long.parseLong(businessTypeId.toString()));
	}
   
   	
   	
    /**
          查询全部STF_BUSINESS_PROCESS列表
     */
    @SuppressWarnings("unchecked")
	public List<StfBusinessProcess> findAll(String flowName,String designName,String type,String levels){
    	// decode turns type 'subflow' and 'flow' into display names, and any other type gives a
    	// null typeName. Each filter is appended only when its argument is non-empty, with single
    	// quotes doubled inside the literal.
    	StringBuilder sqlStr = new StringBuilder("SELECT a.*,t.name businessTypeName,decode(a.type,'subflow','子流程','flow','主流程') typeName FROM STF_BUSINESS_PROCESS A ");
    	       // where 1=1 lets every optional filter begin with " and".
    	       sqlStr.append("left join STF_BUSINESS_type t on t.res_id=a.business_type_id where 1=1");
    	       // Flow and design names are matched as substrings, while type and levels must match
    	       // exactly.
    	       if(flowName != null && !"".equals(flowName)){
    	    	   sqlStr.append(" and a.flow_name like '%"+flowName.replace("'", "''")+"%' ");
    	       }
    	       if(designName != null && !"".equals(designName)){
    	    	   sqlStr.append(" and a.design_name like '%"+designName.replace("'", "''")+"%' ");
    	       }
    	       if(type != null && !"".equals(type)){
    	    	   sqlStr.append(" and a.type='"+String.valueOf(type).replace("'", "''")+"'");
    	       }
    	       // levels uses isNotBlank, so a whitespace-only value is skipped, whereas the other
    	       // filters skip only null or "".
    	       if(StringUtils.isNotBlank(levels)) {
    	    	   sqlStr.append(" and t.levels='"+levels.replace("'", "''")+"'");
    	       }
    	       sqlStr.append(" order by a.res_id asc");
    	return sqlHelper.queryByNativeSQL(sqlStr.toString(),StfBusinessProcess.class);
    
    }  
    /**
     * Returns the row with the largest res_id, or null when the table is empty or any step throws;
     * failures are logged, not rethrown.
     */
    public StfBusinessProcess getCurrentInfo(){ 
       StfBusinessProcess businessProcess = null;
	   try {
		   String sql = "select max(res_id) from STF_BUSINESS_PROCESS";
		   Object ob = sqlHelper.getSingal(sql);
		   if(ob != null){
		      Long maxid = Long.valueOf(ob.toString());
		      businessProcess = this.dao.findById(maxid).get();
	       }
		  
	   } catch (Exception re) {
			logger.error("获取当前信息错误!", re);
		}
        return businessProcess;
    }  

    
    /**
     * 
     * @param id  模板id
     * @param processinstid 实例id
     */
    @SuppressWarnings("unchecked")
	@Cacheable(cacheNames = {"flowCache"}, key="targetClass + '.' + methodName + '.'+#root.args[0]+ '.'+#root.args[1]")
	public String queryFlowContent(Long id ,Long processinstid){		
    	// 说明是实例id  
    	if(processinstid!=null){
    		// For an instance, the content stored with the instance is returned, preferring
    		// oriprocessdefcontent when it is non-blank. The result is cached per (id,
    		// processinstid) pair until flowCache is cleared.
    		String queryString = "select * from WF_PROCESSDEFINE_PROCESSINST t where t.processinstid=?1\n";
    		WfProcessdefineProcessinst wf=sqlHelper.getSingal(queryString, new Object[]{processinstid}, WfProcessdefineProcessinst.class );
    		return   StringUtils.isNotBlank(wf.getOriprocessdefcontent())?wf.getOriprocessdefcontent():wf.getProcessdefcontent();
    	}else{
    		
    		//流程定义id
    		  String sql="select * from WF_PROCESSDEFINE where processdefid = ?1";
    		  // Reached only when processinstid is null; id then selects the definition directly.
    		  WfProcessdefine wf= sqlHelper.getSingal(sql, new Object[]{id}  , WfProcessdefine.class);
    		  return wf.getProcessDefContent();
    	}
     
	}
    
    
    /**
     * 获取初始化图形信息
     * @param id
     * @param processinstid
     */
    @SuppressWarnings("unchecked")
	@Cacheable(cacheNames = {"flowCache"}, key="targetClass + '.' + methodName + '.'+#root.args[0]+ '.'+#root.args[1]")
    public String queryBaseFlowContent(Long id ,Long processinstid) {	
    	// 说明是实例id  
    	if(processinstid!=null){		
    		  // Unlike queryFlowContent, this follows the instance to its definition through
    		  // WF_PROCESSINST, so it returns the definition's current content rather than the
    		  // copy stored with the instance.
    		  String queryString = "select t.* from WF_PROCESSDEFINE t "
    		  								+"where t.processdefid = (select a.processdefid from WF_PROCESSINST a "
    		  															+ "where a.processinstid=?1)";
    		  WfProcessdefine wf=sqlHelper.getSingal(queryString, new Object[]{processinstid}, WfProcessdefine.class);
    		  return wf.getProcessDefContent();
    	 
    	}else{
    		
    		//流程定义id
    		  String sql="select * from WF_PROCESSDEFINE where processdefid = ?1 ";
    		  WfProcessdefine wf=sqlHelper.getSingal(sql, new Object[]{id}, WfProcessdefine.class);                
    		  return wf.getProcessDefContent();
    	}
     
	}
    /**
     * 查询工作流版本信息
     * @param processDefName
     */
	public List<?> queryWorkFlowVersion(String processDefName){
    	// currentstate 0 is labelled unpublished, 3 published and any other value in-modification;
    	// createName is a constant, not looked up.
    	String sql="select t.processdefid,\n"
    				+ "       t.processdefname,\n"
    				+ "       t.processchname,\n"
    				+ "       t.description,\n"
    				+ "       t.currentstate,\n"
    				+ "       case when t.currentstate=0 then '未发布' when t.currentstate=3 then '已发布' else '修改中' end currentstateText,\n"
    				+ "       t.versionsign,\n"
    				+ "       t.limittime,\n"
    				+ "       t.createtime,\n"
    				+ "       t.creator,\n"
    				+ "       t.updatetime,\n"
    				+ "       t.updator,\n"
    				+ "       '系统管理员' createName\n"
    				+ "  from WF_PROCESSDEFINE t\n"
    				+ "  where t.processdefname = ?1";
    return	sqlHelper.queryByNativeSQL(sql, new Object[]{processDefName});
	
    }
	
	 /**
     * 查询工作流已发布版本详细信息
     * @param processDefName
     */
	
	public Map queryWorkFlowPublicVersion(String processDefName){
    	String sql="select p.memo,t.processdefid,\n"
    				+ "       t.processdefname,\n"
    				+ "       t.processchname,\n"
    				+ "       t.description,\n"
    				+ "       t.currentstate,\n"
    				+ "       case when t.currentstate=0 then '未发布' when t.currentstate=3 then '已发布' else '修改中' end currentstateText,\n"
    				+ "       t.versionsign,\n"
    				+ "       t.limittime,\n"
    				+ "       t.createtime,\n"
    				+ "       t.creator,\n"
    				+ "       t.updatetime,\n"
    				+ "       t.updator,\n"
    				+ "       '系统管理员' createName\n"
    				+ "  from WF_PROCESSDEFINE t\n"
    				+ " left join stf_business_process p on p.design_name=t.processdefname\n"
    				+ "  where t.processdefname = ?1 and t.currentstate='3' ";
    	// The left join keeps the definition even when no business process has this design name,
    	// in which case memo is null.
    	List<Map> list= sqlHelper.queryByNativeSQL(sql, new Object[]{processDefName});
    	// Returns null when no published version exists, otherwise only the first matching row.
    	if(list.isEmpty()){
    		return null;
    	}
    	return list.get(0);
    }
	
	/**
	 * 通过设计名称查询发布版本
	 * @param processDefName
	 */
	public List<ProcessDefine> findWorkFlowPublicVersion(String processDefName){
		Map<String,Object>  params= new HashMap<String,Object> ();
		// With an empty name, the parameter is left out of the map passed to the named statement.
		if (!StringUtils.isEmpty( processDefName)) {	
			params.put("processDefName", processDefName);
		}
		return bSqlHelper.getList("workflow.StfBusinessProcess.findWorkFlowPublicVersion", params, ProcessDefine.class);
	}
    
    
    /**
     * Definition names take the form "<nodeType>.<typeId>", which is also how
     * copyStfBusinessProcess names copies. For example, nodeType "flow" and typeId 42 query
     * "flow.42", and a null typeId gives "flow.null". Rows come back ordered by processdefid.
     */
    public List<Map<String, Object>> queryWorkFlowVersion(String nodeType ,Long typeId){
    	String sql=   "select t.processdefid id,\n" + 
    			"       t.processdefname process_Def_Name,\n" + 
    			"       t.processchname,\n" + 
    			"       t.description,\n" + 
    			"       t.currentstate current_State,\n" + 
    			"       case when t.currentstate =0 then '未发布' when t.currentstate=3 then '已发布' else '修改中' end currentstateText,\n" + 
    			"       t.versionsign version_Sign,\n" + 
    			"       t.limittime,\n" + 
    			"       t.createtime,\n" + 
    			"       t.creator,\n" + 
    			"       t.updatetime,\n" + 
    			"       t.updator,\n" + 
    			"       '系统管理员' createName\n" + 
    			"  from WF_PROCESSDEFINE t\n" + 
    			"  where t.processdefname = ?1 order by t.processdefid "; 
    	return sqlHelper.queryByNativeSQL(sql, new Object[]{nodeType+"." +typeId});
    }

	
	/**
	 * Package-private overload taking a Long, so callers inside the package skip the string
	 * parsing done by the public Object version.
	 */
	List<StfBusinessProcess> findByBusinessTypeId(Long businessTypeId) {
		return dao.findByBusinessTypeId(businessTypeId);
	}

	
	/**
	 * 根据流程实例id拿流程名
	 * @param processInstId
	 */
	public String getFlowNameByProcessInstId(Long processInstId){
		// Joins instance to definition by processdefid, and definition to business process by
		// design name.
		String sql = "SELECT t.flow_name\n" +
				"  FROM stf_business_process t,\n" +
				"       wf_processinst       p,\n" +
				"       wf_processdefine     d\n" +
				" WHERE p.processinstid = "+processInstId+"\n" +
				"   AND d.processdefid = p.processdefid\n" +
				"   AND d.processdefname = t.design_name";
		// Stays null when the instance has no matching business process.
		String flowName = null;
		Object ob = sqlHelper.getSingal(sql);
		if(ob!=null){
			flowName = sqlHelper.getSingal(sql).toString();
		}
		return flowName;
	}
	
	public PageObject PageAll(String businessTypeId,String search,String type,int page,int rows){
		Map<String,Object>  params= new HashMap<String,Object> ();
		if (!StringUtils.isEmpty( businessTypeId)) {	
			params.put("businessTypeId", businessTypeId);
		}
		if (!StringUtils.isEmpty(search)) {	
			// The term is upper-cased and wrapped in % for a LIKE match, so "ab" becomes "%AB%".
			params.put("search", "%"+search.toUpperCase()+"%");
		}
		if (!StringUtils.isEmpty(type)) {	
			params.put("type", type);
		}
		params.put("orgSql", SysUtils.getCreateConnectSql("a.RES_CREATOR"));//机构隔离条件sql
		return bSqlHelper.serachPage("workflow.StfBusinessProcess.PageAll",params);
	}
	
	public void saveStfBusinessProcess(StfBusinessProcess entity) {		
		dao.save(entity);		
	}
	
	public void delStfBusinessProcess(Long id) {
		dao.deleteById(id);
	}
	
	/**
	 * Rows under pid are turned from a flat map list into combo-tree nodes.
	 */
	public List<ComBoxTreeNode> treeStfBusinessType(Long pid) {
		Map<String,Object>  params= new HashMap<String,Object> ();
		params.put("pid", pid);
		List list = bSqlHelper.getMapList("workflow.StfBusinessProcess.select",params);
		return CommTreeUtils.buildTreeNode(list);
	}
	
	/**
	 * 删除工作流模板
	 * @param id 模板id
	 */
	public void delProcessDefine(Long id) {
		Map<String,Object>  params= new HashMap<String,Object> ();
		params.put("PROCESSDEFID", id);
		bSqlHelper.updateOrDelete("workflow.ProcessDefine.del",params);
	}
	
	/**
	 * 工作流模板发布
	 * @param id
	 * @param flowCode
	 */
	public void pubProcessDefine(Long id, String flowCode) {
		Map<String,Object>  params= new HashMap<String,Object> ();
		
		// The map is reused, so the second statement receives flowCode as well as PROCESSDEFID.
		params.put("flowCode", flowCode);
		bSqlHelper.updateOrDelete("workflow.ProcessDefine.pubbefore",params);//先将已经发布的工作流模板改成修改中状态
		
		params.put("PROCESSDEFID", id);
		bSqlHelper.updateOrDelete("workflow.ProcessDefine.pub",params);//将指定工作流模板改成已发布状态
		
	}
	
	/**
	 * 工作流撤回
	 * @param id 模板id
	 */
	public void cancelProcessDefine(Long id) {
		Map<String,Object>  params= new HashMap<String,Object> ();
		params.put("PROCESSDEFID", id);
		bSqlHelper.updateOrDelete("workflow.ProcessDefine.cancel",params);
	}
	
	/**
	 * 根据业务类别id拿工作流
	 */
	public List<ComboxNode> getflowByFlowCatId(Long flowCatId,String orgId){
		Map<String,Object>  params= new HashMap<String,Object> ();
		params.put("flowCatId", flowCatId);
		// orgId is added only when it is not blank; otherwise the statement gets just the category
		// id.
		if(StringUtils.isNotBlank(orgId)) {
			params.put("orgId", orgId);
		}
		List<Map<String,Object>> list = bSqlHelper.getMapList("workflow.StfBusinessProcess.getflowByFlowCatId",params);
		return ComboxUtils.buildComboxNodes(list);
	}
	
	/**
	 * 根据流程定义编码查询表单编码项目分类编码信息
	 * @param flowCode 流程定义编码
	 * @return 字段信息
	 */
	public List<Map<String,Object>> getFlowFormItem(String flowCode) {	
		Map<String,Object>  params= new HashMap<String,Object> ();
		params.put("flowCode", flowCode);
		return bSqlHelper.getMapList("workflow.flow.getFlowFormItem",params);		
	}
	
	
	/**
	 * With a null id, returns a new, unsaved, empty entity.
	 */
	public StfBusinessProcess copyStfBusinessProcess(Long id) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, ParseException {
		StfBusinessProcess newEntity = new StfBusinessProcess();
		 if (id != null) { 
			 // get() throws NoSuchElementException if the source id does not exist.
			 StfBusinessProcess entity=this.dao.findById(id).get();
			// id, text and designName are excluded because they are rebuilt from the new id, which
			// exists only after the first save.
			BeanUtils.copyProperties(entity, newEntity, new String[] { "id", "text","designName" });
			dao.save(newEntity);
			// For example, type "flow" and new id 57 give designName "flow.57" and text "<old
			// text>57".
			newEntity.setDesignName(entity.getType()+"."+newEntity.getId());
			newEntity.setText(entity.getText()+newEntity.getId());
			// Called through this rather than the Spring proxy. Its definition lookup uses the new
			// design name before any copies are inserted, so it finds none and only saves the
			// record again.
			this.update(newEntity);
			// Published versions are read under the source's design name and re-inserted under the
			// new one.
			List<ProcessDefine> details = findWorkFlowPublicVersion(entity.getDesignName());
			if (details != null && details.size() > 0) {
				for (ProcessDefine detail : details) {
					ProcessDefine ProcessDefine1 = new ProcessDefine();
					BeanUtils.copyProperties(detail, ProcessDefine1, new String[] { "processDefId", "processCHName","processDefName" });
					// Each copy gets a fresh key from the engine's primary-key generator.
					ProcessDefine1.setProcessDefId(PrimaryKeyUtil.getPrimaryKey("BusinessUsiFlow"));
					// replaceAll treats the old name as a regular expression and rewrites every
					// occurrence in the content to the new name.
					ProcessDefine1.setProcessDefContent(detail.getProcessDefContent().replaceAll(detail.getProcessDefName(), newEntity.getType()+"."+newEntity.getId()));
					ProcessDefine1.setProcessCHName(newEntity.getText());
					ProcessDefine1.setProcessDefName(newEntity.getType()+"."+newEntity.getId());
					IProcessDefineService iProcessDefineService = flowUtilservice.getProcessEngine().getProcessDefineService();
					iProcessDefineService.insertProcessDefine(ProcessDefine1);
				    
				}
				}
		}
		return newEntity;
	}
	
	
	/**
	 * Builds a three-level menu: top categories under pId 0, their modules, then forms. Branches
	 * that end without forms are pruned.
	 */
	public List<Map<String, Object>> getPList() {
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("pId",0); 
		//单据类型
		List<Map<String, Object>> list = bSqlHelper.getMapList("workflow.StfBusinessProcess.getPList",params);
		//查询所有表单
		List<Map<String, Object>> formlist = bSqlHelper.getMapList("workflow.StfBusinessProcess.getFormListNew",params);
		Map<String, List<Map<String, Object>>> level2map = new HashMap<>();
		formlist.stream().forEach(map2 -> {
			if(map2.get("pids") != null) {
				// For example, pids "0,12,34" files the form under module 12; forms with no pids,
				// or with fewer than two ids, are never attached.
				String[] pids = map2.get("pids").toString().split(",");
				String level2Id = null;
				if(pids.length >= 2) {
					level2Id = pids[1];
					if(level2map.get(level2Id) == null) {
						level2map.put(level2Id, new ArrayList<>());
					}
					level2map.get(level2Id).add(map2);
				}
			}
		});
		
		for(int i = 0;i < list.size();i++) {
			Map<String, Object> map = list.get(i);
			// The shared map's pId is overwritten for each category before the module query runs.
			params.put("pId",map.get("resId"));
			//业务模块
			List<Map<String, Object>> dtlList = bSqlHelper.getMapList("workflow.StfBusinessProcess.getPList",params);
			if(dtlList.size() > 0) {
				for(int j = 0;j < dtlList.size(); j++) {
					Map<String, Object> map1 = dtlList.get(j);
					if( map1.get("resId") != null) {
						List<Map<String, Object>> formList = level2map.get(map1.get("resId").toString());
						if(formList!=null && formList.size()>0) {
							map1.put("dtlList", formList);
						}else {
							// A module without forms is removed, and j-- keeps the index on the
							// element that shifted into its slot.
							dtlList.remove(j--);
						}
					}
				}
			}else {
				// A category with no modules gets a single pseudo-module named after itself that
				// holds its forms directly.
				Map<String, Object> map1 = new HashMap<>();
				map1.put("resId", map.get("resId").toString());
				map1.put("name", map.get("name").toString());
				params.put("resId",map.get("resId"));
				List<Map<String, Object>> dtlList1 = bSqlHelper.getMapList("workflow.StfBusinessProcess.getFormList",params);
				if(dtlList1.size() > 0) {
					map1.put("dtlList", dtlList1);
				    dtlList.add(map1);
				}else {
					// A category with neither modules nor forms is dropped, and i-- compensates
					// for the shift.
					list.remove(i--);
				}
			}
			//合同管理类单独划出来
			if("合同管理类".equals(map.get("name"))) {
				Map<String, Object> conlist = null;
				for(Map<String, Object> conmap : dtlList) {
					if("合同签订".equals(conmap.get("name"))) {
						conlist = conmap;
					}
				}
				if(conlist == null) {
					conlist = new HashMap<>();
					conlist.put("name", "合同签订");
				}
				List<Map<String, Object>> conlistdetail = new ArrayList<>(3);
				Subject currentUser = SecurityUtils.getSubject();
				if(currentUser.isPermitted("/PmPmconType/findPmPmconFormIcons")) {
					Map<String, Object> consign = new HashMap<>();
					consign.put("formName","合同录入");
					consign.put("formCode","&pmSign&");
					consign.put("url","/PmPmconType/findPmPmconFormIcons");
					consign.put("memo","合同录入");
					conlistdetail.add(consign);
					
				}
				if(currentUser.isPermitted("/PmPmconType/findPmPmconFormIconsAlt")) {
					Map<String, Object> conchange = new HashMap<>();
					conchange.put("formName","合同变更");
					conchange.put("formCode","&pmChange&");
					conchange.put("url","/PmPmconType/findPmPmconFormIconsAlt");
					conchange.put("memo","合同变更");
					conlistdetail.add(conchange);
				}
				// A newly created signing node is put first only when at least one permission was
				// granted; an existing node keeps its position.
				if(!conlistdetail.isEmpty() && !dtlList.contains(conlist)) {
					dtlList.add(0, conlist);
				}
				// The node's children are replaced by the permitted entries, which may be an empty
				// list, so any forms it had before are dropped.
				conlist.put("dtlList", conlistdetail);
			}            
			map.put("dtlList", dtlList);
		}
		return list;
	}
	
	/**
	 *
	 * 查询所有的的常用流程列表
	 */
	public List<Map<String, Object>> commonlyUsedFlow(){
		return bSqlHelper.getMapList("workflow.StfBusinessProcess.commonlyUsedFlow",new HashMap<>());
	}
	
	
	/**
	 * fuzzy is wrapped in % for a substring match; page is zero-based, as PageRequest.of expects.
	 */
	public Object findAll(String fuzzy,int page,int rows){
		Map<String,Object>  params= new HashMap<String,Object> ();
		if (!StringUtils.isEmpty( fuzzy)) {	
			params.put("fuzzy", "%"+fuzzy+"%");
		}
		return bSqlHelper.serachPage("workflow.StfBusinessProcess.findAll",params ,PageRequest.of(page, rows));
	}
	
	public Map<String,Object> flowMonitor(){
		Map<String,Object>  param = bSqlHelper.getMap("workflow.flow.flowMonitor",null);
		// Counts the registered beans for three engine extension interfaces and stores the sum
		// under business in the monitor map.
		int flowSize = FlowSpringBeanUtil.querySpringBean("IActivityTriggerEvent").size()+FlowSpringBeanUtil.querySpringBean("IProcessTriggerEvent").size()+FlowSpringBeanUtil.querySpringBean("IParticipantService").size();
		param.put("business", flowSize);
		return param;
	}

}
