/*
 * Serves space component definitions under /BasSpaceComponentDefinition: paged listing, lookup,
 * save together with per-user permission rows, delete, a server-side preview, component trees and
 * a page of content cards. Most endpoints pass their parameters straight to
 * BasSpaceComponentDefinitionService. The save and card endpoints hold their own logic. Save
 * checks the submitted user rows before stamping audit fields and persisting. viewContentListByIds
 * turns a comma-separated id list into one card map per id, reading each id as an info type, a
 * component or a report, for the StandardComponent view.
 */
package com.garvarel.imp.base.controller;

import com.alibaba.fastjson.JSON;
import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.entity.BasSpaceComponentDefinition;
import com.garvarel.imp.base.entity.BasSpaceComponentUser;
import com.garvarel.imp.base.service.BasSpaceComponentDefinitionService;
import com.garvarel.imp.base.service.GmInfoTypeService;
import com.garvarel.imp.report.entity.ReportBase;
import com.garvarel.imp.report.service.ReportBaseService;
import com.garvarel.imp.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 空间模块定义表
 */
@Controller
@RequestMapping("/BasSpaceComponentDefinition")
public class BasSpaceComponentDefinitionController extends BaseController {
	/**
	 * Used by every endpoint here; in viewContentListByIds it is used only for type "2" entries.
	 */
	@Autowired
	private BasSpaceComponentDefinitionService basspacecomponentdefinitionService;
	
	/**
	 * Supplies the type name for the type "1" branch of viewContentListByIds.
	 */
	@Autowired
	private GmInfoTypeService gmInfoTypeService;
	
	/**
	 * Loads the report record for the type "3" branch of viewContentListByIds.
	 */
	@Autowired
	private ReportBaseService reportBaseService;

	/**
	 * 主列表查询
	 * 
	 * @param search 查询条件
	 * @param page 当前页码
	 * @param rows 分页每页显示条数
	 * @return
	 */
	@RequestMapping(value = "/pageBasSpaceComponentDefinition", method = RequestMethod.POST)
	@ResponseBody
	public Object pageBasSpaceComponentDefinition(HttpServletRequest request,
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows, String sort,String order, String componentName) {

		// sort, order and componentName are plain optional parameters, so they reach the service
		// as null when the request omits them.
		return basspacecomponentdefinitionService.PageAll(search, page, rows, sort,order, componentName);
	}

	/**
	 * 单头查询
	 * 
	 * @param id 单头ID
	 * @return
	 */
	@RequestMapping("/findBasSpaceComponentDefinition")
	@ResponseBody
	public Object findBasSpaceComponentDefinition(Long id) {
		BasSpaceComponentDefinition entity = basspacecomponentdefinitionService
				.findBasSpaceComponentDefinition(id);

		return entity;
	}

	/**
	 * 单头保存
	 * 
	 * @param request
	 * @param entity 单头
	 * @param data 指定用户信息
	 * @return
	 */
	@RequestMapping("/saveBasSpaceComponentDefinition")
	@ResponseBody
	public Object saveBasSpaceComponentDefinition(HttpServletRequest request,
			BasSpaceComponentDefinition entity, String data) {
		JsonMsg msg = new JsonMsg();

		// Modify fields are stamped on every save, and isUse is forced to "Y", so saving an
		// existing definition also reactivates it.
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		
		//列表操作权限
		List<BasSpaceComponentUser> list = JSON.parseArray(data, BasSpaceComponentUser.class);
		// index counts permission rows whose isUse is not "N", so a row with a null isUse counts
		// as active; rows with isUse Y, N and null give index 2.
		int index = 0;
		if(list!=null&&list.size()>0){
			for(BasSpaceComponentUser user:list){
				if(!"N".equals(user.getIsUse())){//存在有效的权限
					index++;
				}
			}
		}
		
		// Only definitions whose isConfig is "config" require at least one active user row; with
		// no rows, or all rows marked N, nothing is persisted and a failure message is returned.
		if("config".equals(entity.getIsConfig())){
			if(index==0){
				msg.setMsg("未维护指定用户信息");
				msg.setSuccess(false);
				return msg;
			}
		}
		
		// A null componentId marks a new record, so creation account and time are set only then.
		if (entity.getComponentId() == null) {
			entity.setCreateAccount(getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());

		}

		// The parsed rows go to the service as sent, including those marked N.
		basspacecomponentdefinitionService.saveBasSpaceComponentDefinition(entity,list);
		msg.setO(entity);
		return msg;
	}

	/**
	 * 单头删除
	 * 
	 * @param id 单头ID
	 * @return
	 */
	@RequestMapping("/delBasSpaceComponentDefinition")
	@ResponseBody
	public Object delBasSpaceComponentDefinition(Long id) {

		// The service result is returned unchanged, while the other controllers here answer
		// deletes with a fresh JsonMsg.
		return basspacecomponentdefinitionService
				.delBasSpaceComponentDefinition(id);
	}

	/**
	 * 组件预览页
	 * 
	 * @param id 单头ID
	 * @return
	 */
	@RequestMapping("/previewBasSpaceComponent")
	public String previewBasSpaceComponent(HttpServletRequest request,Long id, Model model) throws UnsupportedEncodingException {
		BasSpaceComponentDefinition basSpaceComponentDefinition = basspacecomponentdefinitionService.findBasSpaceComponentDefinition(id);
		model.addAttribute("spaceComponent", basSpaceComponentDefinition);
		
		// The link is fetched on the server with componentId appended, using & when the address
		// already has a query string and ? otherwise; for componentId 7, /a?x=1 becomes
		// /a?x=1&componentId=7 and /a becomes /a?componentId=7.
		model.addAttribute("content", SysUtils.GetHttpContent(request,basSpaceComponentDefinition.getLinkAddress()
				+(basSpaceComponentDefinition.getLinkAddress().indexOf("?")!=-1?"&":"?")+"componentId="+basSpaceComponentDefinition.getComponentId()));
		return "base/spaceComponentItem";
	}
	
	/**
	 * 组件树
	 */
	@RequestMapping("/spaceComponentTree")
	@ResponseBody
	public Object spaceComponentTree() {
		List<ComBoxTreeNode> list = new ArrayList<ComBoxTreeNode>();
		
		// The service tree is wrapped under one unchecked root with id "0", so the client always
		// gets a one-element list.
		ComBoxTreeNode root=new ComBoxTreeNode();
		List<ComBoxTreeNode> treelist = basspacecomponentdefinitionService.spaceComponentTree();
		root.setId("0");
		root.setText("组件");
		root.setChecked(false);
		root.setChildren(treelist);
		list.add(root);

		return list;
	}
	
	/**
	 * 当前用户可用的组件树
	 */
	@RequestMapping("/spaceComponentTreeFilter")
	@ResponseBody
	public Object spaceComponentTreeFilter(HttpServletRequest request) {
		List<ComBoxTreeNode> list = new ArrayList<ComBoxTreeNode>();
		
		ComBoxTreeNode root=new ComBoxTreeNode();
		// Same wrapping as spaceComponentTree, but the children come from a query given the
		// logged-in account id and the fixed argument 460L.
		List<ComBoxTreeNode> treelist = basspacecomponentdefinitionService.spaceComponentTreeFilter(getLoginUser(request).getAccountid(),460L);
		root.setId("0");
		root.setText("组件");
		root.setChecked(false);
		root.setChildren(treelist);
		list.add(root);

		return list;
	}
	
	@RequestMapping(value = "/pageSpaceComponentTreeFilter", method = RequestMethod.POST)
	@ResponseBody
	public Object pageSpaceComponentTreeFilter(HttpServletRequest request,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows, String sort, String order) {
		// Only paging and sorting are passed; no account id is given, unlike
		// spaceComponentTreeFilter.
		return basspacecomponentdefinitionService.pageSpaceComponentTreeFilter(page,rows,sort,order);
	}
	
	@RequestMapping("/viewContentListByIds")
	public Object viewContentListByIds(Model model, HttpServletRequest request,String componentIds,String title,String contentHeight,String type,String typeIds,Long spaceId) throws UnsupportedEncodingException {
			if(StringUtils.isNotBlank(componentIds)){
		     	List<Map<String, Object>> contents = new ArrayList<Map<String, Object>>();
		     	// flag decides the card styling: it is set by type 1 entries and by components not
		     	// in detail style, so a page of only reports or detail components gets
		     	// layui-card-none.
		     	boolean flag=false;
		     	// baseHeight keeps the requested height so each id starts from it, because the
		     	// branches below rewrite contentHeight per item.
		     	String baseHeight=contentHeight;
		     	
		     	for(String id:componentIds.split(",")){
		     		contentHeight=baseHeight;
		     		Map<String, Object> mc = new HashMap<String, Object>() ;
			  		// Each card gets a random UUID as its id, which differs on every render.
			  		mc.put("id",UUID.randomUUID().toString());
			     	// Type 1 puts the requested height into the URL unchanged, even when it is
			     	// blank.
			     	if("1".equals(type)){//信息资源
			     		mc.put("linkAddress", "/GmInfoContent/viewContentListByIds?contentHeight="+contentHeight+"&typeIds="+id);
			     		mc.put("moreAddress", "/GmInfoContent/previewList?typeId="+id);
			     		String typeName=gmInfoTypeService.findGmInfoType(Long.parseLong(id)).getTypeName();
			     		mc.put("title", StringUtils.isBlank(title)?typeName:title);
			     		mc.put("tabTitle", typeName);
			     		// newFrame is one model attribute that every matched item overwrites, so
			     		// with several ids the last item's type decides it.
			     		model.addAttribute("newFrame",true);
			     		flag=true;
			     	}else if("2".equals(type)){//组件
			     		BasSpaceComponentDefinition component = basspacecomponentdefinitionService.findBasSpaceComponentDefinition(Long.parseLong(id));
			     		// A blank height falls back to the component's own height plus px;
			     		// componentHeight 300 gives "300px".
			     		if(StringUtils.isBlank(contentHeight)){
			     			contentHeight=component.getComponentHeight()+"px";
			     		}
			     		if("detail".equals(component.getShowStyle())){
			     			// Detail style adds 92 to the height after stripping px, so "300px"
			     			// becomes "392px"; a value that is not digits once px is removed makes
			     			// parseLong throw.
			     			contentHeight=(Long.parseLong(contentHeight.replace("px",""))+92)+"px";
			     		}
			     		
				     	// Only openType "2" opens the component in a new frame.
				     	if(component.getOpenType()!=null&&"2".equals(component.getOpenType())){
				     		model.addAttribute("newFrame",true);
				     	}else{
				     		model.addAttribute("newFrame",false);
				     	}
			     		mc.put("icon", component.getIcon());
			     		mc.put("color", component.getColor());
			     		mc.put("showStyle", component.getShowStyle());
			     		
			     		mc.put("title", StringUtils.isBlank(title)?component.getComponentName():title);
			     	    mc.put("tabTitle", component.getComponentName());
			     	   
			     		// contentHeight and, when present, spaceId are appended to the component's
			     		// own link as query parameters.
			     		String linAddress=SysUtils.addParamars(component.getLinkAddress(), "contentHeight", contentHeight);
			     		if(spaceId!=null){
			     			linAddress=SysUtils.addParamars(linAddress, "spaceId", spaceId.toString());
			     		}
			     		
			     		mc.put("linkAddress", linAddress);
			     		mc.put("moreAddress", component.getMoreAddress());
			     		// Detail components do not count toward the card styling.
			     		if(!flag&&!"detail".equals(component.getShowStyle())){//detail样式不计入卡片样式
			     			flag=true;
			     		}
			     	}else if("3".equals(type)){//报表
			     		ReportBase report=reportBaseService.findReportBase(Long.parseLong(id));
			     		 if(StringUtils.isBlank(contentHeight)){
			     			// Reports with no requested height default to 380px.
			     			contentHeight="380px";
			     		}
		     		    mc.put("title", StringUtils.isBlank(title)?report.getReportName():title);
		     		    mc.put("tabTitle", report.getReportName());
		     		    // The report link always carries space=Y, showTitle=false and the report
		     		    // code, and then has contentHeight appended.
		     		    mc.put("linkAddress", SysUtils.addParamars("/ReportBase/genReport?space=Y&showTitle=false&reportCode="+report.getReportCode(), "contentHeight", contentHeight));
		     		    mc.put("moreAddress", "/ReportBase/genReport?reportCode="+report.getReportCode());
		     		 	model.addAttribute("newFrame",true);
		     	    }
			     	// The height is stored after the branch adjustments, so a detail component
			     	// records the enlarged value. For an unmatched type, the requested value is
			     	// stored as is.
			     	mc.put("componentHeight", contentHeight);
			     
			     	// Every card link also gets its resolved title appended. For an unmatched type
			     	// the link and title are absent and go through StringUtil.null2String first.
			     	String linAddress=SysUtils.addParamars(StringUtil.null2String(mc.get("linkAddress")), "title",StringUtil.null2String(mc.get("title")));
			  		mc.put("linkAddress", linAddress);
			     	contents.add(mc);
		     	}
		     	
		     	if(!flag){
		     		model.addAttribute("css","layui-card-none");
		     	}
		     	
				// more is true when at least one card has a moreAddress that StringUtil.isNotEmpty
				// accepts.
				model.addAttribute("more",!contents.stream().filter(map -> StringUtil.isNotEmpty(map.get("moreAddress"))).collect(Collectors.toList()).isEmpty());
			    model.addAttribute("contents",contents);
			}
			
    		// sapcetitle carries the raw request title even when it is blank, unlike the per-card
    		// titles.
    		model.addAttribute("sapcetitle",title);
    		model.addAttribute("panelTitle",request.getParameter("panelTitle"));//自定义标签页标题
    		 
    		// tabstimestamp is a random UUID without dashes, giving the view a fresh identifier on
    		// each render.
    		model.addAttribute("tabstimestamp",UUID.randomUUID().toString().replaceAll("-",""));
			return "/space/model/StandardComponent";
	    }
	
	/**
	 * 按分类查询组件信息
	 */
	@RequestMapping("/getSpaceComponentByCategory")
	@ResponseBody
	public List<Map<String, Object>> getSpaceComponentByCategory(String category) {
		// The category is passed through unchanged, and the service's map list is returned as is.
		return basspacecomponentdefinitionService.getSpaceComponentByCategory(category);
	}
 }
