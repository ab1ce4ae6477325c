/*
 * Acts as a process-level hook that runs when a news approval process finishes. It loads the
 * active news record tied to the finished process instance and stamps it with the current time as
 * its publish date. It then saves the record and publishes an event for it when its notice flag is
 * "Y". The start and before-complete hooks do nothing.
 */
package com.garvarel.imp.workflow.service.participant;

import com.garvarel.imp.base.dao.GmInfoContentDao;
import com.garvarel.imp.base.entity.GmInfoContent;
import com.garvarel.imp.base.service.GmInfoContentService;
import com.ustcsoft.usiflow.service.spi.IProcessTriggerEvent;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 新闻信息审批
 *
 */
@Service("GmInfoContentEvent(新闻信息审批结束推送消息)")
public class GmInfoContentEvent implements IProcessTriggerEvent {

    @Autowired
    private GmInfoContentService gmInfoContentService;

    @Autowired
    private GmInfoContentDao gminfocontentDao;

    @Override
    public void beforeStart(long processInstId) {

    }

    @Override
    public void afterStart(long processInstId) {

    }

    @Override
    public void beforeComplete(long processInstId) {
    }

    @Override
    public void afterComplete(long processinstid) {

        try {

            // Only the record for this process instance whose IsUse flag is "Y" is picked.
            GmInfoContent info = gminfocontentDao.findByProcessinstidAndIsUse(processinstid, "Y");
            info.setPublishDate(new Date());

            gmInfoContentService.saveGmInfoContent(info);
            // Comparing from the literal means a null notice flag simply skips publishing.
            if ("Y".equals(info.getIsNotice())) {
                gmInfoContentService.publishEvent(info.getInfoId());
            }
        } catch (Exception e) {
            // Any failure in loading, saving or publishing is rethrown unchecked, so it reaches
            // whoever called the completion hook.
            throw new RuntimeException("新闻信息审批结束推送消息失败 ", e);
        }
    }
}
