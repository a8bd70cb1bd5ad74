// Stands in for the platform's log levels: the log4j levels plus VERBOSE, the level of detailed
// tracing, which log4j treats as DEBUG.
package com.rsa.ims.logging;

public class Level extends org.apache.log4j.Level {
    private static final long serialVersionUID = 1L;

    public static final Level FATAL = new Level(FATAL_INT, "FATAL", 0);
    public static final Level ERROR = new Level(ERROR_INT, "ERROR", 3);
    public static final Level WARN = new Level(WARN_INT, "WARN", 4);
    public static final Level INFO = new Level(INFO_INT, "INFO", 6);
    public static final Level VERBOSE = new Level(DEBUG_INT, "VERBOSE", 7);

    protected Level(int level, String name, int syslogEquivalent) {
        super(level, name, syslogEquivalent);
    }
}
