/*
 * Gives the fmReceiveTotalApiLog path POST endpoints to page through, save, look up by id and
 * delete receive-total API log records. Each endpoint hands its request-bound arguments to
 * FmReceiveTotalApiLogService and returns that result, or a new JsonMsg, as the response body.
 * Nothing is cached in the controller, so calls may come in any order.
 */
package com.garvarel.imp.business.cn.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.business.cn.entity.FmReceiveTotalApiLog;
import com.garvarel.imp.business.cn.service.FmReceiveTotalApiLogService;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/fmReceiveTotalApiLog")
public class FmReceiveTotalApiLogController extends BaseController {

    @Autowired
    private FmReceiveTotalApiLogService fmReceiveTotalApiLogService;

    /**
     * Both int arguments must be present in the request, since a missing primitive cannot be
     * bound. Strings such as logTimeStart are passed on unparsed, leaving date handling to the
     * service.
     */
    @PostMapping(value = "/pageAll")
    @ResponseBody
    public PageObject pageAll(String logType, String logTimeStart, String logTimeEnd, String search, int page, int rows, String sort, String order){

        return fmReceiveTotalApiLogService.pageAll(logType,logTimeStart,logTimeEnd, search, page, rows, sort,order);
    }

    @PostMapping(value = "/saveFmReceiveTotalApiLog")
    @ResponseBody
    public JsonMsg saveFmReceiveTotalApiLog(HttpServletRequest request, FmReceiveTotalApiLog entity){
        JsonMsg msg = new JsonMsg();
        // The in-use flag is forced to "Y" on each save, so a client cannot store a record marked
        // unused through this endpoint.
        entity.setIsUse("Y");
        fmReceiveTotalApiLogService.saveFmReceiveTotalApiLog(entity);
        return msg;

    }

    @PostMapping(value = "/findFmReceiveTotalApiLog")
    @ResponseBody
    public FmReceiveTotalApiLog findFmReceiveTotalApiLog(Long id){

        FmReceiveTotalApiLog entity = fmReceiveTotalApiLogService.findFmReceiveTotalApiLog(id);
        return entity;
    }

    @PostMapping(value = "/delFmReceiveTotalApiLog")
    @ResponseBody
    public JsonMsg delFmReceiveTotalApiLog(Long id){
        // A plain JsonMsg is returned after the call without checking whether a row with that id
        // existed.
        fmReceiveTotalApiLogService.delFmReceiveTotalApiLog(id);
        return new JsonMsg();
    }
}
