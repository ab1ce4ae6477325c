/*
 * Spring MVC controller under /GenActItem that delegates paging, lookup, save, delete and status
 * change for GenActItem records to GenActItemService. Single saves stamp audit fields from the
 * logged-in user. The bulk list save is wrapped in a lock keyed by settingId, so concurrent
 * requests for one setting pass through the lock object. That method catches every exception
 * itself and reports failure as a JsonMsg instead of propagating it.
 */
package com.garvarel.imp.gen.controller;

import com.garvarel.imp.base.common.support.LockByKey;
import com.garvarel.imp.base.common.support.SimultaneousEntriesLockByKey;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.gen.entity.GenActItem;
import com.garvarel.imp.gen.service.GenActItemService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/** 节点列修改表 */
@Controller
@RequestMapping("/GenActItem")
public class GenActItemController extends BaseController {
    /**
     * The service does the persistence; this controller adds user stamping, the per-setting lock
     * and the error-to-message mapping.
     */
    @Autowired
    private GenActItemService genactitemService;
    
    /** 最大线程个数 */
    private final int maxThreadEachKey = 1;
    /** 锁 */
    private final LockByKey<String> lockByKey = new SimultaneousEntriesLockByKey<>(maxThreadEachKey);
    
    /**
     * Static, so it is shared by all instances. It is used only to record exceptions swallowed by
     * saveGenActItemList.
     */
    private static Logger loger = LoggerFactory.getLogger(GenActItemController.class);

    /**
     * 分页查询
     *
     * @param request
     * @param id
     * @param actId
     * @param panelType
     * @return
     */
    @RequestMapping(value = "/pageGenActItem", method = RequestMethod.POST)
    @ResponseBody
    public Object pageGenActItem(HttpServletRequest request, String id, String actId, String panelType) {
        Long accountId = this.getLoginUser(request).getAccountid();
        // Same as the file variant, but panelType is passed through to narrow the query.
        return genactitemService.PageAll(accountId, id, actId, panelType);
    }

    /***
     * 查询单个GenActItem实体
     *
     * @param id
     * @return
     */
    @RequestMapping("/findGenActItem")
    @ResponseBody
    public Object findGenActItem(String id) {
        GenActItem entity = genactitemService.findGenActItem(id);
        return entity;
    }

    /**
     * 保存GenActItem实体
     *
     * @param request
     * @param entity
     * @return
     */
    @RequestMapping("/saveGenActItem")
    @ResponseBody
    public Object saveGenActItem(HttpServletRequest request, GenActItem entity) {
        JsonMsg msg = new JsonMsg();
        // The modify fields and isUse are set on every call, and the create fields only when id is
        // null. An update keeps any create values bound from the request.
        entity.setModifyAccount(getLoginUser(request).getAccountid());
        entity.setModifyTime(new Date());
        entity.setIsUse("Y");//有效的
        // 新建
        if (entity.getId() == null) {
            entity.setCreateAccount(getLoginUser(request).getAccountid());
            entity.setCreateTime(new Date());
        }
        // 保存
        genactitemService.saveGenActItem(entity);
        msg.setO(entity);
        return msg;
    }

    /**
     * 保存GenActItem实体列表，同一settingId串行执行
     *
     * @param request
     * @param data
     * @param settingId
     * @param actId
     * @param panelType
     * @return
     */
    @RequestMapping("/saveGenActItemList")
    @ResponseBody
    public Object saveGenActItemList(HttpServletRequest request, String data, String settingId, String actId, String panelType) {
    	// The lock is taken before the try, so the finally block only unlocks a key that this call
    	// actually locked. If lock() throws, unlock() is never reached.
    	lockByKey.lock(settingId);
    	JsonMsg msg;
    	try {
    		msg = new JsonMsg();
	            // The raw data string and panelType are passed through without parsing here. Any
	            // exception from the service is handled by the catch below.
	            genactitemService.saveGenActItemList(data, settingId, actId, panelType);
	        msg.setMsg("保存成功");
		} catch (Exception e) {
			// Every Exception is logged with an empty message. The client gets success=false and a
			// retry message instead of an error page.
			loger.error("",e);
			msg = new JsonMsg();
			msg.setSuccess(false);
			msg.setMsg("保存失败，请稍候重试");
			return msg;
		} finally{
			// This runs on both the normal path and the early return in the catch, so the key is
			// released on every outcome.
			lockByKey.unlock(settingId);
		}
        return msg;
    }

    /**
     * 根据ID删除一个GenActItem实体
     *
     * @param id
     * @return
     */
    @RequestMapping("/delGenActItem")
    @ResponseBody
    public Object delGenActItem(String id) {
        genactitemService.delGenActItem(id);
        return new JsonMsg();
    }

    /**
     * 改变启用状态
     *
     * @param request
     * @param entity
     * @return
     */
    @RequestMapping("/changeStatus")
    @ResponseBody
    public Object changeStatus(HttpServletRequest request, GenActItem entity) {
        //修改状态
        if (entity.getId() != null) {
            // The stored record supplies the creator, creation time and org, so the request cannot
            // change them. A null return from the service makes the getters throw
            // NullPointerException.
            GenActItem model = genactitemService.findGenActItem(entity.getId());
            entity.setModifyAccount(getLoginUser(request).getAccountid());
            entity.setModifyTime(new Date());
            entity.setIsUse("Y");
            entity.setCreateAccount(model.getCreateAccount());
            entity.setCreateTime(model.getCreateTime());
            entity.setOrgId(model.getOrgId());
        } else {
            //新建
            entity.setModifyAccount(getLoginUser(request).getAccountid());
            entity.setModifyTime(new Date());
            entity.setIsUse("Y");
            entity.setCreateAccount(getLoginUser(request).getAccountid());
            entity.setCreateTime(new Date());
            // For a new record, the org comes from the logged-in user.
            entity.setOrgId(getLoginUser(request).getOrgid());
        }
        // 保存
        genactitemService.saveGenActItem(entity);
        return new JsonMsg();
    }

}
