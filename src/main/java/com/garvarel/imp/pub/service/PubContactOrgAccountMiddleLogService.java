/*
 * Service over the account-link log table: pageAll runs a named BeetlSQL page query and adds
 * display text to each row, while save, find and delete go through the JPA repository. Deletion is
 * soft: it sets the inherited isUse flag to N and saves again, where saving always sets it to Y.
 */
package com.garvarel.imp.pub.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.MemCache;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.pub.dao.PubContactOrgAccountMiddleLogDao;
import com.garvarel.imp.pub.entity.PubContactOrgAccountMiddleLog;
import com.garvarel.imp.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 机构账号关联日志表<br>
 */
@Component
public class PubContactOrgAccountMiddleLogService {

    @Autowired
    private BeetlSQLHelper bSqlHelper;

    @Autowired
    private PubContactOrgAccountMiddleLogDao pubContactOrgAccountMiddleLogDao;


    /**
     * 分页模糊查询机构账号关联日志表
     * @param logType       日志类型
     * @param createTimeStart 创建开始时间
     * @param createTimeEnd   创建截止时间
     * @param search          搜索关键字
     * @param page           页数
     * @param rows           行数
     * @param sort           字段
     * @param order          排序类型
     * @return PageObject
     */
    public PageObject pageAll(String logType ,String createTimeStart ,String createTimeEnd ,
                              String search, int page, int rows, String sort,String order){

        // Only non-empty arguments are put in the map; the others leave no key at all.
        Map<String, Object> params = new HashMap<>();
        if (!StringUtil.isEmpty(search)) {
            // The search text is wrapped for a LIKE match and upper-cased, so search "ab" becomes
            // "%AB%".
            params.put("search", "%" + search.toUpperCase() + "%");
        }

        if(!StringUtil.isEmpty(logType)){
            params.put("logType",logType);
        }

        if(!StringUtil.isEmpty(createTimeStart)){
            params.put("createTimeStart",createTimeStart);
        }

        if(!StringUtil.isEmpty(createTimeEnd)){
            params.put("createTimeEnd",createTimeEnd);
        }

        if (!StringUtil.isEmpty(sort)) {
            // The sort field passes through DBPropertyUtil.underscoreName before it reaches the
            // query.
            params.put("sort", DBPropertyUtil.underscoreName(sort));
        }

        if (!StringUtil.isEmpty(order)) {
            params.put("order", order);
        }
        // PageRequest.of takes a zero-based page index and throws IllegalArgumentException when
        // page is negative or rows is below 1.
        PageObject<Map<String, Object>> pageObject = bSqlHelper.serachPage("pub.PubContactOrgAccountMiddleLog.pageAll",params, PageRequest.of(page, rows));
        // Rows are changed in place: each gets logTypeText from the MIDDLE_LOG dictionary and
        // createAccountText, the account's name from MemCache.
        for(Map<String, Object> map:pageObject.getRows()){
            map.put("logTypeText", MemCache.getDicText("MIDDLE_LOG", StringUtil.null2String(map.get("logType"))));
            map.put("createAccountText", MemCache.getEmpAccountName(StringUtil.null2String(map.get("createAccount"))));
        }
        return pageObject ;
    }



    /**
     * 保存机构账号关联日志表
     * @param entity        机构账号关联日志表
     */
    @Transactional
    public void savePubContactOrgAccountMiddleLog(PubContactOrgAccountMiddleLog entity){
        // Every saved log is marked in use, overriding any isUse value the caller set.
        entity.setIsUse("Y");
        pubContactOrgAccountMiddleLogDao.save(entity);
    }


    /**
     * 查询某一条机构账号关联日志表
     * @param id            机构账号关联日志表ID
     * @return 机构账号关联日志表 PubContactOrgAccountMiddleLog
     */
    public PubContactOrgAccountMiddleLog findPubContactOrgAccountMiddleLog(Long id){
        // Optional.get throws NoSuchElementException when no row has this id, rather than
        // returning null.
        PubContactOrgAccountMiddleLog entity =pubContactOrgAccountMiddleLogDao.findById(id).get();
        return entity;
    }



    /**
     * 删除机构账号关联日志表
     * @param id 机构账号关联日志表ID
     */
    public void delPubContactOrgAccountMiddleLog(Long id){
        PubContactOrgAccountMiddleLog entity =pubContactOrgAccountMiddleLogDao.findById(id).get();
        // Soft delete: the row stays in the table and only isUse changes to N.
        entity.setIsUse("N");
        pubContactOrgAccountMiddleLogDao.save(entity);
    }

}
