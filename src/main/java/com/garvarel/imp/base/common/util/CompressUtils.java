package com.garvarel.imp.base.common.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class CompressUtils {
    /**
     * 执行系统命令, 返回执行结果
     * @param command 需要执行的命令
     */
    public static String execCommand(String command) {
        String line = "";
        StringBuilder sb = new StringBuilder();
        try {
            Process process = Runtime.getRuntime().exec(command);
            try(BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                while ((line = bufferedReader.readLine()) != null){
                    sb.append(line + "\r\n");
                }
            }
        } catch (IOException e) {
            return "Invalid command.";
        }
        return sb.toString();
    }
}
