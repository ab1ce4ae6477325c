/*
 * Serves chart definitions that belong to a report: lookup by id, save, soft delete and a paged
 * search. PageAll builds native SQL over REPORT_BASE_CHART joined to REPORT_BASE_DS and keeps only
 * in-use rows of one report. It then hands the SQL to NativeSqlHelper for paging and passes the
 * rows to CommonService with dictionary codes. A caller-supplied sort is spliced into the SQL only
 * after isSortable accepts it.
 */
package com.garvarel.imp.report.service;

import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.StrKit;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.service.CommonService;
import com.garvarel.imp.report.dao.ReportBaseChartDao;
import com.garvarel.imp.report.entity.ReportBaseChart;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class ReportBaseChartService {
    @Autowired
    private NativeSqlHelper sqlHelper;
    @Autowired
    private CommonService commonService;
    @Autowired
    private ReportBaseChartDao reportbasechartDao;

    /**
     * 根据ID查询
     *
     * @param id
     */
    public ReportBaseChart findReportBaseChart(Long id) {
        // Optional.get() throws NoSuchElementException when no row has this id, so callers get an
        // exception rather than null.
        ReportBaseChart entity = reportbasechartDao.findById(id).get();
        return entity;
    }

    /**
     * 保存或更新
     *
     * @param entity
     */
    public void saveReportBaseChart(ReportBaseChart entity) {
        reportbasechartDao.save(entity);
    }

    /**
     * 删除
     *
     * @param id
     */
    public void delReportBaseChart(Long id) {
        ReportBaseChart entity = reportbasechartDao.findById(id).get();
        // Soft delete: the row stays with is_use 'N', and PageAll selects only is_use 'Y', so the
        // row drops out of listings.
        entity.setIsUse("N");
        reportbasechartDao.save(entity);
    }

    /**
     * 分页
     *
     * @param search
     * @param page
     * @param rows
     * @return
     */
    public PageObject PageAll(Long reportId, String search, int page, int rows, String sort, String order) {
        PageObject pageobject = new PageObject<>();
        // With no report id, an empty PageObject is returned without querying.
        if (reportId == null) {
            return pageobject;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        StringBuilder sql = new StringBuilder();
        sql.append("select t.*,d.ds_name ds_id_TEXT_  ");
        sql.append(" from REPORT_BASE_CHART t  ");
        sql.append(" left join  REPORT_BASE_DS d on d.id=t.ds_id  ");
        sql.append(" where t.is_use=:isUse ");
        sql.append(" and t.report_Id=:reportId ");
        params.put("isUse", "Y");
        params.put("reportId", reportId);
        if (!StringUtils.isEmpty(search)) {
            sql.append(" and  (");
            sql.append("  upper(t.CHART_TYPE) like :search ");
            sql.append(" or upper(t.CLASS_FIELD) like :search ");
            sql.append(" or upper(t.NAME_FIELD) like :search ");
            sql.append(" or upper(t.VALUE_FIELD) like :search ");
            sql.append(" or upper(t.CHART_TILE) like :search ");
            sql.append(" or upper(t.LABEL_FORMATTER) like :search ");
            sql.append(" or upper(t.LABEL_ALIGN) like :search ");
            sql.append(" or upper(t.CHART_OPTIONS) like :search ");
            sql.append(") ");
            // Both sides are upper-cased, so matching ignores case: "bar" becomes "%BAR%" and
            // matches any listed column containing it. Only null or "" skips the filter, so a lone
            // space still filters.
            params.put("search", "%" + search.toUpperCase() + "%");
        }
        sql.append(" order by t.ID");
        // The sort text enters the SQL as raw text, so it is used only when isSortable accepts it;
        // otherwise the built-in order by t.ID stands. Wrapping the query as a subquery lets the
        // outer order name selected columns such as ds_id_TEXT_.
        if (StrKit.notBlank(sort) && isSortable(sort, order)) {
            String exesql = "select * from (" + sql.toString() + ") " + SysUtils.genOrderBy(sort, order);
            pageobject = sqlHelper.pagerNativeSQL(exesql, params, page, rows);
        } else {
            pageobject = sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
        }
        // Keys are column names in the result rows and values are dictionary codes; fmtListWithDic
        // receives them together with the page's rows.
        Map<String, String> dicmapper = new HashMap<String, String>();
        dicmapper.put("CHART_TYPE", "chartType");
        dicmapper.put("IS_STACK", "IS_OR_NOT");
        dicmapper.put("IS_3D", "IS_OR_NOT");
        dicmapper.put("LEGEND_ALIGN", "align");
        dicmapper.put("LABEL_ALIGN", "align");
        commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
        return pageobject;
    }

    /**
     * 排序字段为列名（可逗号分隔），排序方式为 asc/desc
     */
    private static boolean isSortable(String sort, String order) {
        // Accepts only identifiers joined by commas, with optional spaces around the commas.
        // "CHART_TYPE, ID" passes, while "ID desc" fails because a space may not sit inside a
        // name.
        if (!sort.trim().matches("[A-Za-z_][A-Za-z0-9_]*(\\s*,\\s*[A-Za-z_][A-Za-z0-9_]*)*")) {
            return false;
        }
        // order must be blank or asc/desc terms in any letter case, such as "asc,DESC".
        return StringUtils.isBlank(order) || order.trim().matches("(?i)(asc|desc)(\\s*,\\s*(asc|desc))*");
    }
}
