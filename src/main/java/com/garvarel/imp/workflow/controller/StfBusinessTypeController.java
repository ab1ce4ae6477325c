/*
 * Spring MVC endpoints under /StfBusinessType page, look up, save and delete the business-type
 * categories that processes are filed under, and build tree views of them, each by calling
 * StfBusinessTypeService. The tree endpoint works in one of two modes. It either hangs the tree
 * under a synthetic root, or, when detailId is given, returns a single node that names the listed
 * types.
 */
package com.garvarel.imp.workflow.controller;

import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.workflow.entity.StfBusinessType;
import com.garvarel.imp.workflow.service.StfBusinessTypeService;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/StfBusinessType")
public class StfBusinessTypeController extends BaseController {

    @Autowired
    private StfBusinessTypeService stfbusinesstypeService;

    @RequestMapping("/pageStfBusinessType")
    @ResponseBody
    public Object pageStfBusinessType(@RequestParam(value = "search", defaultValue = "") String search, @RequestParam(value = "page", defaultValue = "1") int page,
                                      @RequestParam(value = "rows", defaultValue = "50") int rows) {
        return stfbusinesstypeService.PageAll(search, page, rows);
    }

    @RequestMapping("/findStfBusinessType")
    @ResponseBody
    public Object findStfBusinessType(Long id) {
        return stfbusinesstypeService.findById(id);
    }

    @RequestMapping("/saveStfBusinessType")
    @ResponseBody
    public Object saveStfBusinessType(StfBusinessType entity) {
        JsonMsg msg = new JsonMsg();
        // The same entity object is returned in the message's o field, so any values the service
        // sets on it during the save reach the caller.
        stfbusinesstypeService.saveStfBusinessType(entity);
        msg.setO(entity);
        return msg;
    }

    @RequestMapping("/delStfBusinessType")
    @ResponseBody
    public Object delStfBusinessType(Long id) {
        // The id must match an existing type, because the loaded entity is dereferenced before the
        // delete.
        StfBusinessType entity = stfbusinesstypeService.findById(id);

        stfbusinesstypeService.delStfBusinessType(entity.getId());
        return new JsonMsg();
    }

    @RequestMapping("/treeStfBusinessTypeWithRoot")
    @ResponseBody
    public Object treeStfBusinessTypeWithRoot(@RequestParam(value = "pid", defaultValue = "0") Long pid, String detailId) {
        List<ComBoxTreeNode> treelist = stfbusinesstypeService.treeStfBusinessType(pid);
        List<ComBoxTreeNode> list = new ArrayList<ComBoxTreeNode>();
        ComBoxTreeNode root = new ComBoxTreeNode();
        // For example, a detailId of "3,7", where the types are named A and B, gives one node with
        // id "3,7" and text "A,B" and no children. Each part must parse as a Long and name an
        // existing type.
        if (StringUtils.isNotBlank(detailId)) {
            String text = "";
            for (String id : detailId.split(",")) {
                StfBusinessType type = stfbusinesstypeService.findById(Long.parseLong(id));
                if (text.length() > 0) {
                    text += ",";
                }
                text += type.getName();
            }
            root.setId(detailId);
            root.setText(text);
            list.add(root);
            return list;
        }
        // Without detailId, the tree under pid is placed beneath one unchecked root with id "0".
        // In either mode the result is a one-element list.
        root.setId("0");
        root.setText("流程目录");
        root.setChecked(false);
        root.setChildren(treelist);
        list.add(root);
        return list;
    }

    @RequestMapping("/treeStfBusinessType")
    @ResponseBody
    public Object treeStfBusinessType(@RequestParam(value = "pid", defaultValue = "0") Long pid) {
        return stfbusinesstypeService.treeStfBusinessType(pid);
    }

    @RequestMapping("/delStfBusinessTypeAndChild")
    @ResponseBody
    public Object delStfBusinessTypeAndChild(Long id) {
        // Unlike delStfBusinessType, this passes the id straight to the service without loading
        // the type first.
        stfbusinesstypeService.delStfBusinessTypeAndChild(id);
        return new JsonMsg();
    }
}
