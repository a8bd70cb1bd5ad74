// Stands in for the identity store's GenericAccessSQL: the base of classes that reach the
// database over JDBC (the "dataSource" property; connections join the running Spring
// transaction). It also keeps domain objects as rows of an ID, a few search columns and the
// object itself, serialized, in DATA.
package com.rsa.ims.admin.dal.sql;

import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.common.SQLErrorHelper;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.datasource.DataSourceUtils;
import org.springframework.jdbc.support.JdbcUtils;
import org.springframework.util.SerializationUtils;

import javax.sql.DataSource;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

public class GenericAccessSQL {

    /** Sorts the SQL errors of this database (set with the data source). */
    protected SQLErrorHelper errorHelper;

    private DataSource dataSource;
    private JdbcTemplate jdbc;

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
        this.jdbc = new JdbcTemplate(dataSource);
        Connection connection = DataSourceUtils.getConnection(dataSource);
        try {
            this.errorHelper = new SQLErrorHelper(connection);
        } catch (SQLException e) {
            throw new UnexpectedDataStoreException(e);
        } finally {
            DataSourceUtils.releaseConnection(connection, dataSource);
        }
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    protected Connection getConnection() throws SQLException {
        return DataSourceUtils.getConnection(dataSource);
    }

    protected void releaseConnection(Connection connection) {
        DataSourceUtils.releaseConnection(connection, dataSource);
    }

    protected void releaseStatement(Statement statement) {
        JdbcUtils.closeStatement(statement);
    }

    protected void releaseResultSet(ResultSet resultSet) {
        JdbcUtils.closeResultSet(resultSet);
    }

    protected JdbcTemplate getJdbcTemplate() {
        return jdbc;
    }

    /** Inserts or replaces the row of an object: ID, the given search columns, and DATA. */
    protected void storeObject(String table, String id, Serializable object, String[] columns, Object... values) {
        StringBuilder set = new StringBuilder("DATA = ?");
        StringBuilder names = new StringBuilder("DATA, ID");
        StringBuilder marks = new StringBuilder("?, ?");
        for (String column : columns) {
            set.append(", ").append(column).append(" = ?");
            names.append(", ").append(column);
            marks.append(", ?");
        }
        byte[] data = SerializationUtils.serialize(object);
        Object[] update = new Object[values.length + 2];
        Object[] insert = new Object[values.length + 2];
        update[0] = data;
        insert[0] = data;
        insert[1] = id;
        update[values.length + 1] = id;
        System.arraycopy(values, 0, update, 1, values.length);
        System.arraycopy(values, 0, insert, 2, values.length);
        if (jdbc.update("UPDATE " + table + " SET " + set + " WHERE ID = ?", update) == 0) {
            jdbc.update("INSERT INTO " + table + " (" + names + ") VALUES (" + marks + ")", insert);
        }
    }

    /** The objects of the rows that match the condition (for example "WHERE NAME = ?"). */
    @SuppressWarnings("unchecked")
    protected <T> List<T> loadObjects(String table, String condition, Object... args) {
        return jdbc.query("SELECT DATA FROM " + table + " " + condition, new RowMapper<T>() {
            public T mapRow(ResultSet rs, int row) throws SQLException {
                return (T) SerializationUtils.deserialize(rs.getBytes(1));
            }
        }, args);
    }

    protected int deleteObject(String table, String id) {
        return jdbc.update("DELETE FROM " + table + " WHERE ID = ?", id);
    }
}
