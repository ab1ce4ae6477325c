/*
 * Repository for menu buttons that works out which buttons an account may see. Two JPQL queries
 * join role grants (BasRolesMenu) to account-role links (BasRolesAccount). Both return only
 * isUse='Y' buttons, ordered by groupNo and then displayNo.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasMenuButton;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface BasMenuButtonDao extends JpaRepository<BasMenuButton, Long> {
	
	/**
	 * 菜单数据集
	 */
	public List<BasMenuButton> findByMenuIdAndIsUseOrderByDisplayNo(Long menuId,String isUse);

	/**
	 * Parameter ?1 is reused as the menu id in all three branches. A button passes if it is
	 * uncontrolled, if a role of account ?2 grants it on this menu, or if the menu itself has
	 * permissionControl='N', which admits every button of that menu.
	 */
	@Query("select t from BasMenuButton t where t.isUse='Y' and t.menuId =?1 "
			+ "and (t.isControl='N' or t.buttonId in ("
			+ "  select distinct a.buttonId from BasRolesMenu a "
			+ " where a.menuId=?1 and a.roleId in (select b.roleId from BasRolesAccount b where b.accountId =?2)"
			+ " ) or t.buttonId in(select b.buttonId from BasMenuButton b ,BasMenu m where m.menuId=?1 and m.permissionControl='N' and b.menuId=?1)"
			+ ")"
			+ " order by t.groupNo,t.displayNo "
			)
	/** 查询当前账号在指定菜单下的按钮权限，包括角色的按钮权限：roles_menu、不受权限控制的菜单按钮：menu **/
	public List<BasMenuButton> findByMenuIdAndAccountId(Long menuId,Long accountId);
	
	/**
	 * Covers all menus. A role grant counts only when its org and dept equal those on the
	 * account-role link, and ifnull(...,-999) makes two nulls compare equal.
	 */
	@Query("select t from BasMenuButton t where t.isUse='Y'  "
			+ "and (t.isControl='N' or t.buttonId in ("
			+ "  select distinct a.buttonId from BasRolesMenu a "
			+ " where  exists "
			+ " (select 1 from BasRolesAccount b where b.accountId =?1 and a.roleId=b.roleId and  ifnull(a.orgId,-999)=ifnull(b.orgId,-999)and ifnull(a.deptId,-999)=ifnull(b.deptId,-999) )"
			+ " ) ) order by t.groupNo,t.displayNo "
			)
	/** 查询当前账号的具有的按钮权限，按照角色对按钮权限控制 **/
	public List<BasMenuButton> findByAccountId(Long accountId);
}
