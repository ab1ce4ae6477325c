/*
 * Stores incoming account records in a middle table and merges each one into the main
 * PubContactOrgAccount table, writing one middle-log row per import.
 * savePubContactOrgAccountMiddleApi is the entry point. It first looks for an active account with
 * the same orgAccountIdZc; if there is none, it asks PubContactOrgAccountService.getMatchType to
 * classify the record, then updates or creates an account. copyAndRecordChangesWithLog does the
 * field copy and builds the change text that goes into the log. Rows are soft-deleted by switching
 * isUse to "N".
 */
package com.garvarel.imp.pub.service;

import com.garvarel.imp.base.common.support.LockByKey;
import com.garvarel.imp.base.common.support.SimultaneousEntriesLockByKey;
import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.pub.dao.PubContactOrgAccountDao;
import com.garvarel.imp.pub.dao.PubContactOrgAccountMiddleDao;
import com.garvarel.imp.pub.entity.PubContactOrgAccount;
import com.garvarel.imp.pub.entity.PubContactOrgAccountMiddle;
import com.garvarel.imp.pub.entity.PubContactOrgAccountMiddleLog;
import com.garvarel.imp.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class PubContactOrgAccountMiddleService {

    private final int maxThreadEachKey = 1;
    private final LockByKey<String> lockByKey = new SimultaneousEntriesLockByKey<String>(maxThreadEachKey);
	
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	
	@Autowired
	private PubContactOrgAccountMiddleDao pubContactOrgAccountMiddleDao;
	@Autowired
	private PubContactOrgAccountDao pubContactOrgAccountDao;
	@Autowired
	private PubContactOrgAccountService pubContactOrgAccountService;
	@Autowired
	private PubContactOrgAccountMiddleLogService pubContactOrgAccountMiddleLogService;
	@Autowired
	private PubContactOrgService pubContactOrgService;
    
	
	/**
	 * Only non-empty inputs become query parameters, so an empty search adds no filter. A search
	 * of "abc" is sent as "%ABC%", and sort goes through DBPropertyUtil.underscoreName.
	 * PageRequest.of treats page as zero-based and rejects a negative page or rows below one.
	 */
	public PageObject pageAll(String search,int page,int rows,String sort,String order) {
		Map<String,Object> params = new HashMap<String,Object>();
		
		if (!StringUtil.isEmpty(search)){
			//处理查询条件
			params.put("search","%"+search.toUpperCase()+"%");
		}
		if (!StringUtil.isEmpty(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtil.isEmpty(order)) {
			params.put("order", order);
		}
		
		PageObject<Map<String,Object>> pageObject = bSqlHelper.serachPage("pub.PubContactOrgAccountMiddle.pageAll", params, PageRequest.of(page,rows));
		
		return pageObject;
	}
	
	@Transactional
	public void savePubContactOrgAccountMiddle(PubContactOrgAccountMiddle entity){
		entity.setIsUse("Y");
		pubContactOrgAccountMiddleDao.save(entity);
	}
	
	/**
	 * The argument is matched against orgAccountIdZc, not the numeric primary key, and only an
	 * active row is returned.
	 */
	public PubContactOrgAccountMiddle findPubContactOrgAccountMiddle(String id){
		PubContactOrgAccountMiddle entity = pubContactOrgAccountMiddleDao.findByOrgAccountIdZcAndIsUse(id,"Y");
		return entity;
	}
	/**
	 * This is a soft delete by primary key: the row stays and only isUse changes. Optional.get()
	 * throws NoSuchElementException for an unknown id.
	 */
	public void delPubContactOrgAccountMiddle(Long id){
		PubContactOrgAccountMiddle entity = pubContactOrgAccountMiddleDao.findById(id).get();
		entity.setIsUse("N");
		pubContactOrgAccountMiddleDao.save(entity);
	}

	/**
	 * Fields are compared with StringUtils.equals, which treats two nulls as equal. Each differing
	 * value is copied onto target in memory only, and its label is appended to a comma-separated
	 * list; saving is left to the caller. Example: if only payeeName and bankType differ, the
	 * result is "收款户名,银行".
	 */
	public String copyAndRecordChangesWithLog(PubContactOrgAccountMiddle source, PubContactOrgAccount target) {
		StringBuilder changedFields = new StringBuilder();

		if (!StringUtils.equals(source.getOrgAccountIdZc(), target.getOrgAccountIdZc())) {
			if (changedFields.length() > 0) {
				changedFields.append(",");
			}
			changedFields.append("资产系统客商账号ID");
			target.setOrgAccountIdZc(source.getOrgAccountIdZc());
		}
		if (!StringUtils.equals(source.getPayeeName(), target.getPayeeName())) {
			if (changedFields.length() > 0) {
				changedFields.append(",");
			}
			changedFields.append("收款户名");
			target.setPayeeName(source.getPayeeName());
		}
		if (!StringUtils.equals(source.getBankType(), target.getBankType())) {
			if (changedFields.length() > 0) {
				changedFields.append(",");
			}
			changedFields.append("银行");
			target.setBankType(source.getBankType());
		}
		if (!StringUtils.equals(source.getOrgOpenBank(), target.getOrgOpenBank())) {
			if (changedFields.length() > 0) {
				changedFields.append(",");
			}
			changedFields.append("开户行名称");
			target.setOrgOpenBank(source.getOrgOpenBank());
		}
		if (!StringUtils.equals(source.getAccountType(), target.getAccountType())) {
			if (changedFields.length() > 0) {
				changedFields.append(",");
			}
			changedFields.append("账户类型");
			target.setAccountType(source.getAccountType());
		}
		// An inactive source clears the target's orgAccountIdZc even after the copy above and
		// always adds this label, so it never yields "无修改".
		if ("N".equals(source.getIsUse())) {
			target.setOrgAccountIdZc(null);
			if (changedFields.length() > 0) {
				changedFields.append(",");
			}
			changedFields.append("orgAccountIdZc设置为null");
		}
		if (!StringUtils.equals(source.getOrgBankAccount(), target.getOrgBankAccount())) {
			if (changedFields.length() > 0) {
				changedFields.append(",");
			}
			changedFields.append("银行账号");
			target.setOrgBankAccount(source.getOrgBankAccount());
		}
		if (changedFields.length() == 0) {
			changedFields.append("无修改");
		}
		return changedFields.toString();
	}
	@Transactional
	public JsonMsg savePubContactOrgAccountMiddleApi(PubContactOrgAccountMiddle entity){
		// An account already active under this orgAccountIdZc takes the else branch and is updated
		// in place; only without one is the record matched by bank data.
		PubContactOrgAccount pubContactOrgAccountSource = pubContactOrgAccountService.findByOrgAccountIdZcAndIsUse(entity.getOrgAccountIdZc());

		if(pubContactOrgAccountSource==null){
			Long	id	=	pubContactOrgService.	getContactOrgIdByContactOrgIdZc(entity.getContactOrgIdZc());
			// The returned map carries a "type" code and, for types "1" and "2", the matched
			// account under "entity".
			Map<String, Object> matchType = pubContactOrgAccountService.getMatchType(entity.getOrgBankAccount(), entity.getPayeeName(), entity.getOrgOpenBank(), entity.getOrgUnionpayNo());
			String type = StringUtil.null2String(matchType.get("type"));
			// Type "1" is logged as "PP", with the change text prefixed by "完全匹配"; type "2" below
			// logs the plain change text as "XG".
			if ("1".equals(type)) {
				PubContactOrgAccount pubContactOrgAccount = (PubContactOrgAccount) matchType.get("entity");
				pubContactOrgAccount.setContactOrgId(id);
				String log = this.copyAndRecordChangesWithLog(entity, pubContactOrgAccount);
				pubContactOrgAccountService.savePubContactOrgAccount(pubContactOrgAccount);
				PubContactOrgAccountMiddleLog pubContactOrgMiddleLog = new PubContactOrgAccountMiddleLog();
				pubContactOrgMiddleLog.setLogType("PP");
				pubContactOrgMiddleLog.setLogMsg("完全匹配" + log);
				pubContactOrgMiddleLog.setCreateAccount(entity.getCreateAccount());
				pubContactOrgMiddleLog.setLogTime(new Date());
				pubContactOrgAccountMiddleLogService.savePubContactOrgAccountMiddleLog(pubContactOrgMiddleLog);
			} else if ("2".equals(type)) {
				PubContactOrgAccount pubContactOrgAccount = (PubContactOrgAccount) matchType.get("entity");
				// 用传入的数据更新匹配到的客商账号
				String log = this.copyAndRecordChangesWithLog(entity, pubContactOrgAccount);
				pubContactOrgAccountService.savePubContactOrgAccount(pubContactOrgAccount);
				pubContactOrgAccount.setContactOrgId(id);
				PubContactOrgAccountMiddleLog pubContactOrgMiddleLog = new PubContactOrgAccountMiddleLog();
				pubContactOrgMiddleLog.setLogType("XG");
				pubContactOrgMiddleLog.setLogMsg(log);
				pubContactOrgMiddleLog.setCreateAccount(entity.getCreateAccount());
				pubContactOrgMiddleLog.setLogTime(new Date());
				pubContactOrgAccountMiddleLogService.savePubContactOrgAccountMiddleLog(pubContactOrgMiddleLog);

			} else if ("0".equals(type)) {
				PubContactOrgAccount addContact = new PubContactOrgAccount();
				BeanUtils.copyProperties(entity, addContact);
				addContact.setContactOrgId(id);
				addContact.setStatus("1");

				addContact.setWorkflowStatus(3L);
				// The creator and creation time are captured before the first save and written
				// back with a second save, so the stored row ends with the record's own values.
				Long createAccount = entity.getCreateAccount();
				Date createTime = entity.getCreateTime();
				pubContactOrgAccountService.savePubContactOrgAccount(addContact);
				addContact.setCreateAccount(createAccount);
				addContact.setCreateTime(createTime);
				pubContactOrgAccountService.savePubContactOrgAccount(addContact);
				PubContactOrgAccountMiddleLog pubContactOrgMiddleLog = new PubContactOrgAccountMiddleLog();
				pubContactOrgMiddleLog.setLogType("XZ");
				pubContactOrgMiddleLog.setLogMsg("新建客商账号" + entity.getPayeeName() + "客商账号id" + addContact.getOrgAccountId() + "对应ORG_ACCOUNT_ID_ZC" + entity.getContactOrgIdZc());
				pubContactOrgMiddleLog.setCreateAccount(entity.getCreateAccount());
				pubContactOrgMiddleLog.setLogTime(new Date());
				pubContactOrgAccountMiddleLogService.savePubContactOrgAccountMiddleLog(pubContactOrgMiddleLog);

			}
			// Any other type value writes no account and no log, but the middle row is still
			// stored.
			this.savePubContactOrgAccountMiddle(entity);
		}else{
			// For an existing account, the changes are copied onto it and the middle row is saved.
			// The account is then saved twice, the second time with the record's creator and the
			// current time as its creation time.
			String log = this.copyAndRecordChangesWithLog(entity, pubContactOrgAccountSource);
			this.savePubContactOrgAccountMiddle(entity);
			pubContactOrgAccountService.savePubContactOrgAccount(pubContactOrgAccountSource);
			pubContactOrgAccountSource.setCreateAccount(entity.getCreateAccount());
			pubContactOrgAccountSource.setCreateTime(new Date());
			pubContactOrgAccountService.savePubContactOrgAccount(pubContactOrgAccountSource);
			PubContactOrgAccountMiddleLog pubContactOrgMiddleLog = new PubContactOrgAccountMiddleLog();
			pubContactOrgMiddleLog.setLogType("XG");
			pubContactOrgMiddleLog.setLogMsg(log);
			pubContactOrgMiddleLog.setCreateAccount(entity.getCreateAccount());
			pubContactOrgMiddleLog.setLogTime(new Date());
			pubContactOrgAccountMiddleLogService.savePubContactOrgAccountMiddleLog(pubContactOrgMiddleLog);
		}

		return new JsonMsg(true,"数据导入成功");
	}


		}
