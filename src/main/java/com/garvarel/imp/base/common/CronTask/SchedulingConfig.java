/*
 * Defines the TaskScheduler bean that runs scheduled jobs on a pool of up to 300 threads named
 * with a fixed prefix.
 */
package com.garvarel.imp.base.common.CronTask;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.TaskScheduler;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;

@Configuration
public class SchedulingConfig {

    @Bean
    public TaskScheduler taskScheduler() {
        ThreadPoolTaskScheduler taskScheduler = new ThreadPoolTaskScheduler();
        taskScheduler.setPoolSize(300);  // 设置线程池容量
        // A cancelled task leaves the work queue at once instead of staying there until its time
        // comes.
        taskScheduler.setRemoveOnCancelPolicy(true);
        taskScheduler.setThreadNamePrefix("TaskSchedulerThreadPool-");
        return taskScheduler;
    }

}
