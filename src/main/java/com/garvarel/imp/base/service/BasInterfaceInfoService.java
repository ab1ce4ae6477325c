/*
 * Looks up, saves, soft-deletes and pages interface definitions, and reads interface type and name
 * data through named BeetlSQL statements. Lookup by code goes through findByInterfaceCodeAndIsUse,
 * which considers only rows with isUse Y.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.BasInterfaceInfoDao;
import com.garvarel.imp.base.entity.BasInterfaceInfo;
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
public class BasInterfaceInfoService {

    @Autowired
    private BeetlSQLHelper bSqlHelper;

    @Autowired
    private BasInterfaceInfoDao basInterfaceInfoDao;

    public BasInterfaceInfo findBasInterfaceInfo(Long id) {
        BasInterfaceInfo entity = basInterfaceInfoDao.findById(id).get();
        return entity;
    }

    /**
     * Delegates to findByInterfaceCodeAndIsUse, so it returns null rather than throwing when no
     * active row has the code.
     */
    public BasInterfaceInfo findBasInterfaceInfoByinterfaceCode(String interfaceCode) {
        BasInterfaceInfo entity = findByInterfaceCodeAndIsUse(interfaceCode);
        return entity;
    }


    /**
     * When several active rows share the code, the first in the DAO's list is returned; an empty
     * or null list gives null.
     */
    public BasInterfaceInfo findByInterfaceCodeAndIsUse(String interfaceCode) {
        List<BasInterfaceInfo> list = basInterfaceInfoDao.findByInterfaceCodeAndIsUse(interfaceCode, "Y");
        if (list != null && list.size() > 0) {
            return list.get(0);
        }else {
            return null;
        }
    }

    public void saveBasInterfaceInfo(BasInterfaceInfo entity) {
        basInterfaceInfoDao.save(entity);
    }

    /**
     * Soft delete that keeps the row with isUse N. Throws NoSuchElementException for an unknown
     * id.
     */
    public void delBasInterfaceInfo(Long id) {
        BasInterfaceInfo entity = basInterfaceInfoDao.findById(id).get();
        entity.setIsUse("N");
        basInterfaceInfoDao.save(entity);
    }

    public PageObject PageAll(String search, String startDate, String endDate, String applyPerson, String applyDept, int page, int rows, String sort, String order) {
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
        if (!StringUtils.isEmpty(startDate)) {
            params.put("startDate", startDate);
        }
        if (!StringUtils.isEmpty(endDate)) {
            params.put("endDate", endDate);
        }
        // Percent signs typed by the user get a slash in front before the wildcards are added, so
        // a%b becomes %A/%B%.
        if(!StringUtils.isEmpty(applyPerson)){
            params.put("applyPerson", "%" + applyPerson.toUpperCase().replace("%", "/%") + "%");
        }
        // Unlike the other filters, applyDept is added whenever it is non-null, so an empty string
        // still reaches the query.
        if (applyDept != null) {
            params.put("applyDept", applyDept);
        }
        return bSqlHelper.serachPage("base.BasInterfaceInfo.select", params, PageRequest.of(page, rows));
    }

    public  List<Map<String, Object>> getInterfaceType(){
        Map<String, Object> params = new HashMap<String, Object>();
        return bSqlHelper.getMapList("base.BasInterfaceInfo.getInterfaceType", params);
    }

    /**
     * The code is trimmed before the lookup, and a blank code adds no parameter at all.
     */
    public String selectInterfaceName(String interfaceCode) {
        Map<String, Object> params = new HashMap<String, Object>();
        if (!StringUtils.isEmpty(interfaceCode)) {
            params.put("interfaceCode", interfaceCode.trim());
        }
        return bSqlHelper.getStringValue("base.BasInterfaceInfo.selectInterfaceName", params);
    }
}
