/*
 * Per-key lock that admits up to allowed_threads holders at once. Each key is backed by a
 * Semaphore that is created on demand and dropped once all its permits are back. unlock releases a
 * permit and removes the entry when no holder remains.
 */
package com.garvarel.imp.base.common.support;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;

//允许同时访问多次
public class SimultaneousEntriesLockByKey<T> implements LockByKey<T> {
    /*
        T 就是使用方需要锁住的 key。
        每个 key 对应一个信号量 Semaphore
    */
    private final Map<T, Semaphore> semaphores = new ConcurrentHashMap<>();
    private int allowed_threads; // 可以让一定数量的线程同时访问

    public SimultaneousEntriesLockByKey(int allowed_threads) {
        this.allowed_threads = allowed_threads;
    }

    @Override
    public void lock(T key) {
        while (true) {
            Semaphore semaphore = semaphores.compute(key, (k, v) -> v == null ? new Semaphore(allowed_threads) : v);
            // 获取锁，阻塞等待且不响应中断
            semaphore.acquireUninterruptibly();
            synchronized (semaphores) {
                // unlock may have removed this semaphore while the thread waited. A stale one is
                // released and the loop retries with the current mapping.
                if (semaphores.get(key) == semaphore) {
                    return;
                }
            }
            semaphore.release();
        }
    }

    @Override
    public void unlock(T key) {
        if (key == null) {
            throw new IllegalArgumentException("key 不能为空");
        }
        Semaphore semaphore = semaphores.get(key);
        if (semaphore == null) {
            return;
        }
        semaphore.release();
        synchronized (semaphores) {
            if (semaphore.availablePermits() >= allowed_threads) {
                semaphores.remove(key, semaphore);
            }
        }
    }
}
