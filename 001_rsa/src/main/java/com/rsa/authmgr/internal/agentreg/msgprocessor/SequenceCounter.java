package com.rsa.authmgr.internal.agentreg.msgprocessor;

/**
 * Transaction counter for message exchanges with the Agent.
 *
 */
final class SequenceCounter {

    // The counter starts at 101; once it reaches the maximum int value,
    // the initial value is returned.
    private static final int INITIAL_COUNTER = 101;
    private static final int MAX_COUNTER = Integer.MAX_VALUE;
    private static int counter = INITIAL_COUNTER;

    /**
     * Not instantiable.
     */
    private SequenceCounter() {
    }

    /**
     * Return the next value in the sequence
     *
     * @return next counter value
     */
    protected static synchronized int getCounter() {
        if (counter < MAX_COUNTER) {
            return counter++;
        }
        return INITIAL_COUNTER;
    }

}
