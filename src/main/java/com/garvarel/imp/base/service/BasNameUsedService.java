/*
 * Manages BasNameUsed records through the repository and native SQL, deleting softly by setting
 * IS_USE to "N" instead of removing rows. valitateName checks a name against in-use rows of both
 * BasNameUsed and PubContactOrg, and PageAll pages in-use rows joined to the modifying account's
 * name before passing them to CommonService for formatting. The class-level annotation runs each
 * public method in a Spring transaction.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.BasNameUsedDao;
import com.garvarel.imp.base.entity.BasNameUsed;
import com.garvarel.imp.pub.dao.PubContactOrgDao;
import com.garvarel.imp.pub.entity.PubContactOrg;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasNameUsedService {

        @Autowired
        private NativeSqlHelper sqlHelper;
        @Autowired
        private CommonService commonService;
        @Autowired
        private BasNameUsedDao basnameusedDao;
        @Autowired
        private PubContactOrgDao pubcontactorgDao;

        /**
         * Optional.get throws NoSuchElementException when no row has this id; it never returns
         * null.
         */
        public BasNameUsed findBasNameUsed(Long id) {
                BasNameUsed entity = basnameusedDao.findById(id).get();
                return entity;
        }

        /**
         * Returns true when the name is taken: && binds tighter than ||, so a non-empty result
         * from either table is enough. Soft-deleted rows in either table do not count.
         */
        public Boolean valitateName(String nameUsedName) {
                List<BasNameUsed> list = basnameusedDao.findByNameUsedNameAndIsUse(nameUsedName, "Y");
                List<PubContactOrg> list1 = pubcontactorgDao.findByContactOrgNameAndIsUse(nameUsedName, "Y");
                if (list != null && list.size() > 0 || list1 != null && list1.size() > 0) {
                        return true;
                } else {
                        return false;
                }
        }

        public void saveBasNameUsed(BasNameUsed entity) {
                basnameusedDao.save(entity);
        }

        /**
         * A missing id throws NoSuchElementException; otherwise the row is kept and only flagged
         * "N", which hides it from valitateName and PageAll.
         */
        public void delBasNameUsed(Long id) {
                BasNameUsed entity = basnameusedDao.findById(id).get();
                entity.setIsUse("N");
                basnameusedDao.save(entity);
        }

        /**
         * For search "ab" the bound value is "%AB%", compared against uppercased name, remark and
         * account name; an empty search or a null contactOrgId adds no filter.
         */
        public PageObject PageAll(Long contactOrgId, String search, int page, int rows) {
                PageObject pageobject = new PageObject();
                Map<String, Object> params = new HashMap<>();
                StringBuilder sql = new StringBuilder();
                sql.append(" select t.*, \n");
                sql.append(" e.account_name \n");
                sql.append(" from BAS_NAME_USED t \n");
                // The left join keeps rows whose Modify_Account has no matching account, giving a
                // null account_name.
                sql.append(" left join bas_emp_account e on e.account_id=t.Modify_Account \n");
                sql.append(" where t.is_use=:isUse ");
                params.put("isUse", "Y");

                if (!StringUtils.isEmpty(search)) {
                        sql.append("and  (");
                        sql.append("  upper(t.NAME_USED_NAME) like :search ");
                        sql.append(" or upper(t.REMARK) like :search ");
                        sql.append(" or upper(e.account_name) like :search ");
                        sql.append(")");
                        params.put("search", "%" + search.toUpperCase() + "%");
                }
                if (contactOrgId != null) {
                        sql.append(" and t.CONTACT_ORG_ID =:contactOrgId");
                        params.put("contactOrgId", contactOrgId);
                }
                sql.append(" order by t.NAME_USED_ID");
                pageobject = sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
                Map<String, String> dicmapper = new HashMap<>();
                commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
                return pageobject;
        }
}
