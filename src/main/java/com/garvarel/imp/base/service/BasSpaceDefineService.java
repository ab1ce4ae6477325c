/*
 * Serves space definitions and a set of dashboard and personal-work queries. Saving a define
 * stores the entity first, then its use rows through BasSpaceUseDao and its component links
 * through BasSpaceComponentAssociatedService, stamping audit fields from the login user that
 * SysUtils holds. Most other methods build a parameter map, adding optional filters only when they
 * are non-empty and wrapping search text in % for LIKE matching, then run a named BeetlSQL
 * statement as a list, a single map or a page. Some summary methods enrich the query map with
 * computed rates or a second query. Sort names and orders reach the statements only after the two
 * private checks accept them.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.DateUtils;
import com.garvarel.imp.base.common.util.LoginUser;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.dao.BasSpaceDefineDao;
import com.garvarel.imp.base.dao.BasSpaceUseDao;
import com.garvarel.imp.base.entity.BasEmpAccount;
import com.garvarel.imp.base.entity.BasSpaceComponentAssociated;
import com.garvarel.imp.base.entity.BasSpaceDefine;
import com.garvarel.imp.base.entity.BasSpaceUse;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.workflow.service.FlowUtilService;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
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
public class BasSpaceDefineService {
	@Autowired
	private BasSpaceComponentAssociatedService basSpaceComponentAssociatedService;
	@Autowired
	private BeetlSQLHelper bSqlHelper;

	@Autowired
	private BasSpaceDefineDao basspacedefineDao;

	@Autowired
	private BasSpaceUseDao basSpaceUseDao;

	@Autowired
	private FlowUtilService flowUtilService;

	public BasSpaceDefine findBasSpaceDefine(Long id) {
		// Reads the define row, then fills the use-user and manage-user fields from two named
		// queries keyed by spaceId, copying each map's userId and userName.
		BasSpaceDefine entity = basspacedefineDao.findById(id).get();
		Map<String, Object> params = new HashMap<String, Object>();
		if (id != null) {
			params.put("spaceId", id);
		}
		Map<String, Object> mapUseUser = bSqlHelper.getMap("base.BasSpaceDefine.getUseUserIdTextBySpaceId", params);
		entity.setUseUserId((String) mapUseUser.get("userId"));
		entity.setUseUserId_TEXT_((String) mapUseUser.get("userName"));
		Map<String, Object> mapManageUser = bSqlHelper.getMap("base.BasSpaceDefine.getManageUserIdTextBySpaceId",
				params);
		entity.setManageUserId((String) mapManageUser.get("userId"));
		entity.setManageUserId_TEXT_((String) mapManageUser.get("userName"));

		return entity;
	}

	public BasSpaceDefine findBasSpaceDefineById(Long id) {
		BasSpaceDefine entity = basspacedefineDao.findById(id).get();
		return entity;
	}

	// 保存管理人员及使用人员
	public void saveBasSpaceDefine(BasSpaceDefine entity, List<BasSpaceUse> list) {
		// The space is saved first, and every use row and component link then takes the space id
		// that the entity holds after that save.
		basspacedefineDao.save(entity);
		if (list != null) {

			for (BasSpaceUse user : list) {
				user.setSpaceId(entity.getSpaceId());
				// Creation account and time are set only on use rows with no user id. The modify
				// fields are refreshed, and isUse is set to Y, on every save.
				if (user.getUserId() == null) {
					user.setCreateAccount(SysUtils.getLoginUser().getAccountid());
					user.setCreateTime(new Date());
				}

				user.setIsUse("Y");
				user.setModifyAccount(SysUtils.getLoginUser().getAccountid());
				user.setModifyTime(new Date());
				basSpaceUseDao.save(user);
			}
		}

		if (entity.getDataList() != null) {

			for (BasSpaceComponentAssociated basSpaceComponentAssociated : entity.getDataList()) {
				basSpaceComponentAssociated.setSpaceId(entity.getSpaceId());
				// A component link counts as new when createAccount is null. isUse defaults to Y
				// only when blank, so a link already marked N stays N.
				if (basSpaceComponentAssociated.getCreateAccount() == null) {
					basSpaceComponentAssociated.setCreateAccount(SysUtils.getLoginAccountId());
					basSpaceComponentAssociated.setCreateTime(new Date());
				}
				basSpaceComponentAssociated.setModifyAccount(SysUtils.getLoginAccountId());
				basSpaceComponentAssociated.setModifyTime(new Date());
				if (StringUtils.isBlank(basSpaceComponentAssociated.getIsUse())) {
					basSpaceComponentAssociated.setIsUse("Y");
				}

				// Each link is saved through the associated service with one call per element.
				basSpaceComponentAssociatedService.saveBasSpaceComponentAssociated(basSpaceComponentAssociated);

			}

		}

	}

	/* 逻辑删除 */
	public void delBasSpaceDefine(Long id) {
		// The entity is loaded, given a new isUse and saved again, so the other columns keep their
		// stored values. A missing id throws NoSuchElementException from get().
		BasSpaceDefine entity = basspacedefineDao.findById(id).get();
		entity.setIsUse("N");
		basspacedefineDao.save(entity);
	}

	public PageObject PageAll(String search, String spaceType, int page, int rows, String sort, String order,
			String spaceTypeText) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Search text has % rewritten as /% before wrapping, spaceTypeText is wrapped as it is,
		// and spaceType is passed as given.
		if (!StringUtils.isEmpty(search))
			params.put("search", "%" + search.toUpperCase().replace("%", "/%") + "%");
		if (!StringUtils.isEmpty(spaceType))
			params.put("spaceType", spaceType);
		if (!StringUtils.isEmpty(spaceTypeText))
			params.put("spaceTypeText", "%" + spaceTypeText.toUpperCase() + "%");
		// A sort name with a space or symbol, or an order other than asc or desc, is left out of
		// the map rather than passed on.
		if (!StringUtils.isEmpty(sort) && isSortColumn(sort))
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		if (!StringUtils.isEmpty(order) && isSortOrder(order))
			params.put("order", order);
		return bSqlHelper.serachPage("base.BasSpaceDefine.select", params, PageRequest.of(page, rows));
	}

	public List<BasSpaceDefine> getMySpaceList(BasEmpAccount user) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Filters by the given account's org, department and account id, not by the logged-in
		// user.
		params.put("orgId", user.getOrgId());
		params.put("deptId", user.getDeptId());
		params.put("userId", user.getAccountId());
		// Rows are mapped to BasSpaceDefine objects rather than returned as maps.
		return bSqlHelper.getList("base.BasSpaceDefine.getMySpaceList", params, BasSpaceDefine.class);
	}

	public List<Map<String, Object>> getMyApply(String search, int maxsize) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (!StringUtils.isEmpty(search))
			params.put("search", "%" + search.toUpperCase().replace("%", "/%") + "%");
		// The logged-in account always limits the rows, and maxsize is passed to the statement as
		// given.
		params.put("userId", SysUtils.getLoginAccountId());
		params.put("maxsize", maxsize);
		return bSqlHelper.getMapList("base.BasSpaceDefine.getMyApply", params);
	}

	public Object getMyApplyListApp(String page, String rows, String search) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (!StringUtils.isEmpty(search))
			params.put("search", "%" + search.toUpperCase().replace("%", "/%") + "%");
		params.put("userId", SysUtils.getLoginAccountId());
		// Reuses the getMyApply statement as a paged query, with maxsize fixed at 100 and isApp
		// set to Y. page and rows are parsed with Integer.parseInt, so non-numeric text throws
		// NumberFormatException.
		params.put("maxsize", 100);
		params.put("isApp", "Y");
		return bSqlHelper.serachPage("base.BasSpaceDefine.getMyApply", params,
				PageRequest.of(Integer.parseInt(page), Integer.parseInt(rows)));
	}

	public List<Map<String, Object>> getMyWork(String search) {
		Map<String, Object> params = new HashMap<String, Object>();
		LoginUser user = SysUtils.getLoginUser();
		// Passes the login user's account, org and department, and the same account again as
		// userId.
		params.put("accountid", user.getAccountid());
		params.put("org", user.getOrgid());
		params.put("dept", user.getDeptid());
		if (!StringUtils.isEmpty(search))
			params.put("search", "%" + search.toUpperCase().replace("%", "/%") + "%");
		params.put("userId", SysUtils.getLoginAccountId());
		return bSqlHelper.getMapList("base.BasSpaceDefine.getMyWork", params);
	}

	public List<Map<String, Object>> getMyEdocApply(String search, String type) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (!StringUtils.isEmpty(search))
			params.put("search", "%" + search.toUpperCase().replace("%", "/%") + "%");
		// type is optional, while the logged-in account id is always sent.
		if (!StringUtils.isEmpty(type))
			params.put("type", type);
		params.put("userId", SysUtils.getLoginAccountId());
		return bSqlHelper.getMapList("base.BasSpaceDefine.getEdocApply", params);
	}

	public List<Map<String, Object>> getMyKnowledgeDocument(String search) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (!StringUtils.isEmpty(search))
			params.put("search", "%" + search.toUpperCase().replace("%", "/%") + "%");
		LoginUser user = SysUtils.getLoginUser();
		// Scopes the documents by the logged-in user's account, org and department.
		params.put("userId", user.getAccountid());
		params.put("orgId", user.getOrgid());
		params.put("deptId", user.getDeptid());
		return bSqlHelper.getMapList("base.BasSpaceDefine.getMyKnowledgeDocument", params);
	}

	public PageObject getMyApplyNew(String page, String rows, String search, String startDate, String endDate,
			Long flowDone, String subject, String flowType) {
		Map<String, Object> params = new HashMap<String, Object>();
		// userId is the only filter that is always sent. flowDone goes in under the key status,
		// and the dates and subject are passed without % wrapping.
		params.put("userId", SysUtils.getLoginAccountId());
		if (!StringUtils.isEmpty(search))
			params.put("search", "%" + search.toUpperCase().replace("%", "/%") + "%");
		if (!StringUtils.isEmpty(startDate))
			params.put("startDate", startDate);
		if (!StringUtils.isEmpty(endDate))
			params.put("endDate", endDate);
		if (!StringUtils.isEmpty(subject))
			params.put("subject", subject);
		if (!StringUtils.isEmpty(flowType))
			params.put("flowType", flowType);
		if (flowDone != null)
			params.put("status", flowDone);
		return bSqlHelper.serachPage("base.BasSpaceDefine.getMyApplyNew", params,
				PageRequest.of(Integer.parseInt(page), Integer.parseInt(rows)));
	}

	public Object getMyApplyNew1(String page, String rows, String search, String flowCode, String accountType) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Same pattern as getMyApplyListByFormCode below, with flowCode as the optional filter
		// instead of formCode.
		params.put("userId", SysUtils.getLoginAccountId());
		if (!StringUtils.isEmpty(search))
			params.put("search", "%" + search.toUpperCase().replace("%", "/%") + "%");
		if (!StringUtils.isEmpty(flowCode))
			params.put("flowCode", flowCode);
		if (!StringUtils.isEmpty(accountType))
			params.put("accountType", accountType);
		return bSqlHelper.serachPage("base.BasSpaceDefine.getMyApplyNew1", params,
				PageRequest.of(Integer.parseInt(page), Integer.parseInt(rows)));
	}

	public Object getMyApplyListByFormCode(String page, String rows, String search, String formCode,
			String accountType) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", SysUtils.getLoginAccountId());
		if (!StringUtils.isEmpty(search))
			params.put("search", "%" + search.toUpperCase().replace("%", "/%") + "%");
		if (!StringUtils.isEmpty(formCode))
			params.put("formCode", formCode);
		if (!StringUtils.isEmpty(accountType))
			params.put("accountType", accountType);
		return bSqlHelper.serachPage("base.BasSpaceDefine.getMyApplyListByFormCode", params,
				PageRequest.of(Integer.parseInt(page), Integer.parseInt(rows)));
	}

	public List<Map<String, Object>> findFirstMenuSpace(Long menuId, String station, Long orgId, Long deptId) {
		Map<String, Object> params = new HashMap<String, Object>();
		// All four values go in even when null, unlike the optional filters elsewhere in this
		// class.
		params.put("menuId", menuId);
		params.put("station", station);
		params.put("orgId", orgId);
		params.put("deptId", deptId);
		return bSqlHelper.getMapList("base.BasSpaceDefine.findFirstMenuSpace", params);
	}

	public Boolean checkBasSpaceDefine(BasSpaceDefine entity) {
		// Returns false as soon as any org, or org and department pair, already matches a define
		// for this type, level and menu. An empty orgId returns true without querying.
		String orgIds = entity.getOrgId();
		String deptIds = entity.getDeptId();
		if (!StringUtils.isEmpty(orgIds)) {
			// Both id lists are comma-separated. For example, orgId "1,2" with deptId "10,11" runs
			// up to four queries, (1,10), (1,11), (2,10) and (2,11), and stops at the first one
			// that returns a row.
			String org[] = orgIds.split(",");
			for (String o : org) {
				if (!StringUtils.isEmpty(deptIds)) {
					String dept[] = deptIds.split(",");
					for (String d : dept) {
						Map<String, Object> params = new HashMap<String, Object>();
						// spaceId is sent only when the entity already has one.
						if (entity.getSpaceId() != null) {
							params.put("spaceId", entity.getSpaceId());
						}
						params.put("spaceType", entity.getSpaceType());
						params.put("empLv", entity.getEmpLv());
						params.put("org", o);
						params.put("dept", d);
						params.put("menuId", entity.getMenuId());
						List<Map<String, Object>> list = bSqlHelper.getMapList("base.BasSpaceDefine.checkBasSpaceDefine",
								params);
						if (list != null && list.size() > 0) {
							return false;
						}
					}
				} else {
					// Without departments, each org is checked once with no dept key.
					Map<String, Object> params = new HashMap<String, Object>();
					if (entity.getSpaceId() != null) {
						params.put("spaceId", entity.getSpaceId());
					}
					params.put("spaceType", entity.getSpaceType());
					params.put("empLv", entity.getEmpLv());
					params.put("org", o);
					params.put("menuId", entity.getMenuId());
					List<Map<String, Object>> list = bSqlHelper.getMapList("base.BasSpaceDefine.checkBasSpaceDefine",
							params);
					if (list != null && list.size() > 0) {
						return false;
					}
				}
			}
		}
		return true;

	}

	// 我的常用流程
	public List<Map<String, Object>> getMyCommonProcesses(String search) {
		Map<String, Object> params = new HashMap<String, Object>();

		if (!StringUtils.isEmpty(search))
			params.put("search", "%" + search.toUpperCase().replace("%", "/%") + "%");

		// This query reads from the base.BasMessage statement set, not base.BasSpaceDefine.
		return bSqlHelper.getMapList("base.BasMessage.getMyFlowCY", params);
	}

	public List<Map<String, Object>> getIncomeList(String type) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (!StringUtils.isEmpty(type)) {
			// Without a type, the statement runs with an empty map.
			params.put("type", type);
		}
		return bSqlHelper.getMapList("base.BasSpaceDefine.getIncomeList", params);
	}

	/***
	 * 年度收益指标
	 * 
	 * @return
	 */
	public List<Map<String, Object>> getIncomeListByYear() {
		Map<String, Object> params = new HashMap<String, Object>();
		return bSqlHelper.getMapList("base.BasSpaceDefine.getIncomeListByYear", params);
	}

	/***
	 * 资产盘点
	 * 
	 * @return
	 */
	public List<Map<String, Object>> getGmAssetsInventory() {
		Map<String, Object> params = new HashMap<String, Object>();
		return bSqlHelper.getMapList("base.BasSpaceDefine.getGmAssetsInventory", params);
	}

	/***
	 * 外购人员信息
	 * 
	 * @return
	 */
	public Map<String, Object> getGmAssetsInventoryWG() {
		Map<String, Object> params = new HashMap<String, Object>();
		return bSqlHelper.getMap("base.BasSpaceDefine.getGmAssetsInventoryWG", params);
	}

	/***
	 * 可再生能源收益，上网电量信息
	 * 
	 * @return
	 */
	public Map<String, Object> getConIncomeInfo() {
		Map<String, Object> params = new HashMap<String, Object>();
		return bSqlHelper.getMap("base.BasSpaceDefine.getConIncomeInfo", params);
	}

	/***
	 * 房屋的出租信息、空置率、出租率
	 * 
	 * @return
	 */

	public Map<String, Object> getHouseInfo() {
		Map<String, Object> map = new HashMap<String, Object>();
		Map<String, Object> params = new HashMap<String, Object>();
		// The empty map created above is replaced by the query result, and the house-type counts
		// are then added to that result under houseTypeCount.
		map = bSqlHelper.getMap("base.BasSpaceDefine.getHouseInfo", params);
		List<Map<String, Object>> houseTypeCount = bSqlHelper.getMapList("base.BasSpaceDefine.getHouseTypeCount",
				params);
		map.put("houseTypeCount", houseTypeCount);
		return map;

	}

	/***
	 * 资金统计，资金运用率 资金总额、主营业务指标信息
	 * 
	 * @return
	 */
	public Map<String, Object> getFundMoney() {
		Map<String, Object> map = new HashMap<String, Object>();
		// Combines two queries: the fund total row under money and the main business index list
		// under index.
		map.put("money", bSqlHelper.getMap("base.BasSpaceDefine.getFundMoney", new HashMap<String, Object>()));
		map.put("index", bSqlHelper.getMapList("base.BasSpaceDefine.getMainBusiIndex", new HashMap<String, Object>()));
		return map;

	}

	/***
	 * 监控年、季、月投资完成信息
	 * 
	 * @return
	 */
	public Map<String, Object> getMoneyInfo() {
		Map<String, Object> map = new HashMap<String, Object>();
		Map<String, Object> params = new HashMap<String, Object>();
		// The same statement runs twice: first without month for the yearly list, then with the
		// current month from DateUtils.dateToMonthStr for the single current row.
		List<Map<String, Object>> moneyYearList = bSqlHelper.getMapList("base.BasSpaceDefine.getMoneyByYear", params);
		params.put("month", DateUtils.dateToMonthStr(new Date()));
		Map<String, Object> moneyNow = bSqlHelper.getMap("base.BasSpaceDefine.getMoneyByYear", params);
		map.put("moneyYearList", moneyYearList);
		map.put("moneyNow", moneyNow);
		return map;
	}

	/**
	 * 首页合同统计百分比
	 * 
	 * @return
	 */
	public Map<String, Object> getConInfo() {
		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, Object> map = bSqlHelper.getMap("base.BasSpaceDefine.getConInfo", params);

		// Each of the four counts must be present and non-null in the row, because toString is
		// called on it. Reading it through its text lets any numeric type the query returns be
		// parsed as BigDecimal.
		BigDecimal carryOnCount = new BigDecimal(map.get("carryOnCount").toString());
		BigDecimal thisCount = new BigDecimal(map.get("thisCount").toString());
		BigDecimal thisEndCount = new BigDecimal(map.get("thisEndCount").toString());
		BigDecimal renewalCount = new BigDecimal(map.get("renewalCount").toString());
		BigDecimal total = carryOnCount.add(thisCount).add(thisEndCount).add(renewalCount).max(BigDecimal.ONE);

		// Rounding mode 4 is HALF_UP. Each ratio is rounded to four decimals before being
		// multiplied by 100, so every rate keeps two decimals. For example, counts 1,1,1,0 give a
		// total of 3, each ratio 0.3333, rates of 33.33, and a sum of 99.99. Without contracts the
		// total counts as 1, so every rate is 0.
		BigDecimal carryOnCountRate = carryOnCount.divide(total, 4, 4).multiply(new BigDecimal("100")).setScale(2, 4);
		BigDecimal thisCountRate = thisCount.divide(total, 4, 4).multiply(new BigDecimal("100")).setScale(2, 4);
		BigDecimal thisEndCountRate = thisEndCount.divide(total, 4, 4).multiply(new BigDecimal("100")).setScale(2, 4);
		BigDecimal renewalCountRate = renewalCount.divide(total, 4, 4).multiply(new BigDecimal("100")).setScale(2, 4);
		// The four rates are added to the same map the query returned, beside the raw counts.
		map.put("carryOnCountRate", carryOnCountRate);
		map.put("thisCountRate", thisCountRate);
		map.put("thisEndCountRate", thisEndCountRate);
		map.put("renewalCountRate", renewalCountRate);
		return map;
	}

	/***
	 * 监控年、月资金归集信息接口
	 * 
	 * @return
	 */

	public Map<String, Object> getFinanceMoneyInfo() {
		// Same two-step pattern as getMoneyInfo, except the month key is the current date
		// formatted here as a six-digit yyyyMM string, with a new formatter made on each call.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMM");
		Map<String, Object> map = new HashMap<String, Object>();
		Map<String, Object> params = new HashMap<String, Object>();
		List<Map<String, Object>> financeMoneyList = bSqlHelper.getMapList("base.BasSpaceDefine.getFinanceMoneyByYear",
				params);
		params.put("month", formatter.format(new Date()));
		Map<String, Object> financeMoneyNow = bSqlHelper.getMap("base.BasSpaceDefine.getFinanceMoneyByYear", params);
		map.put("financeMoneyList", financeMoneyList);
		map.put("financeMoneyNow", financeMoneyNow);
		return map;
	}

	/**
	 * 未报销费用
	 * 
	 * @return
	 */
	public List<Map<String, Object>> findMyReimburseData(String search) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (!StringUtils.isEmpty(search))
			params.put("search", "%" + search.toUpperCase().replace("%", "/%") + "%");
		// Unreimbursed items are limited to the logged-in account.
		params.put("userId", SysUtils.getLoginAccountId());
		return bSqlHelper.getMapList("base.BasSpaceDefine.myReimburseData", params);
	}

	/***
	 * 合同驾驶舱
	 * 
	 * @return
	 */
	public Map<String, Object> getConCockpit() {
		Map<String, Object> params = new HashMap<String, Object>();
		return bSqlHelper.getMap("base.BasSpaceDefine.getConCockpit", params);
	}

	/**
	 * 我的反馈
	 * 
	 * @return
	 */
	public Object pageMyFeedbackData(int limit, String search, int page, int rows, String sort, String order,
			Long flowDone, int workflowStatus) {
		Map<String, Object> params = new HashMap<String, Object>();
		LoginUser user = SysUtils.getLoginUser();
		// Rows are always limited to the logged-in account.
		params.put("accountId", user.getAccountid());
		if (!StringUtils.isEmpty(search))
			params.put("search", "%" + search.toUpperCase() + "%");
		if (!StringUtils.isEmpty(sort) && isSortColumn(sort))
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		if (!StringUtils.isEmpty(order) && isSortOrder(order))
			params.put("order", order);
		// When flowDone is set, the text returned by FlowUtilService.queryDealedProcess is placed
		// inside an IN clause passed as flowsql, so that text must be a comma-separated id list
		// for the condition to be valid SQL.
		if (flowDone != null)
			params.put("flowsql",
					" and t.processinstid in (" + flowUtilService.queryDealedProcess(flowDone) + ") \n");
		// A workflowStatus of 0 means no filter. Any other value becomes a ready-made condition
		// string: for example, 2 gives " and t.workflow_status =2".
		if (workflowStatus != 0) {
			params.put("workflowStatus", " and t.workflow_status =" + workflowStatus + " \n");
		}
		// Pages by page and limit through the Layui paging variant of the helper.
		return bSqlHelper.serachLayuiPage("base.BasSpaceDefine.pageMyFeedbackData", params, PageRequest.of(page, limit));
	}

	private static boolean isSortColumn(String sort) {
		// The pattern needs at least one character, and every caller runs this check only after
		// the empty check.
		return sort.matches("[A-Za-z0-9_.]+");
	}

	private static boolean isSortOrder(String order) {
		return "asc".equalsIgnoreCase(order) || "desc".equalsIgnoreCase(order);
	}

}
