/*
 * Produces employee login statistics. runTask takes a daily snapshot: login and non-login counts,
 * plus the day's login details as a JSON string. findBasEmpLoginStatistics later parses that JSON,
 * then filters and pages it in memory. The monthly figures, top-ten list and per-department rates
 * query live data for the current calendar month, using the bounds from getParams. The department
 * rates take their organisation list from BasOrgService.
 */
package com.garvarel.imp.base.service;

import cn.hutool.core.collection.ListUtil;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.BasEmpLoginStatisticsDao;
import com.garvarel.imp.base.entity.BasEmpLoginStatistics;
import com.garvarel.imp.base.entity.BasOrg;
import com.garvarel.imp.base.entity.OrgProportion;
import com.garvarel.imp.base.entity.Top10;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.util.StringUtil;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * @Title: 用户登陆统计管理
 * @Description: 用户登陆统计管理相关服务
 */
@Component
public class BasEmpLoginStatisticsService {

    @Autowired
    private BeetlSQLHelper bSqlHelper;

    @Autowired
    private BasEmpLoginStatisticsDao basEmpLoginStatisticsDao;

    @Autowired
    private BasOrgService orgService;

    /**
     * @param page
     * @param rows
     * @param startDate
     * @param endDate
     * @param sort
     * @param order
     * @return PageObject
     * @Title: 用户登陆统计列表
     * @Description: 获得分页对象
     */
    public PageObject pageAll(int page, int rows, String startDate, String endDate, String sort, String order) {
        Map<String, Object> params = new HashMap<String, Object>();
        if (!StringUtil.isEmpty(sort))
            params.put("sort", DBPropertyUtil.underscoreName(sort));
        if (!StringUtil.isEmpty(order))
            params.put("order", order);
        // The dates are passed on as the strings received, without parsing; empty ones are left
        // out of the map.
        if (!StringUtils.isEmpty(startDate))
            params.put("startDate", startDate);
        if (!StringUtils.isEmpty(endDate))
            params.put("endDate", endDate);
        PageObject<Map<String, Object>> pageObject = bSqlHelper.serachPage("base.BasEmpLoginStatistics.pageAll", params, PageRequest.of(page, rows));
        return pageObject;
    }

    /**
     * @param entity
     * @Title: 保存
     * @Description: 保存用户登陆统计
     */
    @Transactional
    public void saveBasEmpLoginStatistics(BasEmpLoginStatistics entity) {
        basEmpLoginStatisticsDao.save(entity);
    }

    /**
     * @param page
     * @param rows
     * @param id
     * @param keyword
     * @param deptId
     * @return PageObject
     * @Title: 找到用户登陆统计
     * @Description: 找到用户登陆统计
     */
    public PageObject findBasEmpLoginStatistics(int page, int rows, Long id, String keyword, String deptId) {
        BasEmpLoginStatistics entity = basEmpLoginStatisticsDao.findById(id).get();
        String loginInfo = entity.getLoginInfo();
        // loginInfo holds the JSON array written by runTask, and each element becomes one Map.
        List<Map> originalList = JSONUtil.parseArray(loginInfo).toList(Map.class);
        List<Map> filterList = originalList.stream()
                .filter(map -> {
                    // Both filters are exact, case-sensitive matches, and a blank filter keeps
                    // every entry. A missing "empbame" or "deptid" becomes "", so it never matches
                    // a non-blank filter.
                    if (StrUtil.isBlank(keyword)) {
                        return true;
                    }
                    String empbame = ObjectUtil.isNull(map.get("empbame")) ? "" : map.get("empbame").toString();
                    if (StrUtil.equals(keyword, empbame)) {
                        return true;
                    }
                    return false;
                })
                .filter(map -> {
                    if (StrUtil.isBlank(deptId)) {
                        return true;
                    }
                    String deptid = ObjectUtil.isNull(map.get("deptid")) ? "" : map.get("deptid").toString();
                    if (StrUtil.equals(deptId, deptid)) {
                        return true;
                    }
                    return false;
                })
                .collect(Collectors.toList());
        int totalCount = filterList.size();
        // Pages count from 1 here, unlike PageRequest in pageAll: page 2 with rows 10 covers
        // indexes 10 to 19.
        int fromIndex = (page - 1) * rows;
        int toIndex = page * rows;
        // With 25 entries and rows 10, page 4 starts at 30 and returns an empty page with total 25.
        // With 20 entries, page 3 starts at 20 and returns an empty list with total 20.
        if (fromIndex > totalCount) {
            return new PageObject(ListUtil.empty(),(long)totalCount);
        }
        // The last page is cut short: 25 entries at page 3 with rows 10 gives subList(20, 25).
        if (toIndex > totalCount) {
            toIndex = totalCount;
        }
        List pageList = filterList.subList(fromIndex, toIndex);
        return new PageObject(pageList, (long)totalCount);
    }

    /**
     * @param id
     * @Title: 删除用户登陆统计
     * @Description: 删除用户登陆统计
     */
    public void delBasEmpLoginStatistics(Long id) {
        BasEmpLoginStatistics entity = basEmpLoginStatisticsDao.findById(id).get();
        entity.setIsUse("N");
        basEmpLoginStatisticsDao.save(entity);
    }

    /**
     * @Title: 定时保存
     * @Description: 定时更新用户登陆统计
     */
    public void runTask() {
        // 获取当前的日期
        LocalDate currentDay = LocalDate.now();
        // The window runs from today's midnight to the next midnight. The same map feeds both the
        // count and the detail query, so both cover the same day.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("startDate", currentDay);
        params.put("endDate", currentDay.plusDays(1));
        Integer loginNum = bSqlHelper.getIntValue("base.BasEmpLoginStatistics.getLoginNum", params);
        //总人数
        Integer totalEmpNum = bSqlHelper.getIntValue("base.BasEmpLoginStatistics.getTotalEmpNum", null);

        // Derived rather than queried: 120 employees with 37 logins gives notLoginNum 83.
        Integer notLoginNum=totalEmpNum-loginNum;

        List<Map> list = bSqlHelper.getList("base.BasEmpLoginStatistics.getLoginInfo", params, Map.class);

        BasEmpLoginStatistics entity = new BasEmpLoginStatistics();
        // The day is stored as midnight in the server's default time zone.
        entity.setStatisticsDay(Date.from(currentDay.atStartOfDay().atZone(ZoneId.systemDefault()).toInstant()));
        entity.setLoginNum(loginNum);
        entity.setNotLoginNum(notLoginNum);
        // The detail rows are frozen into JSON here, so findBasEmpLoginStatistics can page this
        // snapshot later.
        entity.setLoginInfo(JSONUtil.toJsonStr(list));
        entity.setIsUse("Y");

        saveBasEmpLoginStatistics(entity);

    }

    /**
     * 月统计数据
     */
    public Map<String, Object> getMonthlyStatistics() {
        Map<String, Object> map = new HashMap<>();
        // hutool's DateTime.month(), used for the month key below, counts from 0, so January is
        // stored as 0.
        Map<String, Object> params = getParams();
        // 当前月份
        map.put("month", DateUtil.date().month());
        //总人数
        Integer totalEmpNum = bSqlHelper.getIntValue("base.BasEmpLoginStatistics.getTotalEmpNum", null);
        map.put("totalEmpNum", totalEmpNum);
        //当月登陆总人数
        Integer loginNum = bSqlHelper.getIntValue("base.BasEmpLoginStatistics.getLoginNum", params);
        // This uses the same getLoginNum query as runTask, but over the month. The rate computed
        // next turns 37 of 120 into "30.83%", and a total of 0 gives "0%" without dividing.
        map.put("loginNum", loginNum);
        //登陆率
        String proportion = totalEmpNum > 0 ? NumberUtil.decimalFormat("#.##%", NumberUtil.div(loginNum, totalEmpNum)) : "0%";
        map.put("proportion", proportion);
        return map;
    }

    /**
     * top10
     */
    public List<Top10> getTop10(){
        Map<String, Object> params = getParams();
        // Rows map straight onto Top10; the code applies no limit or ordering of its own.
        return bSqlHelper.getList("base.BasEmpLoginStatistics.getTopTen", params,Top10.class);
    }

    /**
     * 当月部门登陆率
     */
    public Object getOrgProportion(){
        List<OrgProportion> list = new ArrayList<>();
        Map<String, Object> params = getParams();

        // One params map is shared by the loop, and each org overwrites orgId. Every org costs two
        // queries, so 30 orgs run 60 queries.
        List<BasOrg> orgs = orgService.allOrg();
        orgs.forEach(basOrg -> {
            OrgProportion item = new OrgProportion();
            params.put("orgId",basOrg.getOrgId());
            //部门总人数
            Integer totalOrgEmpNum=bSqlHelper.getIntValue("base.BasEmpLoginStatistics.getOrgTotalEmpNum",params);
            //部门登陆人数
            Integer orgLoginNum=bSqlHelper.getIntValue("base.BasEmpLoginStatistics.getOrgLoginNum",params);
            // An org with no employees gets rate 0 without dividing. For example, 5 of 8 gives
            // 0.625, shown as "62.5%".
            BigDecimal orgProportionSort = totalOrgEmpNum > 0 ? NumberUtil.div(orgLoginNum, totalOrgEmpNum):new BigDecimal(0);
            String  orgProportion= NumberUtil.decimalFormat("#.##%",orgProportionSort);
            item.setOrgName(basOrg.getOrgName());
            item.setOrgProportion(orgProportion);
            item.setOrgProportionSort(orgProportionSort);
            list.add(item);
        });
        // Sorting uses the BigDecimal rate, not the formatted string, highest first; ties keep
        // allOrg's order.
        return list.stream().sorted( Comparator.comparing( OrgProportion::getOrgProportionSort, Comparator.reverseOrder()) ).collect(Collectors.toList());
    }

    /**
     * 获取本月 时间范围参数
     */
    private static Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        // hutool's endOfMonth is the month's last millisecond, so the two bounds together span the
        // whole calendar month.
        DateTime startDate = DateUtil.beginOfMonth(DateUtil.date());
        DateTime endDate = DateUtil.endOfMonth(DateUtil.date());
        params.put("startDate", startDate.toJdkDate());
        params.put("endDate", endDate.toJdkDate());
        return params;
    }
}
