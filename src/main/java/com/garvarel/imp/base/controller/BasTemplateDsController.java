/*
 * Stores template data sources, each holding an SQL script, under /basTemplateDs, and serves them
 * as a tree for each template. Before saving, the script is checked against a keyword pattern and
 * by SysUtils.isQuerySql. A rejected script gets a failure envelope with HTTP status 403, and
 * nothing is stored. Accepted entities get audit fields, isUse Y and dsType 1, and the saved
 * entity is echoed back.
 */
package com.garvarel.imp.base.controller;

import cn.hutool.core.util.ObjectUtil;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.entity.BasTemplateDs;
import com.garvarel.imp.base.service.BasTemplateDsService;

import java.util.Date;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 模板数据源配置
 * 
 *
 */
@Controller
@RequestMapping("/basTemplateDs")
public class BasTemplateDsController extends BaseController {
    private static final Pattern FORBIDDEN_SQL = Pattern.compile(
            "(delete|update|truncate|drop|create|alter|insert)(\\s|/\\*|--)",
            Pattern.CASE_INSENSITIVE);

    @Autowired
    private BasTemplateDsService basTemplateDsService;

    /**
     * 分页查询
     *
     * @return
     */
    @PostMapping("/pageAll")
    @ResponseBody
    public PageObject pageAll(int page, int rows, String sort, String order) {
        return basTemplateDsService.pageAll(page, rows, sort, order);
    }

    /**
     * 保存
     *
     * @param entity
     * @return
     */
    @RequestMapping("/saveBasTemplateDs")
    @ResponseBody
    public JsonMsg saveBasTemplateDs(HttpServletRequest request, BasTemplateDs entity, Long templateId,HttpServletResponse response) {
        JsonMsg msg = new JsonMsg();
        // Hutool's ObjectUtil.isEmpty is true for a null Long. So a supplied templateId overrides
        // the one bound into the entity, and an absent one leaves the entity's value untouched.
        if (!ObjectUtil.isEmpty(templateId)) {
            entity.setTemplateId(templateId);
        }
        String sql = entity.getSqlScript();
        // A null script skips both checks and is saved as it is. A non-null script must avoid the
        // pattern and also pass isQuerySql.
        if (sql != null && (FORBIDDEN_SQL.matcher(sql).find() || !SysUtils.isQuerySql(sql))) {
            msg.setSuccess(false);
            msg.setMsg("sql包含非法字符");
            response.setStatus(403);
            return msg;
        }
        if (entity.getId() == null) {
            entity.setCreateAccount(this.getLoginUser(request).getAccountid());
            entity.setCreateTime(new Date());
        }
        entity.setIsUse("Y");
        entity.setModifyAccount(this.getLoginUser(request).getAccountid());
        entity.setModifyTime(new Date());
        // dsType is set to 1 on every save, overwriting any value sent by the client.
        entity.setDsType("1");
        basTemplateDsService.saveBasTemplateDs(entity);
        msg.setO(entity);
        return msg;
    }

    /**
     * 查询
     *
     * @param id
     * @return
     */
    @RequestMapping("/findBasTemplateDs")
    @ResponseBody
    public Object findBasTemplateDs(Long id) {
        BasTemplateDs entity;
        entity = basTemplateDsService.findBasTemplateDs(id);
        return entity;
    }

    /**
     * 删除
     *
     * @param id
     * @return
     */
    @RequestMapping("/delBasTemplateDs")
    @ResponseBody
    public Object delBasTemplateDs(Long id) {
        basTemplateDsService.delBasTemplateDs(id);
        return new JsonMsg();
    }

    /**
     * 树形菜单
     * 
     * @param templateId
     * @return
     */
    @RequestMapping(value = "/treeBasTemplateDs", method = { RequestMethod.POST })
    @ResponseBody
    public Object treeBasTemplateDs(Long templateId) {
        // Without a templateId no tree is built and null is returned.
        if (!ObjectUtil.isEmpty(templateId)) {
            return basTemplateDsService.treeBasTemplateDs(templateId);
        }
        return null;
    }
}
