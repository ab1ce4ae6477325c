/*
 * At startup, copies the login images bundled under classpath static/loginImgs into the configured
 * base directory, unless a non-empty loginBg entry is already there. Enabling
 * LoginConfigProperties here binds baseDir before this runner reads it.
 */
package com.garvarel.imp.config;

import cn.hutool.core.io.FileUtil;

import java.io.File;

import org.apache.commons.lang.StringUtils;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;
import org.springframework.stereotype.Component;

@Component
@EnableConfigurationProperties(LoginConfigProperties.class)
public class LoginImgsConfig implements ApplicationRunner {
    @Override
    public void run(ApplicationArguments args) throws Exception {
        // Plain concatenation, so baseDir must end with a separator: baseDir /data/ gives
        // /data/loginBg, but /data would give /dataloginBg.
        String loginBgPath = LoginConfigProperties.baseDir + LoginConfigProperties.LOGIN_BG;
        // An existing non-empty loginBg entry counts as already copied, so images already present
        // are left as they are.
        if(FileUtil.exist(loginBgPath) && FileUtil.isNotEmpty(new File(loginBgPath))){
            return;
        }


        // 将classpath中自带的登录图片复制到baseDir下
        String matchPattern = "classpath:static/loginImgs/*/*.*";
        ResourcePatternResolver resourcePatternResolver = new PathMatchingResourcePatternResolver();
        Resource[] resources;

        resources = resourcePatternResolver.getResources(matchPattern);

        for (Resource resource : resources) {
            String path = resource.getURL().getPath();
            // Keeps what follows static/loginImgs, so a URL path ending in
            // static/loginImgs/logo/a.png yields /logo/a.png, which is appended to baseDir.
            String relativePath = StringUtils.substringAfter(path, "static/loginImgs");
            FileUtil.writeFromStream(resource.getInputStream(),LoginConfigProperties.baseDir+relativePath);
        }

    }
}
