/*
 * Creates named threads for DatagramHandlerImpl, placing each one in the handler's thread group.
 * Each name is built from the handler's bean name, a thread type label and a counter that starts
 * at 1 and rises by one per thread. The label starts as a fixed entry from the decoded table and
 * can be replaced with setThreadType. Each new thread's name is logged at INFO.
 */
package com.rsa.authmgr.internal.agent.server;

import com.rsa.ims.logging.Level;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class DatagramThreadFactory implements ThreadFactory {
    private final AtomicInteger threadCounter;
    private String threadType;

    final DatagramHandlerImpl handler;

    /**
     * A one-character input is XORed with the position-4 key before the shared pass in xorDecode.
     */
    private static String toCharArrayXor(String encoded) {
        char[] chars = encoded.toCharArray();
        if(chars.length == 1) {
            chars[0] = (char)(chars[0] ^ 'X');
        }

        return xorDecode(chars);
    }

    /**
     * XORs each character in place with one of five keys chosen by index mod 5, then interns the
     * result.
     */
    private static String xorDecode(char[] chars) {
        for(int index = 0; index < chars.length; ++index) {
            switch(index % 5) {
                case 0:
                    chars[index] = (char)(chars[index] ^ 'F');
                    break;
                case 1:
                    chars[index] = (char)(chars[index] ^ '(');
                    break;
                case 2:
                    chars[index] = (char)(chars[index] ^ 'H');
                    break;
                case 3:
                    chars[index] = (char)(chars[index] ^ '\t');
                    break;
                default:
                    chars[index] = (char)(chars[index] ^ 'X');
            }
        }

        return (new String(chars)).intern();
    }

    private static String[] strings = new String[]{toCharArrayXor(""), toCharArrayXor(""), toCharArrayXor("")};

    public DatagramThreadFactory(DatagramHandlerImpl handler) {
        this.handler = handler;
        this.threadCounter = new AtomicInteger(1);
        this.threadType = strings[0];
    }

    /**
     * Only threads created after this call use the new label; existing threads keep their names.
     */
    public void setThreadType(String threadType) {
        this.threadType = threadType;
    }

    public Thread newThread(Runnable runnable) {
        // getAndIncrement is atomic, so concurrent calls never share a number; the thread is
        // returned unstarted.
        Thread thread = new Thread(this.handler.threadGroup, runnable, this.handler.beanName + " " + this.threadType + strings[2] + this.threadCounter.getAndIncrement());
        if(DatagramHandlerImpl.traceLog.isEnabled(Level.INFO)) {
            DatagramHandlerImpl.traceLog.log(Level.INFO, strings[1] + thread.getName());
        }

        return thread;
    }
}
