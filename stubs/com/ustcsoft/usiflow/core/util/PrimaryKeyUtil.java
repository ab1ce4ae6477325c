// Stand-in for the usiflow workflow engine, written for this project.
package com.ustcsoft.usiflow.core.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.dao.DataAccessResourceFailureException;

/**
 * Ids of the engine tables, one counter per key in WF_PRIMARYKEY. Each call commits on a connection of
 * its own, so ids stay unique and increasing whatever the caller's transaction does. A key met for the
 * first time starts after the largest id already in its table.
 */
public class PrimaryKeyUtil {

    private static final Map<String, String> SEED = new HashMap<>();

    static {
        SEED.put("workItemId", "select max(WORKITEMID) from WF_WORKITEM");
        SEED.put("participantId", "select max(PARTICID) from WF_PARTICIPANT");
        SEED.put("processInstId", "select max(PROCESSINSTID) from WF_PROCESSINST");
        SEED.put("activityInstId", "select max(ACTIVITYINSTID) from WF_ACTIVITYINST");
        SEED.put("transCtrlId", "select max(TRANSCTRLID) from WF_TRANSCTRL");
        SEED.put("relevantDataId", "select max(RELEVANTDATAID) from WF_RELEVANT_DATA");
        SEED.put("BusinessUsiFlow", "select max(PROCESSDEFID) from WF_PROCESSDEFINE");
    }

    public static synchronized long getPrimaryKey(String key) {
        DataSource ds = ApplicationContextHolder.getApplicationContext().getBean(DataSource.class);
        try (Connection c = ds.getConnection()) {
            boolean autoCommit = c.getAutoCommit();
            c.setAutoCommit(false);
            try {
                long id;
                if (update(c, "update WF_PRIMARYKEY set KEYVALUE = KEYVALUE + 1 where KEYNAME = ?", key) == 1) {
                    id = single(c, "select KEYVALUE from WF_PRIMARYKEY where KEYNAME = ?", key);
                } else {
                    id = (SEED.containsKey(key) ? single(c, SEED.get(key), null) : 0L) + 1;
                    try (PreparedStatement ps = c.prepareStatement("insert into WF_PRIMARYKEY (KEYNAME, KEYVALUE) values (?, ?)")) {
                        ps.setString(1, key);
                        ps.setLong(2, id);
                        ps.executeUpdate();
                    }
                }
                c.commit();
                return id;
            } catch (SQLException e) {
                c.rollback();
                throw e;
            } finally {
                c.setAutoCommit(autoCommit);
            }
        } catch (SQLException e) {
            throw new DataAccessResourceFailureException("usiflow: cannot get primary key " + key, e);
        }
    }

    private static int update(Connection c, String sql, String key) throws SQLException {
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            ps.setString(1, key);
            return ps.executeUpdate();
        }
    }

    private static long single(Connection c, String sql, String key) throws SQLException {
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            if (key != null) {
                ps.setString(1, key);
            }
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? Math.max(rs.getLong(1), 0L) : 0L;
            }
        }
    }
}
