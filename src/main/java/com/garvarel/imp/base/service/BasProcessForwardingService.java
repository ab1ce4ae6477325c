/*
 * Records process forwardings: one master row plus one detail row per receiver, after which every
 * IBasMessageAdditional bean is notified. Listings run named BeetlSQL statements, and the paged
 * one is scoped to the logged-in account. Deletion is soft.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.spring.SpringContextHolder;
import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.LoginUser;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.dao.BasProcessForwardingDao;
import com.garvarel.imp.base.dao.BasProcessForwardingdDao;
import com.garvarel.imp.base.entity.BasProcessForwarding;
import com.garvarel.imp.base.entity.BasProcessForwardingd;
import com.garvarel.imp.base.extend.IBasMessageAdditional;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class BasProcessForwardingService {

	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	private BasProcessForwardingDao basProcessForwardingDao;
	@Autowired
	private BasProcessForwardingdDao basProcessForwardingdDao;

public PageObject<Map<String, Object>> pageAll(int page, int rows, String sort, String order,
		String title, String senderName, Date startDate, Date endDate,String isReadValue) {
	// accountId is always bound, so every page is limited to the current user. A missing login
	// fails here with NullPointerException.
	LoginUser loginUser = SysUtils.getLoginUser();
	Map<String, Object> params = new HashMap<>();
	params.put("accountId", loginUser.getAccountid().toString());
	if (!StringUtil.isEmpty(sort)) {
		params.put("sort", DBPropertyUtil.underscoreName(sort));
	}
	if (!StringUtil.isEmpty(order)) {
		params.put("order", order);
	}
	if (!StringUtil.isEmpty(title)) {
		params.put("title", "%" + title + "%");
	}
	if (!StringUtil.isEmpty(senderName)) {
		params.put("senderName", "%" + senderName + "%");
	}
	if (!StringUtil.isEmpty(startDate)) {
		params.put("startDate", startDate);
	}
	if (!StringUtil.isEmpty(endDate)) {
		params.put("endDate", endDate);
	}
	// "All" drops the read filter. Any other value, null included, is put as given.
	if(!"All".equals(isReadValue)) {
		params.put("isReadValue", isReadValue);
	}
	PageObject<Map<String, Object>> pageObject = bSqlHelper.serachPage("base.BasProcessForwarding.pageAll", params, PageRequest.of(page, rows));
	return pageObject;	
}

	@Transactional
	public void saveBasProcessForwarding(BasProcessForwarding entity) {
		// The master is saved first because each detail copies entity.getId().
		basProcessForwardingDao.save(entity);
		// receiveIds is comma-separated. A blank or spaced piece such as "1,,2" or "1, 2" throws
		// NumberFormatException, which as an unchecked exception rolls back the whole save. A
		// trailing comma is harmless because split drops trailing empty strings.
		for (String id : entity.getReceiveIds().split(",")) {
			// Each receiver starts unread and in use, sharing the master's msgId and
			// processinstid.
			BasProcessForwardingd detail = new BasProcessForwardingd();
			detail.setForwardingId(entity.getId());
			detail.setIsRead("N");
			detail.setReceiveId(Long.parseLong(id));
			detail.setMsgId(entity.getMsgId());
			detail.setProcessinstid(entity.getProcessinstid());
			detail.setIsUse("Y");
			basProcessForwardingdDao.save(detail);
		}
		// notify every registered message extension of the forwarding
		Map<String, IBasMessageAdditional> map = SpringContextHolder.getBeansOfType(IBasMessageAdditional.class);
		for (String key : map.keySet()) {
			IBasMessageAdditional bma = map.get(key);
			bma.onProcessForwarding(entity);
		}
	}

	public BasProcessForwarding findBasProcessForwarding(Long id) {
		BasProcessForwarding entity = basProcessForwardingDao.findById(id).get();
		return entity;
	}

	public void delBasProcessForwarding(Long id) {
		BasProcessForwarding entity = basProcessForwardingDao.findById(id).get();
		entity.setIsUse("N");
		basProcessForwardingDao.save(entity);
	}
	public List<Map<String, Object>> listForwarding(String formCode, Long busiMainId) {
		Map<String, Object> params = new HashMap<>();
		params.put("formCode", formCode);
		params.put("busiMainId", busiMainId);
		return bSqlHelper.getMapList("base.BasProcessForwarding.listForwarding", params);
	}

	/**
	 * A null read omits isRead, so both states are listed. true maps to "Y" and false to "N".
	 */
	public List<Map<String, Object>> listLoginForwarding(Boolean read) {
		Map<String, Object> params = new HashMap<>();
		if (read != null) {
			if (read) {
				params.put("isRead", "Y");
			} else {
				params.put("isRead", "N");
			}
		}
		return bSqlHelper.getMapList("base.BasProcessForwarding.listLoginForwarding", params);
	}

	public List<Map<String, Object>> findAllReceive() {
		// No parameters are passed, so the statement must not need any.
		return bSqlHelper.getMapList("base.BasProcessForwarding.findAllReceive", null);
	}
}
