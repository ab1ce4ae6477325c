/*
 * Spring MVC endpoints for BasInterfaceLog records: paging with date and applicant filters, lookup
 * by id, save and delete, all forwarded to BasInterfaceLogService. Unlike the other controllers
 * here, save stamps no audit fields and reads no logged-in user, so the entity is stored exactly
 * as bound from the request.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.entity.BasInterfaceLog;
import com.garvarel.imp.base.service.BasInterfaceLogService;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/BasInterfaceLog")
public class BasInterfaceLogController extends BaseController {
     @Autowired
     private BasInterfaceLogService basInterfaceLogService;
     
     
     @RequestMapping(value="/pageBasInterfaceLog",method=RequestMethod.POST)
     @ResponseBody
     public Object pageBasInterfaceLog(HttpServletRequest request,
    		 @RequestParam(value = "search", defaultValue = "") String search,
			 @RequestParam(value = "page", defaultValue = "1") int page,
			 @RequestParam(value = "rows", defaultValue = "50") int rows,
			 String startDate,String endDate,String applyPerson,String applyDept,
			 String sort, String order) {
         return basInterfaceLogService.PageAll(search,startDate,endDate,applyPerson,applyDept,page, rows, sort, order);
     }

     @RequestMapping("/findBasInterfaceLog")
     @ResponseBody
     public Object findBasInterfaceLog(Long id) {
     	BasInterfaceLog entity = basInterfaceLogService.findBasInterfaceLog(id);
         return entity;
     }

     @RequestMapping("/saveBasInterfaceLog")
     @ResponseBody
     public Object saveBasInterfaceLog(HttpServletRequest request,BasInterfaceLog entity) {
    	 JsonMsg msg=new JsonMsg();
         // The entity is passed to the service and then echoed back in the message, with any
         // changes the service made to it.
         basInterfaceLogService.saveBasInterfaceLog(entity);
         msg.setO(entity);
         return msg;
     }

     @RequestMapping("/delBasInterfaceLog")
     @ResponseBody
     public Object delBasInterfaceLog(Long id) {
         // Any exception from the delete propagates; otherwise an empty JsonMsg is returned.
         basInterfaceLogService.delBasInterfaceLog(id);
         return new JsonMsg();
     }
}
