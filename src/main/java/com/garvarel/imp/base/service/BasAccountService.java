/*
 * Serves the ledger account table BAS_ACCOUNT: single lookups and saves go through the DAO, and a
 * paged search and an account tree go through native SQL. delBasAccount only sets is_use to 'N',
 * and both queries keep rows with is_use 'Y', so a deleted account leaves the list and the tree
 * while its row remains. Paged rows pass through CommonService.fmtListWithDic and tree rows
 * through CommTreeUtils.buildTreeNode before they are returned.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.CommTreeUtils;
import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.BasAccountDao;
import com.garvarel.imp.base.entity.BasAccount;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasAccountService {

	@Autowired
	private NativeSqlHelper sqlHelper;
    @Autowired
    private CommonService commonService;
	
	@Autowired
	private BasAccountDao basaccountDao;
		
	public BasAccount findBasAccount(Long id){
		// Optional.get throws NoSuchElementException when no account has this id.
		BasAccount entity = basaccountDao.findById(id).get();
        return entity;
	}
	
	public void saveBasAccount(BasAccount entity){
		basaccountDao.save(entity);
	}
	
	/**
	 * The row is kept and stamped with the user and the current time.
	 */
	public void delBasAccount(Long id,Long userId){
		BasAccount entity = basaccountDao.findById(id).get();
		
		entity.setIsUse("N");
		entity.setModifyAccount(userId);
		entity.setModifyTime(new Date());
        basaccountDao.save(entity);
	}
	
	public PageObject PageAll(String search,int page,int rows){
		PageObject pageobject = new PageObject();

	    Map<String, Object> params = new HashMap<>();
	    StringBuilder sql = new StringBuilder();
	    sql.append("select t.*\n");
        sql.append("from BAS_ACCOUNT t \n");
	    sql.append(" where t.is_use=:isUse \n");
	    params.put("isUse", "Y");
	    // Each column is upper-cased and compared with the upper-cased search wrapped in %, so
	    // case is ignored and the text may match anywhere: search "ab" binds "%AB%" and matches a
	    // FNUMBER of "xabc". One :search parameter serves every OR term.
	    if (!StringUtils.isEmpty(search)) {
	      // Starts with and to join the is_use condition; the parentheses group the OR terms so
	      // is_use still applies to all of them.
	      sql.append("and  (");
	      sql.append("  upper(t.FCOMPANYID) like :search ");
	      sql.append(" or upper(t.FCURRENCYID) like :search ");
	      sql.append(" or upper(t.FDC) like :search ");
	      sql.append(" or upper(t.FISCHANGECURRENCY) like :search ");
	      sql.append(" or upper(t.FISCASHEQUIVALENT) like :search ");
	      sql.append(" or upper(t.FISCOUNTACCRUAL) like :search ");
	      sql.append(" or upper(t.FACCRUALPER) like :search ");
	      sql.append(" or upper(t.FISQTY) like :search ");
	      sql.append(" or upper(t.FMEASUREUNITGROUPID) like :search ");
	      sql.append(" or upper(t.FMEASUREUNITID) like :search ");
	      sql.append(" or upper(t.FAC) like :search ");
	      sql.append(" or upper(t.FPLTYPE) like :search ");
	      sql.append(" or upper(t.FCONTROL) like :search ");
	      sql.append(" or upper(t.FCAA) like :search ");
	      sql.append(" or upper(t.FACCTCURRENCY) like :search ");
	      sql.append(" or upper(t.FISBANK) like :search ");
	      sql.append(" or upper(t.FISCASH) like :search ");
	      sql.append(" or upper(t.FHASUSERPROPERTY) like :search ");
	      sql.append(" or upper(t.FACCOUNTID) like :search ");
	      sql.append(" or upper(t.FGLEVEL) like :search ");
	      sql.append(" or upper(t.FISALLOWCA) like :search ");
	      sql.append(" or upper(t.FCONTROLUNITID) like :search ");
	      sql.append(" or upper(t.FUPPERID) like :search ");
	      sql.append(" or upper(t.FPARENTAAID) like :search ");
	      sql.append(" or upper(t.FISUPPERALLOWCA) like :search ");
	      sql.append(" or upper(t.FISSELFFREEZE) like :search ");
	      sql.append(" or upper(t.FISPARENTFREEZE) like :search ");
	      sql.append(" or upper(t.FREFID) like :search ");
	      sql.append(" or upper(t.FCONTROLLEVEL) like :search ");
	      sql.append(" or upper(t.FISOUTDAILYACCOUNT) like :search ");
	      sql.append(" or upper(t.FDISPLAYNAME_L1) like :search ");
	      sql.append(" or upper(t.FDISPLAYNAME_L2) like :search ");
	      sql.append(" or upper(t.FDISPLAYNAME_L3) like :search ");
	      sql.append(" or upper(t.FACNOTICE) like :search ");
	      sql.append(" or upper(t.FBW) like :search ");
	      sql.append(" or upper(t.FMAINCASHFLOWITEMID) like :search ");
	      sql.append(" or upper(t.FATTCASHFLOWITEMID) like :search ");
	      sql.append(" or upper(t.FBORROWERMAINCASHFLOWITEMID) like :search ");
	      sql.append(" or upper(t.FBORROWERATTCASHFLOWITEMID) like :search ");
	      sql.append(" or upper(t.FLENDERMAINCASHFLOWITEMID) like :search ");
	      sql.append(" or upper(t.FLENDERATTCASHFLOWITEMID) like :search ");
	      sql.append(" or upper(t.FCREATORID) like :search ");
	      sql.append(" or upper(t.FCREATETIME) like :search ");
	      sql.append(" or upper(t.FLASTUPDATEUSERID) like :search ");
	      sql.append(" or upper(t.FLASTUPDATETIME) like :search ");
	      sql.append(" or upper(t.REMARK) like :search ");
	      sql.append(" or upper(t.MODIFY_ACCOUNT) like :search ");
	      sql.append(" or upper(t.MODIFY_TIME) like :search ");
	      sql.append(" or upper(t.IS_USE) like :search ");
	      sql.append(" or upper(t.FPARENTID) like :search ");
	      sql.append(" or upper(t.FISGFREEZE) like :search ");
	      sql.append(" or upper(t.FGAA) like :search ");
	      sql.append(" or upper(t.FISCFREEZE) like :search ");
	      sql.append(" or upper(t.FHELPCODE) like :search ");
	      sql.append(" or upper(t.ACCOUNT_ID) like :search ");
	      sql.append(" or upper(t.ORG_ID) like :search ");
	      sql.append(" or upper(t.FID) like :search ");
	      sql.append(" or upper(t.FNAME_L1) like :search ");
	      sql.append(" or upper(t.FNAME_L2) like :search ");
	      sql.append(" or upper(t.FNAME_L3) like :search ");
	      sql.append(" or upper(t.FNUMBER) like :search ");
	      sql.append(" or upper(t.FDESCRIPTION_L3) like :search ");
	      sql.append(" or upper(t.FDESCRIPTION_L1) like :search ");
	      sql.append(" or upper(t.FDESCRIPTION_L2) like :search ");
	      sql.append(" or upper(t.FSIMPLENAME) like :search ");
	      sql.append(" or upper(t.FLEVEL) like :search ");
	      sql.append(" or upper(t.FISLEAF) like :search ");
	      sql.append(" or upper(t.FACCOUNTTABLEID) like :search ");
	      sql.append(" or upper(t.FACCOUNTTYPEID) like :search ");
	      sql.append(" or upper(t.FLONGNAME_L1) like :search ");
	      sql.append(" or upper(t.FLONGNAME_L2) like :search ");
	      sql.append(" or upper(t.FLONGNAME_L3) like :search ");
	      sql.append(" or upper(t.FLONGNUMBER) like :search ");
	        sql.append(")");
	      params.put("search", new StringBuilder().append("%").append(search.toUpperCase()).append("%").toString());
	    }
	    // The ordering is appended after the optional filter so it always ends the statement.
	    sql.append(" order by t.ACCOUNT_ID");

	    pageobject = sqlHelper.pagerNativeSQL(sql.toString(), params, Integer.valueOf(page), Integer.valueOf(rows));

	    Map<String,String> dicmapper = new HashMap<String, String>();
	    // Only the current page's rows are formatted, with an empty mapper.
	    commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
	    return pageobject;
	}
	
	/**
	 * Returns the active accounts of one book, where pk_glorgbook equals orgId, as tree nodes,
	 * optionally narrowed to one account type; a null orgId returns an empty list without running
	 * a query.
	 */
	public List<ComBoxTreeNode> getAccountTree(Long orgId,String subjtype) {
	     if(orgId==null){
	    	 return Collections.emptyList();
	     }

	    StringBuilder sql = new StringBuilder();
	    Map<String, Object> params = new HashMap<>();

	    // The CTE p derives each parent code by dropping the last three characters of subjcode
	    // when it is longer than four, and gives shorter codes the root marker '0': 1002001 gets
	    // parent 1002, 1002 gets '0'. text reads Dispname(subjcode), e.g. Cash(1002). tree starts
	    // from the roots and recursively adds rows whose pid equals an id already in tree, so an
	    // account whose derived parent code is absent from the book is never reached.
	    sql.append("with recursive p as (select distinct  (case when length(t.subjcode) > 4 then  substr(t.subjcode, 1, length(t.subjcode) - 3)")
	       .append("    else '0' end) pid,\n")
	       .append("  t.subjcode id,concat_ws('',t.Dispname,'(',t.subjcode,')') text,t.SUBJNAME, \n")
	       .append("  t.account_id, t.subjcode,t.pk_subjtype, \n")
	       .append("  t.pk_glorgbook, 'open' as state \n")
	       .append("   from bas_account t \n")
	       .append("    where t.is_use = 'Y' \n")
	       .append("    and t.pk_glorgbook = :orgId),\n")
	       .append(" tree as (select p.* from p where p.pid = '0' union all select p.* from p join tree on p.pid = tree.id)\n")
	       .append(" select * from tree p where 1=1 \n");
	 
	    params.put("orgId", orgId);
	    // The type filter applies after the tree is walked.
	    if (StringUtils.isNotBlank(subjtype)) {
	      // Accounts of other types still link the chain during recursion and are dropped only
	      // from the output rows.
	      sql.append(" and p.pk_subjtype=:subjtype");
	      params.put("subjtype", subjtype);
	    }
	    // Sorting by subjcode puts each parent code ahead of the longer codes that extend it,
	    // since a prefix sorts first.
	    sql.append(" ORDER BY p.Subjcode");

	    List<?> list = sqlHelper.queryByNativeSQL(sql.toString(), params);

	    // The flat, ordered rows with their id, pid, text and state columns are passed to
	    // CommTreeUtils.buildTreeNode for the returned nodes.
	    return CommTreeUtils.buildTreeNode(list);
	}
	
}
