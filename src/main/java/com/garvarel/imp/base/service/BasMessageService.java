/*
 * Stores messages in BAS_MESSAGE, with one BAS_MESSAGE_RECEIVE row per recipient, and serves
 * to-do, done, notice, warning and count queries built over those tables joined with the workflow
 * tables. The saveMessage overloads save a message and then call saveMsgDetail, which writes the
 * receive rows and pushes to each recipient's latest device on a background thread. After that,
 * every IBasMessageAdditional bean is told through onMessageSave, and the completion and delete
 * methods set is_use to 'N' and then call onMessageDel. The to-do lists put rows from those beans,
 * and collapse summary rows from getCollapseMsg, ahead of the SQL rows. The reminder methods push
 * at once, schedule a push through CronTaskRegistrar, or send in-system and SMS alerts. sqlHelper
 * takes :name or ?n parameters and bSqlHelper takes #name# parameters or statement ids, and each
 * query here keeps the placeholder style of the helper it is passed to.
 */
package com.garvarel.imp.base.service;

import cn.hutool.core.collection.ListUtil;
import cn.hutool.core.map.MapUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garvarel.imp.app.common.AppPush;
import com.garvarel.imp.base.common.CronTask.CronTaskRegistrar;
import com.garvarel.imp.base.common.CronTask.SchedulingRunnable;
import com.garvarel.imp.base.common.spring.SpringContextHolder;
import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.CollectionUtils;
import com.garvarel.imp.base.common.util.DateUtils;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.MemCache;
import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.StrKit;
import com.garvarel.imp.base.common.util.SysContent;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.common.util.dwr.SystemMessage;
import com.garvarel.imp.base.dao.BasDeviceUserDao;
import com.garvarel.imp.base.dao.BasMessageDao;
import com.garvarel.imp.base.dao.BasMessageReceiveDao;
import com.garvarel.imp.base.entity.BasDeviceUser;
import com.garvarel.imp.base.entity.BasMessage;
import com.garvarel.imp.base.entity.BasMessageDeadline;
import com.garvarel.imp.base.entity.BasMessageReceive;
import com.garvarel.imp.base.extend.BasMessageAppModel;
import com.garvarel.imp.base.extend.BasMessageModel;
import com.garvarel.imp.base.extend.IBasMessageAdditional;
import com.garvarel.imp.base.extend.IBasMessageWarnAdditional;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.sys.util.ListUtils;
import com.garvarel.imp.util.StringUtil;
import com.garvarel.imp.webservice.sms.ISmsManagerService;
import com.garvarel.imp.workflow.service.FlowUtilService;

import java.text.ParseException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.subject.Subject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasMessageService {

	/**
	 * Shared by the whole class: it logs each saved message, failed app pushes and failed reminder
	 * scheduling.
	 */
	public static Logger loger = Logger.getLogger(BasMessageService.class);

    /**
     * Native SQL helper used with :name maps or positional ?1/?2 arrays, and with pagerNativeSQL
     * for paged results.
     */
    @Autowired
    private NativeSqlHelper sqlHelper;

    @Autowired
    private CommonService commonService;
    
	@Autowired
    private BasMessageDao basmessageDao;
	
	@Autowired
	private  BasMessageReceiveDao basMessageReceiveDao;
	
	@Autowired 
	private   BasEmpAccountService basEmpAccountService;
		
	@Autowired 
	private FlowUtilService flowUtilService;
	
	/**
	 * BeetlSQL-based helper used with #name# placeholders in inline SQL, or with statement ids
	 * such as "base.BasMessage.getSwToList".
	 */
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	
	/**
	 * The field has the same name as its type. In an expression such as
	 * BasDeviceUserDao.findByAccountIdOrderByIdDesc, Java resolves the name to this variable, so
	 * those are instance calls on the injected DAO.
	 */
	@Autowired
	private BasDeviceUserDao BasDeviceUserDao;
	
	/**
	 * Optional bean, so it can be null when no SMS implementation is registered. remindMsgSend
	 * checks for null before it sends.
	 */
	@Autowired(required = false)
	private ISmsManagerService smsManagerService;
	
	/**
	 * Push client used by saveMsgDetail, both pushMsgReminde methods and remindMsg. Each call
	 * takes a title, a body, a JSON payload string and a list of device client ids.
	 */
	@Autowired
	private AppPush appPush;

	/**
	 * pushMsgReminde uses this to schedule one-off reminder pushes, keyed by "pushMsgReminde_"
	 * plus the message id.
	 */
	@Autowired
	private CronTaskRegistrar cronTaskRegistrar;
	
	/**
	 * Supplies the deadline rules that the PageToDoList overloads turn into a color CASE column.
	 */
	@Autowired
	private BasMessageDeadlineConfigService basMessageDeadlineConfigService;
	
	public BasMessage findBasMessage(Long id){
		// Optional.get throws NoSuchElementException when no row has this id, so callers must pass
		// an existing id.
		BasMessage entity = basmessageDao.findById(id).get();
        return entity;
    }
	

	public void saveBasMessage(BasMessage entity){
		basmessageDao.save(entity);
    }


	public void delBasMessage(Long id){
		// Deletes the row physically. The other delete methods in this class only set is_use to
		// 'N', and this call leaves the receive rows untouched.
		basmessageDao.deleteById(id);
    }

    


	/**
	 * 消息是否属于该账号：账号收到过它，或办理过它的工作项（本人或代理人）
	 */
	public boolean isAccountMessage(Long msgId, Long accountId) {
		// The same account id is bound twice. It is bound as a number for the receive table, and
		// as text for the work-item PARTICIPANT and AGENT_PARTICIPANT columns, so account 1001 is
		// compared with the string "1001".
		Map<String, Object> params = new HashMap<>();
		params.put("msgId", msgId);
		params.put("accountid", accountId);
		params.put("participant", String.valueOf(accountId));
		// The message counts as the account's when it has a receive row for the account, or when
		// its work item lists the account as participant or agent. The is_use and is_deal values
		// are not checked here.
		String sql = "select count(1) from BAS_MESSAGE t where t.MSG_ID = :msgId"
				+ " and (exists (select 1 from BAS_MESSAGE_RECEIVE r where r.MSG_ID = t.MSG_ID and r.ACCOUNT_ID = :accountid)"
				+ " or exists (select 1 from WF_WORKITEM w where w.WORKITEMID = t.WORKITEMID"
				+ " and (w.PARTICIPANT = :participant or w.AGENT_PARTICIPANT = :participant)))";
		// Going through Number keeps the comparison working whatever numeric type the driver
		// returns for count(1).
		return ((Number) sqlHelper.getSingal(sql, params)).longValue() > 0;
	}

	public BasMessage findBasMessageByAccountId(Long id, Long accountId) {
		// A null id or account returns null without querying.
		if (id == null || accountId == null) {
			return null;
		}
		Map<String, Object> params = new HashMap<>();
		params.put("accountid", accountId);
		params.put("msgId", id);
		// Finds an unhandled receive row of an active message for the account itself, or for an
		// account it stands in for. An agent row counts when its agent_content list holds the
		// form's flow category and it has not ended or been cancelled, or when agent_type is '2',
		// which skips the date checks. Both sides are comma-wrapped, so content "3,7" becomes
		// "%,3,7,%" and contains ",7," for category 7 but not ",17,".
		String sql = "select t.*\n" + "  from Bas_Message t, BAS_MESSAGE_RECEIVE r\n"
				+ " where r.msg_id = t.msg_id\n" + "   and ("
				+ "r.ACCOUNT_ID =:accountid or " + "exists "
				+ "(select 1\n" + "  from WF_AGENT a, gen_form f,  bas_message_receive e\n"
				+ " where   f.form_code =t.form_code\n"
				+ "   and e.account_id = a.agent_to_account\n"
				+ "   and e.msg_id=t.msg_id\n" + "   and a.agent_to_account=r.account_id\n"
				+ "   and a.agent_account = :accountid\n"
				+ "   and( (concat('%,' , a.agent_content , ',%') like concat('%,' , f.flow_cat_id , ',%')\n"
				+ "   and a.end_date > now()\n"
				+ "   and (a.cancel_date is null or a.cancel_date > now())) or a.agent_type='2') "
				+ ") ) \n" + "   and r.IS_DEAL = 'N'\n" + "   and t.is_use = 'Y'\n"
				+ "   and t.msg_id = :msgId";
		// Several receive rows can match the same message, so only the first row is returned, and
		// null is returned when there is none.
		List<BasMessage> msgList = sqlHelper.queryByNativeSQL(sql, params, BasMessage.class);
		if (msgList == null || msgList.isEmpty()) {
			return null;
		}
		return msgList.get(0);
	}

    /**
     * 根据业务id,表单code查询未处理
     * @param busiMainId
     * @param accountId
     * @param formCode
     * @return
     */
    public BasMessage findByformCodeAndbusiMainIdAndAccountId(String busiMainId, Long accountId, String formCode) {
        // Any null argument returns null without a query.
        if (busiMainId == null || accountId == null || formCode == null) {
            return null;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("accountid", accountId);
        params.put("busiMainId", busiMainId);
        params.put("formCode", formCode);
        // Only type 1 messages with an unhandled receive row addressed directly to the account
        // match. Agent rows are not checked here, unlike findBasMessageByAccountId.
        String sql = "select t.* from Bas_Message t,BAS_MESSAGE_RECEIVE r " +
                "where r.msg_id=t.msg_id and t.msg_type='1' and r.ACCOUNT_ID=:accountid and r.IS_DEAL='N' and t.is_use='Y' and t.BUSI_MAIN_ID=:busiMainId and t.FORM_CODE=:formCode ";
        List<BasMessage> msgList = sqlHelper.queryByNativeSQL(sql, params, BasMessage.class);
        if (msgList == null || msgList.isEmpty()) {
            return null;
        }
        return msgList.get(0);
    }


    public List<BasMessage> findByProcessinstid(Long processinstid) {
        // The derived query sorts by message id, ascending by default, so the process's oldest
        // message comes first.
        return basmessageDao.findByProcessinstidOrderByMsgId(processinstid);
    }

    /**
     * 系统公告分页
     *
     * @param search
     * @param page
     * @param rows
     * @return
     */
    public PageObject PageSysMessageAll(String search, int page, int rows) {
        PageObject pageobject = new PageObject();
        Map<String, Object> params = new HashMap<>();
        StringBuilder sql = new StringBuilder();
        // Lists active type 2 messages, newest first, with the send time already formatted as
        // yyyy-MM-dd HH:mm:ss text.
        sql.append("select t.msg_id,t.msg_title,DATE_FORMAT(t.sendtime,'%Y-%m-%d %H:%i:%s') as sendtime from BAS_MESSAGE t where t.is_use=:isUse and t.MSG_TYPE=2  ");
        params.put("isUse", "Y");
        if (!StringUtils.isEmpty(search)) {
            sql.append(" and  (");
            sql.append(" upper(t.MSG_TITLE) like :search ");
            // The search text is upper-cased, wrapped in % and also compared with the send time
            // rendered as text, so part of a timestamp can match.
            sql.append(" or upper(t.SENDTIME) like :search ");
            sql.append(")");
            params.put("search", "%" + search.toUpperCase() + "%");
        }
        sql.append(" order by t.SENDTIME desc");
        pageobject = sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
        // Rows go through commonService.fmtListWithDic with the MSG_TYPE and BUSINESS_TYPE
        // dictionaries, mapped to the MSG_TYPE and BUSI_TYPE columns.
        Map<String, String> dicmapper = new HashMap<>();
        dicmapper.put("MSG_TYPE", "MSG_TYPE");// 公告类型
        dicmapper.put("BUSI_TYPE", "BUSINESS_TYPE");// 业务分类
        commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
        return pageobject;
    }


    public PageObject PageAll(String search, int page, int rows) {
        PageObject pageobject = new PageObject();
        // Lists every message whatever its is_use flag, ordered by id.
        String sql = "select * from BAS_MESSAGE t  order by t.MSG_ID";
        if (!StringUtils.isEmpty(search)) {
            // One bound value, "%" + SEARCH + "%", fills every ?1, so a row matches when any
            // listed column contains the text, numeric ids included.
            sql = "select * from BAS_MESSAGE t where   "
                    + "upper(t.MSG_ID) like ?1 "
                    + " or upper(t.MSG_TITLE) like ?1 "
                    + " or upper(t.MSG_URL) like ?1 "
                    + " or upper(t.MSG_TYPE) like ?1 "
                    + " or upper(t.BUSI_TYPE) like ?1 "
                    + " or upper(t.SENDER) like ?1 "
                    + " or upper(t.SENDTIME) like ?1 "
                    + " or upper(t.IS_PUBLIC) like ?1 "
                    + " or upper(t.IS_USE) like ?1 "
                    + " order by t.MSG_ID";
            pageobject = sqlHelper.pagerNativeSQL(sql, new Object[]{"%" + search.toUpperCase() + "%"}, page, rows);
        } else {
            pageobject = sqlHelper.pagerNativeSQL(sql, page, rows);
        }
        Map<String, String> dicmapper = new HashMap<>();
        dicmapper.put("MSG_TYPE", "MSG_TYPE");// 公告类型
        dicmapper.put("BUSI_TYPE", "BUSINESS_TYPE");// 业务分类
        commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
        return pageobject;
    }

    /**
     * 代办事宜
     *
     * @param accountid
     * @param search
     * @return
     */
    public List<Map<String, Object>> PageToDoList(Long accountid, String search) {
        // The PageToDoList overloads share this color CASE step. Each deadline rule that has both
        // a process time and a color adds one WHEN, in list order, and CASE returns the first
        // match. With rules 24h red then 8h yellow, an item open 30 hours is red, but with the
        // order reversed it would be yellow.
        List<BasMessageDeadline> deadlines = basMessageDeadlineConfigService.getMessageDeadlineList();
        StringBuffer sqltemp = new StringBuffer();
        if (!deadlines.isEmpty()) {
            sqltemp.append(" case ");
            deadlines.forEach(deadline ->{
                // A rule with a blank process time or a blank color is skipped entirely.
                if (StringUtils.isNotBlank(deadline.getProcessTime()) && StringUtils.isNotBlank(deadline.getColor())) {
                    // Time type "1" subtracts 24 hours for each distinct holiday date between the
                    // work item's start and now, leaving out holiday types 4 and 5. An item
                    // started 60 hours ago with one such date is compared as 36 hours.
                    if("1".equals(deadline.getTimeType())){
                        sqltemp.append(" when TIMESTAMPDIFF(HOUR,i.STARTTIME,now())-(SELECT count(distinct(DATE_FORMAT(t.holiday_date,'%Y-%m-%d'))) FROM hr_attendance_holiday t ");
                        sqltemp.append(" WHERE t.HOLIDAY_TYPE != '5' and t.HOLIDAY_TYPE != '4' AND t.is_use = 'Y'  AND t.HOLIDAY_DATE BETWEEN  i.STARTTIME AND now())*24 >= ");
                        sqltemp.append(deadline.getProcessTime());
                        // A '#' in the color is written as '\#' because this helper marks
                        // parameters with #...#, so a color such as #ff0000 would otherwise break
                        // the placeholder parsing. The process time is appended as a bare number.
                        sqltemp.append(" then '"+deadline.getColor().replace("#","\\#")+"' ");
                    }else {
                        sqltemp.append(" when TIMESTAMPDIFF(HOUR,i.STARTTIME,now()) >= ");
                        sqltemp.append(deadline.getProcessTime());
                        sqltemp.append(" then '"+deadline.getColor().replace("#","\\#")+"' ");
                    }
                    
                }
            });
            sqltemp.append(" end color ,");
        }
        StringBuffer sql = new StringBuffer();
        // The r subquery merges the account's own unhandled receive rows with rows it can see as
        // an agent, and returns agent_account in the account_id column. The later r.account_id
        // filter therefore keeps both kinds. The CURRENTSTATE condition on the left-joined work
        // item drops messages without a work item.
        sql.append("SELECT " + 
                " "+sqltemp+" case i.limittime when 0 then 0 else floor((now()-i.starttime)*24*60-i.limittime) end overtime,z.biz_type,t.*,\n" + 
                "       b.account_name  AS account_Name,(select d.abbr from bas_dept d where d.dept_id =b.dept_id) dept_name,\n" + 
                "       b2.account_name AS creator,\n" + 
                "       r.is_read       AS is_read,b.org_id\n" + 
                "  FROM BAS_MESSAGE t\n" +
                " left join wf_workitem i on t.workitemid=i.workitemid " +
                "   left join (SELECT r.msg_id, r.account_id, r.is_read\n" + 
                "               FROM BAS_MESSAGE_RECEIVE r\n" + 
                "              where  r.account_id = #accountid# and r.is_deal = 'N'\n" + 
                "             UNION\n" + 
                "             SELECT s.msg_id, a.agent_account, e.is_read\n" + 
                "               FROM WF_AGENT            a,\n" + 
                "                    gen_form            f,\n" + 
                "                    bas_message         s,\n" + 
                "                    bas_message_receive e\n" + 
                "              WHERE s.form_code = f.form_code\n" + 
                "                AND s.msg_id = e.msg_id\n" + 
                " \t\t\t\tand a.agent_account = #accountid# \t\n" + 
                "                AND e.account_id = a.agent_to_account\n" + 
                "                AND s.is_use = 'Y'\n" + 
                "                AND e.is_deal = 'N'\n" + 
                "                AND a.is_use = 'Y'\n" + 
                "                AND ((concat('%,' , a.agent_content , ',%')) LIKE\n" + 
                "                    (concat('%,' , f.flow_cat_id , ',%')) AND\n" + 
                "                    a.end_date > now() AND\n" + 
                "                    (a.cancel_date IS NULL OR a.cancel_date > now()) OR\n" + 
                "                    a.agent_type = '2')) r\n" + 
                "    on r.msg_id = t.msg_id\n" + 
                "  LEFT JOIN bas_emp_account b\n" + 
                "    ON t.sender = b.account_id\n" + 
                "  LEFT JOIN WF_PROCESSDEFINE_PROCESSINST w\n" + 
                "    ON t.processinstid = w.processinstid\n" + 
                "  LEFT JOIN stf_business_process y\n" + 
                " \t ON y.design_name = w.PROCESSDEFNAME\n" + 
                "  LEFT JOIN STF_BUSINESS_type z\n" + 
                "\t ON z.res_id = y.business_type_id\n" +
                "  LEFT JOIN bas_emp_account b2\n" + 
                "    ON w.creator = b2.account_id\n" + 
	    		" WHERE t.is_use = 'Y' and i.CURRENTSTATE in(4,10) \n");
        // Both branches add the same filter: rows reached through this account, limited to message
        // type 1.
        Subject currentUser = SecurityUtils.getSubject();
        if (currentUser.hasRole("ORG_KJ")) {
            sql.append("   and r.account_id = #accountid#\n   AND t.msg_type = 1 \n");
        } else {
            sql.append("   and r.account_id = #accountid#\n   AND t.msg_type = 1 \n");
        }
        // Drops messages whose flow and activity fall under an active common collapse rule,
        // because getCollapseMsg reports those as one summary row. An empty or null act_id covers
        // every activity of the flow, and otherwise find_in_set looks the activity up in the comma
        // list, so "a2,a5" covers activity a5.
        sql.append("and not exists (select 1 from bas_message_collapse c where c.is_common='Y'  and c.is_use='Y' and c.flow_code = y.design_name and (find_in_set (i.ACTIVITYDEFID,c.act_id)!=0" +
                " or c.act_id is null or c.ACT_ID='' ))");
        Map<String, Object> params = new HashMap<>();

        params.put("accountid", accountid);
        if (StrKit.notBlank(search)) {
        	// Upper-casing both sides makes the match on the title and on the sender name
        	// case-insensitive.
        	sql.append("  and (    upper(t.MSG_TITLE) like #search#  or upper(b.account_name) like #search# ) "); 
            params.put("search", "%" + search.toUpperCase() + "%");
        }
        sql.append(" order by t.SENDTIME desc ");
        List<Map<String, Object>> list = bSqlHelper.serachBySql(sql.toString(), params);
        //然后向集合中添加其他服务获取的信息
        Map<String, IBasMessageAdditional> map = SpringContextHolder.getBeansOfType(IBasMessageAdditional.class);
        for (String key : map.keySet()) {
            IBasMessageAdditional bma = map.get(key);
            List<BasMessageModel> templist = bma.getMsgList();
            if (templist != null) {
                // Inserting at index 0 puts the extension rows ahead of the SQL rows, and each
                // later bean's batch lands ahead of the earlier ones.
                list.addAll(0, templist.stream().map(t -> 
                	{try {
                		return PropertyUtils.describe(t);
					} catch (Exception e) {
						return new HashMap<String, Object>();
					}}).filter(a->a.get("msgTitle")!=null).collect(Collectors.toList())); 
            }
        }
        // Rows that carry an orgId get orgName from MemCache's organisation abbreviation, and the
        // other rows are left unchanged.
        list.forEach(msg -> {
        	if (msg.get("orgId")!=null) {
        		msg.put("orgName",MemCache.getOrgAbbr(Objects.toString(msg.get("orgId"))));				
			}
        });       
        // The collapse summary rows are added last at index 0, so they head the returned list.
        list.addAll(0, getCollapseMsg( accountid,search,null,null,null,null,null));
        return list;
    }

    /**
     * Returns one summary row per active common collapse rule, counting the account's active type
     * 1 to-dos whose flow and activity the rule covers. These are the same messages that the
     * PageToDoList overloads leave out. The constant columns make each row look like a to-do
     * entry, with title "您有N条<name>,请及时处理", the rule's link as msg_Url and msg_Type 4.
     */
    public List<Map<String, Object>> getCollapseMsg(Long accountid,String search,String subject, String createName, String startDate, String endDate, String businessType) {
    	StringBuffer sql = new StringBuffer();
    	Map<String, Object> params = new HashMap<>();
        // bas_message_collapse is comma-joined after the LEFT JOINs and limited in WHERE, so a
        // rule with no matching message produces no row.
        sql.append("SELECT  concat('您有',count(*) ,'条',c.COLLAPSE_NAME,',请及时处理')MSG_TITLE, c.COLLAPSE_NAME,c.LINK_URL msg_Url,0 overtime,'N' is_read,0 busi_Type,0 msg_Level,'系统'"
                + "accountName,4 msg_Type\n" + 
                "  FROM BAS_MESSAGE t\n" +
                        " left join wf_workitem i on t.workitemid=i.workitemid   \n"+
                        " left join (SELECT r.msg_id, r.account_id, r.is_read\n" +
                        "               FROM BAS_MESSAGE_RECEIVE r\n"+
                        "              where  r.account_id = #accountid# and r.is_deal = 'N'\n" +
                        "             UNION\n" +
                        "             SELECT s.msg_id, a.agent_account, e.is_read\n" +
                        "               FROM WF_AGENT            a,\n" +
                        "                    gen_form            f,\n" +
                        "                    bas_message         s,\n" +
                        "                    bas_message_receive e\n" +
                        "              WHERE s.form_code = f.form_code\n" +
                        "                AND s.msg_id = e.msg_id\n" +
                        " \t\t\t\tand a.agent_account = #accountid#\n" +
                        "                AND e.account_id = a.agent_to_account\n" +
                        "                AND s.is_use = 'Y'\n" +
                        "                AND e.is_deal = 'N'\n" +
                        "                AND a.is_use = 'Y'\n" +
                        "                AND ((concat('%,' , a.agent_content , ',%')) LIKE\n" +
                        "                    (concat('%,' , f.flow_cat_id , ',%')) AND\n" +
                        "                    a.end_date > now() AND\n" +
                        "                    (a.cancel_date IS NULL OR a.cancel_date > now()) OR\n" +
                        "                    a.agent_type = '2')) r\n" +
                        "    on r.msg_id = t.msg_id\n" +
                        "  LEFT JOIN WF_PROCESSDEFINE_PROCESSINST w\n" +
                        "    ON t.processinstid = w.processinstid\n" +
                        "  LEFT JOIN stf_business_process y\n" +
                        " \t ON y.design_name = w.PROCESSDEFNAME\n" +
                        "  LEFT JOIN STF_BUSINESS_type z\n" +
                        "\t ON z.res_id = y.business_type_id\n" +
                        "  LEFT JOIN bas_emp_account b2\n" +
                        "    ON w.creator = b2.account_id, bas_message_collapse c\n"+
                        " WHERE t.is_use = 'Y'\n" +
                        "   and r.account_id = #accountid#\n" +
                        "   AND t.msg_type = 1  \n"+
                        "AND c.is_common = 'Y'  and c.is_use='Y' \n" +
                        "AND c.flow_code = y.design_name \n" +
                        "AND ( find_in_set (i.ACTIVITYDEFID,c.act_id)!=0 OR c.act_id IS NULL OR c.ACT_ID = '' )\n"
        );
        // The type list is comma-wrapped so each element matches whole. ",3,12," contains ",12,"
        // for res_id 12 but not ",2," for res_id 2.
        if (StringUtils.isNotBlank(businessType)) {
            businessType = "," + businessType + ",";
            sql.append(" and  #businessType# like concat('%,',z.res_id,',%') \n");
            params.put("businessType", businessType);
        }
        // Grouping by rule id, name and link gives one count per rule.
        sql.append("group by c.id,c.COLLAPSE_NAME,c.LINK_URL");
        params.put("accountid", accountid);
        return bSqlHelper.serachBySql(sql.toString(), params);
    }

    /**
     * 代办事宜 pc端综合搜索查询
     *
     * @param accountid
     * @param search
     * @param subject
     * @param createName
     * @param startDate
     * @param endDate
     * @param businessType
     * @return
     */
    public List<Map<String, Object>> PageToDoList(Long accountid, String search, String subject, String createName,
                                                  String startDate, String endDate, String businessType) {
        // Works like the one-argument overload, but deadlines are measured from the message send
        // time rather than the work item start.
        List<BasMessageDeadline> deadlines = basMessageDeadlineConfigService.getMessageDeadlineList();
        StringBuffer sqltemp = new StringBuffer();
        if (!deadlines.isEmpty()) {
            sqltemp.append(" case ");
            deadlines.forEach(deadline ->{
                if (StringUtils.isNotBlank(deadline.getProcessTime()) && StringUtils.isNotBlank(deadline.getColor())) {
                    if("1".equals(deadline.getTimeType())){
                        sqltemp.append(" when TIMESTAMPDIFF(HOUR,t.SENDTIME,now())-(SELECT count(distinct(DATE_FORMAT(t.holiday_date,'%Y-%m-%d'))) FROM hr_attendance_holiday t ");
                        sqltemp.append(" WHERE t.HOLIDAY_TYPE != '5' and t.HOLIDAY_TYPE != '4' AND t.is_use = 'Y'  AND t.HOLIDAY_DATE BETWEEN  t.SENDTIME AND now())*24 >= ");
                        sqltemp.append(deadline.getProcessTime());
                        sqltemp.append(" then '"+deadline.getColor().replace("#","\\#")+"' ");
                    }else {
                        sqltemp.append(" when TIMESTAMPDIFF(HOUR,t.SENDTIME,now()) >= ");
                        sqltemp.append(deadline.getProcessTime());
                        sqltemp.append(" then '"+deadline.getColor().replace("#","\\#")+"' ");
                    }
                }
            });
            sqltemp.append(" end color ,");
        }
        StringBuffer sql = new StringBuffer();
        Map<String, Object> params = new HashMap<>();
        // A type other than blank or "0" is widened to itself plus all its descendants through a
        // recursive CTE and group_concat. If type 3 has children 7 and 9, the filter becomes
        // "3,7,9".
        if (StringUtils.isNotBlank(businessType) && !"0".equals(businessType)) {
        	String typeSql =
        		"with recursive temp as(select t.res_id,t.parent_id from STF_BUSINESS_type t where t.res_id =#businessType#\n" +
        		"union all \n" +
        		"select t.res_id,t.parent_id from STF_BUSINESS_type t,temp  where t.parent_id = temp.res_id )\n select group_concat(t.res_id) type from temp t ";
        	params.put("businessType", businessType);
        	List<Map<String, Object>> typeList = bSqlHelper.serachBySql(typeSql, params);
        	// When the query returns no row, the original id stays as the filter.
        	if (CollectionUtils.isNotEmpty(typeList)) {
    			businessType = typeList.get(0).get("type").toString();
    		}
          }
        // title_Style gets 'font-weight:bold;' put in front of it for unread rows, so the client
        // can show unread to-dos in bold.
        sql.append("SELECT " + 
                sqltemp+" t.*,z.biz_type, (case when  r.is_read ='Y' then z.title_Style else  concat('font-weight:bold;',z.title_Style) end) title_Style ,\n" + 
                "       b.account_name  AS account_Name,(select d.abbr from bas_dept d where d.dept_id =b.dept_id) dept_name,\n" + 
                "       b2.account_name AS creator,\n" + 
                "       r.is_read       AS is_read\n" + 
                "  FROM BAS_MESSAGE t\n" + 
                "  left join wf_workitem i on t.workitemid=i.workitemid "+
                "   left join (SELECT r.msg_id, r.account_id, r.is_read\n" + 
                "               FROM BAS_MESSAGE_RECEIVE r\n" + 
                "              where  r.account_id = #accountid# and r.is_deal = 'N'\n" + 
                "             UNION\n" + 
                "             SELECT s.msg_id, a.agent_account, e.is_read\n" + 
                "               FROM WF_AGENT            a,\n" + 
                "                    gen_form            f,\n" + 
                "                    bas_message         s,\n" + 
                "                    bas_message_receive e\n" + 
                "              WHERE s.form_code = f.form_code\n" + 
                "                AND s.msg_id = e.msg_id\n" + 
                " \t\t\t\tand a.agent_account = #accountid# \t\n" + 
                "                AND e.account_id = a.agent_to_account\n" + 
                "                AND s.is_use = 'Y'\n" + 
                "                AND e.is_deal = 'N'\n" + 
                "                AND a.is_use = 'Y'\n" + 
                "                AND ((concat('%,' , a.agent_content , ',%')) LIKE\n" + 
                "                    (concat('%,' , f.flow_cat_id , ',%')) AND\n" + 
                "                    a.end_date > now() AND\n" + 
                "                    (a.cancel_date IS NULL OR a.cancel_date > now()) OR\n" + 
                "                    a.agent_type = '2')) r\n" + 
                "    on r.msg_id = t.msg_id\n" + 
                "  LEFT JOIN bas_emp_account b\n" + 
                "    ON t.sender = b.account_id\n" + 
                "  LEFT JOIN WF_PROCESSDEFINE_PROCESSINST w\n" + 
                "    ON t.processinstid = w.processinstid\n" + 
                "  LEFT JOIN bas_emp_account b2\n" + 
                "    ON w.creator = b2.account_id\n" + 
                "  LEFT JOIN stf_business_process y\n" + 
                " \t ON y.design_name = w.PROCESSDEFNAME\n" + 
                "  LEFT JOIN STF_BUSINESS_type z\n" +
                "\t ON z.res_id = y.business_type_id\n" );
        sql.append(" WHERE t.is_use = 'Y' and i.CURRENTSTATE in(4,10) \n" );
        // The widened list is comma-wrapped as ",3,7,9," and each row's z.res_id must appear in it
        // as a whole element.
        if (StringUtils.isNotBlank(businessType) && !"0".equals(businessType)) {
            businessType = "," + businessType + ",";
            sql.append(" and  #businessType# like concat('%,',z.res_id,',%') \n");
            params.put("businessType", businessType);
        }
        Subject currentUser = SecurityUtils.getSubject();
        if (currentUser.hasRole("ORG_KJ")) {
        }
        // The date filter applies only when both ends are given. It compares the send date as
        // yyyy-MM-dd text and includes both ends.
        if (!StringUtil.isEmpty(startDate) && !StringUtil.isEmpty(endDate)) {
        	sql.append("   and  DATE_FORMAT(SENDTIME,'%Y-%m-%d') BETWEEN  #startDate# and #endDate# \n");
    		params.put("startDate", startDate);
    		params.put("endDate", endDate);
        }
        // subject and createName are wrapped in % but not upper-cased, unlike search, so the
        // column collation decides the case handling.
        if(StringUtil.isNotEmpty(subject)) {
          sql.append("   and  MSG_TITLE like  #subject# \n");
          params.put("subject", "%"+subject+"%");
        }
        if(StringUtil.isNotEmpty(createName)){
          sql.append("   and  b2.account_name like  #createName# \n");
          params.put("createName", "%"+createName+"%");
        }
        // This overload leaves out message types 3, 4 and 5, where the one-argument overload keeps
        // only type 1.
        sql.append("   and r.account_id = #accountid#\n"+
                "   AND t.msg_type NOT IN (3, 4, 5) \n");
        params.put("accountid", accountid);
        sql.append("and not exists (select 1 from bas_message_collapse c where c.is_common='Y' and c.is_use='Y' and c.flow_code = y.design_name and (find_in_set (i.ACTIVITYDEFID,c.act_id)!=0" +
                " or c.act_id is null or c.ACT_ID='' ))");
        if (StrKit.notBlank(search)) {
        	sql.append("  and (    upper(t.MSG_TITLE) like #search#  or upper(b.account_name) like #search# ) "); 
            params.put("search", "%" + search.toUpperCase() + "%");
        }
        sql.append(" order by t.SENDTIME desc ");
        List<Map<String, Object>> list = bSqlHelper.serachBySql(sql.toString(), params);

        //然后向集合中添加其他服务获取的信息
        Map<String, IBasMessageAdditional> map = SpringContextHolder.getBeansOfType(IBasMessageAdditional.class);
        for (String key : map.keySet()) {
            IBasMessageAdditional bma = map.get(key);
            // The bean rows are converted and put first in the same way as in the one-argument
            // overload.
            list.addAll(0, bma.getMsgList().stream().map(t -> 
            	{try {
            		return PropertyUtils.describe(t);
				} catch (Exception e) {
					return new HashMap<String, Object>();
				}}).filter(a->a.get("msgTitle")!=null).collect(Collectors.toList())); 
        }

        // When a type filter was given, businessType arrives here already comma-wrapped, and
        // getCollapseMsg wraps it again. ",,3,7,9,," still contains ",7,", so the match still
        // holds.
        list.addAll(0, getCollapseMsg( accountid,search,subject,createName,startDate,endDate,businessType));
        return list;
    }

    
    /**
     * app代办事宜
     * @param accountid
     * @param search
     * @param page
     * @param rows
     * @return
     */
    public PageObject PageToDoListApp(Long accountid,String itemTypeId, String search, Integer page, Integer rows) {
        // MSG_FLAG is 1 for an app form with an app_url, 2 for an app form without one, and 3
        // otherwise. item_type is the name of the root business type of the process. The inner
        // join to wf_processdefine_processinst keeps only messages tied to a process.
        PageObject pageobject = new PageObject();
        StringBuffer sql = new StringBuffer();
        sql.append("select c.app_url,\n" +
                "       t.*,\n" +
                "       b1.account_name accountName,\n" +
                "       w.PROCESSDEFNAME,\n" +
                "       case c.is_app when 'Y' then  nvl2(c.app_url, 1, 2) else  3 end MSG_FLAG,\n" +
                "       r.is_read,\n" +
                "       (select name from STF_BUSINESS_TYPE where res_id = GETBUSINESSTYPEROOTID(s.business_type_id)) item_type\n" +
                "  from BAS_MESSAGE t\n" +
                "  left join wf_workitem i on t.workitemid=i.workitemid "+
                "   left join (SELECT r.msg_id, r.account_id, r.is_read\n" +
                "               FROM BAS_MESSAGE_RECEIVE r\n" +
                "              where  r.account_id = :accountid and r.is_deal = 'N'\n" +
                "             UNION\n" +
                "             SELECT s.msg_id, a.agent_account, e.is_read\n" +
                "               FROM WF_AGENT            a,\n" +
                "                    gen_form            f,\n" +
                "                    bas_message         s,\n" +
                "                    bas_message_receive e\n" +
                "              WHERE s.form_code = f.form_code\n" +
                "                AND s.msg_id = e.msg_id\n" +
                " \t\t\t\tand a.agent_account = :accountid \t\n" +
                "                AND e.account_id = a.agent_to_account\n" +
                "                AND s.is_use = 'Y'\n" +
                "                AND e.is_deal = 'N'\n" +
                "                AND a.is_use = 'Y'\n" +
                "                AND (concat('%,',a.agent_content ,',%') LIKE\n" +
                "                   concat('%,' ,f.flow_cat_id,',%') AND\n" +
                "                    a.end_date > now() AND\n" +
                "                    (a.cancel_date IS NULL OR a.cancel_date > now()) OR\n" +
                "                    a.agent_type = '2')) r\n" +
                "    on r.msg_id = t.msg_id\n" +
                "  left join bas_emp_account b1\n" +
                "    on t.sender = b1.account_id\n" +
                "  left join wf_processinst p\n" +
                "    on p.processinstid = t.processinstid\n" +
                "  left join stf_business_process s\n" +
                "    on s.design_name = p.processinstname\n" +
                "  left join GEN_FORM c\n" +
                "    on t.form_code = c.form_code\n" +
                "   and c.is_use = 'Y'\n" +
                " inner join wf_processdefine_processinst w\n" +
                "    on t.processinstid = w.processinstid\n" +
                " where t.is_use = 'Y'\n" +
                "   and t.msg_type not in (3, 4, 5)\n" +
                "   and r.account_id = :accountid  and i.CURRENTSTATE in(4,10) \n");
        Map<String,Object> params = new HashMap<>();
        params.put("accountid",accountid);
        // Filters on the root business type id that GETBUSINESSTYPEROOTID returns.
        if (StrKit.notBlank(itemTypeId)) {
        	params.put("itemTypeId", itemTypeId);
        	 sql.append(" and GETBUSINESSTYPEROOTID(s.business_type_id)=:itemTypeId \n");
		}
        if (StrKit.notBlank(search)) {
        	sql.append("  and (    upper(t.MSG_TITLE) like :search  or upper(b1.account_name) like :search ) \n"); 
            params.put("search", "%" + search.toUpperCase() + "%");
        }
        sql.append(" order by t.SENDTIME desc ");
        // A null page defaults to 1 and null rows to 0 before the pager is called.
        pageobject = sqlHelper.pagerNativeSQL(sql.toString(), params, page == null ? 1 : page, rows == null ? 0 : rows);
        return pageobject;
    }



    public PageObject getSwToList(Long accountid, String search, String startDate, String endDate,
                                  String businessType, int page, int rows) {
        // search and the dates are added only when non-empty, so the named statement sees them as
        // absent otherwise. accountid and businessType are always put, even when null.
        Map<String, Object> params = new HashMap<>();
        if (!StringUtils.isEmpty(search)) {
            params.put("search", "%" + search + "%");
        }
        if (!StringUtils.isEmpty(startDate)) {
            params.put("startDate", startDate);
        }
        if (!StringUtils.isEmpty(endDate)) {
            params.put("endDate", endDate);
        }
        params.put("accountid", accountid);
        params.put("businessType", businessType);
        // Spring's PageRequest counts pages from zero and throws IllegalArgumentException for a
        // negative page or fewer than one row.
        return bSqlHelper.searchPage("base.BasMessage.getSwToList", params, PageRequest.of(page, rows));
    }

	/**
	 * 已办事宜
	 * @param isBusiness 未使用
	 * @param accountid 账号Id
	 * @param startDate 开始时间
	 * @param endDate  结束时间
	 * @param search 搜索
	 * @param page 页码
	 * @param rows 每页条数
	 * @return Pageobject
	 */
	public PageObject pageHaveDoneList(String isBusiness, Long accountid, String startDate, String endDate, String search, int page, int rows, String subject, String createName, String flowType) {
		PageObject pageobject = new PageObject();
		StringBuffer sql = new StringBuffer();
		// ROW_NUMBER over the account's state-12 work items, per process instance and newest end
		// time first, with ro=1 keeping one row per process. A process the account handled three
		// times is listed once, under its latest item. Only the type 1 messages already retired
		// (is_use 'N') for that item are joined in.
		sql.append("SELECT\n" +
				" a.MSG_ID,\n" +
				" a.processinstid,\n" +
				" a.MSG_TITLE,\n" +
				" a.msg_url,\n" +
				" a.msg_type,\n" +
				" a.form_code,\n" +
				" a.busi_main_id,\n" +
				" DATE_FORMAT(a.sendtime,'%Y-%m-%d %H:%i:%s') AS SENDTIME,\n" +
				" DATE_FORMAT(t.ENDTIME,'%Y-%m-%d %H:%i:%s') as deal_time,\n" +
				" b.account_name,\n" +
				" b2.account_name creator,\n" +
				"( SELECT group_concat( t.ACCOUNT_NAME)  FROM bas_message_receive r," +
				"bas_message m,BAS_EMP_ACCOUNT   t  WHERE m.PROCESSINSTID = t.PROCESSINSTID and m.IS_USE='Y' and m.msg_type='1' and r.MSG_ID=m.MSG_ID and r.ACCOUNT_ID = t.ACCOUNT_ID)  AS receive_By,\n"+
				"ifnull((select group_concat(DISTINCT w.workitemname) from wf_workitem w where w.processinstid = a.processinstid and w.currentstate IN (4, 10)),'结束') workitemname\n"+
             "FROM\n" +
				"\t(SELECT\n" +
				"\tt.WORKITEMID,\n" +
				"\tt.PROCESSINSTID ,\n" +
				"\tt.ENDTIME,\n" +
				"\t ROW_NUMBER() over(PARTITION by t.PROCESSINSTID ORDER BY t.ENDTIME DESC) as ro\n" +
				"FROM\n" +
				"\twf_workitem t \n" +
				"WHERE\n" +
				"\tt.PARTICIPANT =:accountid \n"+
				"\tAND t.CURRENTSTATE = 12) t\n" +
				"join bas_message a on a.WORKITEMID = t.WORKITEMID and a.msg_type='1' and a.is_use='N'\n" +
				"left join wf_processinst w on t.PROCESSINSTID = w.PROCESSINSTID\n" +
				"LEFT JOIN STF_BUSINESS_PROCESS e ON e.design_name = w.PROCESSINSTNAME\t\n"+
				"LEFT JOIN stf_business_type y ON y.res_id = e.business_type_id \n"+
				"left join bas_emp_account b on a.sender = b.account_id\n" +
				//申请人
				"LEFT JOIN bas_emp_account b2 ON w.creator = b2.account_id\n"+
				"WHERE t.ro=1");
		Map<String,Object> params = new HashMap<>();
		// Bound as text because it is compared with the PARTICIPANT column.
		params.put("accountid", accountid.toString());
		if (StrKit.notBlank(subject)) {
			// locate performs a plain substring test, so '%' or '_' in the input match themselves
			// rather than acting as wildcards.
			sql.append("\tand locate( :subject , MSG_TITLE ) > 0  \n");
			params.put("subject",subject);
		}
		if (StrKit.notBlank(createName)) {
			sql.append("\tand locate( :createName , b2.account_name ) > 0  \n");
			params.put("createName",createName);
		}
		// Each bound is optional and inclusive, and both compare the end date as yyyy-MM-dd text.
		if (StrKit.notBlank(startDate)) {
			sql.append("\tand DATE_FORMAT(t.ENDTIME,'%Y-%m-%d') >= :startDate \n");
			params.put("startDate",startDate);
		}
		if (StrKit.notBlank(endDate)) {
			sql.append("\tand DATE_FORMAT(t.ENDTIME,'%Y-%m-%d') <= :endDate \n");
			params.put("endDate",endDate);
		}
		if (StrKit.notBlank(search)) {
        	sql.append("  and (    upper(a.MSG_TITLE) like :search  or upper(b.account_name) like :search ) ");
        	params.put("search","%" + search.toUpperCase() + "%");
        }
		// Keeps processes whose business type is flowType or any of its descendants, gathered by
		// the recursive CTE.
		if (StrKit.notBlank(flowType)) {
			sql.append(" \tAND y.res_id IN\n" +
					"\t(\n" +
					"\twith recursive temp as(\n" +
					"\t select a.* from stf_business_type a where  a.RES_ID = :flowType\n" +
					"\t union all\n" +
					"\t select a.* from stf_business_type a,temp t where a.PARENT_ID=t.RES_ID  )\n" +
					"SELECT\n" +
					"\tt.RES_ID id\n" +
					"FROM \n" +
					"        temp t\n" +
					"ORDER BY \n" +
					"        t.RES_ID\n" +
					"\t) " );
			params.put("flowType", flowType);
		}
		// A null end time is sorted as now, which puts such rows first.
		sql.append(" order by ifnull(t.ENDTIME,now()) desc ");
 		pageobject = sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
        Map<String,String> dicmapper = new HashMap<>();
        dicmapper.put("MSG_TYPE", "MSG_TYPE");// 公告类型
        dicmapper.put("BUSI_TYPE", "BUSINESS_TYPE");// 业务分类
        commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
        return pageobject;
	}


	/**
	 * 已办事宜（分页）
	 * @param accountid
	 * @param search
	 * @return
	 */
	public List<BasMessage> queryHaveDoneList(Long accountid,String search,int page,int rows) {
		StringBuffer sql = new StringBuffer();
		// Uses the same one-row-per-process rule as pageHaveDoneList. It also counts items where
		// the account acted as agent, and it breaks end-time ties by the higher work item id.
		sql.append("select t.* from (SELECT\n" +
				" a.*,DATE_FORMAT(t.ENDTIME,'%Y-%m-%d %H:%i:%s') as dealtime,\n" +
				"ifnull((select group_concat(DISTINCT w.workitemname) from wf_workitem w where w.processinstid = a.processinstid and w.currentstate IN (4, 10)),'结束') workitemname\n"+
				"FROM\n" +
				"\t(SELECT\n" +
				"\tt.WORKITEMID,\n" +
				"\tt.PROCESSINSTID ,\n" +
				"\tt.ENDTIME,\n" +
				"\t ROW_NUMBER() over(PARTITION by t.PROCESSINSTID ORDER BY t.ENDTIME DESC,t.WORKITEMID DESC) as ro\n" +
				"FROM\n" +
				"\twf_workitem t \n" +
				"WHERE\n" +
				"\t(t.PARTICIPANT =#accountid# or t.AGENT_PARTICIPANT=#accountid#)\n" +
				"\tAND t.CURRENTSTATE = 12) t\n" +
				"join bas_message a on a.WORKITEMID = t.WORKITEMID and a.msg_type='1' and a.is_use='N'\n" +
				"left join bas_emp_account b on a.sender = b.account_id\n" +
				"WHERE t.ro=1");
		Map<String,Object> params = new HashMap<>();
		params.put("accountid", accountid.toString());
		if (StrKit.notBlank(search)) {
			sql.append("  and (    upper(a.MSG_TITLE) like #search#  or upper(b.account_name) like #search# ) ");
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		sql.append(" order by ifnull(t.ENDTIME,now()) desc ");
		// limit 偏移量,条数
		sql.append(" )t   limit #largenum#,#bignum# ");
		params.put("largenum",(page-1)*rows);
		params.put("bignum",rows);
		List<BasMessage> list = bSqlHelper.serachBySql(sql.toString(),params,BasMessage.class);
		return list;
	}


	    /**
     * app已办事宜
     * @param accountid
     * @param search
     * @return
     */
    public PageObject pageHaveDoneListApp(Long accountid,String search, int page, int rows) {
        PageObject pageobject = new PageObject();
        StringBuffer sql = new StringBuffer();
        // Takes handled receive rows (is_deal 'Y') of the account whose message uses an app form
        // (is_app 'Y') and belongs to a process, newest handling first.
        sql.append("select c.app_url,a.MSG_ID,a.processinstid,a.MSG_TITLE,a.msg_type,a.form_code,a.busi_main_id,DATE_FORMAT(a.sendtime,'%Y-%m-%d %H:%i:%s') AS SENDTIME,DATE_FORMAT(t.deal_time,'%Y-%m-%d %H:%i:%s') as deal_time,b.account_name\n" +
                "  from BAS_MESSAGE_RECEIVE t\n" +
                "  left join BAS_MESSAGE a\n" +
                "    on t.msg_id = a.msg_id\n" +
                "  left join bas_emp_account b\n" +
                "    on a.sender = b.account_id\n" +
                " inner join GEN_FORM c on a.FORM_code = c.FORM_code and c.is_app = 'Y' \n" +
                " inner join wf_processdefine_processinst  w  on a.PROCESSINSTID = w.PROCESSINSTID \n" +
                "   where  t.account_id=:accountid and t.is_deal='Y' \n");
        Map<String,Object> params = new HashMap<>();

        params.put("accountid",accountid);
        if (StrKit.notBlank(search)) {
            sql.append("  and (    upper(a.MSG_TITLE) like :search  or upper(b.account_name) like :search ) ");
            params.put("search", "%" + search.toUpperCase() + "%");
        }
        sql.append(" order by t.DEAL_TIME desc nulls last ");
        pageobject = sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
        return pageobject;
    }


    public PageObject pageAccountMessageList(Long accountid,String msgType,String isRead,String search, Integer page, Integer rows) {

        PageObject pageobject = new PageObject();
        StringBuffer sql = new StringBuffer();
        // Lists the account's receive rows for active messages with the sender and the process
        // creator's name.
        sql.append("select a.MSG_ID,a.processinstid,a.MSG_TITLE,a.msg_type,a.form_code,a.busi_main_id,a.msg_url msg_url,t.is_read,DATE_FORMAT(a.sendtime,'%Y-%m-%d %H:%i:%s') as send_time,b.account_name,b1.account_name creator_name\n" +
                "  from BAS_MESSAGE_RECEIVE t\n" +
                "  left join BAS_MESSAGE a\n" +
                "    on t.msg_id = a.msg_id\n" +
                "  left join bas_emp_account b\n" +
                "    on a.sender = b.account_id\n" +
                "  left join wf_processinst f\n" +
                "    on a.processinstid = f.processinstid\n" +
                "  left join bas_emp_account b1\n" +
                "    on f.creator = b1.account_id\n" +
                "   where  t.account_id=:accountid  and a.is_use = 'Y' ");
        Map<String,Object> params = new HashMap<>();
        // A non-empty isRead limits the list to read or unread rows.
        if (StringUtils.isNotEmpty(isRead)){
            sql.append("and t.IS_READ=:isRead ");
            params.put("isRead",isRead);
        }
        // An explicit msgType filters on that type. Without one the list falls back to
        // SysContent.MSG_ALERT and leaves out messages of form HrEmp.
        if (StringUtils.isNotEmpty(msgType)){
            sql.append("and a.msg_type=:msgType ");
            params.put("msgType",msgType);
        }else {
            sql.append("and a.msg_type=:msgType ");
            params.put("msgType", SysContent.MSG_ALERT);
            sql.append("and a.form_code NOT IN ('HrEmp') ");
        }
        
        params.put("accountid",accountid);
        
        if (StrKit.notBlank(search)) {
            sql.append("  and (upper(a.MSG_TITLE) like :search or  upper(b.account_name) like :search)");
            params.put("search", "%" + search.toUpperCase() + "%");
        }

        // Unread rows come first because 'N' sorts before 'Y', and each group is ordered newest
        // first.
        sql.append(" order by t.is_read, a.sendtime desc");
        pageobject = sqlHelper.pagerNativeSQL(sql.toString(), params, page == null ? 1 : page, rows == null ? 0 : rows);
        Map<String,String> dicmapper = new HashMap<>();
        commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
        return pageobject;
    }


    public List<BasMessage> getMessageWarnAlert(Long accountid, String search) {
        List<BasMessage> messageList =new ArrayList<>();
        StringBuffer sql = new StringBuffer();
        // SysContent.MSG_WARN is appended into the SQL text, so only active warning messages
        // received by the account are listed.
        sql.append("select a.*\n" +
                "  from BAS_MESSAGE_RECEIVE t\n" +
                "  left join BAS_MESSAGE a\n" +
                "    on t.msg_id = a.msg_id\n" +
                "  left join bas_emp_account b\n" +
                "    on a.sender = b.account_id\n" +
                "   where  t.account_id=:accountid and a.msg_type = "+SysContent.MSG_WARN+" and a.is_use = 'Y'");
        Map<String,Object> params = new HashMap<>();

        params.put("accountid",accountid);
        if (StrKit.notBlank(search)) {
            sql.append("  and upper(a.MSG_TITLE) like :search ");
            params.put("search", "%" + search.toUpperCase() + "%");
        }
        sql.append(" order by t.is_read, a.sendtime desc");
        messageList = sqlHelper.queryByNativeSQL(sql.toString(), params,  BasMessage.class);
        return messageList;
    }
    
    
    /**
     * Joins the account's own warning messages with each IBasMessageWarnAdditional bean's warning
     * list, then sorts them in BasMessage's natural order.
     */
    public List< BasMessage> findAccountWarningList(Long accountid, String search) {
		// 然后向集合中添加其他服务获取的信息
		List<BasMessage> msglist = new ArrayList<>();
		List<BasMessage> messagelist = getMessageWarnAlert(accountid, search);
		msglist.addAll(messagelist);
		Map<String, IBasMessageWarnAdditional> map = SpringContextHolder.getBeansOfType(IBasMessageWarnAdditional.class);
		for (String key : map.keySet()) {
			IBasMessageWarnAdditional bma = map.get(key);
			msglist.addAll(bma.getWarnList());
		}
		Collections.sort(msglist);
		return msglist;
	}
    
    /**
     * 消息发送
     */
    public void saveMessage(Long processInstId, String msgTitle, String params, List<Long> reciveIds, String msgUrl, String msgytype, String formCode, String businessMainId) {
        // The sender is the logged-in account, there is no work item or list URL, the default
        // level is used and pushing is allowed. The call lands in the overload that stores
        // busiType "0".
        saveMessage(processInstId, null, msgTitle, params, SysUtils.getLoginAccountId(), reciveIds, msgUrl, msgytype, formCode, businessMainId, null, null, true);
    }

    public void saveMessage(Long processInstId, String msgTitle, JSONObject params, List<Long> reciveIds, String msgUrl, String msgytype, String businessType, String formCode, String businessMainId) {
        // params must not be null, because it is stored through toString(). businessType is stored
        // as the message's busiType.
        saveMessage(processInstId, null, msgTitle, params.toString(), SysUtils.getLoginAccountId(), reciveIds, msgUrl, msgytype, businessType, formCode, businessMainId, null, null, true);
    }

    /**
     * Tabs, carriage returns and line feeds are removed from the title, so "A\nB" becomes "AB".
     * formCode must not be null. msgytype must parse as a long, otherwise NumberFormatException is
     * thrown before anything is saved.
     */
    public void saveMessage(Long processInstId, Long workitemid, String msgTitle, String params, Long accountid, List<Long> reciveIds,
                            String msgUrl, String msgytype, String formCode, String businessMainId, Long msglevel, String listUrl, boolean isSendDD) {
        if (msgTitle != null) {
            msgTitle = msgTitle.replaceAll("\t|\r|\n", "");
        }
        BasMessage basMessage = new BasMessage();
        basMessage.setProcessinstid(processInstId);
        basMessage.setWorkitemid(workitemid);
        basMessage.setMsgTitle(msgTitle);
        basMessage.setMsgUrl(msgUrl);
        basMessage.setBusiMainId(businessMainId);
        basMessage.setFormCode(formCode.toString());
        basMessage.setSender(accountid);
        basMessage.setSendtime(new Date());
        basMessage.setMsgType(Long.parseLong(msgytype));
        basMessage.setBusiType("0");
        basMessage.setIsPublic("Y");
        basMessage.setIsUse("Y");
        // A null level is stored as SysContent.MSG_LEVEL_0, the level that msgUrgeAuto schedules
        // 23 hours after sending.
        basMessage.setMsgLevel(msglevel == null ? SysContent.MSG_LEVEL_0 : msglevel);
        basMessage.setMsgParams(params);
        // The returned instance carries the generated message id that saveMsgDetail puts on every
        // receive row.
        BasMessage message = basmessageDao.save(basMessage);
        String sendername = "";
        if (accountid != null) {
            // The sender name is looked up only when a sender id is present, and otherwise stays
            // "".
            sendername = basEmpAccountService.findById(accountid).getAccountName();
        }
        // The flag passed on is true only when the caller allowed it and the message belongs to a
        // process.
        if(processInstId!=null&&isSendDD){
        	isSendDD = true;
        }else{
        	isSendDD = false;
        }
        loger.info("执行流程生成消息的相关信息:"+JSON.toJSONString(message));
        saveMsgDetail(message, reciveIds, msgTitle, listUrl, sendername, isSendDD, processInstId, formCode, businessMainId);
        // Listeners run after the receive rows exist and get the same recipient list, so they can
        // rely on the message id being stored.
        Map<String, IBasMessageAdditional> map = SpringContextHolder.getBeansOfType(IBasMessageAdditional.class);
        for (String key : map.keySet()) {
            IBasMessageAdditional bma = map.get(key);
            bma.onMessageSave(message, reciveIds);
        }
    }

    /**
     * Same steps as the overload above, except that busiType comes from the caller instead of
     * being fixed at "0".
     */
    public void saveMessage(Long processInstId, Long workitemid, String msgTitle, String params, Long accountid, List<Long> reciveIds,
                            String msgUrl, String msgytype, String businessType, String formCode, String businessMainId, Long msglevel, String listUrl, boolean isSendDD) {
        if (msgTitle != null) {
            msgTitle = msgTitle.replaceAll("\t|\r|\n", "");
        }
        BasMessage basMessage = new BasMessage();
        basMessage.setProcessinstid(processInstId);
        basMessage.setWorkitemid(workitemid);
        basMessage.setMsgTitle(msgTitle);
        basMessage.setMsgUrl(msgUrl);
        basMessage.setBusiMainId(businessMainId);
        basMessage.setFormCode(formCode.toString());
        basMessage.setSender(accountid);
        basMessage.setSendtime(new Date());
        basMessage.setMsgType(Long.parseLong(msgytype));
        basMessage.setBusiType(businessType);
        basMessage.setIsPublic("Y");
        basMessage.setIsUse("Y");
        basMessage.setMsgLevel(msglevel == null ? SysContent.MSG_LEVEL_0 : msglevel);
        basMessage.setMsgParams(params);
        BasMessage message = basmessageDao.save(basMessage);
        String sendername = "";
        if (accountid != null) {
            sendername = basEmpAccountService.findById(accountid).getAccountName();
        }
        if(processInstId!=null&&isSendDD){
        	isSendDD = true;
        }else{
        	isSendDD = false;
        }
        loger.info("执行流程生成消息的相关信息:"+JSON.toJSONString(message));
        saveMsgDetail(message, reciveIds, msgTitle, listUrl, sendername, isSendDD, processInstId, formCode, businessMainId);
        Map<String, IBasMessageAdditional> map = SpringContextHolder.getBeansOfType(IBasMessageAdditional.class);
        for (String key : map.keySet()) {
            IBasMessageAdditional bma = map.get(key);
            bma.onMessageSave(message, reciveIds);
        }
    }

    public void saveMsgDetail(BasMessage message, List<Long> reciveIds, String msgTitle, String listUrl, String sendername, boolean isFlow, Long processInstId, String formCode, String businessMainId) {
        // Writes one unread, unhandled receive row for each id, and an id listed twice gets two
        // rows. reciveIds must not be null.
        List<String> clientIds = new ArrayList<>(reciveIds.size());
        for (Long reciveId : reciveIds) {
            BasMessageReceive basMessageDetail = new BasMessageReceive();
            basMessageDetail.setMsgId(message.getMsgId());
            basMessageDetail.setAccountId(reciveId);
            basMessageDetail.setIsDeal("N");
            basMessageDetail.setIsRead("N");
            basMessageReceiveDao.save(basMessageDetail);
            // Only the newest device row for a recipient (highest id) supplies a push client id,
            // and recipients with no device are left out of the push.
            List<BasDeviceUser> devs = BasDeviceUserDao.findByAccountIdOrderByIdDesc(reciveId);
            if(!devs.isEmpty()) {
            	clientIds.add(devs.get(0).getClientId());
            }
        }
        // The push payload lets the app open the message: business id, message id, form code and
        // process id.
        JSONObject json = new JSONObject();
        json.put("businessMainId", businessMainId);
        json.put("msgId", message.getMsgId());
        json.put("formCode", message.getFormCode());
        json.put("processid", message.getProcessinstid());
        // The push runs on its own thread, so the caller does not wait on the push service. A push
        // failure is only logged and never rolls back the saved rows.
        new Thread(() -> {
			try {
				appPush.pushToList("您有一条新的消息",msgTitle, json.toJSONString(), clientIds);
			} catch (Exception e) {
				loger.error("app推送异常:"+json.toJSONString(), e);
			}
        	
		}).start();
    }


    public void sendMsg(String userIds, String title, String listUrl, String sendername, boolean isFlow, long msgId, long processInstId, String formCode, String businessMainId) {
    }

    public void delMydealByWorkitemid(Long workitemid, Long accountid, String follows) {
        // Finds this account's unhandled receive rows on messages of the work item. ?1 binds the
        // work item and ?2 the account, in the order of the argument array.
        String sql = "SELECT d.*\n" +
                "  FROM bas_message t,\n" +
                "       bas_message_receive d\n" +
                " WHERE  d.account_id=?2\n" +
                "   and d.is_deal='N'\n" +
                "\tand t.msg_id=d.msg_id\n" +
                "\tand t.workitemid=?1\n";
        List<BasMessageReceive> list = sqlHelper.queryByNativeSQL(sql, new Object[]{workitemid, accountid},
                BasMessageReceive.class);
        Map<Long, Long> ids = new HashMap<>();
        List<Long> msgIds = new ArrayList<>();
        // Only the first matching receive row is completed. When none match, nothing changes and
        // no listener is called.
        if (!list.isEmpty()) {
            BasMessageReceive detail = list.get(0);
            ids.put(detail.getMsgId(), accountid);
            detail.setIsDeal("Y");
            detail.setIsRead("Y");
            detail.setDealTime(new Date());
            basMessageReceiveDao.save(detail);
            BasMessage msg = basmessageDao.findById(detail.getMsgId()).get();
            // Every "待处理" in the title becomes "已处理", then the message is retired with is_use 'N'
            // and the caller's follow type is recorded.
            msg.setMsgTitle(msg.getMsgTitle().replace("待处理", "已处理"));
            msg.setIsUse("N");
            msg.setFollowType(follows);
            basmessageDao.save(msg);
            if (!msgIds.contains(msg.getMsgId())) {
                msgIds.add(msg.getMsgId());
            }
        }
        // Listeners get the completed message id through onMessageDel.
        if (!msgIds.isEmpty()) {
            Map<String, IBasMessageAdditional> map = SpringContextHolder.getBeansOfType(IBasMessageAdditional.class);
            for (String key : map.keySet()) {
                IBasMessageAdditional bma = map.get(key);
                bma.onMessageDel(msgIds);
            }
        }

    }

    public void delMydealByProcessinstid(Long processinstid, String businessMainId) {
        // Retires only the messages of this process and business id that are still active. Their
        // receive rows keep is_deal 'N', but the list queries require is_use 'Y' and so skip them.
        List<BasMessage> list = basmessageDao.findByProcessinstidAndBusiMainIdAndIsUse(processinstid, businessMainId, "Y");
        List<Long> msgIds = new ArrayList<>();
        for (BasMessage msg : list) {
            msg.setIsUse("N");
            msgIds.add(msg.getMsgId());
        }
        basmessageDao.saveAll(list);
        if (!msgIds.isEmpty()) {
            Map<String, IBasMessageAdditional> map = SpringContextHolder.getBeansOfType(IBasMessageAdditional.class);
            for (String key : map.keySet()) {
                IBasMessageAdditional bma = map.get(key);
                bma.onMessageDel(msgIds);
            }
        }

    }

    public void delMydealByProcessinstid(Long processinstid) {
        // Takes every message of the process, already retired ones included, so their ids are
        // passed to onMessageDel as well.
        List<BasMessage> list = basmessageDao.findByProcessinstidOrderByMsgId(processinstid);
        List<Long> msgIds = new ArrayList<>();
        for (BasMessage msg : list) {
            msg.setIsUse("N");
            msgIds.add(msg.getMsgId());
        }
        basmessageDao.saveAll(list);
        if (!msgIds.isEmpty()) {
            Map<String, IBasMessageAdditional> map = SpringContextHolder.getBeansOfType(IBasMessageAdditional.class);
            for (String key : map.keySet()) {
                IBasMessageAdditional bma = map.get(key);
                bma.onMessageDel(msgIds);
            }
        }

    }

    /**
     * 获取用户待办
     *
     * @return
     */
    public List<Map<String, Object>> findAccountToDoList(Long accountid) {

        // Delegates to PageToDoList with no search text.
        return PageToDoList(accountid, null);
    }

    public List<Map<String, Object>> findToDoListForAdm(Long accountid) {

        // Same query as findAccountToDoList, with no search text.
        return PageToDoList(accountid, null);
    }

    public BasMessage findMsgByProcessinstid(Long accountid, Long processinstid) {
    	// A null process or account returns null. When flowUtilService returns no work item id, an
    	// empty BasMessage is returned instead of null.
    	if (processinstid==null||accountid==null) return null;

        Long workitemid = flowUtilService.getWorkItemId(processinstid);
        if (workitemid == null) {
            return new BasMessage();
        }
        // Returns the active message for the process's current work item, or null when there is
        // none.
        BasMessage message = basmessageDao.findByWorkitemidAndProcessinstidAndIsUse(workitemid, processinstid, "Y");
        return message;
    }


    public HashMap<String, List<BasMessage>> findMsgs() throws ParseException {
        HashMap<String, List<BasMessage>> hashMap = new HashMap<String, List<BasMessage>>();
        StringBuilder sqlMsg = new StringBuilder();
        // Reads every unread receive row of active messages for all accounts, newest first. The
        // send time is formatted as text here and parsed back below, which is where ParseException
        // can come from.
        sqlMsg.append("SELECT t.msg_id,\n" +
                "       t.msg_title,\n" +
                "       t.sender senderid,\n" +
                "       t.msg_url,\n" +
                "       t.busi_type,\n" +
                "       p.ACCOUNT_ID reciveid,\n" +
                "       DATE_FORMAT(t.sendtime,'%Y-%m-%d %H:%i:%s') sendtime\n" +
                "  FROM bas_message        t,\n" +
                "       BAS_MESSAGE_RECEIVE p\n" +
                " WHERE t.msg_id = p.msg_id\n" +
                "      -- AND t.busi_type IN (0, 1)\n" +
                "\tand t.is_use='Y' \n" +
                "   AND p.is_read = 'N'\n" +
                " ORDER BY t.sendtime DESC");
        List list = sqlHelper.queryByNativeSQL(sqlMsg.toString());
        for (Object o : list) {
            // Rows are read with upper-case keys such as MSG_ID and RECIVEID.
            Map<String, Object> row = (Map<String, Object>) o;
            BasMessage basMessage = new BasMessage();
            basMessage.setMsgId(Long.parseLong(row.get("MSG_ID").toString()));

            // HTML tags are stripped. A title left blank after removing "&nbsp;" becomes a fixed
            // placeholder. Titles over 40 characters keep 39 and get an ellipsis, for example 50
            // characters become 39 plus "······".
            String titleStr = SysUtils.removeHtmlTag(row.get("MSG_TITLE").toString());
            if (StringUtils.isEmpty(titleStr.trim().replaceAll("&nbsp;", ""))) {
                basMessage.setMsgTitle("未读消息");
            } else {
                if (titleStr.length() > 40) {
                    basMessage.setMsgTitle(titleStr.substring(0, 39) + "······");
                } else {
                    basMessage.setMsgTitle(titleStr);
                }
            }
            if (row.get("MSG_URL") != null) {
                basMessage.setMsgUrl(row.get("MSG_URL").toString());
            }
            basMessage.setSender(Long.parseLong(row.get("SENDERID").toString()));
            basMessage.setBusiType(row.get("BUSI_TYPE").toString());
            basMessage.setSendtime(DateUtils.strToTime(row.get("SENDTIME").toString()));
            basMessage.setReciveId(Long.parseLong(row.get("RECIVEID").toString()));
            // Rows are grouped by recipient id as a string. A recipient's list is created on its
            // first row, and query order keeps each list newest first.
            if (!hashMap.keySet().contains(row.get("RECIVEID").toString())) {
                hashMap.put(row.get("RECIVEID").toString(), new ArrayList<BasMessage>());
            }
            hashMap.get(row.get("RECIVEID").toString()).add(basMessage);
        }
        return hashMap;
    }


    public BasMessage maintain() {
        StringBuilder sql = new StringBuilder();
        // Picks the latest active type 2 message whose send time is still in the future, or
        // returns null when there is none.
        sql.append("select *  from BAS_MESSAGE t where t.is_use='Y' and t.msg_type = 2 and t.sendtime > now() order by t.sendtime desc ");
        Object o = sqlHelper.getSingal(sql.toString(), null, BasMessage.class);
        if (o != null) {
            return (BasMessage) o;
        }
        return null;
    }


    public void setMsgIsRead(Long accountid, Long msgid) {
        // Sets is_read to 'Y' on every receive row of the account for this message, and sets a
        // read time only when none was set before.
        List<BasMessageReceive> receivelist = basMessageReceiveDao.findByAccountIdAndMsgId(accountid, msgid);
        for (BasMessageReceive basMessageReceive : receivelist) {
        	if(basMessageReceive.getReadTime()==null) {
        		basMessageReceive.setReadTime(new Date());
        	}
            basMessageReceive.setIsRead("Y");
            basMessageReceiveDao.save(basMessageReceive);
        }

    }

    public void setMsgIsRead(Long accountid) {

        // Marks all of the account's receive rows read, whatever the message type or is_use flag,
        // and keeps any existing read time.
        List<BasMessageReceive> receivelist = basMessageReceiveDao.findByAccountId(accountid);
        for (BasMessageReceive basMessageReceive : receivelist) {
            basMessageReceive.setIsRead("Y");
            if(basMessageReceive.getReadTime()==null) {
	    		basMessageReceive.setReadTime(new Date());
	    	}
            basMessageReceiveDao.save(basMessageReceive);
        }

    }
    
    public BasMessage findMsgByBizTypeAndBizMainId(Long bizType,String bizMainId){
    	return basmessageDao.findByBusiTypeAndBusiMainId(bizType,bizMainId);
    }
    
    /**
     * 获取用户未读消息
     * type 消息类型
     */
    public List<BasMessage> getAccountMessageList(Long accountid,Long type) {
    	// The positional array order matters: ?1 is the account and ?2 is the type. Only unread
    	// rows of active messages are returned, newest first.
    	String sql = "select b.*\n"
    			+ "  from bas_message_receive a, bas_message b\n"
    			+ " where a.msg_id = b.msg_id\n"
    			+ "   and b.msg_type = ?2\n"
    			+ "   and a.account_id = ?1\n"
    			+ "   and a.is_read = 'N'\n"
    			+ "   and b.is_use = 'Y'\n";
    	// For the alert type, HrEmp form messages are left out, as in the default branch of
    	// pageAccountMessageList.
    	if (SysContent.MSG_ALERT.equals(type)) {
    		sql += " and b.form_code NOT IN ('HrEmp') ";
    	}
    	sql += " order by b.sendtime desc";
    	return sqlHelper.queryByNativeSQL(sql, new Object[]{accountid,type}, BasMessage.class);
    }

    /**
     *新增抄送我的数据 未查看的
     * @param accountid
     * @return
     */
    public  List<Map<String, Object>> findAccountMakeCopyList(Long accountid) {
    	Map<String, Object> params = new HashMap<>(4);
    	params.put("accountid", accountid);
    	// The person CTE gathers, for each process, the role and person participants and the
    	// distinct names of its open items in states 4 or 10. The main query returns the account's
    	// unread active type 5 messages, with '结束' when the process has no open item name.
    	String sql = " WITH person AS (\n" +
				"\tSELECT\n" +
				"\t\tgroup_concat(s.participant) participant,\n" +
				"\t\tgroup_concat(DISTINCT s.workitemname) workitemname,\n" +
				"\t\ts.processinstid\n" +
				"\tFROM\n" +
				"\t\t(\n" +
				"\t\t\tSELECT\n" +
				"\t\t\t\tp.participant,\n" +
				"\t\t\t\ttt.workitemname,\n" +
				"\t\t\t\ttt.processinstid\n" +
				"\t\t\tFROM\n" +
				"\t\t\t\tWF_WORKITEM tt,\n" +
				"\t\t\t\tWF_PARTICIPANT p\n" +
				"\t\t\tWHERE\n" +
				"\t\t\t\ttt.currentstate IN (4, 10)\n" +
				"\t\t\tAND p.partictype = 'role'\n" +
				"\t\t\tAND tt.workitemid = p.workitemid\n" +
				"\t\t\tUNION ALL\n" +
				"\t\t\t\tSELECT\n" +
				"\t\t\t\t\tp.participant,\n" +
				"\t\t\t\t\tworkitemname,\n" +
				"\t\t\t\t\ttt.processinstid\n" +
				"\t\t\t\tFROM\n" +
				"\t\t\t\t\tWF_WORKITEM tt,\n" +
				"\t\t\t\t\tWF_PARTICIPANT p\n" +
				"\t\t\t\tWHERE\n" +
				"\t\t\t\t\ttt.currentstate IN (4, 10)\n" +
				"\t\t\t\tAND p.partictype = 'person'\n" +
				"\t\t\t\tAND tt.workitemid = p.workitemid\n" +
				"\t\t) s\n" +
				"\tGROUP BY\n" +
				"\t\ts.processinstid\n" +
				")\n" +
				"SELECT\n" +
				"\tb.*,\n" +
				"  CASE\n" +
				"\t\tWHEN p.workitemname = '' THEN\n" +
				"\t\t\t'结束'\n" +
				"\t\tWHEN p.workitemname IS NULL THEN\n" +
				"\t\t\t'结束'\n" +
				"\t\tELSE\n" +
				"\t\t\tp.workitemname\n" +
				"\t\tEND AS workitemname\n" +
				"FROM\n" +
				"\t\n" +
				" bas_message b  \n" +
				"LEFT JOIN bas_message_receive a ON a.msg_id = b.msg_id\n" +
				"LEFT JOIN person p ON p.processinstid = b.processinstid\n" +
				"WHERE\n" +
				" b.msg_type = 5\n" +
				"AND a.account_id = #accountid#\n" +
				"AND a.is_read = 'N'\n" +
				"AND b.is_use = 'Y'\n" +
				"ORDER BY\n" +
				"\tb.sendtime DESC";
		return bSqlHelper.serachBySql(sql,params);
	}
    
    /**
     * 获取用户消息以及已读状态
     * type 已读状态，A为全部
     */
	public List<Map<String, Object>> getAccountMessageMapList(Long accountid, String type) {
		Map<String, Object> params = new HashMap<>(4);
		params.put("accountid", accountid);
		params.put("type", type);
		// type "A" returns read and unread rows, and any other value must equal is_read. type must
		// not be null. The inner joins drop messages whose sender has no employee or HR record.
		String sql = "select b.*,a.is_read,to_char(b.sendtime,'yyyy-mm-dd hh24:mi:ss') sendtime_All,k.PHOTO_VERSION_ID,getaccountname(b.sender) sender_name\n"
				+ "  from bas_message_receive a, bas_message b ,BAS_EMP_ACCOUNT c,hr_emp k,bas_emp h    \n"
				+ " where a.msg_id = b.msg_id\n" + "   and b.msg_type = 3\n"
				+ "   and a.account_id = #accountid#\n" + (type.equals("A") ? "\n" : "and a.is_read = #type#  \n")
				+ "   and b.is_use = 'Y' and  c.EMP_ID=h.EMP_ID AND b.sender=c.ACCOUNT_ID and h.hr_emp_id=k.emp_id \n"
				+ "   order by b.sendtime desc";
		return bSqlHelper.serachBySql(sql, params);
	}

	/**
	 * 获取消息在移动端的展示
	 * @param accountid
	 * @return
	 */
	public List<Map<String, Object>> getMsgInfoByCodeAndType(Long accountid, String formCode, String type){
		Map<String, Object> params = new HashMap<>(4);
		params.put("accountid", accountid);
		params.put("formCode", formCode);
		params.put("type", type);
		// Unlike getAccountMessageMapList, this also requires the message's form code and no
		// process. It hides rows set to IS_SHOW 'N', while a null IS_SHOW counts as shown.
		String sql = "select b.*,a.is_read,to_char(b.sendtime,'yyyy-mm-dd hh24:mi:ss') sendtime_All,k.PHOTO_VERSION_ID,getaccountname(b.sender) sender_name\n"
				+ "  from bas_message_receive a, bas_message b ,BAS_EMP_ACCOUNT c,hr_emp k,bas_emp h    \n"
				+ " where a.msg_id = b.msg_id\n" + "   and b.msg_type = 3  and ifnull(a.IS_SHOW, 'Y') !='N' \n"
				+ "   and a.account_id = #accountid#\n" + (type.equals("A") ? "\n" : "and a.is_read = #type# \n")
				+ "   and b.is_use = 'Y' and b.FORM_CODE=#formCode# and b.PROCESSINSTID is null and  c.EMP_ID=h.EMP_ID AND b.sender=c.ACCOUNT_ID and h.hr_emp_id=k.emp_id\n"
				+ "   order by b.sendtime desc";
		return bSqlHelper.serachBySql(sql, params);
	}

	public List<Map<String, Object>> getMsgInfoAll(Long accountid, String type){
		Map<String, Object> params = new HashMap<>(4);
		params.put("accountid", accountid);
		params.put("type", type);
		// Covers every form and shows the oldest first. ICON is 'liucheng' for messages tied to a
		// process, and the form's icon otherwise.
		String sql = "select b.*,a.is_read,date_format(b.sendtime,'%Y-%m-%d %H:%i:%s') sendtime_All,d.FORM_NAME AS MSG_TYPE_NAME,k.PHOTO_VERSION_ID,getaccountname(b.sender) sender_name,NVL2(b.PROCESSINSTID, 'liucheng',d.icon ) ICON\r\n" + 
				"  from bas_message_receive a, bas_message b ,BAS_EMP_ACCOUNT c,hr_emp k,bas_emp h,GEN_FORM d    \n"
				+ " where a.msg_id = b.msg_id\n" + "   and b.msg_type = 3 and ifnull(a.IS_SHOW, 'Y') !='N' and b.FORM_CODE=d.FORM_CODE \n"
				+ "   and a.account_id = #accountid#\n" + (type.equals("A") ? "\n" : "and a.is_read = #type# \n")
				+ "   and b.is_use = 'Y'   and  c.EMP_ID=h.EMP_ID AND b.sender=c.ACCOUNT_ID and h.hr_emp_id=k.hr_emp_id\n"
				+ "   order by b.sendtime asc";
		return bSqlHelper.serachBySql(sql, params);
	}
	
    /**
     * 清除通知信息
     */
	public void clearMessageList(Long accountid) {
		Map<String, Object> params = new HashMap<>(4);
		params.put("accountid", accountid);
		// Hides the account's type 3 receive rows by setting IS_SHOW to 'N'. Rows and their read
		// state stay, but the IS_SHOW filters in the display and count queries then skip them.
		String sql = "UPDATE bas_message_receive a\r\n"
				+ "\t\t\t\tSET a.IS_SHOW = 'N' \r\n"
				+ "\t\t\t\tWHERE\r\n"
				+ "\t\t\t\t\ta.account_id =#accountid# and "
				+ " a.MSG_ID IN (SELECT MSG_ID FROM BAS_MESSAGE WHERE MSG_TYPE=3 AND IS_USE='Y') " +
				"\r\n";
		bSqlHelper.updateBysql(sql,params);	

	}

    /**
     * 获取个人信息总数
     */
	public List<Map<String, Object>> getAccountMessageMapInfo(Long accountid) {
		Map<String, Object> params = new HashMap<>(4);
		params.put("accountid", accountid);
		// Returns one row with read and unread counts of the account's visible active type 3
		// messages, where ifnull turns an empty sum into 0. The 'read' alias is quoted because
		// READ is a reserved word in MySQL.
		String sql = "SELECT\r\n" + 
				"\tifnull( sum( case  a.is_read when 'Y' then 1 else  0 end), 0 ) 'read',\r\n" + 
				"\tifnull( sum( case  a.is_read when 'N' then  1 else  0 end), 0 ) not_read \r\n" + 
				"FROM\r\n" + 
				"\tBAS_MESSAGE t,\r\n" + 
				"\tBAS_MESSAGE_RECEIVE a \r\n" + 
				"WHERE\r\n" + 
				"\tt.MSG_TYPE = 3 \r\n" + 
				"\tAND t.MSG_ID = a.msg_id \r\n" + 
				"\tAND ifnull( a.IS_SHOW, 'Y' ) != 'N' \r\n" + 
				"\tAND a.ACCOUNT_ID =#accountid# \r\n" + 
				"\tAND t.IS_USE = 'Y'";
		return bSqlHelper.serachBySql(sql, params);
	}
	
	/**
     * 工作总数
     */
	public List<Map<String, Object>> getAccountMessageMapInfoToWork(Long accountid) {
		Map<String, Object> params = new HashMap<>(4);
		params.put("accountid", accountid);
		// Counts only type 3 messages tied to a process, split into read and unread.
		String sql = "SELECT\r\n" + 
				"\t\t\t\tsum(decode(is_read,'Y',1,0)) read,sum(decode(is_read,'N',1,0)) not_read\r\n" + 
				"\t\t\t\tFROM\r\n" + 
				"\t\t\t\t\tBAS_MESSAGE t,\r\n" + 
				"\t\t\t\t\tBAS_MESSAGE_RECEIVE a \r\n" + 
				"\t\t\t\tWHERE\r\n" + 
				"\t\t\t\t\tMSG_TYPE = 3  \r\n" + 
				"\t\t\t\t\tAND t.MSG_ID = a.msg_id \r\n" + 
				"\t\t\t\t\tand t.PROCESSINSTID is NOT NULL\r\n" + 
				"\t\t\t\t\tAND a.ACCOUNT_ID =#accountid#\r\n" + 
				"\t\t\t\t\tAND t.IS_USE='Y' and ifnull(a.IS_SHOW, 'Y')!='N' ";
		return bSqlHelper.serachBySql(sql, params);
	}

	public List<Map<String, Object>> findByformCode(Long accountid) {
		Map<String, Object> params = new HashMap<>(4);
		params.put("accountid", accountid);
		// The subquery finds the account's latest type 3 send time, and the outer query returns
		// its type 3 messages sent at exactly that time. Equal send times can return more than one
		// row.
		String sql = "SELECT\r\n" + 
				"t.*,C.FORM_NAME AS MSG_TYPE_NAME,getaccountname(t.sender) sender_name,DATE_FORMAT(t.sendtime,'%Y-%m-%d %H:%i:%s') sendTime_all\r\n" + 
				"FROM\r\n" + 
				"\tBAS_MESSAGE t,\r\n" + 
				"\tBAS_MESSAGE_RECEIVE a ,GEN_FORM C \r\n" + 
				"WHERE\r\n" + 
				"\tMSG_TYPE = 3 \r\n" + 
				"\tAND t.MSG_ID = a.msg_id and t.FORM_CODE=C.FORM_CODE  \r\n" + 
				"\tAND a.ACCOUNT_ID =#accountid# \r\n" + 
				"\tAND t.IS_USE = 'Y'  AND t.SENDTIME=(SELECT\r\n" + 
				"MAX(t.SENDTIME) \r\n" + 
				"FROM\r\n" + 
				"\tBAS_MESSAGE t,\r\n" + 
				"\tBAS_MESSAGE_RECEIVE a \r\n" + 
				"WHERE\r\n" + 
				"\tMSG_TYPE = 3 \r\n" + 
				"\tAND t.MSG_ID = a.msg_id \r\n" + 
				"\tAND a.ACCOUNT_ID =#accountid# \r\n" + 
				"\tAND t.IS_USE = 'Y'  )";
		return bSqlHelper.serachBySql(sql, params);
	}
	
	
	public List<Map<String, Object>> findByMaxMsg(Long accountId) {
		Map<String, Object> params = new HashMap<>(4);
		params.put("accountId", accountId);
		// The subquery takes the latest send time among the account's process-linked type 3
		// messages. The outer query matches messages only on that send time and a form join.
		String sql =  "SELECT\r\n" + 
				"t.*,C.FORM_NAME AS MSG_TYPE_NAME,getaccountname(t.sender) sender_name,to_char(t.sendtime,'yyyy-mm-dd hh24:mi:ss') sendTime_all\r\n" + 
				"FROM\r\n" + 
				"\tBAS_MESSAGE t,\r\n" + 
				"\tGEN_FORM C \r\n" + 
				"WHERE\r\n" + 
				" t.SENDTIME = (\r\n" + 
				"\tSELECT\r\n" + 
				"\t\tmax( t.SENDTIME ) \r\n" + 
				"\tFROM\r\n" + 
				"\t\tBAS_MESSAGE t,\r\n" + 
				"\t\tBAS_MESSAGE_RECEIVE a \r\n" + 
				"\tWHERE\r\n" + 
				"\t\tMSG_TYPE = 3 \r\n" + 
				"\t\tAND t.MSG_ID = a.msg_id \r\n" + 
				"\t\tAND t.PROCESSINSTID IS NOT NULL \r\n" + 
				"\t\tAND a.ACCOUNT_ID =#accountId# \r\n" + 
				"\tAND t.IS_USE = 'Y' \r\n" + 
				"\t)\t\r\n"+
				" and t.FORM_CODE=C.FORM_CODE  ";
		return bSqlHelper.serachBySql(sql, params);
	}
	
    /**
     * 设置公告为已读（全部消息）
     */
	public void  setAccountMessageAllReaded(Long accountid,String msgId) {
		Map<String, Object> params = new HashMap<>(4);
		params.put("accountid", accountid);	
		params.put("msgId", msgId);
		// With a msgId only that message is marked. A null msgId marks every active type 3
		// message, and only unread rows change, so earlier read times are kept.
		String sqlWhere = "a.msg_id = #msgId#\n";
		if (msgId == null) {
			sqlWhere = "a.msg_id in (select msg_id from bas_message b where b.msg_type = 3 and b.is_use = 'Y')\n";
		}
		String sql = "update bas_message_receive a\n"
				+ "   set a.is_read = 'Y', a.read_time = now()\n"
				+ "   where\n " + sqlWhere
				+ "   and a.account_id = #accountid#\n"
				+ "   and a.is_read = 'N'";
		bSqlHelper.updateBysql(sql,params);		
	}	
	/**
     * 设置公告为已读（分类消息）
     */
	public void  setAccountMessageFormReaded(Long accountid,String formCode) {
		Map<String, Object> params = new HashMap<>(4);
		params.put("accountid", accountid);	
		params.put("formCode", formCode);
		// Marks read the account's unread rows for active type 3 messages of this form that have
		// no process.
		String sql = "update bas_message_receive a\n"
				+ "   set a.is_read = 'Y', a.read_time = sysdate()\n"
				+ "   where\n"
				+ "    a.account_id = #accountid# and a.msg_id in (select b.msg_id from bas_message b where b.msg_type=3"
				+" and b.is_use='Y' and b.FORM_CODE=#formCode# and b.PROCESSINSTID is null)\n"
				+ "   and a.is_read = 'N'";
		bSqlHelper.updateBysql(sql,params);		
	}
	
	/**
     * 设置公告为已读（工作消息）
     */
	public void  setAccountMessageWorkReaded(Long accountid) {
		Map<String, Object> params = new HashMap<>(4);
		params.put("accountid", accountid);	
		// Marks read the account's unread rows for active type 3 messages tied to a process.
		String sql = "update bas_message_receive a\n"
				+ "   set a.is_read = 'Y', a.read_time = sysdate()\n"
				+ "   where\n"
				+ "     a.account_id = #accountid# and a.msg_id in (select b.msg_id from bas_message b where b.msg_type=3"
						+" and b.is_use='Y' and b.PROCESSINSTID is not null) \n"
				+ "   and a.is_read = 'N'";
		bSqlHelper.updateBysql(sql,params);	
	}

	public List<Map<String, Object>> getAccountMessageMapList(Long accountid, String type, String queryFormCode,
			String search) {
		Map<String, Object> params = new HashMap<>(4);
		params.put("accountid", accountid);
		params.put("type", type);
		String tempSql = "";
		// The form and title filters are added only when StrKit.notNull accepts the value, and the
		// title is matched as a substring.
		if (StrKit.notNull(queryFormCode)) {
			params.put("queryFormCode", queryFormCode);
			tempSql += " and b.form_code = #queryFormCode# \n";
		}
		if (StrKit.notNull(search)) {
			params.put("search", "%"+search+"%");
			tempSql += "   and b.msg_title like #search#\n";
		}
		String sql = "select b.*,a.is_read,GETACCOUNTNAME(a.account_id) account_name\n" + 
				"  from bas_message_receive a, bas_message b\n" + 
				" where a.msg_id = b.msg_id\n" + 
				"   and b.msg_type =3\n" + 
				tempSql + 
				"   and a.account_id = #accountid#\n" + 
				(type.equals("A") ? "\n" : "and a.is_read = #type# \n") + 
				"   and b.is_use = 'Y'\n" + 
				"   order by b.sendtime desc";
		return bSqlHelper.serachBySql(sql, params);
	}
	public List<BasMessage> getAccountMessageAndWarnMapList(Long accountid, String type, String queryFormCode,
			String search, String msgType) {
		Map<String, Object> params = new HashMap<>(4);
		params.put("accountid", accountid);
		params.put("type", type);
		// search is always applied. A null search becomes "%%", which matches any non-null title.
		params.put("search", "%"+Objects.toString(search, "")+"%");
		// is_read_text gives '已读' or '未读' for each row.
		String sql = "select b.*,a.is_read,GETACCOUNTNAME(a.account_id) account_name\n" + 
				" ,case when a.is_read = 'Y' then '已读' when a.is_read = 'N'  then '未读' end as is_read_text\n" + 
				"  from bas_message_receive a, bas_message b\n" + 
				" where a.msg_id = b.msg_id\n" + 
				"   and b.msg_type =3\n" +
				"   and b.msg_title like #search#\n" + 
				"   and a.account_id = #accountid#\n" + 
				(type.equals("A") ? "\n" : "and a.is_read = #type# \n") + 
				"   and b.is_use = 'Y'\n" + 
				"   order by b.sendtime desc";
		return bSqlHelper.serachBySql(sql, params,BasMessage.class);
	}
    /**
     * 消息插入
     *
     * @param formCode
     * @param title
     * @param msgUrl
     * @param sender
     * @param receiveId
     * @param busiMainId
     */
    public void saveMessageList(String formCode, String title, String msgUrl, Long sender, Long receiveId, String busiMainId) {
        // Stores one alert message for one recipient. Unlike saveMessage, there is no push and no
        // listener callback.
        BasMessage message = new BasMessage();
        message.setMsgTitle(title);
        message.setMsgType(SysContent.MSG_ALERT);
        message.setMsgUrl(msgUrl);
        message.setSender(sender);
        message.setBusiType(String.valueOf(SysContent.APP_TYPE_IOP));
        message.setIsPublic("Y");
        message.setBusiMainId(busiMainId);
        message.setFormCode(formCode);
        message.setIsUse("Y");
        message.setSendtime(new Date());
        saveBasMessage(message);
        BasMessageReceive receive = new BasMessageReceive();
        receive.setAccountId(receiveId);
        receive.setIsRead("N");
        receive.setIsDeal("N");
        // Reads the id that the save in saveBasMessage set on the message.
        receive.setMsgId(message.getMsgId());
        basMessageReceiveDao.save(receive);
    }

    /**
     * 查询是否有待办
     */
    public Object isHaveTodo(Long accountId1) {
        Map<String, Object> params = new HashMap<>();
        // accountId1 is put only when present, so the named statement can tell when it is absent.
        if (accountId1 != null) {
            params.put("accountId1", accountId1);
        }
        return bSqlHelper.getLongValue("business.hr.HrEmp.isHaveTodo", params);
    }
    
    
    public PageObject pageBaseFlowSendInfo(String search,int page,int rows,String status) {
		Map<String,Object> params = new HashMap<>();
		if (!StringUtils.isEmpty(search)) {
			params.put("search", "%"+search+"%");
		}
		if (!StringUtils.isEmpty(status)) {
			params.put("status", status);
		}
		// SysContent.ADMIN_ACCOUNT_ID is always passed. search and status are added only when
		// non-empty, and page counts from zero.
		params.put("admin", SysContent.ADMIN_ACCOUNT_ID);
		return bSqlHelper.serachPage("base.BasMessage.BaseFlowSendInfo", params, PageRequest.of(page, rows));
	}
    
    public List<BasMessage> findByformCodeAndbusiMainId(Long id,String formCode) {
    	 // busi_main_id is compared as text, so id must not be null.
    	 return basmessageDao.findByBusiMainIdAndFormCodeAndIsUse (id.toString(),formCode,"Y");
    }
    
    public Object getMyFlow (Long accountId,String myFLow) {
    	Map<String,Object> params = new HashMap<>();
    	// Falls back to the logged-in account when none is given, and myFLow is passed only when
    	// not blank.
    	if (accountId==null) accountId = SysUtils.getLoginAccountId();
    	params.put("accountId", accountId);
    	if (StrKit.notBlank(myFLow)) {
    		params.put("myFLow", myFLow);
    	}
    	return bSqlHelper.getStringValue("base.BasMessage.getMyFlow", params);
    }


	public JsonMsg sendurge(String actId, Long processInstId,String ids,String msgContent,String type) {
		Map<String, Object> params = new HashMap<>();
		params.put("processInstId", processInstId);
		params.put("actId", actId);
		// Type "1" sends an in-app type "3" message with busiType "MESSAGE" to the comma-separated
		// ids, so "12,15" gives [12, 15]. It copies the URL, form code and business id from the
		// process's first active type 1 message, and there must be at least one such message.
		if ("1".equals(type)) {//站内推送流程督办
			List<BasMessage> msgs = findByMsgTypeAndProcessinstid(1L,processInstId);
			JSONObject json = new JSONObject();
			saveMessage(processInstId, msgContent, json, Arrays.asList(ids.split(",")).stream().map(n->Long.parseLong(n)).collect(Collectors.toList()), msgs.get(0).getMsgUrl(), "3", "MESSAGE", msgs.get(0).getFormCode(),msgs.get(0).getBusiMainId());
			return new JsonMsg();
		}
		// Any other type goes by SMS to the undone participants that the named statement returns.
		// An empty result gives the message that no one was found.
		List<Map<String, Object>> list = bSqlHelper.getMapList("base.BasMessage.getUndoEmpMobileByProcessinstId", params);
		if (list.isEmpty()) {
			return new JsonMsg("没有找到可以发送短信的联系人");
		}
		List<String> mobiles = new ArrayList<>(list.size()+1);
		String msgTitle = Objects.toString(list.get(0).get("msgTitle"),"");
		list.stream().forEach(p->{
			// Comma-wrapping both sides matches whole ids: ",12,15," contains ",12," but not
			// ",1,".
			if (("," + ids + ",").contains("," + Objects.toString(p.get("accountId"), "") + ",")) {
				mobiles.add(Objects.toString(p.get("mobilephone"), ""));
			}
		});
		// Without message text, the SMS names the logged-in user and quotes the first row's
		// message title.
		return smsManagerService.sendSms(mobiles, StringUtils.isNotBlank(msgContent)?msgContent:SysUtils.getLoginUser().getAccountName()+ "向您发送了一条智管平台待办督办："+msgTitle+"。请您尽快处理！");
		
	}
	
	/**
	 * Returns the same candidate list that sendurge reads for SMS, so a caller can show who can be
	 * urged.
	 */
	public List<Map<String, Object>> getUrgePersons(String actId, Long processInstId) {
		Map<String, Object> params = new HashMap<>();
		params.put("processInstId", processInstId);
		params.put("actId", actId);
		return bSqlHelper.getMapList("base.BasMessage.getUndoEmpMobileByProcessinstId", params);
	}
	
	public List<Map<String, Object>> getUndoAccounts(Long processinstid){
		// Lists active type 1 messages of the process with each recipient, work item and process
		// name. Receive rows are not filtered by is_deal.
		String sql = "select t.msg_title,\n" + 
				"t.msg_id,\n" + 
				"       getaccountname(r.account_id) account_name,p.processinstname,\n" + 
				"       r.account_id,\n" + 
				"       t.workitemid,\n" + 
				"      w.workitemname\n" + 
				"  from BAS_MESSAGE t, bas_message_receive r,wf_workitem w,Wf_Processinst p\n" + 
				" where t.msg_id = r.msg_id\n" + 
				"   and w.workitemid=t.workitemid\n" + 
				"   and t.is_use = 'Y'\n" + 
				"   and t.msg_type = 1\n" +
				"   AND w.processinstid =p.processinstid    AND t.processinstid =#processinstid# ";
		
		return bSqlHelper.serachBySql(sql, MapUtil.of("processinstid", processinstid));
	
	}
	
	public void updateMsgAccount(Long workitemid,Long accountId,Long msgId,Long newaccountId,String newActId,String newActName) {
		Map<String,Object> params = new HashMap<>();
		params.put("workitemid", workitemid);
		params.put("accountId", accountId);
		// The message must exist, because get() throws before any update runs. Its process id is
		// needed by the transition update below.
		BasMessage msg = basmessageDao.findById(msgId).get();
		params.put("msgId",msgId);
		params.put("processinstid", msg.getProcessinstid());
		// With a new account, the receive row moves from accountId to it, and the work item's
		// participant and its wf_participant rows change to the new id and name.
		if (newaccountId!=null) {
			params.put("newaccountId",newaccountId);
			params.put("newaccountName", basEmpAccountService.findById(newaccountId).getAccountName());
			String sql = "update bas_message_receive t set t.account_id=#newaccountId# where t.msg_id=#msgId# and t.account_id=#accountId#";
			bSqlHelper.updateBysql(sql, params);
			sql = "update WF_WORKITEM t set t.participant=#newaccountId# where t.workitemid=#workitemid#";
			bSqlHelper.updateBysql(sql, params);
			sql = "update wf_participant t set t.participant=#newaccountId#,participant2=#newaccountName# where t.workitemid=#workitemid#";
			bSqlHelper.updateBysql(sql, params);
		}
		// Activity changes apply only when both the new id and the new name are non-blank.
		if (org.apache.commons.lang3.StringUtils.isNoneBlank(newActId,newActName)) {
			params.put("newActId", newActId);
			params.put("newActName", newActName);
			String sql = "update WF_WORKITEM t set t.activitydefid=#newActId#,t.workitemname=#newActName# where t.workitemid=#workitemid#";
			bSqlHelper.updateBysql(sql, params);
			// The subqueries are wrapped in derived tables (x) because MySQL does not allow a
			// subquery to read the table being updated, and the extra level makes it a temporary
			// result. Only the newest transition row matched by the subquery is rewritten.
			sql = "update wf_transctrl r set r.destactdefid=#newActId#,r.destactdefname=#newActName#  where r.transctrlid in( select x.transctrlid from (select max(t.transctrlid) transctrlid from  wf_transctrl t where t.processinstid=#processinstid# and t.destactdefid=(select w.activitydefid from wf_workitem w where w.workitemid=#workitemid#))x)";
			bSqlHelper.updateBysql(sql, params);
			sql = "update wf_activityinst t set  t.activitydefid=#newActId#,t.activityinstname=#newActName#  where t.activityinstid in(select x.activityinstid from (select w.activityinstid from wf_workitem w where w.workitemid=#workitemid#)x)";
			bSqlHelper.updateBysql(sql, params);
		}
	}


	public void updateMsgDeal(Long processinstid, Long day) {
		Map<String,Object> params = new HashMap<>();
		params.put("processinstid", processinstid);
		// A null day means 2 days.
		if (day==null) {
			day = 2l;
		}
		params.put("day", day);
		// Moves every timestamp of the process back by day days, in the work items, transitions,
		// activity instances, messages and their receive rows. With day 3 a send time moves 72
		// hours earlier, and null times stay null.
		String sql = "update WF_WORKITEM t set t.endtime=date_sub(t.endtime, interval #day# day),t.starttime=date_sub(t.starttime, interval #day# day) where t.processinstid=#processinstid#\n";
		bSqlHelper.updateBysql(sql, params);
		 sql = "update wf_transctrl t set t.transtime=date_sub(t.transtime, interval #day# day) where t.processinstid=#processinstid#\n";
		 bSqlHelper.updateBysql(sql, params);
		 sql = "update wf_activityinst t set t.endtime=date_sub(t.endtime, interval #day# day),t.starttime=date_sub(t.starttime, interval #day# day),t.createtime=date_sub(t.createtime, interval #day# day) where t.processinstid=#processinstid#";
		 bSqlHelper.updateBysql(sql, params);
		 sql = "update bas_message t set t.sendtime=date_sub(t.sendtime, interval #day# day) where t.processinstid=#processinstid#";
		 bSqlHelper.updateBysql(sql, params);
		 sql = "update bas_message_receive t set t.read_time=date_sub(t.read_time, interval #day# day),t.deal_time=date_sub(t.deal_time, interval #day# day)  where t.msg_id in( select t.msg_id from bas_message t where t.processinstid=#processinstid#)";
		 bSqlHelper.updateBysql(sql, params);
	}
	
	public void msgUrgeAuto() {
		// Selects active messages of level 0 sent within the last 23 hours, or level 1 within the
		// last 2.5 hours (9000 s). The join with receive rows repeats a message once per
		// recipient.
		String sql = "select  t.*\n" + 
				"  from bas_message t, bas_message_receive r\n" + 
				" where t.msg_id = r.msg_id\n" + 
				"   and ((t.msg_level = '0' and timestampdiff(second, t.sendtime, now()) <= 23 * 3600) or\n" + 
				"       (t.msg_level = '1' and timestampdiff(second, t.sendtime, now()) <= 2.5 * 3600 ))\n" + 
				"   and t.is_use = 'Y'\n"; 
		List<BasMessage> msgs = bSqlHelper.serachBySql(sql, new HashMap<>(), BasMessage.class);
		// Repeats of a message schedule the same task key, so only one push waits per message.
		for (BasMessage msg : msgs) {
			pushMsgReminde(msg);
		}
	}
	
	public void pushMsgReminde(BasMessage msg) {
		try {
			String msgTitle = "";
			Date sendTime = msg.getSendtime();
			// Level 0 fires 23 hours after sending with a one-hour warning, and level 1 fires 150
			// minutes after sending with a half-hour warning. Level 2 is pushed at once. Any other
			// level keeps the original send time and an empty title.
			if ("0".equals(String.valueOf(msg.getMsgLevel()))) {
				sendTime = DateUtils.addHours(sendTime, 23);
				msgTitle = "您有一条待办1小时后即将到期";
			}else if ("1".equals(String.valueOf(msg.getMsgLevel()))) {
				sendTime = DateUtils.addSecond(sendTime, 150 * 60);
				msgTitle = "您有一条加急待办半小时后即将到期";
			}else if ("2".equals(String.valueOf(msg.getMsgLevel()))) {
				sendTime = new Date();
				msgTitle = "您有一条特急待办急需处理";
			}
			JSONObject json = new JSONObject();
			// A null business id throws here, and the catch below logs it without scheduling
			// anything.
			json.put("businessMainId", msg.getBusiMainId().toString());
			json.put("msgId", msg.getMsgId());
			json.put("formCode", msg.getFormCode());
			json.put("processid", msg.getProcessinstid());
			List<BasMessageReceive> receives = basMessageReceiveDao.findByMsgId(msg.getMsgId());
			ArrayList<String> clientIds = new ArrayList<>();
			// Collects each recipient's newest device client id, and recipients without a device
			// are skipped.
			for (BasMessageReceive receive : receives) {
				List<BasDeviceUser> devs = BasDeviceUserDao.findByAccountIdOrderByIdDesc(receive.getAccountId());
				if(!devs.isEmpty()) {
		            clientIds.add(devs.get(0).getClientId());
		        }
			}
			if("2".equals(String.valueOf(msg.getMsgLevel()))) {
				pushMsgReminde(msgTitle,msg.getMsgTitle(),json,clientIds);
			}else {
				// Other levels are pushed once, at the computed send time; a later run for the same
				// message replaces the one still waiting.
				cronTaskRegistrar.addCronTask("pushMsgReminde_" + msg.getMsgId(),
						new SchedulingRunnable("basMessageService", "pushMsgReminde", msgTitle,msg.getMsgTitle(),json,clientIds), sendTime);
			}
			
		} catch (Exception e) {
			// Every failure while preparing or scheduling is logged and swallowed, so msgUrgeAuto
			// goes on with the next message.
			loger.error("手机端推送失败:",e);
		}
	}
	
	/**
	 * This is the push that the scheduled task targets, and any exception from appPush reaches the
	 * caller.
	 */
	public void pushMsgReminde(String title,String msgTitle,JSONObject json, ArrayList<String> clientIds) {
		loger.info("title:"+title+",clientIds"+msgTitle+",clientIds"+json.toJSONString()+",clientIds"+clientIds); 
		appPush.pushToList(title,msgTitle,json.toJSONString(),clientIds);
	}

	/**
	 * 根据业务id获取审批节点id
	 * @param busiMainId 业务id
	 * @param formCode 表单
	 * @return
	 */
	public List<String> getApproActs(String busiMainId, String formCode) {
		Map<String,Object> params = new HashMap<>();
		// The logged-in account is passed with the business id and form code to the named
		// statement.
		params.put("accountId", SysUtils.getLoginAccountId());
		params.put("busiMainId", busiMainId);
		params.put("formCode", formCode);
		return bSqlHelper.getList("workflow.flow.getApproActsByBizId",params,String.class);
	}


	public List<BasMessage> findByMsgTypeAndProcessinstid(Long msgType,Long processinstid) {
		return basmessageDao.findByMsgTypeAndProcessinstidAndIsUse(msgType,processinstid,"Y");
	}
	
	public int getAccountUndoMsgCount(Long accountId) {
		return bSqlHelper.getIntValue("base.BasMessage.getAccountUndoMsgCount",MapUtil.of("accountId", accountId)); 
	}

	public List<Map<String, Object>> getAccountRecordList(Long accountid) {
		StringBuffer sql = new StringBuffer();
		// Builds message-shaped rows from active task feedback at workflow status 1 for this
		// account. The feedback id is used as BUSI_MAIN_ID, the task id as msg_id, the form code
		// is fixed to GmTaskFeedback, and MSG_PARAMS holds the task type's dictionary name.
		sql.append("SELECT\n" + 
				"t.feedback_id AS BUSI_MAIN_ID,\n" + 
				"t.task_id AS msg_id,\n" + 
				"'GmTaskFeedback' AS form_code,\n" + 
				"t.record_date AS SEND_TIME,\n" + 
				"t.PROCESSINSTID ,\n" + 
				"GETDICNAME('taskfrom', g.TASK_TYPE) AS MSG_PARAMS,\n" + 
				"g.TASK_NAME AS msg_title\n" + 
				"FROM\n" + 
				"GM_TASK_FEEDBACK t,\n" + 
				"gm_task_content g \n" + 
				"WHERE\n" + 
				"g.TASK_ID = t.TASK_ID \n" + 
				"AND t.is_use = 'Y' \n" + 
				"AND t.WORKFLOW_STATUS = 1 \n" + 
				"AND t.feedback_man = :accountid"
				);
		Map<String,Object> params = new HashMap<>();
		params.put("accountid", accountid);
	    return	sqlHelper.queryByNativeSQL(sql.toString(), params);
	}

	/**
	 * app代办事宜
	 * @param accountid
	 * @param itemTypeId 业务类型id
	 * @param search
	 * @param page
	 * @param rows
	 * @param isApp 是否只查询app表单对应的业务代办
	 * @param bizType
	 * @param noBizTypes
	 * @return
	 */
	public PageObject PageToDoListAppNew(Long accountid, String itemTypeId, String search, Integer page, Integer rows,
			String isApp, String bizType, String noBizTypes) {
		PageObject pageobject = new PageObject();
		StringBuffer sql = new StringBuffer();
		// The query sits inside an outer select so that the item_type_id alias can be filtered in
		// WHERE, since an alias cannot be used in the WHERE of its own level. MSG_FLAG, item_type
		// and the bold title_Style work as in the other to-do queries.
		sql.append("select t.* from(select c.app_url,\n" +
				"       t.*,z.biz_type,(case when  r.is_read ='Y' then z.title_Style else  concat('font-weight:bold;',z.title_Style) end) title_Style,\n" +
				"       b1.account_name accountName,\n" +
				"       w.PROCESSDEFNAME,\n" +
				"       case c.is_app when 'Y' then  nvl2(c.app_url, 1, 2) else  3 end MSG_FLAG,\n" +
				"       r.is_read,\n" +
				"       (select name from STF_BUSINESS_TYPE where res_id = GETBUSINESSTYPEROOTID(s.business_type_id)) item_type,\n" +
				"       GETBUSINESSTYPEROOTID(s.business_type_id) item_type_id\n" +
				"  from BAS_MESSAGE t\n" +
				"  left join wf_workitem i on t.workitemid=i.workitemid "+
				"   left join (SELECT r.msg_id, r.account_id, r.is_read\n" +
				"               FROM BAS_MESSAGE_RECEIVE r\n" +
				"              where  r.account_id =:accountid and r.is_deal = 'N'\n" +
				"             UNION\n" +
				"             SELECT s.msg_id, a.agent_account, e.is_read\n" +
				"               FROM WF_AGENT            a,\n" +
				"                    gen_form            f,\n" +
				"                    bas_message         s,\n" +
				"                    bas_message_receive e\n" +
				"              WHERE s.form_code = f.form_code\n" +
				" \t\t\t\tand a.agent_account =:accountid \t\n" +
				"                AND s.msg_id = e.msg_id\n" +
				"                AND e.account_id = a.agent_to_account\n" +
				"                AND s.is_use = 'Y'\n" +
				"                AND e.is_deal = 'N'\n" +
				"                AND a.is_use = 'Y'\n" +
				"                AND (concat('%,',a.agent_content ,',%') LIKE\n" +
				"                   concat('%,' ,f.flow_cat_id,',%') AND\n" +
				"                    a.end_date > now() AND\n" +
				"                    (a.cancel_date IS NULL OR a.cancel_date > now()) OR\n" +
				"                    a.agent_type = '2')) r\n" +
				"    on r.msg_id = t.msg_id\n" +
				"  left join bas_emp_account b1\n" +
				"    on t.sender = b1.account_id\n" +
				"  left join wf_processinst p\n" +
				"    on p.processinstid = t.processinstid\n" +
				"  left join stf_business_process s\n" +
				"    on s.design_name = p.processinstname\n" +
				"  LEFT JOIN STF_BUSINESS_type z\n" +
				"\t ON z.res_id = s.business_type_id\n" +
				"  left join GEN_FORM c\n" +
				"    on t.form_code = c.form_code\n" +
				"   and c.is_use = 'Y'\n" +
				" inner join wf_processdefine_processinst w\n" +
				"    on t.processinstid = w.processinstid\n" +
				" where t.is_use = 'Y'  and i.CURRENTSTATE in(4,10) \n" +
				"   and t.msg_type not in (3, 4, 5)\n"+
				"   and r.account_id = :accountid \n");
		// isApp "Y" keeps only messages whose form is an app form.
		if(StringUtil.isNotEmpty(isApp) && "Y".equals(isApp)){
			sql.append("and c.IS_APP = 'Y' \n");
		}
		Map<String,Object> params = new HashMap<>();
		if(StringUtil.isNotEmpty(bizType)){
			sql.append("and z.biz_Type =:bizType \n");
			params.put("bizType",bizType);
		}
		if(StringUtil.isNotEmpty(noBizTypes)){
			// noBizTypes is split on commas and bound as a list for IN. ifnull turns a missing biz
			// type into '', so those rows stay unless '' is in the list.
			sql.append("and ifnull(z.biz_Type,'') not in(:noBizTypes) \n");
			params.put("noBizTypes", ListUtil.of(noBizTypes.split(",")));
		}
		params.put("accountid",accountid);
		if (StrKit.notBlank(search)) {
			sql.append("  and (    upper(t.MSG_TITLE) like :search  or upper(b1.account_name) like :search ) \n");
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		sql.append(" )t where 1=1 \n");
		if (StrKit.notBlank(itemTypeId)) {
			params.put("itemTypeId", itemTypeId);
			sql.append(" and t.item_type_id=:itemTypeId \n");
		}
		sql.append(" order by t.SENDTIME desc ");
		pageobject = sqlHelper.pagerNativeSQL(sql.toString(), params, page == null ? 1 : page, rows == null ? 0 : rows);
		try {
			// Extension rows are converted, key by key, from property names to upper-case
			// underscore names such as MSG_TITLE, to match the SQL columns. Failed entries become
			// empty maps and are filtered out. They are put at the top of every page, so a page
			// can hold more than rows entries.
			Map<String, IBasMessageAdditional> map = SpringContextHolder.getBeansOfType(IBasMessageAdditional.class);
			for (String key : map.keySet()) {
				IBasMessageAdditional bma = map.get(key);
				List<BasMessageAppModel> templist = bma.getAppMsgList(itemTypeId,search);
				if (templist != null) {
					pageobject.getRows().addAll(0, templist.stream().map(
							t -> {
								try {
									Map<String, Object> mt = PropertyUtils.describe(t);
									Map<String,Object> nmt = new HashMap<>();
									for (Map.Entry<String,Object>  entry : mt.entrySet()) {
										nmt.put(DBPropertyUtil.underscoreName(entry.getKey()).toUpperCase(), entry.getValue());
									}
									return nmt;
								} catch (Exception e1) {
									loger.error("app扩展消息添加失败",e1);
									return new HashMap<>();
								}
							}).filter(a -> a.get("MSG_TITLE") != null).collect(Collectors.toList()));
				}
			}
		} catch (Exception e) {
			// A failure in any bean is logged, and the SQL page is still returned.
			loger.error("app扩展消息添加失败",e);
		}
		return pageobject;
	}

	/**
	 * 待办事宜汇总
	 * @param accountid
	 * @return
	 */
	public List<Map<String, Object>> getAppTodoSum(Long accountid){
		// Each root business type (PARENT_ID 0), in ORDER_INDEX order, gets a detail list of the
		// account's to-dos whose ITEM_TYPE equals the type's name. The match is on name, not id.
		String sql = "select a.res_id,a.name,a.res_color,a.res_ico from STF_BUSINESS_TYPE a where a.PARENT_ID=0 order by a.ORDER_INDEX";
		List<Map<String, Object>> sumlist = bSqlHelper.serachBySql(sql, MapUtil.of("accountid", accountid));
		// Requests page 1 with 9999999 rows so that in practice all to-dos are read in one call.
		List<Map<String, Object>> todolist = PageToDoListAppNew(accountid,null,null,1,9999999,null,null,null).getRows();
		sumlist.forEach(sum-> sum.put("detail",todolist.stream().filter(todo->(todo.get("ITEM_TYPE")!=null&&todo.get("ITEM_TYPE").toString().equals(sum.get("name").toString()))).collect(Collectors.toList())));
		return sumlist;
	}

	/**
	 * 逻辑删除代办数据
	 * @param workitemid
	 */
	public void delDealByWorkitemId(String workitemid) {
		// Works like delMydealByWorkitemid for any account: it completes only the first unhandled
		// receive row and retires its message. It sets no follow type and calls no listener.
		String sql = "SELECT d.*\n" +
				"  FROM bas_message t,\n" +
				"       bas_message_receive d\n" +
				" WHERE  d.is_deal='N'\n" +
				"\tand t.msg_id=d.msg_id\n" +
				"\tand t.workitemid=?1\n";
		List<BasMessageReceive> list = sqlHelper.queryByNativeSQL(sql, new Object[]{workitemid},BasMessageReceive.class);
		Map<Long, Long> ids = new HashMap<>();
		if (!list.isEmpty()) {
			BasMessageReceive detail = list.get(0);
			detail.setIsDeal("Y");
			detail.setIsRead("Y");
			detail.setDealTime(new Date());
			basMessageReceiveDao.save(detail);
			BasMessage msg = basmessageDao.findById(detail.getMsgId()).get();
			msg.setMsgTitle(msg.getMsgTitle().replace("待处理", "已处理"));
			msg.setIsUse("N");
			basmessageDao.save(msg);
		}
	}


	/**
	 * 非节假日提醒超过4小时未处理的待办
	 */
	public void  remindMsg(){
		// Today's date is passed as yyyy-MM-dd text, and reminders go out only when
		// checkHolidayByDate returns 0.
		Map<String, Object> params = new HashMap<>();
		params.put("date", LocalDate.now().toString());
		if(bSqlHelper.getIntValue("base.BasMessage.checkHolidayByDate", params) == 0) {
			List<Map<String,Object>> list = bSqlHelper.getMapList("base.BasMessage.getTodoGreaterThan4H",null);
			for(Map<String,Object> map:list){
				// Each returned account gets an in-system reminder with its count cou, and also an
				// app push with an empty JSON payload when it has a device.
				SystemMessage.sendMsgRemind(map.get("accountId").toString(),"您有"+map.get("cou")+"条待办已超过4个小时未处理，请及时办理，谢谢！");
				List<BasDeviceUser> devs = BasDeviceUserDao.findByAccountIdOrderByIdDesc(Long.parseLong(map.get("accountId").toString()));
				if(!devs.isEmpty()) {
					appPush.pushToList("您有一条新的消息","您有"+map.get("cou")+"条待办已超过4个小时未处理，请及时办理，谢谢！","{}",  Arrays.asList(devs.get(0).getClientId()));
				}
			}
		}
	}

	public void remindMsgSend(){
		Map<String, Object> params = new HashMap<>();
		params.put("date", LocalDate.now().toString());
		int num=0;
		try{
			// A failed check counts as 0, which means not yet sent today.
			num = bSqlHelper.getIntValue("base.BasMessage.findIsSendMsgToDay", params);
		}catch (Exception e){
			num=0;
		}
		if(num == 0) {
			// Logs today's send with ID equal to the current row count plus one, so 5 rows give ID
			// 6. A failed insert is logged and the reminders still go out.
			String ls_sql = " INSERT INTO pub_flow_send_log(ID,SEND_DATE,IS_USE)( select ( select count(*)+1 from pub_flow_send_log l ) ID,NOW() SEND_DATE,'Y'  IS_USE)";
			try{
				bSqlHelper.updateBysql(ls_sql, new HashMap<>());
			}catch (Exception e){
				loger.error(e.getMessage());
			}
			List<Map<String,Object>> list = bSqlHelper.getMapList("base.BasMessage.getTodoGreaterThan12H",null);
			List<Map<String,Object>> mobiles = bSqlHelper.getMapList("business.hr.HrEmp.getEmpMobileAll",params);
			if(list!=null && list.size()>0){
				list.forEach(sum->{
					String msgContent="您有"+sum.get("cou")+"条待办已超过12个小时未处理，请及时办理，谢谢！";
					SystemMessage.sendMsgRemind(sum.get("accountId").toString(),msgContent);
					// Finds the account's mobile rows by comparing account ids as strings, and
					// only the first row's mobilephone is used.
					List<Map<String,Object>> mobile = mobiles.stream().filter(mo->(mo.get("accountId")!=null&&mo.get("accountId").toString().equals(sum.get("accountId").toString()))).collect(Collectors.toList());
					// SMS is skipped when there is no SMS service or no mobile number, and the
					// in-system reminder has already been sent.
					if(smsManagerService!=null && mobile!=null && mobile.size()>0 && mobile.get(0)!=null && mobile.get(0).get("mobilephone")!=null) {
						smsManagerService.sendSms(ListUtils.stringToList(mobile.get(0).get("mobilephone").toString()),msgContent);
					}
				});
			}
		}
	}

	/**
	 * 流程数据汇总查询
	 * @param createBy
	 * @param msgTitle
	 * @param startDate
	 * @param endDate
	 * @param flowStatus
	 * @param bizOrgDept
	 * @param cSub
	 * @param search
	 * @param page
	 * @param rows
	 * @return
	 */
	public Object PageWorkflowDataSum(String createBy, String msgTitle,String startDate, String endDate, String flowStatus, String bizOrgDept, String cSub, String search, int page,
									  int rows, String sort, String order) {
		Map<String,Object> params = new HashMap<>();
		if (!StringUtils.isEmpty(search)) {
			// search, createBy and msgTitle are upper-cased, '/' is put before each literal
			// percent sign, and the result is wrapped in %, so "50%" becomes "%50/%%".
			params.put("search", "%"+search.toUpperCase().replace("%", "/%")+"%");
		}
		if (!StringUtils.isEmpty(startDate)) {
			params.put("startDate", startDate);
		}
		if (!StringUtils.isEmpty(endDate)) {
			params.put("endDate", endDate);
		}
		if (!StringUtils.isEmpty(createBy)) {
			params.put("createBy", "%"+createBy.toUpperCase().replace("%", "/%")+"%");
		}
		if (!StringUtils.isEmpty(flowStatus)) {
			params.put("flowStatus", flowStatus);
		}
		if (!StringUtils.isEmpty(bizOrgDept)) {
			params.put("bizOrgDept", bizOrgDept);
		}
		// cSub defaults to "N" when not given.
		if (!StringUtils.isEmpty(cSub)) {
			params.put("cSub", cSub);
		}else{
			params.put("cSub", "N");
		}

		if (!StringUtils.isEmpty(msgTitle)) {
			params.put("msgTitle", "%"+msgTitle.toUpperCase().replace("%", "/%")+"%");
		}
		return bSqlHelper.serachPage("base.BasMessage.PageWorkflowDataSum", params , PageRequest.of(page, rows));
	}
}
