/*
 * Exposes POST endpoints under /conInfoApiLog that page through, save, fetch and delete API log
 * records. Each endpoint passes its bound request values straight to ConInfoApiLogService and
 * returns the result as the response body. Request parameters bind by name to method arguments,
 * and no endpoint keeps state between calls.
 */
package com.garvarel.imp.business.cn.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.business.cn.entity.ConInfoApiLog;
import com.garvarel.imp.business.cn.service.ConInfoApiLogService;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/conInfoApiLog")
public class ConInfoApiLogController extends BaseController {

    @Autowired
    private ConInfoApiLogService conInfoApiLogService;

    /**
     * page and rows are primitive ints, so a request missing either cannot bind and fails before
     * the service runs. The other filters and the sort settings may arrive null.
     */
    @PostMapping(value = "/pageAll")
    @ResponseBody
    public PageObject pageAll(String logType, String logTimeStart, String logTimeEnd, String search, int page, int rows, String sort, String order){

        return conInfoApiLogService.pageAll(logType,logTimeStart,logTimeEnd, search, page, rows, sort,order);
    }

    @PostMapping(value = "/saveConInfoApiLog")
    @ResponseBody
    public JsonMsg saveConInfoApiLog(HttpServletRequest request, ConInfoApiLog entity){
        JsonMsg msg = new JsonMsg();
        // Every saved record is marked in use, overwriting whatever isUse value the client sent.
        entity.setIsUse("Y");
        conInfoApiLogService.saveConInfoApiLog(entity);
        return msg;

    }

    @PostMapping(value = "/findConInfoApiLog")
    @ResponseBody
    public ConInfoApiLog findConInfoApiLog(Long id){

        ConInfoApiLog entity = conInfoApiLogService.findConInfoApiLog(id);
        return entity;
    }

    @PostMapping(value = "/delConInfoApiLog")
    @ResponseBody
    public JsonMsg delConInfoApiLog(Long id){
        // The reply is a fresh JsonMsg whatever the delete found, as long as the service threw
        // nothing.
        conInfoApiLogService.delConInfoApiLog(id);
        return new JsonMsg();
    }
}
