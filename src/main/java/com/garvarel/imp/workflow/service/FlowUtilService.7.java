package com.garvarel.imp.workflow.service;

import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.entity.BasSignaturePersonal;
import com.garvarel.imp.base.service.BasRolesAccountService;
import com.garvarel.imp.base.service.BasSignaturePersonalService;
import com.garvarel.imp.base.service.CommonService;
import com.garvarel.imp.doc.entity.DocFormFile;
import com.garvarel.imp.doc.service.DocFormFileService;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.subject.Subject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.DependsOn;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Every public method runs in a transaction. The bean is created after the bean named
 * SpringContextHolder.
 */
@Component
@Transactional
@DependsOn("SpringContextHolder")
public class FlowUtilService {

	
	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private BasSignaturePersonalService bassignaturepersonalService;
	
	@Autowired
	private BasRolesAccountService basRolesAccountService;
	
	@Autowired
	private DocFormFileService docFormFileService;

	//查询当前用户作为代理人可办理的工作项
	public Map getWorkItemIdAgent(Long processInstId, Long workItemId) {
		Long userId = SysUtils.getLoginAccountId();
		// Returns the first matching row as a map holding WORKITEMID and AGENT_TO_ACCOUNT, or
		// null. agent_content is a comma list of flow categories. Wrapping both sides in commas
		// matches whole entries only: content "3,15" becomes "%,3,15,%", which matches the pattern
		// "%,15,%", while "150" would not. Only agencies whose end date lies ahead and which are
		// not cancelled count.
		String sql ="select s.workitemid,a.agent_to_account\n" +
				"  from WF_AGENT a, gen_form f, bas_message s, bas_message_receive e\n" +
				" where s.form_code = f.form_code\n" +
				"   and s.msg_id = e.msg_id and s.is_use='Y'\n" +
				"   and e.account_id = a.agent_to_account\n" +
				"   and s.processinstid = "+ processInstId  +"\n" +
				"   and ( concat('%,', a.agent_content ,',%') like concat('%,', f.flow_cat_id ,',%')\n" +
				"   and a.agent_account = "+ userId +"\n" +
				"   and a.end_date > now()\n" +
				"   and (a.cancel_date is null or a.cancel_date > now()))";
		// A null workItemId leaves the query covering every work item of the process.
		if(workItemId !=null){
			sql+=" and s.WORKITEMID ="+workItemId;
		}
		Object ob = sqlHelper.getSingalMap(sql, new Object[0]);
		if(ob!=null){
			return (Map)ob;
		}
		return null;
	}
	
	/**
	 * The agent lookup runs only when getWorkItemIdNoAgent yields null. The workItemId passed in
	 * is replaced by that result.
	 */
	public Long getWorkItemId(Long processInstId, Long workItemId) {
		workItemId = getWorkItemIdNoAgent(processInstId, workItemId);
		if(workItemId == null){//代办的情况下.
			// workItemId is always null at this point, so the agent lookup is not narrowed to one
			// work item and covers the whole process.
			Map m = getWorkItemIdAgent(processInstId, workItemId);
			if(m !=null){
				workItemId=Long.valueOf( m.get("WORKITEMID").toString());
			}
		}
		return workItemId;
	}

	/**
	 * 根据processinstid查询activitydefid
	 * @param processInstId
	 * @param userId
	 * @return
	 */
	public String getActivitydefid(Long processInstId,String userId){
		// A non-numeric userId throws NumberFormatException. A null userId is written into the SQL
		// as the text null.
		Long accountId = userId == null ? null : Long.valueOf(userId);
		String roleSql = "SELECT er.role_id\n" +
				"  FROM bas_emp_account  c,\n" +
				"       bas_roles_account er,\n" +
				"       bas_roles    r\n" +
				" WHERE c.account_id = er.account_id\n" +
				" and er.role_id=r.role_id\n" +
				" and c.account_id="+accountId+"\n" +
				" and c.is_use='Y'\n" +
				" AND r.is_use='Y'";

		// Matches work items in state 4 or 10 where the account is the participant as a person,
		// through one of its active roles, or as an organization participant.
		String sql ="SELECT  b.activitydefid FROM wf_participant a, wf_workitem b WHERE ((a.PARTICTYPE = 'person' AND a.Participant = '"+accountId+"') OR " +
				"(a.PARTICTYPE = 'role' AND a.PARTICIPANT in ("+roleSql+")) OR " +
				"(a.PARTICTYPE = 'organization' AND a.PARTICIPANT = '"+accountId+"')) " +
				"AND b.CURRENTSTATE IN(4,10) AND a.WORKITEMID = b.WORKITEMID AND b.PROCESSINSTID = '"+processInstId+"'";

		// Despite its name, this holds the activitydefid of the first matching row, or null when
		// neither query finds one.
		String workitemid = null;
		Object ob = sqlHelper.getSingal(sql);
		if(ob !=null){
			workitemid = sqlHelper.getSingal(sql).toString();
		}else{
			// This is the fallback through agent assignments. The outer OR lets any row with
			// agent_type '2' through without the category, account and date checks.
			sql ="select w.activitydefid\n" +
					"  from WF_AGENT a, gen_form f, bas_message s, bas_message_receive e,wf_workitem w\n" +
					" where s.form_code = f.form_code\n" +
					"   and s.msg_id = e.msg_id\n" +
					"   and e.account_id = a.agent_to_account\n" +
					"   and s.workitemid = w.workitemid\n" +
					"   and s.processinstid = "+ processInstId  +"\n" +
					"   and (('%,' || a.agent_content || ',%' like '%,' || f.flow_cat_id || ',%'\n" +
					"   and a.agent_account = "+ accountId +"\n" +
					"   and a.end_date > sysdate()\n" +
					"   and (a.cancel_date is null or a.cancel_date > sysdate()))or a.agent_type='2')";
			ob = sqlHelper.getSingal(sql);
			if(ob !=null){
				workitemid = sqlHelper.getSingal(sql).toString();
			}
		}
		return workitemid;
	}
	
	/**
	 * 判断角色用户
	 * @param participant
	 * @param workitemid
	 * @return
	 */
	public String haseRole(String participant, Long workitemid){
		
		// Returns the PARTICID of the first participant row, or null when none matches or the
		// query throws.
		String sql = "select t.particid from WF_PARTICIPANT t where t.participant=:participant and t.workitemid=:workitemid";
		Map<String ,Object> params =new HashMap<>(4);
		params.put("participant",participant);
		params.put("workitemid",workitemid);
		String particid = null;
		try {
			List<?> list = sqlHelper.queryByNativeSQL(sql,params,new int[0]);
			particid = ((Map)list.get(0)).get("PARTICID").toString();
		} catch (Exception e) {
		}
		
		return particid;
	}
	
	/**
	 * 根据processinstid查询活动实例信息
	 * @param processinstid
	 * @return
	 */
	public List<?> queryActivityinst(Long processinstid){
		
		// The (+) marks an Oracle-style outer join on wf_processinst, so activity instances
		// without a matching process row are still listed with empty process columns. Returns null
		// if the query throws.
		String sql = "select b.processinstid,\n" +
				"       b.processdefid,\n" +
				"       b.processinstname,\n" +
				"       a.activityinstid,\n" +
				"       a.activityinstname,\n" +
				"       a.activitytype,\n" +
				"       a.currentstate,\n" +
				"       a.starttime,\n" +
				"       a.endtime,a.activitydefid\n" +
				"  from wf_activityinst a, wf_processinst b\n" +
				" where a.processinstid = '"+processinstid+"'\n" +
				"   and a.activityinstid = b.activityinstid(+)\n" +
				" order by a.activityinstid";
		List<?> list = null;
		try {
			list = sqlHelper.queryByNativeSQL(sql);
		} catch (Exception e) {
		}
		
		return list;
	}
	
	
	/**
	 * 根据活动实例Id查询工作项
	 * @param activityinstid
	 * @return
	 */
	public List<?> queryWorkItem(Long activityinstid){
		
		// Returns null if the query throws. The participant column shows the account name, not the
		// id.
		String sql = "select workitemid,\n" +
				"       workitemname,\n" +
				"       currentstate,\n" +
				"       (select e.account_name from bas_emp_account e where e.account_id = t.participant) participant,\n" +
				"       starttime,\n" +
				"       endtime,\n" +
				"       workmemory,\n" +
				"       activityinstid\n" +
				"  from WF_WORKITEM t\n" +
				" where t.activityinstid = "+activityinstid;
		List<?> list = null;
		try {
			list = sqlHelper.queryByNativeSQL(sql);
		} catch (Exception e) {
		}
		
		return list;
	}
	
	/**
	 * 根据流程实例Id查询当前办理环节
	 * @param processinstid
	 * @return
	 */
	public Long queryCurrentWorkItem(Long processinstid){
		
		// The highest work item id of the process is taken as the current one.
		String sql = "select max(a.workitemid)\n" +
				"                         from wf_workitem a\n" +
				"                        where a.processinstid ="+processinstid;
		Object ob = sqlHelper.getSingal(sql);
		if(ob!=null){
			return Long.parseLong(ob.toString());
		}
		return null;
	}
	
	/**
	 * 根据父流程sub节点查询子流程实例processinstid和processdefid
	 * @param processinstid
	 * @param activitydefid
	 * @return
	 */
	public Object querySubProcInstId(Long processinstid, String activitydefid){
		
		// This runs in two steps: collect the activity instance ids of the node, then read the
		// process instance tied to them. Each id is parsed as a long before joining, so ids 101
		// and 102 give "in (101,102)". Returns null when no activity matches or any step throws.
		// Otherwise it returns what getSingal gives for rows ordered by activity instance id.
		Map<String ,Object> params =new HashMap<>(4);
		params.put("processinstid",processinstid);
		params.put("activitydefid",activitydefid);
		try {
			List<?> acts = sqlHelper.queryByNativeSQL("select a.activityinstid from wf_activityinst a" +
					" where a.processinstid = :processinstid and a.activitydefid = :activitydefid", params, new int[0]);
			StringBuilder ids = new StringBuilder();
			for (Object row : acts) {
				if(ids.length() > 0){
					ids.append(',');
				}
				ids.append(Long.parseLong(String.valueOf(((Map)row).get("ACTIVITYINSTID"))));
			}
			if(ids.length() == 0){
				return null;
			}
			String queryString = "select b.processinstid, b.processdefid\n" +
					"  from wf_activityinst a, wf_processinst b\n" +
					" where a.processinstid = " + processinstid + "\n" +
					"   and a.activityinstid = b.activityinstid\n" +
					"   and a.activityinstid in (" + ids + ")\n" +
					" order by a.activityinstid";
			return sqlHelper.getSingal(queryString);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * 根据子流程实例Id查询父流程实例Id
	 * @param processinstid
	 * @return
	 */
	public Object queryParentProcInstId(Long processinstid){
		
		// The inequality excludes processes whose parent id points to themselves, so such a
		// process yields no parent.
		String queryString = "select p.processinstid, p.processdefid from WF_PROCESSINST p where p.processinstid =(select t.parentprocinstid from WF_PROCESSINST t where t.processinstid="+processinstid+" and t.processinstid != t.parentprocinstid)";
		try {
			return sqlHelper.getSingal(queryString);
		} catch (Exception e) {
			return null;
		}
	}
	
	
	/**
	 * 根据processinstid查询activitydefid
	 * @param processinstid
	 * @return
	 */
	public String queryActivitydefid(Long processinstid){
		
		String queryString = "select act.activitydefid from WF_PROCESSINST inst,wf_activityinst act where inst.activityinstid=act.activityinstid and inst.processinstid="+processinstid;
		// Returns an empty string, not null, when no row is found or the query throws.
		String result = "";
		try {
			result = sqlHelper.getSingal(queryString).toString();
		} catch (Exception e) {
		}
		
		return result;
	}
	
	
	/**
	 * 查询流程历史节点
	 * @param processinstid
	 * @param activitydefid 
	 * @return
	 */
	public List<?> queryWorkItemByDefid(Long processinstid, String activitydefid){
		
		if(processinstid==null){
			return null;
		}
		// A comma-separated activitydefid is bound as a list for the IN clause, so "a,b" gives
		// ('a','b'). A null value drops the filter.
		Map<String ,Object> params =new HashMap<>(4);
		params.put("processinstid",processinstid);
		if(activitydefid!=null){
			params.put("activitydefid",Arrays.asList(activitydefid.split(",")));
		}
		// rank() keeps the latest work item per node and participant by end time, and rows tied on
		// end time all keep rank 1. ENDTIMEORI holds the raw date for the signature lookup,
		// because endtime is formatted text.
		String queryString = "select t.* from (select t.workitemid,\n" +
				"       t.workitemname,\n" +
				"       t.currentstate,\n" +
				"       t.participant account_Id,\n" +
				"       (select e.account_name from bas_emp_account e where e.account_id = t.participant) participant,\n" +
				"      DATE_FORMAT(t.starttime,'%Y-%m-%d %H:%i') starttime,\n" +
				"       DATE_FORMAT(t.endtime,'%Y-%m-%d %H:%i')  endtime,\n" +
				"       t.endtime endtimeori,\n" +
				"       t.workmemory,\n" +
				"       t.limittime,\n" +
				"\t\tt.WORKMEMORY_PIC,"+
				"\t\trank() over(partition by t.activitydefid,t.participant order by t.endtime desc) rn"+
				"  from WF_WORKITEM t\n" +
				" where t.processinstid =:processinstid\n";
				if(activitydefid!=null){
					queryString+= "and t.activitydefid in (:activitydefid)\n";
				}
		queryString += ") t where t.rn =1 order by t.workitemid";
		List<?> list = sqlHelper.queryByNativeSQL(queryString,params,new int[0]);
		// Signatures and attachment lists are both added only when showSign is on.
		if(CommonService.showSign){
			for (Object o1 : list) {
				Map m = (Map)o1;
				if(m.get("ACCOUNT_ID")!=null){
					BasSignaturePersonal b = bassignaturepersonalService.findByAccountIdAndDate(Long.parseLong(m.get("ACCOUNT_ID").toString()), (Date)m.get("ENDTIMEORI"));
					if(b!=null){
						m.put("sign", b.getSign());
					}
				}
				// The file type is the extension when it is in this list, and "file" otherwise.
				// The match is case-sensitive: "a.pdf" gives "pdf", but "a.PDF" and names without
				// an extension give "file".
				String[] df = new String[]{
						"about", "add", "del", "del1", "add1", "password",
						"xls", "file", "yonghutouxiang", "gerenxinxi", "7z",
						"flv", "ppt", "txt", "jpg", "set",
						"gif", "doc", "bmp", "avi", "mov",
						"mp4", "pdf", "pr", "psd", "rar",
						"mp3", "tif", "cdr", "svg", "zip",
						 "Addprofile"};
				List types = Arrays.asList(df);
				List<DocFormFile>  files=docFormFileService.listFormFileByPK("workitem","888888", m.get("WORKITEMID").toString());
				files.forEach(a->{
					a.setFileType(types.indexOf(FilenameUtils.getExtension(a.getOriginalName()))!=-1?FilenameUtils.getExtension(a.getOriginalName()):"file");
				});
				m.put("files",files);
			}
		}
		return list;
	}
	
	
	/**
	 * 查询流程历史节点
	 * @param processinstid
	 * @param activitydefid
	 * @return
	 */
	public List<?> queryWorkItemByDefidNew(Long processinstid, String activitydefid){

		if(processinstid==null){
			return null;
		}
		Map<String ,Object> params =new HashMap<>(4);
		params.put("processinstid",processinstid);
		if(activitydefid!=null){
			params.put("activitydefid",Arrays.asList(activitydefid.split(",")));
		}
		// Same rows as queryWorkItemByDefid, but it joins the participant's employee and
		// department records for ordering.
		String queryString = "select t.* from (select t.workitemid,\n" +
				"       t.workitemname,\n" +
				"       t.currentstate,\n" +
				"       t.participant account_Id,\n" +
				"       (select e.account_name from bas_emp_account e where e.account_id = t.participant) participant,\n" +
				"      DATE_FORMAT(t.starttime,'%Y-%m-%d %H:%i') starttime,\n" +
				"       DATE_FORMAT(t.endtime,'%Y-%m-%d %H:%i')  endtime,\n" +
				"       t.endtime endtimeori,\n" +
				"       t.workmemory,\n" +
				"       t.limittime,\n" +
                "       h.ORDER_NUM,\n" +
                "       (case when d.dept_id=3 then 999 else d.DISPLAY_NO end ) DISPLAY_NO,\n" +
				"\t\tt.WORKMEMORY_PIC,"+
				"\t\trank() over(partition by t.activitydefid,t.participant order by t.endtime desc) rn"+
				"  from WF_WORKITEM t\n" +
                "  left join hr_emp h on h.HR_EMP_ID = t.participant\n" +
                "  left join bas_dept d on d.dept_id = h.dept_id\n" +
				" where t.processinstid =:processinstid\n";
		if(activitydefid!=null){
			queryString+= "and t.activitydefid in (:activitydefid)\n";
		}
		// Orders by department display number, with department 3 forced to 999, then by employee
		// order number.
		queryString += ") t where t.rn =1 order by t.DISPLAY_NO,t.ORDER_NUM";
		List<?> list = sqlHelper.queryByNativeSQL(queryString,params,new int[0]);
		if(CommonService.showSign){
			for (Object o1 : list) {
				Map m = (Map)o1;
				if(m.get("ACCOUNT_ID")!=null){
					BasSignaturePersonal b = bassignaturepersonalService.findByAccountIdAndDate(Long.parseLong(m.get("ACCOUNT_ID").toString()), (Date)m.get("ENDTIMEORI"));
					if(b!=null){
						m.put("sign", b.getSign());
					}
				}
				String[] df = new String[]{
						"about", "add", "del", "del1", "add1", "password",
						"xls", "file", "yonghutouxiang", "gerenxinxi", "7z",
						"flv", "ppt", "txt", "jpg", "set",
						"gif", "doc", "bmp", "avi", "mov",
						"mp4", "pdf", "pr", "psd", "rar",
						"mp3", "tif", "cdr", "svg", "zip",
						"Addprofile"};
				List types = Arrays.asList(df);
				List<DocFormFile>  files=docFormFileService.listFormFileByPK("workitem","888888", m.get("WORKITEMID").toString());
				files.forEach(a->{
					a.setFileType(types.indexOf(FilenameUtils.getExtension(a.getOriginalName()))!=-1?FilenameUtils.getExtension(a.getOriginalName()):"file");
				});
				m.put("files",files);
			}
		}
		return list;
	}
	
	/**
	 * 查询流程历史节点
	 * @param processinstid
	 * @param activitydefid
	 * @return
	 * @throws ParseException 
	 * @throws NumberFormatException 
	 */
	public List<?> queryFinishWorkItemByDefid(Long processinstid, String activitydefid) throws NumberFormatException, ParseException{
		
		// A blank activitydefid returns null rather than querying every node. Only items in state
		// '12' are kept.
		if(processinstid==null ||StringUtils.isBlank( activitydefid)){
			return null;
		}
		//只保留已办结
		Map<String ,Object> params =new HashMap<>(4);
		params.put("processinstid",processinstid);
		params.put("activitydefid",Arrays.asList(activitydefid.split(",")));
		String queryString = "select t.* from (select t.workitemid,\n" +
				"       t.workitemname,\n" +
				"       t.currentstate,\n" +
				"       t.participant account_Id,\n" +
				"       (select e.account_name from bas_emp_account e where e.account_id = t.participant) participant,\n" +
				"       DATE_FORMAT(t.starttime,'%Y-%m-%d %H:%i') starttime,\n" +
				"       DATE_FORMAT(t.endtime,'%Y-%m-%d %H:%i') endtime,\n" +
				"       t.endtime endtimeori,\n" +
				"       t.workmemory,\n" +
				"       t.limittime,\n" +
				"\t\tt.WORKMEMORY_PIC,"+
				"\t\trank() over(partition by t.activitydefid,t.participant order by t.endtime desc) rn"+
				"  from WF_WORKITEM t\n" +
				" where t.activitydefid in (:activitydefid)\n" +
				"   and t.processinstid =:processinstid and t.currentstate='12'\n" +
				" ) t where t.rn =1 order by ifnull(t.endtime,now()),t.starttime";
		List<?> list = sqlHelper.queryByNativeSQL(queryString,params,new int[0]);
		if(CommonService.showSign){
			for(int i = 0;i<list.size(); i++){
				Map<String,Object> m = (Map)list.get(i);
				BasSignaturePersonal b = bassignaturepersonalService.findByAccountIdAndDate(Long.parseLong(m.get("ACCOUNT_ID").toString()), (Date)m.get("ENDTIMEORI"));
				if(b!=null){
					m.put("sign", b.getSign());
				}
				String[] df = new String[]{
						"about", "add", "del", "del1", "add1", "password",
						"xls", "file", "yonghutouxiang", "gerenxinxi", "7z",
						"flv", "ppt", "txt", "jpg", "set",
						"gif", "doc", "bmp", "avi", "mov",
						"mp4", "pdf", "pr", "psd", "rar",
						"mp3", "tif", "cdr", "svg", "zip",
						"Addprofile"};
				List types = Arrays.asList(df);
				List<DocFormFile>  files=docFormFileService.listFormFileByPK("workitem","888888", m.get("WORKITEMID").toString());
				files.forEach(a->{
					a.setFileType(types.indexOf(FilenameUtils.getExtension(a.getOriginalName()))!=-1?FilenameUtils.getExtension(a.getOriginalName()):"file");
				});
				m.put("files",files);
			}
		}
		return list;
	}
	
	
	/**
	 * 查询当前用户代办事项
	 * @param accountId
	 * @return
	 */
	public String queryCanDealProcess(long accountId){
		
		// Returns SQL text, not results, with the account id inserted through %s.
		String sqlString = "select t.processinstid\n" +
				"  from wf_workitem t\n" +
				"  left join  WF_PARTICIPANT  m\n" +
				"    on t.workitemid = m.workitemid\n" +
				"   and t.currentstate in (4, 10)\n" +
				"   and m.partictype = 'role'\n" +
				"   left join bas_emp_role n on m.participant=n.role_id\n" +
				"   where n.login_account_id=%s";
		
		return String.format(sqlString, accountId);
	}
	
	/**
	 * 查询当前用户办毕事项
	 * @param done
	 * @return
	 */
	public String queryDealedProcess(Long ... done){
		// Returns SQL text that selects process ids. done[0] 0 keeps states 4 and 10, 1 keeps 12,
		// and 2 keeps 4, 10 and 12. With no argument or any other value, states are not filtered.
		// When done[0] is 2 and isHasAdminRoles is true, every process is returned.
		long accountId = SysUtils.getLoginAccountId();
		
		if(done != null && done.length > 0 && done[0] == 2){
			boolean judge = this.basRolesAccountService.isHasAdminRoles(accountId);
			// 判断权限,如果是管理员查所有的已办已结
			if(judge){
				return "select processinstid from WF_PROCESSINST";
			}
		}
		
		
		String sql = "select processinstid\n" +
				"  from (select distinct a.processinstid, a.currentstate\n" +
				"          from wf_workitem a\n" +
				"          left join wf_participant b\n" +
				"            on a.workitemid = b.workitemid\n" +
				"          left join bas_roles_account c\n" +
				"            on b.participant = concat ( c.role_id,'' )" +
				"         where c.account_id = %s\n" +
				"           and b.partictype = 'role'\n" +
				"        union\n" +
				"        select distinct a.processinstid, a.currentstate\n" +
				"          from wf_workitem a\n" +
				"          left join wf_participant b\n" +
				"            on a.workitemid = b.workitemid\n" +
				"         where b.partictype = 'person'\n" +
				"           and b.participant = %s) w";
		if(done != null && done.length>0){
			if(done[0] == 0){
				sql += "   where currentstate in (4, 10) \n";
			}else if(done[0] == 1){
				sql += "   where currentstate =12 \n";
			}else if(done[0] == 2){
				sql += "   where currentstate in (4,10,12) \n";
			}
			// Both %s take the quoted login account id. The whole text passes through
			// String.format, so any literal % added to it must be written as %%.
			return String.format(sql, "'"+accountId+"'","'"+accountId+"'");
		}
		return String.format(sql, "'"+accountId+"'","'"+accountId+"'");
	}
	
	/**
	 * 查询当前用户办毕事项
	 * @param formCode
	 * @param done
	 * @return
	 */
	public String queryDealedProcess(String formCode, Long ... done){
		// Works like the other overload, plus permissions suffixed with formCode. allData returns
		// every process for any done value. deptData, leaderData, orgData and orgWithSubData add
		// unions only when done[0] is 2.
		long accountId = SysUtils.getLoginAccountId();
		long deptId = SysUtils.getLoginUser().getDeptid();
		long orgId = SysUtils.getLoginUser().getOrgid();
		
		// 获取当前权限
		if(done != null && done.length > 0 && done[0] == 2){
			boolean judge = this.basRolesAccountService.isHasAdminRoles(accountId);
			// 判断权限,如果是管理员查所有的已办已结
			if(judge){
				return "select processinstid from WF_PROCESSINST";
			}
		}
		
		Subject currentUser = SecurityUtils.getSubject();
		// 管理权限
		if(currentUser.isPermitted("allData" + formCode)){
			return "select processinstid from WF_PROCESSINST";
		}
		
		// 所属部门数据的权限查询
		boolean isDeptDate = false;
		if(currentUser.isPermitted("deptData" + formCode)){
			isDeptDate = true;
		}
		
		// 本部门下的分管领导
		boolean isLeaderData = false;
		if(currentUser.isPermitted("leaderData" + formCode)){
			isLeaderData = true;
		}
		
		// 所属机构的数据权限查询
		boolean isOrgData = false;
		if(currentUser.isPermitted("orgData" + formCode)){
			isOrgData = true;
		}
		String sql = "select processinstid\n" +
				"  from (select distinct a.processinstid, a.currentstate\n" +
				"          from wf_workitem a\n" +
				"          left join wf_participant b\n" +
				"            on a.workitemid = b.workitemid\n" +
				"          left join bas_roles_account c\n" +
				"            on b.participant = concat ( c.role_id,'' )\n" +
				"         where c.account_id = %s\n" +
				"           and b.partictype = 'role'\n" +
				"        union\n" +
				"        select distinct a.processinstid, a.currentstate\n" +
				"          from wf_workitem a\n" +
				"          left join wf_participant b\n" +
				"            on a.workitemid = b.workitemid\n" +
				"         where b.partictype = 'person'\n" +
				"           and b.participant = %s) w";

		if(done != null && done.length>0){
			if(done[0] == 0){
				sql += "   where currentstate in (4, 10) \n";
			}else if(done[0] == 1){
				sql += "   where currentstate =12 \n";
			}else if(done[0] == 2){
				sql += "   where currentstate in (4,10,12) \n";
			}
		}
		
		if(done != null && done.length > 0 && done[0] == 2){
			// 判断数据权限，所属部门的数据权限
			if(isDeptDate){
				sql += " union\n" +
						" select processinstid\n" +
						"  from WF_PROCESSINST t\n" +
						"  left join bas_emp_account a\n" +
						"    on t.CREATOR = a.ACCOUNT_ID\n" +
						"   and a.IS_USE = 'Y'\n" +
						" where a.dept_id = '"+deptId+"'";
			}
			// 判断是否是部门的分管领导角色
			if(isLeaderData){
				sql += " union\n" +
						"select distinct processinstid\n" +
						"  from WF_PROCESSINST t\n" +
						"  left join bas_emp_account e\n" +
						"    on t.CREATOR = e.ACCOUNT_ID\n" +
						"   and e.IS_USE = 'Y'\n" +
						"  left join bas_roles_account a\n" +
						"    on e.DEPT_ID = a.DEPT_ID\n" +
						"  left join bas_roles r\n" +
						"    on a.ROLE_ID = r.ROLE_ID\n" +
						"   and r.IS_USE = 'Y'\n" +
						" where r.ROLE_CODE = 'BMFGLD'\n" +
						"   and a.ACCOUNT_ID = '"+accountId+"'";
			}
			// 判断数据权限，所属机构的数据权限
			if(isOrgData){
				sql += " union\n" +
						" select processinstid\n" +
						"  from WF_PROCESSINST t\n" +
						"  left join bas_emp_account a\n" +
						"    on t.CREATOR = a.ACCOUNT_ID\n" +
						"   and a.IS_USE = 'Y'\n" +
						" where a.ORG_ID = '"+orgId+"'";
			}
			// 判断数据权限，所属机构及下属机构的数据权限
			if(currentUser.isPermitted("orgWithSubData" + formCode)){
				// The recursive part starts at the login org and follows PORG_ID down to every
				// descendant org. It then selects the processes created by active accounts in
				// those orgs.
				sql += "union \n(\n" +
						"WITH RECURSIVE temp AS ( \n" +
						"\tSELECT  b.ORG_ID FROM bas_org b WHERE   b.org_id = "+orgId+"\n" +
						"\tUNION ALL\n" +
						"\tSELECT  b.ORG_ID FROM bas_org b,temp t WHERE b.PORG_ID = t.ORG_ID  \n" +
						")\n" +
						"SELECT\n" +
						"\tprocessinstid \n" +
						"FROM\n" +
						"\tWF_PROCESSINST t\n" +
						"\tLEFT JOIN bas_emp_account a ON t.CREATOR = a.ACCOUNT_ID \n" +
						"\tAND a.IS_USE = 'Y',\n" +
						"\ttemp \n" +
						"WHERE\n" +
						"\ta.org_id = temp.ORG_ID\n" +
						")";


			}
		}

		// The appended unions contain no %s, so only the two placeholders of the base query are
		// filled. Any literal % added to these unions must be written as %%.
		return String.format(sql, "'"+accountId+"'","'"+accountId+"'");
	}

}
