/*
 * HTTP endpoints under /PubAdviceFeedback list, read, save and delete feedback records, with
 * storage handled by PubAdviceFeedbackService. Saving stamps audit fields from the logged-in user.
 * When a saved record has no process instance, it starts a workflow through FlowUtilService after
 * the save and passes the record id. Reading fills in the adviser's account name from
 * BasEmpAccountService.
 */
package com.garvarel.imp.pub.controller;

import com.garvarel.imp.base.common.exception.GEPSBisException;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.base.service.BasEmpAccountService;
import com.garvarel.imp.doc.entity.FormFileBean;
import com.garvarel.imp.pub.entity.PubAdviceFeedback;
import com.garvarel.imp.pub.service.PubAdviceFeedbackService;
import com.garvarel.imp.workflow.service.FlowUtilService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 说明：意见反馈 表 (PUB_ADVICE_FEEDBACK) Controller
 */
@Controller
@RequestMapping("/PubAdviceFeedback")
public class PubAdviceFeedbackController extends BaseController {
	
	@Autowired
	private PubAdviceFeedbackService pubadvicefeedbackService;
	@Autowired
	private FlowUtilService flowUtilService;
	@Autowired
	private BasEmpAccountService basempaccountservice;
	
	@RequestMapping(value = "/pagePubAdviceFeedback", method = RequestMethod.POST)
	@ResponseBody
	public Object pagePubAdviceFeedback(HttpServletRequest request, Long flowDone,
		@RequestParam(value = "search", defaultValue = "") String search,
		@RequestParam(value = "page", defaultValue = "1") int page,
		@RequestParam(value = "rows", defaultValue = "50") int rows,
		String sort,String order
	) {		
		// flowDone, search, paging and sort values pass through unchanged; page defaults to 1 and
		// rows to 50.
		return pubadvicefeedbackService.PageAll(flowDone,search,page,rows,sort,order);
	}
	
	
	@RequestMapping(value = "/findPubAdviceFeedback")
	@ResponseBody
	public Object findPubAdviceFeedback(Long id) {
	    PubAdviceFeedback entity = pubadvicefeedbackService.findPubAdviceFeedback(id);
	    // The account lookup runs only when an adviser id is set, and its result's account name is
	    // copied into the display field.
	    if(entity.getAdviceMan()!=null) {
	    	entity.setAdviceMan_TEXT_(basempaccountservice.findEmpAccountById(entity.getAdviceMan()).getAccountName());
	    }
		return entity;
	}
	
	@RequestMapping(value = "/savePubAdviceFeedback")
	@ResponseBody
	public Object savePubAdviceFeedback(HttpServletRequest request, PubAdviceFeedback entity, String formcode, FormFileBean formfile) throws GEPSBisException{
		JsonMsg msg = new JsonMsg();
		// Modify fields are set on every save; the create fields are set only when
		// adviceFeedbackId is null, that is, for a record not yet stored.
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		if(entity.getAdviceFeedbackId()==null){
			entity.setCreateAccount(getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());
		}
		// The save comes before the process start, and createAndStartProcess receives the record
		// id as it stands after this call.
		pubadvicefeedbackService.savePubAdviceFeedback(entity,formfile);
		if (entity.getProcessinstid() == null) {
			Long processinstid = flowUtilService.createAndStartProcess(getLoginUser(request).getAccountid(), formcode, entity.getAdviceFeedbackId());
			// The new process id is set on the returned entity only; this method does not save the
			// entity again.
			entity.setProcessinstid(processinstid);
		}
		msg.setO(entity);
		return msg;
	}
	
	
	@RequestMapping(value = "/delPubAdviceFeedback")
	@ResponseBody	
	public Object delPubAdviceFeedback(Long id) {
	    // Always answers with an empty JsonMsg once the service call returns.
	    pubadvicefeedbackService.delPubAdviceFeedback(id);
	    return new JsonMsg();
	}
	
	
}
