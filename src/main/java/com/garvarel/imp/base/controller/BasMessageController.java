package com.garvarel.imp.base.controller;

import cn.hutool.core.map.MapUtil;
import cn.hutool.core.util.PageUtil;

import com.alibaba.fastjson.JSONObject;
import com.garvarel.imp.base.common.spring.SpringContextHolder;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.LoginUser;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.StrKit;
import com.garvarel.imp.base.common.util.SysContent;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.dao.BasEmpAccountDao;
import com.garvarel.imp.base.dao.BasEmpDao;
import com.garvarel.imp.base.entity.BasEmp;
import com.garvarel.imp.base.entity.BasMessage;
import com.garvarel.imp.base.service.BasMessageService;
import com.garvarel.imp.gen.common.BuildType;
import com.garvarel.imp.gen.entity.GenForm;
import com.garvarel.imp.gen.entity.GenFormPanel;
import com.garvarel.imp.gen.service.GenFormPanelService;
import com.garvarel.imp.gen.service.GenFormService;
import com.garvarel.imp.workflow.service.FlowUtilService;
import com.garvarel.imp.workflow.service.StfBusinessProcessService;
import com.ustcsoft.usiflow.engine.model.WorkItem;
import com.ustcsoft.usiflow.engine.model.elements.ActivityElement;
import com.ustcsoft.usiflow.engine.model.elements.ProcessElement;
import com.ustcsoft.usiflow.engine.repository.IWorkItemRepository;
import com.ustcsoft.usiflow.engine.xml.ProcessDefineParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Element;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.view.RedirectView;

/**
 * Every handler is mapped under /BasMessage, and almost all of them delegate to basmessageService
 * after resolving the current account.
 */
@SuppressWarnings("serial")
@Controller
@RequestMapping("/BasMessage")
public class BasMessageController extends BaseController {

	/**
	 * Service behind nearly every endpoint for queries, saves, read flags and workflow-related
	 * message lookups.
	 */
	@Autowired
	private BasMessageService basmessageService;
	/**
	 * Used only by the isHaveTodo handler to find the active employee record for an HR employee
	 * id.
	 */
	@Autowired
	private BasEmpDao basEmpDao;
	/**
	 * Used only by isHaveTodo to turn the found employee id into an account id.
	 */
	@Autowired
	private BasEmpAccountDao basEmpAccountDao;
	@Autowired
	private FlowUtilService flowUtilService;
	/**
	 * Looks up form definitions and the flow code for a form code in the detail pages.
	 */
	@Autowired
	private GenFormService genformService;
	/**
	 * Supplies the process definition XML for an instance and the published version of a flow.
	 */
	@Autowired
	private StfBusinessProcessService sbpservice;
	@Autowired
	private GenFormPanelService formPanelService;

	@RequestMapping(value = "/pageBasMessage", method = RequestMethod.POST)
	@ResponseBody
	public Object pageBasMessage(@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows) {
		// Filters, page and row count are passed straight through; the service does the paging.
		return basmessageService.PageAll(search, page, rows);
	}

	@RequestMapping(value = "/pageToDoList", method = RequestMethod.POST)
	@ResponseBody
	public Object pageToDoList(HttpServletRequest request,
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows, String msgType) {
		// The extra filters are read from raw request parameters and may be null when absent.
		String subject = request.getParameter("subject");
		String createName = request.getParameter("createName");
		String startDate = request.getParameter("startDate");
		String endDate = request.getParameter("endDate");
		String businessType = request.getParameter("businessType");
		List<Map<String,Object>> msglist = basmessageService.PageToDoList(getLoginUser(request).getAccountid(), search, subject, createName,
				startDate, endDate, businessType);
		// The service returns every matching row, so paging below happens in memory.
		int resultSize = msglist.size(); //查出来的结果总数
		// When the whole result fits in one page, the plain list is returned rather than a
		// PageObject, so callers receive two different response shapes depending on size.
		if (resultSize <= rows) {
			return msglist;
		}else{
			// Example: 120 rows, rows=50, page=3 gives start 100 and end 120, so the last 20 rows
			// are returned.
			int[] startEnd = pageStartEnd(page, rows, resultSize);//页码(从1计算)，每页数量，止于结果总数
			List<Map<String,Object>> rowslist = msglist.subList(startEnd[0],startEnd[1]);//取第一到第二行的数据
			PageObject pageobject = new PageObject<>();
			// Ceiling division for the page count; 120 rows at 50 per page is 2 with remainder 20,
			// giving 3 pages, which is what setPageNumber receives.
			int totalPage = msglist.size() % rows==0 ? (msglist.size() / rows) : (msglist.size() / rows) + 1;//总页数
			pageobject.setTotal(msglist.size());
			pageobject.setPageNumber(totalPage);
			pageobject.setCurrpage(page);
			pageobject.setRows(rowslist);
			return pageobject;
		}
	}

	@RequestMapping(value = "/pageSwToDoList", method = RequestMethod.POST)
	@ResponseBody
	public Object pageSwToDoList(HttpServletRequest request,
           @RequestParam(value = "search", defaultValue = "") String search,
           @RequestParam(value = "page", defaultValue = "1") int page,
           @RequestParam(value = "rows", defaultValue = "50") int rows) {
		String startDate = request.getParameter("startDate");
		String endDate = request.getParameter("endDate");
		String businessType = request.getParameter("businessType");
		// Unlike pageToDoList, paging is done by the service, which receives page and rows.
		return basmessageService.getSwToList(getLoginUser(request).getAccountid(), search, startDate, endDate,businessType,page,rows);
	}

	/**
	 * 已办列表
	 * 
	 * @param request
	 * @param search
	 * @param page
	 * @param rows
	 * @return
	 */
	@RequestMapping(value = "/pageHaveDoneList", method = RequestMethod.POST)
	@ResponseBody
	public Object pageHaveDoneList(HttpServletRequest request, String startDate, String endDate,
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows, String subject, String createName,
			String flowType) {
		// Same query as pageBusHaveDoneList except that the first argument is "true" here and
		// "false" there.
		return basmessageService.pageHaveDoneList("true", getLoginUser(request).getAccountid(), startDate, endDate,
				search, page, rows, subject, createName, flowType);
	}

	/**
	 * 业务经办列表
	 * 
	 * @param request
	 * @param search
	 * @param page
	 * @param rows
	 * @return
	 */
	@RequestMapping(value = "/pageBusHaveDoneList", method = RequestMethod.POST)
	@ResponseBody
	public Object pageBusHaveDoneList(HttpServletRequest request, String startDate, String endDate,
									  @RequestParam(value = "search", defaultValue = "") String search,
									  @RequestParam(value = "page", defaultValue = "1") int page,
									  @RequestParam(value = "rows", defaultValue = "50") int rows, String subject, String createName,
									  String flowType) {
		// Passes "false" as the first argument; every other argument matches pageHaveDoneList.
		return basmessageService.pageHaveDoneList("false", getLoginUser(request).getAccountid(), startDate, endDate,
				search, page, rows, subject, createName, flowType);
	}
	
	@RequestMapping(value = "/pageAccountMessageList", method = RequestMethod.POST)
	@ResponseBody
	public Object pageAccountMessageList(HttpServletRequest request,
			@RequestParam(value = "search", defaultValue = "") String search,
			String msgType,String isRead,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows) {
		// msgType and isRead are optional and forwarded as null when not sent.
		return basmessageService.pageAccountMessageList(getLoginUser(request).getAccountid(), msgType,isRead, search, page, rows);
	}
	
	@RequestMapping(value = "/pageAccountWarningList", method = RequestMethod.POST)
	@ResponseBody
	public Object pageAccountWarningList(HttpServletRequest request,
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows) {
		// Warnings are fetched in full and always wrapped in a PageObject, even when they fit in
		// one page.
		List<BasMessage> list = basmessageService.findAccountWarningList(getLoginUser(request).getAccountid(),search);
		PageObject pageobject = new PageObject<>();
		// A page past the end clamps both bounds to the list size, so subList yields an empty page
		// instead of failing. Example: 7 warnings, rows=50, page=2 gives start 7 and end 7.
		int[] startEnd = pageStartEnd(page, rows, list.size());
		pageobject.setCurrpage(page);
		// Page count by ceiling division; 7 warnings at 50 per page is 1 page.
		pageobject.setPageNumber(list.size() % rows==0 ? (list.size() / rows) : (list.size() / rows) + 1);
		pageobject.setRows(list.subList(startEnd[0], startEnd[1]));
		pageobject.setTotal(list.size());
		return pageobject;
	}
	/**
	 * 分页列表获取
	 * @param search
	 * @param page
	 * @param rows
	 * @return
	 */
	@RequestMapping(value = "/pageBasSysMessage", method = RequestMethod.POST)
	@ResponseBody
	public Object pageBasSysMessage(@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows) {
		// The service does the paging for this list of system messages.
		return basmessageService.PageSysMessageAll(search, page, rows);
	}
	
	/**
	 * 明细查看
	 * @param id
	 * @return
	 */
	@RequestMapping("/findBasMessage")
	@ResponseBody
	public Object findBasMessage(Long id) {
		// Looks up by message id only; the logged-in account is not passed.
		return basmessageService.findBasMessage(id);
	}

	/**
	 * 数据保存
	 * @param entity
	 * @return
	 */
	@RequestMapping("/saveBasMessage")
	@ResponseBody
	public Object saveBasMessage(BasMessage entity) {
		// The entity is bound from request parameters and sent back inside the JsonMsg after
		// saving.
		JsonMsg msg = new JsonMsg();
		basmessageService.saveBasMessage(entity);
		msg.setO(entity);
		return msg;
	}
	
	/**
	 * 系统消息保存
	 * @param request
	 * @param msgId
	 * @param entity
	 * @return
	 */
	@RequestMapping("/saveBasSysMessage")
	@ResponseBody
	public Object saveBasSysMessage(HttpServletRequest request,Long msgId,String msgTitle,String sendtime,BasMessage entity) {
		// SimpleDateFormat is not thread-safe, so a new instance per request keeps concurrent
		// calls from sharing one.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			entity.setSendtime(format.parse(sendtime));
		} catch (ParseException e) {
			e.printStackTrace();
			// A blank sendtime that fails to parse is tolerated and saving goes on without a send
			// time; only a non-blank value in the wrong format returns a failure message.
			if (StrKit.notBlank(sendtime)) {
				JsonMsg err = new JsonMsg();
				err.setSuccess(false);
				err.setMsg("发送时间格式错误!");
				return err;
			}
		}
		// The explicit msgId is copied only when positive, so null or 0 leaves whatever id was
		// bound onto the entity.
		if(msgId!=null && msgId>0){
			entity.setMsgId(msgId);
		}
		JsonMsg msg = new JsonMsg();
		entity.setMsgTitle(msgTitle);
		// Fixed values mark the record as message type 2, in use and public, with placeholder
		// business and form ids, sent by the current account.
		entity.setMsgType(2L);
		entity.setBusiType("0");
		entity.setIsUse("Y");
		entity.setSender(getLoginUser(request).getAccountid());
		entity.setBusiMainId("0");
		entity.setFormCode("0");
		entity.setIsPublic("Y");
		basmessageService.saveBasMessage(entity);
		msg.setO(entity);
		return msg;
	}
	
	/**
	 * 删除数据
	 * @param id
	 * @return
	 */
	@RequestMapping("/delBasMessage")
	@ResponseBody
	public Object delBasMessage(Long id) {
		// Deletes by id and returns an empty JsonMsg.
		basmessageService.delBasMessage(id);
		return new JsonMsg();
	}

	/**
	 * Mapped to /isHaveTodo, although it overloads the name pageHaveDoneList.
	 */
	@RequestMapping(value = "/isHaveTodo", method = RequestMethod.POST)
	@ResponseBody
	public Object pageHaveDoneList(HttpServletRequest request, Long accountId) {
		// The accountId parameter is used as an HR employee id; only an employee with isUse "Y"
		// matches.
		BasEmp basEmp = basEmpDao.findByHrEmpIdAndIsUse(accountId, "Y");
		if(basEmp!=null){
			// Maps the employee to an account id before asking the service about pending to-dos.
			Long accountId1 = basEmpAccountDao.findByEmpId(basEmp.getEmpId()).getAccountId();
			return basmessageService.isHaveTodo(accountId1);
		}
		// Returns 0 when no active employee matches.
		return 0;
	}

	/**
	 * 待办理 查看
	 * 
	 * @param msgid
	 * @param request
	 * @return
	 */
	@RequestMapping("/todoDetail")
	@ResponseBody
	public ModelAndView todoDetail(HttpServletRequest request, Long msgid, @RequestParam(value = "signlePage", defaultValue = "true") boolean signlePage) {
		// Builds the to-do handling page, or redirects to the message's own URL.
		ModelAndView view = new ModelAndView();
		String isLayer=request.getParameter("isLayer");
		view.addObject("isLayer",isLayer);
		// The message is looked up by both its id and the logged-in account id; a null result
		// leads to the 404 view.
		Long accountId = getLoginUser(request).getAccountid();
		BasMessage message=basmessageService.findBasMessageByAccountId(msgid,accountId);
		// Default value; it is overwritten only on the workflow path below.
		view.addObject("isdetail", "true");
		if (message != null) {
			// The generic to-do page is used when the message has no URL, or when its form code is
			// HrEmp even if a URL is set; every other message is redirected.
			if (StrKit.isBlank(message.getMsgUrl())|| ("HrEmp").equals(message.getFormCode())) {//HrEmp 用于处理用工管理中的跳转
				// Form, flow and work item details are added only when the message belongs to a
				// process instance.
				if(message.getProcessinstid()!=null){
					GenForm form = genformService.findGenFormByCode(message.getFormCode());
					if (StrKit.notBlank(form.getExtraJsUrl())) {
						// Extra script URLs are stored semicolon-separated; "a.js;b.js" becomes
						// two entries.
						view.addObject("urlList", form.getExtraJsUrl().split(";"));
					}
					view.addObject("form", form);
					List<GenFormPanel> panellist = formPanelService.findByFormID(form.getId());
					// Stops at the first panel of type PANEL_FORM_PS, so the flag is set at most
					// once.
					for(GenFormPanel p:panellist) {
						if(BuildType.PANEL_FORM_PS.equals(p.getPanelType())){
							view.addObject("isHavePishi","Y");
							break;
						}
					}
					// The definition is fetched by process instance id, with null for the first
					// argument.
					String processDefContent=sbpservice.queryFlowContent(null,message.getProcessinstid());
					ProcessElement pe = ProcessDefineParser.createProcessXml(processDefContent);//流程xml内容
					// The work item repository is fetched from the Spring context rather than
					// injected.
					IWorkItemRepository workitemrep = (IWorkItemRepository) SpringContextHolder.getApplicationContext().getBean(IWorkItemRepository.class);//获取对象

					//获取实例当前状态（要处理的任务）
					WorkItem workItem = workitemrep.findWorkItem(message.getWorkitemid());
					// The back flag is set only when backoptions is "1" and a source work item
					// exists (id not 0); the source item's name is then shown.
					if("1".equals(workItem.getBackoptions())&&workItem.getSourceworkItemId()!=0){
						view.addObject("isback", "Y");
						WorkItem backworkItem = workitemrep.findWorkItem(workItem.getSourceworkItemId());
						view.addObject("backActName", backworkItem.getWorkItemName());
					}
					// The current activity id is the key into the parsed activities and into the
					// XPath lookups below.
					String actId = workItem.getActivityDefId();//当前任务节点
					ActivityElement ae = (ActivityElement) pe.getActivitys().get(actId);
					// Each XPath selects a child element of the Activity whose id matches the
					// current activity; the XML text is parsed again for each lookup.
					Element actClass = (Element) ProcessDefineParser.createDocument(processDefContent).selectSingleNode("/ProcessDefine/Activitys/Activity[@id='" + actId + "']/actClass");
					Element allowWorkitemTransfer = (Element) ProcessDefineParser.createDocument(processDefContent).selectSingleNode("/ProcessDefine/Activitys/Activity[@id='" + actId + "']/allowWorkitemTransfer");
					// Button label order: "提交" by default, "审批" when actClass is "2", and a
					// btnName property on the activity overrides both.
					view.addObject("btnName", "提交");
					if (actClass != null && "2".equals(actClass.getStringValue())) {
						view.addObject("btnName", "审批");
					}
					if(allowWorkitemTransfer!=null){
						view.addObject("allowWorkitemTransfer",allowWorkitemTransfer.getStringValue());
					}
					if (ae != null) {
						if (ae.getProperties().get("btnName") != null) {
							view.addObject("btnName", ae.getProperties().get("btnName"));
						}
						view.addObject("actDesc", ae.getDescription());
						view.addObject("isAllowAddParticipants", ae.getIsAllowAddParticipants());//是否允许增加参与人
						view.addObject("freeact", ae.getIsFreeActivity());//是否是自由流活动
					}
					// isdetail becomes the string "false" only when the current activity is the
					// first activity of the process instance, and "true" otherwise.
					view.addObject("isdetail", !actId.equals(flowUtilService.getFirstAct(message.getProcessinstid())) + "");
					if (StringUtils.isNotEmpty(form.getSubmitUrl())) {
						// The delete URL comes from replacing every "save" with "del" in the
						// submit URL; "/x/saveX" becomes "/x/delX".
						view.addObject("delurl", form != null ? form.getSubmitUrl().replace("save", "del") : null);
					}
					Map<String, Object> cond = new HashMap<String, Object>();
					cond.put("formCode", message.getFormCode());
					cond.put("businessMainId",message.getBusiMainId());
					cond.put("msgtitle",message.getMsgTitle());
					// The flow code for the form selects which published flow version goes into
					// the model.
					String flowCode = genformService.getFlowCodeByFormCode(message.getFormCode());
					view.addObject("flow", sbpservice.queryWorkFlowPublicVersion(flowCode));
				}
				if(!StrKit.isBlank(message.getMsgUrl())){
					//有可能是MsgUrl+生成表单 即：员工入职请求 此种情况msgUrl有值 但是还是要走通用待办页面
					view.addObject("msgUrl", (message.getMsgUrl().indexOf("?")>0?(message.getMsgUrl()+"&"+request.getQueryString()):message.getMsgUrl()+"?"+request.getQueryString())+"&todo=true" );
				}
				view.addObject("signlePage",signlePage);
				view.setViewName("/common/todoDetail");//通用待办办理
				view.addObject("msg", message);
			}else{
				//已经设置了msgUrl 带上参数直接跳转到对应业务页面
				RedirectView redirectView = new RedirectView(message.getMsgUrl(), true);
				// Passing the request parameters as the model makes RedirectView carry them onto
				// the redirect URL as query parameters.
				view = new ModelAndView(redirectView, request.getParameterMap());
				view.addObject("msg", message);
			}
			
		} else {
			// Shown when no message matches the id and account.
			view.setViewName("404");
		}
		return view;
	}

	/**
	 * 消息待办办理查看
	 * 
	 * @param msgid
	 * @param request
	 * @return
	 */
	@RequestMapping("/messageDetail")
	@ResponseBody
	public ModelAndView messageDetail(HttpServletRequest request, Long msgid) {
		Long accountId = getLoginUser(request).getAccountid();
		BasMessage message=basmessageService.findBasMessageByAccountId(msgid,accountId);
		ModelAndView view = new ModelAndView();
		if (message != null) {
			// Messages without a URL use the generic message page; the rest are redirected with
			// the request parameters.
			if (StrKit.isBlank(message.getMsgUrl())) {
				view.setViewName("/common/messageDetail");
				view.addObject("msg", message);
				String excludeitems = "";
				// The form is added only when the message has a non-blank form code.
				if(org.apache.commons.lang3.StringUtils.isNotBlank(message.getFormCode())){
					view.addObject("form",genformService.findGenFormByCode(message.getFormCode()));
				}
				view.addObject("excludeitems",excludeitems);
			}else{
				RedirectView redirectView = new RedirectView(message.getMsgUrl(), true);
				view = new ModelAndView(redirectView, request.getParameterMap());
				view.addObject("msg", message);
			}
		} else {
			view.setViewName("404");
		}
		return view;
	}
	
	/**
	 * 已办查看
	 * 
	 * @param msgid
	 * @param request
	 * @return
	 */
	@RequestMapping("/haveDoneDetail")
	@ResponseBody
	public ModelAndView haveDoneDetail(HttpServletRequest request, Long msgid) {
		// Loads by id alone; ownership is checked in the condition below.
		BasMessage message = basmessageService.findBasMessage(msgid);
		ModelAndView view = new ModelAndView();
		view.addObject("isLayer",request.getParameter("isLayer"));
		// Because && short-circuits, the account check runs only when the message exists; either
		// failure gives 404.
		if (message != null && basmessageService.isAccountMessage(msgid, getLoginUser(request).getAccountid())) {

			view.setViewName("/common/havedoDetail");
			view.addObject("msg", message);
			String excludeitems = "";
			view.addObject("excludeitems",excludeitems);
		} else {
			view.setViewName("404");
		}
		return view;
	}
	
	/**
	 * 待办检查明细查看
	 * 
	 * @param msgid
	 * @param request
	 * @return
	 */
	@RequestMapping("/todoEditableCheck")
	@ResponseBody
	public ModelAndView todoEditableCheck(HttpServletRequest request, BasMessage message, Long msgid) {
		ModelAndView view = new ModelAndView();
		String isLayer=request.getParameter("isLayer");
		view.addObject("isLayer",isLayer);
		// A stored message replaces the one bound from request parameters only when msgid is
		// given.
		if (msgid != null) {
			message = basmessageService.findBasMessage(msgid);
		}
		if (message != null) {
			String activitydefid = "";
			// activitydefid stays an empty string for messages that have no process instance.
			if (message.getProcessinstid() != null) {
				ProcessDefineParser.createProcessXml(sbpservice.queryFlowContent(null,message.getProcessinstid()));//流程xml内容

				IWorkItemRepository workitemrep = (IWorkItemRepository) SpringContextHolder.getApplicationContext().getBean(IWorkItemRepository.class);
				// The current activity comes from the message's work item.
				activitydefid = workitemrep.findWorkItem(message.getWorkitemid()).getActivityDefId();// 当前任务节点
			} 
			String excludepanels = "";
			String excludeitems = "";
			view.setViewName("/common/todoEditableCheck");
			view.addObject("excludepanels", excludepanels);
			view.addObject("excludeitems",excludeitems);
			view.addObject("activitydefid", activitydefid);
			view.addObject("msg", message);
		} else {
			view.setViewName("404");
		}
		return view;
	}
	
	/**
	 * 待办归档明细查看
	 * 
	 * @param msgid
	 * @param request
	 * @return
	 */
	@RequestMapping("/todoArchives")
	@ResponseBody
	public ModelAndView todoArchives(HttpServletRequest request, Long msgid,@RequestParam(value = "isArchive", defaultValue = "true") Boolean isArchive) {
		// isArchive defaults to true when the parameter is absent.
		BasMessage message = basmessageService.findBasMessage(msgid);
		ModelAndView view = new ModelAndView();
		if (message != null) {

			view.setViewName("/common/todoArchives");
			view.addObject("msg", message);
			view.addObject("isArchive", isArchive);
		} else {
			view.setViewName("404");
		}
		return view;
	}
	
	/**
	 * 根据formCode、businessmainid 查看数据
	 * 
	 * @param request
	 * @param formcode
	 * @param id
	 * @param processinstid
	 * @return
	 */
	@RequestMapping("/viewDetail")
	@ResponseBody
	public ModelAndView viewDetail(HttpServletRequest request, String formcode, String id, Long processinstid) {

		BasMessage message = new BasMessage();
		message.setBusiMainId(id);
		message.setFormCode(formcode);
		message.setProcessinstid(processinstid);
		message.setMsgTitle("扫描信息");
		ModelAndView view = new ModelAndView();
		view.setViewName("/common/todoDetail");
		view.addObject("msg", message);
		// Set so the shared to-do page can tell this read-only view apart from real to-do
		// handling.
		view.addObject("hidedoflow",true);
		return view;
	}
	
	@RequestMapping("/setMsgIsRead")
	@ResponseBody
	public Object setMsgIsRead(HttpServletRequest request, String msgIds) {
		// The ids are applied to the logged-in account's messages.
		Long accountid = getLoginUser(request).getAccountid();
		if(StrKit.notBlank(msgIds)) {
			// Each comma-separated id is parsed with Long.parseLong; a non-numeric entry throws
			// NumberFormatException after the ids before it have been marked.
			String[] msgs = msgIds.split(",");
			for (String msgid : msgs) {
				basmessageService.setMsgIsRead(accountid, Long.parseLong(msgid));
			}
		}else {
			// With no ids, the one-argument overload is called instead.
			basmessageService.setMsgIsRead(accountid);
		}
		return new JsonMsg();
	}
	
	@RequestMapping("/delMydeal")
	@ResponseBody
	public Object delMydeal(HttpServletRequest request, Long processinstid,String businessMainId) {
		// Forwards both the instance id and the business id to the service.
		basmessageService.delMydealByProcessinstid(processinstid, businessMainId);
		return new JsonMsg();
	}
	
	@RequestMapping("/todoOutDetail")
	public ModelAndView todoOutDetail(HttpServletRequest request,BasMessage msg) {
		ModelAndView view = new ModelAndView();
		// The message is bound from request parameters, and the redirect happens only when its
		// busiType matches APP_TYPE_OA and SysUtils.isLocalUrl accepts the URL; anything else gets
		// 404.
		if (SysContent.APP_TYPE_OA.toString().equals(msg.getBusiType()) && SysUtils.isLocalUrl(msg.getMsgUrl())) {
			RedirectView redirectView = new RedirectView(msg.getMsgUrl(), true);
			view = new ModelAndView(redirectView,request.getParameterMap());
		}else {
			view.setViewName("404");
		}
		return view;
	}
	
	/**
	 * 获取我的消息列表
	 * @param request
	 * @return
	 */
	@RequestMapping("/getAccountMessageList")
	@ResponseBody
	public Object getAccountMessageList(HttpServletRequest request) {
		LoginUser loginUser = super.getLoginUser(request);
		List<BasMessage> msglist = basmessageService.getAccountMessageList(loginUser.getAccountid(), SysContent.MSG_ALERT);
		for (BasMessage msg : msglist) {
			if (StringUtils.isBlank(msg.getMsgUrl())) {
				msg.setMsgUrl("/BasMessage/todoDetail?msgid="+msg.getMsgId());
			}
		}
		return msglist;
	}
	
	
	/**
	 * 获取我的消息列表
	 * @param request
	 * @param type
	 * @param queryFormCode
	 * @param search
	 * @return
	 */
	@RequestMapping("/getAccountMessageMapList")
	@ResponseBody
	public Object getAccountMessageMapList(HttpServletRequest request,String type,String queryFormCode,String search) {
		LoginUser loginUser = super.getLoginUser(request);
		// type is normalised: only "Y" or "N" pass through, and anything else, null included,
		// becomes "A".
		List<Map<String,Object>> msglist = basmessageService.getAccountMessageMapList(loginUser.getAccountid(),(("Y").equals(type) || ("N").equals(type) ? type : "A"),queryFormCode,search);
		for (Map<String,Object> msg : msglist) {
			// Only a null URL is replaced here, so an empty-string URL is kept, unlike the blank
			// check on entities above.
			if (msg.get("msgUrl")==null) {
				msg.put("msgUrl","/BasMessage/todoDetail?msgid="+msg.get("msgId"));
			}
		}
		return msglist;
	}
	
	
	/**
	 * 总消息 前多数详情
	 * @param request
	 * @return
	 */
	@RequestMapping("/getAccountMessageMapInfo")
	@ResponseBody
	public Object getAccountMessageMapInfo(HttpServletRequest request) {
		LoginUser loginUser = super.getLoginUser(request);
		List<Map<String,Object>> msglist = basmessageService.getAccountMessageMapInfo(loginUser.getAccountid());
		for (Map<String,Object> msg : msglist) {
			// The counts are parsed through toString, so each row must carry non-null numeric
			// "read" and "notRead" values.
			Long read=Long.parseLong(msg.get("read").toString());
			Long notRead=Long.parseLong(msg.get("notRead").toString());
			// The first row with both counts at 0 ends the call with an empty list, and any other
			// rows are dropped.
			if(read==0&&notRead==0) {
				return new ArrayList<HashMap<String, Object>>();
			}
			// Queried once per row; each result map is merged into the row, and later keys
			// overwrite earlier ones.
			List<Map<String, Object>> list1=basmessageService.findByformCode(loginUser.getAccountid());
			for (Map<String, Object> msg1:list1) {
				msg.putAll(msg1);
			}
		}
		return msglist;
	}
	
	
	
	/**
	 * 待办 已办、已阅全部 详情数据
	 * @param request
	 * @param type
	 * @return
	 */
	@RequestMapping("/getMsgInfoAll")
	@ResponseBody
	public Object getMsgInfoAll(HttpServletRequest request,String type) {
		LoginUser loginUser = super.getLoginUser(request);
		// Same Y/N/A normalisation as getAccountMessageMapList.
		List<Map<String,Object>> msglist = basmessageService.getMsgInfoAll(loginUser.getAccountid(),(("Y").equals(type) || ("N").equals(type) ? type : "A"));
		for (Map<String,Object> msg : msglist) {
			if (msg.get("msgUrl")==null) {
				msg.put("msgUrl","/BasMessage/todoDetail?msgid="+msg.get("msgId"));
			}
		}
		return msglist;
	}
	
	
	/**
	 * 清除我的消息
	 * @param request
	 * @return
	 */
	@RequestMapping("/clearMessageList")
	@ResponseBody
	public Object clearMessageList(HttpServletRequest request) {
		LoginUser loginUser = super.getLoginUser(request);
		basmessageService.clearMessageList(loginUser.getAccountid());
		return new JsonMsg();
	}
	
	@RequestMapping("/setAccountMessageFormReaded")
	@ResponseBody
	public Object setAccountMessageFormReaded(HttpServletRequest request,String formCode) {
		LoginUser loginUser = super.getLoginUser(request);
		basmessageService.setAccountMessageFormReaded(loginUser.getAccountid(), formCode);
		return new JsonMsg();
	}
	
	
	@RequestMapping("/setAccountMessageWorkReaded")
	@ResponseBody
	public Object setAccountMessageWorkReaded(HttpServletRequest request) {
		LoginUser loginUser = super.getLoginUser(request);
		basmessageService.setAccountMessageWorkReaded(loginUser.getAccountid());
		return new JsonMsg();
	}
	
	/**
	 * 获取我的消息和预警列表
	 * @param request
	 * @return
	 */
	@RequestMapping("/getAccountMessageAndWarnMapList")
	@ResponseBody
	public Object getAccountMessageAndWarnMapList(HttpServletRequest request,String type,String queryFormCode,@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows,String msgType) {
		LoginUser loginUser = super.getLoginUser(request);
		List<BasMessage>  messageAndWarns=new ArrayList<BasMessage>();
		// Messages are filtered by type, form code, search and msgType; the warnings below are
		// fetched unfiltered.
		List<BasMessage> msglist = basmessageService.getAccountMessageAndWarnMapList(loginUser.getAccountid(),(("Y").equals(type) || ("N").equals(type) ? type : "A"),queryFormCode,search,msgType);
		List<BasMessage> warninglist=basmessageService.findAccountWarningList(loginUser.getAccountid(), null);
		// Warnings are added before messages; since Collections.sort is stable, items with equal
		// send times keep that order.
		messageAndWarns.addAll(warninglist);
		messageAndWarns.addAll(msglist);
		for (BasMessage msg : messageAndWarns) {
			if (msg.getMsgUrl()==null) {
				msg.setMsgUrl("/BasMessage/todoDetail?msgid="+msg.getMsgId());
			}
		}
		//将messageAndWarns按sendTime排序  
		Comparator<BasMessage> comparator = new Comparator<BasMessage>(){
            // Sorts newest first, with null send times last. Example: o1 null and o2 set returns
            // 1, so o1 sorts after o2; both null returns 0.
            public int compare(BasMessage o1, BasMessage o2) {
            	if(o1.getSendtime()!=null && o2.getSendtime()!=null)
            		return o2.getSendtime().compareTo(o1.getSendtime());//o2减o1
            	else 
            		return o1.getSendtime()==null ? (o2.getSendtime()==null ? 0 : 1) : -1;
            }
        };
        
        //根据比较器将集合排序
        Collections.sort(messageAndWarns,comparator);
        //分页
        int resultSize = messageAndWarns.size(); //查出来的结果总数
    	// Same two response shapes as pageToDoList: a plain list when everything fits in one page.
    	if (resultSize <= rows) return messageAndWarns;
    	
		// Example: 130 items, rows=50, page=3 gives start 100 and end 130; the page count below is
		// 3.
		int[] startEnd = pageStartEnd(page, rows, resultSize);//页码(从1计算)，每页数量，止于结果总数
			
		List<BasMessage> subList = messageAndWarns.subList(startEnd[0],startEnd[1]); //取第一到第二行的数据
		PageObject pageobject = new PageObject<>();
		int totalPage = (messageAndWarns.size() % rows==0 ? messageAndWarns.size() / rows : messageAndWarns.size() / rows + 1);//总页数
		pageobject.setTotal(messageAndWarns.size());
		pageobject.setPageNumber(totalPage);
		pageobject.setCurrpage(page);
		pageobject.setRows(subList);
		return pageobject;
	}
	
	
	@RequestMapping("/setAccountMessageAllReaded")
	@ResponseBody
	public Object setAccountMessageAllReaded(HttpServletRequest request,String msgId) {
		LoginUser loginUser = super.getLoginUser(request);
		// msgId is passed to the service as a raw string.
		basmessageService.setAccountMessageAllReaded(loginUser.getAccountid(), msgId);
		return new JsonMsg();
	}
	/**
	 * 获取我的预警消息列表
	 * @param request
	 * @return
	 */
	@RequestMapping("/getAccountWarningList")
	@ResponseBody
	public Object getAccountWarningList(HttpServletRequest request) {
		LoginUser loginUser = super.getLoginUser(request);
		// A null search fetches all warnings for the account.
		List<BasMessage> msglist = basmessageService.findAccountWarningList(loginUser.getAccountid(), null);
		return msglist;
	}
	
	/**
	 * 获取我的流程记录列表
	 * @param request
	 * @return
	 */
	@RequestMapping("/getAccountRecordList")
	@ResponseBody
	public Object getAccountRecordList(HttpServletRequest request) {
		LoginUser loginUser = super.getLoginUser(request);
		List<Map<String,Object>> msglist = basmessageService.getAccountRecordList(loginUser.getAccountid());
		return msglist;
	}
	
	
	/**
	 * 获取我的项目列表
	 * @param request
	 * @return
	 */
	@RequestMapping("/getAccountgetProjectList")
	@ResponseBody
	public Object getAccountgetProjectList(HttpServletRequest request) {
		// Returns whatever the session holds under "projectList", or null when it is not set.
		Object list = request.getSession().getAttribute("projectList");
		return list;
	}
	
	
	/**
	 *  APP 获取消息
	 * @param request
	 * @param itemTypeId
	 * @param isApp
	 * @return
	 */
	@RequestMapping("/getMsgInfo")
	@ResponseBody
	public Object getMsgInfo(HttpServletRequest request,String itemTypeId,String isApp) {
		JsonMsg msg = new JsonMsg();
		// Used only for its total; the null arguments leave those filters unset.
		PageObject pageobject=basmessageService.PageToDoListAppNew(SysUtils.getLoginAccountId(), itemTypeId, null, null, null,isApp,null,null);
		List<BasMessage> ammsglist = basmessageService.getAccountMessageList(SysUtils.getLoginAccountId(), SysContent.MSG_ALERT);
		List<BasMessage> awmmsglist = basmessageService.findAccountWarningList(SysUtils.getLoginAccountId(), null);
		List<Map<String, Object>> recordList = basmessageService.getAccountRecordList(SysUtils.getLoginAccountId());
		// Only the total is used; msgType "5" is passed with no read state, search or paging.
		Long copyToMeCount=basmessageService.pageAccountMessageList(getLoginUser(request).getAccountid(), "5", null, null, null, null).getTotal();
		// Same query as pageobject with "01" added as a filter; othermsgsize is the remainder.
		// Example: total 12 and 5 matching "01" gives 7.
		Long fmCount=basmessageService.PageToDoListAppNew(SysUtils.getLoginAccountId(), itemTypeId, null, null, null,isApp,"01",null).getTotal();
		JSONObject msgjson = new JSONObject();
		msgjson.put("fmmsgsize", fmCount);
		msgjson.put("othermsgsize", pageobject.getTotal()-fmCount);
		msgjson.put("msgsize", pageobject.getTotal());
		msgjson.put("ammsgsize", ammsglist.size());
		msgjson.put("awmmsgsize", awmmsglist.size());
		msgjson.put("recordSize", recordList.size());
		msgjson.put("copyToMeCount", copyToMeCount);
		msg.setO(msgjson);
		return msg;
	}
	
	/**
	 * 发送情况
	 * @param search
	 * @param page
	 * @param rows
	 * @param status
	 * @return
	 */
	@RequestMapping(value = "/pageBaseFlowSendInfo", method = RequestMethod.POST)
	@ResponseBody
	public PageObject pageBaseFlowSendInfo(@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows,String status) {
		return basmessageService.pageBaseFlowSendInfo(search, page, rows,status);
	}
	
	/**
	 * 获取流程节点所有办理人列表
	 * @return
	 */
	@RequestMapping("/getUrgePersons")
	@ResponseBody
	public Object getUrgePersons(String actId,Long processInstId) {
		// The single-entry map puts the list under "rows".
		return MapUtil.of("rows",basmessageService.getUrgePersons(actId, processInstId));
	}
	
	/**
	 * 给流程节点待办理人发消息！
	 * @return
	 */
	@RequestMapping("/urge")
	@ResponseBody
	public Object urge(HttpServletRequest request,String actId,Long processInstId,String ids,String msgContent,String type) {
		return basmessageService.sendurge(actId, processInstId, ids, msgContent, type);
	}
	
	/**
	 *  获取我的代办信息
	 * @param request
	 * @param itemTypeId
	 * @return
	 */
	@RequestMapping("/getMyAgentInfo")
	@ResponseBody
	public Object getMyAgentInfo(HttpServletRequest request, String itemTypeId) {
		JsonMsg msg = new JsonMsg();
		PageObject pageobject = new PageObject<>();
		// Only the first row and the total are used from this page.
		pageobject = basmessageService.PageToDoListApp(SysUtils.getLoginAccountId(), itemTypeId, null, null, null);
		List<Map<String, Object>> msgList = pageobject.getRows();
		
		List<BasMessage> amsglist = basmessageService.getAccountMessageList(SysUtils.getLoginAccountId(), SysContent.MSG_ALERT);
		JSONObject msgjson = new JSONObject();
		// lastmsg is the first row, or null when there are none.
		msgjson.put("lastmsg", msgList.isEmpty() ? null : msgList.get(0));
		msgjson.put("msgsize", pageobject.getTotal());
		msgjson.put("amsgsize", amsglist.size());
		msg.setO(msgjson);
		return msg;
	}
	
	/**
	 * 根据流程实例ID查询未办理的账号
	 * @param processinstid
	 * @return
	 */
	@RequestMapping("/getUndoAccounts")
	@ResponseBody
	public Object getUndoAccounts(HttpServletRequest request,Long processinstid) {
		// Forwards the instance id to the service.
		return basmessageService.getUndoAccounts(processinstid);
	}
	
	/**
	 * 修改待办人
	 * @param workitemid
	 * @param accountId
	 * @param msgId
	 * @param newaccountId
	 * @param newActId
	 * @param newActName
	 * @return
	 */
	@RequestMapping("/updateMsgAccount")
	@ResponseBody
	public Object updateMsgAccount(HttpServletRequest request,Long workitemid,Long accountId,Long msgId,Long newaccountId,String newActId,String newActName) {
		// All ids and the new activity details are forwarded to the service.
		basmessageService.updateMsgAccount(workitemid, accountId, msgId, newaccountId, newActId, newActName);
		return new JsonMsg();
	}
	
	/**
	 * 修改经办期限
	 * @param request
	 * @param processinstid
	 * @param day(经办期限，天数)
	 */
	@RequestMapping("/updateMsgDeal")
	@ResponseBody
	public Object updateMsgDeal(HttpServletRequest request,Long processinstid,Long day) {
		// day is forwarded as the new time limit in days.
		basmessageService.updateMsgDeal(processinstid, day);
		return new JsonMsg();
	}
	
	/**
	 * 发送系统消息给hr
	 * @param request
	 * @param accountIds
	 * @return
	 */
	@RequestMapping("/SendMessageToHr")
	@ResponseBody
	public Object SendMessageToHr(HttpServletRequest request,String accountIds,String checkMonth,String msgTitleType) {
		BasMessage msg = new BasMessage();
		JsonMsg jsonMsg=new JsonMsg();
		// An empty accountIds list sends nothing and returns a failure message.
		if(!StringUtils.isEmpty(accountIds)) {
			String url="";
			// Only the two known title types pick a target page; any other value leaves the URL
			// empty.
			if("考核指标".equals(msgTitleType)) {
				url="/view/business/hr/HrPerformanceCheckMan";
			}else if("绩效自评".equals(msgTitleType)) {
				url="/view/business/hr/HrPerformanceSelfMain";
			}
			// Ids that are not numbers are dropped by StringArray2LongArray before sending.
			List<Long> reciveIds= Arrays.asList(StringArray2LongArray(accountIds.split(",")));
			// The text is built from checkMonth and msgTitleType, and the sender is the logged-in
			// account.
			basmessageService.saveMessage(null, null, "您"+checkMonth+"的"+msgTitleType+"未完成,请您尽快完成!", "", SysUtils.getLoginAccountId(), reciveIds, url, "3", "ffff", "-99999", 0L, "", false);
			jsonMsg.setMsg("消息提醒成功!");
			return jsonMsg;
		}
		jsonMsg.setMsg("发送消息失败!");
		jsonMsg.setSuccess(false);
		return jsonMsg;
	}
	
	/**
	 * Keeps input order and skips entries that do not parse. Example: ["3", " 4", "x"] gives [3],
	 * because Long.parseLong rejects the leading space.
	 */
	public Long[] StringArray2LongArray(String[] stringArray) {
	    List<Long> list = new ArrayList<Long>();
	    for (String str : stringArray) {
	        try {
	            list.add(Long.parseLong(str));
	        } catch (NumberFormatException e) {
	            // 处理字符串不能转换为整数的情况
	            e.printStackTrace();
	        }
	    }
	    Long[] longArray = list.toArray(new Long[list.size()]);
	    return longArray;
	}
	
	/**
	 * 根据流程实例ID获取消息
	 * @param processinstid
	 * @return
	 */
	@RequestMapping("/findMsgByProcessinstid")
	@ResponseBody
	public Object findMsgByProcessinstid(Long processinstid) {
		// Combines the logged-in account with the instance id.
		return basmessageService.findMsgByProcessinstid(SysUtils.getLoginAccountId(), processinstid);
	}

	@RequestMapping("/getMsgByProcessinstid")
	@ResponseBody
	public Object getMsgByProcessinstid(Long msgType, Long processinstid) {
		// Looks up by message type and instance id, with no account filter.
		return basmessageService.findByMsgTypeAndProcessinstid(msgType, processinstid);
	}

	@RequestMapping("/findByProcessinstid")
	@ResponseBody
	public List<BasMessage> findByProcessinstid(Long processinstid) {
		// Returns every message the service finds for the instance.
		return basmessageService.findByProcessinstid(processinstid);
	}

	/**
	 * Returns {start, end} for subList. page is raised to at least 1 and rows to at least 0, and
	 * both bounds are clamped to size. Long arithmetic keeps (page-1)*rows from overflowing int.
	 * Example: page 3, rows 50, size 120 gives {100, 120}; page 0 is treated as page 1; negative
	 * rows give an empty slice.
	 */
	private static int[] pageStartEnd(int page, int rows, int size) {
		int start = (int) Math.min((Math.max(page, 1) - 1L) * Math.max(rows, 0), size);
		return new int[]{start, (int) Math.min((long) start + Math.max(rows, 0), size)};
	}

}
