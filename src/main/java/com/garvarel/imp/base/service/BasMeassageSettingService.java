/*
 * Loads, saves, soft-deletes and pages message setting records, with paging through the
 * base.BasMeassageSetting.select statement.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.BasMeassageSettingDao;
import com.garvarel.imp.base.entity.BasMeassageSetting;
import com.garvarel.imp.gen.util.DBPropertyUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasMeassageSettingService {

    @Autowired
    private BeetlSQLHelper bSqlHelper;

    @Autowired
    private BasMeassageSettingDao basmeassagesettingDao;

    /**
     * findById(...).get() throws NoSuchElementException when no setting has this id.
     */
    public BasMeassageSetting findBasMeassageSetting(Long id) {
        BasMeassageSetting entity = basmeassagesettingDao.findById(id).get();
        return entity;
    }

    public void saveBasMeassageSetting(BasMeassageSetting entity) {
        basmeassagesettingDao.save(entity);
    }

    /**
     * Soft delete: the row is kept with isUse set to N, and an unknown id throws
     * NoSuchElementException.
     */
    public void delBasMeassageSetting(Long id) {
        BasMeassageSetting entity = basmeassagesettingDao.findById(id).get();
        entity.setIsUse("N");
        basmeassagesettingDao.save(entity);
    }

    /**
     * Search is upper-cased inside % wildcards, sort goes through DBPropertyUtil.underscoreName
     * and order is passed as given. Empty values add no filter, and PageRequest.of takes a
     * zero-based page.
     */
    public PageObject PageAll(String search, int page, int rows, String sort, String order) {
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
        return bSqlHelper.serachPage("base.BasMeassageSetting.select", params, PageRequest.of(page, rows));
    }
}
