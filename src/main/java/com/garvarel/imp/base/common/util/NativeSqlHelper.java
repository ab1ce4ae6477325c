/*
 * Runs native SQL through the injected JPA EntityManager. Every public query overload funnels into
 * query, which picks the result shape from clazz, binds parameters through bind, applies the
 * optional (offset, count) range and converts each row through toMap, toBean or the shared
 * conversion service. pager issues a count query wrapping the same SQL before fetching one page,
 * and the getSingal methods keep only the first row. Updates go through exeNativeSQL inside a
 * Spring transaction.
 */
package com.garvarel.imp.base.common.util;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.Parameter;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.Tuple;
import javax.persistence.TupleElement;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.core.convert.support.DefaultConversionService;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 原生 SQL 工具类（JPA EntityManager）<br>
 * 参数：Object[] 对应 ?1..?n，Map 对应 :name；结尾的 int... 为 (起始行, 行数)，为空不分页。<br>
 * 不指定类型时每行为 Map，键为大写列名；指定类型时：实体按实体映射，Map 或接口类型为行 Map，
 * Long/String 等简单类型取第一列，其它类按列名（忽略大小写和下划线）填充属性。
 */
@Component
@SuppressWarnings({ "rawtypes", "unchecked" })
public class NativeSqlHelper {

	// Container-injected EntityManager; the helper must be used as a Spring bean for this field
	// and @Transactional to take effect.
	@PersistenceContext
	private EntityManager em;

	// range is (first row offset, max rows); with fewer than two values there is no paging, e.g.
	// queryByNativeSQL(sql, 20, 10) returns rows 21 to 30.
	public List queryByNativeSQL(String sql, int... range) {
		return query(sql, null, null, range);
	}

	public List queryByNativeSQL(String sql, Object[] args, int... range) {
		return query(sql, args, null, range);
	}

	public List queryByNativeSQL(String sql, Map params, int... range) {
		return query(sql, params, null, range);
	}

	public List queryByNativeSQL(String sql, Class<?> clazz, int... range) {
		return query(sql, null, clazz, range);
	}

	public List queryByNativeSQL(String sql, Object[] args, Class<?> clazz, int... range) {
		return query(sql, args, clazz, range);
	}

	public List queryByNativeSQL(String sql, Map params, Class<?> clazz, int... range) {
		return query(sql, params, clazz, range);
	}

	/**
	 * 分页查询，page 从1开始
	 */
	public PageObject<Map<String, Object>> pagerNativeSQL(String sql, int page, int rows) {
		return pager(sql, null, page, rows);
	}

	public PageObject<Map<String, Object>> pagerNativeSQL(String sql, Object[] args, int page, int rows) {
		return pager(sql, args, page, rows);
	}

	public PageObject<Map<String, Object>> pagerNativeSQL(String sql, Map params, int page, int rows) {
		return pager(sql, params, page, rows);
	}

	/**
	 * 取第一行第一列（多列时为 Object[]），无数据返回 null；语句应只返回一行
	 */
	public Object getSingal(String sql) {
		// Object.class asks query for raw JPA results, so a one-column select yields the value and
		// a multi-column select yields an Object[].
		return first(query(sql, null, Object.class));
	}

	public Object getSingal(String sql, Object[] args) {
		return first(query(sql, args, Object.class));
	}

	public Object getSingal(String sql, Map params) {
		return first(query(sql, params, Object.class));
	}

	/**
	 * 取第一行并映射为 clazz，无数据返回 null
	 */
	public <T> T getSingal(String sql, Object[] args, Class<T> clazz) {
		// The cast is unchecked; for simple types the first column has already been converted to
		// clazz.
		return (T) first(query(sql, args, clazz));
	}

	/**
	 * 取第一行的 Map（键大写），无数据返回 null
	 */
	public Map<String, Object> getSingalMap(String sql, Object[] args) {
		return (Map<String, Object>) first(query(sql, args, null));
	}

	// executeUpdate requires an active transaction, which this annotation supplies when the method
	// is called through the Spring proxy.
	@Transactional
	public int exeNativeSQL(String sql) {
		return exeNativeSQL(sql, null);
	}

	@Transactional
	public int exeNativeSQL(String sql, Object[] args) {
		Query query = em.createNativeQuery(sql);
		// With null args nothing is bound, so the statement must contain no parameters.
		bind(query, args);
		return query.executeUpdate();
	}

	private PageObject<Map<String, Object>> pager(String sql, Object params, int page, int rows) {
		// Pages below 1 are treated as page 1.
		page = Math.max(page, 1);
		// The count wraps the whole statement as a derived table aliased t_count, so sql must be
		// valid as a subquery.
		Query countQuery = em.createNativeQuery("select count(1) from (" + sql + ") t_count");
		bind(countQuery, params);
		long total = ((Number) countQuery.getSingleResult()).longValue();
		PageObject<Map<String, Object>> pageObject = new PageObject<Map<String, Object>>();
		pageObject.setTotal(total);
		pageObject.setCurrpage(page);
		// Ceiling division: a total of 25 with rows 10 gives (25 + 9) / 10 = 3 pages; rows of 0 or
		// less counts as a single page.
		pageObject.setPageNumber(rows > 0 ? (int) ((total + rows - 1) / rows) : 1);
		// Fetches only when the page starts before the end. With a total of 25 and rows 10, page 3
		// starts at offset 20 and loads 5 rows, while page 4 starts at 30 and leaves rows as the
		// empty list. When rows is 0 or less, the whole result is loaded unpaged.
		if (total > (long) (page - 1) * rows) {
			pageObject.setRows(rows > 0 ? query(sql, params, null, (page - 1) * rows, rows) : query(sql, params, null));
		}
		return pageObject;
	}

	/**
	 * clazz 为 null 时返回大写键的行 Map；Object.class 时返回 JPA 原始结果
	 */
	private List query(String sql, Object params, Class<?> clazz, int... range) {
		// Result shape by clazz: an @Entity class uses the entity mapping, Object.class and simple
		// value types use a plain native query, and everything else, including null, uses a Tuple
		// query so that column aliases are available.
		boolean entity = clazz != null && clazz.isAnnotationPresent(Entity.class);
		Query query;
		if (entity) {
			query = em.createNativeQuery(sql, clazz);
		} else if (clazz == Object.class || (clazz != null && BeanUtils.isSimpleValueType(clazz))) {
			query = em.createNativeQuery(sql);
		} else {
			query = em.createNativeQuery(sql, Tuple.class);
		}
		bind(query, params);
		// A range shorter than two values is ignored, and values after the second are unused.
		if (range != null && range.length >= 2) {
			query.setFirstResult(range[0]);
			query.setMaxResults(range[1]);
		}
		List list = query.getResultList();
		// Entity and raw Object.class results are returned exactly as JPA produced them, with no
		// conversion.
		if (entity || clazz == Object.class) {
			return list;
		}
		List result = new ArrayList(list.size());
		for (Object row : list) {
			// Interfaces and Map types both get the upper-case row map, since an interface cannot
			// be instantiated as a bean.
			if (clazz == null || clazz.isInterface() || Map.class.isAssignableFrom(clazz)) {
				result.add(toMap((Tuple) row));
			} else if (BeanUtils.isSimpleValueType(clazz)) {
				// A plain native query returns an Object[] for multi-column rows and the bare
				// value for one column; only the first column is kept and converted, e.g. a
				// numeric column to Long.
				Object value = row instanceof Object[] ? ((Object[]) row)[0] : row;
				result.add(DefaultConversionService.getSharedInstance().convert(value, clazz));
			} else {
				result.add(toBean(toMap((Tuple) row), clazz));
			}
		}
		return result;
	}

	/** Object[] 按位置绑定 ?1..?n，Map 按名称绑定 :name；只绑定语句中出现的参数 */
	private void bind(Query query, Object params) {
		if (params == null) {
			return;
		}
		// Iterates only the parameters the statement declares, so extra map keys or array entries
		// are ignored and parameters with no supplied value stay unbound.
		for (Parameter<?> p : query.getParameters()) {
			// A Map binds only named parameters, because positional ones have no name; an Object[]
			// binds only positional ones, because named ones have no position.
			if (params instanceof Map) {
				Map map = (Map) params;
				if (p.getName() != null && map.containsKey(p.getName())) {
					query.setParameter(p.getName(), map.get(p.getName()));
				}
			} else {
				Object[] args = (Object[]) params;
				if (p.getPosition() != null && p.getPosition() >= 1 && p.getPosition() <= args.length) {
					// Position n takes args[n - 1], so ?1 reads the first array element.
					query.setParameter(p.getPosition(), args[p.getPosition() - 1]);
				}
			}
		}
	}

	/** 行转 Map，键为大写列名 */
	private Map<String, Object> toMap(Tuple tuple) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		List<TupleElement<?>> elements = tuple.getElements();
		Object[] values = tuple.toArray();
		for (int i = 0; i < values.length; i++) {
			// Aliases are upper-cased with Locale.ROOT so the keys stay the same under a Turkish
			// default locale; two columns with the same alias keep only the later value.
			map.put(elements.get(i).getAlias().toUpperCase(Locale.ROOT), values[i]);
		}
		return map;
	}

	/** 按列名填充属性，列名与属性名比较时忽略大小写和下划线 */
	private Object toBean(Map<String, Object> row, Class<?> clazz) {
		// The class needs an accessible no-argument constructor, which instantiateClass calls.
		BeanWrapper bw = PropertyAccessorFactory.forBeanPropertyAccess(BeanUtils.instantiateClass(clazz));
		bw.setConversionService(DefaultConversionService.getSharedInstance());
		Map<String, String> props = new HashMap<String, String>();
		for (PropertyDescriptor pd : bw.getPropertyDescriptors()) {
			if (pd.getWriteMethod() != null) {
				// Keys are the lower-cased names of writable properties only, each mapping back to
				// the real property name.
				props.put(pd.getName().toLowerCase(Locale.ROOT), pd.getName());
			}
		}
		for (Map.Entry<String, Object> e : row.entrySet()) {
			// Example: column USER_NAME becomes username, which matches the property userName;
			// columns with no match are dropped.
			String prop = props.get(e.getKey().replace("_", "").toLowerCase(Locale.ROOT));
			// Null column values are skipped, so the bean keeps its field defaults, including
			// primitives that could not take null.
			if (prop != null && e.getValue() != null) {
				bw.setPropertyValue(prop, e.getValue());
			}
		}
		return bw.getWrappedInstance();
	}

	private Object first(List list) {
		// Returns null for an empty list, so callers cannot tell "no row" from a row whose first
		// value is null.
		return list.isEmpty() ? null : list.get(0);
	}
}
