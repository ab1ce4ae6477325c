/*
 * Manages fund-source records in BAS_FUND_SOURCE, which form a tree through FUND_SOURCE_PID and
 * are active when is_use is 'Y'. Single records go through the DAO, with the owning department's
 * name looked up through BasDeptService. Paged lists, the combo list and subtree deletion run
 * native SQL through NativeSqlHelper. Tree and month reports run named BeetlSQL queries whose map
 * rows CommTreeUtils.buildTreeNode turns into tree nodes. Every public method runs inside the
 * class-level Spring transaction.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.ComboxNode;
import com.garvarel.imp.base.common.util.ComboxUtils;
import com.garvarel.imp.base.common.util.CommTreeUtils;
import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.StrKit;
import com.garvarel.imp.base.dao.BasFundSourceDao;
import com.garvarel.imp.base.entity.BasDept;
import com.garvarel.imp.base.entity.BasFundSource;
import com.garvarel.imp.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasFundSourceService {

	@Autowired
	private NativeSqlHelper sqlHelper;

	@Autowired
	private BasFundSourceDao basfundsourceDao;
	@Autowired
	private BasDeptService basdeptService;
	@Autowired
	private BeetlSQLHelper bSqlHelper;

	@Autowired
	JdbcTemplate jdbcTemplate;

	/**
	 * Optional.get() throws NoSuchElementException when no row has this id. The department display
	 * text is filled only when an under-department id is set and BasDeptService finds that
	 * department; otherwise the text is left as loaded.
	 */
	public BasFundSource findBasFundSource(Long id) {

		BasFundSource entity = basfundsourceDao.findById(id).get();
		if (entity.getUnderDept() != null) {
			BasDept basd = this.basdeptService.findByDeptId(entity.getUnderDept());
			if (basd != null)
				entity.setUnderDept_TEXT_(basd.getDeptName());
		}
		return entity;
	}

	public void saveBasFundSource(BasFundSource entity) {
		basfundsourceDao.save(entity);

	}

	public void delBasFundSource(Long id) {
		basfundsourceDao.deleteById(id);
	}

	/**
	 * Lists only active rows, with the modifier's account name joined in, ordered by display
	 * number and then id.
	 */
	public PageObject PageAll(String search, int page, int rows) {
		String sql = "select t.*, \n";
		sql += " (SELECT a.ACCOUNT_NAME \n";
		sql += "          FROM BAS_EMP_ACCOUNT a \n";
		sql += "         WHERE a.account_id = t.modify_account) AS MODIFY_ACCOUNT_NAME \n";
		sql += " from BAS_FUND_SOURCE t WHERE t.is_use = 'Y' order by t.DISPLAY_NO,t.FUND_SOURCE_ID";
		// With a search term, one positional parameter ?1 is reused against every column, so
		// matching is a case-insensitive substring match; for example, "ab" becomes "%AB%".
		if (!StringUtils.isEmpty(search)) {
			sql = "select t.*, \n" + "	(SELECT a.ACCOUNT_NAME \n" + "		FROM BAS_EMP_ACCOUNT a \n"
					+ "		WHERE a.account_id = t.modify_account) AS MODIFY_ACCOUNT_NAME\n"
					+ " from BAS_FUND_SOURCE t where  t.is_use = 'Y'  and (upper(t.FUND_SOURCE_ID) like ?1  or upper(t.FUND_SOURCE_CODE) like ?1  or upper(t.FUND_SOURCE) like ?1  "
					+ "or upper(t.FUND_SOURCE_PID) like ?1  or upper(t.DISPLAY_NO) like ?1  or upper(t.MODIFY_ACCOUNT) like ?1  "
					+ "or upper(t.MODIFY_TIME) like ?1  or upper(t.IS_USE) like ?1)  order by DISPLAY_NO,t.FUND_SOURCE_ID";

			return sqlHelper.pagerNativeSQL(sql, new Object[] { "%" + search.toUpperCase() + "%" }, page, rows);
		} else
			return sqlHelper.pagerNativeSQL(sql, page, rows);
	}

	/**
	 * This is a physical DELETE. The recursive query starts at the given id and follows
	 * FUND_SOURCE_PID downward. It includes only rows whose is_use is 'Y', so an inactive row and
	 * everything beneath it are kept. If the starting row itself is inactive, nothing is deleted.
	 */
	public void delBasFundSourceAndChild(Long id) {

		StringBuilder sql = new StringBuilder();
	sql.append("	DELETE FROM 	BAS_FUND_SOURCE \n");
	sql.append("	WHERE 	FUND_SOURCE_ID in ( \n");
	sql.append("	with recursive temp as \n");
sql.append("	(select m.* from BAS_FUND_SOURCE m \n");
sql.append("	where   m.FUND_SOURCE_ID = ?1  and m.is_use='Y' \n");
sql.append("	union all	\n");
sql.append("	select m.* from BAS_FUND_SOURCE m,temp	\n");
sql.append("	where  m.FUND_SOURCE_PID=temp.FUND_SOURCE_ID and m.is_use='Y')	\n");
sql.append("	select t.FUND_SOURCE_ID from temp t	\n");
sql.append("	where t.is_use='Y'	\n");
sql.append("	order by t.FUND_SOURCE_ID )	\n");

		sqlHelper.exeNativeSQL(sql.toString(), new Object[] { id });
	}

	public List<ComBoxTreeNode> treeBasFundSource(Long pid, String isRepay, String pids, String systemType) {
		
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("pid", pid);
		// pids is split on commas into a list only when it is not blank. Otherwise the named query
		// gets no pids key, and only pid filters it.
		if(StrKit.notBlank(pids)) {
			String[] pidsArr = pids.split(",");
			params.put("pids", Arrays.asList(pidsArr));
		}
		if (!StringUtil.isEmpty(systemType))
			params.put("systemType", systemType);
		
		List<Map<String,Object>> list = bSqlHelper.getMapList("base.BasFundSource.treeSelect", params);

		return CommTreeUtils.buildTreeNode(list);
		
	}

	public List<ComBoxTreeNode> treeBasFundSourceAllot(Long orgId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orgId", orgId);
		List<Map<String,Object>> list = bSqlHelper.getMapList("base.BasFundSource.treeBasFundSourceAllot", params);
		return CommTreeUtils.buildTreeNode(list);
	}

	/**
	 * Columns are aliased value and text to match what ComboxUtils.buildComboxNodes reads. The
	 * literal string "null" is treated the same as a missing filter.
	 */
	public List<ComboxNode> getBasFundSourceComb(String isRepay, String fundSourceType, String isdetail) {
		StringBuilder sql = new StringBuilder();
		Map<String, Object> params = new HashMap<String, Object>();
		sql.append("SELECT 	t.FUND_SOURCE_ID value, \n");
		sql.append("     	t.FUND_SOURCE text \n");
		sql.append(" FROM 	BAS_FUND_SOURCE T WHERE t.is_use =:isUse \n");
		params.put("isUse", "Y");
		// Unless isdetail is "true", top-level rows (pid 0) are left out and the isRepay filter
		// applies. In detail mode both are skipped.
		if (!"true".equals(isdetail)) {
			if (StringUtils.isNotBlank(isRepay) && !"null".equals(isRepay)) {
				sql.append(" and t.is_Repay=:isRepay\n");
				params.put("isRepay", isRepay);
			}
			sql.append(" and t.fund_source_pid<>0");
		}
		if (StringUtils.isNotBlank(fundSourceType) && !"null".equals(fundSourceType)) {
			sql.append(" and t.fund_Source_Type in(:fundSourceType)\n");
			// A value of "A,B" becomes the list [A, B] and expands into the IN clause.
			params.put("fundSourceType", Arrays.asList(fundSourceType.split(",")));
		}
		sql.append(" order by t.DISPLAY_NO");
		List<?> list = sqlHelper.queryByNativeSQL(sql.toString(), params);
		return ComboxUtils.buildComboxNodes(list);
	}

	/**
	 * Unlike treeBasFundSource, this passes pids to the named query as the raw comma string,
	 * without splitting it.
	 */
	public List<ComBoxTreeNode> treeBasFundSourcePart(String pids) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pids", pids);
		List<Map<String, Object>> list = bSqlHelper.getMapList("base.BasFundSource.treeSelectPart", params);
		return CommTreeUtils.buildTreeNode(list);
	}
	
public PageObject queryFundSourceMonth(Long orgId, String month , String search, int page, int rows) {
		
		PageObject p = new PageObject();
		
		Map<String, Object> params = new HashMap<>();
		
		// The range runs from month 01 of the year given by the first four characters of month up
		// to month itself. For example, "YYYY-MM" gives startMonth "YYYY-01". A month shorter than
		// four characters makes substring throw.
		if(StrKit.notNull(orgId,month)) {
			params.put("startMonth", (month.substring(0, 4) + "-01"));
			params.put("endMonth", month);
			params.put("orgId", orgId);
			
			List<Map<String, Object>> queryList = bSqlHelper.getMapList("base.BasFundSource.queryFundSourceYear", params);
			
			List<Map<String, Object>> pageMapList  =  new ArrayList<>();
			
			for (Map<String, Object> map : queryList) {
				// A pid of "0" marks a root, so it is cleared before being copied to _parentId. A
				// null pid gives "" here and stays null.
				if("0".equals(Objects.toString(map.get("pid"), ""))) {
					map.put("pid", null);
				}
				map.put("_parentId", map.get("pid"));
			}
			
			// All rows are returned in one PageObject without paging. If either input is missing,
			// the PageObject stays empty.
			p.setRows(queryList);
		}
		return p;
	}

	public BasFundSource findOneDataById(Long id) {
		Map<String, Object> params = new HashMap<String, Object>();
		// A null id returns a new empty entity instead of running the query.
		if(id != null) {
			params.put("id", id);
			return bSqlHelper.getEntity("base.BasFundSource.findOneDataById", params, BasFundSource.class);
		}
		return new BasFundSource();
	}

	/**
	 * Uses the same year-to-month range as queryFundSourceMonth but pages the result through
	 * PageRequest.of(page, rows), which rejects a negative page or fewer than one row. Returns
	 * null when orgId or month is missing, so callers must check for null.
	 */
	public PageObject countFundSourceMonth(Long orgId, String month, String search, int page, int rows) {
		Map<String, Object> params = new HashMap<String, Object>();
		if(StrKit.notNull(orgId,month)) {
			params.put("startMonth", (month.substring(0, 4) + "-01"));
			params.put("endMonth", month);
			params.put("orgId", orgId);
			return bSqlHelper.serachPage("base.BasFundSource.countFundSourceMonth", params, PageRequest.of(page, rows));
		}
		return null;
	}

}
