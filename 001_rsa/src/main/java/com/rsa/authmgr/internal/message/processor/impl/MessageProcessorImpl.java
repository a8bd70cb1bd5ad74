/*
 * Accepts text messages on the caller's thread and wraps each one in a timed task for a fixed-size
 * thread pool, whose workers pass it to the configured MessageHandler. The lifecycle is init to
 * check configuration, startRunning to build the queue, rejection policy and pool, process for
 * each message, and stopRunning to shut the pool down. A zero queue size gives an unbounded queue.
 * A positive size gives a bounded queue whose overflow drops or runs the oldest queued message.
 */
package com.rsa.authmgr.internal.message.processor.impl;

import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.authmgr.internal.common.server.ServerRunnable;
import com.rsa.authmgr.internal.common.server.ServerRunnableException;
import com.rsa.authmgr.internal.message.TextMessage;
import com.rsa.authmgr.internal.message.processor.MessageProcessor;
import com.rsa.authmgr.internal.message.processor.MessageProcessorException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.beans.factory.BeanNameAware;

public class MessageProcessorImpl implements BeanNameAware, ServerRunnable, MessageProcessor {

    // Tracing
    protected static TraceLog trace = TraceLog.getTraceLogger(MessageProcessorImpl.class);
    // Error handler
    protected static AuditLog system = AuditLogFactory.getLog(MessageProcessorImpl.class);

    private static final int MIN_THREAD_POOL_SIZE = 4;

    // Statistics
    private volatile long messagesReceived = 0;
    /**
     * Each counter has its own lock, because incrementing a volatile long is not atomic and
     * concurrent increments would otherwise be lost.
     */
    private Object messagesReceivedLock = new Object();
    private volatile long messagesDiscarded = 0;
    private Object messagesDiscardedLock = new Object();

    // Configuration properties
    private String beanName;
    private String serviceName;
    private boolean started = false;
    /**
     * Zero means an unbounded queue; a positive value bounds the queue to that many waiting tasks.
     */
    private int queueSize = 0;
    private int threadPoolSize = MIN_THREAD_POOL_SIZE;

    /**
     * Queue wait in milliseconds above which a task logs a warning; zero or less disables the
     * check.
     */
    protected long waitThreshold = 0;
    /**
     * When true, a full bounded queue drops its oldest message; when false, that message runs on
     * the submitting thread.
     */
    protected boolean discardOldest = false;
    protected MessageHandler messageHandler;
    protected BlockingQueue<Runnable> queue;
    protected ThreadGroup threadGroup;
    protected RejectedExecutionHandler rejectHandler;
    protected ThreadPoolExecutor threadPoolExecutor;

    public void setBeanName(String beanName) {
	this.beanName = beanName;
    }

    public void setServiceName(String serviceName) {
	this.serviceName = serviceName;
    }

    public void setQueueSize(int queueSize) {
	this.queueSize = queueSize;
    }

    /**
     * Values below the minimum are raised to it: 2 becomes 4, while 8 is kept.
     */
    public void setThreadPoolSize(int threadPoolSize) {
	if (threadPoolSize < MIN_THREAD_POOL_SIZE)
	    this.threadPoolSize = MIN_THREAD_POOL_SIZE;
	else
	    this.threadPoolSize = threadPoolSize;
    }

    public void setWaitThreshold(long waitThreshold) {
	this.waitThreshold = waitThreshold;
    }

    public void setDiscardOldest(boolean discardOldest) {
	this.discardOldest = discardOldest;
    }

    public void setMessageHandler(MessageHandler messageHandler) {
	this.messageHandler = messageHandler;
    }

    /**
     * Only validates configuration; beanName names the thread group and threads, and every task
     * calls messageHandler.
     */
    public void init() throws ServerRunnableException {
	if (beanName == null || serviceName == null || messageHandler == null) {
	    throw new ServerRunnableException("Missing configuration properties");
	}
    }

    public void startRunning() throws ServerRunnableException {
	try {
	    // The group is created first so the thread factory, which reads this field, can place the
	    // prestarted workers in it.
	    this.threadGroup = new ThreadGroup(beanName + "ThreadGroup");

	    // Use a LinkedBlockingQueue (unbounded) if queue size is zero
	    if (queueSize == 0) {
		trace.log(Level.INFO, "Unbounded queue");
		// An unbounded queue never fills, so AbortPolicy only throws if a task arrives after the
		// pool is shut down.
		queue = new LinkedBlockingQueue<Runnable>();
		rejectHandler = new ThreadPoolExecutor.AbortPolicy();
	    }
	    // Use an ArrayBlockingQueue (bounded) if queue size is greater than zero
	    // Use a custom reject handler instead of the AbortPolicy
	    else {
		trace.log(Level.INFO, "Queue size: " + queueSize);
		queue = new ArrayBlockingQueue<Runnable>(queueSize);
		rejectHandler = new MessageProcessorRejectPolicy();
	    }

	    // queue and rejectHandler must already be assigned, because the executor's constructor
	    // reads them from these fields.
	    this.threadPoolExecutor = new MessageProcessorThreadPoolExecutor(threadPoolSize);
	    this.messagesReceived = 0;
	    this.messagesDiscarded = 0;
	    this.started = true;
	    trace.log(Level.VERBOSE, "Server started subordinate threads");
	} catch (RuntimeException e) {
	    system.logSystemEvent(AMSystemActionKey.MESSAGE_PROCESSOR_START, Result.FAIL, ReasonKey.UNEXPECTED_EXCEPTION,
		    e, new String[] { this.serviceName });
	    throw new ServerRunnableException("Problems starting message processor thread pool", e);
	}
    }

    public void stopRunning() throws ServerRunnableException {
	if (!started)
	    return;

	trace.log(Level.INFO, "Terminating message processor");
	system.logSystemEvent(AMSystemActionKey.MESSAGE_PROCESSOR_STOP, Result.WARN,
		AMReasonKey.MESSAGE_PROCESSOR_STOPPED, new String[] { this.serviceName });
	// Interrupting the group and calling shutdownNow stops the workers and drops any queued
	// messages without running them.
	this.threadGroup.interrupt();
	this.threadPoolExecutor.shutdownNow();

	try {
	    // Waits at most one second; an interrupt during the wait is ignored and shutdown proceeds.
	    this.threadPoolExecutor.awaitTermination(1, TimeUnit.SECONDS);
	} catch (InterruptedException e) {
	}

	this.started = false;
	trace.log(Level.INFO, "Message processor terminated");
    }

    public void terminate() throws ServerRunnableException {
    }

    /**
     * Returns once the task is queued or handed to a worker; with a full bounded queue, the reject
     * policy may run an older message here first.
     */
    public void process(TextMessage message) throws MessageProcessorException {
	if (!started) {
	    throw new MessageProcessorException("The message processor has not been initialized");
	}

	// Counted before submission, so messages later dropped by the reject policy appear in both
	// counters.
	incrMessagesReceived();
	threadPoolExecutor.execute(new MessageProcessorTask(message));
    }

    @Override
    public String toString() {
	StringBuffer sb = new StringBuffer(2048);
	// The array is sized from the active-count estimate; enumerate returns how many threads it
	// actually copied, and only those are printed.
	Thread[] currentThreads = new Thread[threadGroup.activeCount()];
	int threadsFound = threadGroup.enumerate(currentThreads, true);
	sb.append("MessageProcessor[\n");
	sb.append("Thread group: ");
	sb.append(threadGroup);
	sb.append("\n");
	sb.append("Active threads: ");
	sb.append(String.valueOf(threadsFound));
	sb.append(" threads\n");
	for (int i = 0; i < threadsFound; ++i)
	    sb.append("   " + currentThreads[i] + "\n");
	sb.append("]\n");
	return sb.toString();
    }

    void incrMessagesReceived() {
	synchronized (messagesReceivedLock) {
	    messagesReceived++;
	}
    }

    void incrMessagesDiscarded() {
	synchronized (messagesDiscardedLock) {
	    messagesDiscarded++;
	}
    }

    /**
     * Rejection policy for a bounded queue: takes the oldest queued task and either discards it (when discardOldest is
     * set) or runs it in the calling thread, then retries executing the rejected task.
     */
    private class MessageProcessorRejectPolicy implements RejectedExecutionHandler {

	public MessageProcessorRejectPolicy() {
	}

	public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
	    // After shutdown the rejected task is dropped without logging.
	    if (!e.isShutdown()) {
		// The cast holds because process submits only MessageProcessorTask instances to this pool.
		MessageProcessorTask oldest = (MessageProcessorTask) e.getQueue().poll();
		if (oldest != null) {
		    // Dropped messages are counted and audited; otherwise the oldest message is handled
		    // synchronously, which blocks the submitting thread until it finishes.
		    if (discardOldest) {
			incrMessagesDiscarded();
			TextMessage message = oldest.getMessage();
			system.logSystemEvent(AMSystemActionKey.MESSAGE_PROCESSOR_DROP_MESSAGE, Result.WARN,
				AMReasonKey.MESSAGE_PROCESSOR_QUEUE_FULL, new String[] { message.toString() });
		    } else {
			// Run the oldest task in the calling thread to make room in the queue
			oldest.run();
		    }
		}
		// Retries the rejected task now that a slot was freed; if the queue refilled meanwhile,
		// this policy runs again.
		e.execute(r);
	    }
	}
    }

    private class MessageProcessorThread extends Thread {

	public MessageProcessorThread(ThreadGroup group, Runnable task, String name) {
	    super(group, task, name);
	    // Non-daemon workers keep the JVM running until the pool is shut down.
	    this.setDaemon(false);
	    this.setPriority(Thread.NORM_PRIORITY);
	}
    }

    private class MessageProcessorThreadFactory implements ThreadFactory {

	/**
	 * Numbering runs across thread types, for example "beanName Core Thread #1" to "#4", then
	 * "beanName Dynamic Thread #5".
	 */
	private final AtomicInteger threadNumber = new AtomicInteger(1);
	private String threadType = "Core Thread";

	public MessageProcessorThreadFactory() {
	}

	public void setThreadType(String threadType) {
	    this.threadType = threadType;
	}

	public Thread newThread(Runnable r) {
	    Thread t = new MessageProcessorThread(threadGroup, r, beanName + " " + threadType + " #"
		    + threadNumber.getAndIncrement());
	    if (trace.isEnabled(Level.INFO))
		trace.log(Level.INFO, "Created thread: " + t.getName());
	    return t;
	}
    }

    private class MessageProcessorThreadPoolExecutor extends ThreadPoolExecutor {

	/**
	 * Keep-alive time in seconds for idle threads above the core pool size.
	 */
	private static final long KEEP_ALIVE = 60L;

	public MessageProcessorThreadPoolExecutor(int corePoolSize) {
	    // Core and maximum sizes are equal, so the pool stays at threadPoolSize threads; core
	    // timeout is not enabled, so the keep-alive applies to none of them.
	    super(corePoolSize, corePoolSize, KEEP_ALIVE, TimeUnit.SECONDS, queue, new MessageProcessorThreadFactory(),
		    rejectHandler);
	    if (trace.isEnabled(Level.INFO))
		trace.log(Level.INFO, "Starting handler threads for: " + beanName);
	    // All core threads start here, so any thread created later replaces a worker that has
	    // ended and gets the dynamic name.
	    this.prestartAllCoreThreads();
	    // Threads created after the core threads are started get a different name
	    ((MessageProcessorThreadFactory) this.getThreadFactory()).setThreadType("Dynamic Thread");
	}
    }

    private class MessageProcessorTask implements Runnable {

	private TextMessage message;
	private long start;

	public MessageProcessorTask(TextMessage message) {
	    this.message = message;
	    // Records the submission time so run can measure how long the message waited in the queue.
	    this.start = System.currentTimeMillis();
	}

	public TextMessage getMessage() {
	    return message;
	}

	public void run() {
	    long execStart = System.currentTimeMillis();
	    // For example, a task submitted at 1000 and started at 1350 waits 350 ms, which logs a
	    // warning when waitThreshold is 200.
	    long wait = execStart - start;
	    if (trace.isEnabled(Level.WARN) && waitThreshold > 0 && wait > waitThreshold)
		trace.log(Level.WARN, "Message waited for more than " + wait + " ms before being processed");
	    if (trace.isEnabled(Level.VERBOSE))
		trace.log(Level.VERBOSE, "Processing message. Waited: " + wait + " ms");

	    // The handler is shared, so it is called concurrently from the pool threads and, under the
	    // run-oldest policy, from submitting threads.
	    messageHandler.handle(message);

	    if (trace.isEnabled(Level.VERBOSE)) {
		long execEnd = System.currentTimeMillis();
		trace.log(Level.VERBOSE, "Execution took: " + (execEnd - execStart) + " ms, total: " + (execEnd - start)
			+ " ms");
	    }
	}
    }

    public interface MessageHandler {

	public void handle(TextMessage message);
    }

}
