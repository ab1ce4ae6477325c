package com.garvarel.imp.config;

import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.support.config.FastJsonConfig;
import com.alibaba.fastjson.support.spring.FastJsonHttpMessageConverter;
import com.garvarel.imp.base.common.filter.MenuConfirmFilter;
import com.garvarel.imp.base.common.filter.XssFilter;
import com.garvarel.imp.base.common.spring.CommonSessionListener;
import com.garvarel.imp.base.common.util.freemarker.BuildLeftMenu;
import com.garvarel.imp.base.common.util.freemarker.FormartMoney;
import com.garvarel.imp.base.common.util.freemarker.FormartNumber;
import com.garvarel.imp.base.common.util.freemarker.FreeMarkerViewCustom;
import com.garvarel.imp.base.common.util.freemarker.TransDicCode;
import com.garvarel.imp.base.service.MemCacheService;

import java.util.Collections;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.servlet.Filter;

import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapperBuilder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.ApplicationRunner;
import org.springframework.boot.autoconfigure.freemarker.FreeMarkerProperties;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.boot.web.servlet.ServletListenerRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.web.servlet.config.annotation.ResourceHandlerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;
import org.springframework.web.servlet.view.freemarker.FreeMarkerConfigurer;
import org.springframework.web.servlet.view.freemarker.FreeMarkerViewResolver;

/**
 * The web wiring that no other file provides: pages, JSON, filters, the session listener, the
 * async executor and the in-memory caches filled at start.
 */
@org.springframework.context.annotation.Configuration
public class WebConfig implements WebMvcConfigurer {

    /**
     * Boot's auto-configured FreeMarker configurer; freeMarkerHelpers changes its Configuration in
     * place.
     */
    @Autowired
    private FreeMarkerConfigurer freeMarkerConfigurer;

    @Override
    public void addResourceHandlers(ResourceHandlerRegistry registry) {
        // The "file:" prefix makes the base directory a filesystem location; Spring resolves files
        // beneath it only when the location ends with a slash.
        registry.addResourceHandler("/loginImg/**").addResourceLocations("file:" + LoginConfigProperties.getBaseDir());
    }

    /**
     * JSON answers through fastjson, whose @JSONField formats the entities carry; text answers stay
     * with the String converter ahead of it.
     */
    @Override
    public void extendMessageConverters(List<HttpMessageConverter<?>> converters) {
        FastJsonHttpMessageConverter fastJson = new FastJsonHttpMessageConverter();
        FastJsonConfig config = new FastJsonConfig();
        // Dates without their own @JSONField format are written with fastjson's default date
        // pattern; with reference detection off, an object met twice is written in full each time
        // instead of as a $ref.
        config.setSerializerFeatures(SerializerFeature.WriteDateUseDateFormat, SerializerFeature.DisableCircularReferenceDetect);
        fastJson.setFastJsonConfig(config);
        // Only application/json is claimed, so other media types fall through to later converters.
        fastJson.setSupportedMediaTypes(Collections.singletonList(MediaType.APPLICATION_JSON));
        // Finds the slot just after the last StringHttpMessageConverter, or index 0 when there is
        // none; with [ByteArray, String, Resource, Jackson] it becomes 2, so fastjson sits ahead
        // of Jackson for JSON while plain strings still go to the String converter.
        int afterText = 0;
        for (int i = 0; i < converters.size(); i++) {
            if (converters.get(i) instanceof StringHttpMessageConverter) {
                afterText = i + 1;
            }
        }
        converters.add(afterText, fastJson);
    }

    /** Pages are FreeMarker templates rendered through FreeMarkerViewCustom. */
    @Bean
    public FreeMarkerViewResolver freeMarkerViewResolver(FreeMarkerProperties properties) {
        FreeMarkerViewResolver resolver = new FreeMarkerViewResolver();
        // Prefix, suffix, content type and the other spring.freemarker settings are copied in
        // before the view class is swapped.
        properties.applyToMvcViewResolver(resolver);
        resolver.setViewClass(FreeMarkerViewCustom.class);
        return resolver;
    }

    /** The template helpers; BuildLeftMenu reads its list argument as a SimpleSequence. */
    @PostConstruct
    public void freeMarkerHelpers() {
        Configuration configuration = freeMarkerConfigurer.getConfiguration();
        // With container adapters off, this wrapper copies lists into SimpleSequence objects, the
        // type BuildLeftMenu reads.
        DefaultObjectWrapperBuilder wrapper = new DefaultObjectWrapperBuilder(Configuration.VERSION_2_3_0);
        wrapper.setUseAdaptersForContainers(false);
        // The wrapper applies to every template, so all pages see model values wrapped this way.
        configuration.setObjectWrapper(wrapper.build());
        // Shared variables are visible by these names in every template without being put in the
        // model.
        configuration.setSharedVariable("buildLeftMenu", new BuildLeftMenu());
        configuration.setSharedVariable("formartMoney", new FormartMoney());
        configuration.setSharedVariable("formartNumber", new FormartNumber());
        configuration.setSharedVariable("transDicCode", new TransDicCode());
    }

    @Bean
    public FilterRegistrationBean<XssFilter> xssFilter() {
        FilterRegistrationBean<XssFilter> registration = new FilterRegistrationBean<>(new XssFilter());
        registration.addUrlPatterns("/*");
        // Lowest order, so it runs before Shiro and everything after it sees the request as
        // XssFilter passes it on.
        registration.setOrder(1);
        return registration;
    }

    @Bean
    public FilterRegistrationBean<Filter> shiroFilterRegistration(@Qualifier("shiroFilter") Filter shiroFilter) {
        FilterRegistrationBean<Filter> registration = new FilterRegistrationBean<>(shiroFilter);
        registration.addUrlPatterns("/*");
        registration.setOrder(2);
        return registration;
    }

    /** After Shiro: it reads the logged-in subject and the session's LOGIN_USER. */
    @Bean
    public FilterRegistrationBean<MenuConfirmFilter> menuConfirmFilter() {
        FilterRegistrationBean<MenuConfirmFilter> registration = new FilterRegistrationBean<>(new MenuConfirmFilter());
        registration.addUrlPatterns("/view/*");
        registration.setOrder(4);
        return registration;
    }

    @Bean
    public ServletListenerRegistrationBean<CommonSessionListener> commonSessionListener() {
        // Registered with the servlet container so it receives session lifecycle events.
        return new ServletListenerRegistrationBean<>(new CommonSessionListener());
    }

    /** The executor that @Async("taskExecutor") names. */
    @Bean
    public ThreadPoolTaskExecutor taskExecutor() {
        ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
        // Eight core threads; with the default unbounded queue, further tasks wait in the queue
        // instead of adding threads.
        executor.setCorePoolSize(8);
        executor.setThreadNamePrefix("taskExecutor-");
        return executor;
    }

    /** Fills the dictionary, organisation, department, account, staff and setting caches. */
    @Bean
    public ApplicationRunner memCacheLoader(MemCacheService memCacheService) {
        // Runs once after the context has started; an exception from any load makes startup fail,
        // and the loads run in the order listed.
        return args -> {
            memCacheService.setDicCache();
            memCacheService.setOrgCache();
            memCacheService.setDeptCache();
            memCacheService.setEmpAccountCache();
            memCacheService.setHrEmpCache();
            memCacheService.setSysConfigCache();
        };
    }
}
