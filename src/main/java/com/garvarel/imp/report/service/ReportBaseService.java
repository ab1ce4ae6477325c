/*
 * Stores, copies, exports and imports user-defined reports, and runs their SQL to fill a grid or a
 * set of charts. Report, column, chart and data-source rows are kept through the four DAOs.
 * genReport renders a report's FreeMarker templates with the login user and request parameters.
 * For type "1" it sorts the columns into search, frozen and plain lists; for type "2" it runs each
 * chart's data-source SQL and can pivot the result into one column per series. queryReport wraps
 * the report SQL with dictionary text columns, filters, a search clause and sorting, then pages it
 * and adds total footer rows. saveReportBase, copyReportBase and importReportBas save the report
 * row before its children, because the children take the new report id.
 */
package com.garvarel.imp.report.service;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.DataSourceutil;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.LoginUser;
import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.StrKit;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.service.CommonService;
import com.garvarel.imp.gen.util.FreeMarkerUtil;
import com.garvarel.imp.report.dao.ReportBaseChartDao;
import com.garvarel.imp.report.dao.ReportBaseColumnDao;
import com.garvarel.imp.report.dao.ReportBaseDao;
import com.garvarel.imp.report.dao.ReportBaseDsDao;
import com.garvarel.imp.report.entity.ReportBasVirtual;
import com.garvarel.imp.report.entity.ReportBase;
import com.garvarel.imp.report.entity.ReportBaseChart;
import com.garvarel.imp.report.entity.ReportBaseColumn;
import com.garvarel.imp.report.entity.ReportBaseDs;
import com.garvarel.imp.report.entity.ReportBean;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.converters.DateConverter;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 自定义报表服务.
 */
@Component
@Transactional
public class ReportBaseService {

    /**
     * logger.
     */
    private static final Logger logger = Logger.getLogger(ReportBaseService.class);
    /**
     * sql助手.
     */
    @Autowired
    private NativeSqlHelper sqlHelper;

    /**
     * 公用服务.
     */
    @Autowired
    private CommonService commonService;

    /**
     * 自定义报表.
     */
    @Autowired
    private ReportBaseDao reportbaseDao;

    /**
     * 自定义报表列.
     */
    @Autowired
    private ReportBaseColumnDao reportBaseColumnDao;

    /**
     * chart.
     */
    @Autowired
    private ReportBaseChartDao reportBaseChartDao;

    /**
     * 报表数据源.
     */
    @Autowired
    private ReportBaseDsDao reportBaseDsDao;

    /**
     * 数据源.
     */
    @Autowired
    private DataSourceutil dataSourceutil;

    /**
     * 全数字正则.
     */
    private static Pattern pattern = Pattern.compile("^[-\\+]?[\\d|\\.]*$");

    /**
     * sql查询助手.
     */
    @Autowired
    private BeetlSQLHelper bSqlHelper;

    /**
     * 自定义报表服务.
     */
    @Autowired
    private ReportBaseService reportBaseService;

    /**
     * 自定义报表chart服务.
     */
    @Autowired
    private ReportBaseChartService reportBaseChartService;

    /**
     * 自定义报表column服务.
     */
    @Autowired
    private ReportBaseColumnService reportBaseColumnService;

    /**
     * 自定义报表ds服务.
     */
    @Autowired
    private ReportBaseDsService reportBaseDsService;

    /**
     * 根据id查询ReportBase.
     *
     * @param id 主键id
     * @return ReportBase
     */
    public ReportBase findReportBase(Long id) {
        // findById(...).get() throws NoSuchElementException when no row has this id, so callers
        // never receive null.
        ReportBase entity = reportbaseDao.findById(id).get();
        return entity;
    }

    /**
     * 生成表格.
     *
     * @param reportCode 报表编码
     * @param user       LoginUser
     * @param request    HttpServletRequest
     * @return ReportBean
     * @throws IllegalAccessException        IllegalAccessException
     * @throws InstantiationException        InstantiationException
     * @throws InvocationTargetException     InvocationTargetException
     * @throws NoSuchMethodException         NoSuchMethodException
     */
    public ReportBean genReport(String reportCode, LoginUser user, HttpServletRequest request)
            throws IllegalAccessException, InstantiationException, InvocationTargetException, NoSuchMethodException {
        // freemarkmap holds real parameter values and the user, and is used only to render the
        // non-SQL templates (data options, script, search options).
        ReportBean bean = new ReportBean();
        Map<String, Object> freemarkmap = new HashMap<>();
        freemarkmap.put("loginuser", user);
        // Only the report with this code whose isUse is "Y" is taken.
        ReportBase reportold = reportbaseDao.findByReportCodeAndIsUse(reportCode, "Y");
        // The templates below are rendered into this clone, so the entity loaded from the DAO
        // keeps its stored template text.
        ReportBase report = (ReportBase) BeanUtils.cloneBean(reportold);
        bean.setReport(report);
        // 数据源sql中的请求参数以命名参数绑定
        Map<String, Object> sqlmap = new HashMap<>();
        // sqlmap maps each parameter name to the text ":name", so a rendered SQL template carries
        // named placeholders; params holds the values that are later bound to them.
        Map<String, Object> params = new HashMap<>();
        sqlmap.put("loginuser", user);
        Enumeration<String> enu = request.getParameterNames();
        while (enu.hasMoreElements()) {
            String paraName = (String) enu.nextElement();
            freemarkmap.put(paraName, request.getParameter(paraName));
            // Example: request ?dept=10 gives freemarkmap dept="10", sqlmap dept=":dept" and
            // params dept="10". The SQL template "where d = ${dept}" renders to "where d = :dept",
            // which is then bound to "10".
            sqlmap.put(paraName, ":" + paraName);
            params.put(paraName, request.getParameter(paraName));
        }
        if (StringUtils.isNotBlank(report.getDataOptions())) {
            report.setDataOptions(FreeMarkerUtil.instance().genString(report.getDataOptions(), freemarkmap));
        }
        if (StringUtils.isNotBlank(report.getReportScript())) {
            report.setReportScript(FreeMarkerUtil.instance().genString(report.getReportScript(), freemarkmap));
        }
        // Type "1" is a column-based table: the columns are fetched already ordered by
        // getColumnsByReportId.
        if ("1".equals(report.getReportType())) {
            List<ReportBaseColumn> columns = getColumnsByReportId(report.getId());
            for (ReportBaseColumn column : columns) {
                // A column can be both a search column and a display column; these checks are
                // independent.
                if ("Y".equals(column.getIsSearch())) {
                    bean.addSearchColumns(column);
                }

                // Hidden columns are left out of both display lists, but they can still be search
                // columns and still get their search options rendered.
                if (!"Y".equals(column.getIsHidden())) {
                    if ("Y".equals(column.getIsFrozen())) {
                        // A null row number is passed as 0, both for frozen columns here and for
                        // plain columns below.
                        bean.addFrozenColumns(column, column.getRowNum() == null ? 0 : column.getRowNum().intValue());
                    } else {
                        bean.addColumns(column, column.getRowNum() == null ? 0 : column.getRowNum().intValue());
                    }
                }
                column.setSearchOptions(FreeMarkerUtil.instance().genString(column.getSearchOptions(), freemarkmap));
            }
        } else if ("2".equals(report.getReportType())) {
            // Each active chart reads its own data source by dsId; get() throws if that data
            // source row does not exist.
            List<ReportBaseChart> charts = reportBaseChartDao.findByReportIdAndIsUse(report.getId(), "Y");
            for (ReportBaseChart chart : charts) {
                ReportBaseDs ds = reportBaseDsDao.findById(chart.getDsId()).get();
                // The rendered SQL passes through unquoteParams, so a template written as
                // '${dept}' becomes the bare placeholder :dept and not the string literal ':dept'.
                String sqlstr = unquoteParams(FreeMarkerUtil.instance().genString(ds.getSqlScript(), sqlmap));
                chart.setData(sqlHelper.queryByNativeSQL(sqlstr, params));
                // With a class field set, the raw rows are pivoted. Each distinct name-field value
                // becomes one output column, and rows are grouped by the class field. Example:
                // rows (JAN,A,3) and (JAN,B,5) build "select max(DECODE_VARCHAR(NAME,'A',VAL,0))
                // "A", max(DECODE_VARCHAR(NAME,'B',VAL,0)) "B", MONTH from(...)o group by MONTH
                // order by MONTH".
                if (StringUtils.isNotBlank(chart.getClassField())) {
                    List<String> series = new ArrayList<>();
                    StringBuilder seriesSql = new StringBuilder("select \n");
                    for (Map<?, ?> map : chart.getData()) {
                        // Rows whose name field is null or empty add no series and are only
                        // logged.
                        if (ObjectUtil.isEmpty(map.get(chart.getNameField()))) {
                            logger.warn(reportCode + "报表有分类为空的数据，已自动忽略");
                            continue;
                        }
                        String serie = map.get(chart.getNameField()).toString();
                        // series keeps the first-seen order and holds each name once, so each
                        // pivot column is generated once.
                        if (!series.contains(serie)) {
                            series.add(serie);
                            // 转义引号，避免数据值破坏拼接的sql
                            seriesSql.append("max(DECODE_VARCHAR(" + chart.getNameField() + ",'" + serie.replace("'", "''") + "',"
                                    + chart.getValueField() + ",0)) \"" + serie.replace("\"", "\"\"") + "\",\n");
                        }
                    }
                    // The class field closes the select list after the trailing comma of the last
                    // series column; with no series, the select holds only the class field.
                    chart.setSeries(series);
                    seriesSql.append(chart.getClassField());
                    // The first query's SQL becomes the subquery, so the same params map binds its
                    // placeholders again.
                    seriesSql.append("\n from(" + sqlstr + ")o \n");
                    seriesSql.append(" group by ");
                    seriesSql.append(chart.getClassField());
                    // A configured order-by column replaces the default ordering by the class
                    // field.
                    if (StringUtils.isNotBlank(chart.getOrderByCol())) {
                        seriesSql.append("\n order by " + chart.getOrderByCol());
                    } else {
                        seriesSql.append("\n order by \n");
                        seriesSql.append(chart.getClassField());
                    }
                    logger.info("\n执行sql: \n" + seriesSql);
                    // The pivoted result replaces the raw data stored on the chart above.
                    chart.setData(sqlHelper.queryByNativeSQL(seriesSql.toString(), params));
                }
            }
            bean.setCharts(charts);
        }

        return bean;
    }

    /**
     * 根据报表id查询字段.
     *
     * @param reportId 报表id
     * @return 字段列表
     */
    public List<ReportBaseColumn> getColumnsByReportId(Long reportId) {
        // Rows are sorted with visible columns before hidden ones, and frozen before unfrozen
        // within each group, then by row_num and order_by. genReport's column lists rely on this
        // order.
        Map<String, Object> params = new HashMap<>();
        StringBuilder sql = new StringBuilder();
        sql.append("select t.*, ");
        // the column's own code and its parents' codes (MariaDB takes no outer column inside a recursive WITH)
        sql.append("report_parent_fields(t.id) PARENT_FIELDS ");
        sql.append(" from REPORT_BASE_COLUMN t  ");
        sql.append(" where t.is_use=:isUse ");
        params.put("isUse", "Y");
        sql.append(" and t.report_id=:reportId ");
        params.put("reportId", reportId);
        sql.append(
                " order by case when t.IS_HIDDEN='Y' then 2 else 1 end,case when t.IS_FROZEN='Y' then 1 else 2 end ,t.row_num,t.order_by");
        // The result maps are turned into ReportBaseColumn objects by a JSON round trip with
        // fastjson, which also carries the PARENT_FIELDS value.
        List list = sqlHelper.queryByNativeSQL(sql.toString(), params);
        return JSON.parseArray(JSON.toJSONString(list), ReportBaseColumn.class);
    }

    /**
     * 保存ReportBase.
     *
     * @param entity ReportBase实体
     * @param rows   明细rows json
     */
    public void saveReportBase(ReportBase entity, String rows) {
        // The report is saved first so that entity.getId() is available for the child rows saved
        // below.
        reportbaseDao.save(entity);

        if ("1".equals(entity.getReportType())) {
            // For table reports, each column reported for the report SQL gets a default column
            // row, unless a row for that report and name already exists.
            Map<String, Map<String, Object>> columns = dataSourceutil.getColunms(entity.getSqlScript());
            // i advances for every SQL column, including skipped ones, so order_by keeps each
            // column's position in the SQL. Example: with columns A, B, C where B already exists,
            // A gets 1 and C gets 3.
            Long i = 0L;
            for (java.util.Map.Entry<String, Map<String, Object>> entry : columns.entrySet()) {
                Map<String, Object> map = entry.getValue();
                i++;
                if (!reportBaseColumnDao
                        .findByReportIdAndColumnCode(entity.getId(), map.get("name").toString()).isEmpty()) {
                    continue;
                }
                ReportBaseColumn column = new ReportBaseColumn();
                column.setColumnName(map.get("name").toString());
                column.setColumnCode(map.get("name").toString().toUpperCase());
                Long precision = Long.parseLong(map.get("precision").toString());
                // The width is the column precision clamped to 100..500. Example: 20 becomes 100,
                // 2000 becomes 500, and 255 stays 255.
                precision = precision > 500L ? 500L : precision < 100L ? 100L : precision;
                column.setColumnWidth(precision);
                column.setReportId(entity.getId());
                column.setIsUse("Y");
                column.setOrderBy(i);
                column.setColumnColspan(1L);
                column.setColumnRowspan(1L);
                column.setRowNum(0L);
                column.setIsFrozen("N");
                column.setIsSearch("N");
                column.setIsHidden("N");
                column.setColumnAlign("center"); // 默认居中
                reportBaseColumnDao.save(column);
            }
            // rows is the edited detail list as JSON. Every entry gets this report's id and its
            // isUse value, and is saved after the default rows. When rows parses to null, nothing
            // is saved here.
            List<ReportBaseColumn> list = JSON.parseArray(rows, ReportBaseColumn.class);
            if (list != null) {
                if (list.size() > 0) {
                    for (ReportBaseColumn column : list) {
                        column.setReportId(entity.getId());
                        column.setIsUse(entity.getIsUse());
                    }
                }
                reportBaseColumnDao.saveAll(list);
            }

        } else if ("2".equals(entity.getReportType())) {
            // Chart reports take their chart rows from the same JSON parameter, bound in the same
            // way.
            List<ReportBaseChart> list = JSON.parseArray(rows, ReportBaseChart.class);
            if (list != null) {
                if (list.size() > 0) {
                    for (ReportBaseChart chart : list) {
                        chart.setReportId(entity.getId());
                        chart.setIsUse(entity.getIsUse());
                    }
                }
                reportBaseChartDao.saveAll(list);
            }
        }
    }

    /**
     * 复制.
     *
     * @param id 主键id
     * @throws InvocationTargetException InvocationTargetException
     * @throws IllegalAccessException    IllegalAccessException
     */
    public void copyReportBase(Long id)
            throws IllegalAccessException, InvocationTargetException {
        // get() throws if the source report is missing, so nothing is saved in that case.
        ReportBase entity = reportbaseDao.findById(id).get();
        ReportBase newreport = new ReportBase();
        ConvertUtils.register(new DateConverter(null), Date.class);
        org.springframework.beans.BeanUtils.copyProperties(entity, newreport);
        // Clearing the id makes save insert a new row instead of overwriting the source.
        newreport.setId(null);
        // The code becomes the old code plus "clone" and the current milliseconds, for example
        // "SALES" becomes "SALESclone" followed by those digits.
        newreport.setReportCode(newreport.getReportCode() + "clone" + System.currentTimeMillis());
        newreport.setReportName(newreport.getReportName() + "副本");
        reportbaseDao.save(newreport);
        // Only active columns are copied; the copies keep every other property, including isUse.
        List<ReportBaseColumn> list = reportBaseColumnDao.findByReportIdAndIsUseOrderByOrderBy(id, "Y");
        List<ReportBaseColumn> nlist = new ArrayList<>(list.size());
        for (ReportBaseColumn col : list) {
            ReportBaseColumn nColumn = new ReportBaseColumn();
            org.springframework.beans.BeanUtils.copyProperties(col, nColumn);
            nColumn.setId(null);
            nColumn.setReportId(newreport.getId());
            nlist.add(nColumn);
        }
        reportBaseColumnDao.saveAll(nlist);

        // Data sources are copied before charts so that their new ids exist when the charts are
        // remapped.
        List<ReportBaseDs> listds = reportBaseDsDao.findByReportIdAndIsUse(id, "Y");
        List<ReportBaseDs> nlistds = new ArrayList<>(listds.size());
        for (ReportBaseDs ds : listds) {
            ReportBaseDs nds = new ReportBaseDs();
            org.springframework.beans.BeanUtils.copyProperties(ds, nds);
            nds.setId(null);
            nds.setReportId(newreport.getId());
            nlistds.add(nds);
        }
        reportBaseDsDao.saveAll(nlistds);

        List<ReportBaseChart> listchart = reportBaseChartDao.findByReportIdAndIsUse(id, "Y");
        List<ReportBaseChart> nlistchart = new ArrayList<>(listchart.size());
        for (ReportBaseChart chart : listchart) {
            ReportBaseChart nchart = new ReportBaseChart();
            org.springframework.beans.BeanUtils.copyProperties(chart, nchart);
            nchart.setId(null);
            nchart.setReportId(newreport.getId());
            // dsId is remapped by position: nlistds.get(i) is the copy of listds.get(i). A chart
            // whose data source is not among the active ones keeps the old dsId taken from the
            // source chart.
            for (int i = 0; i < listds.size(); i++) {
                if (Objects.equals(listds.get(i).getId(), chart.getDsId())) {
                    nchart.setDsId(nlistds.get(i).getId());
                }
            }
            nlistchart.add(nchart);
        }
        reportBaseChartDao.saveAll(nlistchart);

    }

    /**
     * 删除ReportBase（置为不可用）.
     *
     * @param id 主键id
     */
    public void delReportBase(Long id) {
        // This is a soft delete: only isUse changes, and the report's columns, charts and data
        // sources are left as they are.
        ReportBase entity = reportbaseDao.findById(id).get();
        entity.setIsUse("N");
        reportbaseDao.save(entity);
    }

    /**
     * 分页查询ReportBase.
     *
     * @param search 检索条件
     * @param page   第几页
     * @param rows   一页多少条
     * @param sort   排序字段
     * @param order  asc,desc
     * @return PageObject
     */
    public PageObject PageAll(String search, int page, int rows, String sort, String order) {
        PageObject pageobject = new PageObject();
        Map<String, Object> params = new HashMap<>();
        StringBuilder sql = new StringBuilder();
        // CREATE_BY_TEXT_ is added from the database function getaccountname applied to CREATE_BY.
        sql.append("select t.*,getaccountname(t.CREATE_BY) CREATE_BY_TEXT_  ");
        sql.append(" from REPORT_BASE t  ");
        sql.append(" where t.is_use=:isUse ");
        params.put("isUse", "Y");

        // Both sides are upper-cased, so the match on name or code ignores case. The one :search
        // value is bound to both conditions.
        if (!StringUtils.isEmpty(search)) {
            sql.append(" and  (");
            sql.append(" upper(t.REPORT_NAME) like :search ");
            sql.append(" or upper(t.REPORT_CODE) like :search ");
            sql.append(") ");
            params.put("search", "%" + search.toUpperCase() + "%");
        }

        sql.append(" order by t.ID");

        // With a sort field, the ID-ordered query is wrapped and re-ordered by the clause
        // SysUtils.genOrderBy builds; otherwise the ID order stands.
        if (StrKit.notBlank(sort)) {
            String exesql = "select * from (" + sql.toString() + ") temp  " + SysUtils.genOrderBy(sort, order);
            pageobject = sqlHelper.pagerNativeSQL(exesql, params, page, rows);
        } else {
            pageobject = sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
        }

        // The rows are passed to fmtListWithDic with the REPORT_TYPE column mapped to the
        // dictionary code "reportType".
        Map<String, String> dicmapper = new HashMap<String, String>();
        dicmapper.put("REPORT_TYPE", "reportType");

        commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
        return pageobject;
    }

    /**
     * 模板中写在引号里的参数（'${name}'）也按命名参数绑定.
     */
    private static String unquoteParams(String sql) {
        // Only a pair of single quotes wrapping exactly a colon and word characters is removed.
        // Example: "d = ':dept'" becomes "d = :dept". A null SQL string passes through as null.
        return sql == null ? null : sql.replaceAll("'(:\\w+)'", "$1");
    }

    /**
     * 查询报表数据.
     *
     * @param search  检索条件
     * @param page    第几页
     * @param rows    一页多少条
     * @param sort    排序字段
     * @param order   asc,desc
     * @param id      主键id
     * @param user    LoginUser
     * @param request HttpServletRequest
     * @return PageObject
     */
    public PageObject queryReport(String search, int page, int rows, String sort, String order, Long id,
                                  LoginUser user, HttpServletRequest request) {
        PageObject pageobject = new PageObject();
        // Columns come in order_by order. sqlcolumns is the column metadata of the report SQL,
        // keyed by name, and is searched both as written and in lower case.
        ReportBase report = reportbaseDao.findById(id).get();
        List<ReportBaseColumn> columns = reportBaseColumnDao.findByReportIdAndIsUseOrderByOrderBy(report.getId(), "Y");
        Map<String, Map<String, Object>> sqlcolumns = dataSourceutil.getColunms(report.getSqlScript());
        Map<String, Object> freemarkmap = new HashMap<>();
        Map<String, Object> params = new HashMap<>();
        // 请求参数以命名参数绑定，不拼入sql
        Enumeration<String> enu = request.getParameterNames();
        while (enu.hasMoreElements()) {
            String paraName = (String) enu.nextElement();
            // Unlike genReport, the template model here gets only ":name" placeholders, so request
            // values reach the SQL only as bound parameters in params.
            freemarkmap.put(paraName, ":" + paraName);
            params.put(paraName, request.getParameter(paraName));
        }
        Map<String, String> dicmapper = new HashMap<String, String>();
        freemarkmap.put("loginuser", user);
        StringBuilder sql = new StringBuilder();
        // The inner query is the report SQL, the middle one adds the _TEXT_ columns, and the outer
        // alias t receives the where clauses. This lets filters and search refer to the _TEXT_
        // columns.
        sql.append("select * from(select *   \n");
        for (ReportBaseColumn column : columns) {
            // A dictionary text column is added only for columns that exist in the SQL and have a
            // dictionary code. Example: code SEX with dictionary "sex" adds
            // ",getdicname('sex',SEX) SEX_TEXT_".
            if ((sqlcolumns.containsKey(column.getColumnCode())
                    || sqlcolumns.containsKey(column.getColumnCode().toLowerCase()))
                    && StringUtils.isNotBlank(column.getDicCode())) {
                sql.append(",getdicname('" + column.getDicCode() + "'," + column.getColumnCode() + ") "
                        + column.getColumnCode() + "_TEXT_\n");
                dicmapper.put(column.getColumnCode(), column.getDicCode());
            }
        }

        sql.append("from (\n");
        sql.append(report.getSqlScript());
        sql.append(" )t)t where 1=1 \n");

        Map<String, Object> sumColumns = new HashMap<>();
        Map<String, Object> sumAllColumns = new HashMap<>();
        for (ReportBaseColumn column : columns) {
            if ("Y".equals(column.getIsSum())) {
                // Each summed column starts at zero; this map later becomes the page-total footer
                // row.
                sumColumns.put(column.getColumnCode(), new BigDecimal(0));
            }
            // The template variable is ":CODE" when the request has the parameter at all, even if
            // it is empty, and null when it is absent, so templates can test for its presence.
            freemarkmap.put(column.getColumnCode(), request.getParameter(column.getColumnCode()) == null ? null : ":" + column.getColumnCode());
            if (StringUtils.isNotBlank(request.getParameter(column.getColumnCode()))) {
                if (sqlcolumns.containsKey(column.getColumnCode())
                        || sqlcolumns.containsKey(column.getColumnCode().toLowerCase())) {
                    String colName = "";
                    String comparstr = "=";
                    // A textbox column with a dictionary is filtered on its _TEXT_ column. Textbox
                    // columns, and columns whose metadata type is -1, use like; all others use
                    // "=".
                    if (StringUtils.isNotBlank(column.getDicCode()) && ("textbox".equals(column.getColumnType()))) {
                        colName = "_TEXT_";
                    }
                    if ("textbox".equals(column.getColumnType())
                            || Objects.toString(getColumnType(sqlcolumns, column.getColumnCode())).equals("-1")) {
                        comparstr = "like";
                    }
                    // Example: textbox column NAME with the value "li" adds " and t.NAME
                    // like:NAME", and NAME is bound to "%li%" below.
                    sql.append(
                            " and t." + column.getColumnCode() + colName + " " + comparstr + ":" + column.getColumnCode()
                                    + " \n");
                }
                // The value is also bound when the report SQL itself contains :CODE, even if CODE
                // is not one of its result columns.
                if (sqlcolumns.containsKey(column.getColumnCode())
                        || sqlcolumns.containsKey(column.getColumnCode().toLowerCase())
                        || report.getSqlScript().contains(":" + column.getColumnCode())) {
                    if (!"textbox".equals(column.getColumnType())
                            && !Objects.toString(getColumnType(sqlcolumns, column.getColumnCode())).equals("-1")) {
                        // Columns compared with "=" get the raw request value; like columns get it
                        // wrapped in "%" on both sides.
                        params.put(column.getColumnCode(), request.getParameter(column.getColumnCode()));
                    } else {
                        params.put(column.getColumnCode(), "%" + request.getParameter(column.getColumnCode()) + "%");
                    }
                }
            } else {
                // 未传值的参数条件替换为 is not null
                sql = new StringBuilder(
                        sql.toString().replaceAll("(=|<|>|<=|>=|)\\s*:" + column.getColumnCode() + "\\b", " is not null"));
            }
        }

        // Each result column, plus its _TEXT_ column where there is one, is cast to char and
        // matched against the upper-cased search text. The "1=2" seed lets every added condition
        // start with "or"; if no column matches the SQL, the group stays (1=2) and no rows are
        // returned.
        if (!StringUtils.isEmpty(search)) {
            params.put("search", "%" + search.toUpperCase() + "%");
            sql.append(" and  ( 1=2 ");

            for (ReportBaseColumn column : columns) {
                if (sqlcolumns.containsKey(column.getColumnCode())
                        || sqlcolumns.containsKey(column.getColumnCode().toLowerCase())) {
                    sql.append(" or upper(cast(t." + column.getColumnCode() + " as char)) like :search ");
                    if (StringUtils.isNotBlank(column.getDicCode())) {
                        sql.append(" or upper(cast(t." + column.getColumnCode() + "_TEXT_ as char)) like :search ");
                    }
                }
            }

            sql.append(") ");
        }
        // The whole statement is rendered once and unquoted. The same string is used for the page
        // query and for the grand-total query.
        String sqlstr = unquoteParams(FreeMarkerUtil.instance().genString(sql.toString(), freemarkmap));
        try {
            if (StrKit.notBlank(sort)) {
                // The sort field is prefixed with "t." to address the wrapped query's alias.
                String exesql = "select t.* from (" + sqlstr + ") t " + SysUtils.genOrderBy("t." + sort, order);
                logger.info("\n执行sql: \n" + exesql);
                logger.info("\n参数: " + JSON.toJSONString(params));
                pageobject = sqlHelper.pagerNativeSQL(exesql, params, page, rows);
            } else {
                logger.info("\n执行sql: \n" + sqlstr);
                logger.info("\n参数: " + JSON.toJSONString(params));
                pageobject = sqlHelper.pagerNativeSQL(sqlstr, params, page, rows);
            }
        } catch (Exception e) {
            // The failure is logged and rethrown unchecked, which by Spring's default rule rolls
            // back the transaction.
            logger.error("报表查询出错:" + e.getMessage(), e);
            throw new RuntimeException(e);
        }

        // Two footer rows are built: a page total from the rows just fetched, and a grand total
        // from a sum query over the whole filtered result.
        if (!sumColumns.isEmpty()) {
            String sumsql = "select ";
            for (String columnCode : sumColumns.keySet()) {
                // Example: sum columns AMT and QTY give "select  sum(ifnull(x.AMT,0)) AMT,
                // sum(ifnull(x.QTY,0)) QTY" plus " from (...) x" once the last comma is cut.
                // HashMap iteration fixes no column order.
                sumsql += " sum(ifnull(x." + columnCode + ",0)) " + columnCode + ",";
            }
            sumsql = sumsql.substring(0, sumsql.length() - 1);
            sumsql += " from (" + sqlstr + ") x";
            // The sum query returns one row; its map becomes the grand-total row.
            sumAllColumns = (Map<String, Object>) sqlHelper.queryByNativeSQL(sumsql, params).get(0);
            Pattern pattern = Pattern.compile("^[-\\+]?[\\d|\\.]*$");
            List footer = new ArrayList(1);
            for (Object obj : pageobject.getRows()) {
                Map map = (Map) obj;
                for (String columnCode : sumColumns.keySet()) {
                    // Only non-null values that match the numeric pattern are added to the page
                    // total; other values leave the running sum unchanged.
                    if (map.get(columnCode) != null && pattern.matcher(map.get(columnCode).toString()).matches()) {
                        sumColumns.put(columnCode,
                                ((BigDecimal) sumColumns.get(columnCode)).add(new BigDecimal(map.get(columnCode).toString())));
                    }
                }
            }
            // Grand-total values are converted to BigDecimal so that both footer rows hold the
            // same type.
            for (String key : sumAllColumns.keySet()) {
                Object value = sumAllColumns.get(key);
                if (value != null) {
                    sumAllColumns.put(key, new BigDecimal(value.toString()));
                }
            }
            // 合计行标签放在第一个可见列，无可见列时不生成合计行
            for (ReportBaseColumn column : columns) {
                // The label overwrites that column's entry, so if the first visible column is also
                // a summed one, its total is replaced by the label text.
                if (!"Y".equals(column.getIsHidden())) {
                    // Both rows are marked with isFooter true before they are set as the page
                    // footer.
                    sumColumns.put("isFooter", true);
                    sumAllColumns.put("isFooter", true);
                    sumColumns.put(column.getColumnCode(), "本页合计");
                    sumAllColumns.put(column.getColumnCode(), "合计");
                    footer.add(sumColumns);
                    footer.add(sumAllColumns);
                    pageobject.setFooter(footer);
                    break;
                }
            }
        }

        return pageobject;
    }

    /**
     * 按原样或小写列名取列类型.
     *
     * @param sqlcolumns 列信息
     * @param columnCode 列编码
     * @return 列类型，无此列时为null
     */
    private static Object getColumnType(Map<String, Map<String, Object>> sqlcolumns, String columnCode) {
        // The key is looked up exactly as written first, then in lower case; for example, code AMT
        // finds metadata stored under "amt".
        Map<String, Object> col = sqlcolumns.containsKey(columnCode) ? sqlcolumns.get(columnCode)
                : sqlcolumns.get(columnCode.toLowerCase());
        return col == null ? null : col.get("type");
    }

    /**
     * 分页查询自定义报表数据.
     *
     * @param search 检索条件
     * @param page   第几页
     * @param rows   一页多少条
     * @return Object
     */
    public Object pageReportBas(String search, int page, int rows) {
        Map<String, Object> params = new HashMap<>();
        // The search text is wrapped in "%" only when it is non-empty. Otherwise no search
        // parameter is passed to the named query, and PageRequest.of treats page as a zero-based
        // index.
        if (!org.springframework.util.StringUtils.isEmpty(search)) {
            params.put("search", "%" + search + "%");
        }
        return bSqlHelper.serachPage("report.reportBase.pageReportBas", params, PageRequest.of(page, rows));
    }

    /**
     * 导出自定义报表JSON.
     *
     * @param ids      ids
     * @param response HttpServletResponse
     */
    public void exportReportBasXml(String ids, HttpServletResponse response) {
        List<ReportBasVirtual> list = new ArrayList<>();
        String title = "";
        // ids is a semicolon-separated list; each part must parse as a Long in
        // getReportBasAllInfo.
        String[] idList = ids.split(";");
        // The file name lists at most three report names joined by "、" and ends with "等自定义报表" when
        // there are more. Example: five ids named A to E give "A、B、C等自定义报表", and two ids give
        // "A、B自定义报表".
        int num = idList.length;
        String str = "自定义报表";
        if (num > 3) {
            num = 3;
            str = "等自定义报表";
        }
        for (int i = 0; i < idList.length; i++) {
            ReportBasVirtual reportBasVirtual = getReportBasAllInfo(idList[i]);
            list.add(reportBasVirtual);
            if (i < num - 1) {
                title = title + reportBasVirtual.getReportName() + "、";
            }
            if (i == num - 1) {
                title = title + reportBasVirtual.getReportName() + str;
            }
        }
        // Every report, with its children, is serialized in one JSON array; importReportBas reads
        // this same shape.
        JSONArray json = JSONUtil.parseArray(list);
        ServletOutputStream out = null;
        try {
            response.setContentType("text/plain");
            response.setHeader("Content-Disposition",
                    "attachment;filename=" + new String((title + ".json").getBytes("utf-8"), "iso-8859-1"));
            out = response.getOutputStream();
            // toJSONString(1) writes indented JSON, and getBytes() uses the platform's default
            // charset.
            byte[] dataByteArr = json.toJSONString(1).getBytes();
            out.write(dataByteArr);
        } catch (Exception ex) {
            // A failure whose message contains "软件中止" ends the method silently; other failures are
            // only logged with the ids, and no exception reaches the caller.
            Throwable cause = ex.getCause() != null ? ex.getCause() : ex;
            String msg = cause.getMessage();
            if (msg != null && msg.contains("软件中止")) {
                return;
            }
            logger.error("自定义报表ID：" + ids + "   导出失败！");
        } finally {
            // The output stream is closed in finally whether or not the write succeeded; a close
            // failure is only logged.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ioe) {
                    logger.error(ioe);
                }
            }
        }

    }

    /**
     * 获取所有自定义报表信息.
     *
     * @param id 主键id
     * @return ReportBasVirtual
     */
    private ReportBasVirtual getReportBasAllInfo(String id) {
        ReportBasVirtual reportBasVirtual = new ReportBasVirtual();
        // The report is read through the injected bean of this same class and then copied property
        // by property into the export object.
        ReportBase reportBase = reportBaseService.findReportBase(Long.parseLong(id));
        org.springframework.beans.BeanUtils.copyProperties(reportBase, reportBasVirtual);
        // Table reports export their columns; chart reports export both charts and data sources,
        // which the import needs to link them again.
        if ("1".equals(reportBasVirtual.getReportType())) {
            List<ReportBaseColumn> reportBaseColumns = queryColumnList(Long.parseLong(id));
            reportBasVirtual.setReportBaseColumnList(reportBaseColumns);
        }
        if ("2".equals(reportBasVirtual.getReportType())) {
            List<ReportBaseChart> reportBaseCharts = queryChartList(Long.parseLong(id));
            reportBasVirtual.setReportBaseChartList(reportBaseCharts);
            List<ReportBaseDs> reportBaseDs = queryDsList(Long.parseLong(id));
            reportBasVirtual.setReportBaseDsList(reportBaseDs);
        }
        return reportBasVirtual;
    }

    /**
     * 查询自定义报表图表信息.
     *
     * @param id 主键id
     * @return List<ReportBaseChart>
     */
    private List<ReportBaseChart> queryChartList(Long id) {
        Map<String, Object> params = new HashMap<>();
        // A null id leaves the parameter map empty; what the named query then returns is decided
        // by its SQL.
        if (id != null) {
            params.put("id", id);
        }
        return bSqlHelper.getList("report.reportBase.queryChartList", params, ReportBaseChart.class);
    }

    /**
     * 查询自定义报表字段信息.
     *
     * @param id 主键id
     * @return List<ReportBaseColumn>
     */
    private List<ReportBaseColumn> queryColumnList(Long id) {
        Map<String, Object> params = new HashMap<>();
        if (id != null) {
            params.put("id", id);
        }
        return bSqlHelper.getList("report.reportBase.queryColumnList", params, ReportBaseColumn.class);
    }

    /**
     * 查询自定义报表数据源.
     *
     * @param id 主键id
     * @return List<ReportBaseDs>
     */
    private List<ReportBaseDs> queryDsList(Long id) {
        Map<String, Object> params = new HashMap<>();
        if (id != null) {
            params.put("id", id);
        }
        return bSqlHelper.getList("report.reportBase.queryDsList", params, ReportBaseDs.class);
    }

    /**
     * 导入自定义报表.
     *
     * @param jsonString jsonString
     * @return JsonMsg
     */
    public JsonMsg importReportBas(String jsonString) {

        JsonMsg msg = new JsonMsg();
        // The input is the JSON array written by exportReportBasXml, one ReportBasVirtual per
        // report.
        List<ReportBasVirtual> list = JSONObject.parseArray(jsonString, ReportBasVirtual.class);
        int falseNum = 0;
        ArrayList<String> namelist = new ArrayList<>();
        for (ReportBasVirtual importReportBas : list) {
            // An entry with a blank id or name counts as failed and is skipped. The id is only
            // checked for presence here; it is cleared before saving.
            if (org.apache.commons.lang3.StringUtils.isAnyBlank(Objects.toString(importReportBas.getId(), null),
                    importReportBas.getReportName())) {
                falseNum++;
                namelist.add(importReportBas.getReportName());
                continue;
            }
            ReportBase reportBase = new ReportBase();
            try {
                org.springframework.beans.BeanUtils.copyProperties(importReportBas, reportBase);
                // With the id cleared, each import inserts a new report, so importing the same
                // file twice creates duplicates.
                reportBase.setId(null);
                reportbaseDao.save(reportBase);
                if ("1".equals(reportBase.getReportType())) {
                    List<ReportBaseColumn> reportBaseColumnList = importReportBas.getReportBaseColumnList();
                    for (ReportBaseColumn r : reportBaseColumnList) {
                        r.setId(null);
                        r.setReportId(reportBase.getId());
                        reportBaseColumnService.saveReportBaseColumn(r);
                    }
                }
                if ("2".equals(reportBase.getReportType())) {
                    List<ReportBaseDs> reportBaseDsList = importReportBas.getReportBaseDsList();
                    List<ReportBaseChart> reportBaseChartList = importReportBas.getReportBaseChartList();
                    // Charts are linked by comparing the data source's exported reportId with each
                    // chart's exported reportId. A matched chart's reportId is then overwritten
                    // with the new id, so a later data source no longer matches it, unless the old
                    // and new ids happen to be equal. Each chart therefore takes the first
                    // matching data source.
                    for (ReportBaseDs r : reportBaseDsList) {
                        Long reportId = r.getReportId();
                        r.setReportId(reportBase.getId());
                        r.setId(null);
                        reportBaseDsService.saveReportBaseDs(r);
                        for (ReportBaseChart c : reportBaseChartList) {
                            if (reportId.compareTo(c.getReportId()) == 0) {
                                c.setDsId(r.getId());
                                c.setId(null);
                                c.setReportId(reportBase.getId());
                                reportBaseChartService.saveReportBaseChart(c);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // On failure the saved report, if any, is marked unused. Children saved before the
                // failure stay, and the report is counted as failed.
                logger.error("自定义报表导入失败:" + importReportBas.getReportName(), e);
                if (reportBase.getId() != null) {
                    reportBase.setIsUse("N");
                    reportbaseDao.save(reportBase);
                }
                falseNum++;
                namelist.add(importReportBas.getReportName());
            }
        }

        // The message counts successes as the list size minus failures, and names every failed
        // report.
        if (falseNum == 0) {
            int successNum = list.size();
            msg.setMsg(successNum + "个自定义报表导入成功");
        } else {
            msg.setSuccess(false);
            int successNum = list.size() - falseNum;
            String name = org.apache.commons.lang3.StringUtils.join(namelist, ",");
            msg.setMsg(successNum + "个自定义报表导入成功，" + falseNum + "个自定义报表导入失败，" + name + "导入失败");
        }
        return msg;
    }
}
