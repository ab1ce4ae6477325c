/*
 * Provides paged search, lookup, save and delete for scheduled-task log entries under
 * /BasTimedTaskLog, each handed to BasTimedTaskLogService. Saving differs from the task
 * controller: only the creation audit fields are filled, and only for new entries.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.entity.BasTimedTaskLog;
import com.garvarel.imp.base.service.BasTimedTaskLogService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 定时任务日志
 *
 */
@Controller
@RequestMapping("/BasTimedTaskLog")
public class BasTimedTaskLogController extends BaseController {

    @Autowired
    private BasTimedTaskLogService basTimedTaskLogService;

    /**
     * 分页查询
     *
     * @return
     */
    @RequestMapping(value = {"/pageBasTimedTaskLog"}, method = {RequestMethod.POST})
    @ResponseBody
    public Object pageBasTimedTaskLog(HttpServletRequest request,
                                      @RequestParam(value = "search", defaultValue = "") String search,
                                      @RequestParam(value = "page", defaultValue = "1") int page,
                                      @RequestParam(value = "rows", defaultValue = "50") int rows, String startDate,
                                      String endDate, String applyPerson, String applyDept, String sort, String order) {
        // search defaults to an empty string, page to 1 and rows to 50, while the other filters
        // and sort settings may be null. Unlike the task search, there is no in-use filter.
        PageObject pageObject=basTimedTaskLogService.PageAll(search,  startDate,endDate,  applyPerson, applyDept, page, rows, sort, order);
        return pageObject;
    }
    /**
     * 单数据查询
     *
     * @param id 主键
     * @return
     */
    @RequestMapping("/findBasTimedTaskLog")
    @ResponseBody
    public Object findBasTimedTaskLog(Long id) {
        BasTimedTaskLog entity;
        entity = this.basTimedTaskLogService.findBasTimedTaskLog(id);
        return entity;
    }

    /**
     * 保存&修改
     *
     * @param request
     * @param entity
     * @return
     */
    @RequestMapping("/saveBasTimedTaskLog")
    @ResponseBody
    public Object saveBasTimedTaskLog(HttpServletRequest request, BasTimedTaskLog entity) {
        JsonMsg msg = new JsonMsg();
        // A null taskLogId marks a new entry, which gets create account and time. Existing entries
        // get no modify stamp, so an edited entry keeps its original audit values. isUse is forced
        // to Y either way.
        entity.setIsUse("Y");
        if (entity.getTaskLogId() == null) {
            entity.setCreateAccount(this.getLoginUser(request).getAccountid());
            entity.setCreateTime(new Date());
        }
        basTimedTaskLogService.saveBasTimedTaskLog(entity);
        // The entity is echoed back in O after the service save.
        msg.setO(entity);
        return msg;
    }

    /**
     * 删除
     *
     * @param id 主键
     * @return
     */
    @RequestMapping("/delBasTimedTaskLog")
    @ResponseBody
    public Object delBasTimedTaskLog(Long id) {
        basTimedTaskLogService.delBasTimedTaskLog(id);
        return new JsonMsg();
    }
}
