/*
 * Service for the code-sequence counter table that gets and saves rows by id through the DAO,
 * deletes them by id, and lists rows by building native SQL by hand. The listing runs through
 * NativeSqlHelper for paging, then hands the page rows to CommonService for dictionary formatting.
 * Each public method runs in a transaction.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.StrKit;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.dao.BasSysCodeSeqDao;
import com.garvarel.imp.base.entity.BasSysCodeSeq;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 *
 * 自动生成编号计数表 Service实现类
 * 
 *
 */
@Component
@Transactional
public class BasSysCodeSeqService {

    @Autowired
    private NativeSqlHelper sqlHelper;
    @Autowired
    private CommonService commonService;
    @Autowired
    private BasSysCodeSeqDao bassyscodeseqDao;

    /**
     * 根据ID 获取 BasSysCodeSeq
     */
    public BasSysCodeSeq findBasSysCodeSeq(Long id) {
        BasSysCodeSeq entity = (BasSysCodeSeq) bassyscodeseqDao.findById(id).get();
        return entity;
    }

    /**
     * 保存BasSysCodeSeq
     */
    public void saveBasSysCodeSeq(BasSysCodeSeq entity) {
        bassyscodeseqDao.save(entity);
    }

    /**
     * 根据ID删除BasSysCodeSeq
     */
    public void delBasSysCodeSeq(Long id) {
        // This is a physical delete through the DAO, not the isUse flag change the other services
        // use.
        bassyscodeseqDao.deleteById(id);
    }


    /**
     * 动态查询分页数据
     */
    public PageObject PageAll(String search, int page, int rows, String sort,String order) {
        PageObject pageobject = new PageObject();
        Map<String, Object> params = new HashMap<String, Object>();
        //拼SQL语句
        StringBuilder sql = new StringBuilder();
        sql.append("select t.*  ");
        sql.append(" from BAS_SYS_CODE_SEQ t  ");
        sql.append(" where t.is_use=:isUse ");
        // Only rows with is_use = 'Y' are listed.
        params.put("isUse","Y");
        if (!StringUtils.isEmpty(search)) {
            sql.append(" and  (");
            sql.append("  upper(t.ID) like :search ");
            sql.append(" or upper(t.SYS_CODE_ID) like :search ");
            sql.append(" or upper(t.GENCODE_DATE) like :search ");
            sql.append(" or upper(t.GENCODE_NO) like :search ");
            sql.append(") ");
            // One :search value is bound to all four columns, and here % in the term is not
            // escaped, so a % typed by the user matches like a wildcard.
            params.put("search", "%"+search.toUpperCase()+"%");
        }
        // The ID ordering is always appended. When a sort is given, the whole query becomes a
        // subquery, for example "select * from (select t.* ... order by t.ID) t " followed by the
        // SysUtils.genOrderBy text, so the outer order applies.
        sql.append(" order by t.ID");
        if (StrKit.notBlank(sort)){
            String exesql = "select * from ("+sql.toString()+") t " + SysUtils.genOrderBy(sort,order);
            pageobject = sqlHelper.pagerNativeSQL(exesql,params,page,rows);
        }else {
            pageobject = sqlHelper.pagerNativeSQL(sql.toString(),params,page,rows);
        }
        // The mapping passed below is empty, so it names no column for dictionary formatting.
        Map<String,String> dicmapper = new HashMap<String,String>();

        //格式化字典
        commonService.fmtListWithDic(pageobject.getRows(),dicmapper);

        return pageobject;
    }

}
