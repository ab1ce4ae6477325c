/*
 * Copies the system.useLocalPath and system.menuControl settings, each defaulting to false, into
 * static flags that other code can read without injecting this bean.
 */
package com.garvarel.imp.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class SysConfigProperties {

    public static  boolean useLocalPath = false;

    public boolean getUseLocalPath() {
        return SysConfigProperties.useLocalPath;
    }

    /**
     * Spring calls these setters when it creates the bean, and until then each static flag keeps
     * its false initializer.
     */
    @Value("${system.useLocalPath:false}")
    public void setUseLocalPath(boolean useLocalPath) {
        SysConfigProperties.useLocalPath = useLocalPath;
    }

    public static  boolean menuControl = false;

    public static boolean getMenuControl() {
        return SysConfigProperties.menuControl;
    }

    @Value("${system.menuControl:false}")
    public void setMenuControl(boolean menuControl) {
        SysConfigProperties.menuControl = menuControl;
    }

}
