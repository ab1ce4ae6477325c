/*
 * Manages early-warning settings: paged listing, saving a setting with its receiver, filter and
 * message rows in one transaction, soft deletion, and building warning messages for a logged-in
 * user. For messages, getEmpThemeList merges two theme queries into one entry per theme sorted by
 * orderNum. findEarlyWarningList then loads per-setting filter expressions and message templates,
 * appends the filters to each theme's SQL and runs it. It narrows rows by org, dept or employee id
 * lists, renders the template into "msg" and copies theme attributes onto each row.
 * findEarlyWarningListSum groups that output by workspace name, while getWarnList separately
 * assembles SELECT/FROM/WHERE SQL from model metadata for every setting.
 */
package com.garvarel.imp.base.service;

import cn.hutool.core.util.StrUtil;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.LoginUser;
import com.garvarel.imp.base.common.util.MemCache;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.dao.BasEarlyWarningSettingDao;
import com.garvarel.imp.base.entity.BasEarlyWarningLevel;
import com.garvarel.imp.base.entity.BasEarlyWarningSetting;
import com.garvarel.imp.base.entity.BasEarlyWarningSettingFilter;
import com.garvarel.imp.base.entity.BasEarlyWarningSettingMsg;
import com.garvarel.imp.base.entity.BasEarlyWarningUse;
import com.garvarel.imp.base.entity.BasModelManage;
import com.garvarel.imp.base.extend.BasExecuteSqlColumnModel;
import com.garvarel.imp.base.extend.BasExecuteSqlModel;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.gen.util.FreeMarkerUtil;
import com.garvarel.imp.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 预警设置(BasEarlyWarningSetting)表服务实现类
 *
 */
@Component
public class BasEarlyWarningSettingService {
    /**
     * Used only to log how long findEarlyWarningList took.
     */
    private Logger logger = LoggerFactory.getLogger(BasEarlyWarningSettingService.class);
    // region 基础操作
    @Autowired
    private BeetlSQLHelper bSqlHelper;
    /**
     * findById returns an Optional that this class unwraps with get(), so a lookup of an id with
     * no row throws instead of yielding null.
     */
    @Autowired
    private BasEarlyWarningSettingDao basEarlyWarningSettingDao;


    /**
     * Receiver rows for a setting: saved one by one in saveBasEarlyWarningSetting and removed by
     * setting id on delete.
     */
    @Autowired
    private BasEarlyWarningUseService basEarlyWarningUseService;
    /**
     * Filter rows for a setting; saved with a fresh orderNum on each save and removed by setting
     * id on delete.
     */
    @Autowired
    private BasEarlyWarningSettingFilterService basEarlyWarningSettingFilterService;
    @Autowired
    private BasEarlyWarningSettingMsgService basEarlyWarningSettingMsgService;
    /**
     * Looked up by the setting's warningType to copy the model code into businessCode, and queried
     * for each theme's executable SQL.
     */
    @Autowired
    private BasModelManageService basModelManageService;
    /**
     * Resolves a setting's warningLevel id into the level text and color attached to each message.
     */
    @Autowired
    private BasEarlyWarningLevelService basEarlyWarningLevelService;

    /**
     * 分页查询BasEarlyWarningSetting
     *
     * @param search 模糊查询传递的参数
     * @param page   分页参数
     * @param rows   分页参数
     * @param sort   排序字段
     * @param order  排序方式
     * @return PageObject<Map < String, Object>>
     */
    public PageObject<Map<String, Object>> pageAll(String search, Long warningType, int page, int rows, String sort,
                                                   String order) {
        // Keys are added only when a value is present, so the named SQL sees an absent key rather
        // than an empty value.
        Map<String, Object> params = new HashMap<>();
        if (search != null && !"".equals(search)) {
            // Wrapped in % on both sides for a substring LIKE match, e.g. "late" becomes "%late%".
            params.put("search", "%" + search + "%");
        }
        if (warningType != null) {
            params.put("warningType", warningType);
        }
        if (!StringUtil.isEmpty(sort)) {
            // The sort field is passed through DBPropertyUtil.underscoreName before reaching the
            // SQL; the order value is passed through as given.
            params.put("sort", DBPropertyUtil.underscoreName(sort));
        }
        if (!StringUtil.isEmpty(order)) {
            params.put("order", order);
        }

        // PageRequest.of takes the page index and size as given and throws for a negative page or
        // a size below 1.
        PageObject<Map<String, Object>> obj = bSqlHelper.serachPage("base.BasEarlyWarningSetting.pageAll", params,
                PageRequest.of(page, rows));
        if (obj != null && obj.getRows() != null) {
            // Adds a display text for isEnable from the IS_ENABLE dictionary cache; rows with a
            // null isEnable get no isEnableText key.
            obj.getRows().stream().forEach(row -> {
                if (row.get("isEnable") != null) {
                    row.put("isEnableText", MemCache.getDicText("IS_ENABLE", row.get("isEnable").toString()));
                }
            });
        }
        return obj;
    }

    /**
     * 保存预警设置
     *
     * @param entity
     * @param list   用户选择列表
     */

    @Transactional
    public void saveBasEarlyWarningSetting(BasEarlyWarningSetting entity, List<BasEarlyWarningUse> list) {
        // businessCode is set to the model code of the model whose id equals warningType; with no
        // warningType or no such model it keeps whatever the entity carried.
        if (entity.getWarningType() != null) {
            BasModelManage model = basModelManageService.findBasModelManage(entity.getWarningType());
            if (model != null) {
                entity.setBusinessCode(model.getModelCode());
            }
        }
        // Saved before any child row because every child below copies
        // entity.getWarningSettingId().
        basEarlyWarningSettingDao.save(entity);

        // Only rows present in the list are written; this method removes no receiver rows that are
        // absent from it.
        if (list != null && !list.isEmpty()) {

            for (BasEarlyWarningUse use : list) {
                // A new row is stamped with the current account and time; an existing row re-reads
                // its stored record so the stored creator and creation time are kept instead of
                // the incoming values.
                if (use.getWarningReceiveId() == null) {
                    use.setCreateAccount(SysUtils.getLoginAccountId());
                    use.setCreateTime(new Date());
                } else {
                    BasEarlyWarningUse model = basEarlyWarningUseService.findBasEarlyWarningUse(use.getWarningReceiveId());
                    use.setCreateAccount(model.getCreateAccount());
                    use.setCreateTime(model.getCreateTime());
                }
                // Every saved receiver is forced active and stamped with the current modifier and
                // time, whether new or existing.
                use.setIsUse("Y");
                use.setModifyAccount(SysUtils.getLoginAccountId());
                use.setModifyTime(new Date());
                use.setWarningSettingId(entity.getWarningSettingId());
                basEarlyWarningUseService.saveBasEarlyWarningUse(use);
            }
        }
        if (entity.getDataList() != null && !entity.getDataList().isEmpty()) {
            // orderNum is renumbered from 1 in list order on every save, so three filters get 1, 2
            // and 3 whatever numbers they held before; the list order therefore decides the filter
            // order.
            int j = 1;
            for (BasEarlyWarningSettingFilter detail : entity.getDataList()) {
                // Existing filter rows keep whatever creator fields the incoming object holds;
                // they are not re-read from storage as receiver rows are.
                if (detail.getSettingFilterId() == null) {
                    detail.setCreateAccount(SysUtils.getLoginAccountId());
                    detail.setCreateTime(new Date());
                }
                detail.setWarningSettingId(entity.getWarningSettingId());
                detail.setIsUse("Y");
                detail.setModifyAccount(SysUtils.getLoginAccountId());
                detail.setModifyTime(new Date());
                detail.setOrderNum(j++);
                basEarlyWarningSettingFilterService.saveBasEarlyWarningSettingFilter(detail);
            }
        }

        // Message parts follow the same stamping rules as filters but are saved without an order
        // number.
        if (entity.getMsgData() != null && !entity.getMsgData().isEmpty()) {
            for (BasEarlyWarningSettingMsg detail : entity.getMsgData()) {
                if (detail.getSettingMsgId() == null) {
                    detail.setCreateAccount(SysUtils.getLoginAccountId());
                    detail.setCreateTime(new Date());
                }
                detail.setWarningSettingId(entity.getWarningSettingId());
                detail.setIsUse("Y");
                detail.setModifyAccount(SysUtils.getLoginAccountId());
                detail.setModifyTime(new Date());
                basEarlyWarningSettingMsgService.saveBasEarlyWarningSettingMsg(detail);
            }
        }
    }

    /**
     * 获得一条BasEarlyWarningSetting实体
     *
     * @param id
     * @return
     */
    public BasEarlyWarningSetting findBasEarlyWarningSetting(Long id) {
        // Optional.get throws NoSuchElementException for an unknown id, so this never returns
        // null.
        BasEarlyWarningSetting entity = basEarlyWarningSettingDao.findById(id).get();
        return entity;
    }

    /**
     * 删除预警设置
     *
     * @param id 预警设置主键id
     */
    @Transactional
    public void delBasEarlyWarningSetting(Long id) {
        // Soft delete: the setting is marked isUse "N" and kept, then its receivers, filters and
        // message parts are removed by setting id, all within one transaction so a failure rolls
        // back every step.
        BasEarlyWarningSetting entity = basEarlyWarningSettingDao.findById(id).get();
        entity.setIsUse("N");
        basEarlyWarningSettingDao.save(entity);

        basEarlyWarningUseService.delBasEarlyWarningUseByMainId(id);
        basEarlyWarningSettingFilterService.delBasEarlyWarningSettingFilterBySettingId(id);
        basEarlyWarningSettingMsgService.delBasEarlyWarningSettingMsgBySettingId(id);
    }
    // endregion

    // region 预警消息查询
    public Map<String, List<Map<String, Object>>> findEarlyWarningListSum(Long workspaceId, Long themeId, String themeCode, String search, LoginUser loginUser) {
        // LinkedHashMap keeps workspaces in the order they first appear in the orderNum-sorted
        // list; a null workspaceName is grouped under the key "null" by Objects.toString.
        List<Map<String, Object>> list = this.findEarlyWarningList(workspaceId, themeId, themeCode, search, loginUser);
        Map<String, List<Map<String, Object>>> groups = list.stream().collect(Collectors.groupingBy(map -> Objects.toString(map.get("workspaceName")),
                LinkedHashMap::new,
                Collectors.toList()));

        return groups;
    }

    /**
     * Same result as the five-argument form with no text search applied.
     */
    public List<Map<String, Object>> findEarlyWarningList(Long workspaceId, Long themeId, String themeCode, LoginUser loginUser) {
        return this.findEarlyWarningList(workspaceId, themeId, themeCode, null, loginUser);
    }

    /**
     * 获得预警消息
     *
     * @param workspaceId
     * @param themeId
     */
    public List<Map<String, Object>> findEarlyWarningList(Long workspaceId, Long themeId, String themeCode, String search, LoginUser loginUser) {
        long startTime = System.currentTimeMillis();

        // loginUser must not be null; its employee id decides which themes and settings are
        // visible.
        List<Map<String, Object>> themeList = getEmpThemeList(workspaceId, themeId, themeCode, loginUser.getEmpid());
        // No visible theme means no SQL is run at all.
        if (themeList == null || themeList.isEmpty()) {
            return Collections.emptyList();
        }

        // Ids are joined with a leading and a trailing comma, e.g. settings 5 and 7 give ",5,7,",
        // and that string is handed to the named SQL queries as one parameter.
        StringBuffer warningSettingIds = new StringBuffer("");
        StringBuffer themeIds = new StringBuffer("");
        themeList.stream().forEach((themeInfo) -> {
            warningSettingIds.append("," + themeInfo.get("warningSettingId").toString());
            themeIds.append("," + themeInfo.get("themeId").toString());
        });
        warningSettingIds.append(",");
        themeIds.append(",");

        // Both maps are keyed by the setting id as a string; a setting with no filters or no
        // message parts has no entry.
        Map<String, String> filterSqls = this.getWarningSettingFilterInfo(warningSettingIds.toString());
        Map<String, String> msgFormats = this.getWarningSettingMsgFormatInfo(warningSettingIds.toString());
        List<BasExecuteSqlModel> basExecuteSqlModels = basModelManageService.findThemeSqlInfoList(themeIds.toString());
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> themeInfo : themeList) {
            final String themeIdStr = themeInfo.get("themeId").toString();
            final String warningSettingIdStr = themeInfo.get("warningSettingId").toString();
            // Picks any loaded SQL model whose themeId matches; a theme with no model produces no
            // messages.
            BasExecuteSqlModel basSql = basExecuteSqlModels.stream().filter((tt) -> {
                if (themeIdStr.equals(tt.getThemeId().toString())) {
                    return true;
                }
                return false;
            }).findAny().orElse(null);
            if (basSql != null) {
                // Filter expressions are joined after " AND ", so the theme's base SQL must
                // already accept further conditions.
                StringBuffer finalSql = new StringBuffer(basSql.getFinalSql());

                if (filterSqls.get(warningSettingIdStr) != null) {
                    finalSql.append(" AND ");
                    finalSql.append(filterSqls.get(warningSettingIdStr));
                }

                // The theme entry itself serves as the parameter map, so the theme SQL can refer
                // to its keys such as empId-independent values like themeId or workspaceId.
                List<Map<String, Object>> tmpList = bSqlHelper.serachBySql(finalSql.toString(), themeInfo);

                if (tmpList == null || tmpList.isEmpty()) {
                    continue;
                }
                // Themes from the first theme query carry empty lists here, which means their rows
                // are not narrowed by org, dept or employee.
                String orgIds = StringUtil.null2String(themeInfo.get("orgIds"));
                String deptIds = StringUtil.null2String(themeInfo.get("deptIds"));
                String empIds = StringUtil.null2String(themeInfo.get("empIds"));

                String orgDataKey = "";
                String deptDataKey = "";
                String empDataKey = "";

                // Column categories "02", "03" and "04" mark the result columns holding org, dept
                // and employee ids; if several columns share a category, the last one in the list
                // is used.
                List<BasExecuteSqlColumnModel> columnModels = basSql.getColumnList();
                if (columnModels != null) {
                    for (BasExecuteSqlColumnModel colInfo : columnModels) {
                        if ("02".equals(colInfo.getColumnCat())) {
                            orgDataKey = colInfo.getColumnFieldName();
                        } else if ("03".equals(colInfo.getColumnCat())) {
                            deptDataKey = colInfo.getColumnFieldName();
                        } else if ("04".equals(colInfo.getColumnCat())) {
                            empDataKey = colInfo.getColumnFieldName();
                        }
                    }
                }

                List<Map<String, Object>> list = getFilterDataList(tmpList, orgIds, deptIds, empIds, orgDataKey, deptDataKey, empDataKey);

                list.forEach((map) -> {
                    // Each key is copied as is and upper-cased so templates can use either form,
                    // e.g. "empName" is reachable as empName and EMPNAME.
                    Map<String, Object> nmap = new HashMap<>();
                    map.entrySet().forEach((key) -> {
                        nmap.put(key.getKey(), key.getValue());
                        nmap.put(key.getKey().toUpperCase(), key.getValue());
                    });

                    // Without a template for the setting, msg is an empty string, so a text search
                    // can never match such rows.
                    if (msgFormats.get(warningSettingIdStr) != null) {
                        map.put("msg", FreeMarkerUtil.instance().genString(msgFormats.get(warningSettingIdStr), nmap));
                    } else {
                        map.put("msg", "");
                    }

                    // Theme attributes are written onto each row and overwrite any result column
                    // with the same name.
                    map.put("warningSettingId", themeInfo.get("warningSettingId"));
                    map.put("workspaceId", themeInfo.get("workspaceId"));
                    map.put("workspaceName", themeInfo.get("workspaceName"));
                    map.put("themeId", themeInfo.get("themeId"));
                    map.put("themeName", themeInfo.get("themeName"));
                    map.put("menuId", themeInfo.get("menuId"));
                    map.put("isDealInForm", themeInfo.get("isDealInForm"));
                    map.put("formCode", themeInfo.get("formCode"));
                    map.put("levelText", themeInfo.get("levelText"));
                    map.put("levelColor", themeInfo.get("levelColor"));
                    map.put("settingName", themeInfo.get("settingName"));
                    map.put("warningUrl", themeInfo.get("warningUrl"));
                    map.put("dealScript", themeInfo.get("dealScript"));
                    map.put("orderNum", themeInfo.get("orderNum"));
                });

                // The search is a case-sensitive substring test on the rendered msg, applied per
                // theme after rendering.
                if (StringUtils.isNotBlank(search)) {
                    list = list.stream().filter((map) -> Objects.toString(map.get("msg")).contains(search)).collect(Collectors.toList());
                }
                result.addAll(list);
            }
        }

        long endTime = System.currentTimeMillis();
        // Integer division reports whole seconds, e.g. 1999 ms is logged as 1.
        logger.info("获取预警消息数据耗时：" + (endTime - startTime) / 1000L + "秒");

        return result;
    }

    /**
     * 获取指定人拥有的预警
     *
     * @param empId
     * @return
     */
    private List<Map<String, Object>> getEmpThemeList(Long workspaceId, Long themeId, String themeCode, Long empId) {
        // empId is always sent; the other filters are added only when supplied, so omitting them
        // widens the query.
        Map<String, Object> params = new HashMap<>();
        params.put("empId", empId);
        if (workspaceId != null) {
            params.put("workspaceId", workspaceId);
        }
        if (themeId != null) {
            params.put("themeId", themeId);
        }
        if (StringUtils.isNotBlank(themeCode)) {
            params.put("themeCode", themeCode);
        }
        List<Map<String, Object>> themeList = new ArrayList<>();
        // First source of themes; entries built from it get empty scope lists and so are never
        // narrowed by org, dept or employee.
        List<Map<String, Object>> theme1 = bSqlHelper.getMapList("base.BasEarlyWarningSetting.findEarlyWarningThemeList", params);
        if (theme1 != null && !theme1.isEmpty()) {
            for (int i = 0; i < theme1.size(); i++) {
                // Entries are deduplicated by themeId with a linear search: the first row seen for
                // a theme wins and later rows for that theme are skipped.
                final String themeIdStr = theme1.get(i).get("themeId").toString();

                Map<String, Object> themeInfo = themeList.stream().filter((theme) -> {
                    if (theme.get("themeId").toString().equals(themeIdStr)) {
                        return true;
                    }
                    return false;
                }).findAny().orElse(null);

                if (themeInfo == null) {
                    themeInfo = new HashMap<>();

                    themeInfo.put("warningSettingId", theme1.get(i).get("warningSettingId").toString());
                    themeInfo.put("workspaceId", theme1.get(i).get("workspaceId").toString());
                    themeInfo.put("dealScript", theme1.get(i).get("dealScript"));
                    themeInfo.put("orderNum", theme1.get(i).get("orderNum"));
                    themeInfo.put("themeId", theme1.get(i).get("themeId").toString());
                    themeInfo.put("workspaceName", StringUtil.null2String(theme1.get(i).get("workspaceName")));
                    themeInfo.put("themeName", StringUtil.null2String(theme1.get(i).get("themeName")));
                    themeInfo.put("msgFormatValue", StringUtil.null2String(theme1.get(i).get("msgFormatValue")));

                    themeInfo.put("menuId", StringUtil.null2String(theme1.get(i).get("menuId")));
                    themeInfo.put("isDealInForm", StringUtil.null2String(theme1.get(i).get("isDealInForm")));
                    themeInfo.put("formCode", StringUtil.null2String(theme1.get(i).get("formCode")));
                    themeInfo.put("orgIds", "");
                    themeInfo.put("deptIds", "");
                    themeInfo.put("empIds", "");

                    // warningSettingId must parse as a long, and the setting must exist or
                    // findBasEarlyWarningSetting throws.
                    BasEarlyWarningSetting set = findBasEarlyWarningSetting(Long.parseLong(StringUtil.null2String(theme1.get(i).get("warningSettingId"))));
                    // A blank warningLevel leaves levelText and levelColor unset; otherwise the
                    // level string is parsed as an id, so it must be numeric.
                    if (set != null && StringUtils.isNotBlank(set.getWarningLevel())) {
                        BasEarlyWarningLevel level = basEarlyWarningLevelService.findBasEarlyWarningLevel(Long.parseLong(StringUtil.null2String(set.getWarningLevel())));
                        if (level != null) {
                            themeInfo.put("levelText", level.getLevelText());
                            themeInfo.put("levelColor", level.getLevelColor());
                        }
                    }

                    themeInfo.put("settingName", set.getSettingName());
                    themeInfo.put("warningUrl", set.getWarningUrl());

                    themeList.add(themeInfo);
                }
            }
        }

        // Second source of themes, carrying org, dept and employee id lists; a theme already taken
        // from the first query keeps its empty lists, so these scopes are ignored for it.
        List<Map<String, Object>> theme2 = bSqlHelper.getMapList("base.BasEarlyWarningSetting.findEarlyWarningThemeListForData", params);
        if (theme2 != null && !theme2.isEmpty()) {
            for (int i = 0; i < theme2.size(); i++) {
                final String themeIdStr = theme2.get(i).get("themeId").toString();

                Map<String, Object> themeInfo = themeList.stream().filter((theme) -> {
                    if (theme.get("themeId").toString().equals(themeIdStr)) {
                        return true;
                    }
                    return false;
                }).findAny().orElse(null);

                if (themeInfo == null) {
                    themeInfo = new HashMap<>();

                    themeInfo.put("warningSettingId", theme2.get(i).get("warningSettingId").toString());
                    themeInfo.put("workspaceId", theme2.get(i).get("workspaceId").toString());
                    themeInfo.put("dealScript", theme2.get(i).get("dealScript"));
                    themeInfo.put("orderNum", theme2.get(i).get("orderNum"));
                    themeInfo.put("themeId", theme2.get(i).get("themeId").toString());
                    themeInfo.put("workspaceName", StringUtil.null2String(theme2.get(i).get("workspaceName")));
                    themeInfo.put("themeName", StringUtil.null2String(theme2.get(i).get("themeName")));
                    themeInfo.put("menuId", StringUtil.null2String(theme2.get(i).get("menuId")));
                    themeInfo.put("isDealInForm", StringUtil.null2String(theme2.get(i).get("isDealInForm")));
                    themeInfo.put("formCode", StringUtil.null2String(theme2.get(i).get("formCode")));
                    themeInfo.put("msgFormatValue", StringUtil.null2String(theme2.get(i).get("msgFormatValue")));

                    // Comma-separated id lists later compared against the row columns chosen by
                    // column category in getFilterDataList.
                    themeInfo.put("orgIds", StringUtil.null2String(theme2.get(i).get("orgIds")));
                    themeInfo.put("deptIds", StringUtil.null2String(theme2.get(i).get("deptIds")));
                    themeInfo.put("empIds", StringUtil.null2String(theme2.get(i).get("empIds")));

                    BasEarlyWarningSetting set = findBasEarlyWarningSetting(Long.parseLong(StringUtil.null2String(theme2.get(i).get("warningSettingId"))));
                    if (set != null && StringUtils.isNotBlank(set.getWarningLevel())) {
                        BasEarlyWarningLevel level = basEarlyWarningLevelService.findBasEarlyWarningLevel(Long.parseLong(StringUtil.null2String(set.getWarningLevel())));
                        if (level != null) {
                            themeInfo.put("levelText", level.getLevelText());
                            themeInfo.put("levelColor", level.getLevelColor());
                        }
                    }

                    themeInfo.put("settingName", set.getSettingName());
                    themeInfo.put("warningUrl", set.getWarningUrl());

                    themeList.add(themeInfo);
                }
            }
        }

        // Sorted ascending by orderNum, with a missing value treated as 999999999 so it sorts
        // last; e.g. orders 3, null, 1 give 1, 3, null. Ties keep their merge order, and a
        // non-numeric orderNum throws.
        return themeList.stream().sorted(Comparator.comparingLong(e -> Long.parseLong(Objects.toString(e.get("orderNum"), "999999999")))).collect(Collectors.toList());
    }

    /**
     * Collects each setting's filter expressions joined by a single space in query order, e.g.
     * rows (5, "a=1") and (5, "and b=2") give "a=1 and b=2", so any connectors between expressions
     * must be part of the expressions themselves.
     */
    private Map<String, String> getWarningSettingFilterInfo(String warningSettingIds) {
        Map<String, Object> params = new HashMap<>();
        params.put("warningSettingIds", warningSettingIds);
        List<Map<String, Object>> filterList = bSqlHelper.getMapList("base.BasEarlyWarningSettingFilter.getFilterData", params);

        Map<String, String> result = new HashMap<>();

        if (filterList != null && !filterList.isEmpty()) {

            for (Map<String, Object> entity : filterList) {
                String warningSettingId = entity.get("warningSettingId").toString();
                if (result.containsKey(warningSettingId)) {
                    String tmp = result.get(warningSettingId) + " " + entity.get("exp").toString();
                    result.put(warningSettingId, tmp);
                } else {
                    result.put(warningSettingId, entity.get("exp").toString());
                }
            }
        }

        return result;
    }

    /**
     * Builds a FreeMarker template per setting from its parts in query order: opType "2" becomes a
     * ${field!} placeholder with the column name camel-cased, any other opType is literal text.
     * E.g. ("1", "Overdue: ") then ("2", "order_no") gives "Overdue: ${orderNo!}", and the ! makes
     * a missing value render as empty.
     */
    private Map<String, String> getWarningSettingMsgFormatInfo(String warningSettingIds) {
        Map<String, Object> params = new HashMap<>();
        params.put("warningSettingIds", warningSettingIds);
        List<Map<String, Object>> msgList = bSqlHelper.getMapList("base.BasEarlyWarningSettingMsg.findEarlyWarningSettingMsgList", params);
        Map<String, String> result = new HashMap<>();
        if (msgList != null && !msgList.isEmpty()) {

            for (Map<String, Object> entity : msgList) {
                String warningSettingId = entity.get("warningSettingId").toString();
                if (result.containsKey(warningSettingId)) {
                    String tmp = result.get(warningSettingId);
                    if ("2".equals(entity.get("opType").toString())) {
                        tmp += "${" + (StrUtil.toCamelCase(entity.get("opValue").toString())) + "!}";
                    } else {
                        tmp += entity.get("opValue").toString();
                    }
                    result.put(warningSettingId, tmp);
                } else {
                    String tmp = "";
                    if ("2".equals(entity.get("opType").toString())) {
                        tmp = "${" + (StrUtil.toCamelCase(entity.get("opValue").toString())) + "!}";
                    } else {
                        tmp = entity.get("opValue").toString();
                    }
                    result.put(warningSettingId, tmp);
                }
            }
        }

        return result;
    }

    /**
     * A row is kept if any one of org, dept or employee matches, so the scopes widen rather than
     * narrow each other.
     */
    private List<Map<String, Object>> getFilterDataList(List<Map<String, Object>> dataList, String orgIds, String deptIds,
                                                        String empIds, String orgDataKey, String deptDataKey, String empDataKey) {
        // With all three lists empty the input list is returned unchanged, not copied.
        if ((orgIds == null || "".equals(orgIds)) && (deptIds == null || "".equals(deptIds)) && (empIds == null || "".equals(empIds))) {
            return dataList;
        }

        // Each test wraps both the list and the value in commas, so a list "1,23" matches 23 but
        // not 2 or 3; a dimension whose data key is empty or missing from the row never matches.
        List<Map<String, Object>> ttList = dataList.stream().filter((tmp) -> {
            if ((orgIds != null && orgDataKey != null && !"".equals(orgIds) && !"".equals(orgDataKey) && tmp.get(orgDataKey) != null) && ("," + orgIds + ",").lastIndexOf("," + tmp.get(orgDataKey).toString() + ",") >= 0) {
                return true;
            }
            if ((deptIds != null && deptDataKey != null && !"".equals(deptIds) && !"".equals(deptDataKey) && tmp.get(deptDataKey) != null)
                    && ("," + deptIds + ",").lastIndexOf("," + tmp.get(deptDataKey).toString() + ",") >= 0) {
                return true;
            }
            if ((empIds != null && empDataKey != null && !"".equals(empIds) && !"".equals(empDataKey) && tmp.get(empDataKey) != null)
                    && ("," + empIds + ",").lastIndexOf("," + tmp.get(empDataKey).toString() + ",") >= 0) {
                return true;
            }

            return false;
        }).collect(Collectors.toList());

        return ttList;
    }
    // endregion

    public List<Map<String, Object>> getWarnList() {
        // One params map is reused for every query in the loop, and its "id" entry is overwritten
        // before each lookup.
        Map<String, Object> params = new HashMap<>();
        List<Map<String, Object>> list = new ArrayList<>();
        List<Map<String, Object>> slist = bSqlHelper.getMapList("base.BasEarlyWarningSetting.getAllSettings", params);
        for (Map<String, Object> setting : slist) {
            // The query is assembled in three buffers and concatenated as select, from, where.
            StringBuffer select = new StringBuffer(" select ");
            StringBuffer from = new StringBuffer(" from  ");
            StringBuffer where = new StringBuffer(" where  1=1  ");
            params.put("id", setting.get("earlyWarningSettingId"));
            // Both filter sets are joined by spaces and each is added after " and " only when
            // non-blank.
            List<Map<String, Object>> filterlist1 = bSqlHelper.getMapList("base.BasEarlyWarningSetting.getFilterData", params);
            List<Map<String, Object>> filterlist2 = bSqlHelper.getMapList("base.BasEarlyWarningSetting.getFilterData2", params);
            String filterSql1 = filterlist1.stream().map((map1) -> map1.get("exp").toString()).collect(Collectors.joining(" "));
            String filterSql2 = filterlist2.stream().map((map1) -> map1.get("exp").toString()).collect(Collectors.joining(" "));
            if (StringUtils.isNotBlank(filterSql1)) {
                where.append(" and " + filterSql1);
            }
            if (StringUtils.isNotBlank(filterSql2)) {
                where.append(" and " + filterSql2);
            }
            // Models for the setting's businessType are listed comma-separated in FROM, e.g.
            // models A and B give " from  A,B".
            params.put("id", setting.get("businessType"));
            List<Map<String, Object>> models = bSqlHelper.getMapList("base.BasEarlyWarningSetting.getModelBySetting", params);
            for (int i = 0; i < models.size(); i++) {
                Map<String, Object> map = models.get(i);
                from.append(map.get("modelCode").toString());
                if (i != models.size() - 1) {
                    from.append(",");
                }
                params.put("id", map.get("modelId"));
                // Each field adds "express alias," to the select list; a null express leaves just
                // the alias.
                List<Map<String, Object>> fields = bSqlHelper.getMapList("base.BasEarlyWarningSetting.getModelByPid", params);
                fields.forEach(field -> {
                    select.append(Objects.toString(field.get("express"), "") + " "+field.get("modelCode").toString() + ",");
                });
            }
            // Closes the trailing comma left by the last field with a constant column.
            select.append(" '' endtag");
            params.put("id", setting.get("businessType"));
            // Each reference row adds a join condition table1.column1 = table2.column2 to the
            // where clause.
            List<Map<String, Object>> references = bSqlHelper.getMapList("base.BasEarlyWarningSetting.selectReference", params);
            for (Map<String, Object> map : references) {
                where.append(" and " + map.get("rTable1") + "." + map.get("rColumn1") + " = " + map.get("rTable2") + "." + map.get("rColumn2") + " ");
            }
            String sql = select.append(from).append(where).toString();
            // Runs with the shared params map, which at this point holds "id" set to the
            // businessType.
            List<Map<String, Object>> result = bSqlHelper.serachBySql(sql, params);
            result.forEach((map1) -> {
                // Each key is offered in three forms so the template can use any of them, e.g.
                // "orderNo" is also reachable as order_no and ORDER_NO.
                Map<String, Object> nmap = new HashMap<>();
                map1.entrySet().forEach((key) -> {
                    nmap.put(key.getKey(), key.getValue());
                    nmap.put(StrUtil.toUnderlineCase(key.getKey()), key.getValue());
                    nmap.put(StrUtil.toUnderlineCase(key.getKey()).toUpperCase(), key.getValue());
                });
                // Renders the setting's msgContent template for each row and tags the row with the
                // setting name.
                map1.put("msg", FreeMarkerUtil.instance().genString(setting.get("msgContent").toString(), nmap));
                map1.put("settingName", setting.get("settingName"));
            });
            list.addAll(result);
        }

        return list;
    }
}
