package com.garvarel.imp.config;

import com.garvarel.imp.base.common.cas.CasSetUserAdapterFilter;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * CAS sign-on (setting cas.enabled, off by default): after Shiro, CasSetUserAdapterFilter keeps the session's
 * LOGIN_USER the same as the signed-on Shiro principal, before MenuConfirmFilter reads it.
 */
@Configuration
@ConditionalOnProperty(name = "cas.enabled", havingValue = "true")
public class CasConfig {

    @Bean
    public FilterRegistrationBean<CasSetUserAdapterFilter> casSetUserAdapterFilter() {
        FilterRegistrationBean<CasSetUserAdapterFilter> registration = new FilterRegistrationBean<>(new CasSetUserAdapterFilter());
        registration.addUrlPatterns("/*");
        registration.setOrder(3);
        return registration;
    }
}
