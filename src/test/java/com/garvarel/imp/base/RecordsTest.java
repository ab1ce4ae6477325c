/*
 * Exercises the small registers through HTTP with a logged-in administrator WebClient, and tests
 * the operation-record aspect directly by wrapping a local class in an AspectJ proxy. Every code
 * and name carries System.nanoTime(), so searches and counts see only this run's rows in the
 * shared database. Saves return the new id under "o" in a JSON reply that fastjson parses.
 */
package com.garvarel.imp.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvarel.imp.WebClient;
import com.garvarel.imp.base.common.spring.OpRecord;
import com.garvarel.imp.base.common.spring.OpRecordAspect;
import com.garvarel.imp.base.entity.BasQrcode;
import com.garvarel.imp.base.service.BasQrcodeService;

import java.net.URLEncoder;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.aop.aspectj.annotation.AspectJProxyFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.jdbc.core.JdbcTemplate;

/** Small registers: posts, former names, operation records (and the aspect writing them), QR codes. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class RecordsTest {

    @LocalServerPort
    private int port;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * The application's own aspect bean, so the proxy below writes records the same way the
     * running services do.
     */
    @Autowired
    private OpRecordAspect opRecordAspect;

    @Autowired
    private BasQrcodeService basQrcodeService;

    /**
     * Each call logs in on a new client, so the tests share no session.
     */
    private WebClient admin() throws Exception {
        WebClient client = new WebClient(port);
        client.login("admin", "123");
        return client;
    }

    /**
     * Parses a reply body as a JSON object; a body that is not a JSON object makes fastjson throw.
     */
    private static JSONObject json(String body) {
        return JSON.parseObject(body);
    }

    @Test
    void posts() throws Exception {
        WebClient c = admin();
        assertTrue(c.get("/view/base/BasPost").body().contains("/BasPost/saveBasPost"));
        String name = "岗" + System.nanoTime();
        Long first = json(c.post("/BasPost/saveBasPost", "postCode", name + "A", "postName", name + "甲", "displayNo", "1").body())
                .getJSONObject("o").getLong("postId");
        c.post("/BasPost/saveBasPost", "postCode", name + "B", "postName", name + "乙", "displayNo", "2");
        // Searching by the shared prefix finds both posts.
        assertEquals(2, json(c.post("/BasPost/pageBasPost", "search", name).body()).getIntValue("total"));
        assertTrue(c.post("/BasPost/combo").body().contains(name + "乙"));
        // The combobox value is the postCode, here the name with "A".
        assertTrue(c.post("/BasPost/getComBoxBasPost").body().contains("\"value\":\"" + name + "A\""));
        assertEquals(name + "甲", json(c.post("/BasPost/findBasPost", "id", first.toString()).body()).getString("postName"));
        c.post("/BasPost/delBasPost", "id", first.toString());
        assertEquals(1, json(c.post("/BasPost/pageBasPost", "search", name).body()).getIntValue("total"));
    }

    @Test
    void formerNames() throws Exception {
        WebClient c = admin();
        assertTrue(c.get("/view/base/BasNameUsed").body().contains("/BasNameUsed/saveBasNameUsed"));
        String name = "曾用" + System.nanoTime();
        // Remainder of nanoTime used as the organisation id, which keeps the listing below limited
        // to this run's two names.
        String org = String.valueOf(System.nanoTime() % 1_000_000);
        Long first = json(c.post("/BasNameUsed/saveBasNameUsed", "contactOrgId", org, "nameUsedName", name + "1").body())
                .getJSONObject("o").getLong("nameUsedId");
        c.post("/BasNameUsed/saveBasNameUsed", "contactOrgId", org, "nameUsedName", name + "2", "remark", "改名");
        // Saving the same name again for the same organisation is refused with the duplicate
        // message.
        assertEquals("曾用名已存在！！！请重新输入", json(c.post("/BasNameUsed/saveBasNameUsed", "contactOrgId", org,
                "nameUsedName", name + "1").body()).getString("msg"));
        JSONArray rows = json(c.post("/BasNameUsed/pageBasNameUsed", "contactOrgId", org).body()).getJSONArray("rows");
        assertEquals(2, rows.size());
        // Rows use the upper-case column key and carry the saving account's name.
        assertEquals("系统管理员", rows.getJSONObject(0).getString("ACCOUNT_NAME"));
        assertEquals(name + "1", json(c.post("/BasNameUsed/findBasNameUsed", "id", first.toString()).body()).getString("nameUsedName"));
        c.post("/BasNameUsed/delBasNameUsed", "id", first.toString());
        assertEquals(1, json(c.post("/BasNameUsed/pageBasNameUsed", "contactOrgId", org).body()).getIntValue("total"));
    }

    @Test
    void operationRecords() throws Exception {
        WebClient c = admin();
        assertTrue(c.get("/view/base/BasOpRecord").body().contains("/basOpRecord/pageAll"));
        String busiId = String.valueOf(System.nanoTime() % 1_000_000_000L);
        c.post("/basOpRecord/saveBasOpRecord", "busiFormCode", "F", "busiId", busiId, "opType", "0", "content", "{\"a\":1}");
        c.post("/basOpRecord/saveBasOpRecord", "busiFormCode", "F", "busiId", busiId, "opType", "1", "content", "{\"a\":2}");
        JSONArray rows = json(c.post("/basOpRecord/pageAll", "busiId", busiId, "busiFormCode", "F", "page", "1", "rows", "10")
                .body()).getJSONArray("rows");
        assertEquals(2, rows.size());
        // The first row is the later save, because its content is {"a":2}, so the listing puts the
        // newest record first.
        String id = rows.getJSONObject(0).getString("recordId");
        assertEquals("{\"a\":2}", json(c.post("/basOpRecord/findBasOpRecord", "id", id).body()).getString("content"));
        c.post("/basOpRecord/delBasOpRecord", "id", id);
        assertEquals(1, json(c.post("/basOpRecord/pageAll", "busiId", busiId, "busiFormCode", "F", "page", "1", "rows", "10")
                .body()).getIntValue("total"));
    }

    /** A method marked for the operation log, as business services mark their saves. */
    static class QrSaver {
        /**
         * The service the proxied save delegates to.
         */
        private final BasQrcodeService service;

        QrSaver(BasQrcodeService service) {
            this.service = service;
        }

        /**
         * busiId names the entity property the aspect reads for BUSI_ID; busiFormCode is stored as
         * BUSI_FORM_CODE, which the queries below filter on.
         */
        @OpRecord(busiId = "id", busiFormCode = "BAS_QRCODE")
        public void save(BasQrcode entity) {
            service.saveBasQrcode(entity);
        }
    }

    @Test
    void operationRecordAspect() throws Exception {
        AspectJProxyFactory factory = new AspectJProxyFactory(new QrSaver(basQrcodeService));
        // QrSaver implements no interface, so the proxy must subclass it for calls to reach the
        // aspect.
        factory.setProxyTargetClass(true);
        factory.addAspect(opRecordAspect);
        QrSaver saver = factory.getProxy();
        BasQrcode code = new BasQrcode();
        code.setFormCode("OP" + System.nanoTime());
        code.setUrl("/view/base/BasQrcode");
        saver.save(code);
        code.setIsEnable("Y");
        // The second save of the same entity relies on the first one having set its id, so it is
        // recorded as a change (type 1) rather than as new (type 0).
        saver.save(code);
        List<String> types = List.of();
        // Polls up to 50 times at 200 ms, about 10 seconds, because the records are written
        // asynchronously; it stops as soon as both types are present.
        for (int i = 0; i < 50 && types.size() < 2; i++) {
            Thread.sleep(200);
            types = jdbc.queryForList("select OP_TYPE from BAS_OP_RECORD where BUSI_FORM_CODE = 'BAS_QRCODE' and BUSI_ID = ? "
                    + "order by OP_TYPE", String.class, code.getId());
        }
        assertEquals(List.of("0", "1"), types, "a new record and a change (written asynchronously)");
        // The change record's content includes the entity's form code.
        assertTrue(jdbc.queryForObject("select CONTENT from BAS_OP_RECORD where BUSI_ID = ? and OP_TYPE = '1'", String.class,
                code.getId()).contains(code.getFormCode()));
    }

    @Test
    void qrCodes() throws Exception {
        WebClient c = admin();
        assertTrue(c.get("/view/base/BasQrcode").body().contains("/BasQrcode/saveBasQrcode"));
        String form = "QR" + System.nanoTime();
        Long on = json(c.post("/BasQrcode/saveBasQrcode", "formCode", form + "A", "url", "/view/base/BasQrcode", "isEnable", "Y")
                .body()).getJSONObject("o").getLong("id");
        Long off = json(c.post("/BasQrcode/saveBasQrcode", "formCode", form + "B", "url", "/view/base/BasPost", "isEnable", "N")
                .body()).getJSONObject("o").getLong("id");
        JSONArray rows = json(c.post("/BasQrcode/pageBasQrcode", "search", form).body()).getJSONArray("rows");
        assertEquals(2, rows.size());
        // The first row is the disabled code B, shown with its "no" text.
        assertEquals("否", rows.getJSONObject(0).getString("isEnableText"));
        assertEquals(form + "A", json(c.post("/BasQrcode/findBasQrcode", "id", on.toString()).body()).getString("formCode"));
        c.post("/BasQrcode/delBasQrcode", "id", off.toString());
        assertEquals(1, json(c.post("/BasQrcode/pageBasQrcode", "search", form).body()).getIntValue("total"));
    }

    /**
     * Builds the scan payload: JSON with the form code and id 7, Base64-encoded, then URL-encoded,
     * because Base64 may contain +, / and =.
     */
    private static String scan(String formCode) {
        return URLEncoder.encode(Base64.getEncoder().encodeToString(("{\"formCode\":\"" + formCode + "\",\"id\":\"7\"}")
                .getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    }

    @Test
    void qrLanding() throws Exception {
        WebClient c = admin();
        String form = "QV" + System.nanoTime();
        c.post("/BasQrcode/saveBasQrcode", "formCode", form + "A", "url", "/view/base/BasQrcode", "isEnable", "Y");
        c.post("/BasQrcode/saveBasQrcode", "formCode", form + "B", "url", "/view/base/BasPost", "isEnable", "N");
        HttpResponse<String> landed = c.get("/Qr/vw?p=" + scan(form + "A"));
        // The client follows the redirect, so uri() is the final address: the configured url with
        // id=7 appended.
        assertTrue(landed.uri().toString().endsWith("/view/base/BasQrcode?id=7"), landed.uri().toString());
        assertTrue(landed.body().contains("/BasQrcode/saveBasQrcode"));
        // A disabled code lands on the invalid page, even when requested under /BasQrcode.
        assertTrue(c.get("/BasQrcode/vw?p=" + scan(form + "B")).body().contains("<h1>二维码无效</h1>"), "disabled code");
        // X was never saved, so the unknown code gets the same invalid page.
        assertTrue(c.get("/Qr/vw?p=" + scan(form + "X")).body().contains("<h1>二维码无效</h1>"), "unknown code");
    }
}
