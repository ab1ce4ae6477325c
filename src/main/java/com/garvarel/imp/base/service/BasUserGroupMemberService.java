/*
 * Manages membership of accounts in user groups: paged listings through named BeetlSQL statements,
 * single-row edits through the repository, and bulk moves into or out of a group. The listing
 * methods only collect non-empty filters into a parameter map and leave the SQL to the named
 * statements; moveBasUserGroupMember changes membership and then clears the Shiro cache. Each
 * public method runs in a Spring transaction from the class annotation.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.dao.BasUserGroupMemberDao;
import com.garvarel.imp.base.entity.BasUserGroupMember;
import com.garvarel.imp.gen.util.DBPropertyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasUserGroupMemberService {

        @Autowired
        private BeetlSQLHelper bSqlHelper;

        @Autowired
        private BasUserGroupMemberDao basusergroupmemberDao;

        /**
         * getOne returns a lazy reference, so a missing id fails with EntityNotFoundException only
         * when the entity is first read.
         */
        public BasUserGroupMember findBasUserGroupMember(Long id) {
                BasUserGroupMember entity = basusergroupmemberDao.getOne(id);
                return entity;
        }

        public void saveBasUserGroupMember(BasUserGroupMember entity) {
                basusergroupmemberDao.save(entity);
        }

        /**
         * Flags the row "N" and keeps it, whereas moveBasUserGroupMember removes rows outright.
         */
        public void delBasUserGroupMember(Long id) {
                BasUserGroupMember entity = basusergroupmemberDao.getOne(id);
                entity.setIsUse("N");
                basusergroupmemberDao.save(entity);
        }

        /**
         * Empty arguments are left out of the map rather than bound as empty, so the named
         * statement sees no key for them; search "ab" is bound as "%AB%".
         */
        public PageObject PageAll(String search,String userGroupId, int page, int rows,String sort, String order) {
                Map<String,Object> params = new HashMap<>();

                if (!StringUtils.isEmpty(search)) {
                        params.put("search", "%" + search.toUpperCase() + "%");
                }

                if (!StringUtils.isEmpty(userGroupId)) {

                        params.put("userGroupId",userGroupId);
                }

        if (!StringUtils.isEmpty(sort)){
                params.put("sort",DBPropertyUtil.underscoreName(sort));
        }
        if (!StringUtils.isEmpty(order)){
                params.put("order",order);
        }

                // PageRequest.of takes a zero-based page index and throws IllegalArgumentException
                // for a negative page or a size below one.
                return bSqlHelper.searchPage("base.BasUserGroupMember.select",params, PageRequest.of(page, rows));
        }

        /**
         * Same parameter rules as PageAll plus an optional deptCode, run against the
         * pageNotBasUserGroupMember statement.
         */
        public PageObject PageNotAll(String search, String userGroupId, String deptCode, int page, int rows,String sort, String order) {
                Map<String,Object> params = new HashMap<>();

                if (!StringUtils.isEmpty(search)) {

                        params.put("search", "%" + search.toUpperCase() + "%");
                }

                if (!StringUtils.isEmpty(userGroupId)) {
                        params.put("userGroupId",userGroupId);
                }

                if (!StringUtils.isEmpty(deptCode)) {
                        params.put("deptCode",deptCode);
                }
        if (!StringUtils.isEmpty(sort)){
                params.put("sort",DBPropertyUtil.underscoreName(sort));
        }
        if (!StringUtils.isEmpty(order)){
                params.put("order",order);
        }
                return bSqlHelper.searchPage("base.BasUserGroupMember.pageNotBasUserGroupMember",params, PageRequest.of(page, rows));
        }

        /**
         * accountids must be non-null, since it is split before userGroupId is checked; a null
         * userGroupId returns early without changing rows or clearing the Shiro cache.
         */
        public void moveBasUserGroupMember(boolean inout, Long userGroupId, Long orgid, Long deptid, String accountids) {
                // Both branches parse every comma-separated item as a Long: "3,,5" splits into
                // "3", "" and "5", and the empty item throws NumberFormatException.
                String[] accounts = accountids.split(",");
                if (userGroupId == null) {
                        return;
                }
                if (inout) { // 删除选定
                        List<Long> accountlist = new ArrayList<Long>();
                        for (String accountid : accounts) {
                                accountlist.add(Long.parseLong(accountid));
                        }
                        // One derived delete removes this group's rows for all listed accounts;
                        // listed accounts not in the group are ignored.
                        basusergroupmemberDao.deleteByUserGroupIdAndAccountIdIn(userGroupId, accountlist);
                } else { // 添加选定
                        for (String accountid : accounts) {
                                BasUserGroupMember entity = new BasUserGroupMember();
                                 entity = basusergroupmemberDao.findByUserGroupIdAndAccountId(userGroupId, Long.parseLong(accountid));
                                // Accounts already in the group are skipped, so repeating an add
                                // does not create duplicate rows.
                                if (entity == null) {
                                        BasUserGroupMember newentity = new BasUserGroupMember();
                                        newentity.setUserGroupId(userGroupId);
                                        newentity.setOrgId(orgid);
                                        newentity.setDeptId(deptid);
                                        newentity.setAccountId(Long.parseLong(accountid));
                                        basusergroupmemberDao.save(newentity);
                                }

                        }
                }

                // 清除缓存；
                SysUtils.clearShiroCache();
        }

}
