/*
 * Manages user groups: it saves a group together with its member and scope links, soft-deletes it,
 * pages and tree-lists groups, and expands a group into the accounts it covers. Member links and
 * scope links live in separate relation tables, handled by BasGroupAccountRelateService and
 * BasGroupScopeService. Each save replaces both sets in full, built from comma-separated "type:id"
 * strings on the entity. Reads go through named BeetlSQL statements on bSqlHelper, while
 * single-row writes use the DAO. getAccontIdByGroupId calls findByGroupType for the common and
 * private roots, then passes its per-type id lists to BasEmpAccountService for the paged account
 * query.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.CommTreeUtils;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.dao.BasGroupDao;
import com.garvarel.imp.base.entity.BasGroup;
import com.garvarel.imp.base.entity.BasGroupAccountRelate;
import com.garvarel.imp.base.entity.BasGroupScope;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Every public method runs in a transaction, so a runtime exception partway through saveBasGroup,
 * such as a malformed member entry, rolls back the group row and any relation rows already
 * written.
 */
@Component
@Transactional
public class BasGroupService {

    @Autowired
    private BeetlSQLHelper bSqlHelper;

    @Autowired
    private BasGroupDao basgroupDao;

    @Autowired
    private BasGroupAccountRelateService basGroupAccountRelateService;

    @Autowired
    private BasGroupScopeService basGroupScopeService;

    @Autowired
    private BasEmpAccountService baspAccountService;

    /**
     * Loads the group and fills its member and scope fields from the single summary row returned
     * by getComponentsByGroupId. Missing scope values become empty strings through
     * Objects.toString. findById(...).get() throws NoSuchElementException when no group has this
     * id.
     */
    public BasGroup findBasGroup(Long id) {
        BasGroup entity = basgroupDao.findById(id).get();
        Map<String, Object> params = new HashMap<String, Object>();
        if (id != null) {
            params.put("groupId", id);
        }
        Map<String, Object> mapUseUser = bSqlHelper.getMap("base.BasGroup.getComponentsByGroupId", params);
        // The casts assume the statement returns userId and userName as strings; any other type
        // throws ClassCastException.
        entity.setGroupComponent((String) mapUseUser.get("userId"));
        entity.setGroupComponent_TEXT_((String) mapUseUser.get("userName"));

        entity.setScopeId(Objects.toString(mapUseUser.get("scopeId"), ""));
        entity.setScopeId_TEXT_(Objects.toString(mapUseUser.get("scopeName"), ""));
        return entity;
    }


    /**
     * 存储用户组
     * @param entity
     */
    public void saveBasGroup(BasGroup entity) {
        // The group row is written before its relations are rebuilt, and both relation tables are
        // keyed by entity.getGroupId().
        basgroupDao.save(entity);
        //存储用户组关系信息
        //先删除已存储的用户组
        basGroupAccountRelateService.deleteByGroupId(entity.getGroupId());
        // Because the old rows are deleted first, groupComponent is the complete member set: a
        // blank value leaves the group with no members, and an entry repeated in the string is
        // saved once per occurrence.
        String groupComponent = entity.getGroupComponent();
        if (StringUtils.isNotBlank(groupComponent)) {
            String[] ids = groupComponent.split(",");
            for (String id : ids) {
                BasGroupAccountRelate b = new BasGroupAccountRelate();
                //格式为 类型:id
                String[] split = id.split(":");
                b.setGroupId(entity.getGroupId());
                b.setUserType(split[0]);
                // Each entry must be "type:id" with a numeric id. For example, "user:12,dept:3"
                // gives a user row for 12 and a dept row for 3. An entry without a colon throws
                // ArrayIndexOutOfBoundsException, and a non-numeric id throws
                // NumberFormatException.
                b.setUserId(Long.parseLong(split[1]));
                // Creator and modifier are both the current login user, and both times are taken
                // at save time, because every relation row is created fresh after the delete.
                b.setModifyAccount(SysUtils.getLoginUser().getAccountid());
                b.setModifyTime(new Date());
                b.setIsUse("Y");
                b.setCreateAccount(SysUtils.getLoginUser().getAccountid());
                b.setCreateTime(new Date());
                basGroupAccountRelateService.saveBasGroupAccountRelate(b);
            }
        }
        //存储用户组应用范围信息
        basGroupScopeService.deleteByGroupId(entity.getGroupId());
        // Scope entries follow the same delete-then-insert and "type:id" rules as members, so a
        // blank scopeId clears all scopes.
        String scopeIds = entity.getScopeId();
        if (StringUtils.isNotBlank(scopeIds)) {
            String[] ids = scopeIds.split(",");
            for (String id : ids) {
                BasGroupScope b = new BasGroupScope();
                //格式为 类型:id
                String[] split = id.split(":");
                b.setGroupId(entity.getGroupId());
                b.setUserType(split[0]);
                b.setUserId(Long.parseLong(split[1]));
                b.setModifyAccount(SysUtils.getLoginUser().getAccountid());
                b.setModifyTime(new Date());
                b.setIsUse("Y");
                b.setCreateAccount(SysUtils.getLoginUser().getAccountid());
                b.setCreateTime(new Date());
                basGroupScopeService.saveBasGroupScope(b);
            }
        }
    }

    /**
     * Soft delete: the row stays with isUse set to N, and its member and scope relations are left
     * as they are. Throws NoSuchElementException for an unknown id.
     */
    public void delBasGroup(Long id) {
        BasGroup entity = basgroupDao.findById(id).get();
        entity.setIsUse("N");
        basgroupDao.save(entity);
    }

    /**
     * Adds only the non-empty filters. Search is upper-cased and wrapped in %, so "ab" becomes
     * "%AB%". Sort goes through DBPropertyUtil.underscoreName, and a non-empty mgrFilter also adds
     * the login user's account id. PageRequest.of takes a zero-based page and rejects a negative
     * page or rows below 1.
     */
    public PageObject PageAll(String search, int page, int rows, String sort, String order, String mgrFilter) {
        Map<String, Object> params = new HashMap<String, Object>();
        if (!StringUtils.isEmpty(search)) {
            params.put("search", "%" + search.toUpperCase() + "%");
        }
        if (!StringUtils.isEmpty(sort)) {
            params.put("sort", DBPropertyUtil.underscoreName(sort));
        }
        if (!StringUtils.isEmpty(order)) {
            params.put("order", order);
        }
        if (!StringUtils.isEmpty(mgrFilter)) {
            params.put("mgrFilter", mgrFilter);
            params.put("accountId", SysUtils.getLoginUser().getAccountid());
        }
        return bSqlHelper.serachPage("base.BasGroup.select", params, PageRequest.of(page, rows));
    }

    /**
     * 根据用户组名、成员名模糊查询，按公有组、私有组返回树节点
     *
     * @param search
     * @param sort
     * @param order
     * @param mgrFilter
     * @return
     */
    public List<ComBoxTreeNode> getAllGroup(String search, String sort, String order, String mgrFilter,
                                            String groupName, String groupComponent) {
        Map<String, Object> params = new HashMap<String, Object>();

        List<Map<String, Object>> commonList = new ArrayList<>();
        List<Map<String, Object>> privateList = new ArrayList<>();

        ComBoxTreeNode commonNode = new ComBoxTreeNode();
        ComBoxTreeNode privateNode = new ComBoxTreeNode();
        List<ComBoxTreeNode> allComboxNodes = new ArrayList<>();

        if (!StringUtils.isEmpty(search)) {
            params.put("search", "%" + search.toUpperCase() + "%");
        }

        if (!StringUtils.isEmpty(groupName)) {
            params.put("groupName", "%" + groupName.toUpperCase() + "%");
        }
        if (!StringUtils.isEmpty(groupComponent)) {
            params.put("groupComponent", "%" + groupComponent.toUpperCase() + "%");
        }

        if (!StringUtils.isEmpty(sort)) {
            params.put("sort", DBPropertyUtil.underscoreName(sort));
        }
        if (!StringUtils.isEmpty(order)) {
            params.put("order", order);
        }
        if (!StringUtils.isEmpty(mgrFilter)) {
            params.put("mgrFilter", mgrFilter);
            params.put("accountId", SysUtils.getLoginUser().getAccountid());
        }
        // Rows with groupType 1 go under the common root and rows with 2 under the private root.
        // Any other type is dropped, and a row whose groupType is null throws NullPointerException
        // on toString.
        List<Map<String, Object>> list = bSqlHelper.getMapList("base.BasGroup.getAllGroup", params);
        for (Map<String, Object> map : list) {
            if ("1".equals(map.get("groupType").toString())) {
                commonList.add(map);
            } else if ("2".equals(map.get("groupType").toString())) {
                privateList.add(map);
            }
        }
        List<ComBoxTreeNode> commonComboxNodes = CommTreeUtils.buildTreeNode(commonList);
        List<ComBoxTreeNode> privateComboxNodes = CommTreeUtils.buildTreeNode(privateList);

        commonNode.setId("common");
        commonNode.setValue("common");
        commonNode.setText("公有组");
        commonNode.setChildren(commonComboxNodes);

        privateNode.setId("private");
        privateNode.setValue("private");
        privateNode.setText("私有组");
        privateNode.setChildren(privateComboxNodes);

        // Both roots are always returned, with empty children when nothing matches, so callers get
        // a fixed two-node top level.
        allComboxNodes.add(commonNode);
        allComboxNodes.add(privateNode);

        return allComboxNodes;
    }



    /**
     * Expands a group choice into its accounts. "common" takes the relations of type-1 groups
     * filtered with searchCommonGroup Y, and "private" takes those of all type-2 groups. Any other
     * value must parse as a group id, or NumberFormatException is thrown.
     */
    public Object getAccontIdByGroupId(String search, String sort, String order, String groupId, int page, int rows) {
        StringBuffer orgIds = new StringBuffer();
        StringBuffer deptIds = new StringBuffer();
        StringBuffer userIds = new StringBuffer();
        List<Long> longs = new ArrayList<>();
        List<BasGroupAccountRelate> basGroupAccountRelates = new ArrayList<>();
        //如果选择的是公有组，则查询所有公有组的用户，如果是私有组则查询所有私有组的用户
        if ("common".equals(groupId)) {
            List<BasGroup> arrayList = findByGroupType(null, null, null, "1", "Y");
            basGroupAccountRelates = basGroupAccountRelateService.findBasGroupAccountRelateByGroupEntityList(arrayList);

        } else if ("private".equals(groupId)) {
            List<BasGroup> arrayList = findByGroupType(null, null, null, "2", null);
            basGroupAccountRelates = basGroupAccountRelateService.findBasGroupAccountRelateByGroupEntityList(arrayList);

        } else {
            basGroupAccountRelates = basGroupAccountRelateService.findBasGroupAccountRelateByGroupId(Long.parseLong(groupId));
        }
         // Relations are split by userType into comma-terminated id lists. For example, org 5,
         // user 7 and user 9 give orgIds "5,", deptIds "" and userIds "7,9,". Types other than
         // org, dept and user are skipped.
         for (int i = 0;i < basGroupAccountRelates.size();i++){
             if ("org".equals(basGroupAccountRelates.get(i).getUserType())){
                 orgIds.append(basGroupAccountRelates.get(i).getUserId() + ",");
             } else if ("dept".equals(basGroupAccountRelates.get(i).getUserType())) {
                 deptIds.append(basGroupAccountRelates.get(i).getUserId() + ",");
             } else if ("user".equals(basGroupAccountRelates.get(i).getUserType())) {
                 userIds.append(basGroupAccountRelates.get(i).getUserId() + ",");
             }
         }
        // Here the search is built as a quoted SQL literal with single quotes doubled, so o'b
        // becomes '%O''B%'.
        if (!StringUtils.isEmpty(search)) {
            search = "'%" + search.toUpperCase().replace("'", "''") + "%'";
        }

        return baspAccountService.findByOrgIdsAndDeptIdsAndAccountIds(search, orgIds.toString(), deptIds.toString(), userIds.toString(), page, rows);
    }

    /**
     * An empty or null groupType returns an empty list without querying. The searchCommonGroup
     * filter is added only when it is non-empty.
     */
    public List<BasGroup> findByGroupType(String search, String sort, String order, String groupType, String searchCommonGroup) {
        Map<String, Object> params = new HashMap<String, Object>();

        if(StringUtil.isNotEmpty(groupType)){
            params.put("groupType", groupType);
            if(StringUtil.isNotEmpty(searchCommonGroup)){
                params.put("searchCommonGroup", searchCommonGroup);
            }
            return bSqlHelper.getList("base.BasGroup.findByGroupType", params, BasGroup.class);

        }
        return new ArrayList<>();
    }

}
