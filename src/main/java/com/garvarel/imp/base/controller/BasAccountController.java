/*
 * Endpoints under /BasAccount for the bank account table: paged search, fetch, save, delete and a
 * tree for pickers, each delegating to BasAccountService. Save stamps the modifier, the time and
 * the active flag before persisting, and echoes the entity in a JsonMsg. The tree endpoint wraps
 * the service's nodes under a synthetic root.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.entity.BasAccount;
import com.garvarel.imp.base.service.BasAccountService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 银行账户表
 */
@Controller
@RequestMapping("/BasAccount")
public class BasAccountController extends BaseController {
    @Autowired
    private BasAccountService basaccountService;
    /**
     * 分页查询
     */
    @RequestMapping(value = "/pageBasAccount", method = RequestMethod.POST)
    @ResponseBody
    public Object pageBasAccount(
            @RequestParam(value = "search", defaultValue = "") String search,
            @RequestParam(value = "page", defaultValue = "1") int page,
            @RequestParam(value = "rows", defaultValue = "50") int rows) {
        // With no parameters this asks for page 1 of 50 rows with an empty search string.
        return basaccountService.PageAll(search, page, rows);
    }

    /**
     * 获取一个单据数据
     */
    @RequestMapping("/findBasAccount")
    @ResponseBody
    public Object findBasAccount(Long id) {
        return basaccountService.findBasAccount(id);
    }

    /**
     * 保存
     */
    @RequestMapping("/saveBasAccount")
    @ResponseBody
    public Object saveBasAccount(HttpServletRequest request, BasAccount entity) {
        JsonMsg msg = new JsonMsg();
        // Each save records the current user as modifier and the current time, and resets isUse to
        // Y, whether the record is new or edited.
        entity.setModifyAccount(getLoginUser(request).getAccountid());
        entity.setModifyTime(new Date());
        entity.setIsUse("Y");
        basaccountService.saveBasAccount(entity);
        msg.setO(entity);
        return msg;
    }

    /**
     * 删除
     */
    @RequestMapping("/delBasAccount")
    @ResponseBody
    public Object delBasAccount(HttpServletRequest request, Long id) {
        // The acting account id is passed to the service along with the id being deleted.
        basaccountService.delBasAccount(id, getLoginUser(request).getAccountid());
        return new JsonMsg();
    }

    /**
     * 银行账户tree
     */
    @RequestMapping("/getAccountTree")
    @ResponseBody
    public Object getAccountTree(HttpServletRequest request, Long orgId, String subjtype) {
        // orgId and subjtype are passed through unchanged and are null when absent from the
        // request.
        List<ComBoxTreeNode> treelist = basaccountService.getAccountTree(orgId, subjtype);
        // The root has id "0", the text 根节点 and is unchecked. The response is a one-element list
        // whose only node holds the service results as children.
        ComBoxTreeNode root = new ComBoxTreeNode();
        root.setId("0");
        root.setText("根节点");
        root.setChecked(false);
        root.setChildren(treelist);
        List<ComBoxTreeNode> list = new ArrayList<>();
        list.add(root);
        return list;
    }
}
