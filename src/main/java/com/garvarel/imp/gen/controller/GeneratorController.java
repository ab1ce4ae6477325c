/*
 * Serves the code generator's endpoints under /gen: reading table metadata, generating source,
 * menus and custom forms from a table definition, running read-only SQL, updating Hibernate
 * sequence values and starting workflow instances. genSrc is the main path. It builds a DBTable
 * from the database, overlays the column settings posted as JSON, and fills in template, tree and
 * package fields by page type. It then optionally creates a menu entry and a custom form before
 * GeneratorService renders the pages. Both SQL endpoints answer HTTP 403 instead of querying when
 * the statement holds a data-changing keyword.
 */
package com.garvarel.imp.gen.controller;

import com.alibaba.fastjson.JSON;
import com.garvarel.imp.base.common.exception.GEPSBisException;
import com.garvarel.imp.base.common.spring.SystemControllerLog;
import com.garvarel.imp.base.common.util.DataSourceutil;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.LoginUser;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.base.service.BasMenuService;
import com.garvarel.imp.gen.entity.DBTable;
import com.garvarel.imp.gen.service.GenFormService;
import com.garvarel.imp.gen.service.GenPanelItemService;
import com.garvarel.imp.gen.service.GeneratorService;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.workflow.service.FlowUtilService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * 代码生成器控制类
 */
@Controller
@RequestMapping("/gen")
public class GeneratorController extends BaseController {
	private static final Logger logger = Logger.getLogger(GeneratorController.class);
	@Autowired
	private GeneratorService generatorService;
	@Autowired
	private GenPanelItemService genpanelitemService;
	@Autowired
	private FlowUtilService flowutilService;
	@Autowired
	private BasMenuService baseMenuService;
	@Autowired
	private  GenFormService genformService;
	@Autowired
	private DataSourceutil dataSourceutil;
	/**
	 * 生成代码
	 */
	@RequestMapping("/gensrc")
	@ResponseBody
	public Object genSrc(HttpServletRequest request,String tablename, String bizpackage, String pagetype, String rowlist, String treeid,
			String treepid, String treetext, Long panelid, String type, String gensrc,String genobjs, String menuName,Long pmenuId,String domainAccount) {
		JsonMsg msg = new JsonMsg();
		// rowlist is parsed as a JSON array and applied to the table just built, so buildTable
		// must run first.
		DBTable table = generatorService.buildTable(tablename);
		List rows = JSON.parseArray(rowlist);
		generatorService.bulidwithColumnInfo(table, rows);
		table.setPagetype(pagetype);
		// pagetype "0" selects the gridform template, and "1" selects treeform and records the
		// tree id, parent id and text columns. Any other value leaves the template path unset.
		if ("0".equals(pagetype)) {
			table.setTemplatePath("gridform");
		} else if ("1".equals(pagetype)) {
			table.setTemplatePath("treeform");
			table.setTreeid(treeid);
			table.setTreepid(treepid);
			table.setTreetext(treetext);
			// treetext is lower-cased before conversion to a property name, so it must be non-null
			// when pagetype is "1".
			table.setTreetextHump(DBPropertyUtil.columnToProperty2(treetext.toLowerCase()));
		}
		table.setBizpack(bizpackage);
		// The view path is the package with dots turned into slashes, e.g. com.a.b becomes
		// com/a/b. The menu URL below is built from it.
		table.setViewpath(bizpackage.replace(".", "/"));
		table.setDomainAccount(domainAccount);
		
		// genobjs is a comma-separated list of what to generate, such as menu, form and proccess.
		// It must be non-null, and entries are matched exactly, so a space beside a comma prevents
		// a match.
		List<String> objs = Arrays.asList(genobjs.split(","));
		//生成菜单项
		if(pmenuId!=null&& objs.contains("menu")){
			String pageName=table.getEntityName();
			pageName=pageName.substring(0, 1).toLowerCase()+pageName.substring(1);
			baseMenuService.genMenu(menuName,pmenuId,"/view/"+table.getViewpath()+"/"+pageName,type);
		}
		//设置生成的菜单名称作为描述注解
		if(StringUtils.isNotBlank(menuName)){
			// A non-blank menu name becomes the table description. This happens after the menu
			// step and before form and page generation read the table.
			table.setDescription(menuName);
		}
		//生成自定义表单
		if(objs.contains("form")){
			//构建自定义表单数据
			genformService.genFormByTable(table,objs.contains("proccess"));
		}
		
		//构建页面代码
		generatorService.buildPage(table, type, gensrc,genobjs);
		// Success is reported whenever the generation calls return; an exception from any of them
		// leaves the handler instead of producing a failure message.
		msg.setSuccess(true);
		msg.setMsg("生成成功");
		return msg;
	}


	/**
	 * 查询所有表
	 */
	@RequestMapping("/alltable")
	@ResponseBody
	public ModelAndView allTable() {
		// Returns a page view rather than JSON, with the table list bound under the model key
		// tables.
		List list = generatorService.allTable();
		ModelAndView view = new ModelAndView();
		view.setViewName("/gen/alltable");
		view.addObject("tables", list);
		return view;
	}

	@RequestMapping("/alltableAndView")
	@ResponseBody
	public Object alltableAndView(String tableName) {
		return generatorService.allTableAndView(tableName);
	}

	@RequestMapping("/getsqlColumn")
	@ResponseBody
	public Object getsqlColumn(String sql,HttpServletResponse response) {
		// A query containing any listed keyword followed by a space, in lower or upper case, is
		// answered with HTTP 403 and a null body before it reaches the data source.
		if(sql.contains("delete ")||sql.contains("update ")||sql.contains("truncate ")||sql.contains("drop ")||
				sql.contains("create ")||sql.contains("alter ")||sql.contains("insert ")||
				sql.contains("DELETE ")||sql.contains("UPDATE ")||sql.contains("TRUNCATE ")||sql.contains("DROP ")||
				sql.contains("CREATE ")||sql.contains("ALTER ")||sql.contains("INSERT ")){
			response.setStatus(403);;
			return null;
		}
		// Only the keys of the column map are returned, as a list of column names in the map's
		// iteration order.
		Map<String, Map<String, Object>> sqlcolumns = dataSourceutil.getColunms(sql);
		List<String> cols=new ArrayList<String>();
		for (String field : sqlcolumns.keySet()) {
			cols.add(field);
		}
		return new JsonMsg(true, "", cols);
	}
	
	@RequestMapping("/exesql")
	@ResponseBody
    @SystemControllerLog(description = "exesql")
	public Object exesql(@RequestParam(value = "page", 
		defaultValue = "1") int page, @RequestParam(value = "rows", 
		defaultValue = "50") int rows, String sql,String sort,String order,HttpServletResponse response) throws GEPSBisException {
		
		// Lower-casing the query and collapsing each whitespace run to one space turns, e.g.,
		// "DELETE\n FROM t" into "delete from t", which matches "delete ". The original sql, not
		// chk, is what runs.
		String chk = sql.toLowerCase().replaceAll("\\s+", " ");
		if(chk.contains("delete ")||chk.contains("update ")||chk.contains("truncate ")||chk.contains("drop ")||
				chk.contains("create ")||chk.contains("alter ")||chk.contains("insert ")){
			response.setStatus(403);;
			return null;
		}
		// Paging defaults to page 1 with 50 rows. Sort and order pass through unchanged.
		return generatorService.exesql(sql, page, rows,sort,order);
	}

	/**
	 * loadtable 加载表结构
	 * 
	 * @return Json格式
	 */
	@RequestMapping("/loadtable")
	@ResponseBody
	public Object loadtable(String tablename) {
		JsonMsg msg = new JsonMsg();
		DBTable table = generatorService.buildTable(tablename);
		msg.setSuccess(true);
		// Unlike loadtablecolumns, which returns the bare column list, this wraps the columns in a
		// success JsonMsg.
		msg.setO(table.columns);
		return msg;
	}

	/**
	 * loadtablecolumns 加载表结构
	 * 
	 * @param tablename
	 * @return Json格式字段
	 */
	@RequestMapping("/loadtablecolumns")
	@ResponseBody
	public Object loadtablecolumns(String tablename) {
		DBTable table = generatorService.buildTable(tablename);
		return table.columns;
	}

	@RequestMapping(value = "/findHibernateSequences", method = RequestMethod.POST)
	@ResponseBody
	public Object findHibernateSequences(HttpServletRequest request, String page, String rows, String search) {
		// A missing or non-numeric page or rows value makes parseInt throw NumberFormatException.
		Integer start = Integer.parseInt(page);
		Integer limit = Integer.parseInt(rows);
		return generatorService.findHibernateSequences(start, limit, search);

	}

	@RequestMapping(value = "/updateHibernateSequences", method = RequestMethod.POST)
	@ResponseBody
	public Object updateHibernateSequences(@RequestParam(value = "maxId", 
		required = false, defaultValue = "0") int maxId, String tableName) {
		JsonMsg msg = new JsonMsg();
		// maxId defaults to 0 when omitted. The reply tells the user to restart the server for the
		// new sequence value to take effect.
		generatorService.updateHibernateSequences(tableName, maxId);
		msg.setSuccess(true);
		msg.setMsg("更新成功,请重新启动服务器");
		return msg;
	}

	/**
	 * 创建流程实例 返回实例id以逗号隔离
	 * @param liuchengId
	 * @param liuchengnum
	 */
	@RequestMapping("/createLiuChengShili")
    @ResponseBody
	public Object createLiuChengShili(String liuchengId,
			Long liuchengnum,HttpServletRequest request) {
		
		// 实例由当前登录用户发起
		LoginUser user = getLoginUser(request);
		Long accountIdLong = user.getAccountid();
		
		StringBuffer liuchengids = new StringBuffer(); 
		// Starts liuchengnum instances one after another as the logged-in account and joins their
		// ids, each followed by a comma. For example, instances 101 and 102 give "101,102,". A
		// null count throws when unboxed for the comparison.
		for(int i = 0; i < liuchengnum; i++) {
			Long processinstid = flowutilService.createAndStartProcessliuChengId(liuchengId, accountIdLong);
			liuchengids.append(processinstid);
			liuchengids.append(",");
		}
		
		JsonMsg msg = new JsonMsg();
		msg.setSuccess(true);
		msg.setO(liuchengids.toString());
		return msg;
	}
	
	@RequestMapping("/getFormKey")
    @ResponseBody
	public Object getFormKey(HttpServletRequest request,String formCode) {
		
		JsonMsg msg = new JsonMsg();
		msg.setSuccess(true);
		// The lookup receives the request itself along with the form code, and its result goes
		// into the JsonMsg as returned.
		msg.setO(generatorService.getProcessinstidByFormCode(request, formCode));
		return msg;
	}
	
	@RequestMapping("/getPk")
	@ResponseBody
	public JsonMsg getPk(String tableName) {
		String pkName="";
		// A null or empty table name skips the lookup and still reports success with an empty key
		// name.
		if(tableName!=null&&!"".equals(tableName)) {
			pkName=generatorService.getPK(tableName);
		}
		return new JsonMsg(true,"获取主键成功",pkName);
	}

	
}
