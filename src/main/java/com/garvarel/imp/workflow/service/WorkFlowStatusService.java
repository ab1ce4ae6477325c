/*
 * Reads generated-form metadata (GEN_FORM, GEN_FORM_PANEL, GEN_PANEL_ITEM) and the business tables
 * of workflow forms. It returns a form's fields and its title item, lists the logged-in account's
 * applications joined to WF_PROCESSINST, and updates the workflow status of one business row.
 * editStatus relies on findTableByCode to turn a form code into its busiTable and on
 * GeneratorService for that table's primary key column.
 */
package com.garvarel.imp.workflow.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.gen.entity.GenForm;
import com.garvarel.imp.gen.entity.GenPanelItem;
import com.garvarel.imp.gen.service.GeneratorService;
import com.garvarel.imp.gen.util.DBPropertyUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class WorkFlowStatusService {

	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	private NativeSqlHelper sqlHelper; 
	
	@Autowired
	private GeneratorService generatorService;
	public Object getFields(String fromCode) {
		Map<String, Object> params = new HashMap<>();
		params.put("formCode", fromCode);
		return bSqlHelper.getMapList("business.work.WorkFlowStatus.getFields", params);
	}

	public String getTitle(String fromCode) {
		String sql="select i.*\n" + 
				"  from GEN_FORM f, GEN_FORM_PANEL P, GEN_PANEL_ITEM I\n" + 
				" where P.FORM_ID = F.ID\n" + 
				"   AND I.PANEL_ID = P.PANEL_ID\n" + 
				"   AND P.IS_USE = 'Y'\n" + 
				"   AND I.IS_USE = 'Y'\n" + 
				"   AND f.form_code = #formCode#\n" + 
				"   and f.is_use = 'Y'\n" + 
				"   AND I.IS_TITLE = 'Y'\n";
		Map<String, Object> paras = new HashMap<String, Object>();
		paras.put("formCode", fromCode);
		
		// Several title items yield the first one returned, and none yields "".
		List<GenPanelItem> list= bSqlHelper.serachBySql(sql, paras,GenPanelItem.class);
		if(list.isEmpty()) {
			return "";
		}
		return list.get(0).getItemHtmlname();
	}

	/**
	 * Builds a query over the business table: creator name, creation date as yyyy-mm-dd, the
	 * dictionary name of the status, the optional title column and the key column. Rows are
	 * left-joined to WF_PROCESSINST on PROCESSINSTID.
	 */
	public Object getMyApplyNew(String table,String pkField,String formCode,String title,String search) {
		String sql;
		Map<String, Object> params = new HashMap<>();
		sql="select getaccountname(a.CREATOR) create_account,DATE_FORMAT(a.CREATETIME,'%Y-%m-%d') create_time,"
				+ "getdicname('WORKFLOW_STATUS',t.WORKFLOW_STATUS) WORKFLOW_STATUS,";
		if(!StringUtils.isEmpty(title)) {
			sql+="t."+DBPropertyUtil.underscoreName(title)+",";
		}
		sql += "t."+DBPropertyUtil.underscoreName(pkField)+" from "+table+" t left join WF_PROCESSINST "
				+"a on t.PROCESSINSTID=a.PROCESSINSTID where t.is_use='Y' ";
		// An account id of 0 skips the creator filter and lists rows of every creator; otherwise
		// the condition on a.creator drops rows with no matching process instance.
		if(SysUtils.getLoginAccountId().intValue() != 0) {
			sql+="and a.creator ='"+SysUtils.getLoginAccountId()+"' ";
		}
		if(StringUtils.isNotBlank(search)) {
			// 搜索词以参数绑定，不直接拼入SQL
			params.put("search", "%"+search+"%");
			// The parentheses keep the OR with the title column from escaping the preceding AND
			// conditions.
			sql+=" and ( getaccountname(a.CREATOR) like #search# ";
			if(!StringUtils.isEmpty(title)){
				sql+=" or t."+DBPropertyUtil.underscoreName(title)+" like #search# ";
			}
			sql+=" )";
		}
		return bSqlHelper.serachBySql(sql, params);
		
	}

	public void editStatus(String formcode, Long id, Long status) {
		String tableName = findTableByCode(formcode);
		String colunName = generatorService.getPK(tableName);
		// E.g. table T_A, key ID, id 5 and status 2 give "update T_A t set t.workflow_status =2
		// where ID = 5".
		String sql = "update "+ tableName +" t\r\n" + 
				"   set t.workflow_status ="+status+"\r\n" + 
				" where "+ colunName+" = " + id;
		sqlHelper.exeNativeSQL(sql);
	}

	public String findTableByCode(String formcode) {
		String sql = "SELECT\r\n" + 
				"\tt.* \r\n" + 
				"FROM\r\n" + 
				"\tGEN_FORM t \r\n" + 
				"WHERE\r\n" + 
				"\tFORM_CODE =#formCode#  \r\n" + 
				"\tAND t.IS_USE ='Y'";
		Map<String, Object> paras = new HashMap<String, Object>();
		paras.put("formCode", formcode);
		
		// The first active form with this code supplies busiTable, and no match yields "".
		List<GenForm> list= bSqlHelper.serachBySql(sql, paras,GenForm.class);
		if(list.isEmpty()) {
			return "";
		}
		return list.get(0).getBusiTable();
	}
}
