// Stands in for the application server's commonj work manager, which the platform hands to its
// services: each scheduled Work runs on a daemon thread of a shared pool. Work listeners are not
// supported.
package com.rsa.ims.common.work;

import commonj.work.Work;
import commonj.work.WorkEvent;
import commonj.work.WorkException;
import commonj.work.WorkItem;
import commonj.work.WorkListener;
import commonj.work.WorkManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ThreadWorkManager implements WorkManager {

    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "work");
            t.setDaemon(true);
            return t;
        }
    });

    public WorkItem schedule(Work work) throws WorkException {
        return schedule(work, null);
    }

    public WorkItem schedule(final Work work, WorkListener listener) throws WorkException {
        // The commonj WorkManager takes a WorkListener and reports the work's accepted, started
        // and completed events to it; this stub throws IllegalArgumentException for any listener,
        // and for a null work.
        if (work == null || listener != null) {
            throw new IllegalArgumentException("A work, without listener, is required");
        }
        Item item = new Item(work);
        executor.execute(item);
        return item;
    }

    public boolean waitForAll(Collection items, long timeout) throws InterruptedException {
        long end = System.currentTimeMillis() + timeout;
        for (Object o : items) {
            long left = timeout == INDEFINITE ? Long.MAX_VALUE : end - System.currentTimeMillis();
            if (!((Item) o).await(left)) {
                return false;
            }
        }
        return true;
    }

    public Collection waitForAny(Collection items, long timeout) throws InterruptedException {
        long end = System.currentTimeMillis() + timeout;
        Collection<Object> done = new ArrayList<Object>();
        while (true) {
            for (Object o : items) {
                if (((Item) o).isDone()) {
                    done.add(o);
                }
            }
            if (!done.isEmpty() || (timeout != INDEFINITE && System.currentTimeMillis() >= end)) {
                return done;
            }
            Thread.sleep(10);
        }
    }

    private static final class Item extends FutureTask<Work> implements WorkItem {
        private volatile int status = WorkEvent.WORK_ACCEPTED;

        Item(Work work) {
            super(work, work);
        }

        public void run() {
            status = WorkEvent.WORK_STARTED;
            super.run();
            status = WorkEvent.WORK_COMPLETED;
        }

        boolean await(long millis) throws InterruptedException {
            try {
                get(millis, TimeUnit.MILLISECONDS);
            } catch (TimeoutException e) {
                return false;
            } catch (ExecutionException e) {
                // finished with an error: done all the same
            }
            return true;
        }

        public Work getResult() throws WorkException {
            try {
                return isDone() ? get() : null;
            } catch (Exception e) {
                throw new WorkException(e);
            }
        }

        public int getStatus() {
            return status;
        }

        public int compareTo(Object o) {
            return Integer.compare(System.identityHashCode(this), System.identityHashCode(o));
        }
    }
}
