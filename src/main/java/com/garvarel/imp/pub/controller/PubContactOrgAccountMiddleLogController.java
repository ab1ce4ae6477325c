/*
 * Serves the log records of org account middle data over HTTP: a filtered paged list, a form-bound
 * save that forces the use flag to "Y", lookup by id and delete by id, each passed straight to
 * PubContactOrgAccountMiddleLogService.
 */
package com.garvarel.imp.pub.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.pub.entity.PubContactOrgAccountMiddleLog;
import com.garvarel.imp.pub.service.PubContactOrgAccountMiddleLogService;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/pubContactOrgAccountMiddleLog")
public class PubContactOrgAccountMiddleLogController extends BaseController {

	
    @Autowired
    private PubContactOrgAccountMiddleLogService pubContactOrgAccountMiddleLogService;
	
	 /**
     * 分页查询
     * 
     * @param logType
     *  接口类型
     * @param createTimeStart
     *  创建时间开始
     * @param createTimeEnd
     *  创建时间结束
     * @param search
     *  模糊查询的参数
     * @param page
     *  第几页
     * @param rows
     *  每页几条记录
     * @param sort
     *  排序字段
     * @param order
     *  升序或降序 asc/desc
     */
    @PostMapping("/pageAll")
    @ResponseBody
    public PageObject pageAll(String logType,String createTimeStart, String createTimeEnd, String search, int page, int rows, String sort, String order) {
        // logType and both creation-time bounds arrive as raw strings and are handed on unparsed,
        // so their format and null handling are left to the service; page and rows are primitive
        // int and must be present for binding to succeed.
        return pubContactOrgAccountMiddleLogService.pageAll(logType,createTimeStart, createTimeEnd,search, page, rows, sort, order);
    }
    
    /**
     * 保存PubContactOrgAccountMiddleLog，使用标识置为Y
     */
    @PostMapping("/savePubContactOrgAccountMiddleLog")
    @ResponseBody
    public JsonMsg savePubContactOrgAccountMiddleLog(HttpServletRequest request, PubContactOrgAccountMiddleLog entity) {
        JsonMsg msg = new JsonMsg();
        // The client's use flag is replaced with "Y" before the save, and the returned JsonMsg is
        // never changed, so a save that does not throw returns the JsonMsg as newly built.
        entity.setIsUse("Y");
        pubContactOrgAccountMiddleLogService.savePubContactOrgAccountMiddleLog(entity);
        return msg;
    }
    
    /**
     * 查找PubContactOrgAccountMiddleLog
     */
    @PostMapping("/findPubContactOrgAccountMiddleLog")
    @ResponseBody
    public PubContactOrgAccountMiddleLog findPubContactOrgAccountMiddleLog(Long id) {
        PubContactOrgAccountMiddleLog entity = pubContactOrgAccountMiddleLogService.findPubContactOrgAccountMiddleLog(id);
        // The entity is written into the response body exactly as the service returned it.
        return entity;
    }
    
    /**
     * 删除PubContactOrgAccountMiddleLog
     */
    @PostMapping("/delPubContactOrgAccountMiddleLog")
    @ResponseBody
    public JsonMsg delPubContactOrgAccountMiddleLog(Long id) {
        // Exceptions from the delete are not caught here, and the reply does not say whether a row
        // was removed.
        pubContactOrgAccountMiddleLogService.delPubContactOrgAccountMiddleLog(id);
        return new JsonMsg();
    }
	
}
