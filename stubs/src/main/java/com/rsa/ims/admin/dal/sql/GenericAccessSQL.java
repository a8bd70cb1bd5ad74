// Stands in for the identity store's GenericAccessSQL: the base of classes that reach the
// database over JDBC (the "dataSource" property; connections join the running Spring
// transaction). It also keeps domain objects as rows of an ID, a few search columns and the
// object itself, serialized, in DATA.
package com.rsa.ims.admin.dal.sql;

import com.rsa.common.GUID;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.Attribute;
import com.rsa.ims.admin.Modification;
import com.rsa.ims.batchjob.RowFilter;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.common.SQLErrorHelper;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.datasource.DataSourceUtils;
import org.springframework.jdbc.support.JdbcUtils;
import org.springframework.util.SerializationUtils;

import javax.sql.DataSource;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

    /** The objects of the rows that match the condition and pass the filter, at most limit (0 = all). */
    protected <T> List<T> searchObjects(String table, String condition, Filter filter, int limit, Object... args) {
        List<T> found = new ArrayList<T>();
        for (Object o : loadObjects(table, condition, args)) {
            if ((filter == null || RowFilter.matches(filter, describe(o))) && (limit <= 0 || found.size() < limit)) {
                @SuppressWarnings("unchecked")
                T t = (T) o;
                found.add(t);
            }
        }
        return found;
    }

    /** The readable properties of a bean, under their names and in upper case with underscores
     * (securityDomain also as SECURITY_DOMAIN). */
    protected static Map<String, Object> describe(Object bean) {
        Map<String, Object> row = new HashMap<String, Object>();
        BeanWrapper wrapper = new BeanWrapperImpl(bean);
        for (PropertyDescriptor property : wrapper.getPropertyDescriptors()) {
            if (wrapper.isReadableProperty(property.getName()) && !"class".equals(property.getName())) {
                Object value = wrapper.getPropertyValue(property.getName());
                row.put(property.getName(), value);
                row.put(property.getName().replaceAll("([a-z0-9])([A-Z])", "$1_$2").toUpperCase(), value);
            }
        }
        return row;
    }

    /** Applies the modifications to the bean: to the property of that name, else to its extra attributes
     * (which it returns, changed). */
    protected static Attribute[] applyModifications(Object bean, Attribute[] attributes, Modification[] modifications) {
        BeanWrapper wrapper = new BeanWrapperImpl(bean);
        List<Attribute> extra = new ArrayList<Attribute>(Arrays.asList(attributes));
        for (Modification m : modifications) {
            if (wrapper.isWritableProperty(m.getAttributeName())) {
                wrapper.setPropertyValue(m.getAttributeName(), m.getType() == Modification.REMOVE ? null : m.getValue());
                continue;
            }
            Attribute existing = null;
            for (Attribute a : extra) {
                if (a.getName().equals(m.getAttributeName())) {
                    existing = a;
                }
            }
            if (m.getType() == Modification.ADD && existing != null) {
                Object[] values = Arrays.copyOf(existing.getValues(), existing.getValues().length + 1);
                values[values.length - 1] = m.getValue();
                existing.setValues(values);
            } else {
                extra.remove(existing);
                if (m.getType() != Modification.REMOVE) {
                    extra.add(new Attribute(m.getAttributeName(), m.getValue()));
                }
            }
        }
        return extra.toArray(new Attribute[extra.size()]);
    }

    /** The security domain and every domain below it (table IMS_SECURITY_DOMAIN). */
    protected List<GUID> securityDomainSubtree(GUID domain) {
        List<GUID> subtree = new ArrayList<GUID>();
        subtree.add(domain);
        for (int i = 0; i < subtree.size(); i++) {
            for (String child : jdbc.queryForList("SELECT ID FROM IMS_SECURITY_DOMAIN WHERE PARENT_ID = ?", String.class,
                    subtree.get(i).getId())) {
                subtree.add(new IMSGUID(child));
            }
        }
        return subtree;
    }

    protected int deleteObject(String table, String id) {
        return jdbc.update("DELETE FROM " + table + " WHERE ID = ?", id);
    }
}
