/*
 * Drives the SMS pages through MsgClient against the running server. It confirms delivery by
 * searching the message list that MsgClient.stand returns for the gateway address. smsNotices
 * covers sending to several numbers, number checks, paging, lookup, pending-form reminders and
 * deletion. verificationCode covers a user with no mobile, a send to a freshly linked HR mobile,
 * and the 60-second resend limit. Each test tags its data with MsgClient.unique() so that searches
 * only find its own rows.
 */
package com.garvarel.imp.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.jdbc.core.JdbcTemplate;

/** SMS notices and verification codes, through the SMS gateway (its stand-in on this machine). */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class SmsJobsTest {

    /**
     * Gateway address passed to MsgClient.stand by sent(), which uses it to list the messages to
     * search.
     */
    private static final String GATEWAY = "http://127.0.0.1:8047/sms";

    @LocalServerPort
    private int port;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * True when any listed message has exactly this mobile and a content containing the text.
     * Matching on a substring lets a message be found by a fragment such as the run's tag.
     */
    private static boolean sent(String mobile, String content) throws Exception {
        return MsgClient.stand(GATEWAY).stream().map(o -> (JSONObject) o)
                .anyMatch(m -> mobile.equals(m.getString("mobile")) && m.getString("content").contains(content));
    }

    @Test
    void smsNotices() throws Exception {
        MsgClient c = new MsgClient(port);
        String u = MsgClient.unique();
        assertTrue(c.page("/view/base/BasSendSms").contains("<h1>短信通知</h1>"));
        // 13800000002 appears in both number fields, yet the answer reports 2 messages, so the
        // repeated number is sent to only once.
        JSONObject sent = c.json("/BasSendSms/saveBasSendSms", "smsContent", "会议通知" + u, "receiver", "张三", "receiverNumber", "13800000001,13800000002",
                "extReceiverNumber", "13800000002");
        assertTrue(sent.getBooleanValue("success"), sent.toJSONString());
        assertEquals("短信已发送2条", sent.getString("msg"));
        assertTrue(sent("13800000001", "会议通知" + u) && sent("13800000002", "会议通知" + u));
        // A five-digit number fails the whole request, and the message names the offending number.
        JSONObject wrong = c.json("/BasSendSms/saveBasSendSms", "smsContent", "错号" + u, "receiverNumber", "12345");
        assertFalse(wrong.getBooleanValue("success"));
        assertEquals("手机号码不正确:12345", wrong.getString("msg"));
        // An empty receiverNumber is answered with the "no mobile number among the chosen staff"
        // message instead of a number error.
        assertEquals("选中的人员中没有手机号码", c.json("/BasSendSms/saveBasSendSms", "smsContent", "无号" + u, "receiverNumber", "").getString("msg"));
        // Three rows come back (the meeting notice, the wrong number and the empty number), so
        // refused sends are recorded as well.
        JSONArray rows = c.rows("/BasSendSms/pageBasSendSms", "search", u, "page", "1", "rows", "10");
        assertEquals(3, rows.size());
        JSONObject first = rows.stream().map(r -> (JSONObject) r).filter(r -> ("会议通知" + u).equals(r.getString("SMS_CONTENT"))).findFirst().get();
        // RESULT_CODE holds the text "true" for a delivered notice, not a boolean.
        assertEquals("true", first.getString("RESULT_CODE"));
        assertEquals("会议通知" + u, c.json("/BasSendSms/findBasSendSms", "id", first.getString("SMS_ID")).getString("smsContent"));
        // reminders for pending forms
        assertTrue(c.json("/BasSendSms/SendSmsMsg", "telephoneNums", "13800000003", "checkMonth", "11", "msgTitleType", "考核指标").getBooleanValue("success"));
        // With checkMonth 11 and the type, the sent text is built from both: month 11 plus the
        // type plus a fixed reminder ending.
        assertTrue(sent("13800000003", "您11月的考核指标未完成,请尽快完成"));
        // Without checkMonth, msgTitleType is sent as it stands, so the unique tag alone must
        // reach the gateway.
        assertTrue(c.json("/BasSendSms/SendSmsMsg", "telephoneNums", "13800000004", "msgTitleType", "请交周报" + u).getBooleanValue("success"));
        assertTrue(sent("13800000004", "请交周报" + u));
        // No telephoneNums gives the "choose the users to text" refusal.
        assertEquals("请选择要发送短信的用户!", c.json("/BasSendSms/SendSmsMsg", "msgTitleType", "考核指标").getString("msg"));
        c.post("/BasSendSms/delBasSendSms", "id", first.getString("SMS_ID"));
        // One of the three saved rows was deleted, so 3 − 1 = 2 remain.
        assertEquals(2, c.json("/BasSendSms/pageBasSendSms", "search", u, "page", "1", "rows", "10").getIntValue("total"));
    }

    @Test
    void verificationCode() throws Exception {
        MsgClient c = new MsgClient(port);
        String u = MsgClient.unique();
        // the administrator has no HR record, so no mobile number
        JSONObject none = c.json("/BasSendSms/sendCaptcha");
        assertFalse(none.getBooleanValue("success"));
        assertEquals("没有找到您的手机号信息，请联系人事录入", none.getString("msg"));
        // The login name is lower-cased. The id c.staff returns is used as ACCOUNT_ID when the HR
        // row is linked below.
        String login = "v" + u.toLowerCase();
        long account = c.staff(jdbc, login, "");
        // The mobile is 11 digits: "137" plus eight zero-padded digits. A remainder of 42 gives
        // 13700000042.
        String mobile = "137" + String.format("%08d", System.nanoTime() % 100000000L);
        // This HR id lies between 700000000 and 799999999.
        long hr = 700000000L + System.nanoTime() % 100000000L;
        jdbc.update("insert into HR_EMP (HR_EMP_ID, EMP_NAME, ORG_ID, DEPT_ID, MOBILEPHONE, IS_USE) values (?, ?, 1, 2, ?, 'Y')", hr, "员工" + login, mobile);
        // Links the account's employee to the HR row, so sendCaptcha can now find a mobile for
        // this user.
        jdbc.update("update BAS_EMP set HR_EMP_ID = ? where EMP_ID = (select EMP_ID from BAS_EMP_ACCOUNT where ACCOUNT_ID = ?)", hr, account);
        MsgClient staff = new MsgClient(port, login);
        JSONObject code = staff.json("/BasSendSms/sendCaptcha", "typeCode", "salaryCaptcha");
        assertTrue(code.getBooleanValue("success"));
        // substring(7) takes the last four of the 11 digits, for example "0042" for 13700000042.
        assertEquals("已向您尾号" + mobile.substring(7) + "发送验证码，请注意查收！", code.getString("msg"));
        assertTrue(sent(mobile, "您的验证码为"));
        // An immediate second request falls inside the 60-second window and is refused.
        JSONObject again = staff.json("/BasSendSms/sendCaptcha", "typeCode", "salaryCaptcha");
        assertFalse(again.getBooleanValue("success"));
        assertEquals("距离上次验证码发送还不足60秒，请稍后重试", again.getString("msg"));
    }
}
