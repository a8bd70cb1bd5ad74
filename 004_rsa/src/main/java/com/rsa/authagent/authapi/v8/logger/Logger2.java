package com.rsa.authagent.authapi.v8.logger;

import com.rsa.authagent.authapi.v8.config.ConfigSettings;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * The agent API's log: a log4j logger written to the console. Levels are
 * LogConfig's values, which are log4j's own.
 */
public class Logger2 extends LogConfig {

    private static final Logger logger = Logger.getLogger(Logger2.class);

    /**
     * Joins the console appender to the log. The level and log file settings
     * are read under the configuration's hidden key names, so they stay at
     * log4j's configuration.
     */
    public static synchronized void configure(ConfigSettings config) {
        addConsoleAppender("console", "%d %-5p %m%n", logger);
    }

    /**
     * @return the LogConfig value of the level in force
     */
    public static int getLogLevel() {
        return logger.getEffectiveLevel().toInt();
    }

    public static void log(int levelValue, String message) {
        Level level = levelFromValue(levelValue);
        if (level != null) {
            logger.log(level, message);
        }
    }

    public static void error(String message) {
        logger.error(message);
    }
}
