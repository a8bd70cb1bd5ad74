/*
 * Commits queued work in batches on its own thread: enqueue() adds Committable items to a bounded
 * queue, and run() calls prepare() on each one inside a single REQUIRES_NEW transaction. It
 * commits when the batch reaches commitSetSize items or when commitIntervalMillis has passed since
 * the last commit. After each commit, afterCommit() is called on that batch's items in arrival
 * order. currentStatus and pending are touched only by the batcher thread, which stops when its
 * owner thread dies or a TransactionException occurs.
 */
package com.rsa.authmgr.internal.agent.server;

import com.rsa.authmgr.internal.common.configuration.ServerConfiguration;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.LinkedList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionException;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

public class CommitBatcher extends Thread {
    
    private final static TraceLog LOG = TraceLog.getTraceLogger(CommitBatcher.class);
    private final static int DEFAULT_TIMEOUT = 60; // seconds
    
    /**
     * Thread that constructed the batcher; run() keeps working only while it is alive.
     */
    private Thread ownerThread;
    private PlatformTransactionManager transactionManager;
    
    private TransactionStatus currentStatus = null;
    private final DefaultTransactionDefinition txDefinition = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
    
    private int commitSetSize;
    private int commitIntervalMillis;
    /**
     * Counts from construction until the first commit, and is updated only when a commit succeeds.
     */
    private long lastCommitTime = System.currentTimeMillis();
    
    private BlockingQueue<Committable> queue;
    private final LinkedList<Committable> pending = new LinkedList<Committable>();
    private boolean running = true; //indicates whether the thread is running.

    CommitBatcher(PlatformTransactionManager transactionManager, ServerConfiguration s) {
        this(transactionManager, s.getCommitSetSize(), s.getCommitIntervalMillisecs(), s.getQueueSize());
    }
    /**
     * commitSetSize must be positive because shouldCommit divides by it; ArrayBlockingQueue
     * rejects a queueSize below one with IllegalArgumentException.
     */
    CommitBatcher(PlatformTransactionManager transactionManager, int commitSetSize, int commitIntervalMillis, int queueSize) {

        this.transactionManager = transactionManager;
        this.commitSetSize = commitSetSize;
        this.commitIntervalMillis = commitIntervalMillis;
        queue = new ArrayBlockingQueue<Committable>(queueSize);
        ownerThread = Thread.currentThread();
        txDefinition.setTimeout(DEFAULT_TIMEOUT);
        if(LOG.isEnabled(Level.VERBOSE)) {
            LOG.log(Level.VERBOSE, _L[3]+commitSetSize+_L[2]+commitIntervalMillis+_L[1]+queueSize+_L[0]+DEFAULT_TIMEOUT+"");
        }
    }


    /**
     * Non-blocking: returns false before start(), after run() finishes, or when the queue is full;
     * a refused item never gets prepare() or afterCommit() from this batcher.
     */
    public boolean enqueue(Committable c) throws Exception {
        if(!running || !this.isAlive()) {
            if(LOG.isEnabled(Level.VERBOSE))
                LOG.log(Level.VERBOSE, _L[12]);
            return false;
        }
        boolean ok = queue.offer(c);
        if(!ok) {
            if(LOG.isEnabled(Level.VERBOSE))
                LOG.log(Level.VERBOSE, _L[11]);
        }
        return ok;
    }

    /**
     * 
     * @param start - indicates whether to start a new transaction after the commit.
     * @throws TransactionException
     */
    private void commitBatch(boolean start) throws TransactionException {

        // A TransactionException from commit propagates with lastCommitTime and pending unchanged.
        // On success the batch's items get afterCommit() and pending empties; then a new
        // transaction opens only if start is true.
        long start_commit = 0, last = this.lastCommitTime;
        if(currentStatus != null) {
            if(LOG.isEnabled(Level.VERBOSE)) {
                start_commit = System.currentTimeMillis();
            }
            transactionManager.commit(currentStatus);
            
            this.lastCommitTime = System.currentTimeMillis();
            if(LOG.isEnabled(Level.VERBOSE)) {
                LOG.log(Level.VERBOSE, _L[8]+Thread.currentThread().getId()+""+ownerThread.getId()+_L[7]+pending.size()
                        +_L[6]+(lastCommitTime-start_commit)+_L[5]+lastCommitTime+_L[4]+(lastCommitTime-last));
            }
            
            if(!pending.isEmpty()) {
                for(Committable c : pending) {
                    c.afterCommit();
                }
                pending.clear();
            }
        }
        if(start) {
            currentStatus = transactionManager.getTransaction(txDefinition);
        } else {
            currentStatus = null;
        }
    }
    
    @Override
    public void run() {
        
        everything_OK:
        while(ownerThread.isAlive() && !Thread.currentThread().isInterrupted()) {
            
            try {
                Committable c;
                // A null from poll means the wait ran out and ends this inner loop. With
                // commitSetSize 10, the tenth item commits the batch, and a new transaction opens
                // at once only if more items are already waiting.
                while((c = queue.poll(pollTimeout(), TimeUnit.MILLISECONDS)) != null) {
                    if(currentStatus == null) {
                        commitBatch(true);
                    }
                    c.prepare();
                    pending.add(c);
                    if(shouldCommit()) {
                        // Leaves no transaction open while the queue is idle; the next item opens
                        // one above.
                        commitBatch(!queue.isEmpty());                        
                    }
                }
                // After a timed-out wait, commits an overdue partial batch without opening
                // another.
                if(!pending.isEmpty() && shouldCommit()) {
                    commitBatch(false);
                }
            } catch (InterruptedException ie) {
                if(LOG.isEnabled(Level.VERBOSE)) {
                    LOG.log(Level.VERBOSE, _L[10]+ie);
                }
            } catch (TransactionException te) {
                if(LOG.isEnabled(Level.VERBOSE)) {
                    LOG.log(Level.VERBOSE, _L[9]+te);
                }
                // the failed transaction is finished: it is not committed again
                currentStatus = null;
                break everything_OK;
            }
        }
        // After a normal exit this commits the last partial batch; after a failure currentStatus
        // is already null, so it only leaves it null.
        if(!pending.isEmpty()) {
            commitBatch(false);
        }
        running = false;
        // requests left by a failed transaction are answered, those still queued dropped; all are released
        queue.drainTo(pending);
        for(Committable c : pending) {
            c.afterCommit();
        }
        pending.clear();
    }
    
    /**
     * Time left to the batch deadline: last commit at 1000, interval 500 and now 1300 give 200 ms;
     * once overdue it is zero or negative and poll returns at once. With nothing pending it waits
     * 120 intervals, 60000 ms for a 500 ms interval, before rechecking the owner thread.
     */
    private long pollTimeout() {
        if(!pending.isEmpty()) {
            return lastCommitTime + commitIntervalMillis - System.currentTimeMillis();
        } else {
            return 2 * DEFAULT_TIMEOUT * commitIntervalMillis; 
        }
    }
    
    /**
     * pending empties on every commit, so the modulo is zero exactly when a batch reaches
     * commitSetSize. After an idle spell longer than the interval, the first new item commits
     * alone.
     */
    private boolean shouldCommit() {
        return pending.size() % commitSetSize == 0 || System.currentTimeMillis() - lastCommitTime >=commitIntervalMillis;
    }
    
    private static String[] _L = {
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars(""))};

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x6d;
        }
        return chars;
    }

    private static String decodeString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 35;
                    break;
                case 1:
                    key = 109;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 109;
                    break;
                default:
                    key = 109;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
