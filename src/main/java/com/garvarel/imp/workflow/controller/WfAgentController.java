/*
 * Serves HTTP endpoints for agent records (WfAgent). Paging, lookup and deletion go straight to
 * WfAgentService, while each save endpoint first fills audit and status fields. Both saves record
 * the logged-in account from BaseController.getLoginUser as the modifier, and as the creator only
 * when agentId is null, and they set isUse to "Y". saveWfAgent1 also turns an HR employee ID into
 * an account through BasEmpDao and BasEmpAccountDao before saving. cancelWfAgent changes a record
 * only by setting its cancel date, and only after checking its end and cancel dates.
 */
package com.garvarel.imp.workflow.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.base.dao.BasEmpAccountDao;
import com.garvarel.imp.base.dao.BasEmpDao;
import com.garvarel.imp.base.entity.BasEmp;
import com.garvarel.imp.base.entity.BasEmpAccount;
import com.garvarel.imp.workflow.entity.WfAgent;
import com.garvarel.imp.workflow.service.WfAgentService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/WfAgent")
public class WfAgentController extends BaseController{
	@Autowired
	private WfAgentService wfagentService;
	@Autowired
	private BasEmpDao basEmpDao;
	@Autowired
	private BasEmpAccountDao basEmpAccountDao;
	/**
	 * 分页查询所有wfAgent
	 * 
	 * @param search 搜索内容
	 * @param page 当前页面
	 * @param rows 页面行数
	 * @return PageObject对象，对象内包含列表值
	 */
	@RequestMapping(value={"/pageWfAgent"}, method=RequestMethod.POST)
	@ResponseBody
	public Object pageWfAgent(HttpServletRequest request, @RequestParam(value="search", defaultValue="") String search,@RequestParam(value="page", defaultValue="1") int page, @RequestParam(value="rows", defaultValue="50") int rows, String sort, String order,String agentAccountName){
		// Parameters pass through unchanged: search defaults to an empty string, page to 1 and
		// rows to 50 when absent, while sort, order and agentAccountName may be null.
		return wfagentService.PageAll(search,  page, rows, sort,order,agentAccountName);
	}
	/**
	 * 通过ID查询代理
	 * 
	 * @param id wfAgent的ID
	 * @return WfAgent实体
	 */
	@RequestMapping(value={"/findWfAgent"})
	@ResponseBody
	public Object findWfAgent(Long id) {
		WfAgent entity = wfagentService.findWfAgent(id);
		return entity;
	}	
	
	/**
	 * 保存代理
	 * 
	 * @param entity WfAgent
	 * @return JsonMsg
	 */
	@RequestMapping(value={"/saveWfAgent"})
	@ResponseBody
	public Object saveWfAgent(HttpServletRequest request, WfAgent entity){
		JsonMsg msg = new JsonMsg();
		// Modifier and modify time are refreshed on every save, but the create fields below are
		// set only when agentId is null, so an update keeps its first creator.
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		if(entity.getAgentId()==null){
			entity.setCreateAccount(getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());
		}
		wfagentService.saveWfAgent(entity);
		msg.setO(entity);
		return msg;
	}
	/**
	 * 保存代理，代理人由HR员工ID换算为其账号
	 * 
	 * @param entity WfAgent
	 * @param accountId 代理人的HR员工ID
	 * @return JsonMsg
	 */
	@RequestMapping(value={"/saveWfAgent1"})
	@ResponseBody
	public Object saveWfAgent1(HttpServletRequest request, WfAgent entity,Long accountId){
		JsonMsg msg = new JsonMsg();
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		if(entity.getAgentId()==null){
			entity.setCreateAccount(getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());
		}	
		
		// The accountId parameter is used here as an HR employee ID, and only an employee with
		// isUse "Y" matches; that employee's account is then looked up by empId.
		BasEmp basEmp = basEmpDao.findByHrEmpIdAndIsUse(accountId, "Y");
		BasEmpAccount account = basEmp == null ? null : basEmpAccountDao.findByEmpId(basEmp.getEmpId());
		// A missing employee and a missing account both end here, with success false and nothing
		// saved.
		if(account==null){
			msg.setSuccess(false);
			msg.setMsg("代理人员工或账号不存在");
			return msg;
		}
		Long accountId1 = account.getAccountId();
		entity.setAgentToAccount(accountId1);
		// Agent type, start date (now) and reminder flag are fixed on this path and override any
		// values bound from the request.
		entity.setAgentType("2");
		entity.setStartDate(new Date());
		entity.setAgentRemin("Y");
		wfagentService.saveWfAgent(entity);
		msg.setO(entity);
		return msg;
	}
	
	
	/**
	 * 取消代理
	 *  
	 * @param id wfAgent的ID
	 * @return JsonMsg
	 */
	@RequestMapping(value={"/cancelWfAgent"})
	@ResponseBody
	public Object cancelWfAgent(HttpServletRequest request, Long id){
		JsonMsg msg = new JsonMsg();
		WfAgent entity = wfagentService.findWfAgent(id);	
		// A record whose end date is before now, or which already has a cancel date, is returned
		// with a message and not saved; otherwise only the cancel date is set.
		if(entity.getEndDate().compareTo(new Date())<0){
			msg.setMsg("已经结束不能取消");
			return msg;
		}
		if(entity.getCancelDate()!=null){
			msg.setMsg("已经取消不能再次取消");
			return msg;
		}
		entity.setCancelDate(new Date());
		wfagentService.saveWfAgent(entity);
		msg.setO(entity);
		return msg;
	}
	
	/**
	 * 删除代理
	 * @param id wfAgent的ID
	 * @return JsonMsg
	 */
	@RequestMapping(value={"/delWfAgent"})
	@ResponseBody
	public Object delWfAgent(Long id) {
		// The reply is an empty JsonMsg, and this method does not check whether the ID existed.
		wfagentService.delWfAgent(id);
		return new JsonMsg();
	}
}
