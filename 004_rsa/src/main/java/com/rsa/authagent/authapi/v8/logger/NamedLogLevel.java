/*
 * Log-level type with code 2 (TYPE_NAMED_CODE). Its name lives in the inherited field and can be
 * read and changed by any caller, since both accessors are widened to public.
 */
package com.rsa.authagent.authapi.v8.logger;

public class NamedLogLevel extends LogLevel {
    public NamedLogLevel() {
        this.level = 2;
    }

    public NamedLogLevel(String name) {
        super(name);
        this.level = 2;
    }

    @Override // com.rsa.authagent.authapi.v8.logger.LogLevel
    public String getName() {
        return super.getName();
    }

    @Override // com.rsa.authagent.authapi.v8.logger.LogLevel
    public void setName(String name) {
        super.setName(name);
    }
}
