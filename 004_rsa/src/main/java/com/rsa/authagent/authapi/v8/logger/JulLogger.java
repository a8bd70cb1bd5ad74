/*
 * Adapts java.util.logging-style calls from AgentLogger onto Logger2. Each JUL level is mapped
 * either to a log4j Level, for the isLoggable threshold test, or to one of LogConfig's integer
 * values, for writing a message. isLoggable compares the configured level, read from
 * Logger2.getLogLevel and converted by LogConfig.levelFromValue, with the mapped level. The class
 * also shares static state with other classes: it increments LogConfig.flowCounter when a level is
 * rejected while OpenAttrs.flowFlag is set, and the throwable form of log toggles
 * OpenAttrs.flowFlag when that counter was non-zero.
 */
package com.rsa.authagent.authapi.v8.logger;

import com.rsa.authmgr.commonagent.AgentLogger;
import com.rsa.authmgr.commonagent.xsd.org.w3.xmlschema.OpenAttrs;

public class JulLogger implements AgentLogger {
    /**
     * Placed between the message text and the throwable's localized message in log(Level, String,
     * Throwable).
     */
    private static final String messageSeparator = decode("");

    // reverses the per-character XOR applied to embedded string constants
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            // The masks cycle with a period of five characters, so applying this routine twice
            // returns the input unchanged.
            switch (index % 5) {
                case 0:
                    mask = 69;
                    break;
                case 1:
                    mask = 125;
                    break;
                case 2:
                    mask = 4;
                    break;
                case 3:
                    mask = 66;
                    break;
                default:
                    mask = 127;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Levels are matched by identity, so only the standard JUL constants are recognised and any
     * other Level maps to OFF. INFO and CONFIG become INFO, WARNING becomes WARN, SEVERE becomes
     * FATAL, and ALL, FINE, FINER and FINEST become DEBUG. When flowCounter is 0 the first match
     * returns at once; otherwise the later tests still run, but they are mutually exclusive, so
     * the matched value is kept.
     */
    private static org.apache.log4j.Level toLog4jLevel(java.util.logging.Level level) {
        org.apache.log4j.Level log4jLevel = org.apache.log4j.Level.OFF;
        if (level == java.util.logging.Level.INFO || level == java.util.logging.Level.CONFIG) {
            log4jLevel = org.apache.log4j.Level.INFO;
            if (LogConfig.flowCounter == 0) {
                return log4jLevel;
            }
        }
        if (level == java.util.logging.Level.WARNING) {
            log4jLevel = org.apache.log4j.Level.WARN;
            if (LogConfig.flowCounter == 0) {
                return log4jLevel;
            }
        }
        if (level == java.util.logging.Level.SEVERE) {
            log4jLevel = org.apache.log4j.Level.FATAL;
            if (LogConfig.flowCounter == 0) {
                return log4jLevel;
            }
        }
        if (level == java.util.logging.Level.ALL || level == java.util.logging.Level.FINE || level == java.util.logging.Level.FINER || level == java.util.logging.Level.FINEST) {
            log4jLevel = org.apache.log4j.Level.DEBUG;
            if (LogConfig.flowCounter == 0) {
                return log4jLevel;
            }
        }
        // Only Level.OFF itself is forced to OFF here; any other level keeps what a branch set, or
        // OFF when no branch matched.
        return level == java.util.logging.Level.OFF ? org.apache.log4j.Level.OFF : log4jLevel;
    }

    /**
     * Same mapping as toLog4jLevel, but into LogConfig's integer values. For example, WARNING
     * gives warnLevelValue 30000 and FINER gives debugLevelValue 10000, while unrecognised levels
     * keep offLevelValue.
     */
    private static int toLegacyValue(java.util.logging.Level level) {
        int value = LogConfig.offLevelValue;
        if (level == java.util.logging.Level.INFO || level == java.util.logging.Level.CONFIG) {
            value = LogConfig.infoLevelValue;
            if (LogConfig.flowCounter == 0) {
                return value;
            }
        }
        if (level == java.util.logging.Level.WARNING) {
            value = LogConfig.warnLevelValue;
            if (LogConfig.flowCounter == 0) {
                return value;
            }
        }
        if (level == java.util.logging.Level.SEVERE) {
            value = LogConfig.fatalLevelValue;
            if (LogConfig.flowCounter == 0) {
                return value;
            }
        }
        if (level == java.util.logging.Level.ALL || level == java.util.logging.Level.FINE || level == java.util.logging.Level.FINER || level == java.util.logging.Level.FINEST) {
            value = LogConfig.debugLevelValue;
            if (LogConfig.flowCounter == 0) {
                return value;
            }
        }
        if (level == java.util.logging.Level.OFF) {
            value = LogConfig.offLevelValue;
        }
        return value;
    }

    @Override // com.rsa.authmgr.commonagent.AgentLogger
    public boolean isLoggable(java.util.logging.Level level) {
        // log4j Level.toInt values equal LogConfig's constants, and a lower number is more
        // verbose. Example: with configured value 30000 (WARN), INFO maps to 20000, 30000 <= 20000
        // fails and false is returned, while SEVERE maps to FATAL 50000 and passes.
        boolean loggable = LogConfig.levelFromValue(Logger2.getLogLevel()).toInt() <= toLog4jLevel(level).toInt();
        if (!loggable && OpenAttrs.flowFlag) {
            LogConfig.flowCounter++;
        }
        return loggable;
    }

    @Override // com.rsa.authmgr.commonagent.AgentLogger
    public void log(java.util.logging.Level level, String message) {
        // No loggability check happens here; Logger2.log receives the integer value from
        // toLegacyValue.
        Logger2.log(toLegacyValue(level), message);
    }

    @Override // com.rsa.authmgr.commonagent.AgentLogger
    public void log(java.util.logging.Level level, String message, Throwable throwable) {
        // Read before logging, so the toggle below depends on the counter's value on entry.
        int counter = LogConfig.flowCounter;
        // Only the throwable's localized message is appended; no stack trace is written.
        log(level, message + messageSeparator + throwable.getLocalizedMessage());
        if (counter != 0) {
            OpenAttrs.flowFlag = !OpenAttrs.flowFlag;
        }
    }
}
