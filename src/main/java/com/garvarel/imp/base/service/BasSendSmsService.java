/*
 * Stores SMS send records, lists them page by page, and sends messages through an
 * ISmsManagerService. sendSMS saves the record, merges its two number lists, sends once, and saves
 * the outcome back onto the same record. SendSmsMsg builds the text from a message type and sends
 * without writing any record. Records are soft-deleted by setting isUse to "N", and PageAll shows
 * only rows still marked "Y".
 */
package com.garvarel.imp.base.service;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.StrKit;
import com.garvarel.imp.base.common.util.SysContent;
import com.garvarel.imp.base.dao.BasSendSmsDao;
import com.garvarel.imp.base.entity.BasSendSms;
import com.garvarel.imp.webservice.sms.ISmsManagerService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 短信发送
 *
 */
@Component 
@Transactional
public class BasSendSmsService {
	Logger loger=Logger.getLogger(BasSendSmsService.class);
	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private CommonService commonService;
	@Autowired
	private BasSendSmsDao bassendsmsDao;
	@Autowired
	private BasRolesAccountService basRolesAccountService;
	/**
	 * required=false lets the application start without an SMS bean. The field then stays null.
	 */
	@Autowired(required=false)
	private ISmsManagerService smsManagerService;
	
	/**
	 * 根据ID查找
	 * @param id
	 * @return
	 */
	public BasSendSms findBasSendSms(Long id) {
		// Optional.get throws NoSuchElementException when the id has no row.
		BasSendSms entity = bassendsmsDao.findById(id).get();
		return entity;
	}

	/**
	 * 保存
	 * @param entity
	 */
	public void saveBasSendSms(BasSendSms entity) {
		bassendsmsDao.save(entity);
	}

	/**
	 * 伪删除,实际只是更新isUse='N'
	 * @param id
	 */
	public void delBasSendSms(Long id) {
		// The row is kept and only isUse changes, so PageAll stops listing it.
		BasSendSms entity=bassendsmsDao.findById(id).get();
		entity.setIsUse("N");
		bassendsmsDao.save(entity);
	}
	
	/**
	 * 分页查询集合
	 * @param formcode  表单编码
	 * @param accountId  当前登陆人
	 * @param search  搜索框名字
	 * @param page  页数
	 * @param rows  每页行数
	 * @return
	 */
	public PageObject PageAll(String formcode,Long accountId,String  search,int page,int rows)  {
		PageObject pageobject=new PageObject();
		Map<String, Object>params=new HashMap<String,Object>();
		StringBuilder sql=new StringBuilder();
		sql.append("select t.*,a.account_name,date_format(t.SENDERTIME,'%Y-%m-%d %T') as sendtime_text_ from BAS_SEND_SMS t \n");
		sql.append(" left join bas_emp_account  a on t.sender=a.account_id \n");
		sql.append(" where t.is_use=:isUse \n");
		params.put("isUse", "Y");
		// Only the admin account sees everyone's records, and every other account sees only the
		// messages it sent.
		if(!SysContent.ADMIN_ACCOUNT_ID.equals(accountId)){
			sql.append(" and t.sender = :accountId \n");
			params.put("accountId", accountId);
		}
		
		if(StrKit.notBlank(formcode)){
			sql.append(" and t.form_code = :formcode \n");
			params.put("formcode", formcode);
		}else{
			// A blank form code lists only records with no form code. It does not list all
			// records.
			sql.append(" and t.form_code is null \n");
		}
		
		// The term is matched without regard to case over nine columns, including the sender's
		// account name from the join.
		if(!StrUtil.isEmpty(search)){
			sql.append(" and  (");
			sql.append("  upper(t.SMS_ID) like :search ");
			sql.append(" or upper(t.SMS_CONTENT) like :search ");
			sql.append(" or upper(t.RECEIVER) like :search ");
			sql.append(" or upper(a.account_name) like :search ");
			sql.append(" or upper(t.SENDERTIME) like :search ");
			sql.append(" or upper(t.RESULT_CODE) like :search ");
			sql.append(" or upper(t.RESULT_MSG) like :search ");
			sql.append(" or upper(t.RECEIVER_NUMBER) like :search ");
			sql.append(" or upper(t.FORM_CODE) like :search ");
			sql.append(") ");
			params.put("search", "%"+search.toUpperCase()+"%");
		}
		
		sql.append(" order by t.SENDERTIME desc");
		pageobject=sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);

		Map<String, String>dicmapper=new HashMap<String, String>();

		// The dictionary map is empty, so the rows go through formatting with no columns mapped.
		commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
		return pageobject;
	}
	
	/**
	 * 发送信息:短信
	 * @param sms
	 * @return
	 */
	public JsonMsg sendSMS( BasSendSms sms ) {
		//保存
		bassendsmsDao.save(sms);
		JsonMsg jsonMsg = new JsonMsg();
		if(sms!=null){
			// Both lists are split on commas, with entries trimmed and empty ones dropped, so "a,
			// ,b" gives [a, b].
			List<String> numbers = StrUtil.split(sms.getReceiverNumber(), ",", -1, true, true);
			List<String> extnumbers = StrUtil.split(sms.getExtReceiverNumber(), ",", -1, true, true);
			// Extra numbers are added only if not already present, so [a,b] merged with [b,c]
			// gives [a,b,c].
			CollUtil.addAllIfNotContains(numbers, extnumbers);
			if(numbers.size()>0){
                                   if(StrUtil.isNotEmpty(sms.getSmsContent())){
                                	   JsonMsg msg = smsManagerService.sendSms(numbers, sms.getSmsContent());
                                	   // The provider's message and its success flag, as "true" or
                                	   // "false", are saved on the same record after it was saved
                                	   // before sending.
                                	   sms.setResultMsg(msg.getMsg().toString());
         							   sms.setResultCode(String.valueOf(msg.isSuccess()));
         							   
			                            bassendsmsDao.save(sms);
			                            return msg;
							 }else{
								  // The record is already saved by this point, so rejected
								  // messages still leave a row without result fields.
								  jsonMsg.setSuccess(false);
  								  jsonMsg.setMsg("短信内容不能为空");
							 }
			   }else{
					   jsonMsg.setSuccess(false);
	                   jsonMsg.setMsg("选中的人员中没有手机号码");
			            }
		   }else{
		         jsonMsg.setSuccess(false);
		         jsonMsg.setMsg("消息对象为空");
		      }
		return jsonMsg;
		
	}
	
	/**
	 * 发送信息:短信
	 * @param telephoneNums  逗号分隔的手机号码
	 * @param checkMonth  考核月份
	 * @param msgTitleType  消息类型或短信内容
	 * @param ids
	 * @param formCode
	 * @return
	 */
	public JsonMsg SendSmsMsg(String telephoneNums,String checkMonth,String msgTitleType,String ids,String formCode ) {
		JsonMsg jsonMsg = new JsonMsg();
		if(telephoneNums!=null){
			List<String> numbers = StrUtil.split(telephoneNums, ",", -1, true, true);
			if(numbers.size()>0){
				String SmsContent="";
				// For these two types the text is built from the month, so "3" and 考核指标 give
				// 您3月的考核指标未完成,请尽快完成. Any other value is sent as the text itself.
				if("考核指标".equals(msgTitleType) || "考核自评".equals(msgTitleType)) {
					SmsContent="您"+checkMonth+"月的"+msgTitleType+"未完成,请尽快完成";
				}else {
					SmsContent=msgTitleType;
				}
				// The provider's JsonMsg is returned as it is, and nothing is written to
				// BAS_SEND_SMS.
				JsonMsg msg = smsManagerService.sendSms(numbers, SmsContent);
				return msg;
		   }else{
	         jsonMsg.setSuccess(false);
	         jsonMsg.setMsg("选中的人员中没有手机号码");
	         return jsonMsg;
		   }
		}else{
			 jsonMsg.setSuccess(false);
			 jsonMsg.setMsg("请选择要发送短信的用户!");
			 return jsonMsg;
		}
		
	}
}
