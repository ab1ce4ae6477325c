package com.garvarel.imp.pub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Company look-up by name: a counterparty already on file is refused before the outside service is asked; other
 * names are looked up in the institution-information service (its stand-in on this machine).
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class PubContactOrgOrgInfoTest {

    @LocalServerPort
    private int port;
    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void lookUpByName() throws Exception {
        PubClient c = new PubClient(port);
        String u = PubClient.unique();
        c.counterparty(jdbc, "查询单位" + u);
        JSONObject known = c.json("/PubContactOrg/getOrgInfoByName", "name", "查询单位" + u, "type", "1");
        assertFalse(known.getBooleanValue("success"));
        assertEquals("单位已经存在，请检查后重新录入", known.getString("msg"));
        JSONObject found = c.json("/PubContactOrg/getOrgInfoByName", "name", "示例银行", "type", "1");
        assertEquals(2, found.getJSONArray("o").size());
        assertEquals(0, c.json("/PubContactOrg/getOrgInfoByName", "name", "无此单位" + u, "type", "1").getJSONArray("o").size());
    }
}
