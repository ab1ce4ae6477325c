/*
 * Imports contact-org records into a middle table and merges each one into the main PubContactOrg
 * table, logging every import through PubContactOrgMiddleLogService. savePubContactOrgMiddleLists
 * first looks for an active org with the same contactOrgIdZc. Without one, it classifies the
 * record with PubContactOrgService.getMatchType and then updates the matched org, or creates a new
 * one and starts its workflow. Imports are serialized by the method's monitor plus a ReentrantLock
 * that stays held until the surrounding transaction ends.
 */
package com.garvarel.imp.pub.service;

import com.garvarel.imp.base.common.exception.GEPSBisException;
import com.garvarel.imp.base.common.support.LockByKey;
import com.garvarel.imp.base.common.support.SimultaneousEntriesLockByKey;
import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.SysContent;
import com.garvarel.imp.base.entity.BasEmpAccount;
import com.garvarel.imp.base.service.BasEmpAccountService;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.pub.dao.PubContactOrgDao;
import com.garvarel.imp.pub.dao.PubContactOrgMiddleDao;
import com.garvarel.imp.pub.entity.PubContactOrg;
import com.garvarel.imp.pub.entity.PubContactOrgMiddle;
import com.garvarel.imp.pub.entity.PubContactOrgMiddleLog;
import com.garvarel.imp.util.StringUtil;
import com.garvarel.imp.workflow.service.FlowUtilService;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationManager;

@Component
public class PubContactOrgMiddleService {

    private final int maxThreadEachKey = 1;
    private final LockByKey<String> lockByKey = new SimultaneousEntriesLockByKey<String>(maxThreadEachKey);
    private final ReentrantLock lock=new ReentrantLock();
	
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	
	@Autowired
	private PubContactOrgMiddleDao pubContactOrgMiddleDao;
	@Autowired
	private PubContactOrgService pubContactOrgService;
	@Autowired
	private PubContactOrgDao pubcontactorgDao;
	@Autowired
	private PubContactOrgMiddleLogService pubContactOrgMiddleLogService;
	@Autowired
	private BasEmpAccountService basEmpAccountService;

	@Autowired
	private FlowUtilService flowUtilService;
    
	
	/**
	 * Only non-empty inputs become parameters, and a search of "abc" is sent as "%ABC%".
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
		
		PageObject<Map<String,Object>> pageObject = bSqlHelper.serachPage("business.cn.PubContactOrgMiddle.pageAll", params, PageRequest.of(page,rows));
		
		return pageObject;
	}
	
	@Transactional
	public void savePubContactOrgMiddle(PubContactOrgMiddle entity){
		pubContactOrgMiddleDao.save(entity);
	}
	
	/**
	 * The lookup is by contactOrgIdZc rather than primary key and returns only an active row.
	 */
	public PubContactOrgMiddle findPubContactOrgMiddle(String id){
		PubContactOrgMiddle entity = pubContactOrgMiddleDao.findByContactOrgIdZcAndIsUse(id,"Y");
		return entity;
	}
	public void delPubContactOrgMiddle(Long id){
		PubContactOrgMiddle entity = pubContactOrgMiddleDao.findById(id).get();
		entity.setIsUse("N");
		pubContactOrgMiddleDao.save(entity);
	}
	
	/**
	 * 检查客商是否重复
	 */
	public String hasRepeatPubContactOrg(PubContactOrgMiddle entity) {
		// id and the trimmed code are added only when non-empty, so the named query sees just the
		// keys present. The method returns the single string that query yields.
		Map<String,Object> params = new HashMap<String,Object>();
		if(!StringUtil.isEmpty(entity.getContactOrgIdZc())){
			params.put("id", entity.getContactOrgIdZc());
		}
		if(!StringUtil.isEmpty(entity.getContactOrgCode())){
			params.put("code", entity.getContactOrgCode().trim());
		}
		String zcId = bSqlHelper.getStringValue("pub.PubContactOrgMiddle.hasRepeatPubContactOrg", params);
		return zcId;
	}

	@Transactional
    public synchronized JsonMsg savePubContactOrgMiddleLists(PubContactOrgMiddle entity) {
        System.out.println("----------"+ System.currentTimeMillis());
        entity.getContactOrgIdZc();
        try{
        	lock.lock();
			PubContactOrg pubContactOrg = pubContactOrgService.findByContactOrgIdZcAndIsUse(entity.getContactOrgIdZc());
            System.out.println("----------org:"+pubContactOrg);

            if (pubContactOrg == null){
				// The map carries a "type" code and, for types "1" to "3", the matched org under
				// "entity". Type "1" is logged "PP" with a "完全匹配" prefix, while types "2" and "3"
				// share the "XG" path.
				Map<String, Object> matchType = pubContactOrgService.getMatchType(entity.getContactOrgCode(), entity.getContactOrgName());

				String type = StringUtil.null2String(matchType.get("type"));
				if ("1".equals(type)) {
					PubContactOrg pubContactOrg1 = (PubContactOrg)matchType.get("entity");
					String logs = pubContactOrgService.copyPropertiesWithChangeLog(entity, pubContactOrg1);
					pubContactOrgService.savePubContactOrg(pubContactOrg1);
					PubContactOrgMiddleLog pubContactOrgMiddleLog = new PubContactOrgMiddleLog();
					pubContactOrgMiddleLog.setLogType("PP");
					pubContactOrgMiddleLog.setLogMsg("完全匹配"+logs);
					pubContactOrgMiddleLog.setCreateAccount(entity.getCreateAccount());
					pubContactOrgMiddleLog.setLogTime(new Date());
					pubContactOrgMiddleLogService.savePubContactOrgMiddleLog(pubContactOrgMiddleLog);

				} else if ("2".equals(type) || "3".equals(type)) {
					// 用传入的数据更新匹配到的客商信息
					PubContactOrg pubContactOrg2 = (PubContactOrg)matchType.get("entity");
					String logs = pubContactOrgService.copyPropertiesWithChangeLog(entity, pubContactOrg2);
					pubContactOrgService.savePubContactOrg(pubContactOrg2);
					PubContactOrgMiddleLog pubContactOrgMiddleLog = new PubContactOrgMiddleLog();
					pubContactOrgMiddleLog.setLogType("XG");
					pubContactOrgMiddleLog.setLogMsg(logs);
					pubContactOrgMiddleLog.setCreateAccount(entity.getCreateAccount());
					pubContactOrgMiddleLog.setLogTime(new Date());
					pubContactOrgMiddleLogService.savePubContactOrgMiddleLog(pubContactOrgMiddleLog);

				} else if ("0".equals(type)) {
					PubContactOrg addContact = new PubContactOrg();
					BeanUtils.copyProperties(entity, addContact);
					// This is a second lookup right before creating. If an active org with this
					// contactOrgIdZc now exists, its id and process instance are reused, so the
					// save updates that org rather than inserting another.
					pubContactOrg = pubContactOrgService.findByContactOrgIdZcAndIsUse(entity.getContactOrgIdZc());
					if (pubContactOrg!=null){
						addContact.setContactOrgId(pubContactOrg.getContactOrgId());
						addContact.setProcessinstid(pubContactOrg.getProcessinstid());
					}
					addContact.setContactType("1");
					// The first save assigns contactOrgId, which createAndStartProcess below
					// receives.
					pubContactOrgService.savePubContactOrg(addContact);
					// The "PubContactOrg_dw" process starts only when no process instance is
					// known, under the creator's org. A GEPSBisException is printed and swallowed,
					// leaving processinstid null while the import goes on.
					if(addContact.getProcessinstid()==null){
						try {
							BasEmpAccount basEmpAccount = basEmpAccountService.findByAccountId(addContact.getCreateAccount());
							Long processinstid = flowUtilService.createAndStartProcess(addContact.getCreateAccount(), "PubContactOrg_dw", addContact.getContactOrgId(), basEmpAccount.getOrgId(), "", new HashMap(), "N");
							addContact.setProcessinstid(processinstid);
						} catch (GEPSBisException e) {
							e.printStackTrace();
						}
					}

					// The second save stores PASS_STATUS and any new process id. flush sends the
					// pending SQL now, so a database error surfaces inside the try and reaches the
					// rollback path.
					addContact.setWorkflowStatus(SysContent.PASS_STATUS);
					pubContactOrgService.savePubContactOrg(addContact);
					pubcontactorgDao.flush();
					PubContactOrgMiddleLog pubContactOrgMiddleLog = new PubContactOrgMiddleLog();
					pubContactOrgMiddleLog.setLogType("XZ");
					pubContactOrgMiddleLog.setLogMsg("新建" +entity.getContactOrgName()+ "id"+addContact.getContactOrgId()+"对应contact_org_id_zc->" + entity.getContactOrgIdZc());
					pubContactOrgMiddleLog.setCreateAccount(entity.getCreateAccount());
					pubContactOrgMiddleLog.setLogTime(new Date());
					pubContactOrgMiddleLogService.savePubContactOrgMiddleLog(pubContactOrgMiddleLog);

				}
				// Any other type value writes no org and no log, but the middle row is still
				// saved.
				this.savePubContactOrgMiddle(entity);
			}else{
            	// For an existing org, the middle row is saved first, then the changes are copied
            	// onto the org, which is saved and logged as "XG".
            	this.savePubContactOrgMiddle(entity);
				String log = pubContactOrgService.copyPropertiesWithChangeLog(entity, pubContactOrg);
				pubContactOrgService.savePubContactOrg(pubContactOrg);
				PubContactOrgMiddleLog pubContactOrgMiddleLog = new PubContactOrgMiddleLog();
				pubContactOrgMiddleLog.setLogType("XG");
				pubContactOrgMiddleLog.setLogMsg(log);
				pubContactOrgMiddleLog.setCreateAccount(entity.getCreateAccount());
				pubContactOrgMiddleLog.setLogTime(new Date());
				pubContactOrgMiddleLogService.savePubContactOrgMiddleLog(pubContactOrgMiddleLog);
			}
        }catch (Exception e){
			// Any exception marks the transaction rollback-only and returns a failure message
			// instead of rethrowing, so nothing from this import is committed.
			e.printStackTrace();
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return new JsonMsg(false, "数据导入失败");
		}finally {
			// The lock is held until the transaction completes, and freed even when the body throws.
			if (TransactionSynchronizationManager.isSynchronizationActive()) {
				TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronization() {
					public void afterCompletion(int status) {
						lock.unlock();
					}
				});
			} else {
				lock.unlock();
			}
		}

        return new JsonMsg(true, "数据导入成功");
}


}
