package com.rsa.authmgr.internal.oa.generator;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Interfaces Offline Auth dayfile generation to a ThreadPoolExecutor.
 * The current implementation creates an unbounded blocking queue,
 * with a fixed size thread pool.
 */
public final class GeneratorExecutor {
    /** Thread pool executor */
    private ThreadPoolExecutor executor;

    private int threadCount = 1;

    /**
     * Initialize the ThreadPoolExecutor.
     */
    public void init() {
        if (threadCount > 0){
            final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
            executor = new ThreadPoolExecutor(threadCount, threadCount, Long.MAX_VALUE, TimeUnit.NANOSECONDS, queue, new NamedThreadFactory());
            executor.prestartAllCoreThreads();
        }
    }

    /**
     * Terminates the thread pool immediately.
     * @see ThreadPoolExecutor#shutdownNow()
     */
    public void terminate() {
        if (executor != null)
            executor.shutdownNow();
    }

    /**
     * Submit a dayfile generation task for execution, and blocks until the
     * task has completed. If there is no thread pool, then the dayfiles are
     * generated in the same thread.
     * @param task the dayfile generation task(s) to execute.
     * @throws Exception the task failed.
     */
    public void execute(final GeneratorTask task) throws Exception {
        if (executor != null) {
            executor.submit(task).get();
        }
        else {
            task.call();
        }
    }

    /**
     * Sets the number of threads running in the thread pool.
     * This operation must be called before {@link #init()} to take effect.
     * @param count the number of threads to spawn on startup.
     */
    public void setThreadCount(final int count) {
        this.threadCount = count;

    }
}
