// Stands in for the platform's classifier of database errors: 1 for a duplicate key, 2 for a row
// still referred to by another (or referring to a missing one), 0 for anything else.
package com.rsa.ims.common;

import java.sql.Connection;
import java.sql.SQLException;

public class SQLErrorHelper {
    private static final int OTHER = 0;
    private static final int DUPLICATE_KEY = 1;
    private static final int INTEGRITY_VIOLATION = 2;

    private final String product;

    public SQLErrorHelper(Connection connection) throws SQLException {
        this.product = connection.getMetaData().getDatabaseProductName();
    }

    public int analyzeSQLException(SQLException e) {
        String state = e.getSQLState();
        int code = e.getErrorCode();
        if ("23505".equals(state) || (product != null && product.startsWith("Oracle") && code == 1)) {
            return DUPLICATE_KEY;
        }
        if ("23503".equals(state) || "23506".equals(state) || (state != null && state.startsWith("23") && code == 2292)) {
            return INTEGRITY_VIOLATION;
        }
        return OTHER;
    }
}
