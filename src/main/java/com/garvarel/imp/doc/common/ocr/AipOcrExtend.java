/*
 * Adds OFD requests for two invoice endpoints to the SDK's AipOcr client, and can send every
 * request of this client to another host. ofdRequest builds the body with the file base64-encoded
 * and wraps it in the SDK's pre- and post-operations. It then sends it through requestServer,
 * which is overridden to swap the host while keeping the path. SERVER_URL is static, so one value
 * applies to all instances; when set, needAuth reports that no token is needed.
 */
package com.garvarel.imp.doc.common.ocr;

import com.baidu.aip.error.AipError;
import com.baidu.aip.http.AipRequest;
import com.baidu.aip.ocr.AipOcr;
import com.baidu.aip.util.Base64Util;
import com.baidu.aip.util.Util;

import java.io.IOException;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * 在 SDK 的 AipOcr 上补充 OFD 版式发票识别：接口与 pdf 相同，文件以 ofd_file 参数提交。
 * SERVER_URL（配置 ocr.serverUrl）不为空时，请求改发到该地址（路径不变），且不再向 SDK 固定的授权地址取 access_token
 */
public class AipOcrExtend extends AipOcr {

    /** 识别服务地址，如 http://127.0.0.1:8016；为空时用 SDK 固定的 https://aip.baidubce.com */
    public static String SERVER_URL = "";

    private static final String VAT_INVOICE = "https://aip.baidubce.com/rest/2.0/ocr/v1/vat_invoice";

    private static final String MULTIPLE_INVOICE = "https://aip.baidubce.com/rest/2.0/ocr/v1/multiple_invoice";

    public AipOcrExtend(String appId, String apiKey, String secretKey) {
        super(appId, apiKey, secretKey);
    }

    /**
     * 增值税发票识别(OFD文件)
     */
    public JSONObject vatInvoiceOfd(String path, HashMap<String, String> options) {
        // No page number is passed, so ofd_file_num is not sent.
        return ofdRequest(VAT_INVOICE, path, null, options);
    }

    /**
     * 混贴票据识别(OFD文件)，pageNum 为识别的页码
     */
    public JSONObject multipleInvoiceOfd(String path, int pageNum, HashMap<String, Object> options) {
        return ofdRequest(MULTIPLE_INVOICE, path, pageNum, options);
    }

    private JSONObject ofdRequest(String uri, String path, Integer pageNum, HashMap<String, ?> options) {
        AipRequest request = new AipRequest();
        // The SDK's preparation step runs before the body is filled, and postOperation runs after
        // the URI is set.
        preOperation(request);
        try {
            // The whole file is read into memory and base64-encoded into the ofd_file field.
            request.addBody("ofd_file", Base64Util.encode(Util.readFileByBytes(path)));
        } catch (IOException e) {
            LOGGER.error("读取OFD文件失败:" + path, e);
            // A read failure is returned as the SDK's error JSON instead of thrown, so callers
            // check the result the same way as a server error.
            return AipError.IMAGE_READ_ERROR.toJsonResult();
        }
        if (pageNum != null) {
            request.addBody("ofd_file_num", pageNum);
        }
        if (options != null) {
            // Caller options are added after the file fields.
            request.addBody(options);
        }
        request.setUri(uri);
        postOperation(request);
        return requestServer(request);
    }

    @Override
    protected Boolean needAuth() {
        // Token fetching from the SDK's fixed authorization address is skipped whenever SERVER_URL
        // is set.
        return StringUtils.isEmpty(SERVER_URL) ? super.needAuth() : Boolean.FALSE;
    }

    @Override
    protected JSONObject requestServer(AipRequest request) {
        if (StringUtils.isNotEmpty(SERVER_URL)) {
            // Only the raw path of the current URI is kept; one trailing slash is cut from
            // SERVER_URL, since the path starts with its own, so the joined URL has no double
            // slash.
            request.setUri(StringUtils.removeEnd(SERVER_URL, "/") + request.getUri().getRawPath());
        }
        return super.requestServer(request);
    }
}
