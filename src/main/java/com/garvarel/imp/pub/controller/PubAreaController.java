/*
 * Endpoints under /PubArea page, read, save and soft-delete area records, and serve them as trees
 * and combo lists through PubAreaService. Two tree endpoints wrap the service result under a
 * synthetic node with id "0", matching the default parent id 0 used for top-level queries.
 * delPubArea marks a record isUse "N" and saves it, while delPubAreaAndChild passes removal of a
 * record and its children to the service.
 */
package com.garvarel.imp.pub.controller;

import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.ComboxNode;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.pub.entity.PubArea;
import com.garvarel.imp.pub.service.PubAreaService;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

 /**
 * 说明：区域表 (PUB_AREA) Controller
 */
@Controller
@RequestMapping("/PubArea")
public class PubAreaController extends BaseController {
	
	@Autowired
	private PubAreaService basareaService;
	
	@RequestMapping(value = "/pagePubArea")
	@ResponseBody
	public Object pagePubArea(@RequestParam(value = "search", defaultValue = "") String search,
		@RequestParam(value = "page", defaultValue = "1") int page,
		@RequestParam(value = "rows", defaultValue = "50") int rows
	) {		
		return basareaService.PageAll(search,page,rows);
	}
	
	
	@RequestMapping(value = "/findPubArea")
	@ResponseBody
	public Object findPubArea(Long id) {
	    return basareaService.findPubArea(id);
	}
	
	@RequestMapping(value = "/savePubArea")
	@ResponseBody
	public Object savePubArea(PubArea entity) {
		JsonMsg msg = new JsonMsg();
		// Every save sets isUse to "Y", so saving a record that was soft-deleted makes it active
		// again.
		entity.setIsUse("Y");
		basareaService.savePubArea(entity);
		msg.setO(entity);
	    return msg;
	}
	
	@RequestMapping(value = "/delPubArea")
	@ResponseBody
	public Object delPubArea(Long id) {
		// Soft delete: the record is read, flagged "N" and written back through the same save
		// method.
		PubArea entity =basareaService.findPubArea(id);
		entity.setIsUse("N");
		basareaService.savePubArea(entity);
	    return new JsonMsg();
	}
	
	
	@RequestMapping(value = "/treePubAreaWithRoot")
	@ResponseBody
	public Object treePubAreaWithRoot(@RequestParam(value = "pid", defaultValue = "0") Long pid){
		// With the default pid 0 the service returns the top-level areas, which become the
		// children of the synthetic root.
		List<ComBoxTreeNode> treelist = basareaService.treePubArea(pid);
		ComBoxTreeNode root = new ComBoxTreeNode();
    	root.setId("0");
    	root.setText("根节点");
        root.setChecked(false);
        root.setChildren(treelist);
        List<ComBoxTreeNode> list = new ArrayList<ComBoxTreeNode>();
        list.add(root);
		return list;
	}
	
	
	@RequestMapping(value = "/treePubArea")
	@ResponseBody
	public Object treePubArea(@RequestParam(value = "pid", defaultValue = "0") Long pid){
		return basareaService.treePubArea(pid);
	}
	
	@RequestMapping(value = "/treePubAreaAnsy")
	@ResponseBody
	public Object listPubArea(@RequestParam(value = "id", defaultValue = "0") Long id){
		// An id of 0 (also the default when none is sent) returns the first level wrapped in an
		// open root node. Any other id returns that node's children directly, for expanding one
		// branch at a time.
		if(id == 0){
			List<ComBoxTreeNode> treelist = basareaService.treePubAreaAnsy(id);
			ComBoxTreeNode root = new ComBoxTreeNode();
	    	root.setId("0");
	    	root.setText("根节点");
	        root.setChecked(false);
	        root.setChildren(treelist);
	        root.setState("open");
	        List<ComBoxTreeNode> list = new ArrayList<ComBoxTreeNode>();
	        list.add(root);
			return list;
		}else{
			return basareaService.treePubAreaAnsy(id);
		}
	}
	
	
	
	@RequestMapping(value = "/delPubAreaAndChild")
	@ResponseBody
	public Object delPubAreaAndChild(Long id) {
	    basareaService.delPubAreaAndChild(id);
	    return new JsonMsg();
	}
	
	/**
	 * 根据 LEVELS 获取所有区域的名称和ID
	 */
	@RequestMapping(value = "/queryPubAreaByCity", method = RequestMethod.POST)
	@ResponseBody
	public Object queryPubAreaByCity(HttpServletRequest request, String levels,
									 @RequestParam(value = "pid", defaultValue = "0") Long pid,
									 @RequestParam(value = "isdetail", defaultValue = "false") boolean isdetail) {
		// The login user's return value is not used; pid and isdetail are accepted but not passed
		// to the service.
		getLoginUser(request);
		List<ComboxNode> itemList = basareaService.queryPubAreaByCity(levels);
		return itemList;
	}

	 /**
	  * 获取城市选择器数据
	  */
	 @RequestMapping(value = "/getCityPickerData", method = RequestMethod.POST)
	 @ResponseBody
	 public Object getCityPickerData(HttpServletRequest request, String levels,
									 @RequestParam(value = "pid", defaultValue = "0") Long pid,
									 @RequestParam(value = "isdetail", defaultValue = "false") boolean isdetail) {
		 // levels, pid and isdetail are not used. Unlike queryPubAreaByCity, which returns a bare
		 // list, the result is wrapped in a JsonMsg.
		 JsonMsg msg = new JsonMsg();
		 msg.setO(basareaService.getCityPickerData());
		 return msg;
	 }

}
