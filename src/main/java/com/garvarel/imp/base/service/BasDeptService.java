/*
 * Serves department data from BAS_DEPT: single lookups through BasDeptDao, plus combo and tree
 * lists built with native SQL through NativeSqlHelper and converted into nodes by ComboxUtils or
 * CommTreeUtils. Deleting is soft: IS_USE becomes 'N', and the list queries filter on IS_USE='Y',
 * so removed depts drop out of every list. saveDept and delDepts both rebuild the department cache
 * in MemCacheService after writing. The class-level @Transactional runs each public method in a
 * transaction.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.ComboxNode;
import com.garvarel.imp.base.common.util.ComboxUtils;
import com.garvarel.imp.base.common.util.CommTreeUtils;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.SysContent;
import com.garvarel.imp.base.dao.BasDeptDao;
import com.garvarel.imp.base.dao.BasOrgDao;
import com.garvarel.imp.base.entity.BasDept;
import com.garvarel.imp.base.entity.BasOrg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 部门 Service
 */
@Component
@Transactional
public class BasDeptService {

	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private BasDeptDao basDeptDao;
	@Autowired
	private BasOrgDao basOrgDao;
	@Autowired
	private MemCacheService memCacheService;

	/**
	 * 根据部门id查询部门,不存在时返回null
	 */
	public BasDept findByDeptId(Long deptId) {
		// Spring Data's findById rejects a null id with IllegalArgumentException, so null is
		// answered here first.
		if (deptId == null) {
			return null;
		}
		return basDeptDao.findById(deptId).orElse(null);
	}

	/**
	 * 查询机构下指定上级部门的直接下级部门(异步树节点)。
	 * state is 'open' when the dept has no in-use children and 'closed' otherwise.
	 */
	public List<ComBoxTreeNode> getDeptMenu(long pid, long orgId) {
		StringBuilder sql = new StringBuilder();
		sql.append("select t.DEPT_ID id, t.DEPT_NAME text, t.ABBR, t.DEPT_CODE, t.ORG_ID, t.PDEPT_ID,\n");
		// Only in-use children are counted, so a dept whose children have all been deleted shows
		// as a leaf.
		sql.append("  case when (select count(*) from BAS_DEPT c where c.PDEPT_ID = t.DEPT_ID and c.IS_USE='Y')=0\n");
		sql.append("  then 'open' else 'closed' end as state\n");
		// ifnull maps a null parent to 0, so pid 0 selects the org's top-level depts whether their
		// PDEPT_ID is null or 0. The ?1 and ?2 markers take pid and orgId in array order.
		sql.append("from BAS_DEPT t where t.IS_USE='Y' and ifnull(t.PDEPT_ID,0) = ?1 and t.ORG_ID = ?2\n");
		sql.append("order by t.DISPLAY_NO");
		List list = sqlHelper.queryByNativeSQL(sql.toString(), new Object[] { pid, orgId }, new int[] {});
		return CommTreeUtils.listToNodeList(list);
	}

	public List<ComboxNode> getDeptCombo(Long orgId, String deptLevel) {
		// Defaults to hiding business unit depts.
		return getDeptCombo(orgId, deptLevel, false);
	}

	/**
	 * 部门下拉框。orgId为空时不按机构过滤;deptLevel为部门层级(顶级部门为1),只取该层级的部门;
	 * showBusinessUnit为false时不显示业务单元部门(被某个有效机构作为 BELONG_DEPT 的部门)。
	 */
	public List<ComboxNode> getDeptCombo(Long orgId, String deptLevel, boolean showBusinessUnit) {
		Map<String, Object> params = new HashMap<String, Object>();
		StringBuilder sql = new StringBuilder();
		// commons-lang 2 counts an empty string as numeric, so the isNotEmpty check is what
		// rejects it. For example, "2" filters by level, while null, "" or "-1" skip the level
		// filter. A digit string too large for an int makes Integer.valueOf below throw
		// NumberFormatException.
		boolean byLevel = StringUtils.isNumeric(deptLevel) && StringUtils.isNotEmpty(deptLevel);
		if (byLevel) {
			// Depth is counted from the top-level depts, so a dept under a deleted parent has no level.
			sql.append("with recursive dept as (select m.DEPT_ID, 1 lv from BAS_DEPT m where m.IS_USE='Y' and ifnull(m.PDEPT_ID,0)=0\n");
			// Each step adds a child at its parent's level plus one, and only in-use children
			// join, so the walk stops under any deleted dept.
			sql.append("  union all select m.DEPT_ID, dept.lv+1 from BAS_DEPT m, dept where m.PDEPT_ID=dept.DEPT_ID and m.IS_USE='Y')\n");
		}
		sql.append("select t.DEPT_ID id, t.DEPT_ID value, t.DEPT_NAME text, t.ABBR, t.DEPT_CODE, t.PDEPT_ID pid, t.ORG_ID\n");
		sql.append("from BAS_DEPT t ");
		if (byLevel) {
			// The inner join keeps only depts at exactly the requested depth. For example, with
			// deptLevel "2" a top dept at lv 1 is dropped and its direct children are kept.
			sql.append("join dept d on d.DEPT_ID = t.DEPT_ID and d.lv = :deptLevel ");
			params.put("deptLevel", Integer.valueOf(deptLevel));
		}
		sql.append("where t.IS_USE='Y'");
		if (orgId != null) {
			sql.append(" and t.ORG_ID = :orgId");
			params.put("orgId", orgId);
		}
		if (!showBusinessUnit) {
			sql.append(" and not exists (select 1 from BAS_ORG o where o.BELONG_DEPT = t.DEPT_ID and o.IS_USE='Y')");
		}
		// When orgId is null, depts from all orgs come back grouped by org, each group in display
		// order.
		sql.append(" order by t.ORG_ID, t.DISPLAY_NO");
		List list = sqlHelper.queryByNativeSQL(sql.toString(), params, new int[] {});
		return ComboxUtils.buildComboxNodes(list);
	}

	public List<ComboxNode> getDeptComboAll(Long orgId) {
		// A null deptLevel means no level filter, and business unit depts stay hidden.
		return getDeptComboAll(orgId, null, false);
	}

	/**
	 * 同 getDeptCombo,首项为选中的"全部"
	 */
	public List<ComboxNode> getDeptComboAll(Long orgId, String deptLevel, boolean showBusinessUnit) {
		List<ComboxNode> list = getDeptCombo(orgId, deptLevel, showBusinessUnit);
		ComboxNode all = new ComboxNode();
		all.setId("");
		all.setValue("");
		all.setText("全部");
		all.setSelected(true);
		// The "all" entry is inserted at index 0, ahead of every dept, and is the only node marked
		// selected.
		list.add(0, all);
		return list;
	}

	/**
	 * 机构及其部门下拉框:首项为机构本身(group为org),其后为部门;isAll为Y/true时再在最前加"全部"
	 */
	public List<ComboxNode> queryOrgDeptCombox(Long orgId, String deptLevel, boolean showBusinessUnit, String isAll) {
		List<ComboxNode> list = getDeptCombo(orgId, deptLevel, showBusinessUnit);
		// findById does not filter on IS_USE, so an org id that resolves to any row, in use or
		// not, still gets its head node.
		BasOrg org = orgId == null ? null : basOrgDao.findById(orgId).orElse(null);
		if (org != null) {
			list.add(0, node(org.getOrgId(), org.getAbbr(), "org"));
		}
		// The org node was placed at index 0 first, so "all" inserted here ends up ahead of it.
		// With isAll "Y" the order is all, org, then the depts.
		if ("Y".equalsIgnoreCase(isAll) || "true".equalsIgnoreCase(isAll)) {
			ComboxNode all = new ComboxNode();
			all.setId("");
			all.setValue("");
			all.setText("全部");
			all.setSelected(true);
			list.add(0, all);
		}
		return list;
	}

	/**
	 * 部门名称、编码或简称与同机构下其他有效部门重复时返回true;空值不参与比较
	 */
	public boolean hasRepeat(BasDept dept) {
		Map<String, Object> params = new HashMap<String, Object>();
		List<String> conds = new ArrayList<String>();
		// Each non-blank field adds one OR condition with its value trimmed, so a name that
		// differs only by surrounding spaces still counts as a match.
		if (StringUtils.isNotBlank(dept.getDeptName())) {
			conds.add("t.DEPT_NAME = :deptName");
			params.put("deptName", dept.getDeptName().trim());
		}
		if (StringUtils.isNotBlank(dept.getDeptCode())) {
			conds.add("t.DEPT_CODE = :deptCode");
			params.put("deptCode", dept.getDeptCode().trim());
		}
		if (StringUtils.isNotBlank(dept.getAbbr())) {
			conds.add("t.ABBR = :abbr");
			params.put("abbr", dept.getAbbr().trim());
		}
		// With every field blank there is nothing to compare, so no query runs.
		if (conds.isEmpty()) {
			return false;
		}
		StringBuilder sql = new StringBuilder("select count(1) from BAS_DEPT t where t.IS_USE='Y' and (");
		sql.append(StringUtils.join(conds, " or ")).append(")");
		// Without an orgId the check spans depts in every org.
		if (dept.getOrgId() != null) {
			sql.append(" and t.ORG_ID = :orgId");
			params.put("orgId", dept.getOrgId());
		}
		// Excluding the dept's own id lets an unchanged edit pass. For example, saving dept 7
		// under its existing name matches only row 7, which is excluded, so the count is 0.
		if (dept.getDeptId() != null) {
			sql.append(" and t.DEPT_ID <> :deptId");
			params.put("deptId", dept.getDeptId());
		}
		Object count = sqlHelper.getSingal(sql.toString(), params);
		// The count is read through toString because the driver may return different numeric
		// types. For example, one other dept with the same code gives 1, so the result is true.
		return count != null && Long.parseLong(count.toString()) > 0;
	}

	/**
	 * 保存部门并刷新部门缓存。新部门默认有效,无上级时为顶级(0)
	 */
	public JsonMsg saveDept(BasDept basDept) {
		if (basDept.getIsUse() == null) {
			basDept.setIsUse("Y");
		}
		if (basDept.getPdeptId() == null) {
			// 0 is the top-level marker that the ifnull(PDEPT_ID,0) checks in getDeptMenu,
			// getDeptCombo and delDepts rely on.
			basDept.setPdeptId(0L);
		}
		basDeptDao.save(basDept);
		memCacheService.setDeptCache();
		return new JsonMsg(true, "保存成功", basDept);
	}

	/**
	 * 删除部门及其全部有效下级部门(置 IS_USE='N')
	 */
	public boolean delDepts(Long deptId) {
		if (deptId == null) {
			return false;
		}
		StringBuilder sql = new StringBuilder();
		// The anchor requires the starting dept itself to be in use, so a missing or already
		// deleted id yields no rows and the method returns false.
		sql.append("with recursive dept as (select a.DEPT_ID from BAS_DEPT a where a.DEPT_ID = ?1 and a.IS_USE='Y'\n");
		sql.append("  union all select a.DEPT_ID from BAS_DEPT a, dept where a.PDEPT_ID = dept.DEPT_ID and a.IS_USE='Y')\n");
		sql.append("select dept.DEPT_ID from dept");
		// For example, dept 10 with in-use child 11 and grandchild 12 yields [10, 11, 12], and all
		// three are set to 'N' below. A child that was already deleted stops the walk, so its own
		// descendants are left untouched.
		List<Long> ids = sqlHelper.queryByNativeSQL(sql.toString(), new Object[] { deptId }, Long.class);
		if (ids.isEmpty()) {
			return false;
		}
		// The rows are loaded as entities so that saveAll writes the changed flag through JPA
		// instead of issuing a native update.
		List<BasDept> depts = basDeptDao.findAllById(ids);
		for (BasDept dept : depts) {
			dept.setIsUse("N");
		}
		basDeptDao.saveAll(depts);
		memCacheService.setDeptCache();
		return true;
	}

	/**
	 * 部门分页。orgId为0时不按机构过滤;bizOrgId不为空时取该机构及其全部下级机构的部门
	 */
	public PageObject PageAll(Long orgId, Long bizOrgId, String search, int page, int rows) {
		Map<String, Object> params = new HashMap<String, Object>();
		StringBuilder sql = new StringBuilder();
		sql.append("select t.*, o.ABBR ORG_NAME, p.DEPT_NAME PDEPT_NAME from BAS_DEPT t\n");
		sql.append(" left join BAS_ORG o on o.ORG_ID = t.ORG_ID\n");
		sql.append(" left join BAS_DEPT p on p.DEPT_ID = t.PDEPT_ID\n");
		sql.append(" where t.IS_USE='Y'");
		// An orgId of 0 is treated the same as null and adds no org filter.
		if (orgId != null && orgId != 0) {
			sql.append(" and t.ORG_ID = :orgId");
			params.put("orgId", orgId);
		}
		if (bizOrgId != null) {
			// The subquery collects the business org and every in-use descendant through PORG_ID.
			// When orgId is also given, both conditions must hold.
			sql.append(" and t.ORG_ID in (with recursive org as (select m.ORG_ID from BAS_ORG m where m.ORG_ID = :bizOrgId and m.IS_USE='Y'");
			sql.append(" union all select m.ORG_ID from BAS_ORG m, org where m.PORG_ID = org.ORG_ID and m.IS_USE='Y') select org.ORG_ID from org)");
			params.put("bizOrgId", bizOrgId);
		}
		if (StringUtils.isNotEmpty(search)) {
			sql.append(" and (upper(t.DEPT_NAME) like :search or upper(t.ABBR) like :search or upper(t.DEPT_CODE) like :search)");
			// The term is upper-cased and wrapped in %, and the same parameter serves all three
			// LIKE tests. For example, "fin" becomes "%FIN%".
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		// The org join is a left join, so a dept whose org is missing is still listed, with a null
		// SORT.
		sql.append(" order by o.SORT, t.DISPLAY_NO");
		return sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
	}

	/**
	 * 档案部门:有已归档文件(DOC_FILE_VERSION.IS_ARCHIVES 为审核通过)的归档人所在部门
	 */
	public List<ComboxNode> findArchivesDept() {
		StringBuilder sql = new StringBuilder();
		sql.append("select d.DEPT_ID id, d.DEPT_ID value, d.DEPT_NAME text from BAS_DEPT d where d.IS_USE='Y'\n");
		sql.append(" and d.DEPT_ID in (select a.DEPT_ID from DOC_FILE_VERSION v join BAS_EMP_ACCOUNT a on a.ACCOUNT_ID = v.ARCHIVES_ACCOUNT\n");
		// A dept qualifies when any in-use file version with the pass status was archived by an
		// account whose current BAS_EMP_ACCOUNT row is in that dept. The IN subquery collapses
		// repeats, so each dept appears once.
		sql.append("   where v.IS_ARCHIVES = ?1 and v.IS_USE='Y')\n");
		sql.append(" order by d.ORG_ID, d.DISPLAY_NO");
		List list = sqlHelper.queryByNativeSQL(sql.toString(), new Object[] { SysContent.PASS_STATUS }, new int[] {});
		return ComboxUtils.buildComboxNodes(list);
	}

	/**
	 * 部门及其所属机构的下拉节点:机构(group为org)在前,部门(group为dept)在后
	 */
	public List<ComboxNode> getComboxListForDeptAndOrg(Long deptId) {
		List<ComboxNode> list = new ArrayList<ComboxNode>();
		BasDept dept = findByDeptId(deptId);
		// An unknown or null id returns an empty list, not null.
		if (dept == null) {
			return list;
		}
		// If the org row is missing, only the dept node is returned.
		BasOrg org = dept.getOrgId() == null ? null : basOrgDao.findById(dept.getOrgId()).orElse(null);
		if (org != null) {
			list.add(node(org.getOrgId(), org.getAbbr(), "org"));
		}
		list.add(node(dept.getDeptId(), dept.getDeptName(), "dept"));
		return list;
	}

	/**
	 * 机构简称-部门名称;id为机构时只返回机构简称,都不存在时返回空串
	 */
	public String queryDeptAndOrgNameById(Long id) {
		if (id == null) {
			return "";
		}
		// The dept table is checked first, so an id that exists both as a dept and as an org is
		// always shown as the dept.
		BasDept dept = findByDeptId(id);
		if (dept != null) {
			BasOrg org = dept.getOrgId() == null ? null : basOrgDao.findById(dept.getOrgId()).orElse(null);
			// When the org is missing, only the dept name is returned, with no dash.
			return org == null ? dept.getDeptName() : org.getAbbr() + "-" + dept.getDeptName();
		}
		BasOrg org = basOrgDao.findById(id).orElse(null);
		return org == null ? "" : org.getAbbr();
	}

	/**
	 * 多机构部门框显示文本:逗号分隔的id逐个转为"机构简称-部门名称",以逗号连接
	 */
	public String findDeptTextById(String ids) {
		if (StringUtils.isBlank(ids)) {
			return "";
		}
		List<String> texts = new ArrayList<String>();
		// Blank pieces are skipped and each remaining piece is trimmed. A non-numeric piece throws
		// NumberFormatException. For example, "3, ,7" makes two lookups joined as "A-x,B-y".
		for (String id : ids.split(",")) {
			if (StringUtils.isNotBlank(id)) {
				texts.add(queryDeptAndOrgNameById(Long.parseLong(id.trim())));
			}
		}
		return StringUtils.join(texts, ",");
	}

	private ComboxNode node(Long id, String text, String group) {
		ComboxNode node = new ComboxNode();
		// String.valueOf turns a null id into the text "null".
		node.setId(String.valueOf(id));
		node.setValue(String.valueOf(id));
		node.setText(text);
		node.setGroup(group);
		return node;
	}
}
