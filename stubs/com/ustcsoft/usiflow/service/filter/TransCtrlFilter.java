// Stand-in for the usiflow workflow engine, written for this project.
package com.ustcsoft.usiflow.service.filter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Logs each move of a process from one activity to the next (the rows of WF_TRANSCTRL). */
public class TransCtrlFilter implements IProcessFilter {
    private static final Logger LOG = LoggerFactory.getLogger(TransCtrlFilter.class);

    @Override
    public void onEvent(String eventType, long processInstId, String detail) {
        if ("transit".equals(eventType)) {
            LOG.info("usiflow transit process={} {}", processInstId, detail);
        }
    }
}
