package com.garvarel.imp.webservice.sms;

import com.garvarel.imp.base.common.util.JsonMsg;

import java.util.List;

public interface ISmsManagerService {

	/**
	 * 发送短信
	 * @param mobile 手机号
	 * @param msg 短信内容
	 */
	JsonMsg sendSms(String mobile, String msg);
	
	/**
	 * 发送短信
	 * @param mobiles 手机号列表
	 * @param msg 短信内容
	 */
	JsonMsg sendSms(List<String> mobiles, String msg);

}
