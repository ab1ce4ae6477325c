/*
 * Manages user feedback records. It loads and saves them through the DAO, hides a record by
 * flagging it unused, and lists records page by page with native SQL. Both list methods join each
 * feedback row to the submitting and the processing account, add an optional case-insensitive
 * search over many columns, and hand the query to the paging helper with named parameters. They
 * then pass the returned rows to the common service with an empty mapping. Class-level
 * @Transactional runs every public method in a transaction.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.BasUserFeedbackDao;
import com.garvarel.imp.base.entity.BasUserFeedback;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasUserFeedbackService {

	@Autowired
	private NativeSqlHelper sqlHelper;

	@Autowired
	private CommonService commonService;

	@Autowired
	private BasUserFeedbackDao basuserfeedbackDao;

	public BasUserFeedback findBasUserFeedback(Long id) {
		// findById returns an Optional, and get() throws NoSuchElementException when no row has
		// this id, so callers get an entity or an exception, never null.
		BasUserFeedback entity = (BasUserFeedback) this.basuserfeedbackDao.findById(id).get();
		return entity;
	}

	public void saveBasUserFeedback(BasUserFeedback entity) {
		this.basuserfeedbackDao.save(entity);
	}

	/**
	 * The row is not removed: its flag is set to "N" and saved. Both listing queries keep only
	 * rows whose is_use is "Y", so the record drops out of them. A missing id throws from get() as
	 * in the lookup above.
	 */
	public void delBasUserFeedback(Long id) {
		BasUserFeedback entity = (BasUserFeedback) this.basuserfeedbackDao.findById(id).get();
		entity.setIsUse("N");
		this.basuserfeedbackDao.save(entity);
	}

	/**
	 * Lists only feedback submitted by the given account, with the newest feedback date first.
	 */
	public PageObject PageAllByAccountId(Long accountid, String search, int page, int rows) {

		PageObject pageobject = new PageObject();

		Map<String, Object> params = new HashMap<String, Object>();

		StringBuilder sql = new StringBuilder();
		sql.append(
				"select t.USER_FEEDBACK_ID,t.TOPIC_NAME,t.BROWSER_VERSION,t.CONTACTS_WAY,t.FEEDBACK_OPINION,t.CONTACT_WAY,t.PROCESS_STATUS,t.PROCESS_RESULT,DATE_FORMAT(t.FEEDBACK_DATE,'%Y-%m-%d %H:%i:%s') as FEEDBACK_DATE,DATE_FORMAT(t.PROCESS_DATE,'%Y-%m-%d %H:%i:%s') as PROCESS_DATE,a.account_name,b.account_name PROCESS_MAN_NAME");
		sql.append(
				" from BAS_USER_FEEDBACK t left join bas_emp_account a on t.login_account_id=a.account_id left join bas_emp_account b on t.PROCESS_MAN=b.account_id where t.is_use=:isUse and t.LOGIN_ACCOUNT_ID=:accountid ");
		params.put("isUse", "Y");
		params.put("accountid", accountid);

		// When search is null or empty the whole clause is skipped and no search parameter is
		// bound. The query then has only the isUse and accountid parameters.
		if (!StringUtils.isEmpty(search)) {
			sql.append("and ");
			sql.append(" (");

			sql.append(" ");
			sql.append(" upper(t.USER_FEEDBACK_ID) like :search ");
			sql.append(" or upper(t.LOGIN_ACCOUNT_ID) like :search ");
			sql.append(" or upper(t.TOPIC_NAME) like :search ");
			sql.append(" or upper(t.BROWSER_VERSION) like :search ");
			sql.append(" or upper(t.FEEDBACK_DATE) like :search ");
			sql.append(" or upper(t.FEEDBACK_OPINION) like :search ");
			sql.append(" or upper(t.CONTACT_WAY) like :search ");
			sql.append(" or upper(t.PROCESS_MAN) like :search ");
			sql.append(" or upper(t.PROCESS_DATE) like :search ");
			sql.append(" or upper(t.PROCESS_RESULT) like :search ");
			sql.append(" or upper(t.PROCESS_STATUS) like :search ");
			sql.append(" or upper(t.VIEW_STATE) like :search ");
			sql.append(" or upper(t.IS_USE) like :search ");
			sql.append(" or upper(t.CONTACTS_WAY) like :search ");

			sql.append(")");
			// The term is upper-cased and wrapped in % wildcards so each upper(column) like test
			// matches it anywhere and ignores case. For example, "chrome" becomes "%CHROME%".
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		sql.append(" order by t.FEEDBACK_DATE desc");

		// page and rows go to the helper unchanged, and the helper decides how they become an
		// offset and a limit.
		pageobject = this.sqlHelper.pagerNativeSQL(sql.toString(), params, Integer.valueOf(page), Integer.valueOf(rows));

		Map<String, String> dicmapper2 = new HashMap<String, String>();

		this.commonService.fmtListWithDic(pageobject.getRows(), dicmapper2);

		return pageobject;

	}

	public PageObject PageAll(String search, int page, int rows) {

		PageObject pageobject = new PageObject();

		Map<String, Object> params = new HashMap<String, Object>();

		StringBuilder sql = new StringBuilder();
		// Unlike the per-account query, this one also derives text columns from the numeric codes.
		// CONTACTS_WAY maps codes 1 and 2, and PROCESS_STATUS maps codes 1 to 3; any other value
		// yields an empty string.
		sql.append(
				"select t.USER_FEEDBACK_ID,t.TOPIC_NAME,t.BROWSER_VERSION,t.CONTACTS_WAY, CASE t.CONTACTS_WAY WHEN 1 THEN '局域网访问' WHEN 2 THEN '互联网访问' ELSE '' END AS CONTACTS_WAY_TEXT,t.FEEDBACK_OPINION,t.CONTACT_WAY,t.PROCESS_STATUS,t.PROCESS_RESULT,CASE t.PROCESS_STATUS WHEN 1 THEN '未处理' WHEN 2 THEN '处理中' WHEN 3 THEN '已处理' ELSE '' END AS PROCESS_STATUS_TEXT,DATE_FORMAT(t.FEEDBACK_DATE,'%Y-%m-%d %H:%i:%s') as FEEDBACK_DATE,DATE_FORMAT(t.PROCESS_DATE,'%Y-%m-%d %H:%i:%s') as PROCESS_DATE,a.account_name,b.account_name PROCESS_MAN_NAME");
		sql.append(
				" from BAS_USER_FEEDBACK t left join bas_emp_account a on t.login_account_id=a.account_id left join bas_emp_account b on t.PROCESS_MAN=b.account_id where t.is_use=:isUse ");
		params.put("isUse", "Y");

		if (!StringUtils.isEmpty(search)) {
			sql.append("and ");
			sql.append(" (");

			// This search also matches the joined account names of the submitter (a) and the
			// processor (b), which the per-account search does not cover.
			sql.append(" upper(t.TOPIC_NAME) like :search ");
			sql.append(" or upper(a.account_name) like :search ");
			sql.append(" or upper(b.account_name) like :search ");
			sql.append(" or upper(t.BROWSER_VERSION) like :search ");
			sql.append(" or upper(t.FEEDBACK_DATE) like :search ");
			sql.append(" or upper(t.FEEDBACK_OPINION) like :search ");
			sql.append(" or upper(t.CONTACT_WAY) like :search ");
			sql.append(" or upper(t.PROCESS_DATE) like :search ");
			sql.append(" or upper(t.PROCESS_RESULT) like :search ");

			sql.append(")");
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		// Orders by feedback id, descending, rather than by feedback date.
		sql.append(" order by t.USER_FEEDBACK_ID desc");

		pageobject = this.sqlHelper.pagerNativeSQL(sql.toString(), params, Integer.valueOf(page), Integer.valueOf(rows));

		Map<String, String> dicmapper2 = new HashMap<String, String>();

		this.commonService.fmtListWithDic(pageobject.getRows(), dicmapper2);

		return pageobject;

	}

}
