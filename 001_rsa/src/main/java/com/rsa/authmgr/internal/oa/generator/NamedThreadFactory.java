package com.rsa.authmgr.internal.oa.generator;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Creates named, non-daemon, normal priority worker threads.
 *
 */
class NamedThreadFactory implements ThreadFactory {
    /** Worker thread name prefix and thread group name. */
    private final static String[] threadNames = {
        deobfuscate(obfuscateChars("")),
        deobfuscate(obfuscateChars(""))
    };

    /** Handle to the thread group associated with the workers. */
    private final ThreadGroup group;
    /** Thread number, 1-based index. */
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    /**
     * Constructs a new thread factory, using its own thread group.
     */
    NamedThreadFactory() {
        group = new ThreadGroup(threadNames[1]);
    }
    
    /**
     * Creates an OA worker thread.
     */
    public Thread newThread(Runnable r) {
        final Thread t = new InitializingThread(group, r, threadNames[0] + threadNumber.getAndIncrement());

        // workers are not daemon threads
        if (t.isDaemon())
            t.setDaemon(false);

        // set normal (normal) priority
        if (t.getPriority() != Thread.NORM_PRIORITY)
            t.setPriority(Thread.NORM_PRIORITY);

        return t;
    }
    private static char[] obfuscateChars(final String s) {
        final char[] str = s.toCharArray();
        if (str.length == 1)
            str[0] ^= (char)36;
        return str;
    }
    private static String deobfuscate(final char[] str) {
        for (int i = 0; i < str.length; i++) {
            switch (i%5) {
                case 0: str[i] = (char)(str[i] ^ (char)36);
                        break;
                case 1: str[i] = (char)(str[i] ^ (char)11);
                        break;
                case 2: str[i] = (char)(str[i] ^ (char)65);
                        break;
                case 3: str[i] = (char)(str[i] ^ (char)48);
                        break;
                case 4: str[i] = (char)(str[i] ^ (char)36);
                        break;
            }
        }
        return new String(str).intern();
        
    }
}
