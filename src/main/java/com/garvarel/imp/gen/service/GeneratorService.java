/*
 * Reads column and key metadata for a table in the current MySQL schema, merges in per-column
 * settings from a form, and renders FreeMarker templates into entity, DAO, SQL, controller,
 * service, page and script files. The usual order is buildTable, then bulidwithColumnInfo on the
 * same DBTable, then buildPage, which reads the lists that step stored on the table. A second
 * group reads hibernate_sequences: appengMaxIdColumn adds MAX_ID and FLAG to each row, then
 * updateHibernateSequences writes maxId/20+1 as the new hi value. Because of the class-level
 * @Transactional, public methods called through the Spring proxy run in a transaction.
 */
package com.garvarel.imp.gen.service;

import cn.hutool.core.map.MapUtil;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.DateUtils;
import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.StrKit;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.service.CommonService;
import com.garvarel.imp.gen.entity.DBColumn;
import com.garvarel.imp.gen.entity.DBTable;
import com.garvarel.imp.gen.entity.GenForm;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.gen.util.FreeMarkerUtil;
import com.garvarel.imp.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class GeneratorService {

	@Value("${tableSchema}")
	private String tableSchema;

	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private BeetlSQLHelper bSqlHelper;

	@Autowired
	private CommonService commonService;
	@Autowired
	private GenFormService genformService;

	/**
	 * Upper-cases the table name for both the column query and the key lookup, so stored names
	 * must match in upper case or under a case-insensitive collation; columns keep
	 * ORDINAL_POSITION order.
	 */
	public DBTable buildTable(final String tablename) {
		List<DBColumn> list = new ArrayList<DBColumn>();
		String sql = " SELECT  \n " + 
				" t.TABLE_NAME,\n" + 
				" t.COLUMN_NAME,\n" + 
				" t.DATA_TYPE,\n" + 
				" t.CHARACTER_MAXIMUM_LENGTH DATA_LENGTH,\n" + 
				" t.NUMERIC_PRECISION DATA_PRECISION,\n" + 
				" t.NUMERIC_SCALE DATA_SCALE,\n" + 
				" t.is_NULLABLE NULLABLE,\n" + 
				" t.COLUMN_COMMENT comments\n" + 
				" FROM INFORMATION_SCHEMA.`COLUMNS` t \n" + 
				" where  t.TABLE_SCHEMA=schema()\n" + 
				"and t.TABLE_NAME=?1 order by t.ORDINAL_POSITION" ;
		List collist = sqlHelper.queryByNativeSQL(sql, new Object[] { tablename.toUpperCase() });
		String pk = getPK(tablename.toUpperCase());
		for (Object object : collist) {
			Map row = (Map) object;
			DBColumn col = new DBColumn();
			col.setFieldDbName(row.get("COLUMN_NAME").toString());
			// DATA_LENGTH comes from CHARACTER_MAXIMUM_LENGTH, which is null for non-character
			// types, so those columns get a default length of "20".
			col.setDataLength(Objects.toString(row.get("DATA_LENGTH"),"20"));
			// A null precision or scale becomes an empty string, and that string is what
			// StringUtil.str2Int receives when the Java type is derived below.
			col.setPrecision(row.get("DATA_PRECISION")==null?"":row.get("DATA_PRECISION").toString());
			col.setScale(
					row.get("DATA_SCALE")==null ?"":row.get("DATA_SCALE").toString());
			col.setFieldName(DBPropertyUtil.columnToProperty2(row.get("COLUMN_NAME").toString().toLowerCase()));
			col.setFieldType(DBPropertyUtil.sqlType2JavaType(row.get("DATA_TYPE").toString(),
					StringUtil.str2Int(col.getPrecision()), StringUtil.str2Int(col.getScale())));
			// INFORMATION_SCHEMA reports nullability as YES or NO, and the generator stores it as
			// Y or N.
			col.setNullable("YES".equals(row.get("NULLABLE").toString()) ? "Y" : "N");
			col.setFieldTitle(row.get("COMMENTS") == null ? col.getFieldName() : row.get("COMMENTS").toString());
			if(pk.equals(col.getFieldDbName()) ||"PROCESSINSTID".equals(col.getFieldDbName())|| "IS_USE".equals(col.getFieldDbName())|| "MODIFY_ACCOUNT".equals(col.getFieldDbName())|| "MODIFY_TIME".equals(col.getFieldDbName())) {
				col.setGridColHidden(1);
				}
			// A WORKFLOW_STATUS column is bound to the dictionary of the same name without any
			// form settings.
			if("WORKFLOW_STATUS".equals(col.getFieldDbName())) {
				col.setFieldDic("WORKFLOW_STATUS");
			}
		
			list.add(col);
		}
		
		DBTable table = new DBTable();
		table.setTablename(tablename.toUpperCase());
		table.setEntityName(DBPropertyUtil.tblToEntity(tablename.toLowerCase()));
		table.setColumns(list);
		table.setDescription("代码生成工具自动生成");
		table.setDate(DateUtils.dateToStr(new Date()));
		table.setPk(pk);
		// Camel-case property name of the key, built the same way as each column's fieldName.
		table.setPkHump(DBPropertyUtil.columnToProperty2(pk.toLowerCase()));
		return table;
	}

	
	/**
	 * Resolves the form's business table and returns the camel-case property name of that table's
	 * key column.
	 */
	public String getFormKey(String formCode) {

		GenForm form = genformService.findGenFormByCode(formCode);
		return DBPropertyUtil.columnToProperty2(getPK(form.getBusiTable()).toLowerCase());

	}

	/**
	 * The request parameter is named after the key's camel-case property, and only its value is
	 * bound as :pk; the table name and key column are concatenated into the SQL. The result map
	 * holds the key under "id" and the queried processinstid.
	 */
	public 	Map<String, Object> getProcessinstidByFormCode(HttpServletRequest request,String formCode) {
		GenForm form = genformService.findGenFormByCode(formCode);
		String pkfield = DBPropertyUtil.columnToProperty2(getPK(form.getBusiTable()).toLowerCase());
		String pk = request.getParameter(pkfield);
		String sql="select processinstid from "+form.getBusiTable()+" where "+getPK(form.getBusiTable().toUpperCase())+"=:pk";
		Map<String, Object> params = new HashMap<>();
		params.put("pk", pk);
		Map<String, Object> map = new HashMap<>(4);
		map.put("id", pk);
		map.put("processinstid", sqlHelper.getSingal(sql, params));
		return map;
		
	}


	/**
	 * Delegates to the BeetlSQL statement gen.db.getPk with the name passed as tableName; callers
	 * pass either the raw or the upper-cased name.
	 */
	public String getPK(String tablename) {

	
		return   bSqlHelper.getStringValue("gen.db.getPk", MapUtil.of("tableName", tablename));
	 
	}

	/**
	 * Lists the tables of the current schema; the hump_name column comes from the SQL function
	 * underlineToCamel, which this query calls in the database.
	 */
	public List allTable() {
		String sql=" SELECT underlineToCamel(t.TABLE_NAME) hump_name, t.TABLE_NAME  ,t.TABLE_COMMENT COMMENTS FROM INFORMATION_SCHEMA.`TABLES` t \n"
				+ " where t.TABLE_SCHEMA<>'mysql'\n"+
				"and   t.TABLE_SCHEMA=SCHEMA()\n"
				+ "order by t.TABLE_NAME";

		List list = sqlHelper.queryByNativeSQL(sql);
		return list;
	}

	/**
	 * A non-blank filter is upper-cased and wrapped for a contains match against the upper-cased
	 * name or comment, e.g. "user" binds "%USER%". Sorting on table_type puts BASE TABLE rows
	 * before VIEW rows.
	 */
	public List allTableAndView(String tableName) {
		String sql=" SELECT underlineToCamel(t.TABLE_NAME) hump_name, t.TABLE_NAME  ,t.TABLE_COMMENT COMMENTS,t.table_type FROM INFORMATION_SCHEMA.`TABLES` t where t.TABLE_SCHEMA = SCHEMA()\n";
		Map<String, Object> params = new HashMap<>();	
		if(StringUtils.isNotBlank(tableName)) {
			params.put("search", "%"+tableName.toUpperCase()+"%");
			sql=sql+" and (upper(t.TABLE_NAME) like :search or upper(t.TABLE_COMMENT) like :search)";
		}
		 sql=sql+" order by t.table_type,t.TABLE_NAME";
		List list = sqlHelper.queryByNativeSQL(sql,params);
		return list;
	}

	/**
	 * Each row is a map keyed by fieldDbName and compared with every column, so the cost is
	 * columns × rows and a duplicated row adds its column twice. gridCols holds the column objects
	 * themselves, while query conditions get property copies carrying their own queryCondition.
	 */
	public DBTable bulidwithColumnInfo(DBTable table, List rows) {

		List<DBColumn> gridCols = new ArrayList<DBColumn>();
		List<DBColumn> queryConditions = new ArrayList<DBColumn>();
		List<DBColumn> fuzzyQueryConditions = new ArrayList<DBColumn>();

		for (DBColumn column : table.columns) {
			for (Object o : rows) {
				Map row = (Map) o;
				if (column.getFieldDbName().equals(row.get("fieldDbName").toString())) {
					if (StrKit.notNull(row.get("fieldTitle"))) {
						column.setFieldTitle(row.get("fieldTitle").toString());
					}
					// The dictionary is replaced only by a non-blank value, so an empty form value
					// keeps one set by buildTable, such as WORKFLOW_STATUS.
					if ((StrKit.notNull(row.get("fieldDic")) && StrKit.notBlank(row.get("fieldDic").toString()))) {
						column.setFieldDic(row.get("fieldDic").toString());
					}
				}

				// The flags are compared with the String "1", so a numeric 1 in the map does not
				// match.
				if (column.getFieldDbName().equals(row.get("fieldDbName").toString()) && "1".equals(row.get("gridColHidden"))) {
					column.setGridColHidden(1);
				}

				if (column.getFieldDbName().equals(row.get("fieldDbName").toString()) && "1".equals(row.get("isGridCol"))) {
					gridCols.add(column);
				}

				if (column.getFieldDbName().equals(row.get("fieldDbName").toString()) && !StringUtil.isEmpty(row.get("queryCondition"))) {
					DBColumn queryCol = new DBColumn();
					BeanUtils.copyProperties(column, queryCol);
					queryCol.setQueryCondition(row.get("queryCondition").toString());
					// A condition of "0" makes the column a fuzzy condition, and any other
					// non-empty value an exact one.
					if ("0".equals(queryCol.getQueryCondition())) {
						fuzzyQueryConditions.add(queryCol);
					} else {
						queryConditions.add(queryCol);
					}

				}
			}
		}

		// Sorts by gridColHidden in descending order, so columns flagged 1 come before visible
		// ones. List.sort is stable, so equal columns keep their column order.
		gridCols.sort(new Comparator<DBColumn>() {

			@Override
			public int compare(DBColumn o1, DBColumn o2) {

				return o2.getGridColHidden() - o1.getGridColHidden();
			}
		});

		table.setGridCols(gridCols);
		table.setQueryConditions(queryConditions);
		table.setFuzzyQueryConditions(fuzzyQueryConditions);
		return table;
	}

	/**
	 * Output paths are built with backslash separators under gensrc. genobjs is split on commas
	 * with no trimming, so "entity, dao" yields " dao", which matches no output. type picks the
	 * editFrom, process or default template variant.
	 */
	public void buildPage(DBTable table, String type, String gensrc,String genobjs) {
		String srcpath = gensrc+"\\src\\main\\";
		String javapath = srcpath+"java\\";
		String webpath = srcpath+"webapp\\";
		String sqlpath = srcpath+"resources\\beetlsql\\";
		List<String> objs  = Arrays.asList(genobjs.split(","));

		Map<String, Object> propMap = new HashMap<String, Object>();
		propMap.put("table", table);

		if(objs.contains("entity"))
		{
		FreeMarkerUtil.instance().geneHtmlFile("/com/garvarel/imp/gen/ftl/entityTemplate.ftl", propMap,
				javapath+table.getBaspackEntity().replace(".", "\\"), table.getEntityName() + ".java");
		}
		if(objs.contains("dao"))
		{
		FreeMarkerUtil.instance().geneHtmlFile("/com/garvarel/imp/gen/ftl/daoTemplate.ftl", propMap,
				javapath+table.getBaspackDao().replace(".", "\\"), table.getEntityName() + "Dao.java");
		}
		if(objs.contains("beetsql"))
		{
			String templateName="";
			if("editFrom".equals(type)) {
				templateName="beetlSqlEdit";
			}else if ("process".equals(type)) {
				templateName="beetlSqlWithProcess";
			}else {
				templateName="beetlSql";
			}
		
		FreeMarkerUtil.instance().geneHtmlFile("/com/garvarel/imp/gen/ftl/" + table.getTemplatePath() + "/"
				+ templateName + ".ftl", propMap, sqlpath+table.getBizpack().replace("com.garvarel.imp.", "").replace(".", "\\"),
				 table.getEntityName() + ".md");
		}
		 if(objs.contains("controller"))
		{
	String templateName="";
		if("editFrom".equals(type)) {
			templateName="controllerTemplateEditFrom";
		}else if ("process".equals(type)) {
			templateName="controllerTemplateWithProcess";
		}else {
			templateName="controllerTemplate";
		}
		 
		FreeMarkerUtil.instance().geneHtmlFile("/com/garvarel/imp/gen/ftl/" + table.getTemplatePath() + "/"
				+ templateName + ".ftl", propMap, javapath+table.getBaspackController().replace(".", "\\"),
				 table.getEntityName() + "Controller.java");
		}
		 
		 if(objs.contains("service"))
	{
	 String templateName="";
			if("editFrom".equals(type)) {
				templateName="servicelTemplateEditFrom";
			}else if ("process".equals(type)) {
				templateName="servicelTemplateWithProcess";
			}else {
				templateName="servicelTemplate";
			}
		 
		FreeMarkerUtil.instance().geneHtmlFile("/com/garvarel/imp/gen/ftl/" + table.getTemplatePath() + "/"
				+ templateName + ".ftl", propMap, javapath+table.getBaspackService().replace(".", "\\"),
				 table.getEntityName() + "Service.java");
	}
		 
		String pageName=table.getEntityName();
		// The first letter is lowered for page and script names, e.g. UserInfo becomes userInfo;
		// an empty entity name would throw here even when neither jsp nor js is requested.
		pageName=pageName.substring(0, 1).toLowerCase()+pageName.substring(1);
		 if(objs.contains("jsp")) {
		String templateName="";
		if("editFrom".equals(type)) {
			templateName="jspTemplateEditFrom";
		}else if ("process".equals(type)) {
			templateName="jspTemplateWithProcess";
		}else {
			templateName="jspTemplate";
		}
		 
		
		FreeMarkerUtil.instance().geneHtmlFile("/com/garvarel/imp/gen/ftl/" + table.getTemplatePath() + "/"
				+ templateName + ".ftl", propMap, webpath+"\\WEB-INF\\view\\"+table.getViewpath().replace("/", "\\"),
				 pageName + ".html");
		 }
		
		 if(objs.contains("js")) {
		 String templateName="";
			// The editFrom variant has no main script template, so the empty name makes the
			// isEmpty check below skip it.
			if("editFrom".equals(type)) {
				templateName="";
			}else if ("process".equals(type)) {
				templateName="jsTemplateWithProcess";
			}else {
				templateName="jsTemplate";
			}
		if(	!StringUtil.isEmpty(templateName)) {
			FreeMarkerUtil.instance().geneHtmlFile("/com/garvarel/imp/gen/ftl/" + table.getTemplatePath() + "/"
					+ templateName + ".ftl", propMap, webpath+"\\WEB-INF\\js\\"+table.getViewpath().replace("/", "\\"),
					 pageName + ".js");
		}
		// The Extra.js file is written only when js is requested, for types other than editFrom
		// and for template paths that do not contain "tree".
		if(!"editFrom".equals(type)&&!table.getTemplatePath().contains("tree")) {
			FreeMarkerUtil.instance().geneHtmlFile("/com/garvarel/imp/gen/ftl/" + table.getTemplatePath() + "/"
					+ "extraJsTemplate"+ ".ftl", propMap, webpath+"\\WEB-INF\\js\\"+table.getViewpath().replace("/", "\\"),
					 pageName + "Extra.js");
		}
		 }
	
		
		
	}

	/**
	 * The stored hi value is multiplied by 20 so it can be compared with real ids. The count query
	 * wraps the same SQL and parameters.
	 */
	public PageObject findHibernateSequences(Integer page, Integer rows,String search) {
		StringBuilder sql = new StringBuilder();
		Map<String, Object> params = new HashMap<>();

		sql.append(
				"select t.sequence_name,20*t.sequence_next_hi_value as sequence_next_hi_value from hibernate_sequences t where   lower(t.sequence_name) !='doc_file_version' ");
		if(StringUtils.isNotBlank(search)) {
			sql.append(" and lower(t.sequence_name) like :search ");
			params.put("search", "%"+search.toLowerCase()+"%");
		}
		sql.append("order by  t.sequence_name asc");
		// Zero-based offset, e.g. page 3 with 20 rows starts at 40.
		int start =(page - 1) * rows;
		PageObject pageobject = new PageObject();
		String sqlCount = "select count(1)  from (" + sql + ") a";
		int count = Integer.parseInt(sqlHelper.getSingal(sqlCount,params).toString());
		List list =sqlHelper.queryByNativeSQL(sql.toString(), params,start, rows);
		appengMaxIdColumn(list);
		int totalPage=0;
		// Ceiling division: 45 records at 20 rows give 3 pages; rows of 0 would throw
		// ArithmeticException.
		if (count % rows == 0) {
			totalPage = count / rows;
		}else {
			totalPage = count / rows + 1;
		}
		pageobject.setTotal(count);
		pageobject.setPageNumber(totalPage);
		pageobject.setCurrpage(page);
		pageobject.setRows(list);
		return pageobject;
	}

	/**
	 * 获取所有hibernate_sequences 表中的记录进行修复
	 */
	public Integer updateAllHibernateSequences() {
		StringBuilder sql = new StringBuilder();
		sql.append(
				"select t.sequence_name,20*t.sequence_next_hi_value as sequence_next_hi_value from hibernate_sequences t where   lower(t.sequence_name) !='doc_file_version' ");
		// Reads every sequence except doc_file_version, with no paging, and computes MAX_ID and
		// FLAG for each row.
		List list =sqlHelper.queryByNativeSQL(sql.toString());
		appengMaxIdColumn(list);
		int i=0;
		for (Object o : list) {
			Map<String,Object> row = (Map) o;
			// FLAG holds a Boolean, which Objects.toString turns into "true" for rows whose table
			// ids exceed 20 × hi.
			if("true".equals(Objects.toString(row.get("FLAG")))) {
				updateHibernateSequences (row.get("SEQUENCE_NAME").toString(),Integer.parseInt(row.get("MAX_ID").toString()));
				i++;
			}
			
		}
		// Returns how many sequences were rewritten.
		return i;
		
	}
		/**
		 * Each sequence name is used directly as a table name. Rows whose key cannot be found get
		 * MAX_ID 0 and FLAG false. Otherwise the table's max key is read; a null or non-integer
		 * result leaves it at 0, because the parse exception is swallowed. Example: hi 5 gives
		 * 100, and a max id of 130 sets FLAG true.
		 */
		public void appengMaxIdColumn(List list) {		
	
			for (Object o : list) {
				Map<String,Object> row = (Map) o;
				String tableName=row.get("SEQUENCE_NAME").toString();
				Integer value =Integer.parseInt(row.get("SEQUENCE_NEXT_HI_VALUE").toString());
				String pk = commonService.getPK(tableName);
				if(!StringUtils.isEmpty(pk)) {
					StringBuilder sql = new StringBuilder();
					sql.append("select max("+pk+") from "+tableName+" t ");
					 int  maxId=0;
					if(sqlHelper.getSingal(sql.toString())!=null) {
						try {
							maxId=Integer.parseInt(sqlHelper.getSingal(sql.toString()).toString());
						} catch (Exception e) {
						}
					}
					row.put("MAX_ID",maxId);
					if(maxId>value) {
						row.put("FLAG",true);
					}else {
						row.put("FLAG",false);
					}				
				}else {
					row.put("MAX_ID",0);
					row.put("FLAG",false);
				}
				
			}
	}
	
		
	
	/**
	 * With a sort column, the query is wrapped in a subselect aliased t so the ORDER BY built by
	 * SysUtils.genOrderBy can use t.<sort>; sort is concatenated into the SQL text.
	 */
	public PageObject exesql(String sql, int page, int rows, String sort, String order) {
		if (StrKit.notBlank(sort)) {
			sql = "select t.* from (" + sql.toString() + ") t " + SysUtils.genOrderBy("t." + sort, order);
		}
		return sqlHelper.pagerNativeSQL(sql.toString(), page, rows);
	}

	/**
	 * A blank name repairs all flagged sequences instead of one.
	 */
	public void updateHibernateSequences(String tableName,int maxId) {
		if(StringUtils.isBlank(tableName)) {
			updateAllHibernateSequences ();
			return ;
		}
		// Integer division gives the next hi block above maxId, e.g. maxId 130 gives 7, and 7 × 20
		// = 140, which is greater than 130.
		Integer value =maxId/20+1;
		StringBuilder sql = new StringBuilder();
		sql.append("update hibernate_sequences t set t.sequence_next_hi_value =?1 where t.sequence_name=?2 ");
		sqlHelper.exeNativeSQL(sql.toString(), new Object[] { value,tableName});
	}

}
