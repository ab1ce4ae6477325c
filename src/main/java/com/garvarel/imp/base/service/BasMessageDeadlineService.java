/*
 * Pages, saves, loads and soft-deletes deadline reminder entries through BasMessageDeadlineDao and
 * the base.BasMessageDeadline.pageAll template. The page can be limited to system rows or to
 * personal rows. Each row gets a display text for its time type from the LIMIT_TIME_TYPE
 * dictionary.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.MemCache;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.dao.BasMessageDeadlineDao;
import com.garvarel.imp.base.entity.BasMessageDeadline;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * @desc: 待办事项
 */
@Component
public class BasMessageDeadlineService {

    @Autowired
    private BeetlSQLHelper bSqlHelper;
    @Autowired
    private BasMessageDeadlineDao basMessageDeadlineDao;

    public PageObject pageAll(int page, int rows, String sort, String order,String isCustom) {
        Map<String, Object> params = new HashMap<String, Object>();
        if (!StringUtil.isEmpty(sort)) {
            params.put("sort", DBPropertyUtil.underscoreName(sort));
        }
        if (!StringUtil.isEmpty(order)) {
            params.put("order", order);
        }
        if (!StringUtil.isEmpty(isCustom)) {
            params.put("isCustom", isCustom);
            // Personal rows (isCustom Y) are also tied to the logged-in account id; with N only
            // the flag is passed, and an empty isCustom adds neither.
            if ("Y".equals(isCustom)) {
                params.put("accountId", SysUtils.getLoginAccountId());
            }
        }

        PageObject<Map<String, Object>> pageObject = bSqlHelper.serachPage("base.BasMessageDeadline.pageAll", params, PageRequest.of(page, rows));
        for (Map<String, Object> map : pageObject.getRows()) {
            // The time type code is passed through StringUtil.null2String, looked up in
            // LIMIT_TIME_TYPE, and the text is stored under timeTypeText beside the code.
            map.put("timeTypeText", MemCache.getDicText("LIMIT_TIME_TYPE", StringUtil.null2String(map.get("timeType"))));
        }
        return pageObject;
    }

    @Transactional
    public void saveBasMessageDeadline(BasMessageDeadline entity) {
        basMessageDeadlineDao.save(entity);
    }

    public BasMessageDeadline findBasMessageDeadline(Long id) {
        BasMessageDeadline entity = basMessageDeadlineDao.findById(id).get();
        return entity;
    }

    public void delBasMessageDeadline(Long id) {
        // Soft delete: the row is kept with IS_USE set to N; a missing id throws from
        // Optional.get().
        BasMessageDeadline entity = basMessageDeadlineDao.findById(id).get();
        entity.setIsUse("N");
        basMessageDeadlineDao.save(entity);
    }
}
