/*
 * Spring MVC controller under /PubContactOrg for contact organisations. It handles paging and
 * selection-window queries, lookup with display text for type and area, save with name cleanup and
 * a duplicate check, deletion, workflow start, the bank-account page, and a name search through an
 * optional third-party organisation service. Most handlers delegate to PubContactOrgService. Save,
 * pull and initFLow also call FlowUtilService.createAndStartProcess with the organisation id as
 * the business key. In save, the name cleanup comes before checkrepeat so that the duplicate check
 * sees the same name that is stored.
 */
package com.garvarel.imp.pub.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garvarel.imp.base.common.exception.GEPSBisException;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.LoginUser;
import com.garvarel.imp.base.common.util.StrKit;
import com.garvarel.imp.base.common.util.SysContent;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.base.controller.LoginController;
import com.garvarel.imp.base.entity.BasInterfaceInfo;
import com.garvarel.imp.base.service.BasInterfaceInfoService;
import com.garvarel.imp.doc.entity.FormFileBean;
import com.garvarel.imp.pub.dao.PubContactOrgAccountDao;
import com.garvarel.imp.pub.dao.PubContactOrgDao;
import com.garvarel.imp.pub.entity.PubArea;
import com.garvarel.imp.pub.entity.PubContactOrg;
import com.garvarel.imp.pub.entity.PubContactOrgType;
import com.garvarel.imp.pub.service.PubAreaService;
import com.garvarel.imp.pub.service.PubContactOrgService;
import com.garvarel.imp.pub.service.PubContactOrgTypeService;
import com.garvarel.imp.webservice.IQianZhanOrgService;
import com.garvarel.imp.workflow.service.FlowUtilService;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/PubContactOrg")
public class PubContactOrgController extends BaseController{
    
    @Autowired
    private PubContactOrgService pubContactOrgService;
    
    @Autowired
	private FlowUtilService flowUtilService;
    
    @Autowired
    private PubContactOrgTypeService pubContactOrgTypeService;
    
    @Autowired
    private PubAreaService pubareaService;
    
    @Autowired
    private PubContactOrgAccountDao pubContactOrgAccountDao;
    
    @Autowired
    private PubContactOrgDao pubContactOrgDao;
    
    /**
     * Optional bean: when no IQianZhanOrgService exists this field stays null, and
     * getOrgInfoByName then returns a successful result with null data instead of calling it.
     */
    @Autowired(required=false)
    private IQianZhanOrgService qianZhanOrgService;
    
    @Autowired
    private BasInterfaceInfoService basInterfaceInfoService;
    
    private static Logger loger = LoggerFactory.getLogger (LoginController.class);
    
    @RequestMapping(method=RequestMethod.POST,value="/pagePubContactOrg")
    @ResponseBody 
    public Object pagePubContactOrg(HttpServletRequest request,Long flowDone,@RequestParam(value = "search", defaultValue = "")String search, 
    		@RequestParam(value = "page", defaultValue = "1")int page, 
    		@RequestParam(value = "rows", defaultValue = "50")int rows,String sort,String order,Long contactOrgTypeId,String type,String contactType) {
    	
        // The filters contactOrgTypeId, type and contactType are forwarded as null when absent;
        // page and rows default to 1 and 50.
        return pubContactOrgService.PageAll(flowDone,search, page, rows, sort, order,contactOrgTypeId,type,contactType);
    }

    @RequestMapping(value = "/findPubContactOrg")
    @ResponseBody
    public Object findPubContactOrg(Long id){
    	// The found entity is enriched in place with display names for its type and area ids; a
    	// null result is returned without enrichment.
    	PubContactOrg entity=pubContactOrgService.findPubContactOrg(id);
    	if(entity!=null){
    		// Each lookup is guarded twice, against a missing id and against a missing referenced
    		// row, so a dangling type or area id only leaves the matching _TEXT_ field unset.
    		if(entity.getContactOrgTypeId()!=null){
    			PubContactOrgType type=pubContactOrgTypeService.findPubContactOrgType(entity.getContactOrgTypeId());
    			if(type!=null){
    				entity.setContactOrgTypeId_TEXT_(type.getContactOrgTypeName());
    			}
    		}
    		if(entity.getAreaId()!=null){
    			PubArea area=pubareaService.findPubArea(entity.getAreaId());
    			if(area!=null){
    				entity.setAreaId_TEXT_(area.getAreaFullName());
    			}
    		}
    	}
        return entity;
    }
    
    /**
     * 银行账号功能
     * @param id
     * @param model
     * @return
     */
    @RequestMapping("/toOrgAccountPage")
    public String toOrgAccountPage(Long id,Model model){
		// Without an id the page renders with no dataPCOAList attribute.
		if (id != null) {
			List<Map<String, Object>> dataPCOAList = pubContactOrgService.findByContactOrgId(id);
			model.addAttribute("dataPCOAList", dataPCOAList);
		}
		
		//接口是否启用
		BasInterfaceInfo info = basInterfaceInfoService.findByInterfaceCodeAndIsUse("bank");
		// isChoose is added only when a "bank" interface record exists and its isEnable is exactly
		// "1"; otherwise the view gets no attribute at all rather than false.
		if (info != null) {
			String isUse = info.getIsEnable();
			if ("1".equals(isUse)) {
				model.addAttribute("isChoose", true); // 启用第三方接口
			}
		}
		// Returns a view name, not JSON, because this handler has no @ResponseBody.
		return "/pub/PubContactOrgAccount";
    }
    
	@RequestMapping(value = "/savePubContactOrg")
	@ResponseBody
	public Object  savePubContactOrg(HttpServletRequest request,PubContactOrg entity,FormFileBean formfile,String formcode)throws GEPSBisException {
		LoginUser user = getLoginUser(request);
		// Captured before saving so the workflow check below can still tell a create (null) from
		// an update after the entity is replaced by the service's return value.
		Long id = entity.getContactOrgId();
		//去除空格
		entity.setContactOrgName(StrKit.replaceAllBlank(entity.getContactOrgName()));
		// 去除中文符号
		entity.setContactOrgName(StrKit.replaceChSign(entity.getContactOrgName()));
		
		// 判定去掉空格和特殊符号后的字符名称是否已存在的企业，方便后面做判定 
		JsonMsg msg = pubContactOrgService.checkrepeat(entity);
		// A failed duplicate check returns the service's JsonMsg directly, so nothing is stamped
		// or saved; on success the same msg object is reused as the response.
		if(!msg.isSuccess()){
			return msg;
		}
		
		entity.setModifyAccount(user.getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		
		// A null or blank contactType is defaulted to "1" before saving.
		if(StringUtils.isBlank(entity.getContactType())){
			entity.setContactType("1");
		}
		// The service's return value replaces entity, so the workflow step and the response use
		// that object, not the request-bound one.
		entity=pubContactOrgService.savePubContactOrg(entity,formfile);
		// Starts a workflow for every new record and for any existing one whose saved entity has
		// no process instance.
		if(id==null ||entity.getProcessinstid()==null){
			try{
				Long processinstid=flowUtilService.createAndStartProcess(user.getAccountid(), formcode, entity.getContactOrgId());
				entity.setProcessinstid(processinstid);
			}catch(Exception e){
				loger.error("客商创建流程失败", e);
			}
		}
		
		msg.setO(entity);
		return msg;
	}
    
    @RequestMapping("/delPubContactOrg")
    @ResponseBody
    public Object delPubContactOrg(Long id){
    	pubContactOrgService.delPubContactOrg(id);
    	return new JsonMsg();
    }
    
    /**
	 * 企业拉取
	 * @param request
	 * @param id
	 * @param formcode
	 * @return
	 * @throws GEPSBisException 
	 */
	@RequestMapping("/pullPubContactOrg")
	@ResponseBody
	public Object pullPubContactOrg(HttpServletRequest request,Long id,String formcode) throws GEPSBisException{
		getLoginUser(request);
		JsonMsg msg = new JsonMsg();
		if(id != null){
			// Unlike initFLow, this starts a process without checking whether one exists. The
			// entity is loaded after the start, so the response includes whatever state that start
			// stored.
			flowUtilService.createAndStartProcess(getLoginUser(request).getAccountid(), formcode,id);
			PubContactOrg entity = pubContactOrgService.findPubContactOrg(id);
			msg.setO(entity);
		}else{
			// A null id gives success false and a prompt to select an organisation, and the
			// workflow is not touched.
			msg.setMsg("请先选择来往单位数据");
			msg.setSuccess(false);
		}
		return msg;
	}
	/**
	 * 初始化流程
	 * @param request
	 * @param contactOrgId
	 * @param formcode
	 * @return
	 * @throws GEPSBisException 
	 */
	@RequestMapping("/initFLow")
	@ResponseBody
	public Object initFLow(HttpServletRequest request,Long contactOrgId,String formcode) throws GEPSBisException{
		LoginUser user = getLoginUser(request);
		JsonMsg msg = new JsonMsg();
		if(contactOrgId != null){
			PubContactOrg entity = pubContactOrgService.findPubContactOrg(contactOrgId);
			// A process is started only when none exists or the workflow status equals
			// SysContent.DEFAULT_STATUS; otherwise the existing process is left as is.
			if(entity.getProcessinstid() == null || SysContent.DEFAULT_STATUS.equals(entity.getWorkflowStatus())){
				flowUtilService.createAndStartProcess(user.getAccountid(), formcode,entity.getContactOrgId());
			}
			// Reloaded so the response carries any processinstid or status written by the process
			// start.
			entity = pubContactOrgService.findPubContactOrg(contactOrgId);
			msg.setO(entity);
		}else{
			msg.setMsg("请先选择往来单位数据");
			msg.setSuccess(false);
		}
		return msg;
	}
    
    @RequestMapping(method=RequestMethod.POST,value="/pagePubContactOrgSelWin")
    @ResponseBody 
    public Object pagePubContactOrgSelWin(HttpServletRequest request,@RequestParam(value = "search", defaultValue = "")String search,@RequestParam(value = "type", defaultValue = "1")String type, 
    		@RequestParam(value = "page", defaultValue = "1")int page, 
    		@RequestParam(value = "rows", defaultValue = "100")int rows,@RequestParam(value = "pubContactOrgIds", defaultValue = "")String pubContactOrgIds,String sort,String order,Long contactOrgTypeId,Long contactOrgTypeCode) {
    	
        // The selection window defaults type to "1", rows to 100 and pubContactOrgIds to an empty
        // string; note the argument order here puts type first, unlike PageAll.
        return pubContactOrgService.PageAllSelWin(type,pubContactOrgIds,search, page, rows, sort, order,contactOrgTypeId,contactOrgTypeCode);
    }
    
	@RequestMapping(method = RequestMethod.POST,value = "/pagePubContactBlockSelWin")
	@ResponseBody
	public Object pagePubContactBlockSelWin(HttpServletRequest request,
			String contactOrgTypeId,
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "type", defaultValue = "1") String type,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "100") int rows,
			String sort,
			String order) {
		// contactOrgTypeId is bound and forwarded as a String here, while the other paging
		// handlers take it as a Long.
		return pubContactOrgService.pagePubContactBlockSelWin(contactOrgTypeId, type, search,
				page, rows, sort, order);
	}
    
	@RequestMapping(value = "/findPubContactOrgTypeByPubContactOrgId")
    @ResponseBody
    public PubContactOrgType findPubContactOrgTypeByPubContactOrgId(Long id){
        return pubContactOrgService.findPubContactOrgTypeByPubContactOrgId(id);
    }
	
	/**
	 * 去除企业中相关字符后校验
	 * @param request
	 * @param orgName
	 * @param contactOrgCode
	 * @param type
	 * @param contactOrgId
	 * @return
	 * @throws GEPSBisException 
	 */
	@RequestMapping("/checkContactOrgData")
	@ResponseBody
	public Object checkContactOrgData(HttpServletRequest request,String orgName,String contactOrgCode,String type,Long contactOrgId) throws GEPSBisException{
		//获取企业名称
		orgName = StrKit.replaceAllBlank(orgName);
		//获取统一社会信用代码
		contactOrgCode = StrKit.replaceChSign(contactOrgCode);
		//进行检验 查询去除字符后的企业名字是否有重复
		JsonMsg msg = pubContactOrgService.checkContactOrgData(orgName,contactOrgCode,type,contactOrgId);
		// The service receives the name with blanks removed and the code with Chinese punctuation
		// replaced; savePubContactOrg instead applies both cleanups to the name.
		return msg;
	}

	@RequestMapping(method = RequestMethod.POST,value = "/getContractOrgByCon")
	@ResponseBody
	public Object gegContractOrgByCon(HttpServletRequest request,
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "100") int rows,
			String sort, String order,String currentLat,String currentLng,String distance,String type) {
		// currentLat, currentLng and distance are bound as strings and forwarded unparsed; rows
		// defaults to 100 and search to an empty string.
		return pubContactOrgService.getContractOrgByCon(currentLat,currentLng,distance,type,search, page, rows, sort,
				order);
	}
	/**
	 * 根据企业名称查询企业信息
	 * @param request
	 * @param name
	 * @param type
	 * @param orgId
	 * @return
	 */
	@RequestMapping("/getOrgInfoByName")
	@ResponseBody
	public Object getOrgInfoByName(HttpServletRequest request,String name,String type, Long orgId){
		// 查询企业是否存在，存在的话返回不允许弹出列表
		if (pubContactOrgService.hasrepeatOrgName(name, orgId, type)) {
			// When the service reports the name as a repeat for this orgId and type, the search
			// stops here before any external call.
			return new JsonMsg(false, "单位已经存在，请检查后重新录入");
		}
		// 调用第三方接口查询企业信息
		if (qianZhanOrgService == null) {
			return new JsonMsg(true, "数据查询成功", null);
		}
		// The external service returns JSON text. Only its "result" array is passed on, and when
		// parsing yields null the response is a success with null data.
		String msg = qianZhanOrgService.listOrgInfoByName(name);
		JSONObject obj = JSON.parseObject(msg);
		if (obj == null) {
			return new JsonMsg(true, "数据查询成功", null);
		}
		// If "result" is absent, getJSONArray yields null, giving the same response as the empty
		// case above.
		return new JsonMsg(true, "数据查询成功", obj.getJSONArray("result"));
	}
	
	
}
