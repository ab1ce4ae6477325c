/*
 * Endpoints under /BasAppMenu for the app menu table: paged search, fetch, save, two deletes, an
 * icon picker page and two tree views. Save treats a record as new when createBy is empty, and
 * stamps the current account with today's date. The single delete only flips isUse to N through
 * the save path. delBasAppMenuAndChild hands removal of a menu and its children to the service.
 * The two trees list the children of a parent id, one of them under a synthetic root.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.CSSUtil;
import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.entity.BasAppMenu;
import com.garvarel.imp.base.service.BasAppMenuService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * 应用菜单表
 */
@Controller
@RequestMapping("/BasAppMenu")
public class BasAppMenuController extends BaseController {
    @Autowired
    private BasAppMenuService basappmenuService;

    /**
     * 分页查询
     */
    @RequestMapping("/pageBasAppMenu")
    @ResponseBody
    public Object pageBasAppMenu(
            @RequestParam(value = "search", defaultValue = "") String search,
            @RequestParam(value = "page", defaultValue = "1") int page,
            @RequestParam(value = "rows", defaultValue = "50") int rows) {
        return basappmenuService.PageAll(search, page, rows);
    }

    /**
     * 获取一个单据数据
     */
    @RequestMapping("/findBasAppMenu")
    @ResponseBody
    public Object findBasAppMenu(Long id) {
        return basappmenuService.findBasAppMenu(id);
    }

    /**
     * 保存
     */
    @RequestMapping("/saveBasAppMenu")
    @ResponseBody
    public Object saveBasAppMenu(BasAppMenu entity) {
        Long loginAccountId = SysUtils.getLoginAccountId();
        // Formatting and then reparsing with yyyy-MM-dd drops the time of day. The stamp therefore
        // holds midnight of the current date in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String now = sdf.format(new Date());
        Date date = null;
        try {
            date = sdf.parse(now);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Long createBy = entity.getCreateBy();
        // An empty createBy marks a new record, so creator and create time are set. Otherwise only
        // the modifier and modify time change, and any creation stamps sent back by the client are
        // kept.
        if (createBy == null) {
            entity.setCreateBy(loginAccountId);
            entity.setCreateTime(date);
        } else {
            entity.setModifyAccount(loginAccountId);
            entity.setModifyTime(date);
        }
        String isUse = entity.getIsUse();
        // A null or empty isUse defaults to Y, while an explicit N from the client is kept.
        if (null == isUse || isUse.length() <= 0) {
            entity.setIsUse("Y");
        }

        JsonMsg msg = new JsonMsg();

        basappmenuService.saveBasAppMenu(entity);
        msg.setO(entity);
        return msg;
    }

    /**
     * 选择图标
     */
    @RequestMapping("/chooseIcons")
    public ModelAndView chooseIcons(HttpServletRequest request) {
        ModelAndView view = new ModelAndView();
        // Icon names are read from the iconfont stylesheet using the :before selector suffix, then
        // listed on the chooseIcons view.
        List<String> iconlist = CSSUtil.getNameList("classpath:/static/plugins/iconfont/iconfont.css", ":before");
        view.addObject("iconlist", iconlist);
        view.setViewName("/base/chooseIcons");
        return view;
    }

    /**
     * 删除
     */
    @RequestMapping("/delBasAppMenu")
    @ResponseBody
    public Object delBasAppMenu(Long id) {
        // This is a soft delete: the row stays and is marked N. It reuses the save path directly,
        // so no audit stamps change.
        BasAppMenu entity = basappmenuService.findBasAppMenu(id);
        entity.setIsUse("N");
        basappmenuService.saveBasAppMenu(entity);
        return new JsonMsg();
    }

    /**
     * 一级菜单tree
     */
    @RequestMapping("/treeBasAppMenuWithRoot")
    @ResponseBody
    public Object treeBasAppMenuWithRoot(@RequestParam(value = "pid", defaultValue = "0") Long pid) {
        // pid defaults to 0. The results are placed as children under an added node with id "0"
        // and the text 根节点, and that node is returned in a one-element list.
        List<ComBoxTreeNode> treelist = basappmenuService.treeBasAppMenu(pid);
        ComBoxTreeNode root = new ComBoxTreeNode();
        root.setId("0");
        root.setText("根节点");
        root.setChecked(false);
        root.setChildren(treelist);
        List<ComBoxTreeNode> list = new ArrayList<>();
        list.add(root);
        return list;
    }


    /**
     * 一级菜单tree
     */
    @RequestMapping("/treeBasAppMenu")
    @ResponseBody
    public Object treeBasAppMenu(@RequestParam(value = "pid", defaultValue = "0") Long pid) {
        // Same lookup as above but without the synthetic root, so the client gets the service's
        // node list directly.
        return basappmenuService.treeBasAppMenu(pid);
    }


    /**
     * 删除一个子菜单以及其子菜单
     */
    @RequestMapping("/delBasAppMenuAndChild")
    @ResponseBody
    public Object delBasAppMenuAndChild(Long id) {
        basappmenuService.delBasAppMenuAndChild(id);
        return new JsonMsg();
    }
}
