// Stands in for the platform's ConnectionManager: hands out the data source of the identity
// store's database.
package com.rsa.ims.connectionpool.manager;

import javax.sql.DataSource;

public interface ConnectionManager {

    DataSource getIMSSQLConnection();
}
