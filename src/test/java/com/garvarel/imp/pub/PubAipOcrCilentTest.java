/*
 * Checks the invoice OCR switches and recognition end to end. An OcrServer is started on a fixed
 * port when the class loads and stopped after all tests. The test reads the switch texts, uploads
 * an invoice with OCR off, switches it on and compares each recognised field, and turns
 * verification on. A finally block turns both switches back off, because they are stored state
 * that outlives the test.
 */
package com.garvarel.imp.pub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;

import standin.ocr.OcrServer;

/** Invoice OCR switches: show them, switch OCR on, recognise an uploaded invoice through the OCR service, switch back. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class PubAipOcrCilentTest {

    /**
     * Started in a static initialiser so it is already listening before the first upload; the port
     * is fixed rather than random, so a busy 8016 fails class initialisation.
     */
    private static final OcrServer OCR = start();

    @LocalServerPort
    private int port;


    @AfterAll
    static void stop() {
        OCR.stop();
    }

    @Test
    void switchesAndRecognition() throws Exception {
        PubClient c = new PubClient(port);
        // A digits-only invoice number of at most eight digits. For example, nanoTime 123456789012
        // gives 56789012, which must come back unchanged as billNo.
        String u = String.valueOf(System.nanoTime() % 100000000L);
        assertTrue(c.get("/view/pub/PubAipOcrCilent").body().contains("<h1>发票识别开关</h1>"));
        // The test expects OCR to be off when it starts, which the finally block below restores
        // for later runs.
        assertEquals("发票ocr已关闭", c.json("/PubOcrCilentController/getAipOcr").getString("SWITCH_TEXT"));
        // The upload body is key-value text. The checks below map InvoiceNum to billNo,
        // InvoiceCode to billCode, AmountInFiguers 113.00 to billMoney, TotalTax 13.00 to
        // billTaxMoney, SellerName to saleName and CommodityName to serviceType. A 专用发票 type gives
        // billType "1" and invoiceType special_vat_invoice.
        byte[] invoice = ("InvoiceCode: 3200231130\nInvoiceNum: " + u + "\nInvoiceDate: 2026年11月30日\nInvoiceType: 江苏增值税专用发票\n"
                + "AmountInFiguers: 113.00\nTotalAmount: 100.00\nTotalTax: 13.00\nSellerName: 销售方" + u + "\nCommodityName: 办公用品\n")
                .getBytes(StandardCharsets.UTF_8);
        // The try/finally resets both switches even when an assertion fails midway, so a failure
        // here does not leave OCR on for other tests.
        try {
            // With OCR off the upload still answers, but its object has no billNo.
            assertNull(c.upload("/file/multiuploadocr", "invoice.jpg", invoice).getJSONObject("o").getString("billNo"), "OCR is off");
            assertEquals("开启发票ocr成功", c.json("/PubOcrCilentController/updateSwitch", "uSwitch", "on").getString("msg"));
            assertEquals("关闭发票ocr", c.json("/PubOcrCilentController/getAipOcr").getString("SWITCH_UPDATE_TEXT"));

            JSONObject read = c.upload("/file/multiuploadocr", "invoice.jpg", invoice).getJSONObject("o");
            assertEquals(u, read.getString("billNo"));
            assertEquals("3200231130", read.getString("billCode"));
            assertEquals(113.0, read.getDoubleValue("billMoney"));
            assertEquals(13.0, read.getDoubleValue("billTaxMoney"));
            assertEquals("1", read.getString("billType"));
            assertEquals("special_vat_invoice", read.getString("invoiceType"));
            assertEquals("销售方" + u, read.getString("saleName"));
            assertEquals("办公用品", read.getString("serviceType"));
            // a file type the OCR does not take is not sent
            assertNull(c.upload("/file/multiuploadocr", "invoice.txt", invoice).getJSONObject("o").getString("billNo"));

            // Verification has its own switch, separate from the OCR one, with its own messages.
            assertEquals("开启发票验真成功", c.json("/PubOcrCilentController/updateVerificationSwitch", "verificationSwitch", "on").getString("msg"));
            assertEquals("发票验真已开启", c.json("/PubOcrCilentController/getAipOcr").getString("VERIFICATION_SWITCH_TEXT"));
        } finally {
            c.post("/PubOcrCilentController/updateSwitch", "uSwitch", "off");
            c.post("/PubOcrCilentController/updateVerificationSwitch", "verificationSwitch", "off");
        }
        // Confirms that the resets in the finally block took effect.
        assertEquals("发票ocr已关闭", c.json("/PubOcrCilentController/getAipOcr").getString("SWITCH_TEXT"));
    }

    /**
     * A static field initialiser cannot throw checked exceptions, so the IOException is rethrown
     * unchecked and surfaces as a class initialisation error.
     */
    private static OcrServer start() {
        try {
            return OcrServer.start(8016);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
