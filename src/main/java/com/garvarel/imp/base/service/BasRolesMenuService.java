/*
 * Stores role permissions on menus and menu buttons in BAS_ROLES_MENU, and builds the menu/button
 * tree shown for granting them. As with role accounts, the role's roleType scopes rows: "dept"
 * roles per department, "org" roles per organization, and other types by role alone.
 * saveBasRolesMenu applies a diff of removed and added ids. findRoleMenutree returns every usable
 * menu and controlled button with a checked flag for the role. findRoleMenutreeByAccount returns
 * only menus reached through the account's roles, checked against BAS_ROLES_MENU_TOP. Both tree
 * queries return flat rows that CommTreeUtils.buildTreeNode turns into ComBoxTreeNode trees.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.CommTreeUtils;
import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.StrKit;
import com.garvarel.imp.base.dao.BasMenuButtonDao;
import com.garvarel.imp.base.dao.BasMenuDao;
import com.garvarel.imp.base.dao.BasRolesMenuDao;
import com.garvarel.imp.base.entity.BasMenuButton;
import com.garvarel.imp.base.entity.BasRoles;
import com.garvarel.imp.base.entity.BasRolesMenu;
import com.garvarel.imp.sys.util.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasRolesMenuService {

	@Autowired
	private NativeSqlHelper sqlHelper;

	@Autowired
	private CommonService commonService;

	@Autowired
	private BasRolesMenuDao basrolesmenuDao;
    @Autowired
    private BasMenuButtonDao basmenubuttonDao;
    @Autowired
    private BasMenuDao basmenuDao;

    @Autowired
	private BasRolesService basRolesService;

	public BasRolesMenu findBasRolesMenu(Long id) {
		// Optional.get() throws NoSuchElementException when the id is absent.
		BasRolesMenu entity = basrolesmenuDao.findById(id).get();
		return entity;
	}

	/**
	 * Deletes run before inserts, so an id sent in both the delete and add lists ends up assigned.
	 * The delete scope needs the matching dept or org id; otherwise deletion falls back to every
	 * row of the role for those menus and buttons.
	 */
	public void saveBasRolesMenu(Long roleid,Long orgid,Long deptid,String addmenuids,String addbuttonids,String delmenuids,String delbuttonids) {
		if(roleid == null){
			return;
		}
		BasRoles role = this.basRolesService.findBasRoles(roleid);
		String roleType = role.getRoleType();
		List<Long> menuIds = ListUtils.stringToListWithLong(delmenuids);
        List<Long> buttonIds = ListUtils.stringToListWithLong(delbuttonids);
		if("dept".equals(roleType) && deptid != null){
			basrolesmenuDao.deleteByRoleIdAndDeptIdAndMenuIdIn(roleid, deptid,menuIds);
			basrolesmenuDao.deleteByRoleIdAndDeptIdAndButtonIdIn(roleid, deptid,buttonIds);
		}else if("org".equals(roleType) && orgid != null){
			basrolesmenuDao.deleteByRoleIdAndOrgIdAndMenuIdIn(roleid, orgid,menuIds);
			basrolesmenuDao.deleteByRoleIdAndOrgIdAndButtonIdIn(roleid, orgid,buttonIds);
		}else{
			basrolesmenuDao.deleteByRoleIdAndMenuIdIn(roleid,menuIds);
			basrolesmenuDao.deleteByRoleIdAndButtonIdIn(roleid,buttonIds);
		}
		List<BasRolesMenu> entities = new ArrayList<>();
		if(StrKit.notBlank(addmenuids)){
            String[] menus = addmenuids.split(",");
            for(String menuid : menus){
                BasRolesMenu newentity = new BasRolesMenu();
                newentity.setMenuId(Long.parseLong(menuid));
                newentity.setRoleId(roleid);
                if("dept".equals(roleType) && deptid != null){
                    // Only department-scoped menus are checked for an existing row, and a menu the
                    // department already has is skipped.
                    BasRolesMenu bbb = basrolesmenuDao.findByRoleIdAndMenuIdAndDeptId(roleid,Long.parseLong(menuid),deptid);
                    if(bbb != null){
                        continue;
                    }
                    newentity.setOrgId(orgid);
                    newentity.setDeptId(deptid);
                }else if("org".equals(roleType)  && orgid != null){
                    newentity.setOrgId(orgid);
                }
                entities.add(newentity);
            }
        }
        if(StrKit.notBlank(addbuttonids)){
            String[] buttons = addbuttonids.split(",");
            for(String multid : buttons){
                String buttonid = multid;
                // The button is loaded to find its menu, so each button row also carries its menu
                // id. An unknown button id makes Optional.get() throw.
                BasMenuButton btn = basmenubuttonDao.findById(Long.parseLong(buttonid)).get();

                BasRolesMenu newentity = new BasRolesMenu();
                newentity.setMenuId(btn.getMenuId());
                newentity.setRoleId(roleid);
                if("dept".equals(roleType) && deptid != null){
                    newentity.setOrgId(orgid);
                    newentity.setDeptId(deptid);
                }else if("org".equals(roleType)  && orgid != null){
                    newentity.setOrgId(orgid);
                }
                newentity.setButtonId(Long.parseLong(buttonid));
                entities.add(newentity);

            }
        }
        // All new rows from both loops are written in one saveAll after the deletes.
        basrolesmenuDao.saveAll(entities);
	}

	public void delBasRolesMenu(Long id){
		 basrolesmenuDao.deleteById(id);
	}
	/**
	 * Same paging as the account table: one ?1 value is tested against ID, ROLE_ID and MENU_ID in
	 * upper case.
	 */
	public PageObject PageAll(String search,int page,int rows){
        PageObject pageobject = new PageObject();

        String sql = "select * from BAS_ROLES_MENU t "
        + " order by t.ID";
        if(!StringUtils.isEmpty(search)){
        	sql  = "select * from BAS_ROLES_MENU t where "
        			+ "  upper(t.ID) like ?1 "
        			+ " or upper(t.ROLE_ID) like ?1 "
        			+ " or upper(t.MENU_ID) like ?1 "
        			+ " order by t.ID";
            pageobject = sqlHelper.pagerNativeSQL(sql, new Object[]{"%"+search.toUpperCase()+"%"}, page, rows);
        }else{

        	pageobject = sqlHelper.pagerNativeSQL(sql,  page, rows);
        }
        Map<String,String> dicmapper = new HashMap();
        commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
        return pageobject;
    }
	public List<ComBoxTreeNode> findRoleMenutree(Long roleid,Long orgid,Long deptid) {
		String sqltemp="";
		// Role id 0 skips the role lookup, and its checks then apply no dept or org scope. A null
		// roleid throws on longValue().
		if(roleid.longValue() != 0l){
			BasRoles role = this.basRolesService.findBasRoles(roleid);
			String roleType = role.getRoleType();

			if("dept".equals(roleType) && deptid != null){
				// The scope id is appended as a literal, not bound. It is a Long, so only digits
				// reach the SQL.
				sqltemp = " and A.dept_id = "+deptid;
			}else if("org".equals(roleType)  && orgid != null){
				sqltemp = " and A.org_id = "+orgid;
			}
		}



		StringBuilder sql = new StringBuilder();
		// temp puts menus (nodetype 0, ids prefixed "m") and controlled buttons (nodetype 1,
		// prefixed "b") into one set, so the two id spaces cannot collide. For example, menu 12
		// under the root becomes id "m12" with pid "m0", and its button 7 becomes "b7" with pid
		// "m12". The recursive menu CTE starts at pid "m0" and keeps only nodes reachable from the
		// root. checked is 1 when the role has a row for that menu or button.
		sql.append("SELECT t.id id,\n" +
				"       T.pid,\n" +
				"       t.text text,\n" +
				"       t.keyid,\n" +
				"       t.nodetype,\n" +
				"       t.ico,\n" +
				"       t.state,\n" +
				"       case when t.nodetype=0 then \n" +
				"              (SELECT case when count(A.ID)=0 then  0 else  1 end\n" +
				"                 FROM BAS_ROLES_MENU A\n" +
				"                WHERE  A.MENU_ID = T.keyid AND A.ROLE_ID = ?1 "+sqltemp+" \n" +
				"                  ) when  1 then\n" +
				"              (SELECT case when count(A.ID)=0 then  0 else  1 end\n" +
				"                 FROM BAS_ROLES_MENU A\n" +
				"                WHERE A.ROLE_ID = ?1 "+sqltemp+" \n" +
				"                  AND A.button_id = T.keyid) end as checked\n" +
				"  FROM (with recursive temp as(\n" +
				"select concat('m' ,a.menu_id) id,\n" +
				"               concat('m', a.pmenu_id) pid,\n" +
				"               a.menu_id as keyid,\n" +
				"               a.menu_name as text,\n" +
				"               0 as nodetype,\n" +
				"               0 as groupno,\n" +
				"               a.display_no,\n" +
				"               'icon-folder' as ico,\n" +
				"               null as state\n" +
				"          from BAS_MENU a\n" +
				"         WHERE a.IS_USE = 'Y'\n" +
				"           and a.ENABLE = 'Y'\n" +
				"        union\n" +
				"        select concat('b' ,b.button_id),\n" +
				"               concat('m',b.menu_id) pid,\n" +
				"               b.button_id as keyid,\n" +
				"               b.button_text as text,\n" +
				"               1 as nodetype,\n" +
				"               b.group_no as groupno,\n" +
				"               b.display_no,\n" +
				"               'icon-button' as ico,\n" +
				"               null as state\n" +
				"          from bas_menu_button b\n" +
				"         where b.is_use = 'Y'\n" +
				"           and b.is_control = 'Y'),\n" +
				"  menu as(\n" +
				" select * from temp where  temp.pid = 'm0'\n" +
				" union all\n" +
				" select temp.* from temp,menu where menu.id=temp.pid\n" +
				" )\n" +
				" select * from menu) T order by t.groupno,T.DISPLAY_NO");

		// The single bound value fills every ?1, so both checked subqueries use the same roleid.
		List list = sqlHelper.queryByNativeSQL(sql.toString(),new Object[]{roleid});
		return CommTreeUtils.buildTreeNode(list);
	}

	public List<ComBoxTreeNode> findRoleMenutreeByAccount(Long accountId) {
		StringBuilder sql = new StringBuilder();
		Map<String, Object> params = new HashMap<String,Object>();
		// Only menus linked to a role held by the account are kept. "a.account_id" in WHERE turns
		// both left joins into inner matches, and DISTINCT removes repeats when several roles
		// grant the same menu. decode_oracle maps a count of 0 to 0 and anything else to 1.
		// Buttons are not part of this tree.
		sql.append("SELECT t.id id,\n" +
				"       T.pid,\n" +
				"       t.text text,\n" +
				"       t.keyid,\n" +
				"       t.nodetype,\n" +
				"       t.ico,\n" +
				"       (SELECT decode_oracle(count(A.MENU_TOP_ID), 0, 0, 1)\n" +
				"          FROM BAS_ROLES_MENU_TOP A\n" +
				"         WHERE A.ACCOUNT_ID = :accountId\n" +
				"           AND A.MENU_ID = T.keyid) as checked\n" +
				"  FROM (with recursive temp as (select distinct concat('m', t.menu_id) id,\n" +
				"                        concat('m', t.pmenu_id) pid,\n" +
				"                        t.menu_id as keyid,\n" +
				"                        t.menu_name as text,\n" +
				"                        0 as nodetype,\n" +
				"                        0 as groupno,\n" +
				"                        t.display_no,\n" +
				"                        'icon-folder' as ico\n" +
				"          from BAS_MENU t\n" +
				"          left join BAS_ROLES_MENU r\n" +
				"            on r.menu_id = t.menu_id\n" +
				"          left join bas_roles_account a\n" +
				"            on a.role_id = r.role_id\n" +
				"         WHERE t.IS_USE = 'Y'\n" +
				"           and a.account_id = :accountId),\n" +
				" menu as (select * from temp where temp.pid = 'm0'\n" +
				" union all select temp.* from temp, menu where menu.id = temp.pid)\n" +
				" select * from menu) T\n" +
				" ORDER BY t.groupno, T.DISPLAY_NO ");

		params.put("accountId", accountId);
		List list = sqlHelper.queryByNativeSQL(sql.toString(),params);
		return CommTreeUtils.buildTreeNode(list);
	}
}
