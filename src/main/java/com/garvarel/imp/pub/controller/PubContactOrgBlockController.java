/*
 * Spring MVC controller under /PubContactOrgBlock that pages, finds, saves and deletes
 * PubContactOrgBlock records, each handler passing its bound parameters to
 * PubContactOrgBlockService. Saving stamps audit fields from the logged-in user and persists the
 * entity with its form files. It then starts a workflow through FlowUtilService if the entity has
 * no process instance yet. The service save has to run first, because the process start uses the
 * record id as its key.
 */
package com.garvarel.imp.pub.controller;

import com.garvarel.imp.base.common.exception.GEPSBisException;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.doc.entity.FormFileBean;
import com.garvarel.imp.pub.entity.PubContactOrgBlock;
import com.garvarel.imp.pub.service.PubContactOrgBlockService;
import com.garvarel.imp.workflow.service.FlowUtilService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/PubContactOrgBlock")
public class PubContactOrgBlockController extends BaseController{
    
    @Autowired
    private PubContactOrgBlockService pubcontactorgblockService;
    
    @Autowired
	private FlowUtilService flowUtilService;
    
    @RequestMapping(method=RequestMethod.POST,value="/pagePubContactOrgBlock")
    @ResponseBody 
    public Object pagePubContactOrgBlock(HttpServletRequest request,Long flowDone,@RequestParam(value = "search", defaultValue = "")String search, 
    		@RequestParam(value = "page", defaultValue = "1")int page, 
    		@RequestParam(value = "rows", defaultValue = "50")int rows,String sort,String order,String type) {
    	
        // Spring fills page and rows with 1 and 50, and search with an empty string, when they are
        // not sent; flowDone, sort, order and type arrive as null and are forwarded as they are.
        return pubcontactorgblockService.PageAll(flowDone,search, page, rows, sort, order,type);
    }

    @RequestMapping(value = "/findPubContactOrgBlock")
    @ResponseBody
    public Object findPubContactOrgBlock(Long id){
    	PubContactOrgBlock entity=pubcontactorgblockService.findPubContactOrgBlock(id);
        return entity;
    }
    
	@RequestMapping(value = "/savePubContactOrgBlock")
	@ResponseBody
	public Object  savePubContactOrgBlock(HttpServletRequest request,PubContactOrgBlock entity,String formcode,FormFileBean formfile)throws GEPSBisException {
		JsonMsg msg=new JsonMsg();
		// Modify account and time are stamped on every save; the create fields below are stamped
		// only when the id is null, meaning a new record.
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		if(entity.getContactOrgBlockId()==null){
			entity.setCreateAccount(getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());
		}
		// Runs before the workflow step because that step passes getContactOrgBlockId() as the
		// business key, and for a new record that id was null when checked above.
		pubcontactorgblockService.savePubContactOrgBlock(entity,formfile);
		// A record that already carries a processinstid skips the workflow start. Exceptions from
		// createAndStartProcess are not caught here and leave the handler.
		if(entity.getProcessinstid()==null){
			Long processinstid=flowUtilService.createAndStartProcess(getLoginUser(request).getAccountid(), formcode, entity.getContactOrgBlockId());
			entity.setProcessinstid(processinstid);
		}
		// The response wraps the same entity object, with its audit fields and any processinstid
		// set just above.
		msg.setO(entity);
		return msg;
	}
    
    @RequestMapping("/delPubContactOrgBlock")
    @ResponseBody
    public Object delPubContactOrgBlock(Long id){
    	pubcontactorgblockService.delPubContactOrgBlock(id);
    	// An empty JsonMsg is returned whatever the delete did; only an exception changes the
    	// outcome.
    	return new JsonMsg();
    }
    
}
