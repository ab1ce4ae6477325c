/*
 * Provides lookup, save, hard delete and filtered paging for interface request log entries. The
 * class-level @Transactional runs every method in a Spring transaction. PageAll builds its query
 * parameters only from non-empty filters and passes the page rows through commonService before
 * returning them.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.BasInterfaceOptlogDao;
import com.garvarel.imp.base.entity.BasInterfaceOptlog;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 接口请求日志服务实现
 **/
@Component
@Transactional
public class BasInterfaceOptlogService {

    @Autowired
    private NativeSqlHelper sqlHelper;
    @Autowired
    private BeetlSQLHelper beetlSQLHelper;
    @Autowired
    private CommonService commonService;
    @Autowired
    private BasInterfaceOptlogDao basInterfaceOptlogDao;

    public BasInterfaceOptlog findBasInterfaceOptlog(Long id) {
        // Optional.get throws NoSuchElementException when no log has this id.
        BasInterfaceOptlog entity = basInterfaceOptlogDao.findById(id).get();
        return entity;
    }

    public void saveBasInterfaceOptlog(BasInterfaceOptlog entity) {
        basInterfaceOptlogDao.save(entity);
    }

    public void delBasInterfaceOptlog(Long id) {
        // This is a physical delete; the row is removed, not flagged.
        basInterfaceOptlogDao.deleteById(id);

    }


    public PageObject PageAll(String search ,int page, int rows, String interfaceName, String interfaceLogType, String startTime, String endTime) {
        PageObject pageobject = new PageObject();
        Map<String, Object> params=new HashMap<String, Object>();

        if (!StringUtils.isEmpty(search)) {
            // The search text is upper-cased and wrapped for a LIKE match, e.g. "err" becomes
            // "%ERR%".
            params.put("search", "%" + search.toUpperCase() + "%");
        }

        if (!StringUtils.isEmpty(interfaceName)) {
            params.put("interfaceName", interfaceName);
        }

        if (!StringUtils.isEmpty(interfaceLogType)) {
                params.put("interfaceLogType", interfaceLogType);
            }
        if (!StringUtils.isEmpty(startTime)) {
            params.put("startTime", startTime);
        }
        if (!StringUtils.isEmpty(endTime)) {
            params.put("endTime", endTime);
        }
        // page is zero-based as in PageRequest.of.
        pageobject=beetlSQLHelper.searchPage("base.BasInterfaceOptlog.pageAll",params,PageRequest.of(page,rows));
        Map<String, String> dicmapper = new HashMap<String, String>();
        // The page rows are given to fmtListWithDic with an empty dictionary mapping before the
        // page is returned.
        commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
        return pageobject;
    }


}
