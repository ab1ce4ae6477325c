/*
 * Manages app version records: lookup, save and soft delete through the JPA DAO, a paged list, and
 * the latest version for an app id through named BeetlSQL queries. Class-level @Transactional
 * wraps every public method. The paged list enriches each row by resolving its APK and WGT file
 * version ids to original file names via DocFileVersionService.
 */
package com.garvarel.imp.base.service;

import cn.hutool.core.util.StrUtil;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.BasAppVersionDao;
import com.garvarel.imp.base.entity.BasAppVersion;
import com.garvarel.imp.doc.entity.DocFileVersion;
import com.garvarel.imp.doc.service.DocFileVersionService;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasAppVersionService {

    @Autowired
    private BeetlSQLHelper bSqlHelper;

    @Autowired
    private BasAppVersionDao basappversionDao;
    @Autowired
    private DocFileVersionService docFileVersionService;


    public BasAppVersion findBasAppVersion(Long id) {
        // getOne returns a lazy reference, so a missing id surfaces as EntityNotFoundException
        // only when a field is first read, not here.
        BasAppVersion entity = basappversionDao.getOne(id);
        return entity;
    }

    public void saveBasAppVersion(BasAppVersion entity) {
        basappversionDao.save(entity);
    }

    public void delBasAppVersion(Long id) {
        // Soft delete by setting isUse to "N"; because the entity comes from getOne, the row must
        // exist.
        BasAppVersion entity = basappversionDao.getOne(id);
        entity.setIsUse("N");
        basappversionDao.save(entity);
    }

    public PageObject PageAll(String search, int page, int rows, String sort, String order) {
        Map<String, Object> params = new HashMap<>();
        if (!StringUtils.isEmpty(search)) {
            // Search is upper-cased and wrapped for LIKE, so "app" becomes "%APP%".
            params.put("search", "%" + search.toUpperCase() + "%");
        }
        if (!StringUtils.isEmpty(sort)) {
            params.put("sort", DBPropertyUtil.underscoreName(sort));
        }
        if (!StringUtils.isEmpty(order)) {
            params.put("order", order);
        }
        PageObject pageObject = bSqlHelper.searchPage("base.BasAppVersion.select", params, PageRequest.of(page, rows));
        for (Object rowObject : pageObject.getRows()) {
            Map<Object,Object> row = (Map<Object,Object>)rowObject;
            // Each id is converted with StringUtil.strToLong; when that gives null, the matching
            // _TEXT_ key is not added. Every row can cost up to two extra lookups.
            Long apkVersionId = StringUtil.strToLong(row.get("apkVersionId"));
            Long wgtVersionId = StringUtil.strToLong(row.get("wgtVersionId"));
            if(apkVersionId!=null) {
                DocFileVersion fileVersion = docFileVersionService.findBaseVersionByVersionid(apkVersionId);
                row.put("apkVersionId_TEXT_",fileVersion.getOriginalName());
            }
            if(wgtVersionId!=null) {
                DocFileVersion fileVersion = docFileVersionService.findBaseVersionByVersionid(wgtVersionId);
                row.put("wgtVersionId_TEXT_",fileVersion.getOriginalName());
            }
        }
        return pageObject;
    }

    public BasAppVersion findLatestAppVersion(String appId){

        Map<String,Object> params = new HashMap<>();
        // A null or empty appId returns null without querying.
        if(StrUtil.isEmpty(appId)){
            return null;
        }else{
            params.put("appId",appId);
        }
        return bSqlHelper.getEntity("base.BasAppVersion.findLatestAppVersion",params,BasAppVersion.class);

    }


}
