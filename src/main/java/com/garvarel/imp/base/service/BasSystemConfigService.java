/*
 * Spring component that reads and writes system configuration rows through BasSystemConfigDao and
 * BeetlSQL named queries, and keeps the static MemCache.SysConfigMap in step with them. Reads for
 * the settings screen join the SysConfigEnum catalogue with cached or stored content. The bulk
 * saves take a JSON array and insert or update one row per element, writing each element's code
 * and content into the map themselves. Single-entity save and soft delete instead call
 * memCacheService.setSysConfigCache() after the DAO write. Two fixed codes,
 * MESSAGE_DEADLINE_ENABLE and MESSAGE_DEADLINE_USER_DEFINED, hold the flow deadline switches as
 * content strings where "Y" means on.
 */
package com.garvarel.imp.base.service;

import cn.hutool.core.map.MapUtil;

import com.alibaba.fastjson.JSONObject;
import com.garvarel.imp.base.common.support.SysConfigEnum;
import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.LoginUser;
import com.garvarel.imp.base.common.util.MemCache;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.dao.BasSystemConfigDao;
import com.garvarel.imp.base.entity.BasDic;
import com.garvarel.imp.base.entity.BasSystemConfig;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.ObjectUtils;

/**
 * 描述：BasSystemConfig Service
 */
@Component
public class BasSystemConfigService {
    @Autowired
    private BeetlSQLHelper bSqlHelper;
    @Autowired
    private BasSystemConfigDao basSystemConfigDao;
    @Autowired
    private MemCacheService memCacheService;
    @Autowired
    private BasDicService basDicService;

    /**
     * 根据参数查询分页数据
     */
    public PageObject pageAll(int page, int rows, String sort, String order) {
        Map<String,Object> params = new HashMap<String,Object>();
        // Only identifier-like text (letters, digits, underscore, dot) becomes a sort key,
        // converted by DBPropertyUtil.underscoreName. Anything else, such as "name desc" with its
        // space, is dropped, and the query then runs without a sort param.
        if(StringUtil.isEmpty(sort)==false && sort.matches("[A-Za-z0-9_.]+")){
            params.put("sort", DBPropertyUtil.underscoreName(sort));
        }
        // Only asc or desc in any case is kept, and it is trimmed first, so " DESC " is passed on
        // as "DESC"; other values leave the order param out.
        if(StringUtil.isEmpty(order)==false && ("asc".equalsIgnoreCase(order.trim()) || "desc".equalsIgnoreCase(order.trim()))){
            params.put("order", order.trim());
        }
        // PageRequest.of takes a zero-based page index and throws IllegalArgumentException when
        // page is below 0 or rows is below 1.
        PageObject<Map<String,Object>> pageObject = bSqlHelper.serachPage("base.BasSystemConfig.pageAll",params, PageRequest.of(page,rows));
        return pageObject;
    }

    /**
     * Builds one map per SysConfigEnum constant, in the enum's declaration order, whether or not a
     * row exists for it, and returns the list typed as Object.
     */
    public  Object getAllData() {
        List<Map<String,Object>> configAppendList = new ArrayList<>();
        List<SysConfigEnum> list = Arrays.stream(SysConfigEnum.values()).collect(Collectors.toList());
        list.forEach( x -> {
            String code = x.getCode();
            String name = x.getName();
            String dicCode = x.getDicCode();
            String groupName = x.getGroupName();
            String desc = x.getDesc();

            // The cache is checked first. A null or empty cached value falls back to the active
            // (isUse "Y") row, and configContent stays null when neither has it. The DB value
            // found here is not written back to the map.
            String configContent = MemCache.SysConfigMap.get(code);
            if(StringUtil.isEmpty(configContent)){
                BasSystemConfig basSystemConfig = basSystemConfigDao.findByConfigCodeAndIsUse(code,"Y");
                if(!ObjectUtils.isEmpty(basSystemConfig)){
                    configContent = basSystemConfig.getConfigContent();
                }
            }
            HashMap<String,Object> newConfig = new HashMap<>();
            newConfig.put("configDicCode",dicCode);
            newConfig.put("configGroupName",groupName);
            newConfig.put("configDesc",desc);
            newConfig.put("configCode",code);
            newConfig.put("configName",name);
            newConfig.put("configContent",configContent);
            // Every entry is flagged active and typed "new", so posting this list back to
            // saveBasSystemConfigByJsonStr sends each element down its insert branch.
            newConfig.put("isEnable","Y");
            newConfig.put("isUse","Y");
            newConfig.put("configType","new");
            configAppendList.add(newConfig);
        });

        return configAppendList;
    }

    /**
     * 保存数据
     */
    @Transactional
    public void saveBasSystemConfig(BasSystemConfig entity) {
        basSystemConfigDao.save(entity);
        // The cache refresh comes after the save and runs inside the same @Transactional call.
        memCacheService.setSysConfigCache();
    }

    /**
     * Dispatches each element on its configType. "new" inserts an active row and "edit" loads the
     * row by its id and overwrites it. Other values write nothing. Results hold the saved entities
     * in input order.
     */
    public List<BasSystemConfig> saveBasSystemConfigByJsonStr(String configs,LoginUser loginUser) {
        List<BasSystemConfig> result = new ArrayList<>();
        List<JSONObject> configList = JSONObject.parseArray(configs,JSONObject.class);
        // A null or empty input string makes fastjson's parseArray return null, and "[]" gives an
        // empty list; both return an empty result with nothing saved.
        if(configList == null || configList.size() == 0){
            return result;
        }
        for (int i = 0; i < configList.size(); i++) {
            // configType is read with toString, so an element without it throws
            // NullPointerException and stops the loop at that element.
            if ("new".equals(configList.get(i).get("configType").toString())) {
                // The cache entry is written before the entity is built. If a later toString fails
                // on a missing field, the map already holds the new content for that code.
                MemCache.SysConfigMap.put(StringUtil.null2String(configList.get(i).get("configCode")), StringUtil.null2String(configList.get(i).get("configContent")));

                BasSystemConfig basSystemConfig = new BasSystemConfig();
                // configCode, configName and configContent must be present here, because toString
                // on a missing value throws, while the null2String calls above turn null into a
                // string.
                basSystemConfig.setConfigCode(configList.get(i).get("configCode").toString());
                basSystemConfig.setConfigName(configList.get(i).get("configName").toString());
                basSystemConfig.setConfigContent(configList.get(i).get("configContent").toString());
                basSystemConfig.setIsEnable("Y");
                basSystemConfig.setIsUse("Y");
                basSystemConfig.setCreateTime(new Date());
                basSystemConfig.setCreateAccount(loginUser.getAccountid());
                basSystemConfig.setModifyTime(new Date());
                basSystemConfig.setModifyAccount(loginUser.getAccountid());
                basSystemConfigDao.save(basSystemConfig);
                result.add(basSystemConfig);
            } else if ("edit".equals(configList.get(i).get("configType").toString())){
                MemCache.SysConfigMap.put(StringUtil.null2String(configList.get(i).get("configCode")), StringUtil.null2String(configList.get(i).get("configContent")));

                // id must parse as a long or NumberFormatException is thrown; an id with no row
                // makes findBasSystemConfig throw NoSuchElementException.
                BasSystemConfig basSystemConfig = findBasSystemConfig(Long.parseLong(configList.get(i).get("id").toString()));
                basSystemConfig.setConfigCode(configList.get(i).get("configCode").toString());
                basSystemConfig.setConfigName(configList.get(i).get("configName").toString());
                basSystemConfig.setConfigContent(configList.get(i).get("configContent").toString());
                // isEnable and isUse come from the payload on edit, so sending isUse "N" makes the
                // row invisible to the findByConfigCodeAndIsUse(..., "Y") lookups.
                basSystemConfig.setIsEnable(configList.get(i).get("isEnable").toString());
                basSystemConfig.setIsUse(configList.get(i).get("isUse").toString());
                basSystemConfig.setModifyTime(new Date());
                basSystemConfig.setModifyAccount(loginUser.getAccountid());
                basSystemConfigDao.save(basSystemConfig);
                result.add(basSystemConfig);

            } else if ("del".equals(configList.get(i).get("configType").toString())){

            } else if ("enable".equals(configList.get(i).get("configType").toString())){
            }
        }
        return result;
    }

    /**
     * 根据主键查询一条数据
     */
    public BasSystemConfig findBasSystemConfig(Long id) {
        // Optional.get throws NoSuchElementException when no row has this id, so callers get an
        // exception, not null.
        BasSystemConfig entity = basSystemConfigDao.findById(id).get();
        return entity;
    }

    /**
     * 根据主键删除一条数据
     */
    public void delBasSystemConfig(Long id) {
        // Soft delete: the row stays but isUse becomes "N", after which lookups that ask for isUse
        // "Y" no longer find it.
        BasSystemConfig entity = basSystemConfigDao.findById(id).get();
        entity.setIsUse("N");
        basSystemConfigDao.save(entity);
        memCacheService.setSysConfigCache();
    }

    /**
     * 保存流程设置
     */
    public void saveBasSystemConfigFlow(String enableSet,String userSet) {
        Long accountId = SysUtils.getLoginAccountId();
        if(StringUtil.isNotEmpty(enableSet)){
            // Only an active row is reused, so after a soft delete a fresh row is created rather
            // than the old one revived.
            BasSystemConfig entity = basSystemConfigDao.findByConfigCodeAndIsUse("MESSAGE_DEADLINE_ENABLE","Y");
            if(entity == null){
                entity = new BasSystemConfig();
                entity.setCreateAccount(accountId);
                entity.setCreateTime(new Date());
                entity.setConfigCode("MESSAGE_DEADLINE_ENABLE");
                entity.setConfigName("启用流程时限设置");
                entity.setConfigContent(enableSet);
                entity.setIsEnable("Y");
                entity.setIsUse("Y");
            }else {
                entity.setConfigContent(enableSet);
                entity.setModifyAccount(accountId);
                entity.setModifyTime(new Date());
            }
            basSystemConfigDao.save(entity);
        }
        if(StringUtil.isNotEmpty(userSet)){
            BasSystemConfig entity = basSystemConfigDao.findByConfigCodeAndIsUse("MESSAGE_DEADLINE_USER_DEFINED","Y");
            if(entity == null){
                entity = new BasSystemConfig();
                entity.setCreateAccount(accountId);
                entity.setCreateTime(new Date());
                entity.setConfigCode("MESSAGE_DEADLINE_USER_DEFINED");
                entity.setConfigName("允许用户自定义流程时限设置");
                entity.setConfigContent(userSet);
                entity.setIsEnable("Y");
                entity.setIsUse("Y");
            }else {
                entity.setConfigContent(userSet);
                entity.setModifyAccount(accountId);
                entity.setModifyTime(new Date());
            }
            basSystemConfigDao.save(entity);
        }
    }

    /**
     * 获取配置设置
     */
    public JsonMsg findBasSystemConfigFlow() {
        // Both flags start false and become true only when the active row's content is exactly
        // "Y". For example "y" or "true" gives false, and so does a missing row.
        JsonMsg msg = new JsonMsg();
        Map<String,Boolean> map = new HashMap<String, Boolean>();
        map.put("enableSet", false);
        map.put("userSet", false);
        BasSystemConfig enableEntity = basSystemConfigDao.findByConfigCodeAndIsUse("MESSAGE_DEADLINE_ENABLE","Y");
        BasSystemConfig userEntity = basSystemConfigDao.findByConfigCodeAndIsUse("MESSAGE_DEADLINE_USER_DEFINED","Y");
        if(enableEntity != null){
            map.put("enableSet", ("Y".equals(enableEntity.getConfigContent())));
        }
        if(userEntity != null){
            map.put("userSet", ("Y".equals(userEntity.getConfigContent())));
        }
        msg.setO(map);
        return msg;
    }

    public List<BasDic> getDicInfo(String dicCode){
        List<BasDic> dicList = basDicService.findByDicCode(dicCode);
        return dicList;
    }

    /**
     * Upsert keyed by code, not by configType. When the named query returns a row, that row is
     * updated with payload values; otherwise a new active row is inserted. Each element's content
     * is also written to MemCache.SysConfigMap.
     */
    public List<BasSystemConfig> saveQueryVerifyDataByJsonStr(String configs, LoginUser loginUser) {
        List<BasSystemConfig> result = new ArrayList<>();
        List<JSONObject> configList = JSONObject.parseArray(configs,JSONObject.class);
        if(configList == null || configList.size() == 0){
            return result;
        }
        for (int i = 0; i < configList.size(); i++) {
            Map<String,Object> params = new HashMap<String,Object>();
            params.put("code",configList.get(i).get("configCode"));
            // MapUtil.isNotEmpty treats both a null and an empty map as no match, and either sends
            // the element to the insert branch.
            Map<String, Object> map = bSqlHelper.getMap("base.BasSystemConfig.getBasSystemConfigByCode", params);

            if (MapUtil.isNotEmpty(map)) {
                MemCache.SysConfigMap.put(StringUtil.null2String(configList.get(i).get("configCode")), StringUtil.null2String(configList.get(i).get("configContent")));

                // The id from the query result is reloaded through the DAO, so the save updates
                // that row instead of adding a new one.
                BasSystemConfig basSystemConfig = findBasSystemConfig(Long.parseLong(map.get("id").toString()));
                basSystemConfig.setConfigCode(configList.get(i).get("configCode").toString());
                basSystemConfig.setConfigName(configList.get(i).get("configName").toString());
                basSystemConfig.setConfigContent(configList.get(i).get("configContent").toString());
                // On update, isEnable and isUse must be present in the payload or toString throws;
                // the insert branch below forces both to "Y" instead.
                basSystemConfig.setIsEnable(configList.get(i).get("isEnable").toString());
                basSystemConfig.setIsUse(configList.get(i).get("isUse").toString());
                basSystemConfig.setModifyTime(new Date());
                basSystemConfig.setModifyAccount(loginUser.getAccountid());
                basSystemConfigDao.save(basSystemConfig);
                result.add(basSystemConfig);
            }else {
                MemCache.SysConfigMap.put(StringUtil.null2String(configList.get(i).get("configCode")), StringUtil.null2String(configList.get(i).get("configContent")));

                BasSystemConfig basSystemConfig = new BasSystemConfig();
                basSystemConfig.setConfigCode(configList.get(i).get("configCode").toString());
                basSystemConfig.setConfigName(configList.get(i).get("configName").toString());
                basSystemConfig.setConfigContent(configList.get(i).get("configContent").toString());
                basSystemConfig.setIsEnable("Y");
                basSystemConfig.setIsUse("Y");
                basSystemConfig.setCreateTime(new Date());
                basSystemConfig.setCreateAccount(loginUser.getAccountid());
                basSystemConfig.setModifyTime(new Date());
                basSystemConfig.setModifyAccount(loginUser.getAccountid());
                basSystemConfigDao.save(basSystemConfig);

                result.add(basSystemConfig);
            }
        }
        return result;
    }

    /**
     * 获取配置项信息
     */
    public BasSystemConfig getBasSysConfigByCode(String code) {
        // Returns null when no active row has this code.
        return basSystemConfigDao.findByConfigCodeAndIsUse(code,"Y");
    }
}
