/*
 * Spring MVC controller under /genFormAdvices, handling POST requests only, for GenFormAdvices
 * records. The save endpoint works as an upsert keyed by work item. When workitemid is present, it
 * looks up the current account's existing record and copies that record's id and creation fields
 * onto the incoming entity before handing it to GenFormAdvicesService. The other handlers pass
 * their arguments straight to the service.
 */
package com.garvarel.imp.gen.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.gen.entity.GenFormAdvices;
import com.garvarel.imp.gen.service.GenFormAdvicesService;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * GenFormAdvices Controller .
 **/
@Controller
@RequestMapping("/genFormAdvices")
public class GenFormAdvicesController extends BaseController {
    @Autowired
    private GenFormAdvicesService genFormAdvicesService;

    /**
     * 分页查询
     *
     * @param search
     * @param page
     * @param rows
     * @param sort
     * @param order
     * @return
     */
    @PostMapping("/pageAll")
    @ResponseBody
    public PageObject pageAll(String search, int page, int rows, String sort, String order) {
        // page and rows are primitive ints with no defaults, unlike the other paging endpoints, so
        // requests must send both.
        return genFormAdvicesService.pageAll(search, page, rows, sort, order);
    }

    /**
     * 保存GenFormAdvices实体
     *
     * @param entity
     * @return
     */
    @PostMapping("/saveGenFormAdvices")
    @ResponseBody
    public JsonMsg saveGenFormAdvices(HttpServletRequest request, GenFormAdvices entity) {
        if (entity.getWorkitemid() != null) {
            // The lookup is scoped to both the work item and the account returned by
            // SysUtils.getLoginAccountId(); the request object is not used for this.
            GenFormAdvices oentity = genFormAdvicesService.findByWorkitemidAndIsUse(entity.getWorkitemid(), SysUtils.getLoginAccountId());
            if (oentity != null) {
                // Reusing the stored id and creation fields lets the service treat the incoming
                // entity as the existing record. When nothing is found, the entity is saved as
                // sent.
                entity.setId(oentity.getId());
                entity.setCreateTime(oentity.getCreateTime());
                entity.setCreateAccount(oentity.getCreateAccount());
            }
        }

        JsonMsg msg = new JsonMsg();
        // Only isUse is forced here; no modify time or account is stamped by this controller.
        entity.setIsUse("Y");
        genFormAdvicesService.saveGenFormAdvices(entity);
        return msg;
    }

    /**
     * 查询单个GenFormAdvices实体
     *
     * @param id
     * @return
     */
    @PostMapping("/findGenFormAdvices")
    @ResponseBody
    public GenFormAdvices findGenFormAdvices(Long id) {
        // The id is bound as a Long, so a non-numeric value fails at binding before the service is
        // called.
        GenFormAdvices entity = genFormAdvicesService.findGenFormAdvices(id);
        return entity;
    }

    /**
     * 根据ID删除一个GenFormAdvices实体
     *
     * @param id
     * @return
     */

    @PostMapping("/delGenFormAdvices")
    @ResponseBody
    public JsonMsg delGenFormAdvices(Long id) {
        genFormAdvicesService.delGenFormAdvices(id);
        return new JsonMsg();
    }

}
