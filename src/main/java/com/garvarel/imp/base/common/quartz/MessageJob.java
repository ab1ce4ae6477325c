/*
 * Once a minute, fetches the current maintenance message and, when there is one, sends it to web
 * sessions through SystemMessage and pushes it to every registered device id as a notify-type
 * system notice. The scheduled method only delegates, so sendMain can also be called directly.
 */
package com.garvarel.imp.base.common.quartz;

import com.alibaba.fastjson.JSONObject;
import com.garvarel.imp.app.common.AppPush;
import com.garvarel.imp.base.common.util.dwr.SystemMessage;
import com.garvarel.imp.base.entity.BasMessage;
import com.garvarel.imp.base.service.BasDeviceUserService;
import com.garvarel.imp.base.service.BasMessageService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * 类MessageJob的功能 弹窗消息定时推送
 * 
 */
@Component
public class MessageJob {

	@Autowired
	private BasMessageService basMessageService;

	@Autowired
	private AppPush appPush;
	
	@Autowired
	private BasDeviceUserService basDeviceUserService;

	/**
	 * Cron fields start with seconds, so this fires at second zero of every minute.
	 */
	@Scheduled(cron = "0 * * * * ?")
	public void sendPopMsg() {
		sendMain();
	}

	public void sendMain() {
		BasMessage msg = basMessageService.maintain();
		// Null means no maintenance message is due, so nothing is sent.
		if (msg != null) {
			SystemMessage.sendMaintain(msg);
			
			//个推系统消息
			JSONObject notice = new JSONObject();
			JSONObject content = new JSONObject();
			content.put("messageType", "notify");
			content.put("title", "系统通知");
			content.put("content", msg.getMsgTitle());

			notice.put("content", content);
			appPush.pushTransmissionToAll(notice.toJSONString(),basDeviceUserService.getAllDeviceIds(), false);
		}
	}
}
