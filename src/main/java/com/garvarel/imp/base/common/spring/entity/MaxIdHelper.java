/*
 * Serializes code generation per organisation, table and code name, and holds each key's lock
 * until the surrounding Spring transaction completes. lock() finds or creates the key's
 * ReentrantLock in a shared map and takes it within 180 seconds. It then records the key in a
 * per-thread set. On a thread's first call, it registers an afterCompletion callback that unlocks
 * every recorded key and resets that thread's state.
 */
package com.garvarel.imp.base.common.spring.entity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.springframework.transaction.support.TransactionSynchronizationAdapter;
import org.springframework.transaction.support.TransactionSynchronizationManager;

public class MaxIdHelper{
	
	private static ThreadLocal<Boolean> getCodeStarted = new ThreadLocal<Boolean>(){
		protected Boolean initialValue() {
			return false;
		};
	};
	private static ThreadLocal<Set<String>> threadLockedKey = new ThreadLocal<>();
	private static volatile Map<String,ReentrantLock> globalLocks = new HashMap<>();
	
	public static void lock(String orgCode,String tableName, String codeName) {
		String lockKey = orgCode+ "|" + tableName + "|" + codeName;
		ReentrantLock curLock = null;
		// Lookup and insert run under the map's monitor, so two threads asking for a new key get
		// the same lock object.
		synchronized(globalLocks) {
			curLock = globalLocks.get(lockKey);
			if(curLock == null) {
				curLock = new ReentrantLock();
				globalLocks.put(lockKey, curLock);
			}	
		}
		if(threadLockedKey.get() == null) {
			threadLockedKey.set(new HashSet<>());
		}
		// Only the first call per key in a thread acquires the lock, so its hold count stays at
		// one and the single unlock in afterCompletion fully releases it.
		if(!curLock.isHeldByCurrentThread()) {
			try {
				if(!curLock.tryLock(180,TimeUnit.SECONDS)) {
					throw new RuntimeException("获取流水号时加锁失败！可能存在程序异常");
				}
				threadLockedKey.get().add(lockKey);				
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new RuntimeException("获取流水号时加锁失败！可能存在程序异常");
			}
		}
		
		// Registration happens once per thread; afterCompletion clears the flag so the next
		// transaction registers again.
		if(!getCodeStarted.get()) {
			getCodeStarted.set(true);
			if (TransactionSynchronizationManager.isActualTransactionActive()) {    
		        TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {    
		            // 事务结束后释放本线程持有的所有流水号锁
		            public void afterCompletion(int status) {
		            	for(String key:threadLockedKey.get()) {
		            		ReentrantLock lock;
		            		synchronized(globalLocks) {
		            			lock = globalLocks.get(key);
		            		}
		            		lock.unlock();
		            	}
		            	threadLockedKey.get().clear();
		            	getCodeStarted.set(false);
		            }    
		        });    
		    }
		}
	}
}
