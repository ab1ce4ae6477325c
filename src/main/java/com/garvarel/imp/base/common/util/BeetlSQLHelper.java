/*
 * Wraps BeetlSQL's SQLManager to run md-file statements by sqlId, or raw template text. Every call
 * first passes the caller's map through params, which copies it, drops unsafe sort and order
 * values and adds loginuser while a web request is active. Paging first counts rows by wrapping
 * the rendered SQL in a count query. It then fetches one page at an offset adjusted to the
 * manager's offset base. serachLayuiPage reshapes the same result into count and data.
 */
package com.garvarel.imp.base.common.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.beetl.sql.core.SQLManager;
import org.beetl.sql.core.SQLReady;
import org.beetl.sql.core.SQLResult;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;

/**
 * BeetlSQL 查询工具类<br>
 * sqlId 形如 base.BasBank.select，对应 md 文件 base/BasBank.md 中的 select 段；
 * 每次调用都会把当前登录用户以 loginuser 放入模板参数。
 * Map 结果的键按 NameConversion 转换（下划线转驼峰）。页码从1开始。
 */
@Component
@SuppressWarnings({ "unchecked", "rawtypes" })
public class BeetlSQLHelper {

	@Autowired
	private SQLManager sqlManager;

	/**
	 * 查询列表，每行为 Map
	 */
	public List<Map<String, Object>> getMapList(String sqlId, Map paras) {
		return (List) sqlManager.select(sqlId, Map.class, params(paras));
	}

	/**
	 * 查询列表，每行映射为 clazz（实体、DTO、Map 或 Long/String 等单列类型）
	 */
	public <T> List<T> getList(String sqlId, Map paras, Class<T> clazz) {
		return sqlManager.select(sqlId, clazz, params(paras));
	}

	/**
	 * 查询第一行，没有则返回 null
	 */
	public <T> T getEntity(String sqlId, Map paras, Class<T> clazz) {
		return sqlManager.selectSingle(sqlId, params(paras), clazz);
	}

	public Map<String, Object> getMap(String sqlId, Map paras) {
		return sqlManager.selectSingle(sqlId, params(paras), Map.class);
	}

	public Integer getIntValue(String sqlId, Map paras) {
		return sqlManager.intValue(sqlId, params(paras));
	}

	public Long getLongValue(String sqlId, Map paras) {
		return sqlManager.longValue(sqlId, params(paras));
	}

	public String getStringValue(String sqlId, Map paras) {
		return sqlManager.selectSingle(sqlId, params(paras), String.class);
	}

	/**
	 * 执行 md 文件中的 update/delete 语句，返回影响行数
	 */
	public int updateOrDelete(String sqlId, Map paras) {
		return sqlManager.update(sqlId, params(paras));
	}

	/**
	 * 分页查询，page 从1开始
	 */
	public PageObject<Map<String, Object>> serachPage(String sqlId, Map paras, Pageable pageable) {
		// Raw casts are needed because Map.class gives untyped rows.
		return (PageObject) searchPage(sqlId, paras, Map.class, pageable);
	}

	public PageObject<Map<String, Object>> searchPage(String sqlId, Map paras, Pageable pageable) {
		// Alias of serachPage with Map rows.
		return serachPage(sqlId, paras, pageable);
	}

	/**
	 * 不分页，返回全部数据
	 */
	public PageObject<Map<String, Object>> serachPage(String sqlId, Map paras) {
		PageObject<Map<String, Object>> pageObject = new PageObject<Map<String, Object>>();
		pageObject.setRows(getMapList(sqlId, paras));
		// Total is the size of the list just fetched, and the whole list is reported as a single
		// page.
		pageObject.setTotal(pageObject.getRows().size());
		pageObject.setPageNumber(1);
		pageObject.setCurrpage(1);
		return pageObject;
	}

	public <T> PageObject<T> searchPage(String sqlId, Map paras, Class<T> clazz, Pageable pageable) {
		Map<String, Object> ps = params(paras);
		// Page numbers below 1, such as Spring's zero-based 0, are treated as page 1.
		int page = Math.max(pageable.getPageNumber(), 1);
		int size = pageable.getPageSize();
		long total = count(sqlId, ps);
		PageObject<T> pageObject = new PageObject<T>();
		pageObject.setTotal(total);
		pageObject.setCurrpage(page);
		// Ceiling division: total 21 with size 10 gives (21+9)/10 = 3 pages, and total 0 gives 0.
		pageObject.setPageNumber((int) ((total + size - 1) / size));
		// Rows are fetched only when the page starts inside total; with total 21 and size 10, page
		// 4 skips the select and rows stay unset.
		if (total > (long) (page - 1) * size) {
			// Zero-based offset, plus one when the manager counts from 1: page 3 with size 10
			// gives 20 or 21.
			long start = (long) (page - 1) * size + (sqlManager.isOffsetStartZero() ? 0 : 1);
			pageObject.setRows(sqlManager.select(sqlId, clazz, ps, start, size));
		}
		return pageObject;
	}

	public LayuiPageObject<Map<String, Object>> serachLayuiPage(String sqlId, Map paras, Pageable pageable) {
		PageObject<Map<String, Object>> pageObject = serachPage(sqlId, paras, pageable);
		LayuiPageObject<Map<String, Object>> layui = new LayuiPageObject<Map<String, Object>>();
		layui.setCount(pageObject.getTotal());
		layui.setData(pageObject.getRows());
		return layui;
	}

	/**
	 * 执行 sql 模板文本（不是 sqlId）查询，每行为 Map
	 */
	public List<Map<String, Object>> serachBySql(String sqlTemplate, Map paras) {
		return (List) sqlManager.execute(sqlTemplate, Map.class, params(paras));
	}

	public <T> List<T> serachBySql(String sqlTemplate, Map paras, Class<T> clazz) {
		return sqlManager.execute(sqlTemplate, clazz, params(paras));
	}

	/**
	 * 执行 sql 模板文本（不是 sqlId）的更新，返回影响行数
	 */
	public int updateBysql(String sqlTemplate, Map paras) {
		return sqlManager.executeUpdate(sqlTemplate, params(paras));
	}

	/** 把渲染后的语句包成 count 查询 */
	private long count(String sqlId, Map<String, Object> ps) {
		SQLResult result = sqlManager.getSQLResult(sqlId, ps);
		// The rendered JDBC SQL becomes a derived table, so grouped or ordered queries still count
		// their result rows, and the same bound values are passed along.
		String sql = "select count(1) from (" + result.jdbcSql + ") t_count";
		List<Long> list = sqlManager.execute(new SQLReady(sql, result.toObjectArray()), Long.class);
		// An empty result or a null count gives 0.
		return list.isEmpty() || list.get(0) == null ? 0 : list.get(0);
	}

	/**
	 * 复制参数并加入 loginuser（调用方已给出时不覆盖）。模板把 sort、order 作为 SQL 文本拼入：
	 * sort 只接受字母、数字、下划线和点，order 只接受 asc 或 desc，其余值丢弃
	 */
	private Map<String, Object> params(Map paras) {
		// Copied so the removals and the loginuser entry below never change the caller's map.
		Map<String, Object> ps = paras == null ? new HashMap<String, Object>() : new HashMap<String, Object>(paras);
		// sort is spliced into SQL text, so 'name desc' (with a space) is removed while
		// 'u.create_time' stays.
		if (ps.get("sort") != null && !String.valueOf(ps.get("sort")).matches("[A-Za-z0-9_.]+")) {
			ps.remove("sort");
		}
		Object order = ps.get("order");
		if (order != null && !"asc".equalsIgnoreCase(order.toString()) && !"desc".equalsIgnoreCase(order.toString())) {
			ps.remove("order");
		}
		// Request attributes exist only on request-bound threads, so scheduled or async callers
		// get no loginuser unless they pass one.
		if (!ps.containsKey("loginuser") && RequestContextHolder.getRequestAttributes() != null) {
			ps.put("loginuser", SysUtils.getLoginUser());
		}
		return ps;
	}
}
