/*
 * Thread-based request task that subclasses must make cancellable through cancel.
 */
package com.galrelor.http;

/**
 * 旧版网络请求任务，在自己的线程中执行
 */
public abstract class ApiAsyncTask extends Thread {

    public abstract void cancel(boolean mayInterruptIfRunning);
}
