/*
 * Spring MVC POST endpoints for BasHolidayBackgroud records: a fuzzy-search page, save together
 * with an uploaded form file, lookup by id and delete. Save stamps the modify fields, and the
 * create fields for new records, from the logged-in user. It then passes both the entity and the
 * FormFileBean to BasHolidayBackgroudService, and a GEPSBisException from the service propagates
 * out of the handler.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.exception.GEPSBisException;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.entity.BasHolidayBackgroud;
import com.garvarel.imp.base.service.BasHolidayBackgroudService;
import com.garvarel.imp.doc.entity.FormFileBean;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/basHolidayBackgroud")
public class BasHolidayBackgroudController extends BaseController {

     @Autowired
     private BasHolidayBackgroudService basHolidayBackgroudService;

     @PostMapping("/pageAll")
     @ResponseBody
     public PageObject pageAll(String fuzzy,int page,int rows,String sort, String order) {
         return basHolidayBackgroudService.pageAll(fuzzy, page, rows, sort, order);
     }


     @PostMapping("/saveBasHolidayBackgroud")
     @ResponseBody
     public JsonMsg saveBasHolidayBackgroud(HttpServletRequest request,BasHolidayBackgroud entity,FormFileBean formfile) throws GEPSBisException{
    	 JsonMsg msg=new JsonMsg();
    	 entity.setModifyAccount(getLoginUser(request).getAccountid());
    	 entity.setModifyTime(new Date());
    	 entity.setIsUse("Y");
    	 // A null backgroudId means an insert, and only then are createAccount and createTime set.
    	 if(entity.getBackgroudId()==null){
    		 entity.setCreateAccount(getLoginUser(request).getAccountid());
    	   	    entity.setCreateTime(new Date());
    	   	    }
         basHolidayBackgroudService.saveBasHolidayBackgroud(entity,formfile);
         // The message carries no entity, so the caller gets an empty JsonMsg whatever the service
         // stored.
         return msg;
     }

     @PostMapping("/findBasHolidayBackgroud")
     @ResponseBody
     public BasHolidayBackgroud findBasHolidayBackgroud(Long id) {
     	BasHolidayBackgroud entity = basHolidayBackgroudService.findBasHolidayBackgroud(id);
         return entity;
     }

     @PostMapping("/delBasHolidayBackgroud")
     @ResponseBody
     public JsonMsg delBasHolidayBackgroud(Long id) {
         // An exception from the delete propagates; otherwise a default JsonMsg is returned.
         basHolidayBackgroudService.delBasHolidayBackgroud(id);
         return new JsonMsg();
     }
}
