package com.rsa.authmgr.internal.agentreg.msgprocessor;

/**
 * Interface for an executable task.
 */
public interface Task
{
    /**
     * Execute the task.
     * 
     * @throws Exception
     *             Should any exception occur during the execution.
     */
    void execute() throws Exception;

    /**
     * Returns a printable form of this task.
     * 
     * @return A printable form of this task.
     */
    String toString();
}
