/*
 * Keeps the bound login-config.baseDir value in a static field so code that is not a bean can read
 * it, plus fixed names of login image entries under that directory.
 */
package com.garvarel.imp.config;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties("login-config")
public class LoginConfigProperties {

    public static  String baseDir;

    public static  String LOGIN_BG = "loginBg";

    public static  String LOGO = "logo";

    public static  String INDEX_LOGO = "indexLogo";

    public static  String FAVICON = "favicon";

    public static  String LOGIN_SLOGAN = "slogan";

    public static String getBaseDir() {
        return LoginConfigProperties.baseDir;
    }

    /**
     * Property binding calls this instance setter, which writes the static field, so getBaseDir
     * returns null until Spring has bound this class.
     */
    public void setBaseDir(String baseDir) {
        LoginConfigProperties.baseDir = baseDir;
    }

}
