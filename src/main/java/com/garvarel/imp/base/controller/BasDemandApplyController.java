/*
 * Serves demand-application records over HTTP: paged listing, save, handling, lookup, deletion,
 * and a printable page. Saving stores the record first. When the record has no process instance
 * yet, it then starts a workflow process tied to the record's id and sets the new instance id on
 * the entity returned to the client. The print page merges the entity's fields with cached display
 * names, linked flow records and per-activity approval opinions into the model of one view
 * template.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.exception.GEPSBisException;
import com.garvarel.imp.base.common.util.DateUtils;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.MemCache;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.entity.BasDemandApply;
import com.garvarel.imp.base.service.BasDemandApplyService;
import com.garvarel.imp.doc.entity.FormFileBean;
import com.garvarel.imp.pub.service.PubFlowRelateService;
import com.garvarel.imp.util.ReflectUtil;
import com.garvarel.imp.workflow.service.FlowUtilService;

import java.text.ParseException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/basDemandApply")
public class BasDemandApplyController extends BaseController  {
	@Autowired
	private BasDemandApplyService basDemandApplyService; // 需求申请
	@Autowired
	private FlowUtilService flowUtilService;
	@Autowired
	private PubFlowRelateService pubflowrelateService;
	
	/**
	 * page and rows are primitive ints with no default, so the request must supply them; flowDone
	 * is a Long and may arrive as null.
	 */
	@PostMapping(value = "pageAll")
	@ResponseBody
	public PageObject pageAll(String search,Long flowDone,int page, int rows, String sort, String order){
		return basDemandApplyService.pageAll(search,flowDone,page, rows, sort, order);		
	}

	@PostMapping(value = "saveBasDemandApply")
	@ResponseBody
	public JsonMsg saveBasDemandApply(HttpServletRequest request,BasDemandApply entity,String formcode,FormFileBean formfile) throws GEPSBisException{
		JsonMsg msg = new JsonMsg();
		// Every save marks the record as in use, so an update through this endpoint also sets the
		// flag back to "Y".
		entity.setIsUse("Y");
		basDemandApplyService.saveBasDemandApply(entity, formfile);
		
		// This runs after the save so the process is tied to the record's id as the service left
		// it. A process instance id already present on the bound entity means a process exists, so
		// no second one is started.
		if(entity.getProcessinstid()==null){
			// Arguments are the login user's account id, the form code, the record id, an empty
			// string and the "app" request parameter, which is null when the request omits it.
			Long processinstid=flowUtilService.createAndStartProcess(getLoginUser(request).getAccountid(), formcode, entity.getId(), "", request.getParameter("app"));
	    	entity.setProcessinstid(processinstid);
		}	
		msg.setO(entity);
		return msg;
	}
	
	@PostMapping(value = "handleBasDemandApply")
	@ResponseBody
	public JsonMsg handleBasDemandApply(HttpServletRequest request,Long id,String handleMan,String handleDate,FormFileBean formfile) throws GEPSBisException, ParseException{
		JsonMsg msg = new JsonMsg();
		// The stored record is loaded and only its handling fields are overwritten; handleDate
		// must be in yyyy-MM-dd form for strToDate.
		BasDemandApply entity=basDemandApplyService.findBasDemandApply(id);
		entity.setHandleMan(handleMan);
		entity.setHandleDate(DateUtils.strToDate(handleDate,"yyyy-MM-dd"));
		// The status code "2" is written whatever the record's previous status was.
		entity.setHandleStatus("2");
		// Uses the one-argument save, unlike saveBasDemandApply, which also passes the form files.
		basDemandApplyService.saveBasDemandApply(entity);
		return msg;
	}
	
	@PostMapping(value = "findBasDemandApply")
	@ResponseBody
	public BasDemandApply findBasDemandApply(Long id){
		BasDemandApply entity=basDemandApplyService.findBasDemandApply(id);
		return entity;
	}
	
	@PostMapping(value = "delBasDemandApply")
	@ResponseBody
	public JsonMsg delBasDemandApply(Long id){
		basDemandApplyService.delBasDemandApply(id);
		return new JsonMsg();
	}
	
	@RequestMapping("basDemandApplyPrintTable")
	public String basDemandApplyPrintTable(Long id, Model model){
		
		BasDemandApply entity = basDemandApplyService.findBasDemandApply(id);
		// Entity fields are flattened into a map so the template can read them by name next to the
		// display-text keys added below.
		Map<String, Object> ObjectMap = ReflectUtil.beanToMap(entity);
		String orgName = MemCache.getOrgName(entity.getOrgId());//申请单位
		String deptName = MemCache.getDeptName(entity.getDeptId());//申请部门
		String ApplyManName = MemCache.getEmpAccountName(entity.getApplyMan());//申请人
		String demandTypeText = MemCache.getDicText("DEMAND_TYPE", entity.getDemandType());//需求分类
		
		ObjectMap.put("orgName", orgName);
		ObjectMap.put("deptName", deptName);
		ObjectMap.put("ApplyManName", ApplyManName);
		ObjectMap.put("demandTypeText", demandTypeText);
		
		// Without an id the template still receives pfrList, as an empty list.
		if (id != null) {
			List<Map<String, Object>> pfrList = pubflowrelateService.findByRelateBizId(id, "BasDemandApply");
			model.addAttribute("pfrList", pfrList);
		} else {
			model.addAttribute("pfrList", Collections.EMPTY_LIST);
		}		
		
		List<Map<String, Object>> adviceList = basDemandApplyService.findAllAdvice(id);
		Map<String, String> advices = new HashMap<>();
		Map<String, String> sender = new HashMap<>();
		Map<String, String> adviceTime = new HashMap<>();
		// Rows are keyed by activitydefid, so a later row for the same activity overwrites an
		// earlier one. For example, two rows for activity "a1" with end times t1 then t2 leave
		// adviceTime mapping "a1" to t2. Rows without an activitydefid all share one fallback key,
		// and null fields become blank text.
		for (Map<String, Object> map : adviceList) {
			advices.put(map.get("activitydefid")!=null ? map.get("activitydefid").toString():"", map.get("workmemory")!=null ? map.get("workmemory").toString():"");
			sender.put(map.get("activitydefid")!=null ? map.get("activitydefid").toString():"", map.get("accountName")!=null? map.get("accountName").toString():"");
			adviceTime.put(map.get("activitydefid")!=null ? map.get("activitydefid").toString():"", map.get("endtime")!=null? map.get("endtime").toString():"");
		}
		// The process definition name is taken from the first advice row and is null when there
		// are no rows.
		model.addAttribute("processdefName", adviceList.isEmpty() ? null : adviceList.get(0).get("processdefname"));
		model.addAttribute("advices", advices);
		model.addAttribute("sender", sender);
		model.addAttribute("adviceTime", adviceTime);
		
		model.addAttribute("ObjectMap", ObjectMap);
		model.addAttribute("id", id);
		return "/base/basDemandApplyPrintTable";
	}
}
