/*
 * Binds logged-in accounts to app push devices in BAS_DEVICE_USER through BasDeviceUserDao, with
 * paging through native SQL for management screens. save replaces any existing binding of the
 * device before inserting a new row, and delUserClient removes a binding for one account and
 * device pair. getAllDeviceIds reads every row to build the list of push targets.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.dao.BasDeviceUserDao;
import com.garvarel.imp.base.entity.BasDeviceUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 设备用户：账号与app推送设备(clientId)的绑定。一台设备只属于最后在其上登录的账号，
 * 一个账号可有多台设备，最新绑定的排在前面。
 */
@Service
@Transactional
public class BasDeviceUserService {

	@Autowired
	private NativeSqlHelper sqlHelper;

	@Autowired
	private BasDeviceUserDao basDeviceUserDao;

	public PageObject PageAll(String search, int page, int rows, String sort, String order) {
		Map<String, Object> params = new HashMap<>();
		StringBuilder sql = new StringBuilder();
		sql.append("select t.ID,t.ACCOUNT_ID,t.CLIENT_ID,e.ACCOUNT_NAME from BAS_DEVICE_USER t ");
		sql.append(" left join BAS_EMP_ACCOUNT e on e.ACCOUNT_ID=t.ACCOUNT_ID where 1=1 ");
		if (StringUtils.isNotEmpty(search)) {
			sql.append(" and (upper(t.CLIENT_ID) like :search or upper(e.ACCOUNT_NAME) like :search) ");
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		// genOrderBy 只接受字母数字下划线的字段名，否则按最新绑定排序
		String orderBy = SysUtils.genOrderBy(sort, order);
		// When no sort is requested, rows are ordered by ID descending, newest bindings first.
		sql.append(StringUtils.isEmpty(orderBy) ? " order by t.ID desc" : orderBy);
		return sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
	}

	public BasDeviceUser findBasDeviceUser(Long id) {
		// Optional.get throws NoSuchElementException when no row has this id.
		return basDeviceUserDao.findById(id).get();
	}

	public void saveBasDeviceUser(BasDeviceUser entity) {
		basDeviceUserDao.save(entity);
	}

	/**
	 * 当前登录账号绑定设备：先删除该设备原有的绑定，再新增一行。未登录或 clientId 为空时不绑定，返回 null
	 */
	public BasDeviceUser save(String clientId) {
		Long accountId = SysUtils.getLoginAccountId();
		if (accountId == null || StringUtils.isBlank(clientId)) {
			return null;
		}
		// Every row holding this clientId is removed first, whatever account it belongs to, so
		// after the insert the device is bound only to the current account. If the delete did not
		// run first, the device would stay bound to the earlier account as well.
		basDeviceUserDao.deleteAll(basDeviceUserDao.findByClientId(clientId));
		BasDeviceUser entity = new BasDeviceUser();
		entity.setAccountId(accountId);
		entity.setClientId(clientId);
		// Returns the saved entity, which carries the newly generated id.
		return basDeviceUserDao.save(entity);
	}

	public void delBasDeviceUser(Long id) {
		basDeviceUserDao.deleteById(id);
	}

	/**
	 * 解除账号与设备的绑定(如app退出登录)
	 */
	public void delUserClient(Long accountId, String clientId) {
		// Removes every matching row. When nothing matches, this does nothing.
		basDeviceUserDao.deleteAll(basDeviceUserDao.findByAccountIdAndClientIdOrderByIdDesc(accountId, clientId));
	}

	/**
	 * 账号绑定的设备，最新绑定的在前
	 */
	public List<BasDeviceUser> findByAccountId(Long accountId) {
		return basDeviceUserDao.findByAccountIdOrderByIdDesc(accountId);
	}

	/**
	 * 全部已绑定设备的 clientId，去重
	 */
	public List<String> getAllDeviceIds() {
		// Loads every binding into memory, drops blank client ids and keeps the first occurrence
		// of each id, in the order the rows were read.
		return basDeviceUserDao.findAll().stream().map(BasDeviceUser::getClientId)
				.filter(StringUtils::isNotBlank).distinct().collect(Collectors.toList());
	}
}
