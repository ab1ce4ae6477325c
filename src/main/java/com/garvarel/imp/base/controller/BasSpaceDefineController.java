/*
 * Serves the Spring MVC endpoints under /BasSpaceDefine that store space definitions and render a
 * space's page and the panels placed on it. Saving first checks the submitted user list and
 * component list, then hands the entity and parsed users to BasSpaceDefineService; deleting
 * removes the definition and then the user, management and component rows that share its id. The
 * preview builds, for each component, a link to /BasSpaceComponentDefinition/viewContentListByIds,
 * using the current account's custom layout when one exists. Most panel endpoints follow one
 * pattern: read contentHeight (default "300px"), divide its pixel count by a fixed row height of
 * 40 or 46 to get how many rows fit, cut the list to that size and format send times. The cockpit
 * endpoints only copy aggregate results from the service into the model.
 */
package com.garvarel.imp.base.controller;

import com.alibaba.fastjson.JSON;
import com.garvarel.imp.base.common.util.ComboxNode;
import com.garvarel.imp.base.common.util.DateUtils;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.LoginUser;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.SysContent;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.entity.BasDic;
import com.garvarel.imp.base.entity.BasMessage;
import com.garvarel.imp.base.entity.BasSpaceComponentAssociated;
import com.garvarel.imp.base.entity.BasSpaceDefine;
import com.garvarel.imp.base.entity.BasSpaceUse;
import com.garvarel.imp.base.service.BasDicService;
import com.garvarel.imp.base.service.BasMessageService;
import com.garvarel.imp.base.service.BasProcessForwardingService;
import com.garvarel.imp.base.service.BasSpaceComponentAssociatedService;
import com.garvarel.imp.base.service.BasSpaceComponentCustomService;
import com.garvarel.imp.base.service.BasSpaceDefineService;
import com.garvarel.imp.base.service.BasSpaceManagementService;
import com.garvarel.imp.base.service.BasSpaceUseService;
import com.garvarel.imp.base.service.CommonService;
import com.garvarel.imp.base.service.FirstPageService;
import com.ibm.icu.math.BigDecimal;
import com.ibm.icu.text.DateFormat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.ocpsoft.prettytime.PrettyTime;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * 空间信息配置
 */
@Controller
@RequestMapping("/BasSpaceDefine")
public class BasSpaceDefineController extends BaseController {

	/**
	 * Space-definition service: paging, lookups, saving, the uniqueness check and most of the
	 * panel and cockpit queries below.
	 */
	@Autowired
	private BasSpaceDefineService basspacedefineService;
	/**
	 * Used here only when deleting a space, to remove its user rows.
	 */
	@Autowired
	private BasSpaceUseService basspaceuseService;
	/**
	 * Used here only when deleting a space, to remove its management rows.
	 */
	@Autowired
	private BasSpaceManagementService basSpaceManagementService;
	/**
	 * Default component layout of a space, used by both previews and by delete.
	 */
	@Autowired
	private BasSpaceComponentAssociatedService basSpaceComponentAssociatedService;
	/**
	 * Copy, done, warning and flow-count queries for the message panels.
	 */
	@Autowired
	private BasMessageService basMessageService;
	/**
	 * Supplies the to-do list and the per-account message lists behind several panels and counts.
	 */
	@Autowired 
	private FirstPageService firstPageService;
	/**
	 * Supplies the dictionary-backed width and height options for the drag preview.
	 */
	@Autowired
	private CommonService comService;
	/**
	 * Looks up MSG_TYPE dictionary text for merged messages and warnings.
	 */
	@Autowired
	private BasDicService basDicService;
	/**
	 * Per-account component layouts, which take precedence over the default layout in the preview.
	 */
	@Autowired
	private BasSpaceComponentCustomService basSpaceComponentCustomService;
	/**
	 * Supplies the fixed first page of items for the to-read panel.
	 */
	@Autowired
	private BasProcessForwardingService basProcessForwardingService;
	/**
	 * 空间信息配置列表
	 * */
	@RequestMapping(value="/pageBasSpaceDefine",method=RequestMethod.POST)
	@ResponseBody
	public Object pageBasSpaceDefine(HttpServletRequest request,
			@RequestParam(value = "search",defaultValue = "") String search,
			@RequestParam(value = "spaceType",defaultValue = "") String  spaceType,
			@RequestParam(value = "page", defaultValue = "1") int page,
        	@RequestParam(value = "rows", defaultValue = "50") int rows, String sort,String order,String spaceTypeText){
		// Sort and order stay null when absent; page defaults to 1 and rows to 50 when those
		// parameters are missing.
		return basspacedefineService.PageAll(search,spaceType, page, rows,sort,order,spaceTypeText);
	}
	/**
	 * 空间信息配置根据id查询
	 * */
	@RequestMapping("/findBasSpaceDefine")
	@ResponseBody
	public Object findBasSpaceDefine(Long id){
		// The entity is returned as the response body, so Spring serialises it directly; whatever
		// the service returns for the id, including null, is what the caller gets.
		BasSpaceDefine entity=basspacedefineService.findBasSpaceDefine(id);
		return entity;
	}
	
	/**
	 * 空间信息配置保存
	 * */
	@RequestMapping("/saveBasSpaceDefine")
	@ResponseBody
	public Object saveBasSpaceDefine(HttpServletRequest request, BasSpaceDefine entity,String data){
		// The same JsonMsg is returned on every path; failures set success to false and a message,
		// and success carries the saved entity in O.
		JsonMsg msg=new JsonMsg();
		// data holds a JSON array of BasSpaceUse rows; the null and size check lets a missing or
		// empty array fall through to a count of zero.
		List<BasSpaceUse> list= JSON.parseArray(data, BasSpaceUse.class);
		// Counts users that are not marked "N"; a null isUse still counts, because
		// "N".equals(null) is false.
		int num = 0;
		if(list!=null && list.size()>0){
			for (BasSpaceUse user: list) {
				if(!"N".equals(user.getIsUse())){
					num++;
				}
			}
		}
		// Nothing is saved unless at least one active user is present; for example, two rows both
		// marked "N" give num 0 and the request is rejected.
		if(num==0){
			msg.setMsg("未维护指定用户信息");
			msg.setSuccess(false);
			return msg;
		}
		// Counts active component associations bound from the form into dataList, using the same
		// "not N" rule as the users.
		int index = 0;
		if(entity.getDataList()!=null && entity.getDataList().size()>0){
			for (BasSpaceComponentAssociated basSpaceComponentAssociated: entity.getDataList()) {
				if(!"N".equals(basSpaceComponentAssociated.getIsUse())){
					index++;
				}
			}
		}
		// Components are required only when configType is "2"; any other config type may be saved
		// with no active components.
		if("2".equals(entity.getConfigType()) && index==0){
			msg.setMsg("未分配组件信息");
			msg.setSuccess(false);
			return msg;
		}
		// Space types "2", "3" and "4" must pass checkBasSpaceDefine; a false result blocks the
		// save, reporting that the unit or department already has a space for that menu. Other
		// space types skip the check.
		if("2".equals(entity.getSpaceType()) || "3".equals(entity.getSpaceType()) || "4".equals(entity.getSpaceType())){
			Boolean flag = basspacedefineService.checkBasSpaceDefine(entity);
			if(!flag){
				msg.setSuccess(false);
				msg.setMsg("保存失败，该单位或部门已存在菜单对应的空间");
				return msg;
			}
		}
		// Modifier and time are stamped on every save, and isUse is forced to "Y", so saving an
		// inactive space makes it active again.
		entity.setModifyAccount(this.getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		// A null spaceId marks a new record, and only then are the creator fields filled in.
		if(entity.getSpaceId()==null){
			entity.setCreateAccount(this.getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());
		}
		 // The entity and the parsed user list are saved in one service call, and the entity is
		 // echoed back as it stands after that call.
		 basspacedefineService.saveBasSpaceDefine(entity,list);
		 msg.setO(entity);
		 return msg;
	}
	/**
	 * 空间信息配置删除
	 * */
	@RequestMapping("/delBasSpaceDefine")
	@ResponseBody
	public Object delBasSpaceDefine(Long id){
		 // All four deletes use the same space id: the definition first, then its users, its
		 // management rows and its component associations.
		 basspacedefineService.delBasSpaceDefine(id);
		 basspaceuseService.deleteBySpaceId(id);
		basSpaceManagementService.deleteBySpaceId(id);
		//删除空间组件
		basSpaceComponentAssociatedService.deleteBySpaceId(id);
		// An empty JsonMsg is returned without checking what the deletes did.
		return new JsonMsg();
	}
	/**
	 * 空间内容预览
	 */
	@RequestMapping("/priewSpace")
	public Object priewSpace(Model model, HttpServletRequest request, Long spaceId, String isModify) throws UnsupportedEncodingException {
		boolean flag = false;
		// A null spaceId sends the user to the 463 error page.
		if(spaceId!=null && !flag){//根据空间查出指定内容
			// The space is read before the layout, because its link and isModify setting are
			// needed further down.
			BasSpaceDefine space = basspacedefineService.findBasSpaceDefineById(spaceId);
			List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
			// A layout saved by the current account for this space wins over the default
			// association list; a count of zero falls back to the default layout.
			if(basSpaceComponentCustomService.findCountByUserAndSpace(this.getLoginUser(request).getAccountid(),spaceId)>0){
				list = basSpaceComponentCustomService.findByUserAndSpace(this.getLoginUser(request).getAccountid(),spaceId);
			}else{
				list = basSpaceComponentAssociatedService.findBySpaceId(spaceId);
			}
			// A space that has a link but no components redirects to that link, with spaceId added
			// as a parameter by SysUtils.addParamars.
			if(StringUtils.isNotBlank(space.getSpaceLink()) && list.isEmpty()){
				return "redirect:"+SysUtils.addParamars(space.getSpaceLink(), "spaceId", spaceId.toString());
			}else{
				for (Map<String,Object> map : list) {
					// componentHeight is stored with a "px" suffix; the suffix is stripped and 108
					// is subtracted, so "400px" becomes "292px". A missing height becomes the text
					// "null", which fails to parse and throws.
					String contentHeight = (Long.parseLong(Objects.toString(map.get("componentHeight")).replace("px", ""))-108)+"px";
					// componentIds may hold several comma-separated ids; the spaceId, height and
					// type are carried in the panel's content link.
					map.put("linkAddress", "/BasSpaceComponentDefinition/viewContentListByIds?spaceId="+spaceId
							+"&contentHeight="+contentHeight+"&componentIds="+map.get("componentId").toString()+"&type="+Objects.toString(map.get("componentType")));
					// Any display name is URL-encoded as UTF-8 and added as panelTitle.
					if(map.get("displayName")!=null){
						map.put("linkAddress", map.get("linkAddress").toString()+"&panelTitle="+URLEncoder.encode(map.get("displayName").toString(),"utf-8"));
					}
					// title is added only when componentId holds a single id, so a panel that
					// combines several components gets a panelTitle but no title.
					if(map.get("displayName")!=null&&!Objects.toString(map.get("componentId"),"").contains(",")){
						map.put("linkAddress", map.get("linkAddress").toString()+"&title="+URLEncoder.encode(map.get("displayName").toString(),"utf-8"));
					}
					// The reduced height is also stored on the row so the view can size the panel
					// body.
					map.put("contentHeight", contentHeight);
				}
			}

			model.addAttribute("itemList", list);
			// A non-empty isModify request parameter overrides the space's own isModify value.
			model.addAttribute("isModify", StringUtils.isEmpty(isModify)?space.getIsModify():isModify);
			model.addAttribute("loginuser", this.getLoginUser(request));
			model.addAttribute("spaceId", spaceId);
			return "/space/spaceMain";
		}else{
			return "/errorpage/463";
		}
	}
	/**
	 * 空间内容拖动预览
	 */
	@RequestMapping("/previewSpaceDrag")
	public Object previewSpaceDrag(Model model, HttpServletRequest request, Long spaceId) throws UnsupportedEncodingException {
		// Unlike the preview, this view never redirects, and a missing spaceId goes straight to
		// the error page.
		if(spaceId==null){
			return "/errorpage/463";
		}
		// Only the default association layout is used here, never a per-account custom layout.
		List<Map<String,Object>> list = basSpaceComponentAssociatedService.findBySpaceId(spaceId);
		for (Map<String,Object> map : list) {
			// 55 is subtracted instead of 108, so "400px" becomes "345px", and the link carries no
			// spaceId.
			String contentHeight = (Long.parseLong(Objects.toString(map.get("componentHeight")).replace("px", ""))-55)+"px";
			map.put("linkAddress", "/BasSpaceComponentDefinition/viewContentListByIds?"
					+"contentHeight="+contentHeight+"&componentIds="+map.get("componentId").toString()+"&type="+Objects.toString(map.get("componentType")));
			// Only title is appended here, and it is added whenever a display name exists.
			if(map.get("displayName")!=null){
				map.put("linkAddress", map.get("linkAddress").toString()+"&title="+URLEncoder.encode(map.get("displayName").toString(),"utf-8"));
			}
			// Each component's content is fetched over HTTP on the server with
			// SysUtils.GetHttpContent and put into the model, so the number of requests grows with
			// the number of components.
			map.put("content", SysUtils.GetHttpContent(request, map.get("linkAddress").toString()));
			map.put("contentHeight", contentHeight);
		}
		model.addAttribute("itemList", list);
		//宽度下拉列表
		List<ComboxNode> comboxNodeList = comService.getDicComboWithDefault("COMPONENT_WIDTH");
		model.addAttribute( "comboxNodeList", comboxNodeList);
		//高度下拉列表
		List<ComboxNode> comboxHList = comService.getDicComboWithDefault("COMPONENT_HEIGHT");
		model.addAttribute( "comboxHList", comboxHList);
		return "base/PreviewSpaceDrag";
	}
	/**
	 * 待办事项
	 * @throws ParseException 
	 */
	@RequestMapping("/todo")
	@ResponseBody
	public ModelAndView todo(HttpServletRequest request) throws ParseException{
		ModelAndView view = new ModelAndView();
		LoginUser loginUser = getLoginUser(request);
		// The full to-do list is fetched, and msgsize keeps its length before the cut so the view
		// can still show the total.
		List<Map<String, Object>> msglist = firstPageService.findAccountTodoList(loginUser.getAccountid());
		int msgsize = msglist.size();
		String contentHeight = request.getParameter("contentHeight");//客户端传来的内容高度
		// A blank height falls back to "300px"; a value that is not a number after removing "px"
		// throws NumberFormatException.
		if(StringUtils.isBlank(contentHeight))contentHeight = "300px";
		// Rows are 40 px tall and integer division drops the remainder, so the default "300px"
		// gives 7 rows.
		int maxsize = Integer.parseInt(contentHeight.replaceAll("px", ""))/40;//可显示的条数
		view.addObject("todosize",msglist.size());
		view.addObject("todotimestamp",System.currentTimeMillis());
		// subList keeps the first maxsize rows in the order the service returned them.
		if(msglist.size()>maxsize){
			msglist = msglist.subList(0, maxsize);
		}
		for (Map<String, Object> basMessage : msglist) {
			PrettyTime p = new PrettyTime(Locale.CHINESE);
			// sendtime must be a java.util.Date, or the cast throws; the Chinese relative time has
			// its spaces removed.
			basMessage.put("prettysendtime", p.format((Date)basMessage.get("sendtime")).replaceAll(" ", ""));
		}
		view.setViewName("/space/model/todo");
		view.addObject("msglist",msglist);
		view.addObject("msgsize",msgsize);
		// msgurl is the fixed string "msgurl", not a computed address.
		view.addObject("msgurl","msgurl");
		return view;
	}
	/**
	 * 流程待阅
	 * @throws ParseException 
	 */
	@RequestMapping("/toRead")
	@ResponseBody
	public ModelAndView toRead(HttpServletRequest request) throws ParseException{
		ModelAndView view = new ModelAndView();
		// Always asks for page 1 with 7 rows, newest sendtime first and the final filter set to
		// "N"; contentHeight plays no part and no account is passed from here.
		PageObject<Map<String, Object>> mapPageObject = basProcessForwardingService.pageAll(
				1, 7, "sendtime", "desc",null, null, null, null, "N");
		List<Map<String, Object>> rows = mapPageObject.getRows();
		// total is the full count from the paging result, so it can be larger than the 7 rows
		// shown.
		long total = mapPageObject.getTotal();
		for (Map<String, Object> basMessage : rows) {
			PrettyTime p = new PrettyTime(Locale.CHINESE);
			basMessage.put("prettysendtime", p.format((Date)basMessage.get("sendtime")).replaceAll(" ", ""));
		}
		view.addObject("toReadsize",total);
		view.addObject("todotimestamp",System.currentTimeMillis());
		view.setViewName("/space/model/toRead");
		view.addObject("msglist",rows);
		view.addObject("msgsize",total);
		return view;
	}
	/**
	 * 抄送事项
	 * @throws ParseException 
	 */
	@RequestMapping("/makeCopy")
	@ResponseBody
	public ModelAndView makeCopy(HttpServletRequest request) throws ParseException{
		ModelAndView view = new ModelAndView();
		LoginUser loginUser = getLoginUser(request);
		// Works like the to-do panel, including 40 px rows, but reads the account's copy list from
		// the message service.
		List<Map<String, Object>> msglist = basMessageService.findAccountMakeCopyList(loginUser.getAccountid());
		int msgsize = msglist.size();
		String contentHeight = request.getParameter("contentHeight");//客户端传来的内容高度
		if(StringUtils.isBlank(contentHeight))contentHeight = "300px";
		int maxsize = Integer.parseInt(contentHeight.replaceAll("px", ""))/40;//可显示的条数
		view.addObject("todosize",msglist.size());
		view.addObject("todotimestamp",System.currentTimeMillis());
		if(msglist.size()>maxsize){
			msglist = msglist.subList(0, maxsize);
		}
		for (Map<String, Object> basMessage : msglist) {
			PrettyTime p = new PrettyTime(Locale.CHINESE);
			basMessage.put("prettysendtime", p.format((Date)basMessage.get("sendtime")).replaceAll(" ", ""));
		}
		view.setViewName("/space/model/makeCopy");
		view.addObject("msglist",msglist);
		view.addObject("msgsize",msgsize);
		view.addObject("msgurl","msgurl");
		return view;
	}
	/**
	 * 已办事项
	 * @throws ParseException 
	 */
	@RequestMapping("/done")
	@ResponseBody
	public ModelAndView done(HttpServletRequest request) throws ParseException{
		ModelAndView view = new ModelAndView();
		LoginUser loginUser = getLoginUser(request);
		String contentHeight = request.getParameter("contentHeight");//客户端传来的内容高度
		if(StringUtils.isBlank(contentHeight))contentHeight = "300px";
		// Rows are 46 px tall here, so "300px" gives 6 rows.
		int maxsize = Integer.parseInt(contentHeight.replaceAll("px", ""))/46;//可显示的条数
		// The row limit is sent to the service as page 1 of maxsize rows with an empty search, so
		// no cut is needed afterwards.
		List<BasMessage> msgHaveDoneList = basMessageService.queryHaveDoneList(loginUser.getAccountid(), "",1,maxsize);
		for (BasMessage basMessage : msgHaveDoneList) {
			PrettyTime p = new PrettyTime(Locale.CHINESE);
			// dealtime is parsed with DateUtils.parseDate before the relative time is formatted,
			// and spaces are kept.
			basMessage.setPrettysendtime(p.format(DateUtils.parseDate(basMessage.getDealtime())));
		}
		view.setViewName("/space/model/done");
		view.addObject("havelist",msgHaveDoneList);
		view.addObject("havesize",msgHaveDoneList.size());
		view.addObject("haveurl","haveurl");
		return view;
	}
	/**
	 * 消息集合
	 */
	@RequestMapping("/message")
	@ResponseBody
	public ModelAndView message(HttpServletRequest request){
		ModelAndView view = new ModelAndView();
		LoginUser loginUser = getLoginUser(request);
		// Reads only messages of the MSG_ALERT type and uses 46 px rows.
		List<BasMessage> messagelist = firstPageService.getAccountMessageList(loginUser.getAccountid(), SysContent.MSG_ALERT);
		int messagesize = messagelist.size();
		String contentHeight = request.getParameter("contentHeight");//客户端传来的内容高度
		if(StringUtils.isBlank(contentHeight))contentHeight = "300px";
		int maxsize = Integer.parseInt(contentHeight.replaceAll("px", ""))/46;//可显示的条数
		if(messagelist.size()>maxsize){
			messagelist = messagelist.subList(0, maxsize);
		}
		for (BasMessage basMessage : messagelist) {
			PrettyTime p = new PrettyTime(Locale.CHINESE);
			// sendtime is passed to PrettyTime as it is, without a cast.
			basMessage.setPrettysendtime(p.format(basMessage.getSendtime()));
		}
		view.setViewName("/space/model/message");
		view.addObject("messagelist",messagelist);
		view.addObject("messagesize",messagesize);
		view.addObject("messageurl","messageurl");
		return view;
	}
	
	/**
	 * 消息集合(不限制高度)
	 */
	@RequestMapping("/messageNoLimit")
	@ResponseBody
	public ModelAndView messageNoLimit(HttpServletRequest request){
		ModelAndView view = new ModelAndView();
		LoginUser loginUser = getLoginUser(request);
		// Same data, count and view as the message panel, but the whole list is rendered without a
		// row limit.
		List<BasMessage> messagelist = firstPageService.getAccountMessageList(loginUser.getAccountid(), SysContent.MSG_ALERT);
		int messagesize = messagelist.size();
		String contentHeight = request.getParameter("contentHeight");//客户端传来的内容高度
		if(StringUtils.isBlank(contentHeight))contentHeight = "300px";
		for (BasMessage basMessage : messagelist) {
			PrettyTime p = new PrettyTime(Locale.CHINESE);
			basMessage.setPrettysendtime(p.format(basMessage.getSendtime()));
		}
		view.setViewName("/space/model/message");
		view.addObject("messagelist",messagelist);
		view.addObject("messagesize",messagesize);
		view.addObject("messageurl","messageurl");
		return view;
	}
	/**
	 * Puts warnings, newest first, ahead of alert messages in one list; the alert messages keep
	 * the order the service returned and are not sorted.
	 */
	@RequestMapping("/messageAndWarning")
	@ResponseBody
	public ModelAndView messageAndWarning(HttpServletRequest request){
		ModelAndView view = new ModelAndView();
		LoginUser loginUser = getLoginUser(request);
		List<BasMessage> messageAndWarns =new ArrayList<BasMessage>();
		List<BasMessage> messagelist = firstPageService.getAccountMessageList(loginUser.getAccountid(), SysContent.MSG_ALERT);
		List<BasMessage> warninglist = basMessageService.findAccountWarningList(loginUser.getAccountid(), null);
		//根据发送时间降序
		Comparator<BasMessage> comparator=new Comparator<BasMessage>() {
			@Override
			public int compare(BasMessage o1, BasMessage o2) {
				if(o1.getSendtime()!=null && o2.getSendtime()!=null){
				   return o2.getSendtime().compareTo(o1.getSendtime());
				}
				if(o1.getSendtime()==null && o2.getSendtime()==null){
					return 0;
				}
				return o1.getSendtime()==null ? 1 : -1;
			}
		};
		Collections.sort(warninglist, comparator);
		// Warnings are added before messages, so they take the first rows.
		messageAndWarns.addAll(warninglist);
		messageAndWarns.addAll(messagelist);
		int messagesize = messageAndWarns.size();
		String contentHeight = request.getParameter("contentHeight");//客户端传来的内容高度
		if(StringUtils.isBlank(contentHeight))contentHeight = "300px";
		// The cut comes after merging, so warnings can fill the panel: with "300px" (6 rows) and 8
		// warnings, no alert message is shown.
		int maxsize = Integer.parseInt(contentHeight.replaceAll("px", ""))/46;//可显示的条数
		if(messageAndWarns.size()>maxsize){
			messageAndWarns = messageAndWarns.subList(0, maxsize);
		}
		for (BasMessage messageAndWarn : messageAndWarns) {
			if(messageAndWarn.getMsgType()!=null){
				// MSG_TYPE dictionary text is looked up for each shown row and the first match is
				// used; with no match, msgTypeText is left as it was.
				List<BasDic> basDics = basDicService.findByDicCodeAndValue("MSG_TYPE", messageAndWarn.getMsgType().toString());
				if(basDics!=null && basDics.size()>0){
					messageAndWarn.setMsgTypeText(basDics.get(0).getDicText());
				}
			}
			PrettyTime p = new PrettyTime(Locale.CHINESE);
			// The date is shown as month-day with DateUtils.dateToStr rather than as a relative
			// time.
			messageAndWarn.setPrettysendtime(DateUtils.dateToStr(messageAndWarn.getSendtime(),"MM-dd"));
		}
		view.setViewName("/space/model/messageAndWarning");
		view.addObject("messageAndWarns",messageAndWarns);
		return view;
	}
	@RequestMapping("/warning")
	@ResponseBody
	public ModelAndView warning(HttpServletRequest request){
		ModelAndView view = new ModelAndView();
		LoginUser loginUser = getLoginUser(request);
		// The second argument is null, so no extra filter is passed to the warning query.
		List<BasMessage> warninglist = basMessageService.findAccountWarningList(loginUser.getAccountid(), null);//warning预警
		//根据发送时间降序
		Comparator<BasMessage> comparator=new Comparator<BasMessage>() {
			@Override
			public int compare(BasMessage o1, BasMessage o2) {
				if(o1.getSendtime()!=null && o2.getSendtime()!=null){
				   return o2.getSendtime().compareTo(o1.getSendtime());
				}
				if(o1.getSendtime()==null && o2.getSendtime()==null){
					return 0;
				}
				return o1.getSendtime()==null ? 1 : -1;
			}
		};
		// Uses the same newest-first, nulls-last order as the merged panel.
		Collections.sort(warninglist, comparator);
		// warningsize and warnsize both hold the count before the cut.
		int warningsize = warninglist.size();
		String contentHeight = request.getParameter("contentHeight");//客户端传来的内容高度
		if(StringUtils.isBlank(contentHeight))contentHeight = "300px";
		view.addObject("warnsize",warninglist.size());
		view.addObject("warntimestamp",System.currentTimeMillis());
		int maxsize = Integer.parseInt(contentHeight.replaceAll("px", ""))/46;//可显示的条数
		if(warninglist.size()>maxsize){
			warninglist = warninglist.subList(0, maxsize);
		}
		for (BasMessage basMessage : warninglist) {
			// Rows without a sendtime get no display date; the others use ICU's default date
			// format for the default locale.
			if(basMessage.getSendtime()!=null)
			basMessage.setPrettysendtime(DateFormat.getDateInstance().format(basMessage.getSendtime()));
		}
		view.setViewName("/space/model/warning");
		view.addObject("warningurl","warningurl");
		view.addObject("warninglist",warninglist);
		view.addObject("warningsize",warningsize);
		return view;
	}

	
	
	
	
	
	
	/**
	 * 日历
	 */
	@RequestMapping("/calander")
	@ResponseBody
	public Object ModelAndView(HttpServletRequest request){
		// Renders the calendar view with no model data, even though the method is named
		// ModelAndView.
		ModelAndView view = new ModelAndView();
		view.setViewName("/space/model/calendar");
		return view;
	}
	
	/**
	 * 我的申请
	 */
	@RequestMapping("/myApply")
	public Object myApply(Model model,String contentHeight,String search){
		if(StringUtils.isBlank(contentHeight))contentHeight = "300px";
		// maxsize is sent to the service and the result is also cut here, so the limit holds even
		// if the service returns more.
		int maxsize = Integer.parseInt(contentHeight.replaceAll("px", ""))/46;//可显示的条数
		List<Map<String,Object>> list = basspacedefineService.getMyApply(search, maxsize);
		if(list.size()>maxsize)
		list = list.subList(0, maxsize);
		model.addAttribute("applyList", list);
		return "/space/model/myApply";
	}
	/**
	 * 我的事务
	 */
	@RequestMapping("/myWork")
	public Object myWork(Model model,String contentHeight,String search){
		if(StringUtils.isBlank(contentHeight))contentHeight = "300px";
		int maxsize = Integer.parseInt(contentHeight.replaceAll("px", ""))/46;//可显示的条数
		// The service gets no limit, so the full list is fetched and then cut to the 46 px row
		// count.
		List<Map<String,Object>> list = basspacedefineService.getMyWork(search);
		if(list.size()>maxsize)
			list = list.subList(0, maxsize);
		model.addAttribute("workList", list);
		return "/space/model/myWork";
	}
	/**
	 * 经费使用分析
	 */
	@RequestMapping("/findImgForFundManage")
	public Object findImgForFundManage(Model model,String typeIds,String componentId,String contentHeight) {
		// Only componentId and the height, defaulting to "300px", are passed to the view.
		if(StringUtils.isBlank(contentHeight))contentHeight = "300px";
		model.addAttribute("componentId", componentId);
		model.addAttribute("contentHeight", contentHeight);

		return "/space/model/ImgForFundManage";
	}
	/**
	 * 我的报销单
	 */
	@RequestMapping("/findMyReimburseData")
	public Object findMyReimburseData(Model model,String typeIds,String componentId,String contentHeight) {
		// typeIds goes straight to the service; the result is cut to the row count and shown with
		// the component id and height.
		List<Map<String,Object>> list = basspacedefineService.findMyReimburseData(typeIds);//财务报销类型
		if(StringUtils.isBlank(contentHeight))contentHeight = "300px";
		int maxsize = Integer.parseInt(contentHeight.replaceAll("px", ""))/46;//可显示的条数
		if(list.size() > maxsize){
			list = list.subList(0, maxsize);
		}
		model.addAttribute("applyList", list);
		model.addAttribute("componentId", componentId);
		model.addAttribute("contentHeight", contentHeight);
		return "/space/model/MyReimburseData";
	}
	/**
	 * 我的报销提醒
	 */
	@RequestMapping("/getReimburseReminder")
	public Object getReimburseReminder(Model model) {
		// Same finance data as the level panel and the registration cockpit, rendered by a
		// different view.
		Map<String,Object> financeMoneyInfo = basspacedefineService.getFinanceMoneyInfo();//财务报销数据
		model.addAttribute("financeMoneyInfo", financeMoneyInfo);
		return "/space/model/ReimburseReminder";
	}
	/**
	 * 我的报销单级别
	 */
	@RequestMapping("/findReimburseLevel")
	public Object findReimburseLevel(Model model) {
		// Same query as the reminder panel, with only the view name different.
		Map<String,Object> financeMoneyInfo = basspacedefineService.getFinanceMoneyInfo();//财务报销数据
		model.addAttribute("financeMoneyInfo", financeMoneyInfo);
		return "/space/model/ReimburseLevel";
	}
	/**
	 * 我的房屋离散图
	 */
	@RequestMapping("/findReimburseHouseLevel")
	public Object findReimburseHouseLevel(Model model) {
		// Renders its view with no model data.
		return "/space/model/ReimburseHouseLevel";
	}
	/**
	 * 我的常用法规
	 */
	@RequestMapping("/myKnowledgeDocument")
	public Object myKnowledgeDocument(Model model,String contentHeight,String search) {
		if(StringUtils.isBlank(contentHeight))contentHeight = "300px";
		// Uses the same 46 px rows, so "300px" shows at most 6 documents.
		int maxsize = Integer.parseInt(contentHeight.replaceAll("px", ""))/46;//可显示的条数
		List<Map<String,Object>> list = basspacedefineService.getMyKnowledgeDocument(search);
		if(list.size()>maxsize){
			list = list.subList(0, maxsize);
		}
		model.addAttribute("documentList", list);
		return "/space/model/knowledgeDocument";
	}
	
	
	/**
	 * 我的申请
	 */
	@RequestMapping(value="/getMyApplyList")
	@ResponseBody
	public Object getMyApplyList(HttpServletRequest request,String startDate,String endDate,Long flowDone,String subject,String flowType){
		// page, rows and search are read as raw strings and stay null when absent, unlike the
		// @RequestParam defaults used by the paged list above.
		String page = request.getParameter("page");
		String rows = request.getParameter("rows");
		String msgType = request.getParameter("msgType");
		String search = request.getParameter("search");
		return basspacedefineService.getMyApplyNew(page,rows,search,startDate,endDate,flowDone,subject,flowType);
	}
	
	/**
	 * 我的申请
	 */
	@RequestMapping(value="/getMyApplyList1")
	@ResponseBody
	public Object getMyApplyList1(HttpServletRequest request,String flowCode,String accountType){
		// Same raw-string paging as getMyApplyList, but filtered by flowCode and accountType.
		String page = request.getParameter("page");
		String rows = request.getParameter("rows");
		String msgType = request.getParameter("msgType");
		String search = request.getParameter("search");
		return basspacedefineService.getMyApplyNew1(page,rows,search,flowCode,accountType);
	}
	/**
	 * 我的申请APP
	 */
	@RequestMapping("/getMyApplyListApp")
	@ResponseBody
	public Object getMyApplyListApp(HttpServletRequest request){
		// Passes page, rows and search straight through as strings, with no other filters.
		String search = request.getParameter("search");
		String page = request.getParameter("page");
		String rows = request.getParameter("rows");
		return basspacedefineService.getMyApplyListApp(page,rows,search);
	}
	
	/**
	 * 我的申请
	 */
	@RequestMapping(value="/getMyApplyListByFormCode")
	@ResponseBody
	public Object getMyApplyListByFormCode(HttpServletRequest request,String formCode,String accountType){
		// Same raw-string paging, filtered by formCode and accountType.
		String page = request.getParameter("page");
		String rows = request.getParameter("rows");
		String search = request.getParameter("search");
		
		return basspacedefineService.getMyApplyListByFormCode(page,rows,search,formCode,accountType);
	}
	/**
	 * 一级功能菜单空间信息
	 */
	@RequestMapping(value="/findFirstMenuSpace")
	@ResponseBody
	public Object findFirstMenuSpace(HttpServletRequest request,Long menuId){
		// The login user is read before menuId is checked, and a null menuId returns null.
		LoginUser loginUser=getLoginUser(request);
		String station = loginUser.getStation();
		if(menuId==null){ return null;}
		// A blank station falls back to "3".
		if(StringUtils.isBlank(station)){
			station = "3";//默认使用者
		}
		Long orgId = loginUser.getOrgid();
		Long deptId = loginUser.getDeptid();
		List<Map<String,Object>> list = basspacedefineService.findFirstMenuSpace(menuId,station,orgId,deptId);
		// Only the spaceId of the first matching row is returned; an empty or null result returns
		// null.
		if(list!=null && list.size()>0){
			Map<String, Object> map = list.get(0);
			return map.get("spaceId");
		}
		return null;
	}
	/**
	 * 我的流程
	 */
	@RequestMapping("/myFlowXL")
	@ResponseBody
	public Object myFlowXL(HttpServletRequest request, Long accountId){
		// The four counts use status codes "1", "2", "3" and "0" for the login account; the
		// accountId parameter is not used.
		ModelAndView view = new ModelAndView();
		LoginUser loginUser = getLoginUser(request);
		Object fq = basMessageService.getMyFlow(loginUser.getAccountid(), "1");//发起中
		Object yb = basMessageService.getMyFlow(loginUser.getAccountid(), "2");//已办结
		Object wb = basMessageService.getMyFlow(loginUser.getAccountid(), "3");//未批准
		Object cq = basMessageService.getMyFlow(loginUser.getAccountid(), "0");//待确认
		view.addObject("fqCount",fq);
		view.addObject("ybCount",yb);
		view.addObject("wbCount",wb);
		view.addObject("cqCount",cq);
		view.setViewName("/space/model/myFlowXL");
		return view;
	}
	/**
	 * 我的流程--待办
	 */
	@RequestMapping("/myFlowDB")
	@ResponseBody
	public Object myFlowDB(HttpServletRequest request){
		// Renders its view with no model data.
		ModelAndView view = new ModelAndView();
		view.setViewName("/space/model/myFlowDB");
		return view;
	}
	/**
	 * 我的流程--企星
	 */
	@RequestMapping("/myFlowQX")
	@ResponseBody
	public Object myFlowQX(HttpServletRequest request){
		// Renders its view with no model data.
		ModelAndView view = new ModelAndView();
		view.setViewName("/space/model/myFlowQX");
		return view;
	}
	/**
	 * 个人任务
	 */
	@RequestMapping("/task")
	public Object task(HttpServletRequest request,Model model){
		// copycou is the number of MSG_COPY messages and msgcou is the size of the list returned
		// by the one-argument overload; both count whole lists.
		LoginUser loginUser=getLoginUser(request);
		model.addAttribute("copycou", firstPageService.getAccountMessageList(loginUser.getAccountid(), SysContent.MSG_COPY).size());
		model.addAttribute("msgcou", firstPageService.getAccountMessageList(loginUser.getAccountid()).size());
		return "/space/model/task";
	}
	/**
	 * 项目列表
	 */
	@RequestMapping("/myTask")
	public Object myTask(HttpServletRequest request,Model model){
		// Same two counts as the task panel, rendered by a different view.
		LoginUser loginUser=getLoginUser(request);
		model.addAttribute("copycou", firstPageService.getAccountMessageList(loginUser.getAccountid(), SysContent.MSG_COPY).size());
		model.addAttribute("msgcou", firstPageService.getAccountMessageList(loginUser.getAccountid()).size());
		return "/space/model/myTask";
	}
	/**
	 * 常用流程
	 */
	@RequestMapping("/myCommonProcesses")
	public Object myCommonProcesses(Model model,String contentHeight,String search){
		if(StringUtils.isBlank(contentHeight))contentHeight = "300px";
		// Uses the same 46 px rows; search is passed on as it was given.
		int maxsize = Integer.parseInt(contentHeight.replaceAll("px", ""))/46;//可显示的条数
		List<Map<String,Object>> list = basspacedefineService.getMyCommonProcesses(search);
		if(list.size()>maxsize){
			list = list.subList(0, maxsize);
		}
		model.addAttribute("processesList", list);
		return "/space/model/myCommonProcesses";
	}
	/**
	 * 商务管理驾驶舱
	 */
	@RequestMapping("/getBaCockpit")
	public Object getBaCockpit(Model model){
		//经营收益
		List<Map<String,Object>> income = basspacedefineService.getIncomeList("income");
		// The same income query is called twice, with "income" and "cost" selecting the data set.
		model.addAttribute("income", income);
		//管理成本
		List<Map<String,Object>> cost = basspacedefineService.getIncomeList("cost");
		model.addAttribute("cost", cost);
		//经营状况各年汇总
		List<Map<String,Object>> yearList = basspacedefineService.getIncomeListByYear();
		model.addAttribute("yearList", yearList);
		// ICU BigDecimal totals start at zero and add each year's values from their string form,
		// skipping nulls; for example 1200.50 and 300 give 1500.50. Non-numeric text throws.
		BigDecimal incomeValueTotal = new BigDecimal("0");
		BigDecimal costValueTotal = new BigDecimal("0");
		for (Map<String, Object> map : yearList) {
			if(map.get("incomeValue")!=null){
				incomeValueTotal = incomeValueTotal.add(new BigDecimal(map.get("incomeValue").toString()));
			}
			if(map.get("costValue")!=null){
				costValueTotal = costValueTotal.add(new BigDecimal(map.get("costValue").toString()));
			}
		}
		model.addAttribute("incomeValueTotal", incomeValueTotal);
        model.addAttribute("costValueTotal", costValueTotal);
		//无形资产库存
		List<Map<String,Object>> assetsList = basspacedefineService.getGmAssetsInventory();
		model.addAttribute("assetsList", assetsList);
		//无形资产库存总数
		Map<String,Object> wgmap = basspacedefineService.getGmAssetsInventoryWG();
		model.addAttribute("wgmap", wgmap);
		//合同信息
		Map<String,Object> coninfo = basspacedefineService.getConIncomeInfo();
		model.addAttribute("coninfo", coninfo);
		return "/space/ba/baCockpit";
	}
	/**
	 * 注册登记驾驶舱
	 */
	@RequestMapping("/getZcCockpit")
	public Object getZcCockpit(Model model){
		// Four independent aggregates fill the model: house data, rent amounts, contract data and
		// finance data.
		Map<String,Object> houseInfo = basspacedefineService.getHouseInfo();//房屋数据
		model.addAttribute("houseInfo", houseInfo);
		Map<String,Object> moneyInfo = basspacedefineService.getMoneyInfo();//租金金额
		model.addAttribute("moneyInfo", moneyInfo);
		Map<String,Object> conInfo = basspacedefineService.getConInfo();//合同数据
		model.addAttribute("conInfo", conInfo);
		Map<String,Object> financeMoneyInfo = basspacedefineService.getFinanceMoneyInfo();//财务报销数据
		model.addAttribute("financeMoneyInfo", financeMoneyInfo);
		return "/space/zc/zcCockpit";
	}
	
	/**
	 * 资金管理驾驶舱
	 */
	@RequestMapping("/getFundCockpit")
	public Object getFundCockpit(Model model){
		 // The remaining-fund figure is the only model value for this view.
		 model.addAttribute("fund", basspacedefineService.getFundMoney());//剩余资金
		return "/space/fund/index";
	}
	
	/**
	 * Renders the fund balance detail view with no model data.
	 */
	@RequestMapping("/getFundBalanceDetail")
	public Object getFundBalanceDetail(Model model){
		return "/space/fund/FundBalanceDetail";
	}
	/**
	 * 合同管理驾驶舱
	 */
	@RequestMapping("/getConCockpit")
	public Object getConCockpit(Model model){
		 // The contract counts are shown through the contract query view.
		 model.addAttribute("conInfo", basspacedefineService.getConCockpit());//数量
		return "/query/contract/pubConQuery";
	}
	
	
	/**
	 * 抄送集合
	 */
	@RequestMapping("/copyList")
	@ResponseBody
	public ModelAndView copyList(HttpServletRequest request){
		ModelAndView view = new ModelAndView();
		LoginUser loginUser = getLoginUser(request);
		// Reads MSG_COPY messages and uses 46 px rows.
		List<BasMessage> copylist = firstPageService.getAccountMessageList(loginUser.getAccountid(),SysContent.MSG_COPY);
		int messagesize = copylist.size();
		String contentHeight = request.getParameter("contentHeight");//客户端传来的内容高度
		if(StringUtils.isBlank(contentHeight))contentHeight = "300px";
		int maxsize = Integer.parseInt(contentHeight.replaceAll("px", ""))/46;//可显示的条数
		view.addObject("todosize",copylist.size());
		view.addObject("todotimestamp",System.currentTimeMillis());
		if(copylist.size()>maxsize){
			copylist = copylist.subList(0, maxsize);
		}
		for (BasMessage basMessage : copylist) {
			PrettyTime p = new PrettyTime(Locale.CHINESE);
			basMessage.setPrettysendtime(p.format(basMessage.getSendtime()));
		}
		view.setViewName("/space/model/copyList");
		view.addObject("copylist",copylist);
		view.addObject("copytimestamp",System.currentTimeMillis());
		view.addObject("messagesize",messagesize);
		view.addObject("messageurl","messageurl");
		return view;
	}
	/**
	 * 统计馈赠的院士、专家对单位的满意度
	 */
	@RequestMapping("/findMyFeedbackData")
	public Object findMyFeedbackData(Model model,String componentId,String contentHeight) {
		List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
		if(StringUtils.isBlank(contentHeight))contentHeight = "300px";
		// Only componentId and the height, defaulting to "300px", reach the view.
		model.addAttribute("componentId", componentId);
		model.addAttribute("contentHeight", contentHeight);
		return "/space/model/MyFeedbackListData";
	}
	
	/**
	 * 统计馈赠的院士、专家对单位的满意度
	 */
	@RequestMapping("/pageMyFeedbackData")
	@ResponseBody
	public Object pageMyFeedbackData(HttpServletRequest request,int limit,
			@RequestParam(value = "search",defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
        	@RequestParam(value = "rows", defaultValue = "50") int rows, String sort,String order){
		// limit is a primitive int with no default, so a request without it fails parameter
		// binding; 2L and 1 are fixed arguments to the service.
		return basspacedefineService.pageMyFeedbackData(limit,search, page, rows,sort,order,2L,1);
	}
	@RequestMapping("/getMessageCount")
	@ResponseBody
	public Object getMessageCount(){
		JsonMsg msg=new JsonMsg();
		// The account comes from SysUtils.getLoginAccountId rather than the request, and only the
		// size of the one-argument message list is returned in O.
		int count = firstPageService.getAccountMessageList(SysUtils.getLoginAccountId()).size();
		msg.setO(count);
		return msg;
	}
	
	
}
