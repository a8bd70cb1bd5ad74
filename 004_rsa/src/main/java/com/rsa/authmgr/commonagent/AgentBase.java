package com.rsa.authmgr.commonagent;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Base of the agent classes: the logger they write to, by default the
 * java.util.logging logger of the class.
 */
public abstract class AgentBase {

    protected AgentLogger logger = new AgentLogger() {
        private final Logger jul = Logger.getLogger(AgentBase.this.getClass().getName());

        public boolean isLoggable(Level level) {
            return jul.isLoggable(level);
        }

        public void log(Level level, String message) {
            jul.log(level, message);
        }

        public void log(Level level, String message, Throwable throwable) {
            jul.log(level, message, throwable);
        }
    };

    public void setLogger(AgentLogger logger) {
        this.logger = logger;
    }
}
