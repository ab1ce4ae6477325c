/*
 * Serves /BasBusinessProcess requests for a tree of business process nodes, each carrying a code
 * and a type numbered 1 to 4. Saving derives the parent code stored on a node from its parent's
 * code and both nodes' types. Looking up a type by code maps a single match to Y, N or C. Other
 * endpoints page, soft or cascade delete, build trees, list child nodes and render a flow view.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.entity.BasBusinessProcess;
import com.garvarel.imp.base.service.BasBusinessProcessService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/BasBusinessProcess")
public class BasBusinessProcessController extends BaseController {
	@Autowired
	private BasBusinessProcessService basbusinessprocessService;

	@RequestMapping("/pageBasBusinessProcess")
	@ResponseBody
	public Object pageBasBusinessProcess(@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows, Long businessId) {
		// Only search, paging and an optional businessId reach the service; no sort is applied.
		return basbusinessprocessService.PageAll(search, page, rows, businessId);
	}

	@RequestMapping("/findBasBusinessProcess")
	@ResponseBody
	public Object findBasBusinessProcess(Long id) {
		return basbusinessprocessService.findBasBusinessProcess(id);
	}
	
	@RequestMapping("/findBusinessById")
	@ResponseBody
	public Object findBusinessById(Long id) {
		BasBusinessProcess entity=basbusinessprocessService.findBasBusinessProcess(id);
		if(entity!=null) {
			// The lookup is wrapped in a JsonMsg, so callers get an explicit failure message
			// instead of a null body.
			return new JsonMsg(true,"",entity);
		}
		return new JsonMsg(false,"未查找到数据");
	}
	

	@RequestMapping("/saveBasBusinessProcess")
	@ResponseBody
	public Object saveBasBusinessProcess(BasBusinessProcess entity, HttpServletRequest request) {
		JsonMsg msg = new JsonMsg();
		String pidCode="";
		// The parent is looked up from businessPid before anything else. pidCode stays "" when
		// there is no parent or the parent has no code.
		BasBusinessProcess pidEntity = basbusinessprocessService.findBasBusinessProcess(entity.getBusinessPid());
		if(pidEntity!=null && pidEntity.getBusinessCode()!=null) {
			pidCode = pidEntity.getBusinessCode();
		}
		//1流程，2子流程，3业务-异步，4业务-同步
		if ("1".equals(entity.getBusinessType())) {
			entity.setBusinessPidCode("");
		} else if ("2".equals(entity.getBusinessType())) {
			entity.setBusinessPidCode(pidCode);
		} else if ("3".equals(entity.getBusinessType())) {
			entity.setBusinessPidCode(pidCode);
		} else if ("4".equals(entity.getBusinessType())) {
			// A type 4 node must have a parent. Its stored parent code is the parent's code,
			// extended with "00" unless the parent is type 3. For example, parent code "0102" of
			// type 2 gives "010200", while a type 3 parent gives "0102".
			if(pidEntity==null) {
				return new JsonMsg(false,"未查找到上级业务流程");
			}
			if(!"3".equals(pidEntity.getBusinessType())) {
				pidCode+="00";
			}
			entity.setBusinessPidCode(pidCode);
		}
		// For any type outside 1 to 4, the parent code stays as bound from the request. Audit
		// fields and the use flag are set on every saved node.
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		basbusinessprocessService.saveBasBusinessProcess(entity);
		msg.setO(entity);
		return msg;
	}

	@RequestMapping("/delBasBusinessProcess")
	@ResponseBody
	public Object delBasBusinessProcess(Long id) {
		// Soft delete: the row stays, marked not in use.
		BasBusinessProcess entity = basbusinessprocessService.findBasBusinessProcess(id);
		entity.setIsUse("N");
		basbusinessprocessService.saveBasBusinessProcess(entity);
		return new JsonMsg();
	}

	@RequestMapping("/treeBasBusinessProcessWithRoot")
	@ResponseBody
	public Object treeBasBusinessProcessWithRoot(@RequestParam(value = "pid", defaultValue = "0") Long pid) {
		List<ComBoxTreeNode> treelist = basbusinessprocessService.treeBasBusinessProcess(pid);
		ComBoxTreeNode root = new ComBoxTreeNode();
		// The subtree under pid hangs beneath one unchecked root with id "0", the same shape as
		// the bank trees.
		root.setId("0");
		root.setText("根节点");
		root.setChecked(false);
		root.setChildren(treelist);
		List<ComBoxTreeNode> list = new ArrayList<ComBoxTreeNode>();
		list.add(root);
		return list;
	}

	@RequestMapping("/treeBasBusinessProcess")
	@ResponseBody
	public Object treeBasBusinessProcess(@RequestParam(value = "pid", defaultValue = "0") Long pid) {
		return basbusinessprocessService.treeBasBusinessProcess(pid);
	}

	@RequestMapping("/delBasBusinessProcessAndChild")
	@ResponseBody
	public Object delBasBusinessProcessAndChild(Long id) {
		basbusinessprocessService.delBasBusinessProcessAndChild(id);
		return new JsonMsg();
	}

	@RequestMapping("/IsBusinessType")
	@ResponseBody
	public Object IsBusinessType(String code) {
		JsonMsg msg = new JsonMsg();
		List<BasBusinessProcess> list = basbusinessprocessService.findByBusinessCodeAndIsUse(code);
		// Exactly one match is required. A null list, no matches or several matches all produce
		// the failure message.
		if (list != null && list.size() == 1) {
			msg.setSuccess(true);
			msg.setO(list.get(0));
			if ("3".equals(list.get(0).getBusinessType())) {
				msg.setMsg("Y");// 异步
			} else if ("4".equals(list.get(0).getBusinessType())) {
				msg.setMsg("N");// 同步
			} else {
				// Any type other than 3 or 4, such as 1 or 2, is reported as C.
				msg.setMsg("C");// 查询菜单
			}
			return msg;
		}
		msg.setSuccess(false);
		msg.setMsg("业务流程设计异常，请检查后再操作");
		return msg;
	}

	@RequestMapping("/childDetail")
	@ResponseBody
	public Object childDetail(String businessCode) {
		JsonMsg msg = new JsonMsg();
		List<BasBusinessProcess> mapList = basbusinessprocessService.childDetail(businessCode);
		// A null or empty child list is reported as failure, with no payload.
		if (mapList != null && mapList.size() > 0) {
			msg.setO(mapList);
			msg.setSuccess(true);
		} else {
			msg.setSuccess(false);
		}
		return msg;
	}

	/**
	 * 业务流程展示
	 * 
	 * @param model
	 * @param businessCode
	 *            业务编码
	 * @return 视图路径
	 */
    @RequestMapping("/businessFlow")
    public Object projectBoard(Model model,String businessCode){
        // The flow rows go into the model as dataList, and the returned string is a view path
        // rather than JSON, since this method has no @ResponseBody.
        List<Map<String,Object>> data = basbusinessprocessService.queryBusinessFlow(businessCode);
        model.addAttribute("dataList", data);
        return "/pub/businessFlowTest";
    }
    
}
