/*
 * Reads and saves the login page configuration. It prefers the row of type custom and falls back
 * to the admin row as a template.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.dao.BasLoginPageConfigDao;
import com.garvarel.imp.base.entity.BasLoginPageConfig;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class BasLoginPageConfigService {
    @Autowired
    private BasLoginPageConfigDao dao;

    private static final String customType = "custom";
    private static final String adminType = "admin";


    /**
     * Returns null when neither a custom row nor an admin row exists.
     */
    public BasLoginPageConfig getConfig(){
        BasLoginPageConfig customConfig = dao.findByType(customType);
        if (customConfig == null){
            BasLoginPageConfig adminConfig = dao.findByType(adminType);
            if (adminConfig != null){
                //如果返回admin类型配置，则把id设置为null，再保存时会新增一个配置
                adminConfig.setId(null);
            }
            return adminConfig;
        }
        return customConfig;
    }


    /**
     * rollbackFor = Exception.class makes checked exceptions roll back the save as well, not only
     * runtime ones.
     */
    @Transactional(rollbackFor = Exception.class)
    public void saveConfig(BasLoginPageConfig config){
        dao.save(config);
    }
}
