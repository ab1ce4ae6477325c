/*
 * Replaces the parsing step of Spring's commons-fileupload resolver so that each parse can carry
 * an UploadProgressListener bound to the request's session. The override copies the resolver's
 * size limit and header encoding onto a fresh ServletFileUpload. It then hands the parsed items
 * back to the base class to build the multipart result.
 */
package com.garvarel.imp.config;

import com.garvarel.imp.base.common.util.fileupload.UploadProgressListener;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.multipart.MultipartException;
import org.springframework.web.multipart.commons.CommonsMultipartResolver;

/** Multipart parsing by commons-fileupload, reporting each upload's progress in the session ("uploadprogress"). */
@Configuration
public class UploadProgressConfig {

    /**
     * DispatcherServlet looks up its resolver by exactly this bean name.
     */
    @Bean(name = "multipartResolver")
    public CommonsMultipartResolver multipartResolver() {
        CommonsMultipartResolver resolver = new CommonsMultipartResolver() {
            // Only parsing is overridden; the settings below still go to the base resolver, which
            // the override reads them from.
            @Override
            protected MultipartParsingResult parseRequest(HttpServletRequest request) {
                String encoding = determineEncoding(request);
                ServletFileUpload upload = new ServletFileUpload(getFileItemFactory());
                // The limit lives on the base resolver's own FileUpload, so it must be copied
                // here, or the fresh parser would accept any size.
                upload.setSizeMax(getFileUpload().getSizeMax());
                upload.setHeaderEncoding(encoding);
                // getSession() creates a session when none exists, so progress can be recorded
                // even on a first request.
                upload.setProgressListener(new UploadProgressListener(request.getSession()));
                try {
                    List<FileItem> items = upload.parseRequest(request);
                    return parseFileItems(items, encoding);
                } catch (FileUploadException e) {
                    // Every parse failure, size-limit violations included, surfaces as Spring's
                    // MultipartException.
                    throw new MultipartException("文件上传解析失败", e);
                }
            }
        };
        resolver.setDefaultEncoding("UTF-8");
        // 200 × 1024 × 1024 = 209,715,200 bytes, the limit for the whole request.
        resolver.setMaxUploadSize(200L * 1024 * 1024);
        return resolver;
    }
}
