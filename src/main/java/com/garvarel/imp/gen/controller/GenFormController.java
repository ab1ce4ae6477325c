/*
 * Spring MVC controller under /GenForm that manages generated form definitions and renders them as
 * pages or JSON. Listing, lookup, save and soft-delete endpoints pass straight through to
 * GenFormService. The rendering endpoints (form, formOpRecord, reloadFileList, buildSinglePanel,
 * editBizFiles) look a form up by its code and get its record data, either through getFormData or
 * from a stored operation record. They then hand the form and data to the service's build methods
 * and choose a view; forms of type BuildType.FORM_CUSTOM are not built here but redirected to
 * their own URL. Flow endpoints combine form settings with the workflow services to pick a flow,
 * its work items and its process instance, while printing, XML import/export and draft queries are
 * delegated to other pages or services.
 */
package com.garvarel.imp.gen.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garvarel.imp.base.common.support.SysConfigEnum;
import com.garvarel.imp.base.common.util.ComboxNode;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.MemCache;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.StrKit;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.base.entity.BasMessage;
import com.garvarel.imp.base.entity.BasOpRecord;
import com.garvarel.imp.base.entity.BasSignaturePersonal;
import com.garvarel.imp.base.service.BasMessageService;
import com.garvarel.imp.base.service.BasOpRecordService;
import com.garvarel.imp.base.service.BasSignaturePersonalService;
import com.garvarel.imp.doc.entity.FormFileBean;
import com.garvarel.imp.doc.service.DocFormFileService;
import com.garvarel.imp.gen.common.BuildForm;
import com.garvarel.imp.gen.common.BuildPanel;
import com.garvarel.imp.gen.common.BuildType;
import com.garvarel.imp.gen.dao.GenFormPrintDao;
import com.garvarel.imp.gen.entity.GenAppForm;
import com.garvarel.imp.gen.entity.GenForm;
import com.garvarel.imp.gen.entity.GenFormFlow;
import com.garvarel.imp.gen.entity.GenFormPanel;
import com.garvarel.imp.gen.entity.GenFormPrint;
import com.garvarel.imp.gen.service.GenFormFlowService;
import com.garvarel.imp.gen.service.GenFormPanelService;
import com.garvarel.imp.gen.service.GenFormService;
import com.garvarel.imp.gen.service.GeneratorService;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.util.StringUtil;
import com.garvarel.imp.workflow.entity.StfBusinessProcess;
import com.garvarel.imp.workflow.service.FlowUtilService;
import com.garvarel.imp.workflow.service.StfBusinessProcessService;
import com.garvarel.imp.workflow.service.WfCommonphraseService;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.view.RedirectView;

@Controller
@RequestMapping("/GenForm")
public class GenFormController extends BaseController {
	/**
	 * All collaborators are injected by Spring and the controller holds no other fields, so each
	 * request works only from its own parameters and these services.
	 */
	@Autowired
	private GenFormService genformService;
	@Autowired
	private GenFormFlowService genformflowService;
	@Autowired
	private DocFormFileService docFormFileService;
	@Autowired
	private FlowUtilService flowUtilService;
	@Autowired
	private BasMessageService basmessageService;
	@Autowired
	private WfCommonphraseService wfcommonphraseService;
	@Autowired
	private StfBusinessProcessService sbpservice;
	@Autowired
	private GeneratorService generatorService;
	@Autowired
	private GenFormPanelService formPanelService;

	/**
	 * Used directly, without a service in between, only by printform to find the active print
	 * settings for a form code.
	 */
	@Autowired
	private GenFormPrintDao genFormPrintDao;

	@Autowired
	private BasSignaturePersonalService bassignaturepersonalService;

	@Autowired
	private BasOpRecordService basOpRecordService;


	/**
	 * Returns whatever PageAll produces for the grid; page defaults to 1 and rows to 50, and the
	 * two primitive boolean flags are bound as false when the request omits them.
	 */
	@RequestMapping(value = "/pageGenForm",method = RequestMethod.POST)
	@ResponseBody
	public Object pageGenForm(@RequestParam(value = "search", defaultValue = "") String search,String formCodes, @RequestParam(value = "page", defaultValue = "1") int page,
							  @RequestParam(value = "rows", defaultValue = "50") int rows,boolean isContainUrl,boolean isContainColum) {
		
		return genformService.PageAll( search,formCodes,page,  rows,isContainUrl,isContainColum);
	}



	/**
	 * Same page and rows defaults as pageGenForm; orgId is passed on unchanged and may be null.
	 */
	@RequestMapping(value = "/pageGenFlow",method = RequestMethod.POST)
	@ResponseBody
	public Object pageGenFlow(@RequestParam(value = "search", defaultValue = "") String search, @RequestParam(value = "page", defaultValue = "1") int page,
							  @RequestParam(value = "rows", defaultValue = "50") int rows,String orgId) {
		return genformService.PageAllFlow( search,page,  rows,orgId);
	}

	/**
	 * Returns the entity found by id as JSON, or an empty body when the service finds nothing.
	 */
	@RequestMapping("/findGenForm")
	@ResponseBody
	public Object findGenForm(String id){
		GenForm form=genformService.findGenForm(id);
		return form;
	}

	@RequestMapping("/findGenFormByFormCode")
	@ResponseBody
	public Object findGenFormByFormCode(String formCode){
		return genformService.findByFormCode(formCode);
	}

	/**
	 * Only the style is replaced before the whole form is saved again; the reply is a new JsonMsg
	 * whatever the save did.
	 */
	@RequestMapping("/switchFormStyle")
	@ResponseBody
	public Object switchFormStyle(String id,String style){
		GenForm form=genformService.findGenForm(id);
		form.setFormStyle(style);
		genformService.saveGenForm(form);
		return new JsonMsg();
	}

    /**
     * Saves only when checkRepeat reports success, and forces isUse to Y so the saved form is
     * active; the checkRepeat message is returned in both cases, so the caller sees why a
     * duplicate was refused.
     */
    @RequestMapping("/saveGenForm")
    @ResponseBody
	public Object saveGenForm(GenForm entity){
		JsonMsg msg=genformService.checkRepeat(entity);
		if (msg.isSuccess()){
			entity.setIsUse("Y");
			genformService.saveGenForm(entity);
		}
		return msg;
	}


	/**
	 * Soft delete: the record stays in place and only isUse is switched to N.
	 */
	@RequestMapping("/delGenForm")
	@ResponseBody
    public Object delGenForm(String id){
		GenForm entity=genformService.findGenForm(id);
		entity.setIsUse("N");
		genformService.saveGenForm(entity);
		return new JsonMsg();
	}

	/***
	 * 根据表单编码生成表单
	 * @param request
	 * @param response
	 * @param formcode 数据库实际表单编码
	 * @param id 实际数据主键id
	 * @param loadformcode 要加载的数据的那个数据源
	 * @param isdetail 是否只读状态 若只读状态则返回那个panel隐藏那个panel隐藏
	 * @param isappro 表单是否是审批还是拟稿
	 * @param newpage 是否生成新网页模式
	 * @return 表单HTML
	 * @throws Exception
	 */
	@RequestMapping("/form")
	public ModelAndView form(HttpServletRequest request, HttpServletResponse response,
							 @RequestParam(value = "formcode", required = true) String formcode, //表单编码
							 String id, //数据主键值
							 String loadformcode, //表单编码
							 String excludeitems,
							 String excludepanels,
							 @RequestParam(value = "isdetail", defaultValue = "false") boolean isdetail,
							 @RequestParam(value = "isappro", defaultValue = "false") boolean isappro,
							 @RequestParam(value = "newpage", defaultValue = "false") boolean newpage,
							 @RequestParam(value = "editFile", defaultValue = "false") boolean editFile,  //附件是否可编辑
							 @RequestParam(value = "checkMsg", defaultValue = "false") boolean checkMsg,  //检查是否有对应的待办
							 Long msgId,   //消息ID
							 Long todoMsgId //消息ID,若是消息类型表单打开，会做读取(修改status变为1），并判断消息是否被删除
	) throws Exception {
		// pageType and isPishiForm come from the raw request rather than bound parameters;
		// isPishiForm equal to Y switches the request to the approval-note layout further down.
		String pageType = request.getParameter("pageType");
		String isPishiForm = request.getParameter("isPishiForm");
		ModelAndView view = new ModelAndView();
		view.addObject("formBorder",genformService.getFormBorder());//各表单统一宽度配置
		//投影仪打开，去掉左侧菜单栏
		view.addObject("isLayer", StrKit.isBlank(request.getParameter("isLayer")) ? "" : request.getParameter("isLayer"));

		// delFile is put into the model only when the parameter is present, so the view can tell
		// an absent setting from an explicit false.
		if (StrKit.notBlank(request.getParameter("delFile"))){
			boolean delFile=Boolean.valueOf(request.getParameter("delFile"));
			view.addObject("delFile",delFile);
		}

		//若存在未查阅的对应表单类型消息，则跳转到消息查看页面
		if(checkMsg){
			// When a message exists for this record, account and form code, and its URL is blank
			// or points back at GenForm/form, the user is redirected to that message's detail
			// page; a message with any other URL falls through to normal rendering.
			BasMessage msg=basmessageService.findByformCodeAndbusiMainIdAndAccountId(id, SysUtils.getLoginAccountId(),formcode);
			//若该意见不是由消息页面打开，则跳转到消息页面
			if (msg!=null&& (StringUtils.isBlank(msg.getMsgUrl())||msg.getMsgUrl().contains("GenForm/form"))){
				view.setViewName("redirect:/BasMessage/todoDetail?msgid=" + msg.getMsgId() + "&signlePage=false");
				return view;
			}
		}
		//获取消息详情
		if (msgId!=null){
			BasMessage msg=basmessageService.findBasMessage(msgId);
			view.addObject("msg", msg); //消息对象
		}
		// An unknown form code ends here with the 404 view, before any form property is read.
		GenForm form = genformService.findGenFormByCode(formcode); //非转换自定义表单
		if (form == null) {
			view.setViewName("/errorpage/404");
			return view;
		}
		// Approval-note mode overrides the stored style with 2.
		view.addObject("formStyle", ("Y".equals(isPishiForm) ? "2" : form.getFormStyle()));
		view.addObject("printAddr", form.getPrintAddr());
		view.addObject("flowCode", form.getFlowCode());
		view.addObject("id", id);
		// add is true only when no id was passed, meaning a new record is being drafted.
		view.addObject("add", id==null);
		view.addObject("isHaveFlow", StrKit.notBlank(form.getFlowCode())?"Y":"N"); //确定是否存在
		String queryString = request.getQueryString();
		// A non-blank loadformcode makes another form the data source: its id is stored on this
		// form so getFormData takes the load URL from that form. An unknown loadformcode is
		// ignored and the form's own URL is used.
		if (StrKit.notBlank(loadformcode)) {
			GenForm loadform = genformService.findGenFormByCode(loadformcode);//当前数据源
			if (loadform != null) form.setLoadformid(loadform.getId());
		}
		if (form != null) {
			// Custom forms are not built; the request parameters become the model of a redirect to
			// the form's own URL. The method then still adds the common phrases before returning.
			if (form.getFormType().equals(BuildType.FORM_CUSTOM)) {
				RedirectView redirectView = new RedirectView(form.getFormUrl(), true);
				view = new ModelAndView(redirectView, request.getParameterMap());
			} else {
				view.addObject("newpage",newpage);
				// The raw query string is kept so getFormData can append it to the load URL.
				form.setQueryString(queryString);
				// Approval-note mode always forces read-only, whatever isdetail says.
				form.setIsdetail("Y".equals(isPishiForm)?true:isdetail);//是否详细页面，是否只读
				Object data = null;
				// With a recordId the data is the parsed JSON content of a stored operation record
				// instead of the load URL result; the value must parse as a long, otherwise
				// Long.parseLong throws before anything is rendered.
				String recordId = request.getParameter("recordId");
				if (StringUtil.isEmpty(recordId)) {
					data = getFormData(request, response, form, id); //获取表单数据
				} else {
					BasOpRecord basOpRecord = basOpRecordService.findBasOpRecord(Long.parseLong(recordId));
					data = JSON.parseObject(basOpRecord.getContent());
				}

				view.addObject("data", data);
				// newpage renders the detail shell openFormDetail and returns early, so buildForm,
				// the exclude settings and the common phrases are skipped on this path.
				if (newpage) {
					view.addObject("form", form);
					if (StrKit.notBlank(form.getExtraJsUrl())){
						view.addObject("urlList",form.getExtraJsUrl().split(";"));
					}
					view.addObject("canShare", false); //是否可生成分享链接
					// Flow details are added only for an existing record whose data has a
					// processinstid key; otherwise canShare stays false.
					if (id != null && data != null) {
						JSONObject json = (JSONObject) data;
						if (json.containsKey("processinstid")) {
							//是否可生成分享链接
							view.addObject("canShare", genformService.isPersonDealProcess(SysUtils.getLoginAccountId(), json.getLong("processinstid")));
							List<BasMessage> msgs= basmessageService.findByProcessinstid(json.getLong("processinstid"));
							// When the process instance has several messages, only the first
							// message's title is used.
							if (!msgs.isEmpty()){
								view.addObject("msgTitle",msgs.get(0).getMsgTitle()); //消息TITLE
							}
							//获取可退回节点
							flowUtilService.getRollableAct(view, msgId, id.toString(), json.getLong("processinstid"),formcode);
							//工作项
							Long processinstid = json.getLong("processinstid");
							// The key can exist with a null value, so this check guards the
							// work-item, id and cancel-state lookups.
							if(processinstid!=null) {
								view.addObject("workitems", flowUtilService.queryWorkItemByDefid(processinstid, null));
								view.addObject("processinstid", processinstid); //从数据中获取流程实例ID
								//判断流程是否已经取消
								view.addObject("isCancel", 7 == flowUtilService.getProcInstService().findProcessById(processinstid.longValue()).getCurrentState()?"Y":"N");
							}
						}
					}
					//判断该页面是否是皮决表单，新增是否可以获取流程图
					List<GenFormPanel> panellist = formPanelService.findByFormID(form.getId());
					// isHavePishi is set to Y when any panel has the approval-note panel type, and
					// is left out of the model otherwise.
					for (GenFormPanel p : panellist) {
						if (BuildType.PANEL_FORM_PS.equals(p.getPanelType()))
							view.addObject("isHavePishi", "Y");
					}
					view.setViewName("/common/openFormDetail");
					//URL参数原样返回
					Map<String, String[]> map = request.getParameterMap();
					// Every request parameter is echoed into the model, with multi-valued ones
					// joined by commas (a=1&a=2 becomes "1,2"). Because they are added last, a
					// parameter with the same name as an earlier key, such as id, replaces that
					// value.
					for (String key : map.keySet()) {
						view.addObject(key, map.get(key) == null ? "" : org.apache.commons.lang.StringUtils.join(map.get(key), ','));
					}
					return view;
				}

				if ("Y".equals(isPishiForm)) {
					view.addObject("pishi", "_pishi");
					view.setViewName("/gen/FormPishi");  //皮决专用表单
				} else {
					// Signature display depends on a system setting read from MemCache; when it is
					// Y, the account's signature for the current date and the approval date format
					// are added as well.
					if ("Y".equals(MemCache.getConfigValue(SysConfigEnum.FLOW_FORM_APPROVE_SIGN_SHOW.getCode()))){
						view.addObject("showSign", "Y");
						//获取最新签名
						BasSignaturePersonal b=bassignaturepersonalService.findByAccountIdAndDate(SysUtils.getLoginAccountId(), Calendar.getInstance().getTime());
						if (b!=null){
							view.addObject("sign", b.getSign());
						}
						//审批日期配置
						view.addObject("showMin",MemCache.getConfigValue(SysConfigEnum.FLOW_FORM_APPROVE_DATE_FORMAT.getCode()));
					}
					view.addObject("pishi", "");
					// Either custom style value selects Form_new; every other style uses the
					// classic Form view.
					view.setViewName(
							(BuildType.FORM_CUSTOM.equals(form.getFormStyle()) || BuildType.FORM_CUSTOM_TAB.equals(form.getFormStyle())) ? "/gen/Form_new"
									: "/gen/Form");
				}
				// These values are set after the view is chosen but before buildForm, so they
				// travel to the build together with the form.
				form.setIsappro(isappro);
				form.setExcludeitems(excludeitems);
				form.setExcludepanels(excludepanels);
				// getFormData never returns null itself, so whether this 404 branch is reached
				// depends on what the load URL call or the stored record yields.
				if (data != null) { //data 不空则返回表单，返回过程进行了编译

					JSONObject json = (JSONObject) data;

					// Without loadformcode, the flow info of the record's process instance is
					// exposed as a request attribute after actDesc is removed. With loadformcode,
					// the data belongs to another form, so no flow info is looked up.
					if (StrKit.isBlank(loadformcode)){
						//判断流程是否已经取消，当 actType=7时，表单不可提交
						Map<String, Object> flowInfo=flowUtilService.getFlowInfo(json.getLong("processinstid"));
						flowInfo.remove("actDesc");
						request.setAttribute("flowInfo",flowInfo);
					}else {//从当前表单中，加载其他表单内容
						json.put("processinstid", null);//若其他表单类型，料箱复制给模板批文使用,清空流程实例ID,以免新流程历史错乱
					}
					//根据表单编码,获得MODEL进行编译
					BuildForm buildform = genformService.buildForm(form, id, request, response, data, editFile,
							pageType, isPishiForm,todoMsgId);
					// Same data object as above, after any processinstid reset, now placed
					// alongside the built form.
					view.addObject("data", data); //数据
					view.addObject("form", buildform); //编译好的form
				} else {
					view.setViewName("/errorpage/404");
				}
			}
			// The logged-in account's common phrases are added on every path that reaches this
			// point, the custom-form redirect included.
			view.addObject("usuallyLang", wfcommonphraseService.findByAccountOrCommon(getLoginUser(request).getAccountid()));
			return view;
		} else {
			view.setViewName("/errorpage/404");
			return view;
		}
	}


	/**
	 * Renders a stored operation record as a form. The record supplies the business id, the form
	 * code and the JSON content. The form itself is always marked read-only, and the isdetail
	 * parameter only goes into the model. When the content is empty, the view gets neither data
	 * nor form.
	 */
	@RequestMapping("/formOpRecord")
	public String formOpRecord(HttpServletRequest request, HttpServletResponse response, Long recordId, boolean isdetail,
							 ModelMap model) throws Exception{
		BasOpRecord basOpRecord = basOpRecordService.findBasOpRecord(recordId);

		// Converted with toString further down, so a record with content must also carry a
		// business id.
		Long id = basOpRecord.getBusiId();
		GenForm form = genformService.findGenFormByCode(basOpRecord.getBusiFormCode());

		model.put("formStyle", form.getFormStyle());
		model.put("formBorder",genformService.getFormBorder());//各表单统一宽度配置
		model.put("printAddr", form.getPrintAddr());
		model.put("flowCode", form.getFlowCode());
		model.put("id", basOpRecord.getBusiId());
		model.put("add", false);
		model.put("isHaveFlow", StrKit.notBlank(form.getFlowCode())?"Y":"N");
		model.put("isLayer", "");

		form.setIsdetail(true);
		model.put("newpage",false);
		model.put("isdetail",isdetail);
		String data = basOpRecord.getContent();
		model.put( "pishi", "");
		if(!StringUtil.isEmpty(data)) {
			//根据表单编码,获得MODEL进行编译
			JSONObject jsonData = JSON.parseObject(data);
			// The process instance id is cleared so the rebuilt snapshot is not tied to a live
			// flow.
			jsonData.put("processinstid", null);
			BuildForm buildform = genformService.buildForm(form, id.toString(), request, response, jsonData, false,
					null, null, null);
			model.put("data", jsonData); //数据
			model.put("form", buildform); //编译好的form

		}

		// Form_new is returned whatever the form's style is.
		return "/gen/Form_new";
	}

	/***
	 * 根据表单编码生成表单
	 * @param request
	 * @param response
	 * @param formcode 数据库实际表单编码
	 * @param id 实际数据主键id
	 * @param isdetail 是否只读状态 若只读状态则返回那个panel隐藏那个panel隐藏
	 * @return 表单编译完毕后的模型
	 * @throws Exception
	 */
	@RequestMapping("/appform")
	@ResponseBody
	public Object appform(HttpServletRequest request, HttpServletResponse response,
						  @RequestParam(value = "formcode", required = true) String formcode, //表单编码
						  String id, //数据主键值
						  @RequestParam(value = "isdetail", defaultValue = "true") boolean isdetail) throws Exception {
		// Returns the app form model as JSON; here isdetail defaults to true, unlike the HTML
		// endpoints.
		GenAppForm appfrom = genformService.buildAppForm(formcode, id, request, response, isdetail);
		return appfrom;
	}

	/**
	 * Re-renders one file-list panel, identified by panelHtmlID, using the same data loading and
	 * flow-info steps as form, but builds only that panel through buildFilePanel.
	 */
	@RequestMapping("/reloadFileList")
	public ModelAndView reloadFileList(HttpServletRequest request, HttpServletResponse response,
									   @RequestParam(value = "formcode", required = true) String formcode, //表单编码
									   String loadformcode, //表单编码
									   String panelHtmlID, //面板标识
									   String id, //数据主键值
									   @RequestParam(value = "isdetail", defaultValue = "false") boolean isdetail,
									   @RequestParam(value = "editFile", defaultValue = "false") boolean editFile
	) throws Exception {
		GenForm form = genformService.findGenFormByCode(formcode);//非转换自定义表单
		String queryString = request.getQueryString();
		if (form != null && StrKit.notBlank(loadformcode)) {
			GenForm loadform = genformService.findGenFormByCode(loadformcode);//当前数据源
			if (loadform != null) form.setLoadformid(loadform.getId());
		}
		ModelAndView view = new ModelAndView();
		view.addObject("id", id);
		if (form != null) {
			if (form.getFormType().equals(BuildType.FORM_CUSTOM)) {
				RedirectView redirectView = new RedirectView(form.getFormUrl(), true);
				view = new ModelAndView(redirectView, request.getParameterMap());
			} else {
				form.setQueryString(queryString);
				form.setIsdetail(isdetail);
				Object data = getFormData(request, response, form, id);
				if (data != null) {
					JSONObject json = (JSONObject) data;
					//判断流程是否已经取消，当 actType=7时，表单不可提交
					Map<String, Object> flowInfo=flowUtilService.getFlowInfo(json.getLong("processinstid"));
					flowInfo.remove("actDesc");
					request.setAttribute("flowInfo",flowInfo);
					//根据表单编码,获得MODEL进行编译
					BuildForm buildform = genformService.buildFilePanel(form, panelHtmlID, id, null, data,editFile);
					buildform.setIsdetail(isdetail);
					view.setViewName("/gen/FormItems/filelist");
					view.addObject("form", buildform); //编译好的form
					view.addObject("filelistindex", 0);
					// Falls back to an empty BuildPanel when the build produced no panels, so the
					// template always receives a panel object.
					view.addObject("panel", buildform.getPanels().size() > 0 ? buildform.getPanels().get(0) : new BuildPanel());
				} else {
					view.setViewName("/errorpage/404");
				}
			}
			return view;
		} else {
			view.setViewName("/errorpage/404");
			return view;
		}
	}


	/***
	 * 根据表单编码生成表单的文件附件面板
	 * @param request
	 * @param response
	 * @param formcode 数据库实际表单编码
	 * @param id 实际数据主键id
	 * @param isdetail 是否只读状态 若只读状态则返回那个panel隐藏那个panel隐藏
	 * @return 表单body体
	 * @throws Exception
	 */
	@RequestMapping("/editBizFiles")
	public ModelAndView bizAddFiles(HttpServletRequest request, HttpServletResponse response,
									@RequestParam(value = "formcode", required = true) String formcode, //表单编码
									String id, //数据主键值
									@RequestParam(value = "isdetail", defaultValue = "false") boolean isdetail) throws Exception {
		// No record data is loaded here: buildBizEditFilePanel gets only the form and id, with
		// file editing fixed to false.
		GenForm form = genformService.findGenFormByCode(formcode);//非转换自定义表单
		String queryString = request.getQueryString();
		ModelAndView view = new ModelAndView();
		if (form != null) {
			if (form.getFormType().equals(BuildType.FORM_CUSTOM)) {
				RedirectView redirectView = new RedirectView(form.getFormUrl(), true);
				view = new ModelAndView(redirectView, request.getParameterMap());
			} else {
				form.setQueryString(queryString);
				form.setIsdetail(isdetail);
				//根据表单编码,获得MODEL进行编译
				BuildForm buildform = genformService.buildBizEditFilePanel(form, id, false);
				buildform.setIsdetail(isdetail);
				view.setViewName("/gen/editBizFiles");
				view.addObject("form", buildform); //编译好的form
				view.addObject("filelistindex", 0);
			}
			return view;
		} else {
			view.setViewName("/errorpage/404");
			return view;
		}
	}


	/**
	 * 生成单个面板
	 *
	 * @param request
	 * @param response
	 * @param formcode      表单编码
	 * @param panelHtmlID   panel标识 Html id
	 * @param id            主表单数据ID
	 * @param filepkids     文件业务ID
	 * @param isdetail      是否只读
	 * @param editFile      附件是否可编辑
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/buildSinglePanel")
	public ModelAndView buildSinglePanel(HttpServletRequest request, HttpServletResponse response,
										 @RequestParam(value = "formcode", required = true) String formcode,
										 String loadformcode,
										 @RequestParam(value = "panelHtmlID", required = true) String panelHtmlID,
										 String id, String filepkids,
										 @RequestParam(value = "isdetail", defaultValue = "false") boolean isdetail,
										 @RequestParam(value = "editFile", defaultValue = "false") boolean editFile  //附件是否可编辑
	) throws Exception {
		// Follows the same steps as reloadFileList and differs only in the view name, singlepanel.
		GenForm form = genformService.findGenFormByCode(formcode);
		String queryString = request.getQueryString();
		if (form != null && StrKit.notBlank(loadformcode)) {
			GenForm loadform = genformService.findGenFormByCode(loadformcode);//当前数据源
			if (loadform != null) form.setLoadformid(loadform.getId());
		}
		ModelAndView view = new ModelAndView();
		if (form != null) {
			if (form.getFormType().equals(BuildType.FORM_CUSTOM)) {
				RedirectView redirectView = new RedirectView(form.getFormUrl(), true);
				view = new ModelAndView(redirectView, request.getParameterMap());
			} else {
				form.setQueryString(queryString);
				form.setIsdetail(isdetail);
				//根据数据来源，获取数据，可以是多个数据源
				Object data = getFormData(request, response, form, id);
				if (data != null) {
					JSONObject json = (JSONObject) data;
					//判断流程是否已经取消，当 actType=7时，表单不可提交
					Map<String, Object> flowInfo=flowUtilService.getFlowInfo(json.getLong("processinstid"));
					flowInfo.remove("actDesc");
					request.setAttribute("flowInfo",flowInfo);
					//根据表单编码,获得MODEL进行编译
					BuildForm buildform = genformService.buildFilePanel(form, panelHtmlID, id, null, data,editFile);
					buildform.setIsdetail(isdetail);
					view.setViewName("/gen/FormItems/singlepanel");

					view.addObject("form", buildform); //编译好的form
					view.addObject("filelistindex", 0); //文件序号
					view.addObject("panel", buildform.getPanels().size() > 0 ? buildform.getPanels().get(0) : new BuildPanel());
				} else {
					view.setViewName("/errorpage/404");
				}
			}
			return view;
		} else {
			view.setViewName("/errorpage/404");
			return view;
		}
	}

	/***
	 * 根据表单获取表单数据
	 * @param request
	 * @param response
	 * @param form
	 * @param id
	 * @return
	 * @throws Exception
	 */
	public Object getFormData(HttpServletRequest request, HttpServletResponse response, GenForm form, String id) throws Exception {

		// Starts as an empty JSONObject, so callers get a non-null empty object when there is no
		// id or no load URL.
		Object data = new JSONObject();
		if (id != null) {

			//兼容旧版，多数据源加载，同时通过URL参数获取 URL先去多源表单加载器的URL
			String loadurl = "";
			//如果该表单绑定了多数据源加载表单，则本表单加载数据的URL通过多数据源表单来确定
			if (form.getLoadformid() != null) {
				// Once a load form is set, its URL is the only one considered; if that URL is
				// blank, nothing is fetched, even when this form has its own URL.
				GenForm loadform = genformService.findGenForm(form.getLoadformid());
				if (StrKit.notBlank(loadform.getLoaddataUrl()))
					loadurl = loadform.getLoaddataUrl().indexOf("?") > 0 ? loadform.getLoaddataUrl() + "&" + form.getQueryString() : loadform.getLoaddataUrl() + "?" + form.getQueryString();
			} else {
				if (StrKit.notBlank(form.getLoaddataUrl())) {
					// The query string is joined with & when a ? appears after the first
					// character, otherwise with ?; for example /x/load?type=1 plus id=7 gives
					// /x/load?type=1&id=7, and /x/load gives /x/load?id=7.
					loadurl = form.getLoaddataUrl().indexOf("?") > 0 ? form.getLoaddataUrl() + "&" + form.getQueryString() : form.getLoaddataUrl() + "?" + form.getQueryString();
				}
			}
			if (StrKit.notBlank(loadurl)) {
				// The load URL is called through SysUtils.sendHttp with the current request and
				// response, and its result becomes the form data.
				data = SysUtils.sendHttp(request, response, loadurl);
			}

		}
		return data;
	}


	/**
	 * @param request
	 * @param formfile
	 * @return
	 */
	@RequestMapping("/save")
	@ResponseBody
	public Object save(HttpServletRequest request, FormFileBean formfile) {
		// Primary key and project id are fixed at 1, and the owner is set to the logged-in account
		// before the bean is saved.
		formfile.setPrimaryKey(1L);
		formfile.setProjectId(1L);
		formfile.setAccountid(SysUtils.getLoginAccountId());

		docFormFileService.SaveFormFileBean(formfile);
		return new JsonMsg();
	}

	@RequestMapping("/testredirect")
	@ResponseBody
	public Object testredirect(HttpServletRequest request) {
		return new JsonMsg();
	}

	@RequestMapping("/allflow")
	@ResponseBody
	public ModelAndView allFlow(String type,String orgId) {
		// Renders the allflow page with whatever list allFlow returns for the type and
		// organisation.
		List list = genformService.allFlow(type,orgId);
		ModelAndView view = new ModelAndView();
		view.setViewName("/gen/allflow");
		view.addObject("tables", list);
		return view;
	}

	@RequestMapping("/flowActComb")
	@ResponseBody
	public Object flowActComb(String panelId){
		return genformService.flowActComb(panelId);
	}

	@RequestMapping("/queryFlowActComb")
	@ResponseBody
	public Object queryFlowActComb(String formId){
		// A missing formId returns null instead of querying the service.
		if (formId==null)return null;
		return genformService.queryFlowActComb(formId);
	}

	@RequestMapping("/getFormList")
	@ResponseBody
	public List<ComboxNode> getFormList(String q){
		// q is the typed filter text for the combo box and is passed on unchanged.
		return genformService.getFormList(q);
	}

	@RequestMapping("/getPanelItem")
	@ResponseBody
	public List<ComboxNode> getPanelItem(String formCode,String q){
		return genformService.getPanelItem(formCode,q);
	}

	/**
	 * Prepares the add-with-flow page. The form is cloned with BeanUtils.cloneBean, so the changes
	 * below stay on the copy and not on the object the service returned. When an id parameter is
	 * present, the record's data supplies the process instance, its work items and the published
	 * flow. Without an id, the flow comes from the user organisation's form-flow binding, or else
	 * from the form's default flow code.
	 */
	@RequestMapping("/addFormFlow")
	public Object addFormFlow(String formCode, HttpServletRequest request, HttpServletResponse response, Model model) throws Exception {
		GenForm form = (GenForm) BeanUtils.cloneBean(genformService.findGenFormByCode(formCode));
		//投影仪打开，去掉左侧菜单栏
		model.addAttribute("isLayer", request.getParameter("isLayer"));
		// The primary key column of the business table is converted to a property name for the
		// page.
		String pkCol = generatorService.getPK(form.getBusiTable());
		model.addAttribute("pkField", DBPropertyUtil.columnToProperty2(pkCol));
		model.addAttribute("form",form);
		// The staging setting is added unless the form's disableStaging is 1.
		if (!"1".equals(form.getDisableStaging())){
			model.addAttribute("staging",MemCache.getConfigValue(SysConfigEnum.SHOW_STAGING_SAVE.getCode())); //分段保存配置
		}
		model.addAttribute("advices",request.getParameter("advices")); //建议
		model.addAttribute("submit",request.getParameter("submit")); //是否直接提交
		model.addAttribute("id",request.getParameter("id")); //为了复制单据引用的表单打开引用使用
		String loadScript = request.getParameter("loadScript");//需要加载的js
		if (StrKit.notNull(loadScript))form.setLoadScript(loadScript);
		// urlParams starts from the raw query string and gets formcode and isdetail=false appended
		// when those parameters are missing. For example, query id=3 with formCode F gives
		// id=3&formcode=F&isdetail=false, and with no query string the result starts with &.
		StringBuffer urlParams = new StringBuffer(request.getQueryString() == null ? "" : request.getQueryString());
		if (StrKit.isBlank(request.getParameter("formcode"))) {
			urlParams.append("&formcode="+formCode);
		}
		if (StrKit.isBlank(request.getParameter("isdetail"))) {
			urlParams.append("&isdetail=false");
		} else {
			form.setIsdetail(Boolean.parseBoolean(request.getParameter("isdetail")));
		}
		if(StrKit.notBlank(form.getExtraJsUrl())){
			model.addAttribute("urlList",form.getExtraJsUrl().split(";"));
		}
		model.addAttribute("urlParams",urlParams.toString());
		//待办点击表单
		if(StrKit.notNull(request.getParameter("id"))){
			//获取表单数据
			form.setQueryString(urlParams.toString());
			// getFormData receives the rebuilt urlParams as its query string, so the load URL sees
			// formcode and isdetail even when the caller left them out.
			Object data = getFormData(request, response, form,String.valueOf(request.getParameter("id")));
			JSONObject json = (JSONObject) data;
			Long processinstid = json.getLong("processinstid");
			if(processinstid!=null) {
				//工作项
				model.addAttribute("workitems", flowUtilService.queryWorkItemByDefid(processinstid, null));
				model.addAttribute("processinstid",processinstid); //从数据中获取流程实例ID
				//发布的流程
				String flowCode = flowUtilService.getProcInstService().findProcessById(processinstid).getProcessInstName();
				model.addAttribute("flow", sbpservice.queryWorkFlowPublicVersion(flowCode));
			}
		}else {
			// A form-flow binding for the user's organisation takes precedence over the form's
			// default flow code.
			GenFormFlow flow = genformflowService.findByFormIdAndApplyOrgs(form.getId(), null, getLoginUser(request).getOrgid().toString());
			String flowCode = form.getFlowCode();
			if (flow != null) {
				flowCode = flow.getFlowCode();
			}else {
				//校验当前流程是不是可共享的流程
				List<StfBusinessProcess> list = sbpservice.findByDesignName(flowCode);
				// Only the first process found under the flow code's design name is checked.
				StfBusinessProcess stfBusinessProcess = (list == null || list.isEmpty()) ? null : list.get(0);
				if(null!=stfBusinessProcess) {
					String shareType = stfBusinessProcess.getShareType();                  //共享方式：1-全部共享 2-局部共享 3-隐藏（不共享）
					// noflow becomes Y when the process is not shared with all (shareType other
					// than 1) and it either has no applyOrgs or the user's org id is not found
					// there. A comma is appended to both sides before contains, so applyOrgs 5,8
					// and org 8 compare "5,8," with "8," and match.
					if (!"1".equals(shareType) && (!StringUtils.isNotEmpty(stfBusinessProcess.getApplyOrgs()) || !stfBusinessProcess.getApplyOrgs().concat(",").contains(getLoginUser(request).getOrgid().toString().concat(",")))) {
						model.addAttribute("noflow", "Y");
					}
				}
			}
			// The published flow is added even when noflow is Y.
			model.addAttribute("flow", sbpservice.queryWorkFlowPublicVersion(flowCode));
		}
		return "/common/addFormFlow";
	}


	/**
	 * 校验当前表单是否有对应的流程路径
	 * @param formCode
	 * @param request
	 * @return
	 */
	@RequestMapping("/checkFormFlow")
	@ResponseBody
	public Object checkFormFlow(String formCode, HttpServletRequest request) {
		// The form must exist. Success is true when either the organisation binding or the form
		// default gives a non-blank flow code.
		GenForm form = genformService.findGenFormByCode(formCode);
		GenFormFlow flow = genformflowService.findByFormIdAndApplyOrgs(form.getId(), null, getLoginUser(request).getOrgid().toString());
		String flowCode = form.getFlowCode();
		if (flow != null) {
			flowCode = flow.getFlowCode();
		}
		JsonMsg msg = new JsonMsg();
		msg.setSuccess(StringUtils.isNotBlank(flowCode));
		return msg;
	}

	/**
	 * 查询所有待办草稿
	 * @param page
	 * @param limit
	 * @param createDate
	 * @param flowname
	 * @param isApp
	 * @return
	 */
	@RequestMapping("/queryMyFlowDrafts")
	@ResponseBody
	public Object queryMyFlowDrafts(int page, int limit,String createDate,String flowname,String isApp){
		// page and limit are primitive ints without defaults, so a request missing either one
		// cannot be bound.
		return  genformService.queryMyFlowDrafts(page,limit,createDate,flowname,isApp);
	}




	/**
	 * Redirects to a print page and needs both id and formCode, otherwise it shows 404. An active
	 * print setting for the code wins. Otherwise the form's printAddr is used, or the generic form
	 * page in newpage mode when printAddr is blank.
	 */
	@RequestMapping("/printform")
	public ModelAndView printform(Long id, String formCode,HttpServletRequest request) {

		ModelAndView view = new ModelAndView();

		GenFormPrint genFormPrint = null;

		String printUrl = "";

		if (id != null && !StringUtils.isBlank(formCode)) {

			GenForm form = genformService.findGenFormByCode(formCode);
			if (form == null) {
				view.setViewName("/errorpage/404");
				return view;
			}

			// When several active print settings exist, only the first one is used.
			List<GenFormPrint> genFormPrintList = genFormPrintDao.findByPrintFormCodeAndIsUse(formCode, "Y");

			if (genFormPrintList != null && genFormPrintList.size() > 0) {
				genFormPrint = genFormPrintList.get(0);
			}
			// printUrl is still empty here, so id 5 and code A lead to
			// /GenFormPrint/getPrintPage?id=5&formCode=A&formcode=A.
			if (genFormPrint != null) {
				//则跳转到表单设置的打印配置进行打印
				String printAddr = "/GenFormPrint/getPrintPage" + printUrl + (printUrl.indexOf("?") != -1 ? "&" : "?") + "id=" + id+"&formCode="+formCode+"&formcode="+formCode;
				view.setViewName("redirect:" + printAddr);
				return view;
			} else {
				//若表单未设置打印配置，则设置IMP通用打印
				if (StringUtils.isBlank(form.getPrintAddr())) {
					//没有配置打印地址时就走IMP的打印
					printUrl = "/GenForm/form?hideCloseBtn=1&newpage=true";
				} else {
					printUrl = form.getPrintAddr();
				}
			}
			// For a blank printAddr this gives
			// /GenForm/form?hideCloseBtn=1&newpage=true&id=5&formCode=A&formcode=A; a printAddr
			// without ? gets ?id=... appended instead.
			String printAddr = printUrl + (printUrl.indexOf("?") != -1 ? "&" : "?") + "id=" + id+"&formCode="+formCode+"&formcode="+formCode;
			view.setViewName("redirect:" + printAddr);
			return view;
		} else {
			view.setViewName("/errorpage/404");
			return view;
		}

	}

	/**
	 * 复制GenForm的实体
	 * @param id 使用GenForm刚保存不为空的实体
	 * @return
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 */
	@RequestMapping("/copyGenForm")
	@ResponseBody
	public Object copyGenForm(String id) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		// The copy is made by the service; the reply does not carry it and is only a new JsonMsg.
		GenForm entity=genformService.copyGenForm(id);
		entity.setIsUse("N");
		return new JsonMsg();
	}


	/**
	 * 获取组件下某表单的元素
	 * @param formCode 表单代码
	 * @param q 组件名称
	 * @return
	 */
	@RequestMapping("/getPanelItemCom")
	@ResponseBody
	public List<ComboxNode> getPanelItemCom(String formCode,String q){
		// q names the component, and the service returns that form's elements inside it as
		// combo-box nodes.
		return genformService.getPanelItemCom(formCode,q);
	}

	/**
	 * 加载其他表单内容
	 * @param loadFormCode //需要加载的表单Code
	 * @param loadId //加载的表单Id
	 * @return
	 */
	@RequestMapping("/loadForm")
	public Object loadForm(String loadFormCode,String loadId){
		// Returns a redirect into form that opens another form's record read-only, sending the
		// code under both formCode and formcode.
		return "redirect:/GenForm/form?formCode="+loadFormCode+"&formcode="+loadFormCode+"&id="+loadId+"&isdetail=true";
	}

	@RequestMapping("/selectDate2")
	public Object selectDate2(String fromCode, Model model, String flowCode) {
		// The bound parameter is named fromCode, not formCode. The model gets the table, its
		// primary key as a property name, the form's fields and the flow code, plus a title only
		// when it is non-empty.
		GenForm genfrom = genformService.findGenFormByCode(fromCode);
		String pkCol = generatorService.getPK(genfrom.getBusiTable());
		model.addAttribute("pkField",  DBPropertyUtil.columnToProperty2(pkCol));
		model.addAttribute("formCode",fromCode);
		model.addAttribute("table",genfrom.getBusiTable());
		model.addAttribute("field",genformService.getFields(fromCode));
		model.addAttribute("flowCode",flowCode);
		String title = genformService.getTitle(fromCode);
		if (!StringUtils.isEmpty(title)) {
			model.addAttribute("title",title);
		}
		return "/common/selectData2";
	}


	/**
	 * 导入xml
	 * @param multiRequest
	 * @return
	 */
	@RequestMapping("/importGenFormXml")
	@ResponseBody
	public Object importGenFormXml(MultipartHttpServletRequest multiRequest) {
		// Each uploaded part is read in full as UTF-8 text and passed to importGenForm as a
		// string. The result replaces msg only while msg still reports success, so once a file
		// fails, later results do not overwrite that failure. An exception while reading or
		// importing sets a failure message, and the loop goes on with the next file.
		Iterator<String> iter = multiRequest.getFileNames();
		JsonMsg msg = new JsonMsg();
		while (iter.hasNext()) {
			//此处demo文件上传仅作单文件上传，如果要同时上传多个文件，则使用List<MultipartFile> fileList = multiRequest.getFiles(iter.next());
			MultipartFile file = multiRequest.getFile(iter.next());
			try (InputStream inputStream = file.getInputStream();){
				Reader reader = new InputStreamReader(inputStream,"UTF-8");
				int ch = 0;
				StringBuffer stringBuffer = new StringBuffer();
				// Characters are read one by one until read returns -1 at the end of the stream.
				while ((ch = reader.read()) != -1) {
					stringBuffer.append((char) ch);
				}
				reader.close();
				String jsonString=stringBuffer.toString();
				JsonMsg result=genformService.importGenForm(jsonString);
				if(msg.isSuccess()){
					msg=result;
				}
			} catch (Exception e) {
				msg = new JsonMsg(false, "文件导入失败");
			}
		}
		return msg;
	}

	/*
	 *表单导出xml
	 */
	@RequestMapping("/exportGenFormXml")
	public void exportGenFormXml(String formIds, HttpServletResponse response){
		// The service writes the export straight to the response, so this handler returns nothing.
		genformService.exportGenFormXml(formIds,response);
	}


	/**
	 * 修改表单当前状态
	 * @param formcode  表单编码
	 * @param id 表单主键
	 * @param status 表单状态
	 * @return
	 */
	@RequestMapping("/updateWfStatus")
	@ResponseBody
	public Object updateWfStatus(HttpServletRequest request,String formcode, Long id, Long status) {
		// The reply is a new JsonMsg whatever the update does; exceptions from the service
		// propagate to the caller.
		JsonMsg msg = new JsonMsg();
		genformService.updateWfStatus(formcode,id,status);
		return msg;
	}

	@RequestMapping(value = "/getMiniList")
	@ResponseBody
	public PageObject getMiniList(String fuzzy, int page, int rows) {
		// fuzzy, page and rows go to the service unchanged, and its page object is returned as is.
		PageObject pageObject = genformService.getMiniList(fuzzy, page, rows);
		return pageObject;
	}

}
