/*
 * Stores and queries message-receipt rows, which link a message to a receiving account and carry
 * deal and read flags. Single rows are found, saved and hard-deleted through the DAO. Listings run
 * native SQL through NativeSqlHelper, and the paged results are handed to
 * CommonService.fmtListWithDic for dictionary-to-text conversion. The class-level @Transactional
 * wraps every public method in a transaction.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.SysContent;
import com.garvarel.imp.base.dao.BasMessageReceiveDao;
import com.garvarel.imp.base.entity.BasMessageReceive;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasMessageReceiveService {
	
	@Autowired
	private NativeSqlHelper sqlHelper;

	@Autowired
	private CommonService commonService;
	@Autowired
	private BasMessageReceiveDao basmessagereceiveDao;

    public BasMessageReceive findBasMessageReceive(Long id) {
        // findById yields an Optional, and get() throws NoSuchElementException when no row has
        // that id.
        BasMessageReceive entity = basmessagereceiveDao.findById(id).get();
        return entity;
    }

    public void saveBasMessageReceive(BasMessageReceive entity){
       	basmessagereceiveDao.save(entity);
    }

    public void delBasMessageReceive(Long id) {
        basmessagereceiveDao.deleteById(id);
    }

	
    /**
     * Without a search term, the whole table is paged in RECIVE_ID order. With one, the single ?1
     * parameter is matched against six columns, all upper-cased. For example, "ab" is bound as
     * "%AB%".
     */
    public PageObject PageAll(String search, int page, int rows) {
        PageObject pageobject = new PageObject();
        String sql = "select * from BAS_MESSAGE_RECEIVE t  order by t.RECIVE_ID";
        if (!StringUtils.isEmpty(search)) {
            sql = "select * from BAS_MESSAGE_RECEIVE t where   upper(t.RECIVE_ID) like ?1  or upper(t.MSG_ID) like ?1  or upper(t.ACCOUNT_ID) like ?1  or upper(t.IS_DEAL) like ?1  or upper(t.IS_READ) like ?1  or upper(t.READ_TIME) like ?1  order by t.RECIVE_ID";
            pageobject = sqlHelper.pagerNativeSQL(sql, new Object[]{"%" + search.toUpperCase() + "%"}, page, rows);

        } else {
            pageobject = sqlHelper.pagerNativeSQL(sql, page, rows);
        }
        // No column-to-dictionary pairs are given here, while getFlowReceiveList maps IS_DEAL and
        // IS_READ.
        Map<String, String> dicmapper = new HashMap<>();
        commonService.fmtListWithDic(pageobject.getRows(), dicmapper); // 将结果字典转换成文本
        return pageobject;
    }

    /**
     * Joins in-use messages with their receipts and receiver account names, and leaves out the
     * admin account. The r.account_id <> test sits in WHERE, so a message with no receipt row
     * (NULL account_id) is dropped despite the left join.
     */
    public PageObject getFlowReceiveList(Long processinstid, List<Long> workitemid, int page, int rows) {
        PageObject pageobject = new PageObject();
        Map<String, Object> params = new HashMap<>();
        StringBuilder sql = new StringBuilder();
        sql.append("select t.*, r.is_deal, r.is_read, r.read_time, a.account_name\n" +
                "  from bas_message t\n" +
                "  left join bas_message_receive r\n" +
                "    on t.msg_id = r.msg_id\n" +
                "  left join bas_emp_account a\n" +
                "    on a.account_id = r.account_id\n" +
                " where t.is_use = :isUse \n ");
        sql.append(" and r.account_id <> " + SysContent.ADMIN_ACCOUNT_ID+" \n");

        if (processinstid != null) {
            sql.append(" and t.processinstid = :processinstid \n");
            params.put("processinstid", processinstid);
        }
        // workitemid must not be null. An empty list adds no IN filter, so every work item of the
        // process matches.
        if (!workitemid.isEmpty()) {
            sql.append(" and t.workitemid in :workitemid \n");
            params.put("workitemid", workitemid);
        }
        params.put("isUse", "Y");
        sql.append(" order by r.RECIVE_ID ");
        pageobject = sqlHelper.pagerNativeSQL(sql.toString(), params, Integer.valueOf(page), Integer.valueOf(rows));
        Map<String, String> dicmapper = new HashMap<>();
        // Both flag columns are translated with the IS_USE dictionary.
        dicmapper.put("IS_DEAL", "IS_USE");
        dicmapper.put("IS_READ", "IS_USE");
        commonService.fmtListWithDic(pageobject.getRows(), dicmapper); // 将结果字典转换成文本
        return pageobject;
    }
	
	/**
	 * Receipts whose IS_DEAL and IS_READ are both "N".
	 */
	public List<BasMessageReceive> findAllnotReadReceive(){
		return basmessagereceiveDao.findByIsDealAndIsRead("N", "N");
	}

	public List<BasMessageReceive> findByMsgIdAndReceiver(Long msgid, Long accountid){
		// The DAO takes the account id first, so the arguments are swapped here.
		return basmessagereceiveDao.findByAccountIdAndMsgId(accountid, msgid);
	}

	/**
	 * Undealt receipts of in-use, public messages of one process instance. proinstId is written
	 * into the SQL text, so null becomes "= null" and no row matches.
	 */
	public List<BasMessageReceive> findByAllNotDealReceive(Long proinstId) {
		String sql = "SELECT\n" +
							"   t2.* \n" +
							"FROM\n" +
							"   bas_message t1,\n" +
							"   bas_message_receive t2 \n" +
							"WHERE\n" +
							"   t1.MSG_ID = t2.MSG_ID \n" +
							"   AND t1.IS_USE = 'Y' \n" +
							"   AND t1.IS_PUBLIC = 'Y' \n" +
							"   AND t1.PROCESSINSTID = " + proinstId+" \n" +
							"   AND t2.IS_DEAL = 'N'";
		return sqlHelper.queryByNativeSQL(sql, BasMessageReceive.class);
	}
}
