/*
 * Endpoints under /BasMessageType for listing, reading, saving and deleting BasMessageType records
 * through BasMessageTypeService. Saving is the only step with logic of its own. It stamps audit
 * fields from the logged-in user and the current time before delegating, and it tells a create
 * from an update by whether typeId is null.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.entity.BasMessageType;
import com.garvarel.imp.base.service.BasMessageTypeService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/BasMessageType")
public class BasMessageTypeController extends BaseController{
	@Autowired
	private BasMessageTypeService basMessageTypeService;
	
	@RequestMapping(value = "/pageBasMessageType", method = RequestMethod.POST)
	@ResponseBody
	public Object pageBasMessageType(HttpServletRequest request,
			@RequestParam(value = "search", defaultValue = "") String search,
    		@RequestParam(value = "page", defaultValue = "1") int page,
    		@RequestParam(value = "rows", defaultValue = "50") int rows,
    		String startDate, String endDate, String applyPerson, String applyDept,String sort, String order) {
		// Date range, applicant and sort values are forwarded as raw strings without parsing, so
		// their format is the service's concern.
		return basMessageTypeService.PageAll(search,startDate,endDate,applyPerson,applyDept,page, rows,sort,order);
	}
	
	@RequestMapping("/findBasMessageType")
	@ResponseBody
	public Object findBasMessageType(Long id) {
		BasMessageType entity = basMessageTypeService.findBasMessageType(id);
		return entity;
	}
	
	@RequestMapping("/saveBasMessageType")
	@ResponseBody
	public Object saveBasMessageType(HttpServletRequest request, BasMessageType entity) {		
        JsonMsg msg=new JsonMsg();
        // Every save overwrites the modifier, modify time and isUse, so a client cannot set them,
        // and a saved record always has isUse "Y". getLoginUser must return a user for this
        // request, because its account id is read directly.
        entity.setModifyAccount(this.getLoginUser(request).getAccountid());
        entity.setModifyTime(new Date());
        entity.setIsUse("Y");
        // A null typeId marks a new record, and only then are creator and create time set. An
        // update keeps whatever creation values the entity was bound with from the request.
        if(entity.getTypeId() == null) {
        	entity.setCreateAccount(this.getLoginUser(request).getAccountid());
        	entity.setCreateTime(new Date());
        }
    	basMessageTypeService.saveBasMessageType(entity);
    	msg.setO(entity);
    	return msg;
	}
	
	@RequestMapping("/delBasMessageType")
	@ResponseBody
	public Object delBasMessageType(Long id) {
		basMessageTypeService.delBasMessageType(id);
		return new JsonMsg();
	}
	
}
