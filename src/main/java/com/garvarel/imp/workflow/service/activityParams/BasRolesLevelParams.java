/*
 * Registered under a named bean as an activity parameter generator. It fills the params map with
 * every role code set to "N", then sets "Y" for the role codes returned for the process instance's
 * creator. The "Y" pass runs second so that it overwrites the defaults, and the same params object
 * is returned changed.
 */
package com.garvarel.imp.workflow.service.activityParams;

import com.garvarel.imp.base.service.BasRolesService;
import com.garvarel.imp.workflow.entity.WfActivityParams;
import com.garvarel.imp.workflow.service.FlowUtilService;
import com.garvarel.imp.workflow.service.IWfActivityParamsService;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("BasRoles(角色层级节点参数类)")
public class BasRolesLevelParams implements IWfActivityParamsService {
	@Autowired
	private BasRolesService basRolesService;
	
	@Autowired
	private FlowUtilService flowUtilService;
	@Override
	public WfActivityParams genActivityParams(WfActivityParams params) {
		Long accountId=null;
		// The creator is parsed as an account id; a non-numeric value throws
		// NumberFormatException.
		String creator=flowUtilService.findWfProcessdefineProcessinst(params.getProcessInstId());
		if(creator!=null) {
			accountId=Long.valueOf(creator);
		}
		Map<String, Object> rolesCode = new HashMap<String, Object>();
		String allroles = basRolesService.getAllRoles();
		// With no role list, no "N" defaults are written and only the creator's codes appear.
		if(allroles!=null) {
			String[] split = allroles.split(",");
			for(int i=0;i<split.length;i++){
				params.getParams().put(split[i], "N");
			} 
		}
		// With no creator, rolesCode stays an empty map and only the defaults remain.
		if(accountId!=null) {
			rolesCode = basRolesService.getRolesLevelByAccount(accountId);
		}
		
		//将创建人所属的角色标记为Y
		if(rolesCode!=null&&rolesCode.size()>0) {
			if(rolesCode.get("codeList")!=null) {
				
				// Comma-separated codes, e.g. "A,B" sets both A and B to "Y"; the codeAndInfo
				// entry is handled the same way.
				String[] split = rolesCode.get("codeList").toString().split(",");
				for(int i=0;i<split.length;i++){
					params.getParams().put(split[i], "Y");
				}  
			}
			if(rolesCode.get("codeAndInfo")!=null) {
				String[] split = rolesCode.get("codeAndInfo").toString().split(",");
				for(int i=0;i<split.length;i++){
					params.getParams().put(split[i], "Y");
				}
				
			}
		}
		
		return params;
	}

}
