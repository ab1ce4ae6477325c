/*
 * Serves the column definitions of a report: lookup by id, save, soft delete and a full ordered
 * listing. queryAll returns the in-use columns of one report, looks up each column's parent by
 * code and can filter by a case-insensitive search. It passes the rows to CommonService with
 * column-to-dictionary pairs.
 */
package com.garvarel.imp.report.service;

import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.service.CommonService;
import com.garvarel.imp.report.dao.ReportBaseColumnDao;
import com.garvarel.imp.report.entity.ReportBaseColumn;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class ReportBaseColumnService {
    @Autowired
    private NativeSqlHelper sqlHelper;
    @Autowired
    private CommonService commonService;
    @Autowired
    private ReportBaseColumnDao reportbasecolumnDao;

    /**
     * 根据ID查询
     *
     * @param id
     */
    public ReportBaseColumn findReportBaseColumn(Long id) {
        // Optional.get() throws NoSuchElementException when the id has no row.
        ReportBaseColumn entity = reportbasecolumnDao.findById(id).get();
        return entity;
    }

    /**
     * 保存或更新
     *
     * @param entity
     */
    public void saveReportBaseColumn(ReportBaseColumn entity) {
        reportbasecolumnDao.save(entity);
    }

    /**
     * 删除
     *
     * @param id
     */
    public void delReportBaseColumn(Long id) {
        ReportBaseColumn entity = reportbasecolumnDao.findById(id).get();
        // The row is marked not in use rather than deleted. queryAll filters on is_use 'Y', so the
        // column leaves listings and no longer matches as a parent.
        entity.setIsUse("N");
        reportbasecolumnDao.save(entity);
    }

    /**
     * 排序后
     *
     * @param search
     * @return
     */
    public List<Object> queryAll(String search, Long id) {
        List<Object> list = null;
        // With no report id this returns null rather than an empty list, so callers must check for
        // null.
        if (id == null) {
            return list;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        StringBuilder sql = new StringBuilder();
        sql.append("select t.*,r.COLUMN_NAME  PARENT_FIELD_TEXT_ ");
        sql.append(" from REPORT_BASE_COLUMN t  ");
        // The parent is matched by COLUMN_CODE within the same report. Because the is_use test
        // sits in the join condition, a column whose parent is no longer in use is still listed,
        // with a null PARENT_FIELD_TEXT_.
        sql.append(" left join REPORT_BASE_COLUMN r on t.PARENT_FIELD=r.COLUMN_CODE and t.report_id=r.report_id and r.is_use=:isUse ");
        sql.append(" where t.is_use=:isUse ");
        params.put("isUse", "Y");
        sql.append(" and t.report_id=:reportId ");
        params.put("reportId", id);
        if (!StringUtils.isEmpty(search)) {
            sql.append(" and  (");
            sql.append("  upper(t.COLUMN_NAME) like :search ");
            sql.append(" or upper(t.COLUMN_CODE) like :search ");
            sql.append(" or upper(t.COLUMN_WIDTH) like :search ");
            sql.append(" or upper(t.COLUMN_COLSPAN) like :search ");
            sql.append(" or upper(t.COLUMN_ROWSPAN) like :search ");
            sql.append(" or upper(t.COLUMN_ALIGN) like :search ");
            sql.append(" or upper(t.STYLER_FUNCTION) like :search ");
            sql.append(" or upper(t.ORDER_BY) like :search ");
            sql.append(" or upper(t.DIC_CODE) like :search ");
            sql.append(" or upper(t.DATA_URL) like :search ");
            sql.append(" or upper(t.SEARCH_OPTIONS) like :search ");
            sql.append(") ");
            // Same rule as the chart search: "wid" becomes "%WID%" and is compared with the
            // upper-cased columns.
            params.put("search", "%" + search.toUpperCase() + "%");
        }
        // Visible columns come before hidden ones, frozen before unfrozen within each group, then
        // row_num and order_by. A visible frozen column sorts as (1,1), a visible unfrozen one as
        // (1,2), and a hidden frozen one as (2,1). A null flag counts as not 'Y'.
        sql.append(" order by case when t.IS_HIDDEN='Y' then 2 else 1 end,case when t.IS_FROZEN='Y' then 1 else 2 end,t.row_num,t.order_by");
        list = sqlHelper.queryByNativeSQL(sql.toString(), params);
        Map<String, String> dicmapper = new HashMap<String, String>();
        dicmapper.put("COLUMN_ALIGN", "columnAlign");
        dicmapper.put("COLUMN_TYPE", "COLUMN_TYPE");
        commonService.fmtListWithDic(list, dicmapper);
        return list;
    }

}
