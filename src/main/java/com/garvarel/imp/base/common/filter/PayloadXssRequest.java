/*
 * Extends parameter filtering to the raw body. When the content type contains json or starts with
 * text/, getInputStream and getReader serve the cleaned body; any other body passes through
 * unchanged. The body is read from the wrapped request once, cleaned with the inherited clean and
 * cached, so later calls replay the same bytes.
 */
package com.garvarel.imp.base.common.filter;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.IOUtils;

/**
 * 请求体 Xss 过滤：参数（含 multipart 的文本字段）按表单参数过滤；
 * json 或文本请求体在读取时整体过滤，其它请求体（如 multipart 原始数据）原样读取
 */
public class PayloadXssRequest extends FormDataXssRequest {

    /**
     * Null until the first text-body read, then holds the cleaned bytes served on every later
     * call.
     */
    private byte[] body;

    public PayloadXssRequest(HttpServletRequest request) {
        super(request);
    }

    @Override
    public ServletInputStream getInputStream() throws IOException {
        if (!isTextBody()) {
            return super.getInputStream();
        }
        final ByteArrayInputStream in = new ByteArrayInputStream(cleanBody());
        return new ServletInputStream() {
            @Override
            public int read() {
                return in.read();
            }

            @Override
            public int read(byte[] b, int off, int len) {
                return in.read(b, off, len);
            }

            @Override
            public boolean isFinished() {
                // Reports finished once the in-memory bytes are used up.
                return in.available() == 0;
            }

            @Override
            public boolean isReady() {
                return true;
            }

            @Override
            public void setReadListener(ReadListener readListener) {
                throw new IllegalStateException("不支持异步读取");
            }
        };
    }

    @Override
    public BufferedReader getReader() throws IOException {
        if (!isTextBody()) {
            return super.getReader();
        }
        // Built on this class's getInputStream, so the reader and the stream both see the cleaned
        // bytes.
        return new BufferedReader(new InputStreamReader(getInputStream(), charset()));
    }

    private boolean isTextBody() {
        String type = getContentType();
        if (type == null) {
            return false;
        }
        // Lowercased so 'Application/JSON;charset=UTF-8' still counts as text.
        type = type.toLowerCase();
        return type.contains("json") || type.startsWith("text/");
    }

    /**
     * 读取一次请求体并过滤，结果缓存
     */
    private byte[] cleanBody() throws IOException {
        if (body == null) {
            String content = IOUtils.toString(super.getInputStream(), charset());
            body = clean(content).getBytes(charset());
        }
        return body;
    }

    private Charset charset() {
        String encoding = getCharacterEncoding();
        // UTF-8 is assumed when the request names no encoding; an unknown name makes
        // Charset.forName throw out of getInputStream or getReader.
        return encoding == null ? StandardCharsets.UTF_8 : Charset.forName(encoding);
    }
}
