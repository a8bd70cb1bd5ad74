// Stands in for the platform's trace log: a named logger that writes through log4j 1.2.
package com.rsa.ims.logging.trace;

import com.rsa.ims.logging.Level;

import java.util.Arrays;

import org.apache.log4j.Logger;

public class TraceLog {
    private final Logger logger;

    protected TraceLog(String name) {
        this.logger = Logger.getLogger(name);
    }

    public static TraceLog getTraceLogger(Class<?> type) {
        return new TraceLog(type.getName());
    }

    public static TraceLog getTraceLogger(String name) {
        return new TraceLog(name);
    }

    public String getName() {
        return logger.getName();
    }

    public void setLevel(org.apache.log4j.Level level) {
        logger.setLevel(level);
    }

    public boolean isEnabled(org.apache.log4j.Level level) {
        return logger.isEnabledFor(level);
    }

    public void log(org.apache.log4j.Level level, Object message) {
        logger.log(TraceLog.class.getName(), level, message, null);
    }

    public void log(org.apache.log4j.Level level, Object message, Throwable t) {
        logger.log(TraceLog.class.getName(), level, message, t);
    }

    public void traceEnter() {
        trace("ENTER", null);
    }

    public void traceEnter(Object... args) {
        trace("ENTER", args == null ? null : Arrays.deepToString(args));
    }

    public void traceExit() {
        trace("EXIT", null);
    }

    public void traceExit(Object result) {
        trace("EXIT", result instanceof Object[] ? Arrays.deepToString((Object[]) result) : String.valueOf(result));
    }

    private void trace(String what, String detail) {
        if (logger.isEnabledFor(Level.VERBOSE)) {
            // [0] is this method, [1] traceEnter/traceExit, [2] the traced method.
            StackTraceElement[] stack = new Throwable().getStackTrace();
            String method = stack.length > 2 ? stack[2].getMethodName() : "?";
            logger.log(TraceLog.class.getName(), Level.VERBOSE,
                    what + ' ' + method + (detail == null ? "" : " " + detail), null);
        }
    }
}
