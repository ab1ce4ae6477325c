/*
 * Serves BAS_POST data as entities, paged lists and dropdown options, reading through native SQL
 * and writing through the repository. Deletes are soft: the row's IS_USE becomes "N", and every
 * SQL query here filters on IS_USE "Y", so deleted posts drop out of lookups, pages and dropdowns.
 * Writes return a JsonMsg carrying the saved entity.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.ComboxNode;
import com.garvarel.imp.base.common.util.ComboxUtils;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.BasPostDao;
import com.garvarel.imp.base.entity.BasPost;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasPostService {

        @Autowired
        private NativeSqlHelper sqlHelper;
        @Autowired
        private CommonService commonService;
        @Autowired
        private BasPostDao baspostDao;

        /**
         * getOne returns a lazy reference without a query, so a missing id surfaces as
         * EntityNotFoundException only when a field is first read.
         */
        public BasPost findBasPost(Long id) {
                BasPost entity = baspostDao.getOne(id);
                return entity;
        }

        /**
         * Returns the POST_NAME value of the first in-use row with this code, or null when there
         * is none; with no ORDER BY, which row comes first among duplicates is up to the database.
         */
        public Object findBasPostNameByCode(String code) {
                StringBuilder sql = new StringBuilder();
                Map<String, Object> params = new HashMap<>();
                sql.append("SELECT *  FROM  BAS_POST  t  WHERE t.is_use = 'Y' and t.post_code=:code ");
                params.put("code",code);
                List<Map<String, Object>> list = sqlHelper.queryByNativeSQL(sql.toString(), params);
                if (list == null || list.isEmpty()) {
                        return null;
                }
                return list.get(0).get("POST_NAME");
        }

        public JsonMsg saveBasPost(BasPost entity) {
                baspostDao.save(entity);
                return new JsonMsg(true, "保存成功", entity);
        }

        /**
         * Reuses saveBasPost, so a delete returns the same success JsonMsg as a save, carrying the
         * flagged entity.
         */
        public JsonMsg delBasPost(Long id) {
                BasPost entity = baspostDao.getOne(id);
                entity.setIsUse("N");
                return saveBasPost(entity);


        }

        /**
         * ID and VALUE both carry the post code and TEXT carries the name; DISTINCT folds rows
         * sharing the same code and name into one option.
         */
        public List<ComboxNode> getComBoxBasPost() {
                StringBuilder sql = new StringBuilder();
                sql.append("SELECT DISTINCT T.POST_CODE ID, T.post_name TEXT, T.POST_CODE VALUE  FROM  BAS_POST  t  WHERE t.is_use = 'Y' ");
                List list = sqlHelper.queryByNativeSQL(sql.toString());
                return ComboxUtils.buildComboxNodes(list);
        }

        /**
         * A non-empty search is uppercased and wrapped in wildcards, so "ab" matches any of the
         * five listed columns containing AB in any case.
         */
        public PageObject PageAll(String search, int page, int rows) {
                PageObject pageobject = new PageObject();
                Map<String, Object> params = new HashMap<>();
                StringBuilder sql = new StringBuilder();
                sql.append("select * from BAS_POST t where t.is_use=:isUse ");
                params.put("isUse", "Y");
                if (!StringUtils.isEmpty(search)) {
                        sql.append("and  (");
                        sql.append("  upper(t.POST_ID) like :search ");
                        sql.append(" or upper(t.POST_CODE) like :search ");
                        sql.append(" or upper(t.POST_NAME) like :search ");
                        sql.append(" or upper(t.IS_USE) like :search ");
                        sql.append(" or upper(t.OA_ID) like :search ");
                        sql.append(")");
                        params.put("search", "%" + search.toUpperCase() + "%");
                }
                sql.append(" order by t.POST_ID");
                pageobject = sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
                Map<String, String> dicmapper = new HashMap<>();
                commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
                return pageobject;
        }

        /**
         * Unlike getComBoxBasPost, options here carry post_id as id and value and follow
         * display_no order, so a caller must pick the list whose value matches the key it stores.
         */
        public List<ComboxNode> combo() {
                Map<String, Object> params = new HashMap<>();
                StringBuilder sql = new StringBuilder();
                sql.append("select t.post_id as id,t.post_id as value,t.post_name as text from BAS_POST t where t.is_use=:isUse ");
                params.put("isUse", "Y");

                sql.append(" order by t.display_no ");
                List list = sqlHelper.queryByNativeSQL(sql.toString(), params);
                return ComboxUtils.buildComboxNodes(list);
        }
}
