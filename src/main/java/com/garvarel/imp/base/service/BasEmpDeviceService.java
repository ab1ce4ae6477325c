/*
 * Records which device and app version each account logs in with. saveBasEmpDeviceSync is the
 * write path: it runs on the taskExecutor pool, compares the incoming values with the account's
 * newest row, and inserts only when something changed. The table therefore keeps a history of
 * changes, not of every login. The paged list uses a named query; lookup, plain save and hard
 * delete use the DAO.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.BasEmpDeviceDao;
import com.garvarel.imp.base.entity.BasEmpDevice;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * @Title: 用户设备登陆表
 * @Description: 用户设备登陆表相关服务
 */
@Component
public class BasEmpDeviceService{

	@Autowired
	private BeetlSQLHelper bSqlHelper;
	
	@Autowired
	private BasEmpDeviceDao basEmpDeviceDao;
	
	/**
	 * @Title: 用户设备登陆表列表
	 * @Description: 获得分页对象
	 * @param search
	 * @param page
	 * @param rows
	 * @param sort
	 * @param order
	 * @return PageObject
	 */
	public PageObject pageAll(String search, int page, int rows, String sort, String order) {
		Map<String, Object> params = new HashMap<String, Object>();
		// The search text is only upper-cased and wrapped in %, so "ab" arrives as "%AB%".
		if (!StringUtil.isEmpty(search))
			params.put("search", "%" + search.toUpperCase() + "%");
		if (!StringUtil.isEmpty(sort))
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		if (!StringUtil.isEmpty(order))
			params.put("order", order);
		PageObject<Map<String, Object>> pageObject = bSqlHelper.serachPage("base.BasEmpDevice.pageAll", params, PageRequest.of(page, rows));
		return pageObject;
	}
	
	/**
	 * @Title: 保存
	 * @Description: 保存用户设备登陆表
	 * @param entity
	 */
	@Transactional
	public void saveBasEmpDevice(BasEmpDevice entity){
		basEmpDeviceDao.save(entity);
	};

	/**
	 * @Title: 保存
	 * @Description: 异步保存用户设备登陆表
	 * @param IMEI
	 * @param deviceMode
	 * @param appVersion
	 * @param accountId
	 */
	@Transactional
	@Async("taskExecutor")
	public void saveBasEmpDeviceSync(String IMEI,String deviceMode,String appVersion,Long accountId){
		// @Async hands the call to the taskExecutor bean when it is invoked through the Spring
		// proxy. The caller returns before the row is written, and any exception stays on the
		// worker thread.
		BasEmpDevice entity;
		//校验，若最后一条数据与传来相同则不插入数据
		List<BasEmpDevice> devs = basEmpDeviceDao.findByAccountIdOrderByIdDesc(accountId);
		// The derived query orders by id descending, so element 0 is the latest record.
		// StringUtils.compare treats two nulls as equal. A relogin with the same IMEI, mode and
		// version inserts nothing, while a changed appVersion alone inserts a new row.
		if(!devs.isEmpty() && StringUtils.compare(devs.get(0).getImei(), IMEI) == 0 && StringUtils.compare(devs.get(0).getDeviceMode(), deviceMode) ==0 && StringUtils.compare(devs.get(0).getAppVersion(), appVersion) ==0){
			return ;
		}
		entity = new BasEmpDevice();//创建一个新实例
		entity.setAppVersion(appVersion);
		entity.setDeviceMode(deviceMode);
		entity.setImei(IMEI);
		entity.setAccountId(accountId);
		basEmpDeviceDao.save(entity);
	};
	
	/**
	 * @Title: 找到用户设备登陆表
	 * @Description: 找到用户设备登陆表
	 * @param id
	 * @return BasEmpDevice
	 */
	public BasEmpDevice findBasEmpDevice(Long id){
		BasEmpDevice entity = basEmpDeviceDao.findById(id).get();
		return entity;
	};
	
	/**
	 * @Title: 删除用户设备登陆表
	 * @Description: 删除用户设备登陆表
	 * @param id
	 */
	public void delBasEmpDevice(Long id){
		BasEmpDevice entity = basEmpDeviceDao.findById(id).get();
		// Unlike the other services here, this removes the row rather than flagging it.
		basEmpDeviceDao.delete(entity);
	};
    
}
