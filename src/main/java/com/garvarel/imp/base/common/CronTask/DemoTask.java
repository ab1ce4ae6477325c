/*
 * Provides sample jobs under the bean name demoTask that only print a fixed line, with parameters
 * where given, to standard output.
 */
package com.garvarel.imp.base.common.CronTask;

import org.springframework.stereotype.Component;

@Component("demoTask")

public class DemoTask {

    public void taskWithParams(String param1, Integer param2) {
        System.out.println("这是有参示例任务：" + param1 + param2);
    }

    public void taskNoParams() {
        System.out.println("这是无参示例任务");
    }
    public void workplanRemind(Long workplanId,String workplanName){
    	System.out.println("日程提醒");
    }
}
