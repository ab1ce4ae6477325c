/*
 * Keeps praise records that tie an account, an information item and a praise type to an isPraise
 * flag. findPraiseDataByInfoId always hands back a record, creating an unpraised one when no
 * active record exists. Counts read the DAO, and lists run the select template through bSqlHelper.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.LoginUser;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.dao.GmInfoPraiseDao;
import com.garvarel.imp.base.entity.GmInfoPraise;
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
public class GmInfoPraiseService {

    @Autowired
    private BeetlSQLHelper bSqlHelper;
    @Autowired
    private GmInfoPraiseDao gminfopraiseDao;

    public GmInfoPraise findGmInfoPraise(Long id) {
        // Throws NoSuchElementException when no row has this id.
        GmInfoPraise entity = gminfopraiseDao.findById(id).get();
        return entity;
    }

    public void saveGmInfoPraise(GmInfoPraise entity) {
        gminfopraiseDao.save(entity);
    }

    /**
     * Soft delete: sets isUse to N and keeps the row.
     */
    public void delGmInfoPraise(Long id) {
        GmInfoPraise entity = gminfopraiseDao.findById(id).get();
        entity.setIsUse("N");
        gminfopraiseDao.save(entity);
    }

    /**
     * Sort reaches the template only if it matches the identifier pattern, and order only as asc
     * or desc.
     */
    public PageObject PageAll(String search, int page, int rows, String sort,
            String order) {
        Map<String, Object> params = new HashMap<>();
        if (!StringUtils.isEmpty(search)) {//模糊搜索
            params.put("search", "%" + search.toUpperCase() + "%");
        }
        if (!StringUtils.isEmpty(sort) && sort.matches("[A-Za-z0-9_.]+")) {  //排序
            params.put("sort", DBPropertyUtil.underscoreName(sort));
        }
        if("asc".equalsIgnoreCase(order) || "desc".equalsIgnoreCase(order)){
        	params.put("order", order);        	
        }
        return  bSqlHelper.serachPage("base.GmInfoPraise.select", params, PageRequest.of(page, rows));
    }
    
    /**
     * Looks up the active record for this account, item and type. If there is none, it creates and
     * saves one whose account, org and dept come from the logged-in user, not from the accountid
     * argument.
     */
    public GmInfoPraise findPraiseDataByInfoId(Long accountid,Long id,String praiseType) {
    	GmInfoPraise infoPraise = gminfopraiseDao.findByInfoIdAndAccountIdAndPraiseTypeAndIsUse(id,accountid,praiseType,"Y");
    	if (infoPraise == null) {
    		infoPraise = createPraiseDataByInfoId(id,praiseType);
    	}
    	return infoPraise;
    }
    
    private GmInfoPraise createPraiseDataByInfoId(Long id,String praiseType) {
    	LoginUser user = SysUtils.getLoginUser();
    	GmInfoPraise infoPraise = new GmInfoPraise();
    	infoPraise.setAccountId(user.getAccountid());
    	infoPraise.setInfoId(id);
    	infoPraise.setOrgId(user.getOrgid());
    	infoPraise.setDeptId(user.getDeptid());
    	// New records start unpraised but active, so they are not counted until isPraise becomes
    	// Y.
    	infoPraise.setIsPraise("N");
    	infoPraise.setIsUse("Y");
    	infoPraise.setPraiseType(praiseType);
    	saveGmInfoPraise(infoPraise);
    	return infoPraise;
    }
    
    /**
     * Counts active records of praise type "1" with isPraise Y by loading them and taking the list
     * size.
     */
    public int findPraiseCountByInfoId(Long id) {
    	List<GmInfoPraise> praiseList = gminfopraiseDao.findByInfoIdAndPraiseTypeAndIsPraiseAndIsUse(id,"1","Y","Y");
    	int count = praiseList.size();
    	return count;
    }
}
