package com.garvarel.imp.gen.service;

import cn.hutool.core.map.MapUtil;
import cn.hutool.core.util.URLUtil;
import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvarel.imp.base.common.exception.GEPSBisException;
import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.ComboxNode;
import com.garvarel.imp.base.common.util.DateUtils;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.LayuiPageObject;
import com.garvarel.imp.base.common.util.LoginUser;
import com.garvarel.imp.base.common.util.MemCache;
import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.StrKit;
import com.garvarel.imp.base.common.util.SysContent;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.common.util.ValueText;
import com.garvarel.imp.base.entity.BasDept;
import com.garvarel.imp.base.entity.BasDic;
import com.garvarel.imp.base.entity.BasDicType;
import com.garvarel.imp.base.entity.BasMessage;
import com.garvarel.imp.base.service.BasDeptService;
import com.garvarel.imp.base.service.BasDicService;
import com.garvarel.imp.base.service.BasDicTypeService;
import com.garvarel.imp.base.service.BasEmpAccountService;
import com.garvarel.imp.base.service.BasMessageService;
import com.garvarel.imp.base.service.BasSysCodeService;
import com.garvarel.imp.base.service.CommonService;
import com.garvarel.imp.doc.dao.DocFileTypeDao;
import com.garvarel.imp.doc.entity.DocFileType;
import com.garvarel.imp.doc.entity.DocFileVersion;
import com.garvarel.imp.doc.entity.DocFormFile;
import com.garvarel.imp.doc.service.DocFileTypeService;
import com.garvarel.imp.doc.service.DocFileVersionService;
import com.garvarel.imp.doc.service.DocFormFileService;
import com.garvarel.imp.gen.common.BuildFile;
import com.garvarel.imp.gen.common.BuildForm;
import com.garvarel.imp.gen.common.BuildGroup;
import com.garvarel.imp.gen.common.BuildItem;
import com.garvarel.imp.gen.common.BuildPanel;
import com.garvarel.imp.gen.common.BuildType;
import com.garvarel.imp.gen.dao.GenFormDao;
import com.garvarel.imp.gen.dao.GenPanelFileDao;
import com.garvarel.imp.gen.dao.GenPanelItemDao;
import com.garvarel.imp.gen.entity.DBTable;
import com.garvarel.imp.gen.entity.GenAppFile;
import com.garvarel.imp.gen.entity.GenAppFileType;
import com.garvarel.imp.gen.entity.GenAppForm;
import com.garvarel.imp.gen.entity.GenAppItem;
import com.garvarel.imp.gen.entity.GenForm;
import com.garvarel.imp.gen.entity.GenFormAdvices;
import com.garvarel.imp.gen.entity.GenFormFlow;
import com.garvarel.imp.gen.entity.GenFormPanel;
import com.garvarel.imp.gen.entity.GenPanelFile;
import com.garvarel.imp.gen.entity.GenPanelGroup;
import com.garvarel.imp.gen.entity.GenPanelItem;
import com.garvarel.imp.gen.entity.GenPanleItemType;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.gen.util.FreeMarkerUtil;
import com.garvarel.imp.pub.service.PubContactOrgService;
import com.garvarel.imp.sys.util.BeanCompareUtils;
import com.garvarel.imp.sys.util.ListUtils;
import com.garvarel.imp.util.StringUtil;
import com.garvarel.imp.workflow.service.FlowUtilService;
import com.ustcsoft.usiflow.engine.model.ProcessInstance;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Every public method runs in a Spring transaction from this class-level annotation; buildForm
 * replaces it with a read-only transaction that rolls back on GEPSBisException.
 */
@Component
@Transactional
public class GenFormService {
	
	private static final Logger logger = Logger.getLogger(GenFormService.class);
    @Autowired
    private NativeSqlHelper sqlHelper;
    @Autowired
    private BeetlSQLHelper bSqlHelper;
    @Autowired
    private CommonService commonService;
    @Autowired
    private GenFormPanelService formPanelService;
    @Autowired
    private DocFormFileService docFormFileService;
    @Autowired
    private DocFileVersionService docFileVersionService;
    /**
     * copyGenForm reads and saves cloned items through this DAO, while the build methods read
     * items through genpanelitemDao.
     */
    @Autowired
    private GenPanelItemDao panelItemDao;
    @Autowired
    private GenFormDao genformDao;
    /**
     * Reference to this service's own Spring bean; queryFlowActComb and importGenForm call through
     * it, so those calls go through the bean and its transactional proxy rather than through plain
     * this.
     */
    @Autowired
    private GenFormService genFormService;
    @Autowired
    private GenPanelItemService genpanelitemService;
    @Autowired
    private GenPanleItemTypeService genpanleitemTypeService;
    @Autowired
    private GenPanelItemDao genpanelitemDao;
    @Autowired
    private BasSysCodeService basSysCodeService;
    @Autowired
    private DocFileTypeDao docfiletypeDao;
    @Autowired
    private FlowUtilService flowUtilService;
    @Autowired
    private BasDeptService basDeptService;
    @Autowired
    private BasMessageService basMessageService;
    @Autowired
    private BasEmpAccountService basEmpAccountService;
    @Autowired
    private PubContactOrgService pubContactOrgService;
    @Autowired
    private GenPanelFileDao genpanelfileDao;
    @Autowired
    private DocFileTypeService docfiletypeService;
    @Autowired
    private GenFormFlowService genFormFlowService;
    @Autowired
    private GenPanelGroupService genpanelgroupService;
    @Autowired
    private BasDicTypeService basdictypeService;
    @Autowired
    private GeneratorService generatorService;
    @Autowired
    private BasDicService basdiceService;
    
    /**
     * Read from the formBorder property and defaults to "yes" when the property is not set; it is
     * only exposed through the getter and setter at the end of the class.
     */
    @Value("${formBorder:yes}")
    private String formBorder;
    
    @Autowired
	private GenFormAdvicesService genFormAdvicesService;
    
    /**
     * Returns the first in-use form with the given code, or null when there is none; when several
     * in-use rows share a code, the DAO's result order decides which one is returned.
     */
    public GenForm findGenFormByCode(String formcode){
    	List<GenForm> list = this.genformDao.findByFormCodeAndIsUse(formcode,"Y");
		if(list!=null&&list.size()>0){
			return list.get(0);
		}
		return null;
    }
    
    /**
     * Splits a comma-separated code list and joins the names of the matching in-use forms with
     * commas; unknown codes are skipped, so "A,X,B" with no form X gives "NameA,NameB". The
     * argument must not be null.
     */
    public StringBuilder findGenFormByCodes(String formcodes) {
		StringBuilder formName = new StringBuilder();
		String[] formcode = formcodes.split(",");
		for (String s : formcode) {
			List<GenForm> list = this.genformDao.findByFormCodeAndIsUse(s, "Y");
			if (list != null && list.size() > 0) {
				if (formName.length() > 0) {
					formName.append(",");
				}
				formName.append(list.get(0).getFormName());
			}
		}
		return formName;
	}
    
    /**
     * Looks up the first in-use form bound to a flow code, or null when none is bound.
     */
    public GenForm findByFlowCode(String flowCode){
    	List<GenForm> list = this.genformDao.findByFlowCodeAndIsUse(flowCode,"Y");
		if(list.size()>0){
			return list.get(0);
		}
		return null;
    }
    
    /**
     * Same lookup as findGenFormByCode: the first in-use form with this code, or null.
     */
    public GenForm findByFormCode(String formCode){
    	List<GenForm> list = this.genformDao.findByFormCodeAndIsUse(formCode,"Y");
		if(list!=null&&!list.isEmpty()){
			return list.get(0);
		}
		return null;
    }
    
    /**
     * Optional.get throws NoSuchElementException when no form has this id, so callers get an
     * exception rather than null.
     */
    public GenForm findGenForm(String id){
    	return this.genformDao.findById(id).get();
    }
    
    public void saveGenForm(GenForm entity){
    	this.genformDao.save(entity);
    }
    
    /**
     * Removes only the form row; importGenForm deletes the form's panels, items, file settings and
     * groups separately.
     */
    public void delGenForm(String id){
    	this.genformDao.deleteById(id);
    }
    
    /**
     * Pages in-use forms with their catalog name and bound flow name, optionally limited to a code
     * list and a case-insensitive search. isContainUrl extends the search to panel title, URL and
     * HTML id, and isContainColum extends it to item label, HTML id and name, combo URL,
     * dictionary code and data options. FORM_TYPE and FORM_STYLE codes in each row are then
     * formatted through the dictionaries of the same names.
     */
    public PageObject PageAll(String search,String formCodes,int page,int rows,boolean isContainUrl,boolean isContainColum) { 
    	PageObject pageobject =  new PageObject();
    	StringBuffer sql =  new StringBuffer();
    	Map<String,Object> params =  new HashMap<>();
    	sql.append("select t.*,\n");
    	sql.append("           a.catalog_name,\n");
    	// The flow column becomes "design(flow)" only when a business process matched the form's
    	// flow code; otherwise it is null.
    	sql.append("           case when b.design_name   is null then null else CONCAT( b.design_name , '(' , b.flow_name , ')') end flow_name\n");
    	sql.append("  from GEN_FORM t\n");
    	sql.append("  left join doc_catalog a\n");
    	sql.append("  on t.catalog_id = a.catalog_id\n");
    	sql.append("  left join stf_business_process b\n");
    	sql.append("    on t.flow_code = b.design_name\n");
    	sql.append(" WHERE T.IS_USE = 'Y' ");
    	if (!StringUtils.isEmpty(formCodes)) {
			// FIND_IN_SET matches the code against a comma-separated list, so formCodes "A,B"
			// keeps only forms coded A or B.
			sql.append(" AND FIND_IN_SET(t.FORM_CODE,:formCodes) ");
			params.put("formCodes", formCodes);
		}
    	if (!StringUtils.isEmpty(search)) {
    		sql.append(" and ( upper(t.FORM_CODE) like :search "
    				+ " or upper(t.FORM_NAME) like :search "
    				+ " or upper(t.FLOW_CODE) like :search "
    				+ " or upper(t.FORM_URL) like :search "
    				+ " or upper(t.LOADDATA_URL) like :search "
    				+ " or upper(t.BUSI_TABLE) like :search"
    				+ " or upper(t.MEMO) like :search "
    				+ (isContainUrl?( " or exists(select 1 from gen_form_panel p where p.form_id= t.id and p.is_use='Y' and (upper(p.PANEL_TITLE) like :search or upper(p.PANEL_URL) like :search or upper(p.PANEL_HTMLID) like :search) )"):"")
    				+ (isContainColum?(" or exists(select 1 from gen_form_panel p,gen_panel_item i  where p.form_id= t.id  and i.panel_id = p.panel_id and i.is_use='Y' and p.is_use='Y' and (upper(i.ITEM_LABEL) like :search or upper(i.ITEM_HTMLID) like :search or upper(i.COMBO_URL) like :search or upper(i.DIC_CODE) like :search or upper(i.DATAOPTIONS) like :search\t" +
    						" or upper(i.ITEM_HTMLNAME) like :search\t" +
    						") )  "):"")
    				+")");
			// The term is upper-cased and wrapped in wildcards, e.g. "ab" becomes "%AB%", and
			// every compared column is upper-cased too, so matching ignores case.
			params.put("search", "%"+search.toUpperCase()+"%");
		}
    	sql.append("  order by t.FORM_CODE");
    	pageobject = this.sqlHelper.pagerNativeSQL(sql.toString(),params,page,rows);
    	
    	Map<String,String> dicmapper = new HashMap<>();
        dicmapper.put("FORM_TYPE", "FORM_TYPE");
        dicmapper.put("FORM_STYLE", "FORM_STYLE");
        // Keys are result columns and values are dictionary codes; both columns are formatted with
        // their same-named dictionaries.
        commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
		return pageobject;
    }
    
    /**
     * Pages business processes joined to their business type, with a display text combining the
     * design name, GETORGNAME of the applying orgs and the flow name, ordered by design name.
     */
    public PageObject PageAllFlow(String search,int page,int rows,String orgId) { 
    	PageObject pageobject =  new PageObject();
    	Map<String,Object> params =  new HashMap<>();
    	StringBuilder sql =  new StringBuilder();
    	sql.append("select t.design_name, concat( t.design_name,'(',GETORGNAME(t.APPLY_ORGS) ,t.flow_name,')')text,GETORGNAME(t.APPLY_ORGS) org_name,concat( t.design_name,'(',t.flow_name,')')flow_name  from STF_BUSINESS_PROCESS t,Stf_Business_Type y where y.res_id=t.business_type_id ");
    	if (StringUtils.isNotBlank(orgId)) {
			// Keeps processes with no APPLY_ORGS or whose comma list contains orgId as a whole
			// entry: APPLY_ORGS "3,12" becomes ",3,12," and matches "%,12,%" for orgId 12, while
			// orgId 1 does not match.
			sql.append("and ( t.APPLY_ORGS is null or concat(',',t.APPLY_ORGS,',') like concat('%,',:orgId,',%'))");
			params.put("orgId", orgId);
		}
    	if(!StringUtils.isEmpty(search)){    		
    		sql.append(" and (upper(t.design_name) like :search "
    				+ " or upper(concat( t.design_name,'(',GETORGNAME(t.APPLY_ORGS) ,t.flow_name,')')) like :search "
    				+ " or upper(GETORGNAME(t.APPLY_ORGS)"
    				+ " like :search "
    				+ ")) ");
			// Search is case-insensitive: the term is upper-cased and wrapped in wildcards and
			// compared with upper-cased design name, display text and org name.
			params.put("search", "%"+search.toUpperCase()+"%");
		}
    	sql.append(" order by t.design_name");
    	
    	pageobject = this.sqlHelper.pagerNativeSQL(sql.toString(),params,page,rows);
	    return pageobject;
    }
    
    /**
     * Unpaged form of PageAllFlow that also returns business_type_id; rows with SHARE_TYPE 1 show
     * the fixed label '集团维护，全局共享' instead of the org names, and the same orgId filter applies.
     */
    public List allFlow(String type,String orgId) {
		Map<String, Object> params = new HashMap<String, Object>();
    	String sql = "select t.design_name,t.business_type_id , concat( t.design_name,'(',GETORGNAME(t.APPLY_ORGS) ,t.flow_name,')')text,CASE WHEN t.SHARE_TYPE = 1 THEN '集团维护，全局共享' ELSE GETORGNAME ( t.APPLY_ORGS ) END AS org_name,concat( t.design_name,'(',t.flow_name,')')flow_name  from STF_BUSINESS_PROCESS t,Stf_Business_Type y where y.res_id=t.business_type_id ";
    	if (StringUtils.isNotBlank(orgId)) {
			sql+="and ( t.APPLY_ORGS is null or concat(',',t.APPLY_ORGS,',') like concat('%,',:orgId,',%'))";
			params.put("orgId", orgId);
		}
    	sql+=" order by t.design_name";
    	List list=sqlHelper.queryByNativeSQL(sql,params);
	    return list;
    }
    
    /**
     * Flags a duplicate when more than one in-use form has the code, or exactly one does and it is
     * not this entity. A new entity with a null id and one existing match counts as a duplicate,
     * because the stored id never equals null. Otherwise the message is returned as constructed.
     */
    public JsonMsg checkRepeat(GenForm entity){
    	JsonMsg msg = new JsonMsg();
    	List<GenForm> list = this.genformDao.findByFormCodeAndIsUse(entity.getFormCode(),"Y");
		
		if(list.size()>1){
			msg.setSuccess(false);
			msg.setMsg("有重复数据,请核对后重新保存");
		} else if(list.size()==1){
			if(!list.get(0).getId().equals(entity.getId())){
				msg.setSuccess(false);
				msg.setMsg("有重复数据,请核对后重新保存");
			}
		}
		return msg;
    }
    
    /**
     * Builds the app-side model. Non-form panels become file-type lists or cloned panels, and form
     * and tab-form panels become GenAppItems with display text, per-activity editability and
     * hidden carrier items. data, gflow and flowInfo are only filled in when a form panel with a
     * load URL is processed, so file panels and cloned panels earlier in panel order see empty
     * flow info, no flow setting and null data.
     */
    public GenAppForm buildAppForm(String formcode,String id,HttpServletRequest request,HttpServletResponse response,boolean isdetail) throws Exception{
    	GenAppForm appform =  new GenAppForm();
    	GenForm form = findGenFormByCode(formcode);
    	Map<String,Object> flowInfo =  new HashMap<>();
    	GenFormFlow gflow = null;
    	String flowCode = null;
    	// Defaults to the login user's organisation; it is replaced by the process creator's
    	// organisation once a process instance is found in the loaded data.
    	Long orgId = SysUtils.getLoginUser().getOrgid();
    	if(form!=null){
    		// The business table's primary-key column is converted to a property name so the app
    		// knows which field carries the record id.
    		String pkCol=generatorService.getPK(form.getBusiTable());
    		appform.setPk(DBPropertyUtil.columnToProperty2(pkCol));
        	// The session user is exposed to FreeMarker default-value templates as "loginuser" and
        	// also fills creator fields for new records.
        	LoginUser user=(LoginUser)request.getSession().getAttribute("LOGIN_USER");
        	Map<String,Object> freemarkmap = new HashMap<>();
    		freemarkmap.put("loginuser", user);
    		appform.setAppDetailUrl(form.getAppDetailUrl());
    		appform.setCatalogid(form.getCatalogId());
    		appform.setFormId(form.getId());
    		appform.setFormName(form.getFormName());
    		List<GenFormPanel> panellist = formPanelService.findByFormID(form.getId());
    		appform.setActionUrl(form.getSubmitUrl());
    		JSONObject data = null;
    		for (GenFormPanel panel : panellist) {
    			// Any panel that is not a form or tab-form panel is handled here and then skipped
    			// by the continue at the end of this branch.
    			if(!panel.getPanelType().equals(BuildType.PANEL_FORM)&&!panel.getPanelType().equals(BuildType.PANEL_TAB_FORM)){
    				if(panel.getPanelType().equals(BuildType.PANEL_FILE)||panel.getPanelType().equals(BuildType.PANEL_TAB_FILE) 
    						|| panel.getPanelType().equals(BuildType.PANEL_TAB_BILL) ){
    					List<GenPanelFile> filelist = genpanelfileDao.findByPanelIdAndIsUseOrderByDisplayNo(panel.getPanelId(),"Y");
    					List<GenAppFileType> genAppFileTypes = new ArrayList<>();
    					if(!filelist.isEmpty()){
    						for (GenPanelFile file : filelist) {
    							GenAppFileType genAppFileType = new GenAppFileType();
    							genAppFileType.setFileTypeId(file.getFileTypeId());
    							genAppFileType.setFileTypeName(file.getFileTypeName());
								genAppFileType.setIsUse("Y");
								genAppFileType.setDisplayNo(file.getDisplayNo());
								genAppFileType.setEditableAct(file.getEditableAct());
								// Initial editability: the file type is editable only when an
								// activity is known and the configured editable-activity string
								// contains it; contains is a plain substring test on that string.
								if(flowInfo!=null&&flowInfo.get("actId")!=null&&!StringUtil.isEmpty(genAppFileType.getEditableAct())&&genAppFileType.getEditableAct().contains(flowInfo.get("actId").toString())) {
									genAppFileType.setEditable(1L);
								}else {
									genAppFileType.setEditable(0L);
								}
								// Required is kept from configuration only when the file type is
								// editable; a null configured value becomes 0.
								genAppFileType.setRequired(genAppFileType.getEditable()!=0&&file.getRequired()!=null?file.getRequired():0L);
								if(flowInfo.get("actId") != null){
									if(gflow!=null){
										// With a per-organisation flow setting, the file settings
										// for this form, organisation, file type and activity take
										// over all flags.
										Map<String, Object> map = genFormFlowService.getFormFile(form.getId(), orgId, file.getFileTypeId(), Objects.toString(flowInfo.get("actId"), ""));
					    				if(map!=null) {
					    					// isShow "Y" copies the editable, required, local,
					    					// visual and scan flags from the setting; required
					    					// also needs editable. Any other isShow skips the file
					    					// type entirely, and a missing setting leaves it
					    					// read-only.
					    					if(map.get("isShow")!=null&&"Y".equals(map.get("isShow").toString())) {
					    						genAppFileType.setEditable("Y".equals(map.get("isEditable").toString())?1L:0L);
					    						genAppFileType.setRequired("Y".equals(map.get("isRequired").toString())&&genAppFileType.getEditable()==1?1L:0L);
					    						genAppFileType.setShowLocal("Y".equals(map.get("showLocal").toString())?1L:0L);
					    						genAppFileType.setShowVisual("Y".equals(map.get("showVisual").toString())?1L:0L);
					    						genAppFileType.setShowScan("Y".equals(map.get("showScan").toString())?1L:0L);	
					    					}else {
					    						continue;
					    					}
					    				}else {
					    					genAppFileType.setEditable(0L);
					    				}
									}else if(StringUtils.isNotBlank(form.getFlowCode())){//此表单有流程编码
					                	// Both sides are wrapped in commas so only whole activity
					                	// ids match: hidden "Act_2,Act_3" with actId "Act_3" gives
					                	// ",Act_2,Act_3," containing ",Act_3,", so the file type
					                	// is skipped.
					                	if (StringUtils.isNotBlank(file.getHiddenAct()) && ("," + file.getHiddenAct() + ",").contains("," + flowInfo.get("actId") + ",")) {//附件隐藏活动
					                		continue;
	                                    } else {
					                    	// Hides the file type only when every activity the
					                    	// user has already handled is in the hidden list; a
					                    	// single handled activity outside it keeps the type
					                    	// visible.
					                    	if (StringUtils.isNotBlank(file.getHiddenAct()) && flowInfo.get("dealActIds") != null) {
												boolean hide = true;
					                    		List<String> dealActIds = (List<String>) flowInfo.get("dealActIds");
					                    		for (String dealActId : dealActIds) {
													if (!("," + file.getHiddenAct() + ",").contains("," + dealActId + ",")) {
										            	hide = false;
										            	break;
													}
												}
					                    		if(hide) {
					                    			continue;
					                    		}
											}
	                                    	//判断是否可编辑
							            	if(StringUtils.isNotBlank(file.getEditableAct())){
							            		String[] acts = file.getEditableAct().split(",");
							            		List<String> actlist = Arrays.asList(acts);
							            		// Unlike the first check, this compares whole list
							            		// entries, so "Act_1" does not match "Act_10".
							            		if (actlist.contains(flowInfo.get("actId"))) {
								            		genAppFileType.setEditable(1L);
												}else{
													genAppFileType.setEditable(0L);
												}
							            	}else{
							            		genAppFileType.setEditable(0L);
							            	}
							            	genAppFileType.setRequired(file.getRequired()!=null&&file.getRequired()==1&&genAppFileType.getEditable()==1?1L:0L);
							            	
							            	// Here a value equal to SysContent.SWITCH_N yields 1
							            	// and anything else yields 0, the reverse of the
							            	// boolean mapping used in buildForm.
							            	genAppFileType.setShowLocal(!SysContent.SWITCH_N.equals(file.getShowLocal())?0L:1L);
							            	genAppFileType.setShowVisual(!SysContent.SWITCH_N.equals(file.getShowVisual())?0L:1L);
							            	genAppFileType.setShowScan(!SysContent.SWITCH_N.equals(file.getShowScan())?0L:1L);
	                                    }
									}
								}
								else if(StringUtils.isNotBlank(form.getFlowCode()) && StringUtils.isNotBlank(file.getHiddenAct()) && flowInfo.get("dealActIds") != null){
                                	boolean hide = true;
				                    List<String> dealActIds = (List<String>) flowInfo.get("dealActIds");
				                    for (String dealActId : dealActIds) {
										if (!("," + file.getHiddenAct() + ",").contains("," + dealActId + ",")) {
							            	hide = false;
							            	break;
										}
									}
				                    if(hide) {
				                    	continue;
				                    }
                                }
								genAppFileTypes.add(genAppFileType);
							}
    					}
    					// For an existing record, the stored files of each visible type are
    					// attached; loadformid, when set, is the form id the files were saved
    					// under.
    					if (StringUtils.isNotBlank(id)) {
    						for (GenAppFileType genAppFileType : genAppFileTypes) {
    							List<DocFormFile> files = this.docFormFileService.listFormFileByPK(form.getLoadformid() == null ? form.getId() : form.getLoadformid(),
    		    						genAppFileType.getFileTypeId(), id);
    		    				for (DocFormFile file : files) {
    		    					String fileName = file.getFileName();
    		                		if(StringUtil.isEmpty(fileName)) {
    		                			// An empty stored file name falls back to the original
    		                			// name of the file's base version.
    		                			fileName = this.docFileVersionService.findBaseVersionByVersionid(file.getFileVersionId()).getOriginalName();
    		                		}
    		    					genAppFileType.addFiles(new GenAppFile(file.getFileVersionId(),fileName,file.getMemo(),file.getFormFileId()));
    		    					// Each file is added twice as separate objects: once under its
    		    					// type and once in the form's flat file list.
    		    					appform.AddFiles(new GenAppFile(file.getFileVersionId(),fileName,file.getMemo(),file.getFormFileId()));
    		    				}
							}
                		}
    					if(genAppFileTypes.size()!=0) {
    						if(appform.getGenAppFileTypes() == null) {
    							// File types from later file panels are appended to the list, so
    							// the app receives all file panels' types together.
    							appform.setGenAppFileTypes(genAppFileTypes);
        					}else {
        						appform.getGenAppFileTypes().addAll(genAppFileTypes);
        					}
    						//老字段一个文件类型
        					appform.setFileTypeId(genAppFileTypes.get(0).getFileTypeId());
                    	}
                    } else {
                    	// 其他面板直接复制,面板地址按表单数据渲染
                    	GenFormPanel clonepanel = (GenFormPanel) BeanUtils.cloneBean(panel);
                    	// The clone keeps the panel's settings but gets its URL rendered as a
                    	// FreeMarker template against the loaded data; data is null until a form
                    	// panel has loaded it.
                    	clonepanel.setPanelUrl(FreeMarkerUtil.instance().genString(panel.getPanelUrl(), data));
                    	appform.AddPanels(clonepanel);
                    }
    				continue;
    			}
    			// A panel without configured groups gets one synthetic group "panel"+panelId
    			// titled with the panel title; items without a group id are later given the same
    			// id so they land in it.
    			List<GenPanelGroup> grouplist = this.genpanelgroupService.findByPanelId(panel.getPanelId());
    			ArrayList<BuildGroup> glist = new ArrayList<BuildGroup>();
    			if(grouplist.isEmpty()){
    				BuildGroup g = new BuildGroup();
    				g.setGroupId("panel"+panel.getPanelId());
    				g.setGroupTitle(panel.getPanelTitle());
    				glist.add(g);
    			}else{
    				for (GenPanelGroup group : grouplist) {
    					BuildGroup g = new BuildGroup();
        				g.setGroupId(group.getGroupId());
        				g.setGroupTitle(group.getGroupTitle());
        				glist.add(g);
					}
    			}
    			// Groups are replaced, not merged, so after several form panels only the last
    			// one's groups remain on the form.
    			appform.setGroups(glist);
    			String loadurl="";
    			// Loading data, resolving the activity and building items all happen only when the
    			// form has a load-data URL; without one, a form panel adds groups but no items.
    			if(StrKit.notBlank(form.getLoaddataUrl())){
    				// The query is appended with "&" when the URL already contains "?" after its
    				// first character, otherwise with "?", e.g. "/x/find" becomes
    				// "/x/find?formcode=F&id=7".
    				String paras="formcode="+formcode+"&id="+id;
					if(StringUtils.isNotBlank(id)){
						loadurl = form.getLoaddataUrl().indexOf("?") >0 ? (form.getLoaddataUrl()+"&"+paras):(form.getLoaddataUrl()+"?"+paras);
						Object objectdata = SysUtils.sendHttp(request, response, loadurl);
						data = (JSONObject)objectdata;
					}else{
						// A new record starts with an empty JSON object so rendered default values
						// can be written into it and read back by the item loop.
						data =  new JSONObject();
					}
					// For a record already in a process, the applicant's organisation is used,
					// taken from the process creator's account.
					if(StringUtils.isNotBlank(id) && data.getLong("processinstid")!=null){
						ProcessInstance process = this.flowUtilService.getProcInstService().findProcessById(data.getLong("processinstid"));
    					orgId=basEmpAccountService.findById(Long.parseLong(process.getCreator())).getOrgId();
    				}
					// A flow setting for this form and organisation, when present, supplies the
					// flow code instead of the form's own.
					gflow = genFormFlowService.findByFormIdAndApplyOrgs(form.getId(), null, orgId.toString());
					flowCode = form.getFlowCode();
					if (gflow != null) {
						flowCode = gflow.getFlowCode();
					}
					// Activity priority: the process instance's current info, then the flow's
					// first activity, then the fixed "Act_1".
					if (StringUtils.isNotBlank(id) && data.getLong("processinstid") != null) {
						flowInfo = flowUtilService.getFlowInfo(data.getLong("processinstid"));
					} else if (StringUtils.isNotBlank(flowCode)) {
						flowInfo.put("actId", flowUtilService.getFirstAct(flowCode));// 获取流程第一个审批环节ID
					} else {
						flowInfo.put("actId", "Act_1");
					}
					//如果流程编码有值,且存在流程活动环节
					Map<String,Map<String,Object>> actItemMap = new HashMap<>();
					if (flowInfo.get("actId") != null || StringUtils.isNotBlank(flowCode)) {
						// Per-activity item settings are keyed by item id; the fallback expression
						// inside Objects.toString is only evaluated when actId is null.
						List<Map<String, Object>> actItems = genFormFlowService.getFormItem(form.getId(), orgId, null, Objects.toString(flowInfo.get("actId"), StringUtils.isNotBlank(flowCode)?(data.getLong("processinstid") == null? this.flowUtilService.getFirstAct(flowCode):this.flowUtilService.getFirstAct(data.getLong("processinstid"))):""),"");
						for (Map<String, Object> map : actItems) {
							actItemMap.put(map.get("itemId").toString(), map);
						}
					}
    				appform.setFlowInfo(flowInfo);
					// Only in-use items marked for app display (appShow 1) are turned into visible
					// items here, in display order.
					List<GenPanelItem> itemlist = genpanelitemDao.findByPanelIdAndIsUseAndAppShowOrderByDisplayNo(panel.getPanelId(),"Y",1L);
    				for (GenPanelItem panelitem : itemlist) {
						GenAppItem item = new GenAppItem();
						item.setType(panelitem.getItemType());
						item.setLabel(panelitem.getItemLabel());
						if(StringUtils.isNotBlank(panelitem.getItemUnit())){
							item.setLabel(panelitem.getItemLabel()+"("+panelitem.getItemUnit()+")");
						}
						// hidden must not be null, because longValue unboxes it.
						item.setHidden(1L == panelitem.getHidden().longValue());
						item.setUnit(panelitem.getItemUnit());
						// Items without a group fall into the panel's synthetic "panel"+panelId
						// group.
						item.setGroupId(StringUtils.isBlank(panelitem.getGroupId())?"panel"+panel.getPanelId():panelitem.getGroupId());
						item.setName(panelitem.getItemHtmlname());
						item.setLength(panelitem.getItemLength());
						item.setDecimal(panelitem.getItemDecimal());
						item.setAppOptions(panelitem.getAppoptions());
						if(BuildType.ITEM_DICBOX.equals(panelitem.getItemType())){
							item.setUrl("/dic/dic?typeCode="+panelitem.getDicCode());
						}else{
							// Non-dictionary items get their combo URL rendered against the loaded
							// data.
							item.setUrl(FreeMarkerUtil.instance().genString(panelitem.getComboUrl(), data));
						}
						// The "other" item variants are presented to the app as the plain
						// dictionary radio, checkbox or combobox types; the checks below still
						// test the configured type.
						if(BuildType.ITEM_OTHERRADIOBOX.equals(panelitem.getItemType())){
							item.setType(BuildType.ITEM_DICRADIOBOX);
						}
						if(BuildType.ITEM_OTHERCHECKBOX.equals(panelitem.getItemType())){
							item.setType(BuildType.ITEM_DICCHECKBOX);
						}
						if(BuildType.ITEM_OTHERCOMBOBOX.equals(panelitem.getItemType())){
							item.setType(BuildType.ITEM_COMBOBOX);
						}
						if(BuildType.ITEM_DICRADIOBOX.equals(panelitem.getItemType()) || BuildType.ITEM_DICCHECKBOX.equals(panelitem.getItemType()) 
								|| BuildType.ITEM_OTHERRADIOBOX.equals(panelitem.getItemType()) || BuildType.ITEM_OTHERCHECKBOX.equals(panelitem.getItemType())){
							item.setUrl("/dic/dic?typeCode="+panelitem.getDicCode());
						}
						// For a new record the default value is rendered with the login-user
						// model; a non-blank result is written into data so the branch below
						// treats it as the item's value.
						if (StringUtils.isBlank(id)) {
							item.setValue(FreeMarkerUtil.instance().genString(panelitem.getDefaultValue(), freemarkmap));
							if (StringUtils.isNotBlank(item.getValue())) {
								data.put(panelitem.getItemHtmlname(), item.getValue());
							}
						}
						// When data holds the field, hiddenValue keeps the raw stored code while
						// value is replaced below with text for display.
						if (data != null && data.containsKey(panelitem.getItemHtmlname())) {
							item.setHiddenValue(data.getString(panelitem.getItemHtmlname()));
							if (BuildType.ITEM_MONEYBOX.equals(panelitem.getItemType())) {
								item.setValue(data.getString(panelitem.getItemHtmlname()));
							} else {
								item.setValue(data.getString(panelitem.getItemHtmlname()));
							}
							//字典
							if ("6".equals(panelitem.getItemType())
									|| (StringUtils.isNotBlank(panelitem.getDicCode()) && ( BuildType.ITEM_DICRADIOBOX.equals(panelitem.getItemType()) 
											|| BuildType.ITEM_DICCHECKBOX.equals(panelitem.getItemType()))) 
									|| BuildType.ITEM_OTHERRADIOBOX.equals(panelitem.getItemType()) 
									|| BuildType.ITEM_OTHERCHECKBOX.equals(panelitem.getItemType())) {//字典单选、多选特殊处理
								item.setType("6");
								String value = commonService.getDicText(panelitem.getDicCode(), item.getValue());
								item.setValue(value);
								// The free text typed for an "other" choice lives in a companion
								// field named name+"Other"; when the raw value is "0" or the text
								// is "其他", the value becomes text+"-"+free text, e.g. "其他-abc",
								// and the hidden companion item is added.
								if(BuildType.ITEM_OTHERRADIOBOX.equals(panelitem.getItemType()) || BuildType.ITEM_OTHERCHECKBOX.equals(panelitem.getItemType())) {
									GenAppItem itemother = new GenAppItem();
									itemother.setType(item.getType());
									itemother.setLabel(panelitem.getItemLabel());
									itemother.setName(panelitem.getItemHtmlname() + "Other");
									itemother.setHidden(true);
									itemother.setHiddenValue(data.getString(itemother.getName()));
									if ("0".equals(item.getHiddenValue()) || "其他".equals(value)) {//如果勾选其他,将其他选项值加到item.getValue()后面,用"-"相连
										item.setValue((value == null ? "" : value) + "-" + itemother.getHiddenValue());
										appform.AddItem(itemother);
									}
								}
							} else if ("2".equals(panelitem.getItemType()) || BuildType.ITEM_DICRADIOBOX.equals(panelitem.getItemType())
									|| BuildType.ITEM_DICCHECKBOX.equals(panelitem.getItemType())||BuildType.ITEM_OTHERCOMBOBOX.equals(panelitem.getItemType())) {//下拉框单选、多选特殊处理
								item.setType("2");
								String combourl = panelitem.getComboUrl().indexOf("?") > 0 ? (panelitem.getComboUrl() + "&" + paras
										+ "&detailId=" + URLUtil.encode(item.getValue()))
										: (panelitem.getComboUrl() + "?" + paras + "&detailId="
												+ URLUtil.encode(item.getValue() == null ? "" : item.getValue()));
								Object combodata = SysUtils.sendHttp(request, response,
										FreeMarkerUtil.instance().genString(combourl, data));
								JSONArray array = JSONArray.parseArray(JSON.toJSONString(combodata));
								String combtext = "";
								for (int i = 0; i < array.size(); i++) {
									JSONObject jsonObject = array.getJSONObject(i);
									// Whole-value match on comma-wrapped strings: hiddenValue
									// "1,3" with options 1:A, 2:B, 3:C gives "A,C".
									if (("," + item.getHiddenValue() + ",").contains("," + jsonObject.getString("value") + ",")) {
										combtext += (StringUtils.isBlank(combtext) ? "" : ",") + jsonObject.getString("text");
									}
								}
								// When no option matched, the raw value stays as the displayed
								// value.
								if (StringUtils.isNotBlank(combtext)) {
									item.setValue(combtext);
								}
								if(BuildType.ITEM_OTHERCOMBOBOX.equals(panelitem.getItemType())) {
									GenAppItem itemother = new GenAppItem();
									itemother.setType(item.getType());
									itemother.setLabel(panelitem.getItemLabel());
									itemother.setName(panelitem.getItemHtmlname() + "Other");
									itemother.setHidden(true);
									itemother.setHiddenValue(data.getString(itemother.getName()));
									if ("0".equals(item.getHiddenValue()) || "其他".equals(combtext)) {//如果勾选其他,将其他选项值加到item.getValue()后面,用"-"相连
										item.setValue((combtext == null ? "" : combtext) + "-" + itemother.getHiddenValue());
										appform.AddItem(itemother);
									}
								}
							} else if (BuildType.ITEM_COMBOTREE.equals(panelitem.getItemType())) {
								if (StringUtils.isNotBlank(item.getHiddenValue())) {
									String combourl = panelitem.getComboUrl().indexOf("?") > 0 ? (panelitem.getComboUrl() + "&" + paras) : (panelitem.getComboUrl() + "?" + paras);//借用detailId作为查询关键字,html模板为统一标准(传detailId)!
									combourl += "&detailId=" + URLUtil.encode(item.getHiddenValue());
									Object combodata = SysUtils.sendHttp(request, response, combourl);
									if (combodata != null) {
										JSONArray array = JSONArray.parseArray(JSON.toJSONString(combodata));
										if (array.size() > 0) {
											for (int i = 0; i < array.size(); i++) {
												if (item.getHiddenValue().equals(array.getJSONObject(i).getString("id"))) {
													item.setValue(array.getJSONObject(i).getString("text"));
													break;
												}
											}
										}
									}
								}
							} else if ((("-"+BuildType.ITEM_EMPCHOOSEBOX).equals(panelitem.getItemType()) ||  BuildType.ITEM_EMPCHOOSEBOX.equals(panelitem.getItemType()))) {
								if (StringUtils.isNotBlank(item.getValue())) {
									String accountName = basEmpAccountService.queryEmpAccountByIds(item.getValue());
									item.setValue(accountName);
								}
							} else if (BuildType.ITEM_HREMPCHOOSEBOX.equals(panelitem.getItemType())) {
								if (StringUtils.isNotBlank(item.getValue())) {
									// The HR employee value must be a single numeric id;
									// Long.parseLong throws on anything else.
									item.setValue((String) bSqlHelper.getStringValue("business.workflow.common.getHrEmpName", MapUtil.of("empId", Long.parseLong(item.getValue()))));
								}
							} else if (BuildType.ITEM_DEPTCHOOSEBOX.equals(panelitem.getItemType())) {
								if (StringUtils.isNotBlank(item.getValue())) {
									// The department must exist for the id, since getDeptName is
									// called on the lookup result directly.
									item.setValue(basDeptService.findByDeptId(Long.parseLong(item.getValue())).getDeptName());
								}
							} else if (BuildType.ITEM_CONORGCHOOSEBOX.equals(panelitem.getItemType()) || ("-"+BuildType.ITEM_CONORGCHOOSEBOX).equals(panelitem.getItemType())) {
								if (StringUtils.isNotBlank(item.getValue())) {
									// A null name lookup keeps the raw ids as the displayed value.
									String contactOrgName = pubContactOrgService.queryContactOrgNameByIds(item.getValue());
									if(contactOrgName != null) {
										item.setValue(contactOrgName);
									}
								}
							} else if (BuildType.ITEM_DEPT_TEXTBOX.equals(panelitem.getItemType())) {// 多机构部门框显示机构名称-部门名称
								if (StringUtils.isNotBlank(item.getValue())) {
									String deptText = basDeptService.findDeptTextById(item.getValue());
									item.setValue(deptText);
								}
							} else if (BuildType.ITEM_CHOOSEBOX.equals(panelitem.getItemType()) && StringUtils.isNotBlank(Objects.toString(data.get(panelitem.getItemHtmlname()), null))) {// 文本选择框显示详情
								if (StringUtils.isNoneBlank(panelitem.getFormCode(), panelitem.getDisplayField())) {
									GenForm itemform = this.findGenFormByCode(panelitem.getFormCode());
									String detailId = item.getHiddenValue();
									if (detailId != null) {
										String dataurl = itemform.getLoaddataUrl() + "?id=" + detailId;
										Object itemdata = SysUtils.sendHttp(request, response, dataurl);
										if (itemdata != null) {
											Map<String, Object> map = new HashMap<>();
											map.put("item", itemdata);
											item.setValue(FreeMarkerUtil.instance().genString(panelitem.getDisplayField(), map));
										}
									}
								} else if (data.containsKey(panelitem.getItemHtmlname() + "_TEXT_")) {
									item.setValue(data.getString(panelitem.getItemHtmlname() + "_TEXT_"));
								}
							} else if (BuildType.ITEM_CHOOSEFILEBOX.equals(panelitem.getItemType()) || BuildType.ITEM_IMAGECHOOSEBOX.equals(panelitem.getItemType())) {// 单文件,单图片展示文件名
								String detailId = item.getHiddenValue();
								if(StringUtils.isNotBlank(detailId)) {
									DocFileVersion version = docFileVersionService.findBaseVersionByVersionid(Long.parseLong(detailId));
									if(version!=null) {
										item.setValue(version.getOriginalName());
									}
								}
							}
						} else {
							// With no stored value, creator and creation-time fields are filled
							// from the session user and the current date.
							if ("创建人".equals(panelitem.getItemLabel()) || "createBy".equals(panelitem.getItemHtmlname())) {
								// 获取当前登录人名称
								item.setValue(user.getAccountName());
								item.setHiddenValue(user.getAccountid().toString());
							}
							if ("创建时间".equals(panelitem.getItemLabel()) || "createTime".equals(panelitem.getItemHtmlname())) {
								// 获取当前时间
								item.setValue(DateUtils.getDate());
								item.setHiddenValue(DateUtils.getDate());
							}
						}
						
						Map<String, Object> map = actItemMap.get(panelitem.getItemId());
						//设置是否可编辑
						List<String> uneditableTypes = Arrays.asList(BuildType.ITEM_GRADEBOX, BuildType.ITEM_SELECTCHOOSEBOX);
						List<String> noeditableTypes = Arrays.asList(BuildType.ITEM_CHOOSEFILEBOX, BuildType.ITEM_EMPORGCHOOSEBOX, BuildType.ITEM_COMBOTREE, BuildType.ITEM_CHOOSEBOX, BuildType.ITEM_COMBOBOX, 
								BuildType.ITEM_DICBOX, BuildType.ITEM_DATETIMEBOX, BuildType.ITEM_DATEBOX, BuildType.ITEM_YEARBOX, BuildType.ITEM_MONTHBOX,
								BuildType.ITEM_EMPCHOOSEBOX,"-"+BuildType.ITEM_EMPCHOOSEBOX,BuildType.ITEM_HREMPCHOOSEBOX,BuildType.ITEM_DEPTCHOOSEBOX,BuildType.ITEM_PROCHOOSEBOX,BuildType.ITEM_DICCHECKBOX);
						// Outside a flow the block always runs. In a flow it runs only when the
						// item is a picker type, configured editable or editable in the activity
						// setting; has editable activities or a setting; is on a new record, not a
						// detail view, or not limited to "Act_1"; and is not a grade or
						// select-choose box.
						if (StringUtils.isBlank(form.getFlowCode())
								|| (noeditableTypes.contains(panelitem.getItemType()) || panelitem.getEditable() == 1
										|| (map != null && "Y".equals(map.get("isEditable") + "")))
								&& (StringUtils.isNotBlank(panelitem.getEditableAct()) || map != null)
								&& (StringUtils.isBlank(id) || !isdetail || !"Act_1".equals(panelitem.getEditableAct()))
								&& !uneditableTypes.contains(panelitem.getItemType())) {
		                	List<String> actlist = ListUtils.stringToList(panelitem.getEditableAct());//判断是否可编辑
		                	// Editable only when the current activity is listed or the setting's
		                	// editableAct is "Y", and the record is not in a detail view whose
		                	// workflowStatus contains "1".
		                	if((actlist.contains(flowInfo.get("actId")) || (map != null && "Y".equals(map.get("editableAct") + "")))
		                			&& (!Objects.toString(data.get("workflowStatus"), "").contains("1") || !isdetail)){
		                		if (panelitem.getDisable() == 1) {
		        					item.setEditable(false);
		        				} else {
		        					item.setEditable(true);
		        				}
		                		// Required follows the item configuration here; an activity
		                		// setting below overrides it.
		                		item.setRequired(panelitem.getRequired()==1);// 增加必填区分
		                		// 表单项是否必填、是否可编辑、是否隐藏
		                		if(map != null){
		                			if(map.get("itemLabel")!=null) {
		                				item.setLabel(map.get("itemLabel").toString());
		                			}
		                			item.setHidden("N".equals(map.get("isShow")+""));
									item.setEditable("Y".equals(map.get("editableAct")+""));
									if (map.get("disable") != null && "1".equals(map.get("disable").toString())) {
										item.setEditable(false);//表单项禁用
									}
									item.setRequired("Y".equals(map.get("isRequired")+""));
		                		}
		                		// Editable non-dictionary items get the raw, unrendered combo URL;
		                		// dictionary items use the dictionary endpoint, falling back to
		                		// the combo URL when no dictionary code is set.
		                		if(!BuildType.ITEM_DICBOX.equals(panelitem.getItemType()) && !BuildType.ITEM_DICCHECKBOX.equals(panelitem.getItemType()) && !BuildType.ITEM_DICRADIOBOX.equals(panelitem.getItemType())) {
		                			item.setUrl(panelitem.getComboUrl());
		                		}else if(StringUtils.isNoneBlank(panelitem.getDicCode())) {
		                			item.setUrl("/dic/dic?typeCode="+panelitem.getDicCode());
		                		}else if(StringUtils.isNoneBlank(panelitem.getComboUrl())) {
		                			item.setUrl(panelitem.getComboUrl());
		                		}
		                	}
		                }
						// Listing the current activity in hiddenAct hides the item whatever the
						// editability checks decided.
						if (ListUtils.stringToList(panelitem.getHiddenAct()).contains(flowInfo.get("actId"))) {
							item.setHidden(true);
						}
						appform.AddItem(item);
					}
    				
    				//增加隐藏字段
    				List<GenPanelItem> hideItems = genpanelitemDao.findByPanelIdAndIsUseAndAppShowOrderByDisplayNo(panel.getPanelId(),"Y",0L);
    				for (GenPanelItem panelitem : hideItems) {
    					if("-1".equals(panelitem.getItemType())){
    						continue;
    					}
    					GenAppItem item = new GenAppItem();
    					item.setType(panelitem.getItemType());
    					item.setLabel(panelitem.getItemLabel());
						item.setName(panelitem.getItemHtmlname());
						item.setHidden(true);
    					if (StringUtils.isBlank(id)) {
							item.setValue(FreeMarkerUtil.instance().genString(panelitem.getDefaultValue(), freemarkmap));
							// For a new record a hidden creator field carries the account id,
							// unlike the visible creator item, which shows the account name.
							if ("创建人".equals(panelitem.getItemLabel()) || "createBy".equals(panelitem.getItemHtmlname())) {
								// 获取当前登录人ID
								item.setValue(user.getAccountid().toString());
							}
							if ("创建时间".equals(panelitem.getItemLabel()) || "createTime".equals(panelitem.getItemHtmlname())) {
								// 获取当前时间
								item.setValue(DateUtils.getDate());
							}
						} else {
							item.setValue(data.getString(panelitem.getItemHtmlname()));
						}
    					// Hidden items carry the same raw value in value and hiddenValue.
    					item.setHiddenValue(item.getValue());
    					appform.AddItem(item);
    				}
				}
			}
		}
    	return appform;
    }
    
    /**
     * Builds the web-page model. Form attributes are copied, the organisation, flow setting,
     * activity and per-item activity settings are resolved once, and then each panel is built by
     * type. Panels referenced by an item are attached to that item, and hasEdit is set when
     * anything is editable. formdata must be a JSONObject, and derived keys such as name+"_TEXT_"
     * and name+"fileName" are written into that same object for the template.
     */
    @Transactional(readOnly = true, rollbackFor=GEPSBisException.class)//读取事务,不加锁
    public BuildForm buildForm(GenForm form,String pkid, HttpServletRequest request,
			HttpServletResponse response,Object formdata,boolean editFile,String pageType,String isPishiForm, Long todoMsgId) throws Exception{
		// getSession(false) does not create a session, so the caller must already have one.
		HttpSession session=request.getSession(false);
    	LoginUser user=(LoginUser)session.getAttribute("LOGIN_USER");
    	Map<String,Object> freemarkmap = new HashMap<>();
		freemarkmap.put("loginuser", user);
    	BuildForm buildform =  new BuildForm();
    	buildform.setPK(pkid);
    	buildform.setIsdetail(form.getIsdetail());
    	buildform.setFormid(form.getId());
    	buildform.setFormcode(form.getFormCode());
    	buildform.setFormname(form.getFormName());
    	buildform.setFormtype(form.getFormType());
    	buildform.setThemeId(form.getThemeId());
    	buildform.setQueryString(form.getQueryString());
    	buildform.setExcludeitems(form.getExcludeitems());
    	buildform.setExcludepanels(form.getExcludepanels());
    	buildform.setExtraJsUrl(form.getExtraJsUrl());
    	// Item types keyed by numeric id; each item's type string is parsed to a long to look up
    	// its template name, so it must be numeric and present in this map.
    	Map<Long, GenPanleItemType> itemTypes = this.genpanleitemTypeService.findMapAll();
    	// showLogo decides all three header flags: when it is null all are false, and when it is
    	// set, showTitle and showCode must also be non-null because they are unboxed.
    	if (form.getShowLogo() != null) {
			buildform.setShowLogo(form.getShowLogo() == 1);// 表单名称是否显示公司名称和logo
			buildform.setShowTitle(form.getShowTitle() == 1);// 表单名称是否显示形式名称后面的标题行
			buildform.setShowCode(form.getShowCode() == 1);// 表单名称是否显示表单编码
		}else {
			buildform.setShowLogo(false);
			buildform.setShowTitle(false);// 表单名称是否显示形式名称后面的标题行
			buildform.setShowCode(false);// 表单名称是否显示表单编码
		}
    	
		buildform.setBizCode(form.getBizCode());
    	// The theme is passed on to child pages through the query string, e.g. "a=1" with theme 5
    	// becomes "a=1&themeId=5".
    	if (StrKit.notBlank(buildform.getQueryString()) && buildform.getThemeId() != null) {// 将主题信息添加到queryString上,用url带出给二级页面
			buildform.setQueryString(buildform.getQueryString() + "&themeId=" + buildform.getThemeId());
		}
    	
    	buildform.setLoadformid(form.getLoadformid());
    	buildform.setSubmiturl(form.getSubmitUrl());
    	List<GenFormPanel> panellist = formPanelService.findByFormID(form.getId());
    	Map<String,Object> flowInfo = new HashMap<String,Object>();
    	
    	JSONObject json =  (JSONObject)formdata;
    	// bizCode names a field in the form data whose value becomes the business-code text.
    	if (StrKit.notNull(buildform.getBizCode())) {
			buildform.setBizCodeText(json.getString(buildform.getBizCode()));
		}
    	Long orgId = SysUtils.getLoginUser().getOrgid();//默认当前登陆人机构
    	// On an approval page the applicant's organisation replaces the login user's, taken from
    	// the process creator's account.
    	if (pkid != null && json.getLong("processinstid")!=null) {//审批页面优先使用申请人所在机构
    		ProcessInstance process = this.flowUtilService.getProcInstService().findProcessById(json.getLong("processinstid"));
    		orgId=basEmpAccountService.findById(Long.parseLong(process.getCreator())).getOrgId();
		}
    	// A flow setting for this form and organisation supplies the flow code in place of the
    	// form's own.
    	GenFormFlow gflow = genFormFlowService.findByFormIdAndApplyOrgs(form.getId(), null, orgId.toString());
    	String flowCode = form.getFlowCode();
    	if (gflow != null) {
			flowCode = gflow.getFlowCode();
		}
    	
    	// Activity priority: the process instance's current info, then the flow's first activity,
    	// then "Act_1"; a flow with no published version raises GEPSBisException.
    	if (pkid != null && json.getLong("processinstid") != null) {//存在流程实例
			flowInfo = flowUtilService.getFlowInfo(json.getLong("processinstid"));
		} else if (StringUtils.isNotBlank(flowCode)) {//设置了流程
			 try {
                 flowInfo.put("actId", flowUtilService.getFirstAct(flowCode));// 获取流程第一个审批环节ID
             } catch (EmptyResultDataAccessException e) {
                 throw new GEPSBisException("没有找到发布的流程信息,请联系系统管理员检查流程状态",e);
             }
		} else {
			flowInfo.put("actId", "Act_1");
		}
		// 管理员编辑时使用流程第一个环节
		String adminEdit = request.getParameter("adminEdit");
    	// adminEdit "Y" forces the flow's first activity so an administrator edits with first-step
    	// permissions.
    	if(!StringUtils.isEmpty(adminEdit) && "Y".equals(adminEdit)) {
    		flowInfo.put("actId", this.flowUtilService.getFirstAct(flowCode));
    	}
    	// 如果流程编码有值,且存在流程活动环节
    	Map<String, Map<String, Object>> actItemMap = new HashMap<>();
		
		// Per-activity item settings are fetched once, keyed by item id, and shared by every panel
		// below; isPishiForm selects which settings apply.
		if (flowInfo.get("actId") != null || StringUtils.isNotBlank(flowCode)) {
			List<Map<String, Object>> actItems = genFormFlowService.getFormItem(
					form.getId(), orgId, null, Objects.toString(flowInfo.get("actId"),StringUtils.isNotBlank(flowCode)?(json.getLong("processinstid") == null? this.flowUtilService.getFirstAct(flowCode):this.flowUtilService.getFirstAct(json.getLong("processinstid"))):""), isPishiForm);
			for (Map<String, Object> map : actItems) {
				actItemMap.put(map.get("itemId").toString(), map);
			}
		}

		
		// Maps a referenced panel id to the item that references it; when that panel is built
		// later it is attached to the item instead of the form.
		Map<String,BuildItem> itemReferPanel = new HashMap<>();
    	for (GenFormPanel panel : panellist) {
			// Panels whose HTML id is in the form's comma-separated exclude list are skipped.
			if(StrKit.notBlank(buildform.getExcludepanels()) && StrKit.notBlank(panel.getPanelHtmlid()) && ListUtils.stringToList(buildform.getExcludepanels()).contains(panel.getPanelHtmlid())){
				continue;
			}
			if(Arrays.asList(BuildType.PANEL_TAB_FILE,BuildType.PANEL_TAB_FORM,BuildType.PANEL_TAB_CUSTOM,BuildType.PANEL_TAB_BILL,BuildType.PANEL_TAB_STAGE_FILE).contains(panel.getPanelType())){//TAB页签类型
				// Each tab group is registered once, so the first panel's group title wins.
				if(!buildform.getGroupIds().containsKey(panel.getPanelGorupid())){
					buildform.getGroupIds().put(panel.getPanelGorupid(), panel.getPanelGoruptitle());
				}
			}
			BuildPanel buildpanel = new BuildPanel();
			buildpanel.setIsdetail(form.getIsdetail());
			buildpanel.setHideWhenEdit(panel.getHideWhenEdit()==null?false:(panel.getHideWhenEdit()==1));//编辑时隐藏当前面板
			buildpanel.setPenelId(panel.getPanelId());
			buildpanel.setPaneltitle(panel.getPanelTitle());
			buildpanel.setPanelhtmlid(panel.getPanelHtmlid());
			buildpanel.setPanelgorupid(panel.getPanelGorupid());
			buildpanel.setPaneltype(panel.getPanelType());
			buildpanel.setColsize(panel.getFormColnum());
			buildpanel.setOrgItem(panel.getOrgItem());
			buildpanel.setLabelAlign(panel.getLabelAlign());//表单设计器面板表格标题对齐方式
			if(StrKit.notBlank(panel.getPanelUrl())){
				// The form's query string is appended to the panel URL with "&" or "?", e.g.
				// "/p?x=1" with "a=b" gives "/p?x=1&a=b".
				String panelurl = panel.getPanelUrl().indexOf("?") >0 ? (panel.getPanelUrl()+"&"+buildform.getQueryString()):(panel.getPanelUrl()+"?"+buildform.getQueryString());
				buildpanel.setPanelurl(panelurl);
			}
			// 表单
			if(panel.getPanelType().equals(BuildType.PANEL_FORM)||panel.getPanelType().equals(BuildType.PANEL_FORM_PS)||panel.getPanelType().equals(BuildType.PANEL_TAB_FORM)){
				// A panel without configured groups gets one synthetic group "panel"+panelId
				// titled with the panel title.
				List<GenPanelGroup> grouplist = this.genpanelgroupService.findByPanelId(panel.getPanelId());
				ArrayList<BuildGroup> glist = new ArrayList<BuildGroup>();
				if(grouplist.isEmpty()){
					BuildGroup g = new BuildGroup();
					g.setGroupId("panel"+panel.getPanelId());
					g.setGroupTitle(panel.getPanelTitle());
					glist.add(g);
				}else{
					for (GenPanelGroup group : grouplist) {
						BuildGroup g = new BuildGroup();
						g.setGroupId(group.getGroupId());
						g.setGroupTitle(group.getGroupTitle());
						glist.add(g);
					}
				}
				List<GenPanelItem> itemlist;
				// The flow-tracking page and forms without a flow setting use all in-use items;
				// with a flow setting the item list comes from the panel-item service for that
				// setting, activity and isPishiForm.
				if ("track".equals(pageType)) {//流程跟踪页面
					itemlist = genpanelitemDao.findByPanelIdAndIsUseOrderByDisplayNo(panel.getPanelId(), "Y");
				} else if (gflow != null) {// 表单在流程中
					itemlist = genpanelitemService.findByPanelId(panel.getPanelId(),gflow != null ? gflow.getId() : "-9900999",
							Objects.toString(flowInfo.get("actId"), ""), isPishiForm);
				} else {// 表单不在流程中
					itemlist = genpanelitemDao.findByPanelIdAndIsUseOrderByDisplayNo(panel.getPanelId(), "Y");
				}
				for (GenPanelItem item : itemlist) {
					if(StrKit.notBlank(buildform.getExcludeitems()) && StrKit.notBlank(item.getItemHtmlid()) && ListUtils.stringToList(buildform.getExcludeitems()).contains(item.getItemHtmlid())){
						continue;
					}
					// The item's type must exist in itemTypes; its template name and button
					// function come from there.
					GenPanleItemType type = itemTypes.get(Long.parseLong(item.getItemType()));
					BuildItem builditem = new BuildItem();
					builditem.setFtlname(type.getFtlName());
					builditem.setButtonClickFun(type.getButtonClickFun());// 简单控件按钮点击函数
					builditem.setIsdetail(form.getIsdetail());
					builditem.setId(item.getItemHtmlid());
					builditem.setName(item.getItemHtmlname());
					builditem.setFormCode(item.getFormCode());// 选择带出还是弹出表单
					builditem.setLabel(item.getItemLabel());
					builditem.setItemtype(item.getItemType());
					builditem.setLength(item.getItemLength());
					builditem.setDecimal(item.getItemDecimal());
					builditem.setDicCode(item.getDicCode());
					// The combo URL is rendered as a FreeMarker template against the form data.
					builditem.setComboUrl(FreeMarkerUtil.instance().genString(item.getComboUrl(), json));
					// hidden, singlerow, required, editable, disable and detailAsHref are unboxed,
					// so they must be non-null.
					builditem.setHidden(item.getHidden() == 1);
					builditem.setSinglerow(item.getSinglerow() == 1);
					builditem.setRequired(item.getRequired() == 1);
					builditem.setEditable(item.getEditable() == 1);
					builditem.setDisable(1==item.getDisable());
					builditem.setUnit(item.getItemUnit());
					builditem.setDataoptions(item.getDataoptions());
					builditem.setHtmlattr(item.getHtmlAttr());
					builditem.setPrompt(item.getPrompt());
					builditem.setDetailAsHref(1==item.getDetailAsHref());// 详细视图控件显示为超链接
					builditem.setClickFunc(item.getClickFunc());// 控件点击函数
					builditem.setItemcol(item.getItemCol());// 控件跨列数
					//判断是否可编辑
					if (form.getIsdetail() && !form.getIsappro()) {
						builditem.setIsdetail(true);
						if(gflow!=null){
							Map<String,Object> map =actItemMap.get(item.getItemId());
							if(map!=null){
								if(map.get("itemLabel")!=null) {
			    					builditem.setLabel(map.get("itemLabel").toString());
			    				}
								builditem.setHidden("N".equals(map.get("isShow")+""));
							}
						}else if(StringUtils.isNotBlank(form.getFlowCode()) && !ListUtils.stringToList(item.getEditableAct()).contains(flowInfo.get("actId")) && ListUtils.stringToList(item.getHiddenAct()).contains(flowInfo.get("actId"))) {
							builditem.setHidden(true);
						}
					} else if (gflow != null) {// 获取流程表单设置,如果流程表单设置中配置了编辑,则使用配置的,没有配置使用原编辑环节的配置
						Map<String, Object> map = actItemMap.get(item.getItemId());
						if (map != null) {
							if (map.get("itemLabel") != null) {
								builditem.setLabel(map.get("itemLabel").toString());
							}
							builditem.setHidden("N".equals(map.get("isShow") + ""));
							builditem.setEditable("Y".equals(map.get("isEditable") + ""));
							builditem.setIsdetail(!"Y".equals(map.get("editableAct") + ""));
							// 配置是否禁用,及是否占整行
                            if (map.get("disable") != null && !"".equals(map.get("disable").toString())) {
                                builditem.setDisable("1".equals(map.get("disable").toString()));
                            }
                            if (map.get("singlerow") != null && !"".equals(map.get("singlerow").toString())) {
                                builditem.setSinglerow("1".equals(map.get("singlerow").toString()));
                            }
							builditem.setRequired("Y".equals(map.get("isRequired") + ""));
						} else {
							builditem.setIsdetail(true);
							builditem.setEditable(false);
							builditem.setRequired(false);
                        }
					} else if (StringUtils.isNotBlank(form.getFlowCode())) {
						// With only the form's flow code, the item is editable in the activities
						// listed in editableAct; elsewhere it is read-only and hidden when the
						// activity is in hiddenAct.
						if (ListUtils.stringToList(item.getEditableAct()).contains(flowInfo.get("actId"))) {//判断是否可编辑
							builditem.setIsdetail(false);
						} else {
							if (ListUtils.stringToList(item.getHiddenAct()).contains(flowInfo.get("actId"))) {
								builditem.setHidden(true);// 活动环节控制表单显隐,隐藏优先级高
							}
							builditem.setIsdetail(true);
	                	}
					}
					builditem.setGroupId(item.getGroupId());
					builditem.setGroupName("分组标题");
					// Items without a group land in the panel's synthetic "panel"+panelId group.
					if (StringUtils.isEmpty(builditem.getGroupId())) {
						builditem.setGroupId("panel"+panel.getPanelId());
					}
					for (BuildGroup g : glist) {
						if(g.getGroupId().equals(builditem.getGroupId())){
							g.addItem(builditem);
						}
					}
					// An item that references a panel skips default values and value resolution;
					// it only carries that panel, attached later in the loop.
					if(item.getReferPanel()!=null && StringUtils.isNotBlank(item.getReferPanel())){
						itemReferPanel.put(item.getReferPanel(), builditem);
						buildpanel.addItem(builditem);
						continue;
					}
					// Default values are FreeMarker templates rendered with the login user under
					// "loginuser".
					if(StrKit.notNull(item.getDefaultValue())){
						builditem.setDefaultvalue(FreeMarkerUtil.instance().genString(item.getDefaultValue(), freemarkmap));
					}
					// Read-only dictionary boxes get only the selected entries rather than the
					// whole dictionary: stored "1,3" keeps the dictionary's entries with keys 1
					// and 3.
					if (builditem.isIsdetail()) {//只读处理,字典类型需要转化为名称显示(与编辑在json中的表现不同)
						if(item.getItemType().equals(BuildType.ITEM_DICBOX)){
							// 详细视图处理
							if (builditem.isIsdetail()) {
								String detailId = json.getString(item.getItemHtmlname());
								if(StringUtils.isNotBlank(detailId)){
	        						Map<String, String> dicMap = commonService.getDicMap(item.getDicCode());
	                    			dicMap = MapUtil.filter(dicMap, detailId.split(","));
	                    			List<ComboxNode> list = new ArrayList<>();
	        						for (Map.Entry<String,String> key:dicMap.entrySet()) {
			        					ComboxNode node = new ComboxNode();
			        					node.setText(key.getValue());
			        					node.setValue(key.getKey());
			        					list.add(node);
									}
	        						builditem.setItemdata(list);
	        					}else{
	        						builditem.setItemdata(Collections.emptyList());
	        					}
							
							} else {
								List<ComboxNode> list = commonService.getDicCombo(item.getDicCode());
								builditem.setItemdata(list);
							}
						}else if(item.getItemType().equals(BuildType.ITEM_COMBOBOX) || item.getItemType().equals(BuildType.ITEM_COMBOTREE)|| item.getItemType().equals(BuildType.ITEM_CASCADECOMBOBOX)){
							String detailId = json.getString(item.getItemHtmlname());
							if (detailId == null) {
								detailId = "";
							}
							String combourl = item.getComboUrl().indexOf("?") > 0 ? (item.getComboUrl() + "&" + buildform.getQueryString() + "&detailId=" + URLUtil.encode(detailId))
									: (item.getComboUrl() + "?" + buildform.getQueryString() + "&detailId=" + URLUtil.encode(detailId));
							Object data = SysUtils.sendHttp(request, response, FreeMarkerUtil.instance().genString(combourl,json));
							builditem.setItemdata(data);
							builditem.setValue(detailId);
						}
					}
					// Radio, checkbox and the "other" variants need options in both modes: a
					// dictionary when a code is set, otherwise the combo URL; editable dictionary
					// items get the list from getDicComboWithDefault.
					if(item.getItemType().equals(BuildType.ITEM_DICRADIOBOX)||item.getItemType().equals(BuildType.ITEM_DICCHECKBOX) || BuildType.ITEM_OTHERRADIOBOX.equals(item.getItemType()) || BuildType.ITEM_OTHERCHECKBOX.equals(item.getItemType())||BuildType.ITEM_OTHERCOMBOBOX.equals(item.getItemType())){
						if(StringUtils.isNotBlank(item.getDicCode())){
							// 详细视图处理
							if (builditem.isIsdetail()) {
								String detailId = json.getString(item.getItemHtmlname());
								if(StringUtils.isNotBlank(detailId)){
	        						Map<String, String> dicMap = commonService.getDicMap(item.getDicCode());
	                    			dicMap = MapUtil.filter(dicMap, detailId.split(","));
	                    			List<ComboxNode> list = new ArrayList<>();
	        						for (Map.Entry<String,String> key:dicMap.entrySet()) {
			        					ComboxNode node = new ComboxNode();
			        					node.setText(key.getValue());
			        					node.setValue(key.getKey());
			        					list.add(node);
									}
	        						builditem.setItemdata(list);
	        					}else{
	        						builditem.setItemdata(Collections.emptyList());
	        					}
							
							} else {
								List<ComboxNode> list = commonService.getDicComboWithDefault(item.getDicCode());
								builditem.setItemdata(list);
							}
						}else if(StringUtils.isNotBlank(item.getComboUrl())){
							String detailId = json.getString(item.getItemHtmlname());
							if (detailId == null) {
								detailId = "";
							}
							String combourl = item.getComboUrl().indexOf("?") > 0 ? (item.getComboUrl() + "&" + buildform.getQueryString() + "&detailId=" + URLUtil.encode(detailId))
									: (item.getComboUrl() + "?" + buildform.getQueryString() + "&detailId=" + URLUtil.encode(detailId));
							Object data = SysUtils.sendHttp(request, response, FreeMarkerUtil.instance().genString(combourl,json));
							builditem.setItemdata(data);
						}
					}
					if(item.getItemType().equals(BuildType.ITEM_CHOOSEFILEBOX)||item.getItemType().equals(BuildType.ITEM_IMAGECHOOSEBOX)){
						// File and image choosers store a version id; its original name is written
						// to name+"fileName" in the form data for display, and the version must
						// exist.
						Long detailId = json.getLong(item.getItemHtmlname());
						if(detailId!=null){
							DocFileVersion version = this.docFileVersionService.findDocFileVersion(detailId);
							json.put(builditem.getName()+"fileName", version.getOriginalName());
						}
					}
					// Text boxes with a code rule get a generated code as their default on new
					// records, or on any record when the form loads data through another form;
					// this overwrites a rendered default.
					if ((pkid == null || (pkid != null && form.getLoadformid()!=null)) && StringUtils.isNotBlank(item.getGencode()) && (item.getItemType().equals(BuildType.ITEM_TEXTBOX))) {
						String gencode = this.basSysCodeService.genCode(item.getGencode(), form.getQueryString());
						builditem.setDefaultvalue(gencode);
					}
					if ("empchoosebox".equals(type.getItemCode()) || BuildType.ITEM_EMPCHOOSEBOX.equals(item.getItemType()) || BuildType.ITEM_HREMPCHOOSEBOX.equals(item.getItemType()) || BuildType.ITEM_DEPTCHOOSEBOX.equals(item.getItemType()) || BuildType.ITEM_PROCHOOSEBOX.equals(item.getItemType())|| BuildType.ITEM_CONORGCHOOSEBOX.equals(item.getItemType())|| ("-"+BuildType.ITEM_CONORGCHOOSEBOX).equals(item.getItemType()) || BuildType.ITEM_DEPT_TEXTBOX.equals(item.getItemType())) {
						// 选择控件显示文本
						if ("创建人".equals(item.getItemLabel()) || "createBy".equals(item.getItemHtmlname())) {
							// Creator choosers get an empty button text in their data options.
							builditem.setDataoptions("buttonText:''");
						}
						// On a new record with no default, only creator pickers are filled, with
						// the session user's id and name; other pickers stay empty.
						if (pkid == null && !StringUtils.isNotBlank(builditem.getDefaultvalue())) {
							if ("创建人".equals(item.getItemLabel()) || "createBy".equals(item.getItemHtmlname())) {
								// 获取当前登录人名称
								json.put(item.getItemHtmlname()+"_TEXT_", user.getAccountName());
								json.put(item.getItemHtmlname(), user.getAccountid());
							} 
						} else {
							String id = json.getString(item.getItemHtmlname());
							// New records resolve the default value instead of stored data.
							if (pkid == null) {
								id = builditem.getDefaultvalue();
							}
							if (StringUtils.isNotBlank(id)) {
								if (BuildType.ITEM_DEPTCHOOSEBOX.equals(item.getItemType())) {
									String deptName="";
									BasDept dept = basDeptService.findByDeptId(Long.parseLong(id));
									// Departments with a non-zero parent that exists show
									// "Parent-Child", e.g. "Finance-Payroll"; otherwise only the
									// department's own name is used.
									if (dept.getPdeptId() != null && dept.getPdeptId() != 0) {
										BasDept pdept = this.basDeptService.findByDeptId(dept.getPdeptId());
										if (pdept != null) {
											deptName = pdept.getDeptName() + "-" + dept.getDeptName();
										} else {
											deptName = dept.getDeptName();
										}
									} else {
										deptName = dept.getDeptName();
									}
									 
									json.put(item.getItemHtmlname()+"_TEXT_", deptName);
								} else if ("empchoosebox".equals(type.getItemCode()) || BuildType.ITEM_EMPCHOOSEBOX.equals(item.getItemType())) {
									String accountName = basEmpAccountService.queryEmpAccountByIds(id);
									json.put(item.getItemHtmlname()+"_TEXT_", accountName);
								} else if (BuildType.ITEM_HREMPCHOOSEBOX.equals(item.getItemType())) {
									json.put(item.getItemHtmlname() + "_TEXT_", (String) bSqlHelper.getStringValue("business.workflow.common.getHrEmpName", MapUtil.of("empId", Long.parseLong(id))));
								} else if (BuildType.ITEM_CONORGCHOOSEBOX.equals(item.getItemType()) || ("-" + BuildType.ITEM_CONORGCHOOSEBOX).equals(item.getItemType())) {
									String contactOrgName = pubContactOrgService.queryContactOrgNameByIds(id);
									json.put(item.getItemHtmlname()+"_TEXT_", contactOrgName);
									//如果未设置过控件点击函数,则添加超链接功能
									if (StringUtils.isBlank(item.getClickFunc())) {
										// The click function is set once per id and overwritten
										// each time, so with "4,9" the link opens contact
										// organisation 9.
										for(String i : id.split(",")) {
										builditem.setClickFunc("formDetail(\"PubContactOrg_dw\","+Long.valueOf(i)+",\"【"+pubContactOrgService.queryContactOrgNameByIds(i)+"】详细信息\")");
										builditem.setDetailAsHref(true);
										}
									}
								} else if (BuildType.ITEM_DEPT_TEXTBOX.equals(item.getItemType())) {//多机构部门选择
									String deptText = basDeptService.findDeptTextById(id);
									json.put(item.getItemHtmlname()+"_TEXT_", deptText);
								}
							}
						}
					} else if (BuildType.ITEM_FLOWOPINIONBOX.equals(item.getItemType())) {// 流程办理意见框
						// Opinion boxes list earlier opinions only for existing records.
						if (pkid != null) {// 审批时
							String editableacts = item.getEditableAct();
							String actIds = "";
							if (StringUtils.isNotBlank(editableacts)) {
	                            // Keeps each editable activity unless its setting marks it not
	                            // editable or not shown; activities with no setting are kept. E.g.
	                            // "Act_2,Act_3" where Act_3 is not editable gives "Act_2".
	                            for (String actId : editableacts.split(",")) {
	                                if (StringUtils.isNotBlank(actId)) {
	                                    List<Map<String, Object>> editactitems = genFormFlowService.getFormItem(form.getId(),
	                                            orgId, item.getItemId(), actId,isPishiForm);
	                                    if (!editactitems.isEmpty()) {
	                                        if (!"N".equals(String.valueOf(editactitems.get(0).get("isEditable"))) && !"N".equals(String.valueOf(editactitems.get(0).get("isShow")))) {
	                                            actIds += actId + ",";
	                                        }
	                                    } else {
	                                    	actIds += actId + ",";
	                                    }
	                                }
	                            }
							}
							if (actIds.length() > 0) {
								// Removes the trailing comma left by the loop.
								actIds = actIds.substring(0, actIds.length() - 1);
							}
							//流程表单配置
							if (gflow != null) {
								// With a flow setting, the activities where this opinion item is
								// editable and shown under that setting are added; isPishiForm "Y"
								// reads the panel_type 10 settings instead of type 0 or null.
								String sql = "select group_concat(a.act_id)\n" + "  from  gen_panel_item i,  gen_act_item a\n" + " where a.item_id = i.item_id\n" + "   AND i.is_use = 'Y'\n" + "   and i.item_type = '0'\n" + "   and a.is_editable = 'Y'\n" + "   AND a.is_show = 'Y'\n" + "   AND A.IS_USE = 'Y'\n" + "   and a.setting_id = '" + gflow.getId() + "'\n" + "   and i.item_id = '" + item.getItemId() + "'\n" + "   and (a.panel_type = '0' or a.panel_type is null) ";
								if("Y".equals(isPishiForm)) {
									sql = "select group_concat(a.act_id)\n" + "  from  gen_panel_item i,  gen_act_item a\n" + " where a.item_id = i.item_id\n" + "   AND i.is_use = 'Y'\n" + "   and i.item_type = '0'\n" + "   and a.is_editable = 'Y'\n" + "   AND a.is_show = 'Y'\n" + "   AND A.IS_USE = 'Y'\n" + "   and a.setting_id = '" + gflow.getId() + "'\n" + "   and i.item_id = '" + item.getItemId() + "'\n" + "   and a.panel_type = '10' ";
								}
								String otheract = Objects.toString(this.sqlHelper.getSingal(sql), "");
								if (otheract.length() > 0) {
									actIds += (actIds.length() > 0 ? "," : "") + otheract;
								}
							}
							// allowFile and actDesc come from the current flow info; the opinions
							// shown are finished work items of the collected activities.
							builditem.setAllowFile(Boolean.parseBoolean(Objects.toString(flowInfo.get("allowFile"), "false")));//是否允许附件上传
							builditem.setActDesc(Objects.toString(flowInfo.get("actDesc"), ""));//给办理意见控件用
							builditem.setOpinions(this.flowUtilService.queryFinishWorkItemByDefid(json.getLong("processinstid"), actIds));
							// An editable opinion box opened from a to-do message is pre-filled
							// with the user's saved draft for that work item, both on the item and
							// in the form data.
							if (builditem.isEditable() && todoMsgId != null) {
								BasMessage msg = this.basMessageService.findBasMessage(todoMsgId);
								if (msg != null) {
									GenFormAdvices ad = this.genFormAdvicesService
											.findByWorkitemidAndIsUse(msg.getWorkitemid(), SysUtils.getLoginAccountId());
									if (ad != null) {
										builditem.setValue(ad.getWorkmemory());
										json.put(item.getItemHtmlname(), builditem.getValue());
									}
	                         	}
                         	}
                        }
						
					} else if (BuildType.ITEM_CHOOSEBOX.equals(item.getItemType())) {// 文本选择框
						// With a linked form and display field, the linked record is loaded by id
						// and the rendered display text goes to name+"_TEXT_"; a default click
						// function opens that record's detail.
						if (StringUtils.isNoneBlank(item.getFormCode(), item.getDisplayField())) {
							GenForm itemform = this.findGenFormByCode(item.getFormCode());
							String detailId = json.getString(item.getItemHtmlname());
							if (pkid == null) {
								detailId = builditem.getDefaultvalue();
							}
							if (StringUtils.isNotBlank(detailId)) {
								String dataurl = itemform.getLoaddataUrl() + "?id=" + detailId;
								Object data = SysUtils.sendHttp(request, response, dataurl);
								if (data != null) {
									Map<String, Object> map = new HashMap<>();
									map.put("item", data);
									json.put(item.getItemHtmlname() + "_TEXT_", FreeMarkerUtil.instance().genString(item.getDisplayField(), map));
									if (StringUtils.isBlank(item.getClickFunc())) {
										builditem.setClickFunc("formDetail(\"" + item.getFormCode() + "\","
												+ detailId + ",\"【"
												+ json.getString(item.getItemHtmlname() + "_TEXT_")
												+ "】详细信息\")");
									}
								}
							}
						}
					}
					// New records get today's date in creation-time fields.
					if (pkid == null && ("创建时间".equals(item.getItemLabel()) || "createTime".equals(item.getItemHtmlname()))) {
						json.put(item.getItemHtmlname(), DateUtils.getDate());
					}
					// The panel's organisation item triggers a fetch of the organisation options,
					// and the option whose value equals the item's value supplies the panel's
					// organisation text.
					if(StringUtils.isNotBlank(buildpanel.getOrgItem()) && builditem.getId().equals(buildpanel.getOrgItem())){// 机构字段显示机构名称
						String combourl = panel.getOrgCombourl();
						Object data = SysUtils.sendHttp(request, response, FreeMarkerUtil.instance().genString(combourl,json));
						JSONArray array = JSONArray.parseArray(JSON.toJSONString(data));
						for (int i = 0; i < array.size(); i++) {
							JSONObject jsonObject = array.getJSONObject(i);
							if(jsonObject.getString("value").equals(builditem.getValue())){
								buildpanel.setOrgText(jsonObject.getString("text"));
								break;
                            }
                        }
					}
					buildpanel.addItem(builditem);
				}
				// Groups are set after the item loop so each group already holds its items.
				buildpanel.setGroups(glist);
			}
			// 文件
			else if(panel.getPanelType().equals(BuildType.PANEL_FILE)||panel.getPanelType().equals(BuildType.PANEL_TAB_FILE)){
				// Approval forms and editFile turn off detail mode so the file panel shows upload
				// controls.
				if(form.getIsappro() || editFile){//前台设置表单是否为审批页面,给文件动态赋值,false能上传附件,true文件只能预览,前台按钮样式也随之变化
					buildpanel.setIsdetail(false);
				}
				// 环节面板显隐处理
				if(StringUtils.isNoneBlank(panel.getHiddenAct()) && ("," + panel.getHiddenAct() + ",").contains("," + flowInfo.get("actId") + ",")){
					continue;
				}
				List<GenPanelFile> filelist = genpanelfileDao.findByPanelIdAndIsUseOrderByDisplayNo(panel.getPanelId(),"Y");
				for (GenPanelFile file : filelist) {
					BuildFile buildfile = new BuildFile();
					// The file type must exist, since Optional.get throws otherwise.
					DocFileType filetype = docfiletypeDao.findById(file.getFileTypeId()).get();
					buildfile.setRequired(file.getRequired()!=null && file.getRequired() == 1);
					buildfile.setShowLocal(!SysContent.SWITCH_N.equals(file.getShowLocal()));
					buildfile.setShowVisual(!SysContent.SWITCH_N.equals(file.getShowVisual()));
					buildfile.setShowScan(!SysContent.SWITCH_N.equals(file.getShowScan()));
					// editFile makes every file type editable and skips all activity visibility
					// rules.
					if(editFile){
						buildfile.setEditable(true);
					}else{
						if(flowInfo.get("actId")!=null){
							// 判断附件是否可见、可编辑
							if (gflow != null) {
			    				Map<String, Object> map = genFormFlowService.getFormFile(form.getId(), orgId, file.getFileTypeId(), Objects.toString(flowInfo.get("actId"), ""));
			    				if(map!=null) {
			    					if(map.get("isShow")!=null&&"Y".equals(map.get("isShow").toString())) {
			    						// With a flow setting, isShow "Y" copies all flags from
			    						// the setting and any other value skips the file type;
			    						// each copied key must be present, since toString is
			    						// called on it. A missing setting leaves the type
			    						// read-only.
			    						buildfile.setEditable("Y".equals(map.get("isEditable").toString()+""));
										buildfile.setRequired("Y".equals(map.get("isRequired").toString()+""));
										buildfile.setShowLocal("Y".equals(map.get("showLocal").toString()+""));
										buildfile.setShowVisual("Y".equals(map.get("showVisual").toString()+""));
										buildfile.setShowScan("Y".equals(map.get("showScan").toString()+""));	
			    					}else {
			    						continue;
			    					}
			    				}else {
			    					buildfile.setEditable(false);
			    				}
							}else if(StringUtils.isNotBlank(form.getFlowCode()) ){//此表单有流程编码
								// Hidden-activity and handled-activity rules match those in
								// buildAppForm: whole ids on comma-wrapped strings, and hiding
								// only when every handled activity is hidden.
								if (StringUtils.isNotBlank(file.getHiddenAct())
										&& ("," + file.getHiddenAct() + ",").contains("," + flowInfo.get("actId") + ",")) {// 附件隐藏活动
									continue;
								} else {
									if (StringUtils.isNotBlank(file.getHiddenAct()) && flowInfo.get("dealActIds") != null) {
										boolean hide = true;
										List<String> dealActIds = (List<String>) flowInfo.get("dealActIds");
										for (String dealActId : dealActIds) {
											if (!("," + file.getHiddenAct() + ",").contains("," + dealActId + ",")) {
												hide = false;
												break;
											}
										}
										if (hide) {
											continue;
										}
									}
									// 判断是否可编辑
									if (StringUtils.isNotBlank(file.getEditableAct())) {
										String[] acts = file.getEditableAct().split(",");
										List<String> actlist = Arrays.asList(acts);

										if (actlist.contains(flowInfo.get("actId"))) {
											buildfile.setEditable(true);
										} else {
											buildfile.setEditable(false);
										}
									} else {
										buildfile.setEditable(false);
									}
									buildfile.setRequired(
											file.getRequired() != null && file.getRequired() == 1 );
                                    buildfile.setShowLocal(!SysContent.SWITCH_N.equals(file.getShowLocal()));
                                    buildfile.setShowVisual(!SysContent.SWITCH_N.equals(file.getShowVisual()));
                                    buildfile.setShowScan(!SysContent.SWITCH_N.equals(file.getShowScan()));
                                }

							}
						} else if (StringUtils.isNotBlank(form.getFlowCode()) && StringUtils.isNotBlank(file.getHiddenAct())
								&& flowInfo.get("dealActIds") != null) {
							boolean hide = true;
							List<String> dealActIds = (List<String>) flowInfo.get("dealActIds");
							for (String dealActId : dealActIds) {
								if (!("," + file.getHiddenAct() + ",").contains("," + dealActId + ",")) {
									hide = false;
									break;
								}
							}
							if (hide) {
								continue;
							}
						}
					}
					buildfile.setFileNature(filetype.getFileNature());
					buildfile.setFilterFunction(file.getFilterFunction());
					buildfile.setFileTypeId(file.getFileTypeId());
					buildfile.setFileTypeName(file.getFileTypeName());
					buildfile.setCatalogid(file.getCatalogId());
					if(pkid!=null){
						// Existing records list their stored files under loadformid when it is
						// set, otherwise under this form's id.
						buildfile.setFormfilelist(docFormFileService.listFormFileByPK(form.getLoadformid() == null ? form.getId() : form.getLoadformid() , file.getFileTypeId(), pkid));
					}
					buildpanel.addFile(buildfile);
				}
			}
			// 单据附件
			else if (panel.getPanelType().equals(BuildType.PANEL_TAB_BILL) || panel.getPanelType().equals(BuildType.PANEL_BILL)) {
				if(form.getIsappro() || editFile){//前台设置表单是否为审批页面,给文件动态赋值,false能上传附件,true文件只能预览,前台按钮样式也随之变化
					buildpanel.setIsdetail(false);
				}
				// 环节面板显隐处理
				if(StringUtils.isNoneBlank(panel.getHiddenAct()) && ("," + panel.getHiddenAct() + ",").contains("," + flowInfo.get("actId") + ",")){
					continue;
				}
								
				List<GenPanelFile> filelist = genpanelfileDao.findByPanelIdAndIsUseOrderByDisplayNo(panel.getPanelId(),"Y");
				for (GenPanelFile file : filelist) {
					BuildFile buildfile = new BuildFile();
					DocFileType filetype = this.docfiletypeDao.findById(file.getFileTypeId()).get();
					buildfile.setRequired(file.getRequired()!=null && file.getRequired() == 1);
					buildfile.setFileNature(filetype.getFileNature());
					buildfile.setFilterFunction(file.getFilterFunction());
					buildfile.setShowLocal(!SysContent.SWITCH_N.equals(file.getShowLocal()));
					buildfile.setShowVisual(!SysContent.SWITCH_N.equals(file.getShowVisual()));
					buildfile.setShowScan(!SysContent.SWITCH_N.equals(file.getShowScan()));
					buildfile.setFileTypeId(file.getFileTypeId());
					buildfile.setFileTypeName(file.getFileTypeName());
					buildfile.setCatalogid(file.getCatalogId());
					if(pkid!=null){
						buildfile.setFormfilelist(docFormFileService.listFormFileByPK(form.getLoadformid() == null ? form.getId() : form.getLoadformid() , file.getFileTypeId(), pkid));
					}
					buildpanel.addFile(buildfile);
				}
			}
			// 自定义面板
			else if (panel.getPanelType().equals(BuildType.PANEL_TAB_CUSTOM) || panel.getPanelType().equals(BuildType.PANEL_CUSTOM)) {
				// 环节面板显隐处理
				if(StringUtils.isNoneBlank(panel.getHiddenAct()) && ("," + panel.getHiddenAct() + ",").contains("," + flowInfo.get("actId") + ",")){
					continue;
				}
				// Custom panels fetch their HTML from the panel URL rendered against the form
				// data.
				String content = SysUtils.GetHttpContent(request, FreeMarkerUtil.instance().genString(buildpanel.getPanelurl(), json));
				buildpanel.setContent(content);
			}
			// 阶段附件
			else if(panel.getPanelType().equals(BuildType.PANEL_STAGE_FILE)||panel.getPanelType().equals(BuildType.PANEL_TAB_STAGE_FILE)){
				// 环节面板显隐处理
				if(StringUtils.isNoneBlank(panel.getHiddenAct()) && ("," + panel.getHiddenAct() + ",").contains("," + flowInfo.get("actId") + ",")){
					continue;
				}
				if(form.getIsappro() || editFile){//前台设置表单是否为审批页面,给文件动态赋值,false能上传附件,true文件只能预览,前台按钮样式也随之变化
					buildpanel.setIsdetail(false);
				}
			}
			
			// A panel referenced by an item already seen is attached to that item and left out of
			// the form's panel list; a panel built before its referencing item is added to the
			// form as usual.
			if(itemReferPanel.containsKey(panel.getPanelId())){
				itemReferPanel.get(panel.getPanelId()).setPanel(buildpanel);
				continue;
			}
			buildform.getPanels().add(buildpanel);
		}
    	// Referencing items whose panel was never attached, for instance because it was excluded,
    	// hidden or built earlier, are removed from every group and panel item list.
    	for (String key:itemReferPanel.keySet()) {
    		if(itemReferPanel.get(key).getPanel()==null){
    			for(BuildPanel panel: buildform.getPanels()){
    				for (BuildGroup group : panel.getGroups()) {
						if(group.getShowitems().contains(itemReferPanel.get(key))){
							group.getShowitems().remove(itemReferPanel.get(key));
						}
					}
    				if(panel.getShowitems().contains(itemReferPanel.get(key))){
    					
    					panel.getShowitems().remove(itemReferPanel.get(key));
	    			}
	    		}
    		}
    	}

		// 有一个控件或附件可编辑,则表单可编辑
		for (BuildPanel panel : buildform.getPanels()) {
			for(BuildItem item: panel.getItems()){
				if(!item.isIsdetail()&&!item.isHidden()) {
				    buildform.setHasEdit(true);
				    break;
                }
            }
            for (BuildFile file : panel.getFiles()) {
				if (file.isEditable()) {
                    buildform.setHasEdit(true);
                    break;
                }
            }
        }
		return buildform;
	}
    
    
    /**
     * Builds a model holding a single panel: the first panel whose HTML id equals panelHtmlID, or
     * the first stage-file panel in order, since stage-file panels pass the filter whatever their
     * id. File types are editable exactly when editFile is true, and a comma-separated filepkids
     * list takes priority over pkid when listing stored files.
     */
    public BuildForm buildFilePanel(GenForm form,String panelHtmlID, String pkid, String filepkids, Object formdata,Boolean editFile) throws Exception{
    	BuildForm buildform =  new BuildForm();
    	buildform.setPK(pkid);
    	buildform.setFormid(form.getId());
    	buildform.setFormcode(form.getFormCode());
    	buildform.setFormname(form.getFormName());
    	buildform.setFormtype(form.getFormType());
    	buildform.setQueryString(form.getQueryString());
    	buildform.setLoadformid(form.getLoadformid());
    	buildform.setExcludeitems(form.getExcludeitems());
    	buildform.setExcludepanels(form.getExcludepanels());
    	List<GenFormPanel> panellist = formPanelService.findByFormID(form.getId());
		Map<String,Object> flowInfo = new HashMap<String,Object>();
		
		JSONObject json =  (JSONObject)formdata;
		// Flow info comes from the record's process instance when both pkid and the data are
		// given; an empty result falls back to "Act_1".
		if(pkid!=null && json!=null){
			flowInfo = flowUtilService.getFlowInfo(json.getLong("processinstid"));
		}
		if(flowInfo.isEmpty()){
			flowInfo.put("actId", "Act_1");
		}
    	for (GenFormPanel panel : panellist) {
			if(!(panel.getPanelType().equals(BuildType.PANEL_STAGE_FILE) || panel.getPanelType().equals(BuildType.PANEL_TAB_STAGE_FILE)) &&
					(!StrKit.notBlank(panel.getPanelHtmlid()) || !panel.getPanelHtmlid().equals(panelHtmlID))){
				continue;
			}
			BuildPanel buildpanel = new BuildPanel();
			buildpanel.setPaneltitle(panel.getPanelTitle());
			buildpanel.setPenelId(panel.getPanelId());
			buildpanel.setPanelhtmlid(panel.getPanelHtmlid());
			buildpanel.setPanelgorupid(panel.getPanelGorupid());
			buildpanel.setPaneltype(panel.getPanelType());
			buildpanel.setPanelurl(panel.getPanelUrl());
			// The form's query string is appended to the panel URL, replacing the plain URL set
			// just above.
			if(StrKit.notBlank(panel.getPanelUrl())){
				String panelurl = panel.getPanelUrl().indexOf("?") >0 ? (panel.getPanelUrl()+"&"+buildform.getQueryString()):(panel.getPanelUrl()+"?"+buildform.getQueryString());
				buildpanel.setPanelurl(panelurl);
			}
			buildpanel.setColsize(panel.getFormColnum());
			buildpanel.setOrgItem(panel.getOrgItem());
			buildpanel.setLabelAlign(panel.getLabelAlign());//表单设计器面板表格标题对齐方式
			if(panel.getPanelType().equals(BuildType.PANEL_FILE)||panel.getPanelType().equals(BuildType.PANEL_TAB_FILE)){
				List<GenPanelFile> filelist = genpanelfileDao.findByPanelIdAndIsUseOrderByDisplayNo(panel.getPanelId(),"Y");
				for (GenPanelFile file : filelist) {
					BuildFile buildfile = new BuildFile();
					buildfile.setFileTypeId(file.getFileTypeId());
					DocFileType filetype = this.docfiletypeDao.findById(file.getFileTypeId()).get();
					buildfile.setRequired(file.getRequired()!=null && file.getRequired() == 1);
					buildfile.setFileNature(filetype.getFileNature());
					buildfile.setFilterFunction(file.getFilterFunction());
					buildfile.setShowLocal(!SysContent.SWITCH_N.equals(file.getShowLocal()));
					buildfile.setShowVisual(!SysContent.SWITCH_N.equals(file.getShowVisual()));
					buildfile.setShowScan(!SysContent.SWITCH_N.equals(file.getShowScan()));
					buildfile.setFileTypeName(file.getFileTypeName());
					buildfile.setCatalogid(file.getCatalogId());
					// editFile is unboxed here, so it must not be null for file panels.
					buildfile.setEditable(editFile);
					if(StrKit.notBlank(filepkids)){
						buildfile.setFormfilelist(docFormFileService.listFormFileByPK(form.getLoadformid() == null ? form.getId() : form.getLoadformid() , file.getFileTypeId(), ListUtils.stringToList(filepkids)));
					}else if(pkid!=null){
						buildfile.setFormfilelist(docFormFileService.listFormFileByPK(form.getLoadformid() == null ? form.getId() : form.getLoadformid() , file.getFileTypeId(), pkid));
					}
					buildpanel.addFile(buildfile);
				}
			}
			if(panel.getPanelType().equals(BuildType.PANEL_TAB_BILL)){
				List<GenPanelFile> filelist = genpanelfileDao.findByPanelIdAndIsUseOrderByDisplayNo(panel.getPanelId(),"Y");
				for (GenPanelFile file : filelist) {
					BuildFile buildfile = new BuildFile();
					buildfile.setFileTypeId(file.getFileTypeId());
					DocFileType filetype = this.docfiletypeDao.findById(file.getFileTypeId()).get();
					buildfile.setRequired(file.getRequired()!=null && file.getRequired() == 1);
					buildfile.setFileNature(filetype.getFileNature());
					buildfile.setFilterFunction(file.getFilterFunction());
					buildfile.setShowLocal(!SysContent.SWITCH_N.equals(file.getShowLocal()));
					buildfile.setShowVisual(!SysContent.SWITCH_N.equals(file.getShowVisual()));
					buildfile.setShowScan(!SysContent.SWITCH_N.equals(file.getShowScan()));
					buildfile.setFileTypeName(file.getFileTypeName());
					buildfile.setCatalogid(file.getCatalogId());
					if(StrKit.notBlank(filepkids)){
						buildfile.setFormfilelist(docFormFileService.listFormFileByPK(form.getLoadformid() == null ? form.getId() : form.getLoadformid() , file.getFileTypeId(), ListUtils.stringToList(filepkids)));
					}else if(pkid!=null){
						buildfile.setFormfilelist(docFormFileService.listFormFileByPK(form.getLoadformid() == null ? form.getId() : form.getLoadformid() , file.getFileTypeId(), pkid));
					}
					buildpanel.addFile(buildfile);
				}
			}
			else if((panel.getPanelType().equals(BuildType.PANEL_STAGE_FILE) || panel.getPanelType().equals(BuildType.PANEL_TAB_STAGE_FILE)) && (form.getIsappro() || editFile)){//前台设置表单是否为审批页面,给文件动态赋值,false能上传附件,true文件只能预览,前台按钮样式也随之变化
				buildpanel.setIsdetail(false);
			}
			buildform.getPanels().add(buildpanel);
			break;
		}
		buildform.getPanels().forEach(a->{
			a.getGroups().forEach(b->{
			});
		});
    	return buildform;
    }
    
    
	/**
	 * Collects every file and tab-file panel as a plain file panel with its file types; for a
	 * given pkid the stored files are listed with isArchive passed through, under loadformid when
	 * set.
	 */
	public BuildForm buildBizEditFilePanel(GenForm form,String pkid, Boolean isArchive) throws Exception{
		BuildForm buildform =  new BuildForm();
    	buildform.setPK(pkid);
    	buildform.setFormid(form.getId());
    	buildform.setFormcode(form.getFormCode());
    	buildform.setFormname(form.getFormName());
    	buildform.setFormtype(form.getFormType());
    	buildform.setQueryString(form.getQueryString());
    	buildform.setLoadformid(form.getLoadformid());
    	buildform.setExcludeitems(form.getExcludeitems());
    	buildform.setExcludepanels(form.getExcludepanels());
    	List<GenFormPanel> panellist = formPanelService.findByFormID(form.getId());
    	for (GenFormPanel panel : panellist) {
			if(!(panel.getPanelType().equals(BuildType.PANEL_FILE)||panel.getPanelType().equals(BuildType.PANEL_TAB_FILE))){
				continue;
			}
			BuildPanel buildpanel = new BuildPanel();
			buildpanel.setPaneltitle(panel.getPanelTitle());
			buildpanel.setPenelId(panel.getPanelId());
			buildpanel.setPanelhtmlid(panel.getPanelHtmlid());
			buildpanel.setPanelgorupid(panel.getPanelGorupid());
			buildpanel.setPaneltype(BuildType.PANEL_FILE);
			buildpanel.setPanelurl(panel.getPanelUrl());
			List<GenPanelFile> filelist = genpanelfileDao.findByPanelIdAndIsUseOrderByDisplayNo(panel.getPanelId(),"Y");
			for (GenPanelFile file : filelist) {
				BuildFile buildfile = new BuildFile();
				DocFileType filetype = this.docfiletypeDao.findById(file.getFileTypeId()).get();
				buildfile.setFileNature(filetype.getFileNature());
				buildfile.setFilterFunction(file.getFilterFunction());
				buildfile.setShowLocal(!SysContent.SWITCH_N.equals(file.getShowLocal()));
				buildfile.setShowVisual(!SysContent.SWITCH_N.equals(file.getShowVisual()));
				buildfile.setShowScan(!SysContent.SWITCH_N.equals(file.getShowScan()));
				buildfile.setFileTypeId(file.getFileTypeId());
				buildfile.setFileTypeName(file.getFileTypeName());
				buildfile.setCatalogid(file.getCatalogId());
				if(pkid!=null){
					buildfile.setFormfilelist(docFormFileService.listFormFileByPK(form.getLoadformid() == null ? form.getId() : form.getLoadformid() , file.getFileTypeId(), Arrays.asList(pkid),isArchive));
				}
				buildpanel.addFile(buildfile);
			}
			buildform.getPanels().add(buildpanel);
		}
    	return buildform;
	}
    
    
    /**
     * Compares the attachments of one form record with those of another.
     */
    public boolean isFileChange(String aformcode, String apkid, String formcode, String pkid) {
		List<DocFormFile> afileList = docFormFileService.findByFormCodeAndPrimaryKey(aformcode, apkid);

		return this.isFileChange(afileList, formcode, pkid);
	}
    
    /**
     * Treats afileList as the earlier state. With no earlier files, it changes only if the record
     * now has files; differing counts mean a change. Otherwise each earlier file is looked up by
     * version id, and a missing file or a differing fileNo or fileName is a change. E.g. two files
     * before and two now, one renamed, gives true.
     */
    public boolean isFileChange(List<DocFormFile> afileList, String formcode, String pkid) {
		List<DocFormFile> fileList = docFormFileService.findByFormCodeAndPrimaryKey(formcode, pkid);
		boolean isChange = false;
		if (afileList == null || afileList.isEmpty()) {
			isChange = !fileList.isEmpty();
		} else {
			if (afileList.size() != fileList.size()) {
				isChange = true;
			} else {
				String[] fileCompareField = new String[] { "fileNo", "fileName" };
				for (DocFormFile afile : afileList) {
					DocFormFile file = docFormFileService.findByFormIdAndPrimaryKeyAndFileVersionId(formcode, pkid,
							afile.getFileVersionId());
					if (file == null) {
						isChange = true;
						break;
					} else if (BeanCompareUtils.isFieldChange(fileCompareField, afile, file)) {
						isChange = true;
						break;
					}
				}
			}
		}
		return isChange;
	}
    
    /**
     * Options for the activities of the flow of the form owning the panel: value is the activity
     * definition id and text "name(id)", e.g. "Review(Act_2)". It uses the form's own flow code,
     * not a per-organisation setting, and returns an empty list when there is no form or flow
     * code.
     */
    public List<ComboxNode> flowActComb(String panelId){
    	List<ComboxNode> comlist = new ArrayList<>();
    	GenForm form = this.formPanelService.findGenFormByPanelId(panelId);
    	if(form!=null&&form.getFlowCode()!=null){
    		List<Map<String,Object>> list = this.flowUtilService.getFlowActList(form.getFlowCode());
        	for (Map<String,Object> map : list) {
				ComboxNode node = new ComboxNode();
				node.setValue(Objects.toString(map.get("ACTIVITYDEFID"), ""));
				node.setText(Objects.toString(map.get("ACTNAME"), "")+"("+Objects.toString(map.get("ACTIVITYDEFID"), "")+")");
				comlist.add(node);
			}
        	return comlist;
    	}
    	
    	return comlist;
    }
    
    /**
     * Same activity options as flowActComb, for a form looked up by id through this service's
     * bean.
     */
    public List<ComboxNode> queryFlowActComb(String formId){
    	List<ComboxNode> comlist = new ArrayList<>();
    	GenForm form = this.genFormService.findGenForm(formId);
    	if(form!=null&&form.getFlowCode()!=null){
    		List<Map<String,Object>> list = this.flowUtilService.getFlowActList(form.getFlowCode());
        	for (Map<String,Object> map : list) {
				ComboxNode node = new ComboxNode();
				node.setValue(Objects.toString(map.get("ACTIVITYDEFID"), ""));
				node.setText(Objects.toString(map.get("ACTNAME"), "")+"("+Objects.toString(map.get("ACTIVITYDEFID"), "")+")");
				comlist.add(node);
			}
        	return comlist;
    	}
    	
    	return comlist;
    }
    
    /**
     * Returns the comma-joined HTML ids of opinion items (type "0") editable at the given
     * activity, or null when none. With a flow setting for the login user's organisation,
     * editability comes from that setting's activity items; otherwise the activity must be in the
     * item's editable_act list, treated as "Act_1" when empty. The form must exist.
     */
    public String getActOpinionTexts(String formCode,String actId){
    	String sql ;
    	GenForm form = this.findGenFormByCode(formCode);
    	Map<String, Object> params = new HashMap<String, Object>();
    	GenFormFlow gflow = genFormFlowService.findByFormIdAndApplyOrgs(form.getId(), null, SysUtils.getLoginUser().getOrgid().toString());
        if (gflow  != null) {  
        	sql = "select group_concat(i.ITEM_HTMLID)\n" + 
        			"  from gen_form_panel p, gen_panel_item i, gen_form t, gen_act_item a\n" + 
        			" where i.panel_id = p.panel_id\n" + 
        			"   and a.item_id = i.item_id\n" + 
        			"   and p.is_use = 'Y'\n" + 
        			"   AND i.is_use = 'Y'\n" + 
        			"   and i.item_type = '0'\n" + 
        			"   and a.act_id = :actId\n" + 
        			"   and a.is_editable = 'Y'\n" + 
        			"   AND a.is_show = 'Y'\n" + 
        			"   AND A.IS_USE = 'Y'\n" + 
        			"   and a.setting_id = :id\n" + 
        			"   and p.form_id = t.id\n" + 
        			"   and t.form_code = :formCode";
        	params.put("id", gflow.getId());
        } else {
        	sql =" select group_concat(i.ITEM_HTMLID)\n" + 
        			"          from gen_form_panel p, gen_panel_item i,gen_form t\n" + 
        			"         where i.panel_id = p.panel_id\n" + 
        			"           and p.is_use = 'Y'\n" + 
        			"           AND i.is_use = 'Y'\n" + 
        			"           and i.item_type = '0'\n" + 
        			"           and instr(','||nvl(i.editable_act,'Act_1')||',',','||:actId||',')>0\n" + 
        			"           and p.form_id = t.id\t\tand  t.form_code =:formCode\n";
        }
        params.put("formCode", formCode);
        params.put("actId", actId);
        Object object = this.sqlHelper.getSingal(sql, params);
		return Objects.toString(object, null);
    }
    
    
    /**
     * Combo options for in-use forms: value is the form code and text the form name, with an
     * optional case-insensitive match on either, ordered by id.
     */
    public List<ComboxNode> getFormList(String query) {
    	String sql = "select g.id ,g.form_Code value,g.form_Name text from gen_form g where g.is_use='Y' ";
    	Map<String, Object> paras = new HashMap<>();
    	if (StringUtils.isNotBlank(query)) {
    		sql += " and (upper(g.form_Name) like upper(#query#) or upper(g.form_code) like upper(#query#)) ";
    		paras.put("query", "%"+query+"%");
		}
    	sql += " order by g.id";
    	List<ComboxNode> list  = bSqlHelper.serachBySql(sql, paras, ComboxNode.class);
    	return list;
	}
    
    public List<ComboxNode> getPanelItem(String formCode,String query) {
    	// Each value is a "${item.<htmlname>}" template string of the kind getFlowTitle strips
    	// back to a field name; only visible items (hidden '0') of the in-use form are listed.
    	String sql = "select t.item_id id ,concat('$','{item.',t.item_htmlname,'}') value,t.item_label text from GEN_PANEL_ITEM t where exists (select 1 from gen_form_panel p,gen_form f where f.form_code=#formCode# and p.form_id=f.id and f.is_use='Y' and p.panel_id=t.PANEL_ID )and t.hidden='0' and t.is_use='Y'";
    	Map<String, Object> paras = new HashMap<>();
    	if (StringUtils.isNotBlank(query)) {
    		sql += " and (upper(t.item_htmlname) like upper(#query#) or upper(t.item_label) like upper(#query#))";
    		paras.put("query", "%"+query+"%");
		}
    	paras.put("formCode", formCode);
    	sql += " order by t.DISPLAY_NO,ITEM_ID";
    	List<ComboxNode> list  = bSqlHelper.serachBySql(sql, paras, ComboxNode.class);
    	return list;
	}
    
    //我的流程草稿
    public LayuiPageObject<Map<String, Object>> queryMyFlowDrafts(int page,int limit,String createDate,String flowname,String isApp) {
		Map<String, Object> paras = new HashMap<String, Object>();
		if(!StringUtils.isEmpty(createDate)){
			paras.put("createDate", createDate);
		}
		if(!StringUtils.isEmpty(flowname)){
			paras.put("flowname", "%"+flowname.toUpperCase()+"%");
		}
		if(!StringUtils.isEmpty(isApp)){
			paras.put("isApp", isApp);
		}
		return this.bSqlHelper.serachLayuiPage("business.workflow.common.getMyFlowDrafts", paras, PageRequest.of(page, limit));
	}
    
    /**
     * Builds a title from the form's title items in display order, converting each stored value to
     * display text and joining them with "-", e.g. "PRJ-001-Finance". It returns null when no
     * title item exists or any HTTP lookup fails. Tabs and line breaks are removed from the
     * result.
     */
    public String getFlowTitle(String formCode, String mainId){
		if (StringUtils.isBlank(formCode) || mainId == null) {
			return null;
		}
		String sql = "select i.*\n" + 
				"  from GEN_FORM f, GEN_FORM_PANEL P, GEN_PANEL_ITEM I\n" + 
				" where P.FORM_ID = F.ID\n" + 
				"   AND I.PANEL_ID = P.PANEL_ID\n" + 
				"   AND P.IS_USE = 'Y'\n" + 
				"   AND I.IS_USE = 'Y'\n" + 
				"   AND f.form_code = #formCode#\n" + 
				"   and f.is_use = 'Y'\n" + 
				"   AND I.IS_TITLE = 'Y'\n" +
				"\torder by i.display_no \n";
		Map<String,Object> paras = new HashMap<>();
		paras.put("formCode", formCode);
		
		List<GenPanelItem> list = bSqlHelper.serachBySql(sql, paras, GenPanelItem.class);
		GenForm form = this.findGenFormByCode(formCode);
		// The form itself is only used after this check, so a form without title items never needs
		// a load URL.
		if (list.isEmpty()) {
			return null;
		}
		// The record is loaded over HTTP through the load URL, using the request and response
		// bound to the current thread.
		String loadurl = form.getLoaddataUrl().indexOf("?") >0 ? (form.getLoaddataUrl()+"&id="+mainId):(form.getLoaddataUrl()+"?id="+mainId);
		JSONObject objectdata;
		try {
			objectdata = (JSONObject)SysUtils.sendHttp(((ServletRequestAttributes)RequestContextHolder.getRequestAttributes()).getRequest(), ((ServletRequestAttributes)RequestContextHolder.getRequestAttributes()).getResponse(), loadurl);
		} catch (Exception e) {
			return null;
		}
		StringBuffer title = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			GenPanelItem item = list.get(i);
			String t = Objects.toString(objectdata.get( item.getItemHtmlname()),null);
			if (StringUtils.isNotBlank(t)) {
				if (BuildType.ITEM_DEPTCHOOSEBOX.equals(item.getItemType())) {
					t = basDeptService.findByDeptId(Long.parseLong(t)).getDeptName();
				} else if (BuildType.ITEM_MONEYBOX.equals(item.getItemType())) {
					if (t != null) {
						BigDecimal money = new BigDecimal(t);
						// Money values are rounded half-up to the item's decimals, e.g. "12.345"
						// with 2 decimals becomes "12.35".
						t = money.setScale(item.getItemDecimal().intValue(), RoundingMode.HALF_UP).toString();
					}
				} else if (("-"+BuildType.ITEM_EMPCHOOSEBOX).equals(item.getItemType()) ||  BuildType.ITEM_EMPCHOOSEBOX.equals(item.getItemType()) || BuildType.ITEM_EMPCHOOSEBOX.equals(item.getItemType())) {
					t = basEmpAccountService.queryEmpAccountByIds(t);
				} else if (BuildType.ITEM_DICBOX.equals(item.getItemType()) || 
						BuildType.ITEM_DICRADIOBOX.equals(item.getItemType()) || 
						BuildType.ITEM_DICCHECKBOX.equals(item.getItemType()) || 
						BuildType.ITEM_OTHERRADIOBOX.equals(item.getItemType()) || 
						BuildType.ITEM_OTHERCHECKBOX.equals(item.getItemType())) {
					// Dictionary-type items use the dictionary text when a code is set, otherwise
					// the text of the combo option whose value matches.
					if (StringUtils.isNotBlank(item.getDicCode())) {
						t = commonService.getDicText(item.getDicCode(), t);
					} else if (StringUtils.isNotBlank(item.getComboUrl())) {
						String cbpara = "formcode="+formCode+"&id="+mainId;
  						String combourl = item.getComboUrl().indexOf("?") > 0 ? (item.getComboUrl() + "&" + cbpara) : (item.getComboUrl() + "?" + cbpara);
	  	 				Object combodata;
	  	 				try {
                            combodata = SysUtils.sendHttp(
									((ServletRequestAttributes) RequestContextHolder
											.getRequestAttributes()).getRequest(),
									((ServletRequestAttributes) RequestContextHolder
											.getRequestAttributes()).getResponse(),
									combourl);
                        } catch (Exception e) {
                            return null;
                        }
	  	 				JSONArray array = JSONArray.parseArray(JSON.toJSONString(combodata));
						for (int j = 0; j < array.size(); j++) {
							JSONObject jsonObject = array.getJSONObject(j);
							if(jsonObject.getString("value").equals(t)){
								t = jsonObject.getString("text");
								break;
                            }
                        }
					}
				} else if (BuildType.ITEM_COMBOBOX.equals(item.getItemType())) {
					String cbpara = "formcode="+formCode+"&id="+mainId;
  					String combourl = item.getComboUrl().indexOf("?") > 0 ? (item.getComboUrl() + "&" + cbpara) : (item.getComboUrl() + "?" + cbpara);
	  	 			Object combodata;
	  	 			try {
                        combodata = SysUtils.sendHttp(((ServletRequestAttributes)RequestContextHolder.getRequestAttributes()).getRequest(), ((ServletRequestAttributes)RequestContextHolder.getRequestAttributes()).getResponse(), combourl);
                    } catch (Exception e) {
                        return null;
                    }
	  	 			JSONArray array = JSONArray.parseArray(JSON.toJSONString(combodata));
					for (int j = 0; j < array.size(); j++) {
						JSONObject jsonObject = array.getJSONObject(j);
						if(jsonObject.getString("value").equals(t)){
							t = jsonObject.getString("text");
							break;
                        }
                    }
				} else if ((BuildType.ITEM_COMBOTREE.equals(item.getItemType()))) {//树形的比较特殊
					// Combo trees pass the value as detailId and match on the option's "id" field.
					String cbpara = "formcode="+formCode+"&id="+mainId;
  					String combourl = item.getComboUrl().indexOf("?") > 0 ? (item.getComboUrl() + "&" + cbpara) : (item.getComboUrl() + "?" + cbpara);
  					combourl += "&detailId="+URLUtil.encode(t);
	  	 			Object combodata;
	  	 			try {
                        combodata = SysUtils.sendHttp(((ServletRequestAttributes)RequestContextHolder.getRequestAttributes()).getRequest(), ((ServletRequestAttributes)RequestContextHolder.getRequestAttributes()).getResponse(), combourl);
                    } catch (Exception e) {
                        return null;
                    }
	  	 		JSONArray array = JSONArray.parseArray(JSON.toJSONString(combodata));
						for (int j = 0; j < array.size(); j++) {
							JSONObject jsonObject = array.getJSONObject(j);
							if(jsonObject.getString("id").equals(t)){
								t = jsonObject.getString("text");
								break;
	                        }
	                    }
				} else if (BuildType.ITEM_CHOOSEBOX.equals(item.getItemType())
						|| BuildType.ITEM_PROCHOOSEBOX.equals(item.getItemType())
						|| BuildType.ITEM_CONORGCHOOSEBOX.equals(item.getItemType())
						|| ("-"+BuildType.ITEM_CONORGCHOOSEBOX).equals(item.getItemType())) {
					// Chooser items with a linked form load the linked record by id and read the
					// field named in the display template.
					if (StringUtils.isNoneBlank(item.getFormCode(), item.getDisplayField())) {
						GenForm filedform = this.findGenFormByCode(item.getFormCode());
						String filedloadurl = filedform.getLoaddataUrl().indexOf("?") >0 ? (filedform.getLoaddataUrl()+"&id="+t):(filedform.getLoaddataUrl()+"?id="+t);
						JSONObject cbdata;
						try {
							cbdata = (JSONObject) SysUtils.sendHttp(((ServletRequestAttributes)RequestContextHolder.getRequestAttributes()).getRequest(), ((ServletRequestAttributes)RequestContextHolder.getRequestAttributes()).getResponse(), filedloadurl);
						} catch (Exception e) {
							return null;
						}
						// The display template is reduced to a field name, e.g. "${item.orgName}"
						// becomes "orgName".
						t = Objects.toString(cbdata.get(item.getDisplayField().replace("${item.", "").replace("}", "")), null);
					}
				}
			}
			// The separator is added for every item after the first even when its text is blank,
			// so a missing middle value yields "A--C".
			if (i > 0) {
				title.append("-");
			}
			if (StrKit.notNull(t)) {
				title.append(t);
			}
		}
		return title.toString().replaceAll("\t|\r|\n", "");
	}

    /**
     * Copies a form with its panels: the form gets a new id and its code gets "_clone", e.g.
     * "LEAVE" becomes "LEAVE_clone". Form and tab-form panels copy their in-use items, and file
     * panels copy their in-use file settings. Groups are not copied, so the copied items lose
     * their group and panel reference. The steps rely on each save assigning the generated id to
     * the saved object, since the new ids link the copies.
     */
    public GenForm copyGenForm(String id) throws IllegalAccessException,
			InstantiationException, NoSuchMethodException,
			InvocationTargetException {
		// 获得当前需要复制的表单
		GenForm entity = genformDao.findById(id).get();
		GenForm clonebean = (GenForm) BeanUtils.cloneBean(entity);
		// 克隆当前表单
		clonebean.setId(null);
		clonebean.setFormCode(clonebean.getFormCode() + "_clone");
		saveGenForm(clonebean);
		List<GenFormPanel> panellist = formPanelService.findByFormID(id);
		for (GenFormPanel panel : panellist) {
			// 克隆当前的PANEL
			GenFormPanel clonepanel = (GenFormPanel) BeanUtils.cloneBean(panel);
			clonepanel.setPanelId(null);
			clonepanel.setFormId(clonebean.getId());
			formPanelService.saveGenFormPanel(clonepanel);
			// 克隆PANEL中的ITEM
			if (panel.getPanelType().equals(BuildType.PANEL_FORM)
					|| panel.getPanelType().equals(BuildType.PANEL_TAB_FORM)) {
				List<GenPanelItem> itemlist = panelItemDao
						.findByPanelIdAndIsUseOrderByDisplayNo(
								panel.getPanelId(), "Y");
				List<GenPanelItem> cloneitemlist = new ArrayList<GenPanelItem>(itemlist.size());
				for (GenPanelItem item : itemlist) {
					GenPanelItem cloneitem = (GenPanelItem) BeanUtils
							.cloneBean(item);
					cloneitem.setItemId(null);
					cloneitem.setPanelId(clonepanel.getPanelId());
					cloneitem.setGroupId(null);
					cloneitem.setReferPanel(null);
					cloneitemlist.add(cloneitem);
				}
				panelItemDao.saveAll(cloneitemlist);
			} else if (panel.getPanelType().equals(BuildType.PANEL_FILE)
					|| panel.getPanelType().equals(BuildType.PANEL_TAB_FILE)) {
				// 克隆PANEL中的文件
				List<GenPanelFile> filelist = this.genpanelfileDao.findByPanelIdAndIsUseOrderByDisplayNo(panel.getPanelId(),
								"Y");
				List<GenPanelFile> clonefilelist = new ArrayList<GenPanelFile>(filelist.size());
				for(GenPanelFile file: filelist){
					GenPanelFile clonefile = (GenPanelFile) BeanUtils.cloneBean(file);
					clonefile.setPanelFileId(null);
					clonefile.setPanelId(clonepanel.getPanelId());
					clonefilelist.add(clonefile);
				}
				this.genpanelfileDao.saveAll(clonefilelist);
			}
		}
		return clonebean;

	}
    
    /**
     * Returns the per-organisation flow code when a flow setting exists for the login user's
     * organisation, else the form's own; the form must exist.
     */
    public String getFlowCodeByFormCode(String formCode){
    	GenForm form = this.findGenFormByCode(formCode);
    	GenFormFlow flow = genFormFlowService.findByFormIdAndApplyOrgs(form.getId(), null, SysUtils.getLoginUser().getOrgid().toString());
		String flowCode = form.getFlowCode();
		if (flow != null) {
			flowCode = flow.getFlowCode();
		}
		return flowCode;
    }
    
    /**
     * Creates a form with one two-column panel "基础信息" and items generated from the table's
     * columns. The name is the table description or name, cut to 24 characters when longer than
     * 25. Entity "OrderInfo" gives "/orderInfo/saveOrderInfo", "/orderInfo/findOrderInfo" and
     * "/js/<viewpath>/orderInfoExtra.js".
     */
    public void genFormByTable(DBTable table,boolean proccess){
    	String formName ;
    	if(StringUtils.isNotBlank(table.getDescription())){
    		formName = table.getDescription() ;
		} else{
			formName = table.getTablename() ;
		}
    	if(formName.length()>25){
    		formName = formName.substring(0, 24);
    	}
    	GenForm form = new GenForm();
    	form.setFormCode(table.getEntityName());
    	form.setFormName(formName);
    	form.setBusiTable(table.getTablename());
    	form.setFormType("1");
    	form.setIsApp("N");
    	String pageName = table.getEntityName();
    	// Lower-cases only the first letter of the entity name to form the URL prefix.
    	pageName = pageName.substring(0, 1).toLowerCase() + pageName.substring(1);
    	form.setSubmitUrl("/"+pageName+"/save"+table.getEntityName());
    	form.setLoaddataUrl("/"+pageName+"/find"+table.getEntityName());
    	form.setExtraJsUrl("/js/"+table.getViewpath()+"/"+pageName+"Extra.js");
    	form.setIsUse("Y");
    	this.saveGenForm(form);
    	GenFormPanel panel = new GenFormPanel();
    	panel.setPanelTitle("基础信息");
    	panel.setFormColnum(2L);
    	panel.setPanelType("0");
    	panel.setIsUse("Y");
    	panel.setDisplayNo(1L);
    	panel.setFormId(form.getId());
    	this.formPanelService.saveGenFormPanel(panel);
    	this.genpanelitemService.genPanelItemByTable(table, panel.getPanelId());
    }
    
    public List<DocFormFile> findBillFileList(String formCode, String pkId, String fileNature) {
		return findBillFileList(formCode, pkId, fileNature,null);
	}
    
    /**
     * Returns null when formCode or pkId is empty. A "null" string for fileNature or panelFileIds
     * is treated as absent, and their comma lists are converted to longs for the named SQL. Files
     * of every bill panel file type found are gathered for the record; with no in-use form the
     * lookups use a null form id.
     */
    public List<DocFormFile> findBillFileList(String formCode, String pkId, String fileNature,String panelFileIds) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (!StringUtils.isEmpty(formCode)) {
			params.put("formCode", formCode);// formCode
			if (!StringUtils.isEmpty(pkId)) {
				params.put("pkId", pkId);// pkId
				if (!StringUtils.isEmpty(fileNature) && !"null".equals(fileNature)) {
					params.put("fileNature", ListUtils.stringToListWithLong(fileNature));// fileNature
				}
				if (!StringUtils.isEmpty(panelFileIds) && !"null".equals(panelFileIds)) {
					params.put("panelFileIds", ListUtils.stringToListWithLong(panelFileIds));// panelFileIds
				}
				GenForm form = new GenForm();
				List<GenForm> forms = this.genformDao
						.findByFormCodeAndIsUse(formCode, "Y");
				if(form!=null&&forms.size()>0){
					form = forms.get(0);
				}
				List<GenPanelFile> GenPanelFiles = bSqlHelper.getList("gen.GenForm.findBillPanelByFormCode",
			    		params, GenPanelFile.class);
				List<DocFormFile> list = new ArrayList<>();
				for (GenPanelFile file : GenPanelFiles) {
					List<DocFormFile> listFormFileByPK = this.docFormFileService.listFormFileByPK(form.getId(),file.getFileTypeId(), pkId);
					if(listFormFileByPK!=null && listFormFileByPK.size()>0){
						list.addAll(listFormFileByPK);
					}
				}
				return list;
			}
			return null;
		}
		return null;
	}
    
    /**
     * Like getPanelItem, but the value is the item id and hidden items are included.
     */
    public List<ComboxNode> getPanelItemCom(String formCode,String query) {
    	String sql = "select t.item_id id ,t.item_id value,t.item_label text from GEN_PANEL_ITEM t where exists (select 1 from gen_form_panel p,gen_form f where f.form_code=#formCode# and p.form_id=f.id and f.is_use='Y' and p.panel_id=t.PANEL_ID ) and t.is_use='Y'";
    	Map<String, Object> paras = new HashMap<>();
    	if (StringUtils.isNotBlank(query)) {
    		sql += " and (upper(t.item_htmlname) like upper(#query#) or upper(t.item_label) like upper(#query#))";
    		paras.put("query", "%"+query+"%");
		}
    	paras.put("formCode", formCode);
    	sql += " order by t.DISPLAY_NO,ITEM_ID";
    	List<ComboxNode> list  = bSqlHelper.serachBySql(sql, paras, ComboxNode.class);
    	return list;
	}

	public String getFormBorder() {
		return formBorder;
	}

	public void setFormBorder(String formBorder) {
		this.formBorder = formBorder;
	}

	/**
	 * Returns the field rows of the named SQL for this form code.
	 */
	public Object getFields(String fromCode) {
		Map<String,Object> params = new HashMap<>();
		params.put("formCode", fromCode);
		return bSqlHelper.getMapList("business.fm.FmApplyForm.getFields1", params);
	}

	/**
	 * Returns the HTML name of a title item of the form, or "" when none; the query has no ORDER
	 * BY, so with several title items the first row returned wins.
	 */
	public String getTitle(String fromCode) {
		String sql =  "select i.*\n" + 
				"  from GEN_FORM f, GEN_FORM_PANEL P, GEN_PANEL_ITEM I\n" + 
				" where P.FORM_ID = F.ID\n" + 
				"   AND I.PANEL_ID = P.PANEL_ID\n" + 
				"   AND P.IS_USE = 'Y'\n" + 
				"   AND I.IS_USE = 'Y'\n" + 
				"   AND f.form_code = #formCode#\n" + 
				"   and f.is_use = 'Y'\n" + 
				"   AND I.IS_TITLE = 'Y'\n";
		Map<String,Object> paras = new HashMap<>();
		paras.put("formCode", fromCode);
		List<GenPanelItem> list = bSqlHelper.serachBySql(sql, paras, GenPanelItem.class);
		if (list.isEmpty()) {
			return "";
		}
		return list.get(0).getItemHtmlname();
	}
	
	/**
	 * Imports forms from a JSON array produced by export. Entries without an id or code count as
	 * failures. An existing form with the same code is deleted with its panels, items, file
	 * settings and groups, then the import is saved with fresh ids. Old panel and group ids are
	 * mapped to the new ones so item references keep pointing at the copies. Any exception counts
	 * the form as failed and the loop goes on.
	 */
	public JsonMsg importGenForm(String jsonStr) {
        JsonMsg msg = new JsonMsg();
        List<GenForm> list = JSONObject.parseArray(jsonStr, GenForm.class);
        int falseNum = 0;
        List<String> namelist = new ArrayList<>();
        for (GenForm importForm : list) {
            if (StringUtils.isAnyBlank(importForm.getId(), importForm.getFormCode())) {
                falseNum++;
                namelist.add(importForm.getFormName());
                continue;
            }
            try {
                GenForm form = this.genFormService.findGenFormByCode(importForm.getFormCode());
                if (form != null) {
                    this.genFormService.delGenForm(form.getId());
                    List<GenFormPanel> panels = this.formPanelService.findByFormID(form.getId());
                    for (GenFormPanel panel : panels) {
                        // Null filters return the panel's items for deletion.
                        List<GenPanelItem> items = this.genpanelitemService.findByPanelId(panel.getPanelId(),null,null,null);
                        this.genpanelitemService.delGenPanelItemAll(items);
                        List<GenPanelFile> files = this.genpanelfileDao.findByPanelIdAndIsUseOrderByDisplayNo(panel.getPanelId(), "Y");
                        this.genpanelfileDao.deleteAll(files);
                        List<GenPanelGroup> groups = this.genpanelgroupService.findByPanelId(panel.getPanelId());
                        this.genpanelgroupService.delGenPanelGroupAll(groups);
                        this.formPanelService.delGenFormPanel(panel.getPanelId());
                    }
                }
                importForm.setId(null);//置空重新创建ID
                this.genFormService.saveGenForm(importForm);
                Map<String, String> panelIds = new HashMap<String, String>(importForm.getPanels().size()*2);
                Map<String, String> groupIds = new HashMap<String, String>(importForm.getPanels().size()*2);
                // All panels are saved before any item so every new panel id is known when items
                // remap their referenced panel.
                for (GenFormPanel panel : importForm.getPanels()) {
                	panel.setFormId(importForm.getId());
                    String panelId = panel.getPanelId();
                    panel.setPanelId(null);
                    this.formPanelService.saveGenFormPanel(panel);
                    panelIds.put(panelId,panel.getPanelId());
                }
                for (GenFormPanel panel : importForm.getPanels()) {
                    for (GenPanelGroup group : panel.getGroups()) {
                    	String groupId = group.getGroupId();
                        group.setPanelId(panel.getPanelId());
                        group.setGroupId(null);
                        this.genpanelgroupService.saveGenPanelGroup(group);
                        groupIds.put(groupId,group.getGroupId());
                    }
                    for (GenPanelItem item : panel.getItems()) {
                        item.setPanelId(panel.getPanelId());
                        if (StringUtils.isNotBlank(item.getReferPanel())) {
                        	item.setReferPanel(panelIds.get(item.getReferPanel()));
                        }
                        if (StringUtils.isNotBlank(item.getGroupId())) {
                        	item.setGroupId(groupIds.get(item.getGroupId()));
                        }
                        item.setItemId(null);
                        this.genpanelitemService.saveGenPanelItem(item);
                        // Dictionary types carried on an item are created, with their entries as
                        // enabled dictionary rows, only when no type with that code exists; an
                        // existing type is left unchanged.
                        if (item.getDicType() != null) {
                            BasDicType type = this.basdictypeService.findByDicCode(item.getDicCode());
                            if (type == null) {
                                item.getDicType().setId(null);
                                this.basdictypeService.saveBasDicType(item.getDicType());
                                for (ValueText dic : item.getDicType().getDics()) {
                                    BasDic basdic = new BasDic();
                                    basdic.setDicCode(item.getDicType().getDicCode());
                                    basdic.setDicName(item.getDicType().getDicName());
                                    basdic.setDicText(dic.getText());
                                    basdic.setDicValue(dic.getValue());
                                    basdic.setTypeId(item.getDicType().getId());
                                    basdic.setIsEnable("1");
                                    this.basdiceService.saveDic(basdic);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                falseNum++;
                namelist.add(importForm.getFormName());
            }
        }
        // E.g. five forms with two failures give "3个表单导入成功，2个表单导入失败，A,B导入失败".
        if (falseNum == 0) {
            int successNum = list.size();
            msg.setMsg(successNum + "个表单导入成功");
        } else {
            msg.setSuccess(false);
            int successNum = list.size() - falseNum;
            String name = StringUtils.join(namelist, ",");
            msg.setMsg(successNum + "个表单导入成功，" + falseNum + "个表单导入失败，" + name + "导入失败");
        }
        return msg;
    }
	
	/**
	 * Exports the forms with their full nested definition as indented JSON in a download. Ids are
	 * separated by ";". The file name lists at most three form names, e.g. five forms A to E give
	 * "A、B、C等表单.json" and two give "A、B表单.json".
	 */
	public void exportGenFormXml(String formIds,HttpServletResponse response) {
		List<GenForm> list = new ArrayList<>();
		String title = "";
		String[] formIdList = formIds.split(";");
		int num = formIdList.length;
		String suffix = "表单";
		if (num>3) {
			num = 3;
			suffix = "等表单";
		}
		for (int i = 0 ;i < formIdList.length;i++) {
			GenForm form = getGenFormAllInfo(formIdList[i]);
            list.add(form);
            if (i<num-1) {
            	title=title+form.getFormName()+"、";
			}
            if (i == num-1) {
            	title=title+form.getFormName()+suffix;
			}
        }
        cn.hutool.json.JSONArray json = JSONUtil.parseArray(list);
        ServletOutputStream out = null;
        try {
            response.setContentType("text/plain");
            // 下载的文件携带这个名称
            response.setHeader("Content-Disposition", "attachment;filename=" + new String((title + ".json").getBytes("utf-8"), "iso-8859-1"));
            out = response.getOutputStream();
            // The JSON is indented by 1 and written with the platform default charset.
            out.write(json.toJSONString(1).getBytes());// 写出流形式的数据
        } catch (Exception e) {
        	String msg = e.getCause() == null ? null : e.getCause().getMessage();
        	// Failures are logged unless the cause's message contains "软件中止".
        	if (msg == null || !msg.contains("软件中止")) {
				logger.error("表单ID："+formIds+"   导出失败！");
			}
        } finally {
            // 关闭资源
            if (out != null) {
                try {
                	out.close();
                } catch (IOException e) {
                	logger.error(e);
                }
            }
        }
    }
	
	/**
	 * Loads a form with all its panels. Each panel gets its items, where items with a known
	 * dictionary code carry the type and its entries from MemCache; its in-use file settings with
	 * their file types; and its groups. importGenForm reads these nested collections back. The
	 * form must exist.
	 */
	public GenForm getGenFormAllInfo(String formId) {
		GenForm form = findGenForm(formId);
		List<GenFormPanel> panels = formPanelService.findByFormID(form.getId());
        for (GenFormPanel panel : panels) {
            //查询表单面板的控件
        	List<GenPanelItem> items = genpanelitemService.findByPanelId(panel.getPanelId(), null, null, null); 
        	for (GenPanelItem item : items) {
                if (StringUtils.isNotBlank(item.getDicCode())) {
					BasDicType type = basdictypeService.findByDicCode(item.getDicCode());
					if (type!=null) {
						List<ValueText> dics = MemCache.dicMap.get(item.getDicCode());
	                	type.setDics(dics);
	                	item.setDicType(type);
					}else {
						logger.warn( item.getItemLabel() + "关联的字典" + item.getDicCode() + "没有找到对应记录");
					}
                }
            }
        	panel.setItems(items);
        	
        	//查询面板文件设置
    		List<GenPanelFile> files = this.genpanelfileDao.findByPanelIdAndIsUseOrderByDisplayNo(panel.getPanelId(),
						"Y");
			for (GenPanelFile file : files) {
				file.setFileType(this.docfiletypeService.findDocFileType(file.getFileTypeId()));
			}
			panel.setFiles(files);
			
			// 查询面板分组信息
			List<GenPanelGroup> groups = this.genpanelgroupService.findByPanelId(panel.getPanelId());
			panel.setGroups(groups);
        }
        
        form.setPanels(panels);
		return form;
	}
	
	/**
	 * updateWfStatus： 根据formcode 更新表单流程状态
	 */
	public void updateWfStatus(String formcode, Long id,Long status) {
		// Does nothing unless all three arguments are given and the form exists. The statement is
		// built by concatenation, e.g. table X with key ID, id 7 and status 2 gives "update X t
		// set t.workflow_status =2 where ID = 7".
		if(StringUtils.isNotEmpty(formcode) && id != null && status != null) {
			GenForm genForm = this.findGenFormByCode(formcode);
			if (genForm != null) {
				String tableName = genForm.getBusiTable();
				String pkColNum =  generatorService.getPK(tableName);
				String sql = "update " + tableName + " t\r\n"
						+ "   set t.workflow_status =" + status + "\r\n"
						+ " where "+pkColNum+" = " + id;
				this.sqlHelper.exeNativeSQL(sql);
			}
		}
	}
	
	/**
	 * The fuzzy term is added only when given, converted by StringUtil.getLikeStr, and passed to
	 * the named paged query.
	 */
	public PageObject getMiniList(String fuzzy,int page,int rows) {
    	Map<String, Object> params = new HashMap<String, Object>();
    	if (!StringUtil.isEmpty(fuzzy)) {
			params.put("fuzzy", StringUtil.getLikeStr(fuzzy));
		}
    	return bSqlHelper.searchPage("gen.GenForm.getMiniList", params,PageRequest.of(page, rows));
	}

	/**
	 * Returns the form name from the named SQL for the code.
	 */
	public String getFormName(String formCode) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("formCode", formCode);
    	return bSqlHelper.getStringValue("gen.GenForm.getFormName", params);
	}

	/**
	 * True when the named count query returns more than zero for this user and process instance.
	 */
	public boolean isPersonDealProcess(Long userId,Long processinstId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		params.put("processinstId", processinstId);
		return bSqlHelper.getIntValue("gen.GenForm.isPersonDealProcess", params) > 0;
	}
}
