/*
 * Manages which components sit on a space page, in what order and at what size, plus each user's
 * own custom layout of that space. Requests arrive as form parameters, often with a fastjson
 * string `dataStr`. That string is mapped onto BasSpaceComponentAssociated or
 * BasSpaceComponentCustom entities, stamped with the logged-in account from BaseController, and
 * saved through the services. Responses are either a JsonMsg wrapper or a view name with model
 * attributes. Component type "1" stores comma-separated GmInfoType ids and type "2" stores
 * BasSpaceComponentDefinition ids; when adding, any other type is read as a ReportBase id. The
 * HTML shown for a component is fetched by calling another URL of the same application through
 * SysUtils.GetHttpContent with the current request.
 */
package com.garvarel.imp.base.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvarel.imp.base.common.exception.GEPSBisException;
import com.garvarel.imp.base.common.util.ComboxNode;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.entity.BasSpaceComponentAssociated;
import com.garvarel.imp.base.entity.BasSpaceComponentCustom;
import com.garvarel.imp.base.entity.BasSpaceComponentDefinition;
import com.garvarel.imp.base.entity.GmInfoType;
import com.garvarel.imp.base.service.BasSpaceComponentAssociatedService;
import com.garvarel.imp.base.service.BasSpaceComponentCustomService;
import com.garvarel.imp.base.service.BasSpaceComponentDefinitionService;
import com.garvarel.imp.base.service.CommonService;
import com.garvarel.imp.base.service.GmInfoTypeManagersService;
import com.garvarel.imp.base.service.GmInfoTypeService;
import com.garvarel.imp.report.entity.ReportBase;
import com.garvarel.imp.report.service.ReportBaseService;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
* 空间组件关联Controller
*/

@Controller
@RequestMapping(value = "/BasSpaceComponentAssociated")
public class BasSpaceComponentAssociatedController extends BaseController {
	
	/**
	 * Shared association rows for a space; read and written by most endpoints here.
	 */
	@Autowired
	private BasSpaceComponentAssociatedService basspacecomponentassociatedService;
	/**
	 * Supplies the COMPONENT_TYPE dictionary entries for the type picker.
	 */
	@Autowired
	private CommonService comService;
	/**
	 * Turns type "2" component ids into definitions, both for content URLs and for the filter
	 * window.
	 */
	@Autowired
	private BasSpaceComponentDefinitionService basSpaceComponentDefinitionService;
	/**
	 * Turns type "1" component ids into info types for the selection windows.
	 */
	@Autowired
	private GmInfoTypeService gmInfoTypeService;
	/**
	 * Used only to remove the managers of an info type once it is found not to be referenced by a
	 * space.
	 */
	@Autowired
	private GmInfoTypeManagersService gmInfoTypeManagersService;
	/**
	 * Per-user layout rows, checked before the shared association when a filter window is opened.
	 */
	@Autowired
	private BasSpaceComponentCustomService basSpaceComponentCustomService;
	/**
	 * Resolves the report whose code builds the content URL for components of type other than "1"
	 * and "2".
	 */
	@Autowired
	private ReportBaseService reportBaseService;
	/**
    * 查询详细
    *
    * @Param id
    * 
    * 主键
    */
	@RequestMapping(value="/findBasSpaceComponentAssociated")
	@ResponseBody
	public Object findBasSpaceComponentAssociated(Long id){
		JsonMsg msg = new JsonMsg();
		BasSpaceComponentAssociated entity = basspacecomponentassociatedService.findBasSpaceComponentAssociated(id);
		msg.setO(entity);
		return msg;
	}

	/**
     * 删除实体
     *
     * @Param id
     * 
     * 主键
     */
	@RequestMapping(value="/delBasSpaceComponentAssociated")
	@ResponseBody
	public Object delBasSpaceComponentAssociated(Long id){
		basspacecomponentassociatedService.delBasSpaceComponentAssociated(id);
		return new JsonMsg();
	}

	/**
     * 保存
     *
     * @param dataStr
     * 
     * 实体数据*/
	@RequestMapping(value="/saveBasSpaceComponentAssociated")
	@ResponseBody
	public Object saveBasSpaceComponentAssociated(HttpServletRequest request,String dataStr,Long spaceId) throws GEPSBisException{
		JsonMsg msg = new JsonMsg();
		BasSpaceComponentAssociated entity = new BasSpaceComponentAssociated();
		//解析字符串
		JSONObject jsonObject = JSONObject.parseObject(dataStr);
		// Each numeric value is cast to String before parsing, so the JSON must carry them as
		// strings, e.g. "squence":"3". A bare number such as 3 fails the cast with
		// ClassCastException, and a missing key makes Long.parseLong throw NumberFormatException.
		entity.setAssociated(Long.parseLong((String) jsonObject.get("associated")));
		entity.setSpaceId(spaceId);
		entity.setComponentType((String) jsonObject.get("componentType"));
		entity.setComponentId((String) jsonObject.get("componentId"));
		entity.setSquence(Long.parseLong((String) jsonObject.get("squence")));
		entity.setDisplayName((String) jsonObject.get("displayName"));
		entity.setComponentWidth((String) jsonObject.get("componentWidth"));
		entity.setComponentHeight(Long.parseLong((String) jsonObject.get("componentHeight")));
		// The modify stamp takes the current login account, so a session user is required for the
		// call to succeed.
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		if(entity.getAssociated()== null){
			entity.setCreateAccount(getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());
		}
		
		//调用服务保存
		basspacecomponentassociatedService.saveBasSpaceComponentAssociated(entity);
		msg.setO(entity);
		return msg;
	}
	@RequestMapping(value="/toBasSpaceComponentAssociatedPage")
	public String toBasSpaceComponentAssociatedPage(Long id,Model model,String isdetail){
		//根据id查询,获取所有的空间组件要素
		if(id != null){
			// Here `id` is a space id, not an association key; the view receives one map per
			// component row of that space.
			List<Map<String, Object>> basSpaceComponentList = basspacecomponentassociatedService.findBySpaceId(id);
			model.addAttribute("dataList", basSpaceComponentList);
		}else{
			// An empty list is supplied so the view finds `dataList` even when no space is given.
			model.addAttribute("dataList", new ArrayList<>());
		}
		model.addAttribute("isdetail",isdetail);
		return "base/BasSpaceComponentAssociated";
	}
	
	/**
     * 保存页面的显示顺序
     * @param dataStr
     * 
     * @return
     */
	@RequestMapping(value="/saveSpaceComponentSquence")
	@ResponseBody
	public Object saveSpaceComponentSquence(String dataStr){
	
		JsonMsg msg = new JsonMsg();
		JSONArray jsonArray = JSONArray.parseArray(dataStr);
		// 循环每次取出一个json对象
		for (int i = 0; i < jsonArray.size(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			// Objects.toString lets "associated" arrive either as a JSON number or as a string.
			Long associated = Long.parseLong(Objects.toString(jsonObject.get("associated")));
			BasSpaceComponentAssociated basSpaceComponentAssociated = basspacecomponentassociatedService.findBasSpaceComponentAssociated(associated);
			// Unlike "associated", "squence" must be a JSON integer, because a string value fails
			// this cast. For example, [{"associated":12,"squence":2}] loads row 12, sets its
			// squence to 2 and saves it; each row is saved on its own call.
			Integer squence = (Integer) jsonObject.get("squence");
			basSpaceComponentAssociated.setSquence(squence.longValue());
			basspacecomponentassociatedService.saveBasSpaceComponentAssociated(basSpaceComponentAssociated);
		}
		return msg;
	}
	
	/**
     * 初始化数据
     * 
     * @param spaceId
     * 
     * @return
     */
	@RequestMapping(value = "/allocateBasSpaceComponent")
	public String allocateBasSpaceComponent(Long spaceId,String componentType,Model model) {
		// 下拉框
		List<ComboxNode> componentTypes = comService.getDicComboWithDefault("COMPONENT_TYPE");
		model.addAttribute("spaceId",spaceId);
		model.addAttribute("componentType", componentType);
		model.addAttribute("componentTypes", componentTypes);
		return "base/BasSpaceComponentWin";
	}
	
	/**
     * 获取组件信息
     * 
     * @param spaceId
     * 
     * @return
     */
	@RequestMapping(value = "/showInfoTypeSelectWin")
	public String showInfoTypeSelectWin(Long spaceId,String componentType,Long associated,Model model) {
		model.addAttribute("spaceId", spaceId);
		model.addAttribute("componentType", componentType);
		BasSpaceComponentAssociated basSpaceComponentAssociated = null;
		List<GmInfoType> list = new ArrayList<>();
		if (associated != null) {
			basSpaceComponentAssociated = basspacecomponentassociatedService.findBasSpaceComponentAssociated(associated);
			String type = basSpaceComponentAssociated.getComponentType();
			// Only type "1" rows preselect anything. A stored componentId of "4,9" yields two
			// GmInfoType lookups, in that order. Every other case, including no `associated`,
			// leaves the list empty.
			if ("1".equals(type)) {
				String componentId = basSpaceComponentAssociated.getComponentId();
				// 拆分以逗号的字符
				for (String id : componentId.split(",")) {
					GmInfoType gmInfoType = gmInfoTypeService.findGmInfoType(Long.parseLong(id));
					list.add(gmInfoType);
				}
			}
		}
		model.addAttribute("gmInfoTypeList", list);
		return "base/infoTypeSelectWin";
	}
	/**
     * 获取组件信息
     * 
     * @param spaceId
     * 
     * @return
     */
	@RequestMapping(value = "/showComponentSelectWin")
	public String showComponentSelectWin(Long spaceId,String componentType,Model model) {
		// Only passes the context through; the window loads its own data.
		model.addAttribute("spaceId", spaceId);
		model.addAttribute("componentType", componentType);
		return "base/componentSelectWin";
	}
	
	
	/**
     * 新增数据关联
     * @param request
     * 
     * @return
     * @throws UnsupportedEncodingException 
     */
	@RequestMapping(value="/addComponentAssociated")
	@ResponseBody
	public Object addComponentAssociated(HttpServletRequest request,Long spaceId,String dataStr,Long maxSquence) throws UnsupportedEncodingException{
		
		JsonMsg msg = new JsonMsg();
		JSONArray jsonArray = JSONArray.parseArray(dataStr);
		List<BasSpaceComponentAssociated> list = new ArrayList<>();
		// 循环每次取出一个json对象
		for (int i = 0; i < jsonArray.size(); i++) {
			BasSpaceComponentAssociated entity = new BasSpaceComponentAssociated();
			// maxSquence is the highest sequence already on the page, and each new row takes the
			// next number. For example, 5 with three entries gives 6, 7 and 8. It must be sent,
			// since unboxing a null Long here throws NullPointerException.
			maxSquence +=1;
			JSONObject jsonObject = (JSONObject) jsonArray.get(i);
			entity.setSpaceId(spaceId);
			String componentType = (String) jsonObject.get("componentType");
			String componentId = jsonObject.getString("componentId");
			entity.setComponentType(componentType);
			entity.setComponentId(componentId);
			//返回首页展示该空间组建下的所需内容 
			if("1".equals(componentType)){
				String linkAddress = "/GmInfoContent/viewContentListByIds?typeIds="+componentId;
				String infoContent = SysUtils.GetHttpContent(request, linkAddress);
				entity.setComponentContent(infoContent);
			}else if("2".equals(componentType)){
				// For type "2", the incoming id is a definition key. The URL uses that
				// definition's own componentId, not the incoming id.
				BasSpaceComponentDefinition spaceComponentDefinition = basSpaceComponentDefinitionService.findBasSpaceComponentDefinition(Long.parseLong(componentId));
				String linkAddress = "/BasSpaceComponentDefinition/viewContentListByIds?componentIds="+spaceComponentDefinition.getComponentId();
				String componentContent = SysUtils.GetHttpContent(request, linkAddress);
				entity.setComponentContent(componentContent);
			}else{
				//生成报表的方法
				ReportBase report = reportBaseService.findReportBase(Long.parseLong(componentId));
				String linkAddress = "/ReportBase/genReport?space=Y&showTitle=false&reportCode="+report.getReportCode();
				String componentContent = SysUtils.GetHttpContent(request, linkAddress);
				entity.setComponentContent(componentContent);
			}
			entity.setSquence(maxSquence);
			// New rows get the same default size, 33.30% wide and 380 high, that the filter
			// windows fall back to.
			entity.setComponentWidth("33.30%");
			entity.setComponentHeight(380L);
			entity.setModifyAccount(getLoginUser(request).getAccountid());
			entity.setModifyTime(new Date());
			entity.setIsUse("Y");
			if(entity.getAssociated()== null){
				entity.setCreateAccount(getLoginUser(request).getAccountid());
				entity.setCreateTime(new Date());
			}
			basspacecomponentassociatedService.saveBasSpaceComponentAssociated(entity);
			list.add(entity);
		}
		// The saved entities are returned with their fetched HTML, so the page can insert them
		// without reloading.
		msg.setO(list);
		return msg;
	}
	
	
	/**
     * 新增数据关联
     * @param request
     * 
     * @return
     * @throws UnsupportedEncodingException 
     */
	@RequestMapping(value="/addComponentAssociatedInCard")
	@ResponseBody
	public Object addComponentAssociatedInCard(HttpServletRequest request,String dataStr,Long associated) throws UnsupportedEncodingException{
		JsonMsg msg = new JsonMsg();
		//查询出被关联的组件
		BasSpaceComponentAssociated basSpaceComponentAssociated = basspacecomponentassociatedService.findBasSpaceComponentAssociated(associated);
		String componentId = basSpaceComponentAssociated.getComponentId();
		JSONArray jsonArray = JSONArray.parseArray(dataStr);
		// 循环每次取出一个json对象
		for (int i = 0; i < jsonArray.size(); i++) {
			JSONObject jsonObject = (JSONObject) jsonArray.get(i);
			// Each entry's componentId must be a JSON string because of the cast. Ids are appended
			// without checking for repeats, so "4" plus entries "7" and "9" becomes "4,7,9".
			String  singlecComponentId = (String) jsonObject.get("componentId");
			componentId += ","+singlecComponentId;
		}
		basSpaceComponentAssociated.setComponentId(componentId);
		basSpaceComponentAssociated.setModifyAccount(getLoginUser(request).getAccountid());
		basSpaceComponentAssociated.setModifyTime(new Date());
		// The enlarged id list is saved before the content is fetched. The fetched HTML is set on
		// the entity only after this save call and goes back in the response.
		basspacecomponentassociatedService.saveBasSpaceComponentAssociated(basSpaceComponentAssociated);
		
		String linkAddress;
		String content;
		String componentType = basSpaceComponentAssociated.getComponentType();
		// Any type other than "1" takes the definition URL here; reports are not branched on.
		if("1".equals(componentType)){
			linkAddress = "/GmInfoContent/viewContentListByIds?typeIds=" + basSpaceComponentAssociated.getComponentId();
		}else{
			linkAddress = "/BasSpaceComponentDefinition/viewContentListByIds?componentIds=" + basSpaceComponentAssociated.getComponentId();
		}
		content = SysUtils.GetHttpContent(request, linkAddress);
		basSpaceComponentAssociated.setComponentContent(content);
		msg.setO(basSpaceComponentAssociated);
		return msg;
	}
	
	/**
     * 判断关联的栏目在空间中是否被使用
     * @param id 栏目id
     *
     */
	@RequestMapping(value="countInfoTypeIsOrNotUse")
	@ResponseBody
	public Object countInfoTypeIsOrNotUse(Long id){
		JsonMsg msg = new JsonMsg();
		Integer countInfoTypeIsOrNotUse = basspacecomponentassociatedService.countInfoTypeIsOrNotUse(id);
		
		// Only a count of exactly 1 returns the warning and skips deletion. Any other count,
		// including 0, removes the managers of that info type.
		if(countInfoTypeIsOrNotUse ==1){
			msg.setMsg("该栏目被空间所引用,不能删除");
		}else{
			gmInfoTypeManagersService.deleteByTypeId(id);
		}
		return msg;
	}
	
	/**
     * 根据栏目信息id查询栏目发布范围
     */
	@RequestMapping(value="findPublishScopeByTypeId")
	@ResponseBody
	public Object findPublishScopeByTypeId(Long typeId){
		JsonMsg msg = new JsonMsg();
		//根据typeId查询是栏目管理员还是栏目发布范围
		Map<String, Object> data = basspacecomponentassociatedService.findPublishScopeByTypeId(typeId);
		msg.setO(data);
		return msg;
	}
	
	/**
     * 获取组件信息
     * 
     * @param spaceId
     * 
     * @return
     */
	@RequestMapping(value = "/showInfoTypeSelectWinFilter")
	public String showInfoTypeSelectWinFilter(Long spaceId,String componentType,Long associated,Model model) {
		model.addAttribute("spaceId", spaceId);
		model.addAttribute("componentType", componentType);
		model.addAttribute("associated", associated);
		BasSpaceComponentCustom custom = null;
		List<GmInfoType> list = new ArrayList<>();
		//高度和宽度
		Long height=380L;
		String width="33.30%";
		if(associated !=null){
			
			// A custom row for this `associated` key takes priority over the shared association.
			// If neither exists, type stays "" and the 380 / 33.30% defaults are sent.
			custom = basSpaceComponentCustomService.findBasSpaceComponentCustom(associated);
			
			String type = "";
			String componentId = "";
		
			if(custom==null){
				BasSpaceComponentAssociated gmSpaceComponentAssociated = basspacecomponentassociatedService.findBasSpaceComponentAssociated(associated);
				if(gmSpaceComponentAssociated !=null){
					height = gmSpaceComponentAssociated.getComponentHeight();
					width = gmSpaceComponentAssociated.getComponentWidth();
					type = gmSpaceComponentAssociated.getComponentType();
					componentId = gmSpaceComponentAssociated.getComponentId();
				}
			}else{
				height = custom.getComponentHeight();
				width = custom.getComponentWidth();
				type = custom.getComponentType();
				componentId = custom.getComponentId();
			}
			
			// Ids are resolved only for type "1"; a custom or shared row of another type leaves
			// the list empty.
			if("1".equals(type)){
				// 拆分以逗号的字符
				for (String id : componentId.split(",")) {
					GmInfoType gmInfoType = gmInfoTypeService.findGmInfoType(Long.parseLong(id));
					list.add(gmInfoType);
				}
			}
		
		}
		model.addAttribute("height",height);
		model.addAttribute("width",width);
		// The list is serialized to a JSON string here, whereas showInfoTypeSelectWin passes the
		// list object itself.
		model.addAttribute("gmInfoTypeList",JSON.toJSONString(list));
		return "base/infoTypeSelectWinFilter";
	}
	
	/**
     * 获取组件信息
     * 
     * @param spaceId
     * 
     * @return
     */
	@RequestMapping(value = "/showComponentSelectWinFilter")
	public String showComponentSelectWinFilter(Long spaceId,String componentType,Long associated,Model model) {
		model.addAttribute("spaceId", spaceId);
		model.addAttribute("componentType",componentType);
		model.addAttribute("associated", associated);
		
		List<BasSpaceComponentDefinition> list = new ArrayList<>();
		//高度和宽度
		Long height=380L;
		String width="33.30%";
		if(associated !=null){
			
			// Same precedence as the info-type filter: the user's custom row first, then the
			// shared association, then the defaults.
			BasSpaceComponentCustom custom = basSpaceComponentCustomService.findBasSpaceComponentCustom(associated);
			
			String type = "";
			String componentId = "";
		
			if(custom==null){
				BasSpaceComponentAssociated gmSpaceComponentAssociated = basspacecomponentassociatedService.findBasSpaceComponentAssociated(associated);
				if(gmSpaceComponentAssociated !=null){
					height = gmSpaceComponentAssociated.getComponentHeight();
					width = gmSpaceComponentAssociated.getComponentWidth();
					type = gmSpaceComponentAssociated.getComponentType();
					componentId = gmSpaceComponentAssociated.getComponentId();
				}
			}else{
				height = custom.getComponentHeight();
				width = custom.getComponentWidth();
				type = custom.getComponentType();
				componentId = custom.getComponentId();
			}
			
			// Only type "2" rows are resolved, each comma-separated id becoming a
			// BasSpaceComponentDefinition.
			if("2".equals(type)){
				// 拆分以逗号的字符
				for (String id : componentId.split(",")) {
					BasSpaceComponentDefinition definition = basSpaceComponentDefinitionService.findBasSpaceComponentDefinition(Long.parseLong(id));
					list.add(definition);
				}
			}
		
		}
		model.addAttribute("height",height);
		model.addAttribute("width",width);
		model.addAttribute("definitionList",JSON.toJSONString(list));
		return "base/componentSelectWinFilter";
	}
	
	/**
     * 保存页面的显示顺序(定制)
     * @param dataStr
     * 
     * @return
     */
	@RequestMapping(value="/saveSpaceComponentSquenceCustom")
	@ResponseBody
	public Object saveSpaceComponentSquenceCustom(HttpServletRequest request,String dataStr,Long spaceId){
		JsonMsg msg = new JsonMsg();
		JSONArray jsonArray = JSONArray.parseArray(dataStr);
		
		//首先删除登录人的空间组建信息
		basSpaceComponentCustomService.deleteByUserAndSpace(getLoginUser(request).getAccountid(), spaceId);
		// 循环每次取出一个json对象
		for (int i = 0; i < jsonArray.size(); i++) {
			BasSpaceComponentCustom entity = new BasSpaceComponentCustom();
				
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			// componentType and componentId must be present, since toString on a missing key
			// throws NullPointerException.
			entity.setComponentType(jsonObject.get("componentType").toString());
			entity.setComponentId(jsonObject.get("componentId").toString());
			entity.setSquence(Long.parseLong(jsonObject.get("squence").toString()) );
			// This replaces the value parsed just above and requires "squence" to be a JSON
			// integer, so a string value fails the cast.
			Integer squence = (Integer) jsonObject.get("squence");
			entity.setSquence(squence.longValue());
			entity.setSpaceId(spaceId);
			entity.setDisplayName(null);
			entity.setCreateAccount(getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());
			entity.setModifyAccount(getLoginUser(request).getAccountid());
			entity.setModifyTime(new Date());
			entity.setIsUse("Y");
			
			// A missing height defaults to 338 and a missing width to 33.30%. Sent values are read
			// through fastjson's getLong and getString.
			entity.setComponentHeight(jsonObject.get("componentHeight")!=null?jsonObject.getLong("componentHeight"):338L);
			entity.setComponentWidth(jsonObject.get("componentWidth")!=null?jsonObject.getString("componentWidth"):"33.30%");
			basSpaceComponentCustomService.saveBasSpaceComponentCustom(entity);
		}
		return msg;
	}
	
	//重置
	@RequestMapping(value="/resetSpaceComponentSquenceCustom")
	@ResponseBody
	public Object resetSpaceComponentSquenceCustom(HttpServletRequest request,Long spaceId){
		JsonMsg msg = new JsonMsg();
		//首先删除登录人的空间组建信息
		basSpaceComponentCustomService.deleteByUserAndSpace(getLoginUser(request).getAccountid(), spaceId);
		
		return msg;
	}
	
}
