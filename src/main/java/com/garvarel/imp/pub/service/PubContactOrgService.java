/*
 * Maintains contact orgs and the rows that hang off them: saving an org also saves its
 * authorization accounts, contacts and attachment, and deleting one soft-deletes the same children
 * and clears pending messages. Duplicate checks count active orgs by name, code or id card through
 * native SQL. checkrepeat rejects outright, while checkContactOrgData only warns for short names.
 * The page queries collect optional filters into a map for named BeetlSQL templates. For syncing
 * with an external system, getMatchType matches an incoming org by code and name, and
 * copyPropertiesWithChangeLog copies changed fields and reports which ones changed. Every public
 * method runs inside the class-level Spring transaction.
 */
package com.garvarel.imp.pub.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.Pinyin4jUtil;
import com.garvarel.imp.base.common.util.StrKit;
import com.garvarel.imp.base.common.util.SysContent;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.service.BasMessageService;
import com.garvarel.imp.base.service.CommonService;
import com.garvarel.imp.doc.entity.FormFileBean;
import com.garvarel.imp.doc.service.DocFormFileService;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.pub.dao.PubContactDao;
import com.garvarel.imp.pub.dao.PubContactOrgAccountDao;
import com.garvarel.imp.pub.dao.PubContactOrgDao;
import com.garvarel.imp.pub.dao.PubContactOrgTypeDao;
import com.garvarel.imp.pub.entity.PubContact;
import com.garvarel.imp.pub.entity.PubContactOrg;
import com.garvarel.imp.pub.entity.PubContactOrgAccount;
import com.garvarel.imp.pub.entity.PubContactOrgMiddle;
import com.garvarel.imp.pub.entity.PubContactOrgType;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

/**
 * 单位数据Service
 */
@Component
@Transactional
public class PubContactOrgService {
	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	private CommonService commonService;

	@Autowired
	private PubContactOrgDao pubcontactorgDao;
	@Autowired
	private PubContactOrgTypeDao pubcontactorgtypeDao;
	@Autowired
	private PubContactOrgTypeService pubContactOrgTypeService;
	@Autowired
	private DocFormFileService docFormFileService;
	@Autowired
	private PubContactOrgAccountDao pubContactOrgAccountDao;
	@Autowired
	private PubContactDao pubContactDao;
	@Autowired
	private BasMessageService msgService;

	/**
	 * 通过ID查找单个对象
	 * 
	 * @param id
	 * @return
	 */
	public PubContactOrg findPubContactOrg(Long id) {
		// Unlike the other finders here, a missing id gives null rather than an exception.
		Optional<PubContactOrg> opt = pubcontactorgDao.findById(id);
		if (opt.isPresent()) {
			PubContactOrg entity = opt.get();
			return entity;
		}
		return null;
	}

	public void savePubContactOrg(PubContactOrg entity) {
		pubcontactorgDao.save(entity);
	}

	public String queryContactOrgNameByIds(String contactOrgIds) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("contactOrgIds", contactOrgIds);
		// The id string is passed to the searchMulti template unchanged, and the single string
		// value it selects is returned.
		return bSqlHelper.getStringValue("pub.PubContactOrg.searchMulti", params);
	}

	/**
	 * Stamps the modify time, marks the org active and stores its pinyin initials capped at 1000
	 * characters. The org is saved before the children so that its id is available for accounts
	 * and contacts that do not have one yet. Spring's StringUtils.isEmpty takes an Object, so for
	 * the Long org id it is true only when the id is null.
	 */
	public PubContactOrg savePubContactOrg(PubContactOrg entity, FormFileBean formfile) {
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		String pinyin = Pinyin4jUtil.getPinyinJianPin(entity.getContactOrgName());
		if (pinyin.length() > 1000) {
			pinyin = pinyin.substring(0, 1000);
		}
		entity.setToNamePinyin(pinyin);
		pubcontactorgDao.save(entity);
		// 保存授权书
		if (entity.getDataPCOAList() != null) {
			for (PubContactOrgAccount oa : entity.getDataPCOAList()) {
				if (StringUtils.isEmpty(oa.getContactOrgId())) {
					oa.setContactOrgId(entity.getContactOrgId());
				}
				if (StringUtils.isEmpty(oa.getIsUse())) {
					// An account with no is_use is treated as new: it becomes active with status
					// 2.
					oa.setStatus("2");
					oa.setIsUse("Y");
				}
				if (oa.getWorkflowStatus() == null) {
					// An account with no workflow status is stored as passed.
					oa.setWorkflowStatus(SysContent.PASS_STATUS);
				}
				pubContactOrgAccountDao.save(oa);
			}
		}
		// 保存联系人
		if (entity.getDataContactList() != null) {
			for (PubContact contact : entity.getDataContactList()) {
				if (StringUtils.isEmpty(contact.getContactOrgId())) {
					contact.setContactOrgId(entity.getContactOrgId());
				}
				if (StringUtils.isEmpty(contact.getIsUse())) {
					contact.setIsUse("Y");
				}
				pubContactDao.save(contact);
			}
		}
		// The attachment is keyed to the saved org's id and modify account.
		formfile.setPrimaryKey(entity.getContactOrgId());
		formfile.setAccountid(entity.getModifyAccount());
		docFormFileService.SaveFormFileBean(formfile);
		return entity;
	}

	/**
	 * 删除
	 * 
	 * @param id
	 */
	public void delPubContactOrg(Long id) {
		// Soft delete: the org is marked inactive first, then its active contacts and
		// authorization accounts, and finally its pending messages are removed. A missing id
		// throws from Optional.get before anything is changed.
		PubContactOrg entity = pubcontactorgDao.findById(id).get();
		entity.setIsUse("N");
		pubcontactorgDao.save(entity);
		List<PubContact> contacts = pubContactDao.findByContactOrgIdAndIsUse(id, "Y");
		if (contacts != null && contacts.size() > 0) {
			for (PubContact contact : contacts) {
				contact.setIsUse("N");
				pubContactDao.save(contact);
			}
		}
		// 删除授权书
		List<PubContactOrgAccount> accounts = pubContactOrgAccountDao.findByContactOrgIdAndIsUse(id, "Y");
		for (PubContactOrgAccount acccount : accounts) {
			acccount.setIsUse("N");
			pubContactOrgAccountDao.save(acccount);
		}
		// 消除待办消息
		msgService.delMydealByProcessinstid(entity.getProcessinstid(), id.toString());
	}

	public List<Map<String, Object>> findListByContactOrgId(Long id) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("contactOrgId", id);
		// Unlike findByContactOrgId below, this uses the account select template from the
		// business.pm namespace.
		return bSqlHelper.getMapList("business.pm.PubContactOrgAccount.select", params);
	}

	public List<Map<String, Object>> findByContactOrgId(Long id) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("contactOrgId", id);
		return bSqlHelper.getMapList("pub.PubContactOrgAccount.selectWin", params);
	}

	/**
	 * 全部
	 * 
	 * @param flowDone            流程状态
	 * @param search              模糊查询
	 * @param page                开始页
	 * @param rows                记录数
	 * @param sort                排序列
	 * @param order               顺序
	 * @param contactOrgTypeId    单位类型ID
	 * @param type                类型
	 * @param contactType         联系类型，模糊查询
	 * @return
	 */

	public PageObject PageAll(Long flowDone, String search, int page, int rows, String sort, String order,
			Long contactOrgTypeId, String type, String contactType) {
		// Only supplied filters are added; search and contactType are upper-cased and wrapped for
		// LIKE, so "ab" becomes "%AB%".
		Map<String, Object> params = new HashMap<String, Object>();
		if (!StringUtils.isEmpty(search)) {
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		if (!StringUtils.isEmpty(type)) {
			params.put("type", type);

		}
		// The sort name must be made wholly of letters, digits, underscores and dots before
		// underscoreName converts it; otherwise no sort key is passed.
		if (!StringUtils.isEmpty(sort) && isSortColumn(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtils.isEmpty(order) && isSortOrder(order)) {
			params.put("order", order);
		}
		if (!StringUtils.isEmpty(contactType)) {
			params.put("contactType", "%" + contactType.toUpperCase() + "%");
		}

		// With flowDone, the status condition comes from SysUtils.genFlowDoneStatusSQL; without
		// it, only rows with workflow_status 3 are listed.
		if (flowDone != null) {
			params.put("flowsql", " and " + SysUtils.genFlowDoneStatusSQL("t.workflow_status", flowDone) + " \n");
		} else {
			params.put("flowsql", " and t.workflow_status='3' \n");
		}
		// Put even when null, so the template always has this key.
		params.put("contactOrgTypeId", contactOrgTypeId);
		return bSqlHelper.serachPage("pub.PubContactOrg.select", params, PageRequest.of(page, rows));
	}

	/**
	 * 通过流程实例编号查找
	 * 
	 * @param processinstid
	 * @return
	 */
	public PubContactOrg findByProcessinstid(long processinstid) {
		return pubcontactorgDao.findByProcessinstid(processinstid);
	}

	/**
	 * 根据类型校验单位/身份证信息
	 * 
	 * @param org
	 * @return
	 */
	public JsonMsg checkrepeat(PubContactOrg org) {
		JsonMsg msg = new JsonMsg();
		PubContactOrgType type = this.pubContactOrgTypeService.findPubContactOrgType(org.getContactOrgTypeId());
		// Orgs whose type is 1 or 2 get the same two checks, and other types return the message
		// unchanged. The name check runs only for names longer than 4 characters, and the code
		// check runs whenever a code is given. The first duplicate found stops the checks, so a
		// repeated name hides a repeated code.
		if ("1".equals(type.getType())) {
			if (org.getContactOrgName().length() > 4 && StrKit.notBlank(org.getContactOrgName())
					&& this.hasrepeatOrgName(org.getContactOrgName(), org.getContactOrgId(), type.getType())) {
				msg.setSuccess(false);
				msg.setMsg("单位名称/姓名不能重复");
				return msg;
			}
			if (StrKit.notBlank(org.getContactOrgCode())
					&& this.hasrepeatOrgCode(org.getContactOrgCode(), org.getContactOrgId(), type.getType())) {
				msg.setSuccess(false);
				msg.setMsg("统一单位代码/身份证号不能重复");
				return msg;
			}
		} else if ("2".equals(type.getType())) {
			if (org.getContactOrgName().length() > 4 && StrKit.notBlank(org.getContactOrgName())
					&& this.hasrepeatOrgName(org.getContactOrgName(), org.getContactOrgId(), type.getType())) {
				msg.setSuccess(false);
				msg.setMsg("单位名称/姓名不能重复");
				return msg;
			}
			if (StrKit.notBlank(org.getContactOrgCode())
					&& this.hasrepeatOrgCode(org.getContactOrgCode(), org.getContactOrgId(), type.getType())) {
				msg.setSuccess(false);
				msg.setMsg("统一单位代码/身份证号不能重复");
				return msg;
			}
		}
		return msg;
	}

	/**
	 * 校验重复单位名称
	 * 
	 * @param orgName
	 * @return
	 */
	public JsonMsg checkContactOrgData(String orgName, String contactOrgCode, String type, Long contactOrgId) {
		JsonMsg msg = new JsonMsg();
		if ("1".equals(type)) {
			// This covers the case checkrepeat skips: a duplicate name of 4 characters or fewer
			// gives a warning asking whether to continue. For example, a repeated two-character
			// name is warned about here but not rejected there.
			if (this.hasrepeatOrgName(orgName, contactOrgId, type) && orgName.length() <= 4) {
				msg.setSuccess(false);
				msg.setMsg("已存在单位名称/姓名,是否继续保存?");
				return msg;
			}
		} else if ("2".equals(type)) {
			if (this.hasrepeatOrgName(orgName, contactOrgId, type) && orgName.length() <= 4) {
				msg.setSuccess(false);
				msg.setMsg("已存在单位名称/姓名,是否继续保存?");
				return msg;
			}

		}
		return msg;
	}

	/**
	 * 单位是否重复
	 * 
	 * @param orgname
	 * @return
	 */
	public boolean hasrepeatOrgName(String orgname, Long contactorgid, String type) {
		// The stored name is trimmed and the input is trimmed in Java, and full-width parentheses
		// are turned into ASCII on both sides, so "A（B）" matches a stored "A(B)". Only active rows
		// are counted.
		StringBuilder sql = new StringBuilder();
		sql.append(
				"select count(1) from PUB_CONTACT_ORG t where replace(replace(trim(t.contact_org_name), '（', '(')"
				+ ", '）', ')') =");
		sql.append(" replace(replace(?1, '（', '(')" + ", '）', ')') and t.is_use='Y' ");
		// Excludes the org itself when editing; a null or 0 id means a new org, so all rows are
		// compared.
		if (contactorgid != null && contactorgid != 0) {
			sql.append(" and t.contact_org_id <> " + contactorgid);
		}
		Object[] args = new Object[] { orgname.trim() };
		// The type filter and its second bind value are added together, so the SQL placeholders
		// and the args array stay in step.
		if (StrKit.notBlank(type)) {
			sql.append(" and t.type = ?2");
			args = new Object[] { orgname.trim(), type };
		}
		Object o = this.sqlHelper.getSingal(sql.toString(), args);
		// The count comes back as an unknown numeric type and is parsed from its string form.
		if (Long.parseLong(o.toString()) > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 编码是否重复
	 * 
	 * @param orgcode
	 * @return
	 */
	public boolean hasrepeatOrgCode(String orgcode, Long contactorgid, String type) {
		StringBuilder sql = new StringBuilder();
		// Compares the trimmed stored code with the trimmed input exactly, with no parenthesis
		// normalization, and counts only active rows.
		sql.append(
				"select count(1) from PUB_CONTACT_ORG t where "
				+ " trim(t.contact_org_code)= ?1 and t.is_use='Y' ");
		if (contactorgid != null && contactorgid != 0) {
			sql.append(" and t.contact_org_id <> " + contactorgid);
		}
		Object[] args = new Object[] { orgcode.trim() };
		if (StrKit.notBlank(type)) {
			sql.append(" and t.type = ?2");
			args = new Object[] { orgcode.trim(), type };
		}
		Object o = this.sqlHelper.getSingal(sql.toString(), args);
		if (Long.parseLong(o.toString()) > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 身份证是否重复
	 * 
	 * @param idcard
	 * @return
	 */
	public boolean hasrepeatIdCard(String idcard, Long contactorgid) {
		StringBuilder sql = new StringBuilder();
		// Compares trimmed id_card values among active rows, with the same self-exclusion as above
		// but no type filter.
		sql.append(
				"select count(1) from PUB_CONTACT_ORG t where "
				+ " trim(t.id_card)= ?1 and t.is_use='Y' ");
		if (contactorgid != null && contactorgid != 0) {
			sql.append(" and t.contact_org_id <> " + contactorgid);
		}
		Object o = this.sqlHelper.getSingal(sql.toString(), new Object[] { idcard.trim() });
		if (Long.parseLong(o.toString()) > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 通过流程实例编号,回退
	 * 
	 * @param processinstid
	 */
	public void back(Long processinstid) {
		// Finds the org by process instance, stamps the modify time and sets the workflow status
		// to the back status.
		PubContactOrg o = this.findByProcessinstid(processinstid);
		o.setModifyTime(new Date());
		o.setWorkflowStatus(SysContent.BACK_STATUS);
		pubcontactorgDao.save(o);
	}

	/**
	 * 全部
	 * 
	 * @param type               类型
	 * @param pubContactOrgIds   单位ID
	 * @param search             模糊查询
	 * @param page               开始页
	 * @param rows               记录数
	 * @param sort               排序列
	 * @param order              顺序
	 * @param contactOrgTypeId   单位类型ID
	 * @param contactOrgTypeCode 单位类型编码
	 * @return
	 */

	public PageObject PageAllSelWin(String type, String pubContactOrgIds, String search, int page, int rows,
			String sort, String order, Long contactOrgTypeId, Long contactOrgTypeCode) {
		Map<String, Object> params = new HashMap<String, Object>();
		// The id list is added only when it is not blank. type, contactOrgTypeId and
		// contactOrgTypeCode are always put, even when null.
		if (StrKit.notBlank(pubContactOrgIds)) {
			params.put("pubContactOrgIds", pubContactOrgIds);
		}
		if (!StringUtils.isEmpty(search)) {
			params.put("search", "%" + search.toUpperCase() + "%");
		}

		if (!StringUtils.isEmpty(sort) && isSortColumn(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtils.isEmpty(order) && isSortOrder(order)) {
			params.put("order", order);
		}
		params.put("type", type);
		params.put("contactOrgTypeId", contactOrgTypeId);
		params.put("contactOrgTypeCode", contactOrgTypeCode);
		return bSqlHelper.serachPage("pub.PubContactOrg.selectWin", params, PageRequest.of(page, rows));
	}
	
	/**
	 * 弹出框选择
	 * 
	 * @param contactOrgTypeId 单位类型ID
	 * @param type             类型
	 * @return
	 */
	public PageObject pagePubContactBlockSelWin(String contactOrgTypeId, String type, String search, int page, int rows,
			String sort, String order) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (!StringUtils.isEmpty(search)) {
			params.put("search", "%" + search.toUpperCase() + "%");
		}

		if (!StringUtils.isEmpty(sort) && isSortColumn(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtils.isEmpty(order) && isSortOrder(order)) {
			params.put("order", order);
		}

		// The type id arrives as a string and is added only when non-empty, while type is always
		// put.
		if (!StringUtils.isEmpty(contactOrgTypeId)) {
			params.put("contactOrgTypeId", contactOrgTypeId);
		}
		
		params.put("type", type);
		return bSqlHelper.serachPage("pub.PubContactOrg.selectBlockWin",
				params, PageRequest.of(page, rows));
	}
		
	/**
	 * 根据单位ID查找单位类型
	 * 
	 * @param contactOrgId
	 * @return
	 */
	public PubContactOrgType findPubContactOrgTypeByPubContactOrgId(Long contactOrgId) {
		//根据单位ID获取单位
		PubContactOrg pubContactOrg = pubcontactorgDao.findById(contactOrgId).get();
		
		//根据单位获取单位类型
		PubContactOrgType pubContactOrgType = pubcontactorgtypeDao
				.findById(pubContactOrg.getContactOrgTypeId()).get();
		// Both lookups use Optional.get, so a missing org or a missing type throws
		// NoSuchElementException.
		return pubContactOrgType;
	}
	
	/**
	 * Latitude, longitude and distance are passed as strings, and each is added only when
	 * non-empty, like the other filters.
	 */
	public PageObject getContractOrgByCon(String currentLat, String currentLng, String distance, String type, String search, int page, int rows,String sort,String order) {
		Map<String,Object> params = new HashMap<String,Object>();
		if(!StringUtils.isEmpty(search)) {
			params.put("search", "%"+search.toUpperCase()+"%");
		}
		if(!StringUtils.isEmpty(sort) && isSortColumn(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if(!StringUtils.isEmpty(order) && isSortOrder(order)) {
			params.put("order", order);
		}
		if(!StringUtils.isEmpty(type)) {
			params.put("type", type);
		}
		if(!StringUtils.isEmpty(currentLat)) {
			params.put("currentLat", currentLat);
		}
		if(!StringUtils.isEmpty(currentLng)) {
			params.put("currentLng", currentLng);
		}
		if(!StringUtils.isEmpty(distance)) {
			params.put("distance", distance);
		}
		return bSqlHelper.serachPage("pub.PubContactOrg.getContractOrgByCon", params, PageRequest.of(page, rows));
	}
	
	/**
	 * 根据单位ID拼接单位名称
	 * @param ids
	 * @return
	 */
	public String getOtherPartsText(String ids) {
		if(ids!=null) {
			String otherPartsText = "";
			// Splits on commas and looks up each org's name, then joins the names with commas;
			// "3,7" gives "NameOf3,NameOf7". Each id must parse as a Long.
			String[] contactOrgIds = ids.split(",");
			for(String contactOrgId:contactOrgIds) {
				String contactOrgName = this.findPubContactOrg(Long.parseLong(contactOrgId)).getContactOrgName();
				otherPartsText+= contactOrgName+",";
			}
			// Drops the trailing comma left by the loop.
			return otherPartsText.substring(0, otherPartsText.length()-1);
		}
		return null;
	}

	/**
	 * 根据外部系统单位联合键查找有效单位，没有时返回 null。
	 */
	public PubContactOrg findByContactOrgIdZcAndIsUse(String contactOrgIdZc) {
		// A blank key would match every org without one, so it finds nothing.
		if (StrKit.isBlank(contactOrgIdZc)) {
			return null;
		}
		// When several active orgs share the key, the first one returned is used.
		List<PubContactOrg> list = pubcontactorgDao.findByContactOrgIdZcAndIsUse(contactOrgIdZc, "Y");
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 根据外部系统单位联合键取单位ID，没有时返回 null。
	 */
	public Long getContactOrgIdByContactOrgIdZc(String contactOrgIdZc) {
		PubContactOrg org = this.findByContactOrgIdZcAndIsUse(contactOrgIdZc);
		return org == null ? null : org.getContactOrgId();
	}

	/**
	 * 按证件号码和名称匹配有效单位。返回 type 和 entity：type "1" 号码和名称都相同，"2" 号码相同名称不同，
	 * "3" 名称相同号码不同，"0" 未匹配到（entity 为空）。
	 */
	public Map<String, Object> getMatchType(String contactOrgCode, String contactOrgName) {
		Map<String, Object> result = new HashMap<String, Object>();
		// Both inputs are trimmed, so padded values match stored ones; the trimmed name is also
		// what the name lookup uses.
		String code = contactOrgCode == null ? null : contactOrgCode.trim();
		String name = contactOrgName == null ? null : contactOrgName.trim();
		if (StrKit.notBlank(code)) {
			List<PubContactOrg> byCode = pubcontactorgDao.findByContactOrgCodeAndIsUse(code, "Y");
			// Among orgs with this code, one whose trimmed name equals the input name gives type
			// 1. With codes X on orgs named A and B and input name B, the result is type 1 with
			// org B.
			for (PubContactOrg org : byCode) {
				if (org.getContactOrgName() != null && org.getContactOrgName().trim().equals(name)) {
					result.put("type", "1");
					result.put("entity", org);
					return result;
				}
			}
			// The code matched but no name did, so the first org with that code is returned as
			// type 2.
			if (!byCode.isEmpty()) {
				result.put("type", "2");
				result.put("entity", byCode.get(0));
				return result;
			}
		}
		if (StrKit.notBlank(name)) {
			// The name is tried only when the code is blank or matched nothing. A name hit gives
			// type 3 with the first match.
			List<PubContactOrg> byName = pubcontactorgDao.findByContactOrgNameAndIsUse(name, "Y");
			if (!byName.isEmpty()) {
				result.put("type", "3");
				result.put("entity", byName.get(0));
				return result;
			}
		}
		result.put("type", "0");
		return result;
	}

	/**
	 * 把同步数据中不同的字段复制到单位上，返回修改过的字段名（逗号分隔），没有修改时返回"无修改"。单位不在此保存。
	 */
	public String copyPropertiesWithChangeLog(PubContactOrgMiddle source, PubContactOrg target) {
		// Objects.equals treats two nulls as equal, so a field that is null on both sides is not
		// logged.
		StringBuilder changed = new StringBuilder();
		if (!Objects.equals(source.getContactOrgIdZc(), target.getContactOrgIdZc())) {
			appendChange(changed, "外部系统单位ID");
			target.setContactOrgIdZc(source.getContactOrgIdZc());
		}
		if (!Objects.equals(source.getContactOrgTypeId(), target.getContactOrgTypeId())) {
			appendChange(changed, "单位类型");
			target.setContactOrgTypeId(source.getContactOrgTypeId());
		}
		if (!Objects.equals(source.getContactOrgNature(), target.getContactOrgNature())) {
			appendChange(changed, "单位性质");
			target.setContactOrgNature(source.getContactOrgNature());
		}
		if (!Objects.equals(source.getContactOrgName(), target.getContactOrgName())) {
			appendChange(changed, "单位名称");
			target.setContactOrgName(source.getContactOrgName());
		}
		if (!Objects.equals(source.getContactCertType(), target.getContactCertType())) {
			appendChange(changed, "证件类型");
			target.setContactCertType(source.getContactCertType());
		}
		if (!Objects.equals(source.getContactOrgCode(), target.getContactOrgCode())) {
			appendChange(changed, "证件号码");
			target.setContactOrgCode(source.getContactOrgCode());
		}
		if (!Objects.equals(source.getType(), target.getType())) {
			appendChange(changed, "类别");
			target.setType(source.getType());
		}
		// As in the account sync, an inactive source row unlinks the org from the external key.
		if ("N".equals(source.getIsUse()) && target.getContactOrgIdZc() != null) {
			target.setContactOrgIdZc(null);
			appendChange(changed, "contactOrgIdZc设置为null");
		}
		// An empty log becomes the fixed no-change text, so callers never get an empty string.
		if (changed.length() == 0) {
			changed.append("无修改");
		}
		return changed.toString();
	}

	/**
	 * Adds a comma only between entries, so "A" followed by "B" gives "A,B" with no leading comma.
	 */
	private static void appendChange(StringBuilder changed, String field) {
		if (changed.length() > 0) {
			changed.append(",");
		}
		changed.append(field);
	}

	/**
	 * The pattern must match the whole string, so an empty string or one holding a space or a
	 * quote fails.
	 */
	private static boolean isSortColumn(String column) {
		return column.matches("[A-Za-z0-9_.]+");
	}

	/**
	 * Any letter case of asc or desc passes, and other values leave the template's default order.
	 */
	private static boolean isSortOrder(String order) {
		return "asc".equalsIgnoreCase(order) || "desc".equalsIgnoreCase(order);
	}
	
}
