/*
 * Reads and maintains menu buttons in BAS_MENU_BUTTON. It offers lookups by menu or account, a
 * paged list of non-public buttons, a permission query that decides which buttons an account sees
 * on a project, and a switch for public buttons. Deletes are soft, setting IS_USE to N.
 * saveBasMenuButtonByType reuses saveBasMenuButton and delBasMenuButton for its two branches.
 * Native SQL runs through NativeSqlHelper, and the class-level annotation runs each public method
 * in a transaction.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.BasMenuButtonDao;
import com.garvarel.imp.base.entity.BasMenuButton;
import com.garvarel.imp.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasMenuButtonService {

	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private CommonService commonService;

	@Autowired
	private BasMenuButtonDao basmenubuttonDao;

	/**
	 * Spring Data derives the query from the method name: only active buttons are returned,
	 * ordered by display number.
	 */
	public List<BasMenuButton> findByMenuId(Long id) {

		return basmenubuttonDao.findByMenuIdAndIsUseOrderByDisplayNo(id, "Y");
	}

	public List<BasMenuButton> findByMenuIdAndAccountid(Long menuid, Long accountid) {

		return basmenubuttonDao.findByMenuIdAndAccountId(menuid, accountid);
	}

	public List<BasMenuButton> findByAccountId(Long accountid) {

		return basmenubuttonDao.findByAccountId(accountid);
	}

	public BasMenuButton findBasMenuButton(Long id) {
		BasMenuButton entity = basmenubuttonDao.findById(id).get();
		return entity;
	}

	public void saveBasMenuButton(BasMenuButton entity) {
		basmenubuttonDao.save(entity);
	}

	/**
	 * Soft delete: the row stays and is marked unused, so findByMenuId and PageAll no longer
	 * return it; a missing id throws from Optional.get().
	 */
	public void delBasMenuButton(Long id) {
		BasMenuButton entity = basmenubuttonDao.findById(id).get();
		entity.setIsUse("N");
		basmenubuttonDao.save(entity);
	}

	public PageObject PageAll(Long menuid, int page, int rows) {
		PageObject pageobject = new PageObject();
		Map<String, Object> params = new HashMap<String, Object>();
		StringBuilder sql = new StringBuilder();
		// ifnull turns a null type into 'custom', so buttons with no type are still listed and
		// only 'public' ones are left out.
		sql.append("select * from BAS_MENU_BUTTON t where t.is_use=:isUse and t.menu_id=:menuid "
				+ "and ifnull(t.type,'custom')!='public'");
		params.put("isUse", "Y");
		params.put("menuid", menuid);

		sql.append(" order by t.GROUP_NO,t.DISPLAY_NO");
		pageobject = sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);

		Map<String, String> dicmapper = new HashMap<String, String>();
		// The BUTTON_TYPE column is formatted through the dictionary of the same name before the
		// page is returned.
		dicmapper.put("BUTTON_TYPE", "BUTTON_TYPE");
		commonService.fmtListWithDic(pageobject.getRows(), dicmapper);

		return pageobject;

	}

	/**
	 * Returns BasMenuButton rows ordered by display number, then group number. In the role
	 * subquery, DECODE yields a fixed role value when exactly one B_PM_PROJECT row has this
	 * project and this account as manager, and null otherwise. A null is then dropped by the outer
	 * role_name filter, as are people rows without a role.
	 */
	public Object findByMenuIdAndAccountid2(Long menuId, Long accountid, Long projectId) {
		
		// Positional parameters are reused: ?1 is the menu id, ?2 the account id and ?3 the
		// project id. A button is returned when it is not controlled, when it is granted to a role
		// linked to the account on the project, or when its menu has permission control turned
		// off. Commas are added around both sides of instr to match whole ids within the
		// comma-separated name list.
		String sql="select * from BAS_MENU_BUTTON t where t.IS_USE='Y'  AND T.MENU_ID=?1  and ( t.IS_CONTROL='N' OR "
				+ "T.BUTTON_ID IN (SELECT DISTINCT A.BUTTON_ID FROM BAS_ROLES_MENU A WHERE A.MENU_ID=?1 AND A.ROLE_ID IN ("
				+ " select e.role_name from ( select b.ROLE_NAME from PM_PLOT_PEOPLE a  LEFT JOIN PM_PERSON b ON A.JOBNAME=b.ID  "
				+ "where instr(','||a.name||',',','||?2||',')>0  and a.project_id=?3 and b.role_name is not null\r\n "
				+ "UNION\r\n"
				+ " select DECODE( (select COUNT(1) from  B_PM_PROJECT c where c.project_id=?3 and c.PROJECT_MGR=?2) , 1, 1000000)  as role_name  from dual) e where e.role_name is not null)) OR T.BUTTON_ID in"
				+ "(select b.BUTTON_ID from BAS_MENU_BUTTON b ,bas_menu m where m.MENU_ID=?1 and m.PERMISSION_CONTROL='N' and b.MENU_ID=?1) )    ORDER BY  t.DISPLAY_NO  ,t.group_No";
		// The three values bind to ?1, ?2 and ?3 in that order, and each result row is mapped onto
		// BasMenuButton.
		List<BasMenuButton> list = sqlHelper
				.queryByNativeSQL(sql, new Object[] {menuId,accountid,projectId}, BasMenuButton.class);
				 
		return list;
	}


	/**
	 * Switches a public button for a menu on or off. It first looks up an active public row with
	 * the same HTML id and menu. It adds the entity when ischeck is Y and no such row exists, and
	 * soft-deletes the row when ischeck is N and one exists. Any other combination changes
	 * nothing, and an empty JsonMsg comes back in every case.
	 */
	public Object saveBasMenuButtonByType(BasMenuButton entity,String ischeck) {
		
		String sql = "select BUTTON_ID from bas_menu_button where BUTTON_HTMLID=:BUTTON_HTMLID and MENU_ID=:MENU_ID"
				+ " and is_use='Y' and type='public' ";
		Map<String, Object> params = new HashMap<String,Object>();
		params.put("BUTTON_HTMLID", entity.getButtonHtmlid());
		params.put("MENU_ID", entity.getMenuId());
		Object object = sqlHelper.getSingal(sql, params);
		if(StringUtil.isEmpty(object)){
			if("Y".equals(ischeck)){
				// The saved entity is forced active, so the next lookup here finds it and a
				// repeated Y does not insert a second row.
				entity.setIsUse("Y");
				saveBasMenuButton(entity);
			}
		}else{
			if("N".equals(ischeck)){
				// The found BUTTON_ID is parsed to a Long; after delBasMenuButton marks it unused,
				// the is_use='Y' lookup no longer finds it.
				delBasMenuButton(Long.parseLong(object.toString()));
			}
			
		}
		
		return new JsonMsg();
	}

	public String findFormCodeById(long menuId) {
		String sql = "select FORM_CODE from bas_menu where MENU_ID=:menuId";
		Map<String, Object> params = new HashMap<String,Object>();
		params.put("menuId", menuId);
		String formCode="";
		// Any exception, including one from calling toString on the lookup result, yields an empty
		// form code instead of propagating.
		try {
			formCode = sqlHelper.getSingal(sql, params).toString();
		} catch (Exception e) {
			formCode="";
		}
		return formCode;
	}
}
