/*
 * Creates the worker threads for a DatagramServer's pool. Each new thread is a
 * DatagramWorkerThread in the server's thread group. It is named from the bean name, a type label
 * and a per-factory counter, and its name is logged at INFO. The server's threadGroup must be set
 * before the pool asks for a thread, or the thread is given a null group.
 */
package com.rsa.authmgr.internal.common.server;

import com.rsa.ims.logging.Level;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Used to create a new Worker thread.
 * 
 *
 */
class WorkerThreadFactory implements ThreadFactory {

    /**
     * The atomic getAndIncrement gives distinct numbers to threads created at the same time. It
     * starts at 1, so the third thread created gets 3.
     */
    private final AtomicInteger threadCounter;
    
    private String threadType;
    final DatagramServer server;

    
    /**
     * Constructor
     */
    public WorkerThreadFactory(DatagramServer server) {
        this.server = server;
        this.threadCounter = new AtomicInteger(1);
        // The default type label comes from the message table until setThreadType replaces it.
        this.threadType    = messages[2];
    }

    /**
     * Sets Worker thread type used in the thread names.
     * @param type Worker Thread Type
     */
    public void setThreadType(String type) {
        // Affects only threads created after this call; existing thread names stay as they are.
        this.threadType = type;
    }

    /**
     * Creates worker thread.
     *
     * @param wrapped of Runnable that executes task
     * @return Thread of type DatagramWorkerThread
     *
     * @see java.util.concurrent.ThreadFactory#newThread(Runnable)
     */
    public Thread newThread(Runnable wrapped) {
        // The name is the bean name, a space, the type label, a fixed separator from the table,
        // then the counter value.
        Thread result = new DatagramWorkerThread(this.server, 
                                   this.server.threadGroup,
                                   wrapped,
                          this.server.beanName + " " + this.threadType + messages[1] + this.threadCounter.getAndIncrement());

        if (DatagramServer.traceLog.isEnabled(Level.INFO)) {
            // The guard skips building the message when INFO is off.
            DatagramServer.traceLog.log(Level.INFO, messages[0] + result.getName());
        }

        return result;
    }

    /**
     * Built once at class load and used for the log prefix, the name separator and the default
     * type.
     */
    private static String messages[] = {
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars(""))
    };


    /**
     * Only a one-character input is altered, by XOR with the last key value.
     */
    private static 	char[] decodeChars(String s) {
        char[] array = s.toCharArray();
        if ( array.length == 1 ) array[0] ^= 0x48;
        return array;
    }

    /**
     * XORs each character with a key picked by its position modulo 5, then interns the result.
     */
    private static String decodeString(char[] chars) {
        char j;
        int riv=0;
        int len;
        int i2;

        for ( i2 = 0, len=chars.length; i2 <len; i2++ ) {
            j = chars[i2];
            switch (riv++ % 5) {
                case 0: j ^= 0x59; break;
                case 1: j ^= 0x25; break;
                case 2: j ^= 0x5d; break;
                case 3: j ^= 0x1b; break;
                default: j ^= 0x48;
            }
            chars[i2] = j;
        }
        return new String(chars).intern();
    }

}
