/*
 * Rebuilds the in-memory lookup tables held in MemCache's static fields from the database:
 * dictionary entries, org and dept names with abbreviations, account names, active HR employee
 * names and active system config values. Each setter is independent and reloads its whole table,
 * with no partial update of existing entries.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.MemCache;
import com.garvarel.imp.base.common.util.ValueText;
import com.garvarel.imp.base.dao.BasDeptDao;
import com.garvarel.imp.base.dao.BasDicDao;
import com.garvarel.imp.base.dao.BasEmpAccountDao;
import com.garvarel.imp.base.dao.BasOrgDao;
import com.garvarel.imp.base.entity.BasDept;
import com.garvarel.imp.base.entity.BasDic;
import com.garvarel.imp.base.entity.BasEmpAccount;
import com.garvarel.imp.base.entity.BasOrg;
import com.garvarel.imp.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Each setter fills a new local map and then assigns the MemCache field
 * in one step. Readers therefore see either the previous map or the complete new one.
 */
@Component("MemCacheService")
public class MemCacheService {
	
	@Autowired
	private BasDicDao dicDao;
	@Autowired
	private BasOrgDao basOrgDao;
	@Autowired
	private BasDeptDao basDeptDao;
	@Autowired
	private BasEmpAccountDao basEmpAccountDao;
	@Autowired
    private BeetlSQLHelper beetlSQLHelper;
    //设置字典缓存

    public void setDicCache(){
        // Rows come sorted by code and then by value, so each code's list keeps value order: rows
        // for code C with values 2 and 1 give C -> [1, 2].
        List<BasDic> list = dicDao.findAllByOrderByDicCodeAscDicValueAsc();
        Map<String,List<ValueText>> map = new HashMap<>();
        String dicCode ="";
        for (BasDic basDic : list) {
        	dicCode = basDic.getDicCode();
        	List<ValueText>  tmpList = map.get(dicCode);
        	if(tmpList==null){
        		tmpList = new ArrayList<>();
        	}
        	tmpList.add(new ValueText(basDic.getDicValue(), basDic.getDicText()));
        	// Putting the list back on every row is harmless for an existing key and needed for a
        	// new one.
        	map.put(dicCode, tmpList);
		}
        MemCache.dicMap = map;
    }

	//设置机构信息缓存
	public void setOrgCache(){
		Map<Long,String> orgMap = new HashMap<Long,String>();
		Map<Long,String> orgAbbrMap = new HashMap<Long,String>();
		List<BasOrg> list = basOrgDao.findAll();
		for (BasOrg entity : list) {
        	// Every row from findAll is cached with no is_use filter, unlike the HR employee and
        	// config tables below.
        	orgMap.put(entity.getOrgId(), entity.getOrgName());
        	orgAbbrMap.put(entity.getOrgId(), entity.getAbbr());
		}
		MemCache.orgMap = orgMap;
		MemCache.orgAbbrMap = orgAbbrMap;
	}
	//设置部门信息缓存
	public void setDeptCache(){
		Map<Long,String> deptMap = new HashMap<Long,String>();
		Map<Long,String> deptAbbrMap = new HashMap<Long,String>();
		List<BasDept> list = basDeptDao.findAll();
		for (BasDept entity : list) {
        	deptMap.put(entity.getDeptId(), entity.getDeptName());
        	deptAbbrMap.put(entity.getDeptId(), entity.getAbbr());
		}
		MemCache.deptMap = deptMap;
		MemCache.deptAbbrMap = deptAbbrMap;
	}
	//设置账户信息缓存
	public void setEmpAccountCache(){
		Map<Long,String> empAccountMap = new HashMap<Long,String>();
		List<BasEmpAccount> list = basEmpAccountDao.findAll();
		for (BasEmpAccount entity : list) {
			// Account names are keyed by account id, and every account row is included.
			empAccountMap.put(entity.getAccountId(), entity.getAccountName());
		}
		MemCache.empAccountMap = empAccountMap;
	}
	
	public void setHrEmpCache(){
		Map<Long,String> hrEmpMap = new HashMap<Long,String>();
		// Only active employees are cached. Rows are read by the keys hrEmpId and empName, the
		// camel-case forms of the selected columns, so renaming a column in the SQL breaks the
		// lookup.
		List<Map<String,Object>> list = beetlSQLHelper.serachBySql("SELECT t.HR_EMP_ID,t.EMP_NAME from hr_emp t where t.is_use = 'Y'", null);
		for (Map<String, Object> map : list) {
			hrEmpMap.put(StringUtil.strToLong(map.get("hrEmpId")), StringUtil.null2String(map.get("empName")));
		}
		MemCache.hrEmpMap = hrEmpMap;
	}
	
	/**
	 * Like the other setters, this fills a local map and then assigns it in one step.
	 * synchronized serialises only concurrent calls to this method.
	 */
	public synchronized void setSysConfigCache() {
		Map<String,String> sysConfigMap = new HashMap<String,String>();
		List<Map<String,Object>> list = beetlSQLHelper.serachBySql("SELECT t.CONFIG_CODE,t.CONFIG_CONTENT from bas_system_config t where t.is_use = 'Y'", null);
		// Config codes and contents pass through null2String before use, and a repeated code keeps
		// the last row's content.
		list.forEach(map -> sysConfigMap.put(StringUtil.null2String(map.get("configCode")), StringUtil.null2String(map.get("configContent"))));
		MemCache.SysConfigMap = sysConfigMap;
	}
}
