package com.garvarel.imp.config;

import org.directwebremoting.Container;
import org.directwebremoting.extend.Configurator;
import org.directwebremoting.impl.DwrXmlConfigurator;
import org.directwebremoting.servlet.DwrServlet;
import org.springframework.boot.web.servlet.ServletRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 浏览器弹窗消息(DWR)：/dwr/* 的 servlet，远程类见 classpath 下的 dwr.xml；开启反向 Ajax，
 * 服务端可向已登记的页面推送脚本调用(SystemMessage)。
 */
@Configuration
public class DwrConfig {

    @Bean
    public ServletRegistrationBean<DwrServlet> dwrServlet() {
        ServletRegistrationBean<DwrServlet> registration = new ServletRegistrationBean<>(new DwrServlet(), "/dwr/*");
        // DWR creates this class from its name, so it must stay public with a no-argument
        // constructor, which a static nested class has by default.
        registration.addInitParameter("customConfigurator", ClasspathDwrXml.class.getName());
        registration.addInitParameter("activeReverseAjaxEnabled", "true");
        // Loading at startup means the container and dwr.xml are read when the application starts,
        // not on the first /dwr request.
        registration.setLoadOnStartup(1);
        return registration;
    }

    /** 从 classpath 读取 dwr.xml(DWR 默认只找 WEB-INF/dwr.xml) */
    public static class ClasspathDwrXml implements Configurator {
        @Override
        public void configure(Container container) {
            try {
                DwrXmlConfigurator configurator = new DwrXmlConfigurator();
                // The leading slash makes the name absolute on the classpath rather than relative
                // to this class's package.
                configurator.setClassResourceName("/dwr.xml");
                configurator.configure(container);
            } catch (Exception e) {
                // Any failure, such as a missing or malformed file, is wrapped unchecked because
                // configure declares no checked exceptions.
                throw new IllegalStateException("读取 dwr.xml 失败", e);
            }
        }
    }
}
