/*
 * Exposes POST endpoints under /basEmpDevice that page, save, fetch and delete records pairing
 * login users with devices. Each endpoint passes its bound arguments straight to
 * BasEmpDeviceService and returns either the service result or a new JsonMsg as the JSON body.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.entity.BasEmpDevice;
import com.garvarel.imp.base.service.BasEmpDeviceService;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/basEmpDevice")
/**
 * 登录人员设备匹配;
 * @ClassName: BasEmpDeviceController
 */
public class BasEmpDeviceController extends BaseController{
    @Autowired
    private BasEmpDeviceService basEmpDeviceService;
    //人员登陆设备分页查询
    @PostMapping(value = "/pageAll")
    @ResponseBody
    public PageObject pageAll(String search, int page,
                              int rows, String sort, String order){
        // page and rows are primitive ints with no default, so a request must supply both; sort
        // and order are forwarded unchanged, even when null.
        return basEmpDeviceService.pageAll(search,page,rows,sort,order);
    }
    //保存登录人员设备；
    @PostMapping(value = "/saveBasEmpDevice")
    @ResponseBody
    public JsonMsg saveBasEmpDevice(HttpServletRequest request, BasEmpDevice entity){
        JsonMsg msg = new JsonMsg();
        // The entity goes to the service exactly as bound from the request parameters, and the
        // JsonMsg built above carries no payload.
        basEmpDeviceService.saveBasEmpDevice(entity);
        return msg;
    }
    //详情页面渲染
    @PostMapping(value = "/findBasEmpDevice")
    @ResponseBody
    public BasEmpDevice findBasEmpDevice(Long id){
        BasEmpDevice entity =  basEmpDeviceService.findBasEmpDevice(id);
        return entity;
    }
    //删除设备
    @PostMapping(value = "/delBasEmpDevice")
    @ResponseBody
    public JsonMsg delBasEmpDevice(Long id){
        // A default JsonMsg is returned once the service call returns; an exception from the
        // service propagates instead.
        basEmpDeviceService.delBasEmpDevice(id);
        return new JsonMsg();
    }


}
