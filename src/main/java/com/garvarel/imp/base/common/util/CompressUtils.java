/*
 * Runs an external program and returns its standard output as text.
 */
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
            // 与 Runtime.exec(String) 一样按空白拆分命令；错误输出丢弃，免得写满管道后子进程阻塞
            Process process = new ProcessBuilder(command.trim().split("\\s+")).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            try(BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                while ((line = bufferedReader.readLine()) != null){
                    sb.append(line + "\r\n");
                }
            }
            // Each line ends in \r\n; an interrupted wait restores the interrupt flag and returns
            // what was read so far.
            process.waitFor();
        } catch (IOException e) {
            return "Invalid command.";
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return sb.toString();
    }
}
