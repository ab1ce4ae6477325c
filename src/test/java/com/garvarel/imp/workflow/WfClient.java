package com.garvarel.imp.workflow;

import com.alibaba.fastjson.JSON;
import com.garvarel.imp.WebClient;

import java.net.http.HttpResponse;

/** The workflow tests' browser: one logged-in user, form posts, answers read as JSON or text. */
class WfClient {

    private final WebClient web;

    WfClient(int port, String login) throws Exception {
        web = new WebClient(port);
        web.login(login, "123");
    }

    String get(String path) throws Exception {
        return web.get(path).body();
    }

    /** The answer of a form post; a JSON string (the XML answers) comes back unquoted. */
    String post(String path, String... fields) throws Exception {
        HttpResponse<String> r = web.post(path, fields);
        String body = r.body();
        return body.startsWith("\"") ? JSON.parseObject(body, String.class) : body;
    }

    /** The answer of a form post as JSON (an object or a list). */
    <T> T json(String path, String... fields) throws Exception {
        @SuppressWarnings("unchecked")
        T t = (T) JSON.parse(post(path, fields));
        return t;
    }

    /** A short unique suffix for names and codes. */
    static String unique() {
        return Long.toString(System.nanoTime(), 36).toUpperCase();
    }
}
