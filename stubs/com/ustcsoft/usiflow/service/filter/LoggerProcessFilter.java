// Stand-in for the usiflow workflow engine, written for this project.
package com.ustcsoft.usiflow.service.filter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Logs process, activity and work item events. */
public class LoggerProcessFilter implements IProcessFilter {
    private static final Logger LOG = LoggerFactory.getLogger(LoggerProcessFilter.class);

    @Override
    public void onEvent(String eventType, long processInstId, String detail) {
        if (!"transit".equals(eventType)) {
            LOG.info("usiflow {} process={} {}", eventType, processInstId, detail == null ? "" : detail);
        }
    }
}
