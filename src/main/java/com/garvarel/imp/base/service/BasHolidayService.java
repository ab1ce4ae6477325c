/*
 * Saves, loads and pages holiday records, and paging is always limited to the current calendar
 * year.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.BasHolidayDao;
import com.garvarel.imp.base.entity.BasHoliday;
import com.garvarel.imp.gen.util.DBPropertyUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class BasHolidayService {

    @Autowired
    private BeetlSQLHelper bSqlHelper;

    @Autowired
    private BasHolidayDao basHolidayDao;

    @Transactional
    public void saveBasHoliday(BasHoliday entity) {
        basHolidayDao.save(entity);
    }

    public BasHoliday findBasHoliday(Long id) {
        // findById(...).get() throws NoSuchElementException when no holiday has this id.
        BasHoliday entity = basHolidayDao.findById(id).get();
        return entity;
    }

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
        // The year filter is always added, taken from the server clock in the default time zone,
        // so this method cannot page other years.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        params.put("year", year);

        return bSqlHelper.serachPage("base.BasHoliday.select", params, PageRequest.of(page, rows));
    }
}
