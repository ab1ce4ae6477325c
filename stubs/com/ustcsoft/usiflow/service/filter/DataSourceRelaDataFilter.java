// Stand-in for the usiflow workflow engine, written for this project.
package com.ustcsoft.usiflow.service.filter;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

import com.ustcsoft.usiflow.core.util.ApplicationContextHolder;

/** Drops the relevant data (WF_RELEVANT_DATA) of a process once it has completed. */
public class DataSourceRelaDataFilter implements IProcessFilter {

    @Override
    public void onEvent(String eventType, long processInstId, String detail) {
        if ("after-complete-proc".equals(eventType)) {
            new JdbcTemplate(ApplicationContextHolder.getApplicationContext().getBean(DataSource.class))
                    .update("delete from WF_RELEVANT_DATA where PROCESSINSTID = ?", processInstId);
        }
    }
}
