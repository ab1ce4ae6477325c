/*
 * Manages which app menus each role may see and which home shortcuts each account keeps, and
 * builds the menu trees shown to users. Saving rewrites a role's grants or an account's home menus
 * by deleting the old rows and then inserting new ones. findAppRolesMenutree picks one of three
 * native SQL queries by its fromMobile flag and binds a single ?1 value, which is the account id
 * for the mobile modes and the role id for the admin mode, before handing the rows to
 * CommTreeUtils. getFlowMenu lists the type 3 menus the logged-in user can reach.
 */
package com.garvarel.imp.base.service;

import com.alibaba.fastjson.JSON;
import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.CommTreeUtils;
import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.StrKit;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.dao.BasAppHomeMenuDao;
import com.garvarel.imp.base.dao.BasAppMenuDao;
import com.garvarel.imp.base.dao.BasAppRolesMenuDao;
import com.garvarel.imp.base.dao.BasMenuButtonDao;
import com.garvarel.imp.base.dao.BasMenuDao;
import com.garvarel.imp.base.entity.BasAppHomeMenu;
import com.garvarel.imp.base.entity.BasAppMenu;
import com.garvarel.imp.base.entity.BasAppRolesMenu;
import com.garvarel.imp.base.entity.BasRoles;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Every public method runs in a Spring transaction, so a runtime exception halfway through a save
 * rolls back the deletes it has already done along with any inserts.
 */
@Component
@Transactional
public class BasAppRolesMenuService {

    @Autowired
    private BasMenuDao basmenuDao;
    @Autowired
    private NativeSqlHelper sqlHelper;
    @Autowired
    private BeetlSQLHelper beetlsql;
    @Autowired
    private BasRolesService basRolesService;
    @Autowired
    private CommonService commonService;

    @Autowired
    private BasAppRolesMenuDao basapprolesmenuDao;
    @Autowired
    private BasMenuButtonDao basmenubuttonDao;
    @Autowired
    private BasAppMenuDao basappmenuDao;
    @Autowired
    private BasAppHomeMenuDao basapphomemenuDao;
    /**
     * Chooses how home menus are ordered and selected in findAppRolesMenutree mode 2; only the
     * exact string "2" changes the behaviour, and the default is "1".
     */
    @Value("${system.appHomeMenuType:1}")
    private String appHomeMenuType;

    /**
     * Optional.get() throws NoSuchElementException when no row has this id, so callers get an
     * exception, not null.
     */
    public BasAppRolesMenu findBasAppRolesMenu(Long id){
        BasAppRolesMenu entity = basapprolesmenuDao.findById(id).get();
        return entity;
    }

    /**
     * 保存功能权限值
     *
     * @param roleid
     * @param orgid
     * @param menuids
     */
    public void saveBasAppRolesMenu(Long roleid, Long orgid, Long deptid, String menuids) {
        // A null role id makes the call do nothing, so no existing grants are deleted.
        if (roleid == null)
            return;
        BasRoles role = basRolesService.findBasRoles(roleid);
        String roleType = role.getRoleType();
        //删除本角色下所属组织的权限值
        if ("dept".equals(roleType)  && deptid != null) {
            basapprolesmenuDao.deleteByRolesIdAndDeptId(roleid, deptid);
        } else if ("org".equals(roleType)  && orgid != null) {
            basapprolesmenuDao.deleteByRolesIdAndOrgId(roleid, orgid);
        } else {
            basapprolesmenuDao.deleteByRolesId(roleid);
        }

        // A blank menuids still clears the grants above, which revokes every menu in that scope.
        if (StrKit.notBlank(menuids)) {
            String[] menus = menuids.split(",");
            for (String menuid : menus) {
                // Each comma-separated id must parse as a Long and exist in BAS_APP_MENU;
                // otherwise NumberFormatException or NoSuchElementException aborts the save and
                // the transaction rolls back. For "5,7", two rows are saved that share the same
                // role, org and dept.
                BasAppMenu entity = basappmenuDao.findById(Long.parseLong(menuid)).get();
                if (entity != null) {
                    BasAppRolesMenu newentity = new BasAppRolesMenu();
                    newentity.setMenuId(entity.getMenuId());
                    newentity.setRolesId(roleid);
                    newentity.setOrgId(orgid);
                    newentity.setDeptId(deptid);
                    basapprolesmenuDao.save(newentity);
                }
            }
        }
    }

    /**
     * Replaces an account's home menus. homeIds takes precedence and sets the display order;
     * menuJson is read only when homeIds is blank.
     */
    public void saveAppHomeMenu(Long aId, String menuJson,String homeIds) {
        // All of the account's old home rows go first, so an empty selection leaves the account
        // with none, which the tree queries treat as "use the IS_TOP menus".
        basapphomemenuDao.deleteByAccountId(aId);
        // 保存设置
        Long order = 1L;
        //如果homeIds参数不为空，按其顺序保存首页菜单
        if (StringUtils.isNotBlank(homeIds)) {
            // Display numbers start at 1 and rise only for non-blank ids, so ",m3,,m8" gives m3
            // DISPLAY_NO 1 and m8 DISPLAY_NO 2.
            for (String menuid: homeIds.split(",")) {
                BasAppHomeMenu entity = new BasAppHomeMenu();
                if (!StringUtils.isBlank(menuid)) {
                    entity.setAccountId(aId);
                    entity.setIsHome("Y");
                    entity.setDisplayNo(order++);
                    // Every 'm' is removed from the id, undoing the "m" prefix the tree queries
                    // put on menu ids, so "m42" becomes 42.
                    entity.setMenuId(Long.parseLong(menuid.replace("m","")));
                    basapphomemenuDao.save(entity);
                }
            }
        }else {
            // menuJson must be a JSON object such as {"m3":"Y","m8":"N"}. Each value is cast to
            // String, so a non-string value throws ClassCastException, and display numbers follow
            // the key iteration order of the parsed map.
            Map homeMenuMap=JSON.parseObject(menuJson);
            for (Object obj: homeMenuMap.keySet() ) {
                BasAppHomeMenu entity = new BasAppHomeMenu();
                String key=(String)obj;
                String val=(String)homeMenuMap.get(key);
                // Only keys whose value is exactly "Y" become home menus; in the example above
                // only m3 is saved.
                if(!"Y".equals(val)){
                    continue;
                }
                entity.setAccountId(aId);
                entity.setIsHome(val);
                entity.setDisplayNo(order++);
                String menuid=key.replace("m","");
                entity.setMenuId(Long.parseLong(menuid));
                basapphomemenuDao.save(entity);
            }
        }
    }

    /**
     * @param id 删除
     */
    public void delBasAppRolesMenu(Long id) {
        basapprolesmenuDao.deleteById(id);
    }

    /**
     * 查询
     *
     * @param search
     * @param page
     * @param rows
     * @return
     */
    public PageObject PageAll(String search, int page, int rows) {
        // Pages over all role-menu rows ordered by ID; page and rows are passed unchanged to
        // sqlHelper.pagerNativeSQL.
        PageObject pageobject = new PageObject<BasAppRolesMenu>();
        String sql = "select * from BAS_APP_ROLES_MENU t  order by t.ID";
        if (!StringUtils.isEmpty(search)) {
            // The ?1 parameter is used three times, so one value, the upper-cased search wrapped
            // in %, is matched against ID, ROLES_ID and MENU_ID; "ab" becomes "%AB%".
            sql = "select * from BAS_APP_ROLES_MENU t where   upper(t.ID) like ?1  or upper(t.ROLES_ID) like ?1  or upper(t.MENU_ID) like ?1  order by t.ID";
            pageobject = sqlHelper.pagerNativeSQL(sql, new Object[]{"%" + search.toUpperCase() + "%"}, page, rows);
        } else {
            pageobject = sqlHelper.pagerNativeSQL(sql, page, rows);
        }
        Map<String, String> dicmapper = new HashMap<String, String>();
        // 进行列表格式化显示
        commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
        return pageobject;
    }

    /**
     * Builds a menu tree for one of three callers. fromMobile 1 lists every menu the logged-in
     * account may use and marks its home choices, 2 lists the account's home shortcuts with to-do
     * counts, and 0 lists every permission-controlled menu for a role and flags the ones granted.
     * Any other value leaves sql empty.
     */
    public List<ComBoxTreeNode> findAppRolesMenutree(Long rolesid, int fromMobile, Long orgid, Long deptid) {
        StringBuilder sql = new StringBuilder();
        Long aId = SysUtils.getLoginAccountId();
        // In both mobile modes the passed role id is replaced by the login account id, because
        // these queries bind ?1 as ra.account_id and h.account_id.
        if (1 == fromMobile) {
            rolesid = aId;
            // The first half of the union gives menus granted through the account's roles, and the
            // second gives menus with Permission_Control 'N', which need no grant. Common and sys
            // roles always apply, while org and dept roles apply only when the grant's org or dept
            // matches the account's role assignment, with -99999 standing in for null so that two
            // nulls match. DISTINCT merges the same menu granted by several roles. isuse is 'true'
            // for saved home menus, or for IS_TOP menus when the account has saved none.
            sql.append("SELECT DISTINCT\n" +
                    "	id,\n" +
                    "	pid,\n" +
                    "	keyid,\n" +
                    "	text,\n" +
                    "	address,\n" +
                    "	nodetype,\n" +
                    "	groupno,\n" +
                    "	display_no,\n" +
                    "	ico,\n" +
                    "	checked,\n" +
                    "	isuse,\n" +
                    "	IS_TWICE_PASSWORD_CONFIRM,\n" +
                    "	ifnull(background_Color, '#2c9dfc' ) background_Color \n" +
                    "FROM\n" +
                    "	(\n" +
                    "	SELECT\n" +
                    "		concat('m', a.menu_id) id,\n" +
                    "		concat('m', a.pmenu_id) pid,\n" +
                    "		a.menu_id AS keyid,\n" +
                    "		a.menu_name AS text,\n" +
                    "		a.menu_addr AS address,\n" +
                    "		0 AS nodetype,\n" +
                    "		0 AS groupno,\n" +
                    "		a.display_no,\n" +
                    "		a.menu_ico AS ico,\n" +
                    "		checked,\n" +
                    "if ( (SELECT count( 1 ) FROM BAS_APP_HOME_MENU h WHERE h.account_id =?1)=0,  case when a.is_top='Y' then 'true' else 'false' end ,	" +
                    "case ( SELECT count( 1 ) FROM BAS_APP_HOME_MENU h WHERE h.account_id = ?1 AND h.menu_id = a.menu_id ) when\n" +
                    "			0 then 'false' else 'true' end)" +
                    "AS isuse,\n" +
                    "		a.IS_TWICE_PASSWORD_CONFIRM, \n" +
                    "		a.background_Color \n" +
                    "	FROM\n" +
                    "		(\n" +
                    "		SELECT \n" +
                    "			b.background_Color,\n" +
                    "			r.menu_id ,\n" +
                    "			b.pmenu_id,\n" +
                    "			b.menu_name,\n" +
                    "			b.menu_addr,\n" +
                    "			b.menu_ico,\n" +
                    "			b.permission_control,\n" +
                    "			b.menu_type,\n" +
                    "			b.ENABLE,\n" +
                    "			b.display_no,\n" +
                    "			b.is_use,\n" +
                    "			b.IS_TWICE_PASSWORD_CONFIRM,\n" +
                    "			1 AS checked ," +
                    "b.is_top\n" +
                    "		FROM\n" +
                    "			bas_app_roles_menu r,\n" +
                    "			BAS_APP_MENU b,\n" +
                    "			bas_roles_account ra,bas_roles s \n" +
                    "		WHERE\n" +
                    "			r.roles_id = ra.role_id and r.roles_id = s.role_id  \n" +
                    "	and (s.role_type='common' or s.role_type='sys' or( s.role_type='org' and ifnull(r.org_id,-99999)=ifnull(ra.org_id,-99999) )  or ( s.role_type='dept' and ifnull(r.dept_id,-99999)=ifnull(ra.dept_id,-99999)))" +
                    "			AND ra.account_id = ?1\n" +
                    "			AND r.menu_id = b.menu_id \n" +
                    "			AND b.is_use = 'Y' \n" +
                    "			AND b.Permission_Control = 'Y' \n" +
                    "			AND b.ENABLE = 'Y' \n" +
                    "			AND b.menu_type <> '3' \n" +
                    "		) a UNION all\n" +
                    "	SELECT\n" +
                    "		concat('m' ,a.menu_id) id,\n" +
                    "		concat('m', a.pmenu_id) pid,\n" +
                    "		a.menu_id AS keyid,\n" +
                    "		a.menu_name AS text,\n" +
                    "		a.menu_addr AS address,\n" +
                    "		0 AS nodetype,\n" +
                    "		0 AS groupno,\n" +
                    "		a.display_no,\n" +
                    "		a.menu_ico AS ico,\n" +
                    "		checked,\n" +
                    "if ( (SELECT count( 1 ) FROM BAS_APP_HOME_MENU h WHERE h.account_id =?1)=0,  case when a.is_top='Y' then 'true' else 'false' end ,	" +
                    "case ( SELECT count( 1 ) FROM BAS_APP_HOME_MENU h WHERE h.account_id = ?1 AND h.menu_id = a.menu_id ) when\n" +
                    "			0 then 'false' else 'true' end)" +
                    "AS isuse,\n" +
                    "		a.IS_TWICE_PASSWORD_CONFIRM, \n" +
                    "		a.background_Color \n" +
                    "	FROM\n" +
                    "		(\n" +
                    "		SELECT \n" +
                    "			b.background_Color,\n" +
                    "			b.menu_id ,\n" +
                    "			b.pmenu_id,\n" +
                    "			b.menu_name,\n" +
                    "			b.menu_addr,\n" +
                    "			b.menu_ico,\n" +
                    "			b.permission_control,\n" +
                    "			b.menu_type,\n" +
                    "			b.ENABLE,\n" +
                    "			b.display_no,\n" +
                    "			b.is_use,\n" +
                    "			b.IS_TWICE_PASSWORD_CONFIRM,\n" +
                    "			1 AS checked " +
                    " ,b.is_top\n" +
                    "		FROM\n" +
                    "			BAS_APP_MENU b \n" +
                    "		WHERE\n" +
                    "			b.is_use = 'Y' \n" +
                    "			AND b.Permission_Control = 'N' \n" +
                    "			AND b.ENABLE = 'Y' \n" +
                    "			AND b.menu_type <> '3' \n" +
                    "		) a \n" +
                    "	) un \n");
            sql.append("ORDER BY\n" +
                    "	un.DISPLAY_NO");
        } else if (2 == fromMobile) {
            rolesid = aId;
            sql.append("SELECT \n" +
                    "	id,\n" +
                    "	pid,\n" +
                    "	keyid,\n" +
                    "	text,\n" +
                    "	address,\n" +
                    "	nodetype,\n" +
                    "	groupno,\n" +
                    "	display_no,\n" +
                    "	ico,\n" +
                    "	checked,\n" +
                    "	menu_type,\n" +
                    "	is_use,\n" +
                    "	IS_TWICE_PASSWORD_CONFIRM,\n" +
                    "	ifnull( background_Color, '#2c9dfc' ) background_Color ,todo_Count\n" +
                    "FROM\n" +
                    "	(\n" +
                    "	SELECT\n" +
                    "		concat('m',a.menu_id) id,\n" +
                    "		concat('m', a.pmenu_id) pid,\n" +
                    "		a.menu_id AS keyid,\n" +
                    "		a.menu_name AS text,\n" +
                    "		a.menu_addr AS address,\n" +
                    "		0 AS nodetype,\n" +
                    "		0 AS groupno,\n" +
                    "		a.display_no,\n" +
                    "		a.menu_type,\n" +
                    "		a.menu_ico AS ico,\n" +
                    "		checked,\n" +
                    "		a.is_use, \n" +
                    "		a.IS_TWICE_PASSWORD_CONFIRM, \n" +
                    "		a.background_Color ,a.todo_Count\n" +
                    "	FROM\n" +
                    "		(\n" +
                    "		SELECT DISTINCT\n" +
                    "			 r.menu_id ,b.todo_Count,\n" +
                    "			b.background_Color,\n" +
                    "			b.pmenu_id,\n" +
                    "			b.menu_name,\n" +
                    "			b.menu_addr,\n" +
                    "			b.menu_ico,\n" +
                    "			b.permission_control,\n" +
                    "			b.menu_type,\n" +
                    "			b.ENABLE,\n");
            // With type "2", the account's saved home DISPLAY_NO overrides the menu's own display
            // number, falling back to it when the menu is not a saved home menu.
            if ("2".equals(appHomeMenuType)) {
                sql.append("ifnull((select h.DISPLAY_NO from BAS_APP_HOME_MENU h where h.account_id =?1 and h.MENU_ID=b.menu_id),b.display_no) display_no,\n");
            } else {
                sql.append("			b.display_no,\n");
            }
            sql.append(
                    "			b.is_use,\n" +
                    "			b.IS_TWICE_PASSWORD_CONFIRM,\n" +
                    "			1 AS checked \n" +
                    "		FROM\n" +
                    "			bas_app_roles_menu r,\n" +
                    "			BAS_APP_MENU b,\n" +
                    "			bas_roles_account ra ,bas_roles s \n" +
                    "		WHERE\n" +
                    "			r.roles_id = ra.role_id and r.roles_id = s.role_id  \n" +
                    "	and (s.role_type='common' or s.role_type='sys' or( s.role_type='org' and ifnull(r.org_id,-99999)=ifnull(ra.org_id,-99999) ) or ( s.role_type='dept' and ifnull(r.dept_id,-99999)=ifnull(ra.dept_id,-99999)))" +
                    "			AND ra.account_id =?1 \n" +
                    "			AND r.menu_id = b.menu_id \n" +
                    "			AND b.is_use = 'Y' \n" +
                    "			AND b.ENABLE = 'Y' \n");
            sql.append("AND b.MENU_ID IN \n");
            // Type "2" limits the result to the account's home menus plus, when the account has
            // saved none, the menus flagged IS_TOP. Any other type limits it to type '2' menus that can be reached from a root
            // (pMENU_ID = 0) through their parents.
            if ("2".equals(appHomeMenuType)) {
                sql.append(
                        "(select Z.MENU_ID from ( \n" +
                                "select h.MENU_ID,'Y' AS IS_USE from BAS_APP_HOME_MENU h where h.account_id =?1 \n" +
                                "union all select  t.MENU_ID,  ( \t" +
                                "case ( SELECT count( 1 ) FROM BAS_APP_HOME_MENU h WHERE h.account_id = ?1  ) when \n" +
                                " 0 then 'Y' else 'N' end)AS is_use from  bas_app_menu t where t.IS_TOP = 'Y')z where z.is_use = 'Y' \n" +
                                ") AND b.menu_type <>'3'\n");
            } else {
                sql.append(
                        " (	WITH recursive temp AS (\n" +
                                "				SELECT\n" +
                                "					a.* \n" +
                                "				FROM\n" +
                                "					BAS_APP_MENU AS a \n" +
                                "				WHERE\n" +
                                "					a.pMENU_ID = 0 UNION ALL\n" +
                                "				SELECT\n" +
                                "					a.* \n" +
                                "				FROM\n" +
                                "					BAS_APP_MENU AS a,\n" +
                                "					temp t \n" +
                                "				WHERE\n" +
                                "					t.MENU_ID = a.PMENU_ID \n" +
                                "				) SELECT\n" +
                                "				MENU_ID \n" +
                                "			FROM\n" +
                                "				temp t) AND b.menu_type ='2'  \n");
            }
            sql.append(
                    " 		) a \n" +
                            "	) x\n" +
                            "WHERE\n" +
                            "	x.is_use  = 'Y' \n" +
                            "ORDER BY\n" +
                            "	x.DISPLAY_NO");
        } else if (0 == fromMobile) {
            // Mode 0 binds ?1 as the role id; sqltemp narrows the checked subquery to the same org
            // or dept scope that saveBasAppRolesMenu writes.
            final String sqltemp;

            // 角色id为0时不按组织/部门过滤
            String sqltemp2 = "";
            // Role id 0 skips the role lookup and counts the role's grants across all orgs and
            // depts.
            if (rolesid == 0) {
                sqltemp = "";
            } else {
                // 按角色类型追加组织或部门条件
                BasRoles role = basRolesService.findBasRoles(rolesid);
                String roleType = role.getRoleType();
                // deptid and orgid are Longs appended as numeric literals. The condition follows
                // the same dept-then-org precedence as the delete in saveBasAppRolesMenu.
                if ("dept".equals(roleType)  && deptid != null) {
                    sqltemp2 = " and A.dept_id = " + deptid;
                } else if ("org".equals(roleType)  && orgid != null) {
                    sqltemp2 = " and A.org_id = " + orgid;
                }
                sqltemp = sqltemp2;
            }
            // The recursive CTE starts at root menus (pmenu_id 0) and descends through children,
            // with all three flags 'Y' at every level, so a child under a disabled or unused
            // parent is left out even if it is enabled itself. checked is 1 when the role has at
            // least one grant row for the menu, otherwise 0.
            sql.append(
                    "SELECT t.id id,\n" +
                            "       T.pid,\n" +
                            "       t.text text,\n" +
                            "       t.keyid,\n" +
                            "       t.nodetype,\n" +
                            "       t.ico,\n" +
                            "       t.address,\n" +
                            "       t.state,\n" +
                            "       t.Permission_Control,\n" +
                            "       t.IS_TWICE_PASSWORD_CONFIRM,\n" +
                            "       (SELECT case when count(A.ID)= 0 then  0 else  1 end\n" +
                            "          FROM BAS_APP_ROLES_MENU A\n" +
                            "         WHERE A.ROLES_ID = ?1\n" +
                            sqltemp +
                            "           AND A.MENU_ID = T.keyid) as checked\n" +
                            "  FROM (with recursive menu as(\n" +
                            "				 select a.* from BAS_APP_MENU a where  a.pmenu_id = 0 and a.IS_USE = 'Y' AND a.ENABLE = 'Y' AND a.Permission_Control = 'Y'\n" +
                            "				 union all\n" +
                            "				 select a.* from BAS_APP_MENU a,menu where menu.menu_id=a.pmenu_id and a.IS_USE = 'Y' AND a.ENABLE = 'Y' AND a.Permission_Control = 'Y')\n" +
                            "					select  concat('m' , a.menu_id) id,\n" +
                            "				 concat('m' , a.pmenu_id) pid,\n" +
                            "				 a.menu_id as keyid,\n" +
                            "				 a.menu_name as text,\n" +
                            "				 a.menu_addr as address,\n" +
                            "				 0 as nodetype,\n" +
                            "				 0 as groupno,\n" +
                            "				 a.display_no,\n" +
                            "                a.IS_TWICE_PASSWORD_CONFIRM,\n" +
                            "				 a.menu_ico as ico,\n" +
                            "				 '' as state,\n" +
                            "				 a.Permission_Control from menu a order by a.DISPLAY_NO) T "
            );

        }
        // One parameter serves all modes: the account id in modes 1 and 2, and the role id in mode
        // 0.
        List<?> list = sqlHelper.queryByNativeSQL(sql.toString(), new Object[]{
                rolesid
        });
        if (2 == fromMobile) {
            // 快捷菜单待办数量替换
            if (list != null && !list.isEmpty()) {
                for (Object row : list) {
                    try {
                        @SuppressWarnings("unchecked")
                        Map<String, Object> map = (Map<String, Object>) row;
                        if (StringUtils.isNotBlank(Objects.toString(map.get("TODO_COUNT"), ""))) {
                            List<Integer> count = beetlsql.serachBySql(map.get("TODO_COUNT").toString(), new HashMap<>(), Integer.class);
                            map.put("todo", count != null ? count.get(0) : Integer.valueOf(0));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Rows carry id and pid as 'm'-prefixed menu ids, such as "m12" and "m0", which is the
        // form saveAppHomeMenu strips back to numbers.
        return CommTreeUtils.buildTreeNode(list);
    }

    /**
     * Lists enabled, in-use menus of type 3 that the logged-in account can open, because they are
     * either uncontrolled (permission_control 'N') or granted through an active role. The role
     * scope uses the same org and dept matching as findAppRolesMenutree. pname is the name of the
     * menu's root, found by the database function GETAPPMENUROOTID. Rows are ordered by the root's
     * display number first, then by the menu's own.
     */
    public List<Map<String, Object>> getFlowMenu() {
        String sql="select m.*,\n"+
                "      (SELECT t.menu_name FROM bas_app_menu t where t.menu_id = GETAPPMENUROOTID(m.menu_id) and t.pmenu_id=0) pname\n" +
                "  from bas_app_menu m\n" +
                " where (m.permission_control = 'N' or exists\n" +
                "        (select 1\n" +
                "           from bas_app_roles_menu r,\n" +
                "                BAS_APP_MENU       b,\n" +
                "                bas_roles_account  ra,\n" +
                "                bas_roles          o\n" +
                "          where r.roles_id = ra.role_id\n" +
                "            and r.roles_id = o.role_id\n" +
                "            and r.menu_id = b.menu_id\n" +
                "            and (o.role_type = 'common' or o.role_type = 'sys' or\n" +
                "                (o.role_type = 'org' and ifnull(r.org_id,-99999)=ifnull(ra.org_id,-99999)) or\n" +
                "                (o.role_type = 'dept' and   ifnull(r.dept_id,-99999)=ifnull(ra.dept_id,-99999) ))\n" +
                "            and ra.account_id = #loginuser.accountid#\n" +
                "            and b.is_use = 'Y'\n" +
                "            and b.Permission_Control = 'Y'\n" +
                "            and b.ENABLE = 'Y'\n" +
                "            and o.is_use = 'Y'\n" +
                "            and r.menu_id = m.menu_id))\n" +
                "   and m.is_use = 'Y'\n" +
                "   AND M.ENABLE = 'Y'\n" +
                "   and m.menu_type = 3\n" +
                "\torder by (SELECT t.display_no FROM bas_app_menu t where t.menu_id = GETAPPMENUROOTID(m.menu_id) and t.pmenu_id=0),m.display_no";
        // The account id comes from the #loginuser.accountid# placeholder, not from the parameter
        // map, which is passed empty.
        return beetlsql.serachBySql(sql,new HashMap());
    }
}
