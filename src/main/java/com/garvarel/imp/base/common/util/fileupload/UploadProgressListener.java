/*
 * Records Commons FileUpload progress in the HTTP session under the "uploadprogress" attribute, so
 * other requests can read how far an upload has got. The session-taking constructor seeds an empty
 * ProgressEntity there, and update fills that same entity in on each progress callback.
 */
package com.garvarel.imp.base.common.util.fileupload;

import javax.servlet.http.HttpSession;

import org.apache.commons.fileupload.ProgressListener;

/**
 * 文件上传进度监听器
 */
public class UploadProgressListener implements ProgressListener {
    private HttpSession session;

    public UploadProgressListener() {

    }

    public UploadProgressListener(HttpSession _session) {
        session = _session;
        ProgressEntity ps = new ProgressEntity();
        session.setAttribute("uploadprogress", ps);
    }
    public void update(long pBytesRead, long pContentLength, int pItems) {
        ProgressEntity ps = (ProgressEntity) session.getAttribute("uploadprogress");
        ps.setpBytesRead(pBytesRead);
        ps.setpContentLength(pContentLength);
        ps.setpItems(pItems);
        // Stores the entity under the same key again after it has been changed.
        session.setAttribute("uploadprogress", ps);
    }
}
