/*
 * Fires a configurable number of concurrent getInvoiceInfo calls to time them. Each task blocks on
 * a shared CountDownLatch until main has queued every task and counts down once, so the calls
 * start together. Each task prints its elapsed time and result.
 */
package com.garvarel.imp.doc.common.ocr;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpCallable implements Runnable{
	private String filepath;
	CountDownLatch latch;
	public HttpCallable(String filepath,CountDownLatch latch) {
		this.filepath = filepath;
		this.latch = latch;
	}

	@Override
	public void run() {
		try {
			// Blocks until main counts down the single-count latch.
			latch.await();
			long startTime = System.currentTimeMillis();
			// A new instance without injection; while the static switches hold their "off"
			// defaults, getInvoiceInfo returns an empty InvoiceInfo at once.
			String result = new AipOcrCilentUtils().getInvoiceInfo("C:\\Users\\user\\Desktop\\1636430901(1).jpg").toString();
			long endTime   = System.currentTimeMillis();
			System.out.println("调用API"+ " 花费时间(单位：毫秒)：" + (endTime - startTime) + "\n result:" + result);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public static void main(String[] args) throws InterruptedException, ExecutionException {
		// Defaults to 3 tasks; the first argument overrides it and must parse as an int.
		int concurrencyNumber = 3;
		if (args.length > 0) {
			concurrencyNumber = Integer.parseInt(args[0]);
		}
		//多线程返回结果List
		List<Future<String>> futures = Lists.newArrayList();
		/**
		 * 使用线程池执行调用API任务
		 */
		ThreadPoolExecutor executor = new ThreadPoolExecutor(2000, 5000, 2, TimeUnit.MINUTES,
				new ArrayBlockingQueue<Runnable>(5000));
		//同时执行标志
		CountDownLatch latch = new CountDownLatch(1);
		//调用API参数
		final JSONArray httpHeaders = new JSONArray();
		final JSONObject requestParameters = new JSONObject();
		// The core pool size is 2000, so each task up to that count gets its own thread, and all
		// of them can wait on the latch at the same time.
		for (int i = 0; i < concurrencyNumber; i++) {
			executor.execute(new HttpCallable("", latch));
		}
		//所有任务准备完成后开始执行
		latch.countDown();
		// shutdown lets the queued and running tasks finish but returns at once; main does not
		// wait for them.
		executor.shutdown();

	}
}
