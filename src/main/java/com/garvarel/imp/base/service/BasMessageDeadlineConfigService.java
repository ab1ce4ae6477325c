/*
 * Handles deadline reminder settings: a paged list of configuration rows, each account's switch
 * for personal settings, and the choice of which deadline rows apply to the logged-in user. The
 * switch is the active BasMessageDeadlineConfig row created by the account.
 * findBasSystemConfigFlow reads it, and saveBasSystemConfigFlow creates or updates it.
 * getMessageDeadlineList checks two system flags from MemCache and a count from the checkPerson
 * template, then picks system rows (isCustom N) or personal rows (isCustom Y).
 */
package com.garvarel.imp.base.service;

import cn.hutool.core.map.MapUtil;

import com.garvarel.imp.base.common.support.SysConfigEnum;
import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.MemCache;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.dao.BasMessageDeadlineConfigDao;
import com.garvarel.imp.base.entity.BasMessageDeadline;
import com.garvarel.imp.base.entity.BasMessageDeadlineConfig;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.util.StringUtil;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * @desc: 待办事项
 */
@Component
public class BasMessageDeadlineConfigService {

    public static Logger loger = Logger.getLogger(BasMessageDeadlineConfigService.class);

    @Autowired
    private BeetlSQLHelper bSqlHelper;
    @Autowired
    private BasMessageDeadlineConfigDao basMessageDeadlineConfigDao;

    public PageObject pageAll(int page, int rows, String sort, String order) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Only sort and order are passed, and the sort name goes through
        // DBPropertyUtil.underscoreName first.
        if (!StringUtil.isEmpty(sort)) {
            params.put("sort", DBPropertyUtil.underscoreName(sort));
        }
        if (!StringUtil.isEmpty(order)) {
            params.put("order", order);
        }

        PageObject<Map<String, Object>> pageObject = bSqlHelper.serachPage("base.BasMessageDeadlineConfig.pageAll", params, PageRequest.of(page, rows));
        return pageObject;
    }

    @Transactional
    public void saveBasMessageDeadlineConfig(BasMessageDeadlineConfig entity) {
        basMessageDeadlineConfigDao.save(entity);
    }

    public BasMessageDeadlineConfig findBasMessageDeadlineConfig(Long id) {
        BasMessageDeadlineConfig entity = basMessageDeadlineConfigDao.findById(id).get();
        return entity;
    }

    public void delBasMessageDeadlineConfig(Long id) {
        // Soft delete: the row is kept with IS_USE set to N; a missing id throws from
        // Optional.get().
        BasMessageDeadlineConfig entity = basMessageDeadlineConfigDao.findById(id).get();
        entity.setIsUse("N");
        basMessageDeadlineConfigDao.save(entity);
    }

    //查询当前用户是否启用个人设置
    public JsonMsg findBasSystemConfigFlow() {
        JsonMsg msg = new JsonMsg();
        Map<String,Boolean> map = new HashMap<>();
        // The default is false, so an account with no active row reads as disabled; otherwise the
        // result is true only when IS_ENABLE is exactly "Y".
        map.put("enableSet",false);
        BasMessageDeadlineConfig enableEntity = basMessageDeadlineConfigDao.findByCreateAccountAndIsUse(SysUtils.getLoginAccountId(),"Y");
        if (enableEntity!=null){
            map.put("enableSet", "Y".equals(enableEntity.getIsEnable()));
        }
        msg.setO(map);
        return msg;
    }

    //保存当前用户是否启用个人设置
    public void saveBasSystemConfigFlow(String enableSet) {
        Long accountId = SysUtils.getLoginAccountId();
        // A null or empty enableSet saves nothing.
        if (StringUtil.isNotEmpty(enableSet)){
            BasMessageDeadlineConfig entity = basMessageDeadlineConfigDao.findByCreateAccountAndIsUse(accountId,"Y");
            // With no active row yet, a new one is created with creation data and marked active;
            // an existing row only gets the new flag and modification data.
            if (entity==null){
                entity = new BasMessageDeadlineConfig();
                entity.setCreateAccount(accountId);
                entity.setCreateTime(new Date());
                entity.setIsEnable(enableSet);
                entity.setIsUse("Y");
            }else{
                entity.setIsEnable(enableSet);
                entity.setModifyAccount(accountId);
                entity.setModifyTime(new Date());
            }
            basMessageDeadlineConfigDao.save(entity);
        }
    }

    public List<BasMessageDeadline> getMessageDeadlineList() {
        try {
            //待办事项未启用
            if(!"Y".equals(MemCache.SysConfigMap.get(SysConfigEnum.ENABLE_SETTING.getCode()))){
                return Collections.emptyList();
            }
            //未开启个人设置，获取系统配置
            if(!"Y".equals(MemCache.SysConfigMap.get(SysConfigEnum.USER_DEFINED.getCode()))){
                return bSqlHelper.getList("base.BasMessageDeadline.select",MapUtil.of("isCustom","N"),BasMessageDeadline.class);
            }
            // checkPerson runs with no parameters; a count of 0 falls back to the system rows, and
            // any other value selects personal rows. A null result throws on unboxing and ends in
            // the catch below.
            Integer peronsetting = bSqlHelper.getIntValue("base.BasMessageDeadlineConfig.checkPerson",new HashMap<>());
            //未设置个人设置，获取系统配置
            if(peronsetting==0){
                return bSqlHelper.getList("base.BasMessageDeadline.select",MapUtil.of("isCustom","N"),BasMessageDeadline.class);
            }
            //获取个人设置
            return bSqlHelper.getList("base.BasMessageDeadline.select",MapUtil.of("isCustom","Y"),BasMessageDeadline.class);
        }catch (Exception e){
            // Any Exception from these steps is logged at warn level, and the caller gets an empty
            // list instead.
            loger.warn("获取待办时限配置错误",e);
            return Collections.emptyList();
        }

    }
}
