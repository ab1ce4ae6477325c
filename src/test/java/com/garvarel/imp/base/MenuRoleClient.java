package com.garvarel.imp.base;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvarel.imp.WebClient;

import java.net.http.HttpResponse;

import org.springframework.jdbc.core.JdbcTemplate;

/** The browser of the role, menu and group tests: a logged-in user, pages, AJAX posts, new staff to work with. */
class MenuRoleClient {

    private final WebClient web;
    private final int port;

    MenuRoleClient(int port, String user) throws Exception {
        this.port = port;
        web = new WebClient(port);
        web.login(user, "123");
    }

    String page(String path) throws Exception {
        HttpResponse<String> page = web.get(path);
        if (page.statusCode() != 200) {
            throw new AssertionError(path + " answered " + page.statusCode());
        }
        return page.body();
    }

    String post(String path, String... fields) throws Exception {
        return web.post(path, fields).body();
    }

    JSONObject json(String path, String... fields) throws Exception {
        return JSON.parseObject(post(path, fields));
    }

    JSONArray array(String path, String... fields) throws Exception {
        return JSON.parseArray(post(path, fields));
    }

    /** The rows of a page of a list. */
    JSONArray rows(String path, String... fields) throws Exception {
        return json(path, fields).getJSONArray("rows");
    }

    /** Adds a staff member in the sample department as the staff page does; answers the new account's id. */
    long newAccount(JdbcTemplate jdbc, String login) throws Exception {
        json("/basemp/saveemp", "empName", "员工" + login, "empCode", login, "loginName", login, "orgId", "1", "deptId", "2");
        return jdbc.queryForObject("select a.ACCOUNT_ID from BAS_EMP_ACCOUNT a join BAS_EMP e on e.EMP_ID = a.EMP_ID where e.LOGIN_NAME = ?",
                Long.class, login);
    }

    /** The same program, logged in as another user (new staff have the password 123). */
    MenuRoleClient as(String user) throws Exception {
        return new MenuRoleClient(port, user);
    }

    /** The node of a tree (nested "children") with the given id, or null. */
    static JSONObject node(JSONArray tree, String id) {
        for (Object o : tree) {
            JSONObject n = (JSONObject) o;
            JSONObject found = id.equals(n.getString("id")) ? n
                    : n.containsKey("children") ? node(n.getJSONArray("children"), id) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A short unique suffix for names and codes. */
    static String unique() {
        return Long.toString(System.nanoTime(), 36).toLowerCase();
    }
}
