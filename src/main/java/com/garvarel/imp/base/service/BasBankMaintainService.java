/*
 * Manages bank maintenance records keyed by bank type: a paged list, save, lookup, soft delete, an
 * existence check and a full list. Paged, count and list queries run named BeetlSQL statements,
 * and entity access uses the JPA DAO. Only saveBasBankMaintain is transactional.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.BasBankMaintainDao;
import com.garvarel.imp.base.entity.BasBankMaintain;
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
public class BasBankMaintainService {

    @Autowired
    private BeetlSQLHelper bSqlHelper;

    @Autowired
    private BasBankMaintainDao basBankMaintainDao;

    public PageObject pageAll(String fuzzy,int page,int rows,String sort,String order) {

        Map<String,Object> params = new HashMap<>();
        if(!StringUtil.isEmpty(fuzzy)) {
            // fuzzy is wrapped in % for LIKE but not upper-cased, so "icb" becomes "%icb%".
            params.put("fuzzy","%"+fuzzy+"%");
        }
        if(!StringUtil.isEmpty(sort)) {
            params.put("sort",DBPropertyUtil.underscoreName(sort));
        }

        if(!StringUtil.isEmpty(order)) {
            params.put("order",order);
        }
        PageObject pageObject = bSqlHelper.serachPage("base.BasBankMaintain.pageAll",params, PageRequest.of(page, rows));
        return pageObject;

    }

    @Transactional
    public void saveBasBankMaintain(BasBankMaintain entity) {
        basBankMaintainDao.save(entity);
    }

    public BasBankMaintain findBasBankMaintain(Long id) {
        // An unknown id throws NoSuchElementException from Optional.get.
        BasBankMaintain entity = basBankMaintainDao.findById(id).get();
        return entity;
    }

    public void delBasBankMaintain(Long id) {
        // Soft delete by marking isUse "N".
        BasBankMaintain entity = basBankMaintainDao.findById(id).get();
        entity.setIsUse("N");
        basBankMaintainDao.save(entity);
    }

    public boolean exsit(String bankType) {
        Map<String,Object> params = new HashMap<>();
        params.put("bankType", bankType);
        int count = bSqlHelper.getIntValue("base.BasBankMaintain.countBankType", params);

        // True when the count query returns any nonzero value for this bank type.
        return count!=0;
    }

    public BasBankMaintain findByBankType(String bankType) {
       // Only an active record, with isUse "Y", is returned.
       return basBankMaintainDao.findByBankTypeAndIsUse(bankType,"Y");
    }

    public List<Map<String, Object>> list() {
        // The query runs with null params, so it takes no filters.
        return bSqlHelper.getMapList("base.BasBankMaintain.list", null);

    }
}
