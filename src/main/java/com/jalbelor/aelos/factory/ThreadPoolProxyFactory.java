/*
 * Hands out one shared fixed-size executor so background tasks run off the main thread without
 * each caller making its own pool.
 */
package com.jalbelor.aelos.factory;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Thread pools for work off the main thread (database, robot writes).
 */
public class ThreadPoolProxyFactory {

    private static ThreadPoolProxy sNormalThreadPoolProxy;

    /**
     * Synchronized so two first callers on different threads cannot create two pools.
     */
    public static synchronized ThreadPoolProxy createNormalThreadPoolProxy() {
        if (sNormalThreadPoolProxy == null) {
            sNormalThreadPoolProxy = new ThreadPoolProxy(5);
        }
        return sNormalThreadPoolProxy;
    }

    public static class ThreadPoolProxy {
        private final ThreadPoolExecutor mExecutor;

        ThreadPoolProxy(int poolSize) {
            // Core and maximum sizes are equal and the queue is unbounded, so at most poolSize
            // threads ever run and extra tasks wait in order instead of being rejected.
            mExecutor = new ThreadPoolExecutor(poolSize, poolSize, 0L, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>());
        }

        public void execute(Runnable task) {
            mExecutor.execute(task);
        }
    }
}
