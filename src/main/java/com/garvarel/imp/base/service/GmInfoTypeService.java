/*
 * Maintains info types and builds the filtered lists the UI needs: a paged search, a tree, a
 * search list, a per-user list and a combo box list. Each query method fills a parameter map from
 * its arguments and passes it to a named BeetlSQL statement. All but the tree query add isAdmin =
 * Y when the current Shiro subject holds the admin:manage permission. The tree and combo results
 * are then reshaped by CommTreeUtils and ComboxUtils.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.ComboxNode;
import com.garvarel.imp.base.common.util.ComboxUtils;
import com.garvarel.imp.base.common.util.CommTreeUtils;
import com.garvarel.imp.base.dao.GmInfoTypeDao;
import com.garvarel.imp.base.entity.GmInfoType;
import com.garvarel.imp.gen.util.DBPropertyUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.subject.Subject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class GmInfoTypeService {
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	private GmInfoTypeDao gminfotypeDao;

	public GmInfoType findGmInfoType(Long id){
		GmInfoType entity = gminfotypeDao.findById(id).get();
		return entity;
	}

	public GmInfoType saveGmInfoType(GmInfoType entity){
		entity = gminfotypeDao.save(entity);
		return entity;
	}
	
	public void delGmInfoType(Long id){
		// Soft delete: the row stays and isUse becomes N.
		GmInfoType entity = gminfotypeDao.findById(id).get();
		entity.setIsUse("N");
		gminfotypeDao.save(entity);
	}
	
	
	public Object PageAll(String type,Long accountid,Long org,Long dept, String search,int page,int rows,String sort,String order,Long orgId, String orgIdVal){
        Map<String,Object> params = new HashMap<>();
        
        // With a type set, the user's account, org and dept are all bound. With only an account
        // id, account and org are bound but dept is not.
        if (!StringUtils.isEmpty(type)) {
	        params.put("type", type);
	        params.put("accountid", accountid);
	        params.put("org", org);
	        params.put("dept", dept);
        }

        if (accountid != null) {
	        params.put("accountid", accountid);
	        params.put("org", org);
        }
		if (!StringUtils.isEmpty(search)) 
			params.put("search","%"+search.toUpperCase().replace("%", "/%")+"%");
		if (!StringUtils.isEmpty(sort)) 
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		if (!StringUtils.isEmpty(order)) 
			params.put("order", order);

		if (orgId != null) {
			params.put("orgId", orgId);
		}
		if (!StringUtils.isEmpty(orgIdVal)) {
			// A comma list such as "3, 7" becomes [3, 7]. An empty element in the middle, as in
			// "3,,7", makes parseLong throw NumberFormatException.
			String[] ss = orgIdVal.split(",");
			List<Long> orgIds = Arrays.stream(ss).map(s -> Long.parseLong(s.trim())).collect(Collectors.toList());
			params.put("orgIdVal", orgIds);
		}

		Subject currentUser = SecurityUtils.getSubject();
		// The flag is only ever added, never set to another value; non-admins simply lack the key.
		if (currentUser.isPermitted("admin:manage")) {
			//admin:manage
			 params.put("isAdmin", "Y");
		}
		return bSqlHelper.serachPage("base.GmInfoType.select",params,PageRequest.of(page,rows));
	}
	
	public List<ComBoxTreeNode> infoTypeTree(){
        Map<String,Object> params = new HashMap<>();
		// No parameters and no admin check are applied here, and the raw row list goes to
		// CommTreeUtils to be nested into nodes.
		List list = bSqlHelper.getMapList("base.GmInfoType.infoTypeTree",params);
		return CommTreeUtils.buildTreeNode(list);
	}
	
	public List<Map<String,Object>> getInfoTypeListForSearch(Long orgId) {
        Map<String,Object> params = new HashMap<>();
        params.put("orgId", orgId);
		Subject currentUser = SecurityUtils.getSubject();
		if (currentUser.isPermitted("admin:manage")) {
			//admin:manage
			 params.put("isAdmin", "Y");
		}
		return bSqlHelper.getMapList("base.GmInfoType.getInfoTypeListForSearch",params);
	}

	/**
	 * 根据ID以逗号分隔，取得信息类型列表
	 * @param typeId 信息类型
	 * @param accountid 账户ID
	 * @param org  机构ID
	 * @param dept 部门ID
	 * @param showUnread 是否查未读
	 * @return
	 */
	public List<Map<String,Object>> getInfoTypeList(String typeId,Long accountid, Long org, Long dept, String showUnread){
        Map<String,Object> params = new HashMap<>();
        params.put("accountid", accountid);
        params.put("org", org);
        params.put("dept", dept);
        if (!StringUtils.isEmpty(typeId)) {
            // The ids stay strings: "1,2" is bound as the array ["1", "2"], not parsed to numbers.
            params.put("typeId", typeId.split(","));
        }
		Subject currentUser = SecurityUtils.getSubject();
		if (currentUser.isPermitted("admin:manage")) {
			//admin:manage
			 params.put("isAdmin", "Y");
		}
		// Only the exact value Y adds the unread filter; any other value, including lower-case y
		// or null, omits it.
		if ("Y".equals(showUnread)){
			params.put("showUnread", showUnread);
		}
		return bSqlHelper.getMapList("base.GmInfoType.getInfoTypeList",params);
	}
	
	public List<ComboxNode> getInfoTypeCombo(Long accountid, Long org, Long dept,String infomationType){
        Map<String,Object> params = new HashMap<>();
        params.put("accountid", accountid);
        params.put("org", org);
        params.put("dept", dept);
		Subject currentUser = SecurityUtils.getSubject();
		if (currentUser.isPermitted("admin:manage")) {
			//admin:manage
			 params.put("isAdmin", "Y");
		}
		// infomationType is bound only when non-blank. The rows are then turned into combo nodes
		// by ComboxUtils.
		if (!StringUtils.isEmpty(infomationType)) {			
			params.put("infomationType", infomationType);
		}
		List<Map<String,Object>> list = bSqlHelper.getMapList("base.GmInfoType.getInfoTypeCombo",params);
		return ComboxUtils.buildComboxNodes(list);
	}

}
