/*
 * Reports the result columns of a SQL query. The Spring-managed instance method borrows a pooled
 * connection, replaces parameter placeholders, renders the text through FreeMarkerUtil with the
 * login user, runs the query and reads each column's name, JDBC type and precision from the result
 * metadata. The static variant only parses the text as MySQL with Druid and prints the tables and
 * columns it finds.
 */
package com.garvarel.imp.base.common.util;

import com.alibaba.druid.pool.DruidDataSource;
import com.alibaba.druid.pool.DruidPooledConnection;
import com.alibaba.druid.sql.SQLUtils;
import com.alibaba.druid.sql.ast.SQLStatement;
import com.alibaba.druid.sql.dialect.mysql.visitor.MySqlSchemaStatVisitor;
import com.alibaba.druid.util.JdbcConstants;
import com.garvarel.imp.gen.util.FreeMarkerUtil;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * 数据库工具类<br>
 *
 */
@Repository
public class DataSourceutil {

    /**
     * Injected by Spring; each getColunms call borrows one connection from this pool and closes it
     * to hand it back.
     */
    @Autowired
    private DruidDataSource dataSource;




    /**
     * 获得sql语句的字段集合<p>
     * @param sql sql语句
     * @return map<字段名 ,map<属性 ,属性值>>
     */
    public Map<String, Map<String, Object>> getColunms(String sql) {
        /**列名入list*/
        Map<String,Map<String,Object>> list = new LinkedHashMap<String,Map<String,Object>>();
        DruidPooledConnection connect = null;
        Statement stmt = null;
        ResultSet rs = null;
        ResultSetMetaData rmd = null;
        try {
             connect = dataSource.getConnection();
             stmt = connect.createStatement();
            /** 替换查询语句中的变量条件为 is null **/
            sql = sql.replaceAll("(=|<|>|<=|>=|like)\\s*:\\w+\\b", " is null ");
            // The empty alternative also lets a bare ${...} be replaced, and .+? stops at the
            // first }, so code = ${code} becomes code  is null . Because this runs before
            // rendering, these expressions never reach the template step.
            sql = sql.replaceAll("(=|<|>|<=|>=|)\\s*\\$\\{.+?\\}", " is null ");
            Map<String,Object> params = new HashMap<String, Object>(2);
            params.put("loginuser", SysUtils.getLoginUser());
            // The template receives the current login user under the key loginuser.
            sql = FreeMarkerUtil.instance().genString(sql,params);
            rs = stmt.executeQuery(sql);
            rmd = rs.getMetaData();
            // JDBC columns are numbered from 1. The map is keyed by label in a LinkedHashMap, so
            // its order follows the select list; a repeated label overwrites the earlier entry but
            // keeps the first position.
            for(int i=1;i<=rmd.getColumnCount();i++) {
                Map<String,Object> map = new LinkedHashMap<String,Object>();
                map.put("name",(String)rmd.getColumnLabel(i));
                // type holds the java.sql.Types code.
                map.put("type",Integer.valueOf(rmd.getColumnType(i)));
                map.put("precision",Integer.valueOf(rmd.getPrecision(i)));
                list.put((String)rmd.getColumnLabel(i), map);
            }
            stmt.close();
            connect.close();
            return list;
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            // Each resource is closed separately and close errors are ignored, so one failed close
            // does not skip the others.
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException e) {
                }
            }
            if (connect != null) {
                try {
                    connect.close();
                } catch (SQLException e) {
                }
            }
        }
        return list;
    }




    /**
     * Each statement in the text is visited separately, and the results go only to standard
     * output.
     */
    public static List<String> getColunms2(String sql){
        List<SQLStatement> stmtList = SQLUtils.parseStatements(sql, JdbcConstants.MYSQL);

        for (int i = 0; i < stmtList.size(); i++) {
            SQLStatement stmt = stmtList.get(i);
            MySqlSchemaStatVisitor visitor = new MySqlSchemaStatVisitor();
            stmt.accept(visitor);
            System.out.println("Manipulation : " + visitor.getTables());
            System.out.println("fields : " + visitor.getColumns());
        }
        return null;
    }

    public static void main(String[] args) {
        String  sql=" select * from (SELECT\n" +
                "\tto_number( t.people_id ) people_id,\n" +
                "\tgetaccountname ( people_id ) AS NAME_TEXT,\n" +
                "\tb.GWMC AS JOBNAME_TEXT\n" +
                "FROM\n" +
                "\t(\n" +
                "\tSELECT\n" +
                "\t\ts.*,\n" +
                "\t\tregexp_substr( s.NAME, '[^,]+', 1, LEVEL ) people_id\n" +
                "\tFROM\n" +
                "\t\tPM_PLOT_PEOPLE s\n" +
                "\tWHERE\n" +
                "\t\ts.is_use = 'Y'\n" +
                "\t\tAND s.NAME IS NOT NULL\n" +
                "\t\tAND upper( s.PROJECT_ID ) = 1000820 CONNECT BY LEVEL <= regexp_count ( s.NAME, ',' ) + 1\n" +
                "\t\tAND s.PROJECT_PEOPLES_ID = PRIOR s.PROJECT_PEOPLES_ID\n" +
                "\t\tAND PRIOR dbms_random.value IS NOT NULL\n" +
                "  ) t\n" +
                "  LEFT JOIN PM_PERSON b ON TO_CHAR( b.ID ) = t.JOBNAME UNION\n" +
                "SELECT\n" +
                "  m.project_mgr,\n" +
                "  getaccountname ( m.project_mgr ) NAME_TEXT,\n" +
                "  '项目经理' JOBNAME_TEXT\n" +
                "FROM\n" +
                "  B_PM_PROJECT m\n" +
                "WHERE\n" +
                "  m.PROJECT_ID = 1000820  )p where 1=1\n" +
                " and  (  upper(p.JOBNAME_TEXT ) like '%项目经理%' )";

        getColunms2(sql);
    }
}
