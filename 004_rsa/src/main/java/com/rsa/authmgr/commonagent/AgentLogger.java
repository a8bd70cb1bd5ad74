package com.rsa.authmgr.commonagent;

import java.util.logging.Level;

/**
 * What the agent classes log through, with java.util.logging levels.
 */
public interface AgentLogger {

    boolean isLoggable(Level level);

    void log(Level level, String message);

    void log(Level level, String message, Throwable throwable);
}
