/*
 * Provides static helpers for configuring log4j loggers and for translating between integer level
 * values and log4j Levels. The integer constants equal the toInt values of the matching log4j
 * Levels, and levelFromValue maps them back. The two appender helpers replace any appender of the
 * same name on a logger while keeping its layout, and fall back to a PatternLayout built from the
 * given pattern. flowCounter is a public mutable counter that JulLogger reads and increments.
 */
package com.rsa.authagent.authapi.v8.logger;

import java.io.IOException;

import org.apache.log4j.Appender;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

public abstract class LogConfig {
    public static final int debugLevelValue = 10000;
    public static final String debugLevelName = Level.DEBUG.toString();
    public static final int errorLevelValue = 40000;
    public static final String errorLevelName = Level.ERROR.toString();
    public static final int fatalLevelValue = 50000;
    public static final String fatalLevelName = Level.FATAL.toString();
    public static final int infoLevelValue = 20000;
    public static final String infoLevelName = Level.INFO.toString();
    public static final int offLevelValue = Integer.MAX_VALUE;
    public static final String offLevelName = Level.OFF.toString();
    public static final int warnLevelValue = 30000;
    public static final String warnLevelName = Level.WARN.toString();
    /**
     * Decoded once at class initialization for use by subclasses.
     */
    protected static final String firstDecodedText = decode("");
    protected static final String secondDecodedText = decode("");
    /**
     * Starts at 0. JulLogger increments it, and its mapping methods return at the first match only
     * while it is 0.
     */
    public static int flowCounter;

    /**
     * Returns without change for a null logger. Because the old appender is removed by name first,
     * calling this again with the same name replaces the appender instead of adding a second one.
     */
    protected static void addConsoleAppender(String appenderName, String pattern, Logger logger) {
        if (logger == null) {
            return;
        }
        // The layout is read before the old appender is removed; reversing these steps would
        // always lose an existing layout and fall back to the pattern.
        Layout appenderLayout = getAppenderLayout(logger, appenderName);
        logger.removeAppender(appenderName);
        if (appenderLayout == null) {
            appenderLayout = new PatternLayout(pattern);
        }
        ConsoleAppender consoleAppender = new ConsoleAppender(appenderLayout);
        consoleAppender.setName(appenderName);
        logger.addAppender(consoleAppender);
    }

    /**
     * maxFileSize is a string that log4j's RollingFileAppender parses with size suffixes such as
     * KB or MB; maxBackupIndex is the number of rolled-over files kept.
     */
    protected static void addRollingFileAppender(String fileName, String appenderName, String pattern, Logger logger, String maxFileSize, int maxBackupIndex) {
        if (logger == null) {
            return;
        }
        Layout appenderLayout = getAppenderLayout(logger, appenderName);
        logger.removeAppender(appenderName);
        if (appenderLayout == null) {
            appenderLayout = new PatternLayout(pattern);
        }
        // The old appender has already been removed by now, so if the file cannot be opened the
        // logger ends up with no appender under this name.
        try {
            RollingFileAppender rollingFileAppender = new RollingFileAppender(appenderLayout, fileName);
            rollingFileAppender.setName(appenderName);
            rollingFileAppender.setMaxFileSize(maxFileSize);
            rollingFileAppender.setMaxBackupIndex(maxBackupIndex);
            logger.addAppender(rollingFileAppender);
        } catch (IOException e) {
            // the appender is left out when the log file cannot be opened
        }
    }

    /**
     * Returns null when the logger is null or has no appender of that name, which tells the
     * callers to build a new PatternLayout.
     */
    protected static Layout getAppenderLayout(Logger logger, String appenderName) {
        Appender appender;
        Layout layout = null;
        if (logger != null && (appender = logger.getAppender(appenderName)) != null) {
            layout = appender.getLayout();
        }
        return layout;
    }

    /**
     * Returns null for any value that is not one of the six constants. For example, 30000 gives
     * WARN and 25000 gives null.
     */
    protected static Level levelFromValue(int value) {
        Level level = null;
        switch (value) {
            case offLevelValue /* 2147483647 */:
                level = Level.OFF;
                break;
            case errorLevelValue /* 40000 */:
                level = Level.ERROR;
                break;
            case fatalLevelValue /* 50000 */:
                level = Level.FATAL;
                break;
            case infoLevelValue /* 20000 */:
                level = Level.INFO;
                break;
            case debugLevelValue /* 10000 */:
                level = Level.DEBUG;
                break;
            // 30000 is the value of warnLevelValue.
            case 30000:
                level = Level.WARN;
                break;
        }
        return level;
    }

    /**
     * Synchronized on LogConfig.class; a null logger is ignored.
     */
    public static synchronized void removeAppenders(Logger logger) {
        if (logger != null) {
            logger.removeAllAppenders();
        }
    }

    // reverses the per-character XOR applied to embedded string constants
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            // The masks cycle with a period of five characters, so applying this routine twice
            // returns the input unchanged.
            switch (index % 5) {
                case 0:
                    mask = 1;
                    break;
                case 1:
                    mask = 103;
                    break;
                case 2:
                    mask = 18;
                    break;
                case 3:
                    mask = 127;
                    break;
                default:
                    mask = 24;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
