// Stands in for the platform's factory of audit logs.
package com.rsa.ims.logging.auditsys;

public final class AuditLogFactory {
    private AuditLogFactory() {
    }

    public static AuditLog getLog(Class<?> type) {
        return new AuditLog(type.getName());
    }

    public static AuditLog getLog(String name) {
        return new AuditLog(name);
    }
}
