/*
 * Maintains per-model, per-account lists of chosen menus in BAS_ROLES_MENU_TOP and resolves them
 * back to BasMenu records. saveBasRolesMenuTop replaces an account's whole list for one model, and
 * findMenuTop reads it back, with both keeping only menus whose type is "2". PageAll pages the raw
 * rows through native SQL, optionally re-sorted by a caller-chosen column. Each public method runs
 * in a Spring transaction from the class annotation.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.StrKit;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.dao.BasMenuDao;
import com.garvarel.imp.base.dao.BasRolesMenuTopDao;
import com.garvarel.imp.base.entity.BasMenu;
import com.garvarel.imp.base.entity.BasRolesMenuTop;
import com.garvarel.imp.sys.util.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasRolesMenuTopService {

        @Autowired
        private NativeSqlHelper sqlHelper;
        @Autowired
        private CommonService commonService;
        @Autowired
        private BasRolesMenuTopDao basrolesmenutopDao;
        @Autowired
        private BasMenuDao basmenuDao;

        /**
         * Optional.get throws NoSuchElementException when the id does not exist.
         */
        public BasRolesMenuTop findBasRolesMenuTop(Long id) {
                BasRolesMenuTop entity = basrolesmenutopDao.findById(id).get();
                return entity;
        }

        public void saveBasRolesMenuTop(BasRolesMenuTop entity) {
                basrolesmenutopDao.save(entity);
        }

        /**
         * Removes the row outright, unlike the services that only flag IS_USE; a missing id throws
         * NoSuchElementException before the delete.
         */
        public void delBasRolesMenuTop(Long id) {
                BasRolesMenuTop entity = basrolesmenutopDao.findById(id).get();
                basrolesmenutopDao.delete(entity);

        }

        public PageObject PageAll(String search, int page, int rows, String sort, String order) {
                PageObject pageobject = new PageObject();
                Map<String, Object> params = new HashMap<>();
                StringBuilder sql = new StringBuilder();
                sql.append("select t.*  ");
                sql.append(" from BAS_ROLES_MENU_TOP t  ");
                sql.append(" where t.is_use=:isUse ");
                params.put("isUse", "Y");

                if (!StringUtils.isEmpty(search)) {
                        sql.append(" and  (");
                        sql.append("  upper(t.MENU_TOP_ID) like :search ");
                        sql.append(" or upper(t.MODEL_ID) like :search ");
                        sql.append(" or upper(t.ACCOUNT_ID) like :search ");
                        sql.append(" or upper(t.MENU_ID) like :search ");
                        sql.append(" or upper(t.MEMO) like :search ");
                        sql.append(" or upper(t.IS_USE) like :search ");
                        sql.append(") ");
                        params.put("search", "%" + search.toUpperCase() + "%");
                }
                sql.append(" order by t.MENU_TOP_ID");
                // With a sort column, the ordered query becomes a subquery and the clause from
                // SysUtils.genOrderBy is applied outside it; without one, rows stay ordered by
                // MENU_TOP_ID.
                if (StrKit.notBlank(sort)) {
                        String exesql = "select * from (" + sql.toString() + ") " + SysUtils.genOrderBy(sort, order);
                        pageobject = sqlHelper.pagerNativeSQL(exesql, params, page, rows);
                } else {
                        pageobject = sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
                }
                Map<String, String> dicmapper = new HashMap<>();
                commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
                return pageobject;
        }

        /**
         * Replaces rather than merges: every row for this model and account is deleted first, so a
         * blank menuids leaves the pair with no entries. The delete and the inserts share one
         * transaction, so an exception from parsing rolls back the delete as well.
         */
        public JsonMsg saveBasRolesMenuTop(Long modelId, Long accountId, String menuids) {
                JsonMsg msg = new JsonMsg();
                List<BasRolesMenuTop> entities = new ArrayList<>();
                basrolesmenutopDao.deleteAll(basrolesmenutopDao.findByModelIdAndAccountId(modelId, accountId));
                if (StrKit.notBlank(menuids)) {
                        List<String> menus = ListUtils.stringToList(menuids);
                        for (String menuid : menus) {
                                // Each id must parse as a Long, or NumberFormatException aborts
                                // the call; ids with no menu are skipped silently instead of
                                // failing.
                                BasMenu entity = basmenuDao.findById(Long.parseLong(menuid)).orElse(null);
                                // Only menus of type "2" are stored; for ids 5 and 7 where only 7
                                // has type "2", one row is saved.
                                if (entity != null && "2".equals(entity.getMenuType())) {
                                        BasRolesMenuTop newentity = new BasRolesMenuTop();
                                        newentity.setModelId(modelId);
                                        newentity.setMenuId(entity.getMenuId());
                                        newentity.setAccountId(accountId);
                                        entities.add(newentity);
                                }
                        }
                }
                // saveAll with an empty list writes nothing; msg is returned as built by its
                // no-argument constructor.
                basrolesmenutopDao.saveAll(entities);
                return msg;
        }

        /**
         * Rows come back in the finder's order; the type is checked again because the referenced
         * menu may have changed type since its row was saved.
         */
        public List<BasMenu> findMenuTop(Long modelId, Long accountId) {
                List<BasMenu> menulist = new ArrayList<>();
                List<BasRolesMenuTop> menuTopList = basrolesmenutopDao.findByModelIdAndAccountId(modelId, accountId);
                for (BasRolesMenuTop menutop : menuTopList) {
                        if (menutop.getMenuId() != null) {
                                // A row pointing at a deleted menu makes Optional.get throw
                                // NoSuchElementException, failing the whole lookup.
                                BasMenu menu = basmenuDao.findById(menutop.getMenuId()).get();
                                if ("2".equals(menu.getMenuType())) {
                                      menulist.add(menu);
                                }
                        }
                }
                return menulist;
        }
}
