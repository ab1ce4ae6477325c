/*
 * Exposes workflow endpoints for the app: the approval line conditions of a process instance, two
 * variants of the approval list, and a single message lookup. Line conditions are resolved by
 * calling WorkFlowController directly as an injected bean, once the process instance and business
 * record have been taken either from request parameters or from the stored message.
 */
package com.garvarel.imp.app.controller;

import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.base.entity.BasMessage;
import com.garvarel.imp.base.service.BasMessageService;
import com.garvarel.imp.gen.service.GenFormService;
import com.garvarel.imp.workflow.controller.WorkFlowController;
import com.garvarel.imp.workflow.service.FlowUtilService;

import java.text.ParseException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value="/payplandd")
public class PayPlanTotalDdController extends BaseController {
	@Autowired
	private BasMessageService basmessageService;
	@Autowired
	private GenFormService genformService;
	@Autowired
	private FlowUtilService flowUtilservice;
	@Autowired
	private WorkFlowController workFlowController;
	
	
	@RequestMapping(value = "/getLineConditiondd")
    @ResponseBody
    public Object getLineConditiondd(HttpServletRequest requestServlet, HttpServletResponse response,
                                     String formCode,Long msgid,
                                     @RequestParam(value = "msglevel",defaultValue = "0") Long msglevel, String formcode) throws Exception {
        String businessMainid=requestServlet.getParameter("mainid");
        String processid=requestServlet.getParameter("processid");
        Long processInstId;
        // Both mainid and processid must be present to be used; if either is blank, both values
        // come from the message found by msgid, overwriting a mainid that was passed alone.
        if(StringUtils.isNotBlank(businessMainid) && StringUtils.isNotBlank(processid)){
        	processInstId=Long.parseLong(processid);
        }else{
        	 BasMessage  message=basmessageService.findBasMessage(msgid);
             processInstId=message.getProcessinstid();
             businessMainid=message.getBusiMainId();
        }
       
        
        // The condition is single-quoted JSON-like text with businessMainId inserted unquoted.
        // Example: instance 88, main id 5 and formcode F1 give
        // {'processInstId':88,'businessMainId':5,'formCode':'F1','showtodo':false}. The lower-case
        // formcode is the one used here and in the call below.
        String conditon ="{'processInstId':"+processInstId+",'businessMainId':"+businessMainid+",'formCode':'"+formcode+"','showtodo':false}";
        boolean showtodo=false;
        // showtodo is false both in the text and as the argument; msglevel is 0 when the client
        // does not send it.
        Object map = workFlowController.getLineConditionDD(requestServlet, response, formcode,
				processInstId, conditon, msgid, showtodo,  msglevel);

        return map;
    }
	
	@RequestMapping(value = "/getAppSPList")
	@ResponseBody
	public List getAppSPList(Long processinstid) throws ParseException {

		List getSPList = flowUtilservice.getAppList(processinstid);

		return getSPList;

	}
	
	@RequestMapping(value = "/getAppSPListNew")
	@ResponseBody
	public List getAppSPListNew(Long processinstid) throws ParseException {

		List getSPList = flowUtilservice.getAppListNew(processinstid);

		return getSPList;

	}
	
	@RequestMapping(value = "/todoPayPlanTotalSPXXdd")
	@ResponseBody
	public Object todoPayPlanTotalSPXXdd(HttpServletRequest request, HttpServletResponse response, Long mainid)
			throws Exception {
		 // The mainid parameter serves as the message id for the lookup.
		 BasMessage  message=basmessageService.findBasMessage(mainid);

		return message;
	}
	
}
