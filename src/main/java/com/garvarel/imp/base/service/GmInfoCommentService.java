/*
 * Handles comments on info items: single lookups, saves and deletes go through the Spring Data
 * repository GmInfoCommentDao. Paged and list queries run the BeetlSQL statement
 * "base.GmInfoComment.select", which receives only the parameters that were supplied.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.LoginUser;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.dao.GmInfoCommentDao;
import com.garvarel.imp.base.entity.GmInfoComment;
import com.garvarel.imp.gen.util.DBPropertyUtil;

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
public class GmInfoCommentService {
    @Autowired
    private BeetlSQLHelper bSqlHelper;
    @Autowired
    private GmInfoCommentDao gminfocommentDao;

    public GmInfoComment findGmInfoComment(Long id) {
        // Optional.get throws NoSuchElementException when no comment has this id.
        GmInfoComment entity = gminfocommentDao.findById(id).get();
        return entity;
    }

    public void saveGmInfoComment(GmInfoComment entity) {
        gminfocommentDao.save(entity);
    }

    /**
     * Soft delete: the row stays in the table with IsUse set to "N".
     */
    public void delGmInfoComment(Long id) {
        GmInfoComment entity = gminfocommentDao.findById(id).get();
        entity.setIsUse("N");
        gminfocommentDao.save(entity);
    }

    public PageObject PageAll(String search, int page, int rows, String sort, String order) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Search text is uppercased and wrapped in % for a LIKE match, the sort property is
        // converted by DBPropertyUtil.underscoreName, and empty arguments are left out of the map
        // entirely.
        if (!StringUtils.isEmpty(search)) {
            params.put("search", "%" + search.toUpperCase() + "%");
        }
        if (!StringUtils.isEmpty(sort)) {
            params.put("sort", DBPropertyUtil.underscoreName(sort));
        }
        if (!StringUtils.isEmpty(order)) {
            params.put("order", order);
        }
        // PageRequest.of takes a zero-based page, and rows must be at least 1 or it throws
        // IllegalArgumentException.
        return bSqlHelper.serachPage("base.GmInfoComment.select", params, PageRequest.of(page, rows));
    }
    
    public List<Map<String, Object>>  findCommentDataByInfoId(Long infoId) {
        Map<String, Object> params = new HashMap<String, Object>();
        LoginUser user=SysUtils.getLoginUser();
        // Reuses the paged select without paging, passing the logged-in account's id; infoId is
        // added only when it is given.
        params.put("accountId", user.getAccountid());
        if (infoId!=null) {
            params.put("infoId", infoId);
        }
        return bSqlHelper.getMapList("base.GmInfoComment.select", params);
    }
    
    /**
     * 查询信息评论的数量
     * @param id
     * @return
     */
    public int findCommentCount(Long id) {
    	    Map<String, Object> params = new HashMap<String, Object>();
        params.put("infoId", id);
        // Only infoId is passed, so the count covers every comment on that info item.
        return bSqlHelper.getIntValue("base.GmInfoComment.findCommentCount", params);
    }
}
