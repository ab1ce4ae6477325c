/*
 * Queues document conversions on a fixed pool of 100 threads, created after injection and shut
 * down when the bean is destroyed. addConvert wraps each FileInfo in an OfficeConvertCallable
 * sharing the injected DocFileVersionService and returns its Future without waiting.
 */
package com.garvarel.imp.doc.common.convert;

import com.garvarel.imp.doc.common.persist.FileInfo;
import com.garvarel.imp.doc.service.DocFileVersionService;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Transactional
@Component
public class OfficeConvertService {
    Logger loger = Logger.getLogger(OfficeConvertService.class);
    
    private ExecutorService pool;
    
    @Autowired
    private DocFileVersionService docfileversionService;
    
    @PostConstruct
    public void initConvertPool(){
        loger.info("初始化文件转换线程池...");
        pool = Executors.newFixedThreadPool(100); 
        loger.info("初始化文件转换线程池...完成  ThreadPool(100)");
    }

    @PreDestroy
    private void shutdownConvertPool(){
        if (pool != null) {
            // shutdown lets queued and running conversions finish but accepts no new tasks, so a
            // later submit is rejected.
            pool.shutdown();
        }
    }

    
    public Future addConvert(FileInfo fileinfo) throws InterruptedException, ExecutionException{ 
        Callable c = new OfficeConvertCallable(docfileversionService,fileinfo);
        // Returns at once; the task runs on a pool thread outside this method's transaction, and
        // Future.get yields "OK" when it finishes.
        Future f = pool.submit(c);
        return f;
    }  
}
