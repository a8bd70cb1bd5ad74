/*
 * Builds a DBCP connection pool from database connection settings and exposes it through the
 * inherited connection-manager registry, Spring transaction helpers and a Spring FactoryBean. The
 * constructor resolves a user name and password for the requested role. createInstance then picks
 * a JDBC driver and URL by database type and creates one pool, shared by the JdbcTemplate, the
 * transaction manager, the transaction template and the registered "rsapool" proxy.
 * doInTransaction runs work through that transaction template, and destroy releases the pool
 * behind the registered proxy.
 */
package com.rsa.authmgr.admin.migration.utility;

import com.rsa.common.SystemException;
import com.rsa.ims.connectionpool.manager.impl.ConnectionManagerImpl;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.security.keymanager.sys.ServerAccessInfo;

import java.security.PrivilegedExceptionAction;
import java.sql.SQLException;
import java.util.Properties;

import javax.sql.DataSource;

import org.apache.commons.dbcp.BasicDataSource;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.jdbc.datasource.SingleConnectionDataSource;
import org.springframework.jdbc.datasource.TransactionAwareDataSourceProxy;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * ConnectionManager impl backed by a pooled data source
 */
public class ConnectionManager4CLIPooled extends ConnectionManagerImpl implements FactoryBean {
    private static final TraceLog TRACE_LOG = TraceLog.getTraceLogger(ConnectionManager4CLIPooled.class);
    private static final Level traceLevel = Level.INFO;

    private PlatformTransactionManager transactionManager;

    private TransactionTemplate transactionTemplate;

    private JdbcTemplate jdbcTemplate;

    private boolean singleConnection = false;

    /**
     * userType selects which credential pair is read from accessInfo; an unrecognised value falls
     * back to the ordinary database user.
     */
    public ConnectionManager4CLIPooled(ServerAccessInfo accessInfo, String userType) throws Exception {

        String user = getUsername(accessInfo, userType);
        String password = getPassword(accessInfo, userType);

        createInstance(accessInfo.getStringValue("com.rsa.db.type"), 
                accessInfo.getStringValue("com.rsa.db.hostname"), 
                accessInfo.getStringValue("com.rsa.db.port"),
                accessInfo.getStringValue("com.rsa.db.instance"), 
                user,
                password, null);
    }

    private void createInstance(String dbType, String host, String port, String instance, 
    		String userId, String password, Properties properties) {        
    	String dbDriver = null;
        String dbUrl = null;
        String newUserId = userId;
        
        // The type is compared case-insensitively; an unknown type throws SystemException before
        // any pool is created.
        if (dbType.equalsIgnoreCase("MSSQL")) {
            dbDriver = "com.jnetdirect.jsql.JSQLDriver";
            dbUrl = "jdbc:jtds:sqlserver://" + host + ":" + port + "/" + instance;
        } else if (dbType.equalsIgnoreCase("ORACLE")) {
            dbDriver = "oracle.jdbc.OracleDriver";
            dbUrl = "jdbc:oracle:thin:@" + host + ":" + port + ":" + instance;
            // Oracle accepts the SYS account only with the SYSDBA role, so the user name is
            // rewritten to request it; any other user is passed unchanged.
            if (newUserId.equalsIgnoreCase("SYS")) {
                newUserId = "SYS AS SYSDBA";
            }
        } else if (dbType.equalsIgnoreCase("SYBASE")) {
            dbDriver = "com.sybase.jdbc3.jdbc.SybDataSource";
            dbUrl = "jdbc:sybase:Tds:" + host + ":" + port + "/" + instance;
        } else if (dbType.equalsIgnoreCase("POSTGRES")) {
        	dbDriver = "org.postgresql.Driver";
        	dbUrl = "jdbc:postgresql://" + host + ":" + port + "/" + instance;
        } else if (dbType.equalsIgnoreCase("HSQLDB")) {
            dbDriver = "org.hsqldb.jdbcDriver";
            // With no host the pool points at an in-memory HSQLDB database, whose data does not
            // outlive the JVM.
            if (host != null) {
               dbUrl = "jdbc:hsqldb:hsql://" + host + ":" + port + "/" + instance;
            } else {
               dbUrl = "jdbc:hsqldb:mem:memdbid";
            }
        } else {
            throw new SystemException("Invalid database type " + dbType);
        }

        // note: other properties default.
        BasicDataSource ds = new BasicDataSource();
        ds.setDriverClassName(dbDriver);
        ds.setUrl(dbUrl);
        ds.setUsername(newUserId);
        ds.setPassword(password);
        ds.setMinIdle(20);         // minimum number of idle connections
        ds.setMaxIdle(100);          // maximum number of idle connections

        // All three helpers wrap the same pool, so jdbcTemplate calls made inside
        // transactionTemplate use the connection the transaction manager has bound to the thread.
        this.jdbcTemplate = new JdbcTemplate(ds);
        this.transactionManager = new DataSourceTransactionManager(ds);
        this.transactionTemplate = new TransactionTemplate(transactionManager);
        // The proxy, not the raw pool, is registered so that connections taken via getDataSource
        // join any transaction transactionManager has started. destroy later unwraps this proxy to
        // reach the pool.
        addDatasource("rsapool", new TransactionAwareDataSourceProxy(ds));

        if (TRACE_LOG.isEnabled(traceLevel)) {
            // Only the URL and user name are traced; the password is not written.
            TRACE_LOG.log(traceLevel, "Connecting to [" + dbUrl + "] as user [" + newUserId + "]");
        }
    }

	@Override
	public DataSource getDataSource() {
		// Returns the proxy registered under rsapool in createInstance, which is also what
		// getObject hands to Spring.
		return getDataSource("rsapool");
	}

	public PlatformTransactionManager getTransactionManager() {
		return transactionManager;
	}

	public TransactionTemplate getTransactionTemplate() {
		return transactionTemplate;
	}

	public JdbcTemplate getJdbcTemplate() {
		return jdbcTemplate;
	}

	private String getUsername(ServerAccessInfo accessInfo, String userType) throws Exception {
        String user = accessInfo.getStringValue("com.rsa.db.user");
        // Each recognised userType reads its own key, and any other type keeps the value read from
        // com.rsa.db.user. The comparison is exact and case-sensitive.
        if (userType.equals("com.rsa.db.root")) {
            user = accessInfo.getStringValue("com.rsa.db.root");

        } else if (userType.equals("com.rsa.db.dba")) {
            //This is user which owns the database schema
            user = accessInfo.getStringValue("com.rsa.db.dba");

        } else if (userType.equals("com.rsa.replication.admin")) {
            //This is user which is used for schema creation of replication tables
            user = accessInfo.getStringValue("com.rsa.replication.admin");

        } else if (userType.equals("com.rsa.db.logArchiver")) {
            user = accessInfo.getStringValue("com.rsa.db.logArchiver");
        }
        return user;
    }

    private String getPassword(ServerAccessInfo accessInfo, String userType) throws Exception {
        // Mirrors getUsername key for key, so user and password always come from the same role.
        String password = accessInfo.getStringValue("com.rsa.db.user.password");
        if (userType.equals("com.rsa.db.root")) {
            password = accessInfo.getStringValue("com.rsa.db.root.password");

        } else if (userType.equals("com.rsa.db.dba")) {
            //This is user which owns the database schema
            password = accessInfo.getStringValue("com.rsa.db.dba.password");

        } else if (userType.equals("com.rsa.replication.admin")) {
            //This is user which is used for schema creation of replication tables
            password = accessInfo.getStringValue("com.rsa.replication.admin.password");

        } else if (userType.equals("com.rsa.db.logArchiver")) {
            password = accessInfo.getStringValue("com.rsa.db.logArchiver.password");
        }
        return password;
    }

	public Object doInTransaction(final PrivilegedExceptionAction<Object> action) throws Exception {
		return doInTransaction(transactionTemplate, action);
	}

	/**
	 * A TransactionCallback cannot throw checked exceptions, so the action's exception is wrapped
	 * in a RuntimeException, which also makes the template roll back, and is unwrapped again here.
	 * Any RuntimeException whose cause is an Exception reaches the caller as that cause, including
	 * one thrown by the action itself. One with no cause or an Error cause is rethrown unchanged.
	 */
	public static Object doInTransaction(TransactionTemplate template, final PrivilegedExceptionAction<Object> action) throws Exception {
		try {
			return template.execute(new TransactionCallback<Object>() {
                public Object doInTransaction(TransactionStatus status) {
                	try {
                		return action.run();
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
                }
            });
		} catch (RuntimeException e) {
			if (e.getCause() instanceof Exception) {
				throw (Exception) e.getCause();
			} else {
				throw e;
			}
		}
	}

	public void destroy() {
		// Releases the target data source behind the proxy: a SingleConnectionDataSource is
		// destroyed, a pooled BasicDataSource is closed.
		DataSource ds = getDataSource();
		// Anything other than the proxy is left untouched.
		if (ds instanceof TransactionAwareDataSourceProxy) {
			DataSource target = ((TransactionAwareDataSourceProxy) ds).getTargetDataSource();
			if (target instanceof SingleConnectionDataSource) {
				((SingleConnectionDataSource) target).destroy();
			} else if (target instanceof BasicDataSource) {
				try {
					((BasicDataSource) target).close();
				} catch (SQLException e) {
					// A close failure is traced and swallowed, so destroy does not throw
					// SQLException.
					TRACE_LOG.log(traceLevel, "Failed to close data source: " + e);
				}
			}
		}
	}

	public boolean isSingleConnection() {
		return singleConnection;
	}

	public void setSingleConnection(boolean singleConnection) {
		this.singleConnection = singleConnection;
	}

    /**
     * Spring receives the registered proxy, and isSingleton returning true lets it cache that one
     * instance.
     */
    public Object getObject() throws Exception {
        return getDataSource();
    }

	public Class<?> getObjectType() {
		return DataSource.class;
	}

	public boolean isSingleton() {
		return true;
	}
}
