/*
 * HTTP endpoints under /BasMessageReceive that pass paging, lookup, save and delete requests for
 * BasMessageReceive records to BasMessageReceiveService. The controller adds only
 * request-parameter defaults and JSON response wrapping, and holds no state besides the injected
 * service.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.entity.BasMessageReceive;
import com.garvarel.imp.base.service.BasMessageReceiveService;
import com.garvarel.imp.sys.util.ListUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/BasMessageReceive")
public class BasMessageReceiveController extends BaseController{
	@Autowired
	private BasMessageReceiveService basmessagereceiveService;
	
	/**
	 * Paging defaults: a request with no parameters asks for page 1 with 50 rows and an empty
	 * search string, so the service never receives null for these three values.
	 */
	@RequestMapping(value = "/pageBasMessageReceive", method = RequestMethod.POST)
	@ResponseBody
	public Object pageBasMessageReceive(@RequestParam(value = "search", defaultValue = "") String search,
    		@RequestParam(value = "page", defaultValue = "1") int page,
    		@RequestParam(value = "rows", defaultValue = "50") int rows) {
		return basmessagereceiveService.PageAll(search,page, rows);
    }
	
	/**
	 * processinstid and workitemid are bound by name without defaults, so either may arrive as
	 * null. workitemid goes through ListUtils.stringToList before it reaches the service.
	 */
	@RequestMapping(value = "/getFlowReceiveList", method = RequestMethod.POST)
	@ResponseBody
	public Object getFlowReceiveList(Long processinstid,String workitemid, @RequestParam(value = "page", defaultValue = "1") int page,
    		@RequestParam(value = "rows", defaultValue = "50") int rows) {
		return basmessagereceiveService.getFlowReceiveList(processinstid,ListUtils.stringToList(workitemid),page, rows);
	}
	
	@RequestMapping("/findBasMessageReceive")
	@ResponseBody
	public Object findBasMessageReceive(Long id) {
		return basmessagereceiveService.findBasMessageReceive(id);
	}
	
	/**
	 * The same bound object handed to the service is put into the response, so the caller sees its
	 * state after the save.
	 */
	@RequestMapping("/saveBasMessageReceive")
	@ResponseBody
	public Object saveBasMessageReceive(BasMessageReceive entity) {		
        JsonMsg msg=new JsonMsg();
		basmessagereceiveService.saveBasMessageReceive(entity);
		msg.setO(entity);
    	return msg;
	}
	
	/**
	 * Deletion answers with a default JsonMsg whatever the id, so the response does not say
	 * whether a matching record existed.
	 */
	@RequestMapping("/delBasMessageReceive")
	@ResponseBody
	public Object delBasMessageReceive(Long id) {
		basmessagereceiveService.delBasMessageReceive(id);
		return new JsonMsg();
	}	
}
