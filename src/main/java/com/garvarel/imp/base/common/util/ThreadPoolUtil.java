package com.garvarel.imp.base.common.util;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 *@Description:线程池工具类
 * 以下是用法：使用时可以使用ThreadPoolUtil.commPools获取线程池对象
 *  ThreadPoolUtil.commPools.submit()或者execute提交线程任务
 */
public class ThreadPoolUtil {
    //核心线程池大小
    public static int POOL_SIZE = Runtime.getRuntime().availableProcessors();
    //任务队列容量
    public static int QUEUE_SIZE = 200;
    //公共的线程池
    public static ThreadPoolExecutor commPools = new ThreadPoolExecutor(
            POOL_SIZE * 2,//表示核心线程数 corePoolSize
            POOL_SIZE * 2,//表示 最大线程数
            0,                  //非核心线程空闲存活时间
            TimeUnit.MILLISECONDS,//表示 keepAliveTime 时间单位
            //表示线程池的任务等待队列，用于存储任务
            new LinkedBlockingQueue<Runnable>(QUEUE_SIZE),
            Executors.defaultThreadFactory(),
            new ThreadPoolExecutor.CallerRunsPolicy());

    //HTTP请求用的线程池
    public static ThreadPoolExecutor httpPools = new ThreadPoolExecutor(
            POOL_SIZE * 2,//表示核心线程数 corePoolSize
            POOL_SIZE * 2,//表示 最大线程数
            0,                  //非核心线程空闲存活时间
            TimeUnit.MILLISECONDS,//表示 keepAliveTime 时间单位
            //表示线程池的任务等待队列，用于存储任务
            new LinkedBlockingQueue<Runnable>(QUEUE_SIZE),
            Executors.defaultThreadFactory(),
            new ThreadPoolExecutor.CallerRunsPolicy());
}
