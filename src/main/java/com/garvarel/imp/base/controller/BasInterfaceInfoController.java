/*
 * Spring MVC endpoints for BasInterfaceInfo records, which are keyed by an interface code. Paging,
 * lookup by id or by code, delete and the interface-type list pass straight to
 * BasInterfaceInfoService. Save runs two checks before writing: interfaceParams, when not blank,
 * must parse with fastjson into a JSON object or array, and the interface code must not already
 * exist unless an update keeps it unchanged. A failed check returns a JsonMsg with success false
 * and a message, and nothing is saved.
 */
package com.garvarel.imp.base.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.entity.BasInterfaceInfo;
import com.garvarel.imp.base.service.BasInterfaceInfoService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/BasInterfaceInfo")
public class BasInterfaceInfoController extends BaseController {
     @Autowired
     private BasInterfaceInfoService basInterfaceInfoService;
     
     
     @RequestMapping(value="/pageBasInterfaceInfo",method=RequestMethod.POST)
     @ResponseBody
     public Object pageBasInterfaceInfo(HttpServletRequest request,
    		 @RequestParam(value = "search", defaultValue = "") String search,
			 @RequestParam(value = "page", defaultValue = "1") int page,
			 @RequestParam(value = "rows", defaultValue = "50") int rows,
			 String startDate,String endDate,String applyPerson,String applyDept,
			 String sort, String order) {
         return basInterfaceInfoService.PageAll(search,startDate,endDate,applyPerson,applyDept,page, rows,sort,order);
     }

     @RequestMapping("/findBasInterfaceInfo")
     @ResponseBody
     public Object findBasInterfaceInfo(Long id) {
     	BasInterfaceInfo entity = basInterfaceInfoService.findBasInterfaceInfo(id);
         return entity;
     }

     @RequestMapping("/findBasInterfaceInfoByinterfaceCode")
     @ResponseBody
     public Object findBasInterfaceInfoByinterfaceCode(String interfaceCode) {
     	BasInterfaceInfo entity = basInterfaceInfoService.findBasInterfaceInfoByinterfaceCode(interfaceCode);
         return entity;
     }

     @RequestMapping("/saveBasInterfaceInfo")
     @ResponseBody
     public Object saveBasInterfaceInfo(HttpServletRequest request,BasInterfaceInfo entity) {
    	 JsonMsg msg=new JsonMsg();
    	 // selectInterfaceName is called with the submitted code, and a non-blank result is taken
    	 // to mean the code is already in use.
    	 String interfaceCode =basInterfaceInfoService.selectInterfaceName(entity.getInterfaceCode());
    	 if(StringUtils.isNotBlank(entity.getInterfaceParams())){
    		 try {
    			 // JSON.parse also accepts scalars, for example "123" parses to a number, so the
    			 // instanceof test rejects anything that is not an object or array; a parse error
    			 // ends in the same rejection through the catch.
    			 Object object = JSON.parse(entity.getInterfaceParams());
    			 if(object instanceof JSONObject || object instanceof JSONArray){
    			 }else{
    				 msg.setMsg("接口参数不是标准json字符串，请检查");
    				 msg.setSuccess(false);
    				 return msg;
    			 }
			} catch (Exception e) {
				msg.setMsg("接口参数不是标准json字符串，请检查");
				msg.setSuccess(false);
				return msg;
			}
    	 }
    	 if(entity.getId() != null  ) {
    		 // For an update the stored record is loaded so its code can be compared; keeping the
    		 // same code skips the duplicate check, because the lookup would otherwise find this
    		 // record itself.
    		 BasInterfaceInfo basInterfaceInfo= basInterfaceInfoService.findBasInterfaceInfo(entity.getId());
    		 if(basInterfaceInfo.getInterfaceCode().equals(entity.getInterfaceCode())){
    			 
    		 }else{
    			 if(StringUtils.isNotBlank(interfaceCode)){
    				 msg.setSuccess(false);
    	    		 msg.setMsg("接口编码不可重复！");
    	    		 return msg;
    			 }
    		 }
    	 }else{
    		 // A new record is refused whenever the code lookup returns anything non-blank.
    		 if(StringUtils.isNotBlank(interfaceCode)){
				 msg.setSuccess(false);
	    		 msg.setMsg("接口编码不可重复！");
	    		 return msg;
			 }
    	 }
    	 entity.setModifyAccount(getLoginUser(request).getAccountid());
    	 entity.setModifyTime(new Date());
    	 entity.setIsUse("Y");
    	 // The create fields are set only for a new record, after both checks have passed.
    	 if(entity.getId()==null){
    		 entity.setCreateAccount(getLoginUser(request).getAccountid());
	   	 entity.setCreateTime(new Date());	    
    	 }
         basInterfaceInfoService.saveBasInterfaceInfo(entity);
         msg.setO(entity);
         return msg;
     }

     @RequestMapping("/delBasInterfaceInfo")
     @ResponseBody
     public Object delBasInterfaceInfo(Long id) {
         basInterfaceInfoService.delBasInterfaceInfo(id);
         return new JsonMsg();
     }
     
     @RequestMapping("/getInterfaceType")
     @ResponseBody
     public List<Map<String,Object>> getInterfaceType(HttpServletRequest request) {
    	 List<Map<String,Object>> resultlt = new ArrayList<Map<String,Object>>();
    	 Map<String,Object> result =new HashMap<String,Object>();
		 // The service's list of type rows is returned as-is.
		 List<Map<String, Object>> list = basInterfaceInfoService.getInterfaceType();
		return list;
     }
}
