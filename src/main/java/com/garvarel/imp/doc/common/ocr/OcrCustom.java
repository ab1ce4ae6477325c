/*
 * A Spring MVC endpoint under /OcrCustom runs Baidu general text recognition on stored files.
 * ocrMul turns a string of file version ids into a list and sends each file's bytes through ocrApi
 * with one shared AipOcr client. ocrApi keeps one eight-character text line per file or an empty
 * string. ocrMul collects the non-empty answers into a single comma-joined string inside a
 * JsonMsg. Failures for one file are logged and skipped, so they do not stop the rest of the
 * batch.
 */
package com.garvarel.imp.doc.common.ocr;

import com.alibaba.fastjson.JSONArray;
import com.baidu.aip.ocr.AipOcr;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.doc.common.FileService;
import com.garvarel.imp.doc.common.persist.FileInfo;
import com.garvarel.imp.sys.util.ListUtils;
import com.garvarel.imp.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.apache.commons.compress.utils.IOUtils;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@RequestMapping("/OcrCustom")
@Controller
public class OcrCustom {

    private static Logger logger = LoggerFactory.getLogger(OcrCustom.class);

    @Autowired
    private FileService fileService;

    @Autowired
    private AipOcrCilentUtils aipOcrCilentUtils;

    /**
     * 批量识别
     */
    @RequestMapping("/ocrMul")
    @ResponseBody
    public JsonMsg ocrMul(String fileStr) {
        JsonMsg jsonMsg = new JsonMsg();
        // One client from AipOcrCilentUtils is fetched per request and reused for every id in the
        // loop.
        AipOcr client = aipOcrCilentUtils.getClientOcrCustom();
        ArrayList<String> resArr = new ArrayList<>();
        List<Long> longs = ListUtils.stringToListWithLong(fileStr);
        for (Long id : longs) {
            String res = ocrApi(id, client);
            if (StringUtil.isNotEmpty(res)) {
                resArr.add(res);
            }
        }
        // Empty results are dropped before joining. For example, three ids yielding "AB123456", ""
        // and "CD654321" give "AB123456,CD654321".
        jsonMsg.setO(String.join(",", resArr));
        return jsonMsg;
    }

    // 返回第一条长度为 8 的识别文字，没有则返回空串
    public String ocrApi(Long versionId, AipOcr client) {
        // f starts as an empty FileInfo so the finally block has an object to call getIs on even
        // when the lookup throws.
        FileInfo f = new FileInfo();
        try {
            f = fileService.getFileInfoByVersionId(versionId);
            HashMap<String, String> options = new HashMap<>();
            options.put("language_type", "CHN_ENG");
            options.put("detect_direction", "true");
            options.put("detect_language", "true");
            options.put("probability", "true");

            // inputStreamToByteArray reads the whole stream into memory and closes it. The later
            // closeQuietly therefore acts on a stream that is already closed.
            byte[] file = inputStreamToByteArray(f.getIs());
            JSONObject general = client.general(file, options);
            if (StringUtil.isNotEmpty(general)) {
                // words_result is read as text and reparsed with fastjson. A missing key becomes
                // an empty string before parsing.
                JSONArray jsonArray = JSONArray.parseArray(Objects.toString(general.get("words_result"), ""));
                if (!jsonArray.isEmpty()) {
                    for (Object object : jsonArray) {
                        com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) object;
                        String words = Objects.toString(jsonObject.get("words"), "");
                        // Lines are checked in the order returned, and any other length is
                        // skipped. For example, "Invoice" then "12345678" returns "12345678".
                        if (words != null && words.length() == 8) {
                            return words;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while loading, reading or recognizing a file ends here, and the method
            // falls through to return "".
            logger.error("ocrApi error ==》", e);
        } finally {
            IOUtils.closeQuietly(f.getIs());
        }
        return "";
    }

    public byte[] inputStreamToByteArray(InputStream inputStream) throws IOException {
        // try-with-resources closes both the given stream and the buffer on return or exception.
        // Each read copies at most 8192 bytes and stops when read returns -1.
        try (InputStream is = inputStream;
                ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192]; // 8KB缓冲区
            int bytesRead;
            while ((bytesRead = is.read(buffer)) != -1) {
                baos.write(buffer, 0, bytesRead);
            }
            return baos.toByteArray();
        }
    }

}
