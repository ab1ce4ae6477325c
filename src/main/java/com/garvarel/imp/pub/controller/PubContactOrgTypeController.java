/*
 * Spring MVC controller under /PubContactOrgType for the organisation-type hierarchy. It handles
 * paging, lookup, save, delete with or without children, and two tree endpoints that return
 * ComBoxTreeNode lists for combo-box trees. Handlers delegate to PubContactOrgTypeService. Save
 * stamps only the modify audit fields and starts no workflow.
 */
package com.garvarel.imp.pub.controller;

import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.pub.entity.PubContactOrgType;
import com.garvarel.imp.pub.service.PubContactOrgTypeService;
import com.garvarel.imp.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/PubContactOrgType")
public class PubContactOrgTypeController extends BaseController{
    
    @Autowired
    private PubContactOrgTypeService pubContactOrgTypeService;
    
    @RequestMapping("/pagePubContactOrgType")
    @ResponseBody 
    public Object pagePubContactOrgType(@RequestParam(value = "search", defaultValue = "")String search, 
    		@RequestParam(value = "page", defaultValue = "1")int page, 
    		@RequestParam(value = "rows", defaultValue = "50")int rows) {
    	
        // Only search, page (default 1) and rows (default 50) are forwarded; this listing takes no
        // sort or filter.
        return pubContactOrgTypeService.PageAll(search, page, rows);
    }

    @RequestMapping(value = "/findPubContactOrgType")
    @ResponseBody
    public Object findPubContactOrgType(Long id){
        return pubContactOrgTypeService.findPubContactOrgType(id);
    }
    
	@RequestMapping(value = "/savePubContactOrgType")
	@ResponseBody
	public Object  savePubContactOrgType(HttpServletRequest request,PubContactOrgType entity) {
		JsonMsg msg=new JsonMsg();
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		pubContactOrgTypeService.savePubContactOrgType(entity);
		msg.setO(entity);
		return msg;
	}
    
    @RequestMapping("/delPubContactOrgType")
    @ResponseBody
    public Object delPubContactOrgType(Long id){
    	
    	// Read before the delete so the entity is still in hand for the savePubContactOrgType call
    	// that follows it.
    	PubContactOrgType entity=pubContactOrgTypeService.findPubContactOrgType(id);
    	pubContactOrgTypeService.delPubContactOrgType(id);
    	pubContactOrgTypeService.savePubContactOrgType(entity);//联动更新状态
    	return new JsonMsg();
    }
    
	/**
	 * 带根节点的单位类型树
	 * @param pid
	 * @param type
	 * @return
	 */
    @RequestMapping("/treePubContactOrgTypeWithRoot")
    @ResponseBody
    public Object treePubContactOrgTypeWithRoot(@RequestParam(value = "pid", defaultValue = "0") Long pid,@RequestParam(value = "type", defaultValue = "1") String type) {
        // The service tree for pid (default 0) and type (default "1") is wrapped under one
        // synthetic root with id "0", so the client gets a one-element list whose children are the
        // whole tree.
        List<ComBoxTreeNode> treelist=pubContactOrgTypeService.treePubContactOrgType(pid, type);
        ComBoxTreeNode root=new ComBoxTreeNode();
        root.setId("0");
        root.setText("单位类型");
        root.setChecked(false);
        root.setChildren(treelist);
        List<ComBoxTreeNode> list=new ArrayList<ComBoxTreeNode>();
        list.add(root);
        return list;
    }
	
	@RequestMapping("/treePubContactOrgType")
	@ResponseBody
	public Object treePubContactOrgType(@RequestParam(value = "pid", defaultValue = "0")Long pid,String detailId){
		// With a detailId the tree is replaced by a single checked node for that type, and pid is
		// ignored. For example, detailId "12" returns one node with id "12" and that type's name.
		// A non-numeric detailId makes Long.parseLong throw NumberFormatException.
		if(StringUtil.isNotEmpty(detailId)){
        	ComBoxTreeNode root=new ComBoxTreeNode();
            PubContactOrgType entity=pubContactOrgTypeService.findPubContactOrgType(Long.parseLong(detailId));
            root.setId(entity.getContactOrgTypeId()+"");
            root.setText(entity.getContactOrgTypeName());
            root.setChecked(true);
            return Arrays.asList(root);
        }
		// Without a detailId the type argument is null here, whereas the WithRoot variant defaults
		// it to "1".
		return pubContactOrgTypeService.treePubContactOrgType(pid,null);
	}
	
	@RequestMapping("/delPubContactOrgTypeAndChild")
	@ResponseBody
	public Object delPubContactOrgTypeAndChild(Long id){
		// Removing the type and its children is left to the service; the handler returns an empty
		// JsonMsg.
		pubContactOrgTypeService.delPubContactOrgTypeAndChild(id);
		return new JsonMsg();
	}

    
}
