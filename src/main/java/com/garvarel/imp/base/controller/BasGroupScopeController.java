/*
 * Spring MVC endpoints for BasGroupScope records: paging, save, lookup by id and delete, each a
 * POST whose result is written straight into the response body. Save stamps audit fields from the
 * logged-in user, read through the inherited getLoginUser, before handing the entity to
 * BasGroupScopeService.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.entity.BasGroupScope;
import com.garvarel.imp.base.service.BasGroupScopeService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/basGroupScope")	
public class BasGroupScopeController extends BaseController {
	
	
     @Autowired
     private BasGroupScopeService basGroupScopeService;

     @PostMapping("/pageAll")
     @ResponseBody
     public PageObject pageAll( int page,int rows,String sort,String order) {
         return basGroupScopeService.pageAll(page, rows, sort, order);
     }


     @PostMapping("/saveBasGroupScope")
     @ResponseBody
     public JsonMsg saveBasGroupScope(HttpServletRequest request,BasGroupScope entity) {
    	 JsonMsg msg=new JsonMsg();

    	 // The modify account and time are overwritten on every save, and isUse is forced to "Y",
    	 // so saving a record that was "N" puts it back in use.
    	 entity.setModifyAccount(getLoginUser(request).getAccountid());
   	     entity.setModifyTime(new Date());
   	     entity.setIsUse("Y");
   	    // A null groupScopeId marks a new record, and only then are the create fields filled; on
   	    // an update they stay as bound from the request.
   	    if(entity.getGroupScopeId()==null){
   		 entity.setCreateAccount(getLoginUser(request).getAccountid());
	   	    entity.setCreateTime(new Date());
   	    }
         basGroupScopeService.saveBasGroupScope(entity);
         // The same entity goes back in the message, carrying any changes the service made to it
         // while saving.
         msg.setO(entity);
         return msg;
     }

     @PostMapping("/findBasGroupScope")
     @ResponseBody
     public BasGroupScope findBasGroupScope(Long id) {
     	BasGroupScope entity = basGroupScopeService.findBasGroupScope(id);
         return entity;
     }

     @PostMapping("/delBasGroupScope")
     @ResponseBody
     public JsonMsg delBasGroupScope(Long id) {
         basGroupScopeService.delBasGroupScope(id);
         return new JsonMsg();
     }
}
