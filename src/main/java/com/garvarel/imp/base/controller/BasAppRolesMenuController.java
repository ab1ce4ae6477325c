/*
 * Endpoints under /BasAppRolesMenu that manage which app menus each role holds and each account's
 * home-screen menu, all delegating to BasAppRolesMenuService. Role grants are scoped by role, org
 * and department, and the selected menu ids arrive as one string. The home menu is saved for the
 * logged-in account.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.service.BasAppRolesMenuService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 *  应用菜单管理
 **/
@Controller
@RequestMapping("/BasAppRolesMenu")
public class BasAppRolesMenuController extends BaseController {

    @Autowired
    private BasAppRolesMenuService basapprolesmenuService;

    /**
     *	授权总表分页查询
     */
    @RequestMapping(value="/pageBasAppRolesMenu", method= RequestMethod.POST)
    @ResponseBody
    public Object pageBasRolesMenu(
            @RequestParam(value = "search", defaultValue = "") String search,
            @RequestParam(value = "page", defaultValue = "1") int page,
            @RequestParam(value = "rows", defaultValue = "50") int rows
    ) {
        return basapprolesmenuService.PageAll(search,page,rows);
    }


    /**
     * 查询角色拥有的菜单集合
     */
    @RequestMapping("/findAppRolesMenutree")
    @ResponseBody
    public Object findAppRolesMenutree(@RequestParam(value = "rolesid", defaultValue = "0") Long rolesid,@RequestParam(value = "fromMobile", defaultValue = "0") int fromMobile,Long orgid, Long deptid) {
        // rolesid and fromMobile default to 0, while orgid and deptid are null when absent.
        return basapprolesmenuService.findAppRolesMenutree(rolesid,fromMobile, orgid, deptid);
    }

    /**
     * 保存角色拥有的菜单集合
     */
    @RequestMapping("/saveBasAppRolesMenu")
    @ResponseBody
    public Object saveBasAppRolesMenu(Long roleid, Long orgid, Long deptid, String menuids) {
        JsonMsg msg = new JsonMsg();
            // menuids is forwarded as a single string for the service to split. Any exception from
            // the service leaves this handler unhandled.
            basapprolesmenuService.saveBasAppRolesMenu(roleid, orgid, deptid, menuids);
        return msg;
    }

    /**
     * 保存单独的APP首页菜单
     */
    @RequestMapping("/saveAppHomeMenu")
    @ResponseBody
    public Object saveAppHomeMenu(@RequestParam(value = "menuitem", defaultValue = "") String menuitem,String homeIds) {
        // The home menu is saved for the logged-in account taken from SysUtils, not for an account
        // named in the request.
        Long aId = SysUtils.getLoginAccountId();
        JsonMsg msg = new JsonMsg();
        try {
            basapprolesmenuService.saveAppHomeMenu(aId, menuitem, homeIds);
        } catch (Exception e) {
            // Any exception becomes the message 保存失败 inside a normal JsonMsg response rather than
            // an error status.
            msg.setMsg("保存失败");
        }

        return msg;
    }


    /**
     * 删除角色拥有的菜单权限
     */
    @RequestMapping("/delAppBasRolesMenu")
    @ResponseBody
    public Object delBasAppRolesMenu( Long id) {

        // Only the grant id is passed to the service.
        basapprolesmenuService.delBasAppRolesMenu(id);
        return new JsonMsg();

    }

    /**
     * 新建APP首页菜单的流程菜单架构
     */
    @RequestMapping("/getFlowMenu")
    @ResponseBody
    public Object getFlowMenu() {
        return basapprolesmenuService.getFlowMenu();
    }
}
