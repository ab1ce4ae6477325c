/*
 * Exposes the system configuration table as POST endpoints under /basSystemConfig, and each one
 * hands off to BasSystemConfigService. Every endpoint returns either the service result or a
 * JsonMsg envelope. Write endpoints read the current user from the request through getLoginUser.
 * They either stamp audit fields on the entity or pass the LoginUser on to the service. The
 * approval-flow save is followed by a refresh of the configuration cache in MemCacheService, which
 * is fetched from the Spring context at call time.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.spring.SpringContextHolder;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.LoginUser;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.entity.BasDic;
import com.garvarel.imp.base.entity.BasSystemConfig;
import com.garvarel.imp.base.service.BasSystemConfigService;
import com.garvarel.imp.base.service.MemCacheService;

import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 系统配置表
 *
 */
@Controller
@RequestMapping("/basSystemConfig")
public class BasSystemConfigController extends BaseController {
    @Autowired
    private BasSystemConfigService basSystemConfigService;

    /**
     * 分页查询
     *
     * @return
     */
    @PostMapping("/pageAll")
    @ResponseBody
    public PageObject pageAll(int page, int rows, String sort, String order) {
        // page and rows bind to primitive ints with no default, so a request that leaves out
        // either one fails parameter binding before this method runs. sort and order may arrive as
        // null.
        return basSystemConfigService.pageAll(page, rows, sort, order);
    }

    /**
     * 获取系统所有配置
     * @return
     */
    @PostMapping("/getAllData")
    @ResponseBody
    public Object getAllData(){
        return basSystemConfigService.getAllData();
    }

    /**
     * 保存
     *
     * @param entity
     * @return
     */
    @PostMapping("/saveBasSystemConfig")
    @ResponseBody
    public JsonMsg saveBasSystemConfig(HttpServletRequest request, BasSystemConfig entity) {
        JsonMsg msg = new JsonMsg();
        // Modify account and time are set on every save. Create account and time are set only when
        // id is null, which marks a new row. isUse is forced to Y, so saving a row also marks it
        // in use again.
        entity.setModifyAccount(this.getLoginUser(request).getAccountid());
        entity.setModifyTime(new Date());
        entity.setIsUse("Y");
        if (entity.getId()==null) {
            entity.setCreateAccount(this.getLoginUser(request).getAccountid());
            entity.setCreateTime(new Date());
        }
        basSystemConfigService.saveBasSystemConfig(entity);
        return msg;
    }

    /**
     * 保存JSON字符串
     *
     * @param configs
     * @return
     */
    @PostMapping("/saveBasSystemConfigByJsonStr")
    @ResponseBody
    public JsonMsg saveBasSystemConfigByJsonStr(HttpServletRequest request, String configs) {
        JsonMsg msg = new JsonMsg();
        LoginUser loginUser = this.getLoginUser(request);
        // Unlike saveBasSystemConfig, this endpoint sets no audit fields. The raw configs string
        // and the LoginUser go to the service, and whatever it returns is put in the envelope's O
        // field.
        msg.setO(basSystemConfigService.saveBasSystemConfigByJsonStr(configs, loginUser));
        return msg;
    }

    /**
     * 保存抽检稽核模式数据
     * @param request
     * @param configs
     * @return
     */
    @PostMapping("/saveQueryVerifyDataByJsonStr")
    @ResponseBody
    public JsonMsg saveQueryVerifyDataByJsonStr(HttpServletRequest request, String configs){
        JsonMsg msg = new JsonMsg();
        LoginUser loginUser = this.getLoginUser(request);
        msg.setO(basSystemConfigService.saveQueryVerifyDataByJsonStr(configs, loginUser));
        return msg;
    }

    /**
     * 查询
     *
     * @param id
     * @return
     */
    @PostMapping("/findBasSystemConfig")
    @ResponseBody
    public BasSystemConfig findBasSystemConfig(Long id) {
        BasSystemConfig entity;
        entity = basSystemConfigService.findBasSystemConfig(id);
        return entity;
    }

    /**
     * 删除
     *
     * @param id
     * @return
     */
    @PostMapping("/delBasSystemConfig")
    @ResponseBody
    public JsonMsg delBasSystemConfig(Long id) {
        basSystemConfigService.delBasSystemConfig(id);
        return new JsonMsg();
    }

    /**
     * 查询审核流程配置
     *
     * @return
     */
    @PostMapping("/findBasSystemConfigFlow")
    @ResponseBody
    public JsonMsg findBasSystemConfigFlow(HttpServletRequest request) {
        return basSystemConfigService.findBasSystemConfigFlow();
    }

    /**
     * 保存审核流程配置
     *
     * @param request
     * @param enableSet
     * @param userSet
     * @return
     */
    @PostMapping("/saveBasSystemConfigFlow")
    @ResponseBody
    public JsonMsg saveBasSystemConfigFlow(HttpServletRequest request, String enableSet, String userSet) {
        JsonMsg msg = new JsonMsg();
        // The cache refresh runs after the save so that it loads the values just written; if the
        // save throws, the refresh is skipped. This is the only endpoint in this controller that
        // refreshes the cache itself.
        basSystemConfigService.saveBasSystemConfigFlow(enableSet, userSet);
        SpringContextHolder.getBean(MemCacheService.class).setSysConfigCache();
        return msg;
    }

    /**
     * 获取数据字典
     *
     * @param request
     * @param dicCode
     * @return
     */
    @PostMapping("/getDicInfo")
    @ResponseBody
    public JsonMsg getDicInfo(HttpServletRequest request, String dicCode) {
        JsonMsg msg = new JsonMsg();
        List<BasDic> dicList = basSystemConfigService.getDicInfo(dicCode);
        // The dictionary list is carried in the msg field of the envelope, not in O, so callers
        // read it from msg.
        msg.setMsg(dicList);
        return msg;
    }

    /**
     * 根据配置编号获取系统配置
     *
     * @param request
     * @param code
     * @return
     */
    @PostMapping("/getBasSysConfigByCode")
    @ResponseBody
    public BasSystemConfig getBasSysConfigByCode(HttpServletRequest request, String code) {
        return basSystemConfigService.getBasSysConfigByCode(code);
    }
}
