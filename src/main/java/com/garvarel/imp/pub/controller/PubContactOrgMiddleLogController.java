/*
 * Serves the log records of org middle data over HTTP: a paged list filtered by log type, a
 * form-bound save that forces the use flag to "Y", lookup by id and delete by id, each delegated
 * to PubContactOrgMiddleLogService.
 */
package com.garvarel.imp.pub.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.pub.entity.PubContactOrgMiddleLog;
import com.garvarel.imp.pub.service.PubContactOrgMiddleLogService;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/pubContactOrgMiddleLog")
public class PubContactOrgMiddleLogController extends BaseController {

	
    @Autowired
    private PubContactOrgMiddleLogService pubContactOrgMiddleLogService;
	
	 /**
     * 分页查询
     * 
     * @param logType
     *  接口类型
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
    public PageObject pageAll(String logType,String search, int page, int rows, String sort, String order) {
        // Unlike the account log list, no creation-time bounds are taken; logType and search pass
        // through as given, and page and rows must be present to bind.
        return pubContactOrgMiddleLogService.pageAll(logType,search, page, rows, sort, order);
    }
    
    /**
     * 保存PubContactOrgMiddleLog，使用标识置为Y
     */
    @PostMapping("/savePubContactOrgMiddleLog")
    @ResponseBody
    public JsonMsg savePubContactOrgMiddleLog(HttpServletRequest request, PubContactOrgMiddleLog entity) {
        JsonMsg msg = new JsonMsg();
        // The client's use flag is replaced with "Y"; the returned JsonMsg is not changed by the
        // save.
        entity.setIsUse("Y");
        pubContactOrgMiddleLogService.savePubContactOrgMiddleLog(entity);
        return msg;
    }
    
    /**
     * 查找PubContactOrgMiddleLog
     */
    @PostMapping("/findPubContactOrgMiddleLog")
    @ResponseBody
    public PubContactOrgMiddleLog findPubContactOrgMiddleLog(Long id) {
        PubContactOrgMiddleLog entity = pubContactOrgMiddleLogService.findPubContactOrgMiddleLog(id);
        // The entity is written straight to the response body as the service returned it.
        return entity;
    }
    
    /**
     * 删除PubContactOrgMiddleLog
     */
    @PostMapping("/delPubContactOrgMiddleLog")
    @ResponseBody
    public JsonMsg delPubContactOrgMiddleLog(Long id) {
        // Exceptions from the delete are not caught here, and the reply does not say whether a row
        // was removed.
        pubContactOrgMiddleLogService.delPubContactOrgMiddleLog(id);
        return new JsonMsg();
    }
	
}
