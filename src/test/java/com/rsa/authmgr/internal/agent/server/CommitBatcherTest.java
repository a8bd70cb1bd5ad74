package com.rsa.authmgr.internal.agent.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.TransactionSystemException;
import org.springframework.transaction.support.SimpleTransactionStatus;

/** The commit batcher runs queued requests in one transaction and answers them once it is committed. */
public class CommitBatcherTest {

    /** A transaction manager whose commits fail. */
    private static class FailingCommits implements PlatformTransactionManager {
        public TransactionStatus getTransaction(TransactionDefinition definition) {
            return new SimpleTransactionStatus();
        }

        public void commit(TransactionStatus status) {
            throw new TransactionSystemException("commit failed");
        }

        public void rollback(TransactionStatus status) {
        }
    }

    /** A request that records when it is answered. */
    private static class Request implements Committable {
        final String name;
        final List<String> answered;

        Request(String name, List<String> answered) {
            this.name = name;
            this.answered = answered;
        }

        public void prepare() {
        }

        public void afterCommit() {
            answered.add(name);
        }
    }

    /**
     * When a commit fails, the batcher stops; the request of the failed transaction and the one still
     * queued are answered (and so released) rather than lost.
     */
    @Test
    public void failedCommitAnswersPendingAndQueuedRequests() throws Exception {
        final List<String> answered = Collections.synchronizedList(new ArrayList<String>());
        final CommitBatcher batcher = new CommitBatcher(new FailingCommits(), 1, 60000, 10);
        final Request second = new Request("second", answered);
        Request first = new Request("first", answered) {
            @Override
            public void prepare() {
                try {
                    batcher.enqueue(second); // queued while the first is in the transaction
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        batcher.start();
        batcher.enqueue(first);
        batcher.join(10000);

        assertFalse(batcher.isAlive());
        assertEquals(Arrays.asList("first", "second"), answered);
    }
}
