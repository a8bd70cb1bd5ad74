/*
 * Base for the two log-level types, holding a type code in level and an optional name. DEFAULT and
 * NAMED are shared instances created when this class initializes.
 */
package com.rsa.authagent.authapi.v8.logger;

public abstract class LogLevel {
    public static final DefaultLogLevel DEFAULT = new DefaultLogLevel();
    public static final NamedLogLevel NAMED = new NamedLogLevel();
    /**
     * These are the codes the subclass constructors store in level: 1 for DefaultLogLevel and 2
     * for NamedLogLevel.
     */
    public static final int TYPE_DEFAULT_CODE = 1;
    public static final int TYPE_NAMED_CODE = 2;
    protected int level;
    protected String name;

    protected LogLevel() {
    }

    protected LogLevel(String name) {
        this.name = name;
    }

    protected String getName() {
        return this.name;
    }

    protected void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return this.level;
    }
}
