/*
 * Serves common-phrase records: fetch by id, save, soft-delete, two paged queries and two
 * account-scoped lookups. Entity access goes through WfCommonphraseDao. Every query builds a
 * parameter map and runs a named BeetlSQL statement through BeetlSQLHelper. The result is a page
 * (PageAll, PageAllSelect), a list (findByAccountOrCommon) or a single long (getMaxDisplayNo). All
 * public methods run in the class-level transaction.
 */
package com.garvarel.imp.workflow.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.workflow.dao.WfCommonphraseDao;
import com.garvarel.imp.workflow.entity.WfCommonphrase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class WfCommonphraseService {
	@Autowired
	private BeetlSQLHelper bSqlHelper;

	@Autowired
	private WfCommonphraseDao wfcommonphraseDao;

	public WfCommonphrase findWfCommonphrase(Long id) {
		WfCommonphrase entity = wfcommonphraseDao.findById(id).get();
		return entity;
	}

	public void saveWfCommonphrase(WfCommonphrase entity) {
		wfcommonphraseDao.save(entity);
	}

	public void delWfCommonphrase(Long id) {
		WfCommonphrase entity = wfcommonphraseDao.findById(id).get();
		// Soft delete: only isUse changes to "N", and a missing id makes Optional.get throw.
		entity.setIsUse("N");
		wfcommonphraseDao.save(entity);
	}

	public PageObject PageAll(Long accountid, String search, int page, int rows, String sort, String order,
			String phraseType, String commonPhrase) {
		Map<String, Object> params = new HashMap<String, Object>();

		// accountid is put even when null, so the select statement always sees the key. The
		// filters below are added only when non-empty.
		params.put("accountid", accountid);
		if (!StringUtils.isEmpty(search)) {
			params.put("search", "%" + search.toUpperCase().replace("%", "/%") + "%");
		}
		if (!StringUtils.isEmpty(phraseType)) {
			// Same pattern as search: "a%" becomes "%A/%%", with the literal % escaped as /%
			// between the leading and trailing wildcards.
			params.put("phraseType", "%" + phraseType.toUpperCase().replace("%", "/%") + "%");
		}
		if (!StringUtils.isEmpty(commonPhrase)) {
			params.put("commonPhrase", "%" + commonPhrase.toUpperCase().replace("%", "/%") + "%");
		}
		if (!StringUtils.isEmpty(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}

		if (!StringUtils.isEmpty(order)) {
			params.put("order", order);
		}
		return bSqlHelper.serachPage("business.workflow.WfCommonphrase.select", params, PageRequest.of(page, rows));
	}

	public PageObject PageAllSelect(String search, int page, int rows) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (!StringUtils.isEmpty(search)) {
			params.put("search", "%" + search.toUpperCase().replace("%", "/%") + "%");
		}

		// Takes only a search filter and no sorting, and uses the selectWin statement instead of
		// select.
		return bSqlHelper.serachPage("business.workflow.WfCommonphrase.selectWin", params, PageRequest.of(page, rows));
	}

	public List<WfCommonphrase> findByAccountOrCommon(Long accountid) {

		Map<String, Object> params = new HashMap<String, Object>();

		// Unlike PageAll, a null accountid is left out of the map instead of being bound as null.
		if (accountid != null) {
			params.put("accountid", accountid);
		}
		return bSqlHelper.getList("business.workflow.WfCommonphrase.findByAccountOrCommon", params,
				WfCommonphrase.class);
	}

	public Long getMaxDisplayNo(Long accountid) {

		Map<String, Object> params = new HashMap<String, Object>();

		if (accountid != null) {
			params.put("accountid", accountid);
		}
		// Follows the same null rule as findByAccountOrCommon. The result is the single long that
		// the getMaxDisplayNo statement yields.
		return bSqlHelper.getLongValue("business.workflow.WfCommonphrase.getMaxDisplayNo", params);
	}

}
