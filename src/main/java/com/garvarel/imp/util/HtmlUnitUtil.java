/*
 * Loads a page in an emulated Chrome browser with JavaScript and CSS enabled, deletes the elements
 * whose ids are given, and writes the resulting DOM as XML to a file. Any failure is printed and
 * rethrown as an IOException, and the client is closed whether or not it succeeds.
 */
package com.garvarel.imp.util;

import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.htmlunit.BrowserVersion;
import org.htmlunit.ElementNotFoundException;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.util.Cookie;

public class HtmlUnitUtil {

    private static final Logger logger  = Logger.getLogger(HtmlUnitUtil.class);
    
    public static void webClient(String url, String savePath, List<String> needRemoveElementIdList) throws IOException {

        WebClient webClient = new WebClient(BrowserVersion.CHROME);
        try {

            // 设置webClient的相关参数
            webClient.getOptions().setJavaScriptEnabled(true);
            webClient.getOptions().setCssEnabled(true);
            // Script errors and error status codes do not throw, so an error page is still
            // processed and saved.
            webClient.getOptions().setThrowExceptionOnScriptError(false);
            webClient.getOptions().setThrowExceptionOnFailingStatusCode(false);
            webClient.getOptions().setUseInsecureSSL(false);
            webClient.getOptions().setRedirectEnabled(false);
            // 地址中的 JSESSIONID 参数作为会话 cookie 发送，取到的是调用者登录后看到的页面
            String sessionId = StringUtils.substringBefore(StringUtils.substringAfter(url, "JSESSIONID="), "&");
            if (StringUtils.isNotEmpty(sessionId)) {
                webClient.getCookieManager().addCookie(new Cookie(new URL(url).getHost(), "JSESSIONID", sessionId));
            }

            HtmlPage page = webClient.getPage(url);
            for (String id : needRemoveElementIdList) {
                try {
                    page.getHtmlElementById(id).remove();
                } catch (ElementNotFoundException e) {
                    logger.warn(id+"待删除节点未找到");
                }
            }

            // Gives background scripts up to 1000 ms before the DOM is serialized.
            webClient.waitForBackgroundJavaScript(1000);
            String htmlContent = page.asXml();

            // Overwrites any existing file at savePath.
            try (FileWriter writer = new FileWriter(savePath)) {
                writer.write(htmlContent);
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        } finally {
            webClient.close();
        }

    }

}
