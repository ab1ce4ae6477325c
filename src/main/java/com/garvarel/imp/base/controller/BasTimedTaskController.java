/*
 * Administers scheduled tasks under /BasTimedTask: paged search, lookup, save, delete, a one-off
 * run, and start or stop, each handed to BasTimedTaskService. Saving stamps audit fields from the
 * logged-in user and returns the saved entity in the envelope. A one-off run passes the service a
 * class name and a method name taken from the request, along with the request itself. Start or
 * stop passes an option string through unchanged.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.entity.BasTimedTask;
import com.garvarel.imp.base.service.BasTimedTaskService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 定时任务设置
 *
 */
@Controller
@RequestMapping("/BasTimedTask")
public class BasTimedTaskController extends BaseController {

    @Autowired
    private BasTimedTaskService basTimedTaskService;

    /**
     * 分页查询
     * @param request
     * @param search 查询框
     * @param isAbleOrNo 是否使用
     * @param page 页数
     * @param rows 每页条数
     * @param startDate 开始日期
     * @param endDate 截止日期
     * @param applyPerson 申请人
     * @param applyDept 申请部门
     * @param sort
     * @param order
     * @return
     */
    @RequestMapping(value = {"/pageBasTimedTask"}, method = {RequestMethod.POST})
    @ResponseBody
    public Object pageBasTimedTask(HttpServletRequest request,
                                   @RequestParam(value = "search", defaultValue = "") String search,
                                   @RequestParam(value = "isAbleOrNo", defaultValue = "") String isAbleOrNo,
                                   @RequestParam(value = "page", defaultValue = "1") int page,
                                   @RequestParam(value = "rows", defaultValue = "50") int rows, String startDate,
                                   String endDate, String applyPerson, String applyDept, String sort, String order) {
        // search and isAbleOrNo default to empty strings, and page and rows to 1 and 50, so these
        // never arrive null. The date, applicant and sort arguments may be null. The service takes
        // them in a different order from this signature: search, isAbleOrNo, the two dates, the
        // applicant fields, then page and rows, sort and order.
        return basTimedTaskService.PageAll(search, isAbleOrNo, startDate,endDate,  applyPerson, applyDept, page, rows, sort, order);
    }

    /**
     * 单数据查询
     * @param id 主键
     * @return
     */
    @RequestMapping("/findBasTimedTask")
    @ResponseBody
    public Object findBasTimedTask(Long id) {
        BasTimedTask entity;
        entity = this.basTimedTaskService.findBasTimedTask(id);
        return entity;
    }

    /**
     * 保存&修改
     * @param request
     * @param entity
     * @return
     */
    @RequestMapping("/saveBasTimedTask")
    @ResponseBody
    public Object saveBasTimedTask(HttpServletRequest request, BasTimedTask entity) {
        JsonMsg msg = new JsonMsg();
        // The key here is taskId, not id. When taskId is null the task is new and also gets create
        // account and time. Modify fields and isUse Y are written on every save.
        entity.setModifyAccount(this.getLoginUser(request).getAccountid());
        entity.setModifyTime(new Date());
        entity.setIsUse("Y");
        if (entity.getTaskId() == null) {
            entity.setCreateAccount(this.getLoginUser(request).getAccountid());
            entity.setCreateTime(new Date());
        }
        basTimedTaskService.saveBasTimedTask(entity);
        // The entity is returned after the service save, so the client sees any values the service
        // set on it.
        msg.setO(entity);
        return msg;
    }

    /**
     * 删除
     * @param id 主键
     * @return
     */
    @RequestMapping("/delBasTimedTask")
    @ResponseBody
    public Object delBasTimedTask(Long id) {
        basTimedTaskService.delBasTimedTask(id);
        return new JsonMsg();
    }

    /**
     * 立即执行一次定时任务
     * @param id
     * @return
     */
    @RequestMapping("/doOnceBasTimedTask")
    @ResponseBody
    public Object doOnceBasTimedTask(Long id,String className,String methodName,HttpServletRequest request) throws InterruptedException {
        // The service call declares InterruptedException, which propagates to the framework if
        // thrown. The empty success envelope is returned only after the call completes.
        basTimedTaskService.doOnceBasTimedTask(id,className,methodName,request);
        return new JsonMsg();
    }

    /**
     * 启动或者停止
     * @param taskId
     * @param option
     * @return
     */
    @RequestMapping("/optionUseBasTimedTask")
    @ResponseBody
    public Object optionUseBasTimedTask(Long taskId,String option){
        basTimedTaskService.optionUseBasTimedTask(taskId,option);
        return new JsonMsg();
    }
}
