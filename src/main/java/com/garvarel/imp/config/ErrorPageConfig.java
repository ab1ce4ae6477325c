/*
 * Registers error pages with the embedded web server so that responses with status 400, 403, 404
 * or 500 are forwarded to /errorpage/ plus the status code.
 */
package com.garvarel.imp.config;

import org.springframework.boot.web.server.ErrorPage;
import org.springframework.boot.web.server.ErrorPageRegistrar;
import org.springframework.boot.web.server.ErrorPageRegistry;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpStatus;

@Configuration
public class ErrorPageConfig {

    // 通过@Bean的方式，实例化
    @Bean
    public MyErrorPageRegistrar errorPageRegistrar() {
        // Exposed as a bean because Spring Boot applies ErrorPageRegistrar instances it finds in
        // the application context.
        return new MyErrorPageRegistrar();
    }

    private class MyErrorPageRegistrar implements ErrorPageRegistrar {
        @Override
        public void registerErrorPages(ErrorPageRegistry errorPageRegistry) {
            ErrorPage errorPage400 = new ErrorPage(HttpStatus.BAD_REQUEST, "/errorpage/400");
            ErrorPage errorPage403 = new ErrorPage(HttpStatus.FORBIDDEN, "/errorpage/403");
            ErrorPage errorPage404 = new ErrorPage(HttpStatus.NOT_FOUND, "/errorpage/404");
            ErrorPage errorPage500 = new ErrorPage(HttpStatus.INTERNAL_SERVER_ERROR, "/errorpage/500");
            // Only these four statuses are mapped here, and any other status gets no page from
            // this registrar.
            errorPageRegistry.addErrorPages(errorPage400, errorPage403, errorPage404, errorPage500);
        }
    }
}
