/*
 * Contract for acquiring and releasing a lock chosen by a key value.
 */
package com.garvarel.imp.base.common.support;

public interface LockByKey<T> {
    void lock(T key);
    void unlock(T key);
}
