/*
 * Stores links between a bank account and ledger accounts, one per account type, reading them with
 * native SQL and writing them through the DAO. Deleting only sets is_use to 'N', and the listing
 * joins only links with is_use 'Y', so a deleted link leaves the listing while its row stays. The
 * class-level @Transactional puts each public method in one transaction, so a row that fails in
 * the batch save rolls back the rows saved before it.
 */
package com.garvarel.imp.base.service;

import com.alibaba.fastjson.JSON;
import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.dao.BasAccountBaccountDao;
import com.garvarel.imp.base.entity.BasAccountBaccount;
import com.garvarel.imp.base.entity.BasBankAccount;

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
public class BasAccountBaccountService {

	@Autowired
	private NativeSqlHelper sqlHelper;
    @Autowired
    private CommonService commonService;
	
	@Autowired
	private BasAccountBaccountDao basaccountbaccountDao;
		
	public BasAccountBaccount findBasAccountBaccount(Long id){
		// Optional.get throws NoSuchElementException when no row has this id.
		BasAccountBaccount entity = basaccountbaccountDao.findById(id).get();
        return entity;
	}
	
	public void saveBasAccountBaccount(BasAccountBaccount entity){
		basaccountbaccountDao.save(entity);
	}
	
	/**
	 * Parses updated as a JSON array of row maps and saves one entity per row; a null or empty
	 * string saves nothing. Each entity starts new with the account's bank account id, is_use 'Y',
	 * modifier and current time, then takes the row's values; a row with ACCOUNT_BACCOUNT_ID saves
	 * onto that id, one without it inserts, and a row's BANK_ACCOUNT_ID replaces the account's id.
	 */
	public void saveBasAccountBaccount(String updated,BasBankAccount account){
		//更新
		if(!StringUtils.isEmpty(updated)){
			List<Object> listUpdated = JSON.parseArray(updated);
			for (Object o : listUpdated) {
				Map<String, Object> row = (Map<String, Object>) o;
				BasAccountBaccount entity = new BasAccountBaccount();
				entity.setBankAccountId(account.getBankAccountId());
				entity.setIsUse("Y");
				entity.setModifyAccount(account.getModifyAccount());
				entity.setModifyTime(new Date());
				if(row.get("ACCOUNT_BACCOUNT_ID")!=null){
		      		// Values go through toString, so the number 12 and the string "12" both become
		      		// 12L; other text throws NumberFormatException.
		      		entity.setAccountBaccountId(Long.parseLong(row.get("ACCOUNT_BACCOUNT_ID").toString()));
			    }
			    if(row.get("BANK_ACCOUNT_ID")!=null){
			      	entity.setBankAccountId(Long.parseLong(row.get("BANK_ACCOUNT_ID").toString()));
				}
			    if(row.get("ACCOUNT_ID")!=null){
			      	entity.setAccountId(Long.parseLong(row.get("ACCOUNT_ID").toString()));
			    }
			    if(row.get("PK_SUBJTYPE")!=null){
			       	entity.setPkSubjtype(row.get("PK_SUBJTYPE").toString());
			    }
			    if(row.get("REMARK")!=null){
			       	entity.setRemark(row.get("REMARK").toString());
			    }
			    basaccountbaccountDao.save(entity);
			}
		}
	}
	public void delBasAccountBaccount(Long id,Long userId){
		BasAccountBaccount entity = basaccountbaccountDao.findById(id).get();
		
		entity.setIsUse("N");
		entity.setModifyAccount(userId);
		entity.setModifyTime(new Date());
        basaccountbaccountDao.save(entity);
	}
	

	
	/**
	 * Without a bank account only the asset and liability types come back. With one, is_use and
	 * the bank account sit in the left join's ON clause, so every such type still appears, with
	 * null link columns where it has no active link.
	 */
	public List<?> queryByBankAccount(Long bankAccountId){
		if(bankAccountId==null){
			String sql = "select t.subjtypename,t.PK_SUBJTYPE  from B_FM_ACCOUNT_TYPE t  where t.group_index = 0 and t.subjtypename in ('资产', '负债')";
			return sqlHelper.queryByNativeSQL(sql);
		}
		
		Map<String, Object> params = new HashMap<>();
	    StringBuilder sql = new StringBuilder();
	    sql.append("select t.subjtypename,a.Dispname ACCOUNT_ID_TEXT_,t.PK_SUBJTYPE,b.account_baccount_id,b.bank_account_id,b.account_id,b.remark,b.modify_account\n");
	    sql.append("  from B_FM_ACCOUNT_TYPE t\n"); 
	    sql.append("  left join BAS_ACCOUNT_BACCOUNT b\n");
	    sql.append("  on b.pk_subjtype=t.pk_subjtype and b.bank_account_id=:bankAccountId and b.is_use=:isUse\n");
	    sql.append("  left join BAS_ACCOUNT a \n");
	    sql.append("  on b.account_id=a.account_id\n");
	    sql.append(" where t.group_index = 0\n"); 
	    sql.append("   and t.subjtypename in ('资产', '负债')");
	    params.put("isUse", "Y");
	    params.put("bankAccountId", bankAccountId);
	    sql.append(" order by t.pk_subjtype");
	    
		List<Object> list = sqlHelper.queryByNativeSQL(sql.toString(), params);

		Map<String, String> dicmapper = new HashMap<>();
		commonService.fmtListWithDic(list, dicmapper);
		return list;
	}
}
