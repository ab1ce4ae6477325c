/*
 * Generates serial-number codes for entity columns annotated with @Code whose value is still
 * empty: each code is a FreeMarker-rendered prefix, a zero-padded serial and a suffix.
 * createCode(entity) finds the columns, the annotation overload renders the prefix and suffix, and
 * the serial overloads add one to the largest serial already stored, which searchMaxCode reads
 * from the table. Between prepareBatchCode and endBatchCode, a per-thread cache keeps the last
 * serial per table, column, prefix and suffix. Several unsaved entities in one batch therefore get
 * consecutive numbers instead of all reading the same maximum.
 */
package com.garvarel.imp.base.service;

import com.alibaba.fastjson.JSON;
import com.garvarel.imp.base.common.spring.entity.Code;
import com.garvarel.imp.base.common.spring.entity.MaxIdHelper;
import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.LoginUser;
import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.StrKit;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.gen.util.FreeMarkerUtil;
import com.garvarel.imp.util.StringUtil;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Table;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
@Service(value = "CreateCodeService")
public class CreateCodeService {
	private static final Logger logger = LoggerFactory.getLogger(CreateCodeService.class);
	@Autowired
	private BeetlSQLHelper bsh;
	@Autowired
	private NativeSqlHelper sqlHelper;
	/**
	 * Per-thread map from the key tableName+columnName+prefix+suffix to the last serial handed
	 * out; it is null on a thread unless prepareBatchCode has run there, and then every lookup
	 * goes to the database.
	 */
	private ThreadLocal<Map<String, Long>> LastIDKeeper = new ThreadLocal<Map<String, Long>>();

	/**
	 * Removing first discards any counters left on this thread, so a new batch always starts from
	 * the database maximums.
	 */
	public void prepareBatchCode() {
		LastIDKeeper.remove();
		LastIDKeeper.set(new HashMap<String, Long>());
	}

	public void endBatchCode() {
		LastIDKeeper.remove();
	}

	/**
	 * The finally block clears the cache even when a code fails, so a pooled thread does not carry
	 * stale serials into a later request.
	 */
	public void prepareInsert(List<Object> entityList) {
		prepareBatchCode();
		try {
			for (Object entity : entityList) {
				createCode(entity);
			}
		} finally {
			endBatchCode();
		}
	}

	public void createCode(Object entity) {
		Class<?> cls = entity.getClass();
		try {

			// Without @Table this is null and the next line throws; like every failure here, it
			// ends in the catch below.
			Table annoTable = (Table) cls.getAnnotation(Table.class);

			String tableName = annoTable.name();

			Method[] methods = cls.getMethods();
			for (Method method : methods) {
				if (method.isAnnotationPresent(Code.class)) {

					// The annotated method is invoked as a getter, and its result must be a String
					// or the cast fails.
					String code = (String) method.invoke(entity);
					if (StringUtils.isEmpty(code)) {
						Code codeAnno = method.getAnnotation(Code.class);
						Column columnAnno = method.getAnnotation(Column.class);

						String columnName = columnAnno.name();
						// The name is uppercased only when present; it is used both in the SQL and
						// in the cache key.
						if (!StringUtils.isEmpty(columnName)) {
							columnName = columnName.toUpperCase();
						}

						String generatedCode = createCode(tableName, columnName, codeAnno, entity);

						// 更新entity生成到的新编码
						Method setMethod = cls.getMethod("s" + method.getName().substring(1), new Class[] { String.class });
						// The setter name comes from swapping the getter's first letter, e.g.
						// getOrderNo becomes setOrderNo, so the getter must start with "get".
						setMethod.invoke(entity, new Object[] { generatedCode });
					}
				}
			}
			Field[] declaredFields = entity.getClass().getDeclaredFields();
			for (Field field : declaredFields) {
				if (field.isAnnotationPresent(Code.class)) {
					// PropertyDescriptor requires a standard getter and setter for the field and
					// throws otherwise.
					PropertyDescriptor pd = new PropertyDescriptor(field.getName(), cls);
					Method readMethod = pd.getReadMethod();
					String code = (String) readMethod.invoke(entity);
					if (StringUtils.isEmpty(code)) {
						Code codeAnno = field.getAnnotation(Code.class);
						Column columnAnno = field.getAnnotation(Column.class);

						String columnName = columnAnno.name();
						if (!StringUtils.isEmpty(columnName)) {
							columnName = columnName.toUpperCase();
						}

						String generatedCode = createCode(tableName, columnName, codeAnno, entity);

						// 更新entity生成到的新编码
						Method writeMethod = pd.getWriteMethod();
						writeMethod.invoke(entity, generatedCode);
					}
				}
			}

		} catch (Exception e) {
			logger.error("创建编码失败", e);
			// The unchecked exception keeps only the message; thrown from this @Transactional
			// bean, it makes Spring roll back the transaction by default.
			throw new RuntimeException("保存处理时发生异常：" + e.getMessage());
		}
	}

	/**
	 * 创建新的编码
	 * 
	 * @param tableName
	 * @param columnName
	 * @param codeAnno
	 * @param entity
	 * @return
	 */
	public String createCode(String tableName, String columnName, Code codeAnno, Object entity) {
		// 获取entity相关信息以及生成编码相关参数
		Map<String, Object> paras = JSON.parseObject(JSON.toJSONString(entity), Map.class);
		// The entity goes through JSON into a map so that its properties, together with tableName,
		// codeName and loginuser, are available as FreeMarker variables in the prefix and suffix
		// templates.
		LoginUser user = SysUtils.getLoginUser();
		int snLength = codeAnno.serialLength();
		paras.put("tableName", tableName); // 作为变量，可以在编码前后缀配置时嵌入
		paras.put("codeName", columnName);
		paras.put("loginuser", user); // 这个实际是当前登录用户的信息，各种属性都有
		// 生成前缀后缀
		String prefixCode = FreeMarkerUtil.instance().genString(codeAnno.prefix(), paras);
		String suffixCode = FreeMarkerUtil.instance().genString(codeAnno.suffix(), paras);
		// An empty main-id column and a null mainId mean the lookup adds no parent-row filter.
		return createCode(tableName, columnName, snLength, prefixCode, suffixCode, "", null);
	}

	/**
	 * 生成新的编码
	 * 
	 * @param tableName
	 * @param columnName
	 * @param snLength
	 * @param prefixCode
	 * @param suffixCode
	 * @param mainIdColumnName
	 * @param mainId
	 * @return 新的编码
	 */
	public String createCode(String tableName, String columnName, int snLength, String prefixCode, String suffixCode,
			String mainIdColumnName, Long mainId) {
		if (suffixCode == null) {
			suffixCode = "";
		}
		String sn = null;
		// Example: with prefix "PO", suffix "", snLength 4 and a stored maximum of PO0041, lastSN
		// becomes 42 and the result is "PO0042". A second call in the same batch hits the cache
		// and gives "PO0043".
		Map<String, Long> lastIdCache = LastIDKeeper.get();
		String key = tableName + columnName + prefixCode + suffixCode;
		long lastSN = 0;
		if (lastIdCache != null && lastIdCache.containsKey(key)) {
			lastSN = lastIdCache.get(key);
		} else {
			lastSN = searchMaxCode(tableName, columnName, prefixCode, snLength, suffixCode, mainIdColumnName, mainId,
					null);
		}
		lastSN += 1;
		// leftPad never truncates, so serial 10000 with snLength 4 stays "10000".
		sn = StringUtils.leftPad(String.valueOf(lastSN), snLength, '0');
		if (lastIdCache != null) {
			lastIdCache.put(key, lastSN);
		}
		return prefixCode + sn + suffixCode;
	}

	/**
	 * 生成新的编码
	 * 
	 * @param tableName
	 * @param columnName
	 * @param snLength
	 * @param prefixCode
	 * @param suffixCode
	 * @param mainIdColumnName
	 * @param mainId
	 * @return 新的编码
	 */
	public String createCodeAndCondition(String tableName, String columnName, int snLength, String prefixCode,
			String suffixCode, String mainIdColumnName, Long mainId, String condition) {
		if (suffixCode == null) {
			suffixCode = "";
		}
		String sn = null;
		Map<String, Long> lastIdCache = LastIDKeeper.get();
		String key = tableName + columnName + prefixCode + suffixCode;
		long lastSN = 0;
		if (lastIdCache != null && lastIdCache.containsKey(key)) {
			lastSN = lastIdCache.get(key);
		} else {
			// The condition goes only to the database lookup; caching and formatting match
			// createCode.
			lastSN = searchMaxCode(tableName, columnName, prefixCode, snLength, suffixCode, mainIdColumnName, mainId, condition);
		}
		lastSN += 1;
		sn = StringUtils.leftPad(String.valueOf(lastSN), snLength, '0');
		if (lastIdCache != null) {
			lastIdCache.put(key, lastSN);
		}
		return prefixCode + sn + suffixCode;
	}

	/**
	 * 查找编码
	 * 
	 * @param tableName
	 *            表名
	 * @param columnName
	 *            生成编码所在字段
	 * @param prefix
	 *            编码前缀
	 * @param snLength
	 *            编码长度
	 * @param suffixCode
	 *            编号后缀
	 * @param mainIdColumnName
	 *            子表关联主表的字段名
	 * @param mainId
	 *            主表ID
	 * @return
	 */
	private long searchMaxCode(String tableName, String columnName, String prefix, int snLength, String suffixCode,
			String mainIdColumnName, Long mainId, String condition) {
		Map<String, Object> paras = new HashMap<String, Object>();
		// Example: prefix "PO", snLength 4, suffix "X" gives the pattern "PO%X" and length 7.
		// Fixing the length makes the string max() equal the numeric max within one prefix and
		// suffix.
		paras.put("prefix", prefix + "%" + suffixCode);
		paras.put("length", prefix.length() + snLength + suffixCode.length());
		String sql = "SELECT max(" + columnName + ") code\n" + "FROM " + tableName + " t\n" + "WHERE " + columnName
				+ " like :prefix\n" + "    AND CHAR_LENGTH(" + columnName + ") = :length\n";

		if (StringUtil.isNotEmpty(condition)) {
			// The condition is appended as raw SQL straight after the length clause, so it must
			// begin with its own AND.
			sql += condition;
		}

		if (mainId != null && StrKit.notBlank(mainIdColumnName)) {
			paras.put("mainId", mainId);
			sql += "	AND " + mainIdColumnName + " = :mainId";
		}

		long maxid = 10000000;// 处理ID变量
		MaxIdHelper.lock(maxid + "", tableName, columnName);
		String code = Objects.toString(sqlHelper.getSingal(sql, paras), null);
		if (!StringUtils.isEmpty(code)) {
			// For "PO0041X" this takes substring(2, 6), which is "0041", giving 41; any non-digit
			// in that slot throws NumberFormatException.
			long sn = Long.valueOf(
					code.substring(code.length() - snLength - suffixCode.length(), code.length() - suffixCode.length()));
			// A serial at the largest value of its length ("9999") carries on in the codes one digit
			// longer ("PO10000X").
			if (String.valueOf(sn).matches("9{" + snLength + "}")) {
				// Example: the maximum PO9999X triggers a search for length-8 codes, and PO10003X
				// there yields 10003. The recursion continues as long as the serial found is all
				// nines.
				return Math.max(sn, searchMaxCode(tableName, columnName, prefix, snLength + 1, suffixCode, mainIdColumnName, mainId, condition));
			}
			return sn;
		}

		return 0;
	}
}
