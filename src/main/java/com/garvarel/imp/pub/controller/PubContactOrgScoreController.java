/*
 * Spring MVC controller under /PubContactOrgScore that pages, finds, saves and deletes
 * PubContactOrgScore records through PubContactOrgScoreService. On save, audit fields are stamped
 * from the logged-in user and the record is persisted with its form files. FlowUtilService then
 * starts a workflow keyed by the score id, but only when the entity has no process instance yet.
 */
package com.garvarel.imp.pub.controller;

import com.garvarel.imp.base.common.exception.GEPSBisException;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.doc.entity.FormFileBean;
import com.garvarel.imp.pub.entity.PubContactOrgScore;
import com.garvarel.imp.pub.service.PubContactOrgScoreService;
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
@RequestMapping("/PubContactOrgScore")
public class PubContactOrgScoreController extends BaseController{
    
    @Autowired
    private PubContactOrgScoreService pubcontactorgscoreService;
    
    @Autowired
	private FlowUtilService flowUtilService;
    
    @RequestMapping(method=RequestMethod.POST,value="/pagePubContactOrgScore")
    @ResponseBody 
    public Object pagePubContactOrgScore(HttpServletRequest request,Long flowDone,@RequestParam(value = "search", defaultValue = "")String search, 
    		@RequestParam(value = "page", defaultValue = "1")int page, 
    		@RequestParam(value = "rows", defaultValue = "50")int rows,String sort,String order,String type) {
    	
        // page and rows default to 1 and 50 and search to an empty string; the remaining filters
        // are forwarded as null when not sent.
        return pubcontactorgscoreService.PageAll(flowDone,search, page, rows, sort, order,type);
    }

    @RequestMapping(value = "/findPubContactOrgScore")
    @ResponseBody
    public Object findPubContactOrgScore(Long id){
    	PubContactOrgScore entity=pubcontactorgscoreService.findPubContactOrgScore(id);
        return entity;
    }
    
	@RequestMapping(value = "/savePubContactOrgScore")
	@ResponseBody
	public Object  savePubContactOrgScore(HttpServletRequest request,PubContactOrgScore entity,String formcode,FormFileBean formfile)throws GEPSBisException {
		JsonMsg msg=new JsonMsg();
		// Modify fields are set on every save, create fields only when getContactOrgScoreId() is
		// null.
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		if(entity.getContactOrgScoreId()==null){
			entity.setCreateAccount(getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());
		}
		// Must come before the workflow block, which reads getContactOrgScoreId() as the process
		// business key.
		pubcontactorgscoreService.savePubContactOrgScore(entity,formfile);
		// Entities that already hold a processinstid skip this; errors from createAndStartProcess
		// are not caught here.
		if(entity.getProcessinstid()==null){
			Long processinstid=flowUtilService.createAndStartProcess(getLoginUser(request).getAccountid(), formcode, entity.getContactOrgScoreId());
			entity.setProcessinstid(processinstid);
		}
		// The same entity object, with any new processinstid set, is returned wrapped in a
		// JsonMsg.
		msg.setO(entity);
		return msg;
	}
    
    @RequestMapping("/delPubContactOrgScore")
    @ResponseBody
    public Object delPubContactOrgScore(Long id){
    	pubcontactorgscoreService.delPubContactOrgScore(id);
    	// An empty JsonMsg is returned; a failed delete shows up only as an exception.
    	return new JsonMsg();
    }
    
}
