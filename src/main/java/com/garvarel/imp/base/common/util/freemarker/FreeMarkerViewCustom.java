/*
 * Adds per-request values to each FreeMarker model before rendering. The context path always goes
 * in as ctx. When the session holds a LOGIN_USER, that user goes in as loginuser, along with its
 * font size and theme.
 */
package com.garvarel.imp.base.common.util.freemarker;

import com.garvarel.imp.base.common.util.LoginUser;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.web.servlet.view.freemarker.FreeMarkerView;

/**
 * 扩展freemarker视图，向模板暴露登录用户信息和上下文路径
 */
public class FreeMarkerViewCustom extends FreeMarkerView {

    @Override
    protected void exposeHelpers(Map<String, Object> model, HttpServletRequest request) throws Exception {
        // getSession(false) does not create a session just to render a page, so views without a
        // session get no user entries.
        HttpSession session = request.getSession(false);
        if (session != null) {
            LoginUser loginuser = (LoginUser) session.getAttribute("LOGIN_USER");
            if (loginuser != null) {
                model.put("fontSize", loginuser.getFontSize());
                model.put("themes", loginuser.getThemes());
                model.put("loginuser", loginuser);
            }
        }
        model.put("ctx", request.getContextPath());
        // The parent call runs after the puts, so the helpers it adds are exposed as well.
        super.exposeHelpers(model, request);
    }
}
