package com.rsa.authmgr.internal.util.process;

import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

public class ProcessWaiter extends Thread {

    private TraceLog traceLog = TraceLog.getTraceLogger(ProcessWaiter.class);

    private boolean  completed;

    private Process  process = null;

    private int      exitValue = -1;
    private static String[] strings = { decode(toChars("")), decode(toChars("")) };

    /**
     * @param aProcess the process to wait for
     */
    public ProcessWaiter(Process aProcess) {
        super();
        setName(strings[1]);
        this.process = aProcess;
    }

    /**
     * @return the completed
     */
    public boolean isCompleted() {
        return this.completed;
    }

    /**
     * @param aCompleted the completed to set
     */
    public void setCompleted(boolean aCompleted) {
        this.completed = aCompleted;
    }

    /**
     * Waits for the process to end and records its exit value.
     */
    @Override
    public void run() {
        try {
            this.exitValue = this.process.waitFor();
        } catch (InterruptedException e) {
            traceLog.log(Level.ERROR, strings[0], e);
        } finally {
            setCompleted(true);
        }
    }

    /**
     * @return the exitValue
     */
    public int getExitValue() {
        return this.exitValue;
    }

    /**
     * @param exitValue the exitValue to set
     */
    public void setExitValue(int exitValue) {
        this.exitValue = exitValue;
    }

    /**
     * @return the process
     */
    public Process getProcess() {
        return this.process;
    }

    /**
     * @param aProcess the process to set
     */
    public void setProcess(Process aProcess) {
        this.process = aProcess;
    }

    private static char[] toChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) chars[0] ^= 46;
        return chars;
    }
    
    private static String decode(char[] chars) {
        for (int i = 0, len = chars.length; i < len; i++) {
            chars[i] ^= i % 5 == 0 ? 114 :
                        i % 5 == 1 ? 48 :
                        i % 5 == 2 ? 96 :
                        i % 5 == 3 ? 45 :
                        46;
        }
        return new String(chars).intern();
    }

}
