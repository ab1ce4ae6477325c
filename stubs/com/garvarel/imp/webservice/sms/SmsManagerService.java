// Stand-in for the SMS gateway client that the program registers as ISmsManagerService: hands each
// message to the gateway at sms.url (by default SmsGatewayServer on this machine) as JSON.
package com.garvarel.imp.webservice.sms;

import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpResponse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garvarel.imp.base.common.util.JsonMsg;

import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class SmsManagerService implements ISmsManagerService {

    private static final Logger logger = LoggerFactory.getLogger(SmsManagerService.class);

    @Value("${sms.url:http://127.0.0.1:8047/sms}")
    private String url;

    @Override
    public JsonMsg sendSms(String mobile, String msg) {
        return sendSms(Collections.singletonList(mobile), msg);
    }

    /** The gateway's answer: success and its message (how many were sent, or what it refused). */
    @Override
    public JsonMsg sendSms(List<String> mobiles, String msg) {
        JSONObject body = new JSONObject(true);
        body.put("mobiles", mobiles);
        body.put("content", msg);
        try (HttpResponse response = HttpRequest.post(url).body(body.toJSONString(), "application/json;charset=UTF-8")
                .timeout(10000).execute()) {
            JSONObject answer = JSON.parseObject(response.body());
            return new JsonMsg(answer.getBooleanValue("success"), answer.getString("msg"));
        } catch (RuntimeException e) {
            logger.error("短信发送失败:" + url, e);
            return new JsonMsg(false, "短信服务不可用");
        }
    }
}
