/*
 * Service for BasQuerySetting records. pageAll and listHomeSearchBox read through named SQL via
 * BeetlSQLHelper, and the other methods save, load or soft delete an entity through
 * BasQuerySettingDao. Deleting keeps the row and sets isUse to N, and only the save method is
 * marked @Transactional.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.BasQuerySettingDao;
import com.garvarel.imp.base.entity.BasQuerySetting;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class BasQuerySettingService {
    @Autowired
    private BeetlSQLHelper bSqlHelper;

    @Autowired
    private BasQuerySettingDao basQuerySettingDao;

    /**
     * sort passes through DBPropertyUtil.underscoreName before it reaches the SQL, and an empty
     * input adds no key.
     */
    public PageObject pageAll(int page, int rows, String sort, String order,String search) {
        Map<String, Object> params = new HashMap<>();
        if(!StringUtil.isEmpty(sort)) {
            params.put("sort", DBPropertyUtil.underscoreName(sort));
        }
        if(!StringUtil.isEmpty(order)) {
            params.put("order", order);
        }
        // The search text is uppercased, each % gets a / in front, and the result is wrapped in %,
        // so ab%c becomes %AB/%C%.
        if(!StringUtil.isEmpty(search)) {
            params.put("search", "%" + search.toUpperCase().replace("%", "/%") + "%");
        }
        PageObject<Map<String, Object>> pageObject = bSqlHelper.serachPage("base.BasQuerySetting.pageAll", params, PageRequest.of(page, rows));
        return pageObject;
    }

    @Transactional
    public void saveBasQuerySetting(BasQuerySetting entity) {
        basQuerySettingDao.save(entity);
    }

    public BasQuerySetting findBasQuerySetting(Long id) {
        BasQuerySetting entity = basQuerySettingDao.findById(id).get();
        return entity;
    }

    public void delBasQuerySetting(Long id) {
        BasQuerySetting entity = basQuerySettingDao.findById(id).get();
        entity.setIsUse("N");
        basQuerySettingDao.save(entity);
    }
    
    /**
     * Runs the named query with an empty parameter map, so no filter value reaches it from the
     * caller.
     */
    public List<Map<String, Object>> listHomeSearchBox() {
        Map<String, Object> params = new HashMap<>();
        return bSqlHelper.getMapList("base.BasQuerySetting.getHomeSearchBox", params);
    }

}
