/*
 * Builds Shiro's web security from three parts. A DefaultWebSecurityManager sits over the single
 * ShiroRealm. A filter factory has a chain that lets a fixed list of paths through anonymously and
 * requires a known user everywhere else. An advisor enforces authorization annotations through
 * that same manager. The filter itself is registered with the servlet container in WebConfig under
 * the bean name shiroFilter.
 */
package com.garvarel.imp.config;

import com.garvarel.imp.base.common.shiro.ShiroRealm;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.shiro.mgt.SecurityManager;
import org.apache.shiro.spring.LifecycleBeanPostProcessor;
import org.apache.shiro.spring.security.interceptor.AuthorizationAttributeSourceAdvisor;
import org.apache.shiro.spring.web.ShiroFilterFactoryBean;
import org.apache.shiro.web.mgt.DefaultWebSecurityManager;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Shiro: the realm, the filter chain (what may be reached without logging in) and the
 * annotations such as @RequiresPermissions (applied by Boot's own AOP proxies). Sessions stay the
 * servlet container's.
 */
@Configuration
public class ShiroConfig {

    @Bean
    public ShiroRealm shiroRealm() {
        return new ShiroRealm();
    }

    @Bean
    public DefaultWebSecurityManager securityManager(ShiroRealm shiroRealm) {
        return new DefaultWebSecurityManager(shiroRealm);
    }

    @Bean
    public ShiroFilterFactoryBean shiroFilter(SecurityManager securityManager) {
        ShiroFilterFactoryBean factory = new ShiroFilterFactoryBean();
        factory.setSecurityManager(securityManager);
        // Requests to protected paths without a user are redirected to the root, which is itself
        // listed as anonymous below, so the redirect does not loop.
        factory.setLoginUrl("/");
        factory.setUnauthorizedUrl("/errorpage/403");
        Map<String, String> chain = new LinkedHashMap<>();
        for (String open : new String[] {"/", "/login", "/saLogin/**", "/errorpage/**", "/loginImg/**",
                "/loginImgs/**", "/plugins/**", "/style/**", "/js/**", "/css/**", "/images/**", "/favicon.ico",
                "/file/download/**", "/dwr/**", "/app/validateToken"}) {
            chain.put(open, "anon");
        }
        // The user filter accepts a subject that is logged in or remembered from an earlier
        // session; any path not listed above needs one.
        chain.put("/**", "user");
        factory.setFilterChainDefinitionMap(chain);
        return factory;
    }

    /**
     * Static, so this post-processor is created without instantiating the configuration class
     * first; it calls init and destroy on Shiro objects that implement them.
     */
    @Bean
    public static LifecycleBeanPostProcessor lifecycleBeanPostProcessor() {
        return new LifecycleBeanPostProcessor();
    }

    @Bean
    public AuthorizationAttributeSourceAdvisor authorizationAttributeSourceAdvisor(SecurityManager securityManager) {
        // Applies to classes and methods carrying Shiro's authorization annotations and checks
        // them against this manager's subject.
        AuthorizationAttributeSourceAdvisor advisor = new AuthorizationAttributeSourceAdvisor();
        advisor.setSecurityManager(securityManager);
        return advisor;
    }
}
