/*
 * Exposes create, read, update, delete and lookup endpoints for GenPanleItemType records under
 * /GenPanleItemType, each answering with a JSON body through @ResponseBody. Every handler hands
 * its work straight to GenPanleItemTypeService. Only the save handler adds logic of its own: it
 * stamps audit fields from the login user that BaseController reads from the request, then lets
 * the service persist the entity.
 */
package com.garvarel.imp.gen.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.gen.entity.GenPanleItemType;
import com.garvarel.imp.gen.service.GenPanleItemTypeService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/GenPanleItemType")
public class GenPanleItemTypeController extends BaseController {

    @Autowired
    private GenPanleItemTypeService genPanleItemTypeService;
    
    @RequestMapping(value ="/pageGenPanleItemType", method = RequestMethod.POST)
    @ResponseBody
    public Object pageGenPanleItemType(HttpServletRequest request, @RequestParam(value = "search",
        defaultValue = "") String search, @RequestParam(value = "page", defaultValue = "1") int page,
        @RequestParam(value = "rows", defaultValue = "50") int rows, String startDate, String endDate,
        String applyPerson, String applyDept, String sort, String order) {
    // Unset paging parameters default to page 1 and 50 rows, and a missing search defaults to the
    // empty string. The date, applicant, department, sort and order parameters arrive as null when
    // absent and pass to PageAll unchanged.
    return genPanleItemTypeService.PageAll(search, startDate, endDate, applyPerson, applyDept, page, rows, sort,
        order);
    }

    @RequestMapping("/findGenPanleItemType")
    @ResponseBody
    public Object findGenPanleItemType(Long id) {
        GenPanleItemType entity = genPanleItemTypeService.findGenPanleItemType(id);
        return entity;
    }

    @RequestMapping("/saveGenPanleItemType")
    @ResponseBody
    public Object saveGenPanleItemType( HttpServletRequest request,GenPanleItemType entity) {
        JsonMsg msg = new JsonMsg();
        // The modify account and time are stamped on every save, so an update overwrites their
        // previous values with the current user and moment.
        entity.setModifyAccount(super.getLoginUser(request).getAccountid());
        entity.setModifyTime(new Date());
        // Each save sets the flag to "Y" whatever value was submitted, so saving a deactivated
        // record makes it active again.
        entity.setIsUse("Y");
        // A null id marks a new record, and only then are the creation account and time set. An
        // update keeps whatever creation fields were bound from the request.
        if(entity.getId()==null){
        	entity.setCreateAccount(super.getLoginUser(request).getAccountid());
        	entity.setCreateTime(new Date());
    	}
        genPanleItemTypeService.saveGenPanleItemType(entity);
        // The entity is returned inside the JsonMsg after the service call, carrying the audit
        // fields set above.
        msg.setO(entity);
        return msg;

    }

    @RequestMapping("/delGenPanleItemType")
    @ResponseBody
    public Object delGenPanleItemType(Long id) {
        genPanleItemTypeService.delGenPanleItemType(id);
        return new JsonMsg();
    }
    
    @RequestMapping("/getItemTypeCombo")
    @ResponseBody
    public Object getItemTypeCombo(String search) {
        // The search text is passed as received and is null when the parameter is absent.
        return genPanleItemTypeService.getItemTypeCombo(search);
    }

}
