package com.rsa.authmgr.internal.admin.common.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.DataObject;
import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType;
import com.rsa.authmgr.internal.common.dal.hibernate.util.HibernateFilterBuilder;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.SecurityDomain;
import com.rsa.ims.admin.dal.SecurityDomainAccess;
import com.rsa.ims.common.SQLErrorHelper;
import com.rsa.ims.common.search.CaseInsensitiveColumnLocator;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.sql.DataSource;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.classic.ValidationFailure;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.type.Type;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.dao.DataRetrievalFailureException;
import org.springframework.dao.OptimisticLockingFailureException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.SessionFactoryUtils;

/**
 * @see com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess
 * @param <T> the managed data object type
 */
public abstract class DataObjectAccessSql<T extends DataObject> implements DataObjectAccess<T> {

	private static final String alias;
	private static SQLErrorHelper errorHelper;
	protected static Type guidType;
	protected static TraceLog traceLog = TraceLog
	        .getTraceLogger(DataObjectAccessSql.class);
	
	final Class<T> entityClass;

	private HibernateTemplate hibernateTemplate;
	private JdbcTemplate jdbcTemplate;
	private SecurityDomainAccess securityDomainAccess;
	CaseInsensitiveColumnLocator columnLocator;
	
	protected DataObjectAccessSql(Class<T> entityClass) {
		this.entityClass = entityClass;
	}

	static {
		try {
			guidType = Hibernate.custom(IMSGUIDType.class);
		} catch (Exception ex) {
			if (traceLog.isEnabled(Level.ERROR))
				traceLog
				        .log(
				                Level.ERROR,
				                decodeString(xorToChars("")),
				                ex);
			throw new Error(
			        decodeString(xorToChars("")), ex);
		}
		Logger.getLogger(decodeString(xorToChars("")))
		        .setLevel(org.apache.log4j.Level.OFF);
	}

	/**
	 * Creates the Hibernate and JDBC templates for the given session factory
	 * and initialises the SQL error helper from a database connection.
	 * @param sessionFactory the {@code SessionFactory} to use
	 */
	public void setSessionFactory(SessionFactory sessionFactory) {
		hibernateTemplate = new HibernateTemplate(sessionFactory);

		DataSource dataSource = SessionFactoryUtils
		        .getDataSource(sessionFactory);
		if (dataSource != null) {
			jdbcTemplate = new JdbcTemplate(dataSource);
		}
		
		Session session = sessionFactory.openSession();
		try {
			Connection jdbcConnection = session.connection();
			errorHelper = new SQLErrorHelper(jdbcConnection);

			session.flush();
			jdbcConnection.close();
		} catch (Exception ex) {
			if (traceLog.isEnabled(Level.ERROR))
				traceLog.log(Level.ERROR,
				        strings[14], ex);
			throw new UnexpectedDataStoreException(ex);
		} finally {
			session.close();
		}
	}

	protected HibernateTemplate getHibernateTemplate() {
		return hibernateTemplate;
	}

	public JdbcTemplate getJdbcTemplate() {
		return jdbcTemplate;
	}

	protected TraceLog getTraceLog() {
		return traceLog;
	}

	public GUID add(T object) throws DuplicateDataException,
	        InvalidArgumentException {
		try {
			object = entityClass.cast(hibernateTemplate.merge(object));
			hibernateTemplate.flush();
		} catch (DataIntegrityViolationException ex) {
			if (traceLog.isEnabled(Level.ERROR))
				traceLog.log(
				        Level.ERROR,
				        strings[41] + object.getDataObjectType(),
				        ex);
			throw new DuplicateDataException(ex.getMessage(),
			        getDuplicateObjectMessageKey(), new Object[] {
			                object.getId(), object.getNaturalKey() });
		} catch (DataAccessException ex) {
			translateAccessException(object, ex, strings[41]);
		}
		if (traceLog.isEnabled(Level.INFO))
			traceLog
			        .log(Level.INFO, strings[46]
			                + object.getDataObjectType());

		return object.getId();
	}

	public GUID save(T object) throws DuplicateDataException,
	        InvalidArgumentException {
		GUID newId = null;
		try {
			newId = (GUID) hibernateTemplate.save(object);
			hibernateTemplate.flush();
		} catch (DataIntegrityViolationException ex) {
			if (traceLog.isEnabled(Level.ERROR))
				traceLog.log(
				        Level.ERROR,
				        strings[44] + object.getDataObjectType(), ex);
			throw new DuplicateDataException(ex.getMessage(),
			        getDuplicateObjectMessageKey(), new Object[] {
			                object.getId(), object.getNaturalKey() });
		} catch (DataAccessException ex) {
			translateAccessException(object, ex, strings[44]);
		}
		if (traceLog.isEnabled(Level.INFO))
			traceLog
			        .log(Level.INFO, strings[43]
			                + object.getDataObjectType());

		return newId;
	}

	/**
	 * Translates a {@link DataAccessException} into an Admin API exception
	 * @param object object being written
	 * @param ex access exception
	 * @param exceptionMessage the prefix of the logged message
	 * @throws DuplicateDataException if the database reports a duplicate
	 * @throws InvalidArgumentException if validation of the object failed
	 */
	private void translateAccessException(T object, DataAccessException ex,
	        String exceptionMessage) throws DuplicateDataException,
	        InvalidArgumentException {
		if (traceLog.isEnabled(Level.ERROR))
			traceLog
			        .log(Level.ERROR, exceptionMessage
			                + object.getDataObjectType(), ex);
		Exception subEx = (Exception) ex.getCause();
		if (subEx == null)
			throw new UnexpectedDataStoreException(strings[41]
			        + object.getDataObjectType(), ex);
		if (subEx instanceof SQLException) {
			switch (errorHelper.analyzeSQLException((SQLException) subEx)) {
				case 1:
					throw new DuplicateDataException(ex.getMessage(),
					        getDuplicateObjectMessageKey(), new Object[] {
					                object.getId(), object.getNaturalKey() });
				default:
					throw new UnexpectedDataStoreException(ex);
			}
		} else if (subEx instanceof ValidationFailure) {
			throw (InvalidArgumentException) subEx.getCause();
		} else {
			throw new UnexpectedDataStoreException(strings[41]
			        + object.getDataObjectType(), ex);
		}
	}

	public void delete(T object) throws ObjectInUseException {
		try {

			hibernateTemplate.delete(object);
			hibernateTemplate.flush();
		} catch (DataAccessException ex) {

			if (traceLog.isEnabled(Level.ERROR))
				traceLog.log(Level.ERROR,
				        strings[29]
				                + entityClass
				                + strings[37]
				                + (object == null ? strings[39] : object
				                        .getId()), ex);

			Exception subEx = (Exception) ex.getCause();
			if (subEx != null && ((subEx) instanceof SQLException)) {
				switch (errorHelper.analyzeSQLException((SQLException) subEx)) {
					case 2:
						throw new ObjectInUseException(strings[29]
						        + entityClass
						        + strings[37]
						        + (object == null ? strings[39] : object.getId()),
						        getObjectInUseMessageKey());
					default:
						throw new UnexpectedDataStoreException(ex);
				}
			}
			throw new UnexpectedDataStoreException(ex);
		}
		if (traceLog.isEnabled(Level.INFO))
			traceLog.log(Level.INFO, strings[38]
			        + (object == null ? strings[39] : object.getId()));
	}

	public void deleteWithOptimisticLocking(T object)
	        throws ObjectInUseException, ConcurrentUpdateException {
		try {
			hibernateTemplate.delete(object);
			hibernateTemplate.flush();
		} catch (DataIntegrityViolationException ex) {
			if (traceLog.isEnabled(Level.ERROR))
				traceLog.log(
				        Level.ERROR,
				        strings[30]
				                + object.getDataObjectType()
				                + object.getId(), ex);
			throw new ObjectInUseException(strings[29]
			        + entityClass, getObjectInUseMessageKey());
		} catch (OptimisticLockingFailureException e) {
			if (traceLog.isEnabled(Level.ERROR))
				traceLog.log(
				        Level.ERROR,
				        strings[18]
				                + object.getDataObjectType()
				                + object.getId(), e);
			throw new ConcurrentUpdateException(
			        strings[21],
			        getConcurrentUpdateMessageKey());
		} catch (DataAccessException ex) {
			if (traceLog.isEnabled(Level.ERROR))
				traceLog.log(Level.ERROR,
				        strings[29]
				                + entityClass, ex);
			Exception subEx = (Exception) ex.getCause();
			if (subEx != null && ((subEx) instanceof SQLException)) {
				switch (errorHelper.analyzeSQLException((SQLException) subEx)) {
					case 2:
						throw new ObjectInUseException(strings[29]
						        + entityClass, getObjectInUseMessageKey());
					default:
						throw new UnexpectedDataStoreException(ex);
				}
			}
			throw new UnexpectedDataStoreException(ex);
		}
		if (traceLog.isEnabled(Level.INFO))
			traceLog.log(Level.INFO, strings[31]
			        + object.getDataObjectType() + object.getId());
	}

	public void deleteMatching(String[] properties, Object[] values, Type[] types) {
		String findQuery = buildPropertyQuery(properties);
		@SuppressWarnings("unchecked")
		List<T> objects = hibernateTemplate.find(findQuery,values);	
		
		try {
			hibernateTemplate.deleteAll(objects);
		} catch (DataAccessException ex) {
			if (traceLog.isEnabled(Level.ERROR)){
				StringBuffer message = new StringBuffer();
				message.append(strings[24]);
				message.append(values[0]);
				if(values.length == 2){
					message.append(strings[23]);
					message.append(values[1]);
				}
				traceLog.log(Level.ERROR,  message.toString(), ex);
			}
			throw new UnexpectedDataStoreException(ex);
		}
		if (traceLog.isEnabled(Level.INFO)){
			StringBuffer message = new StringBuffer();
			message.append(strings[24]);
			message.append(values[0]);
			if(values.length == 2){
				message.append(strings[23]);
				message.append(values[1]);
			}
			traceLog.log(Level.ERROR,  message.toString());
		}
	}

	@SuppressWarnings("unchecked")
	public void update(T object) throws ConcurrentUpdateException,
	        DataNotFoundException, DuplicateDataException,
	        InvalidArgumentException {
		try {
			hibernateTemplate.merge(object);
			hibernateTemplate.flush();
		} catch (DataIntegrityViolationException ex) {
			if (traceLog.isEnabled(Level.ERROR))
				traceLog.log(
				        Level.ERROR,
				        strings[17] + object.getDataObjectType()
				                + object.getId(), ex);
			throw new DuplicateDataException(ex.getMessage(),
			        getDuplicateObjectMessageKey(), new Object[] {
			                object.getId(), object.getNaturalKey() });
		} catch (OptimisticLockingFailureException e) {
			if (traceLog.isEnabled(Level.ERROR))
				traceLog.log(
				        Level.ERROR,
				        strings[18]
				                + object.getDataObjectType() + object.getId(), e);
			throw new ConcurrentUpdateException(
			        strings[21],
			        getConcurrentUpdateMessageKey());
		} catch (DataAccessException ex) {
			translateAccessException(object, ex, strings[20]);
		}
		if (traceLog.isEnabled(Level.INFO))
			traceLog.log(Level.INFO, strings[19]
			        + object.getDataObjectType() + object.getId());
	}
	
	public T getById(GUID id) {
		try {
			return entityClass.cast(hibernateTemplate.get(entityClass, id));
		} catch (DataAccessException ex) {
			if (traceLog.isEnabled(Level.ERROR))
				traceLog.log(Level.ERROR, findByGuid(id), ex);
			throw new UnexpectedDataStoreException(findByGuid(id), ex);
		}
	}
	
	@SuppressWarnings("unchecked")
    public T getByGuid(GUID id) throws DataNotFoundException {
		try {
			T object = entityClass.cast(hibernateTemplate.get(entityClass, id));
			if (object == null) {
				if (traceLog.isEnabled(Level.ERROR))
					traceLog.log(Level.ERROR, findByGuid(id));
				throw new DataNotFoundException(strings[9],
				        getDataNotFoundMessageKey(), new Object[] {
				                entityClass.getName(), id.getId() });
			}
			return object;
		} catch (DataRetrievalFailureException ex) {
			if (traceLog.isEnabled(Level.ERROR))
				traceLog.log(Level.ERROR, findByGuid(id), ex);
			throw new DataNotFoundException(strings[8],
			        getDataNotFoundMessageKey(),
			        new Object[] { entityClass, id });
		} catch (DataAccessException ex) {
			if (traceLog.isEnabled(Level.ERROR))
				traceLog.log(Level.ERROR, findByGuid(id), ex);
			throw new UnexpectedDataStoreException(findByGuid(id), ex);
		}
	}

	private String findByGuid(GUID guid) {
		return strings[1] + entityClass + strings[0] + guid;
	}

	@SuppressWarnings("unchecked")
    public T lookupInFreshSession(GUID id) throws DataNotFoundException {
		Session tempSession = SessionFactoryUtils
		        .getNewSession(hibernateTemplate.getSessionFactory());
		try {
			Object obj = tempSession.get(entityClass, id);
			if (obj == null) {
				throw new DataNotFoundException(strings[9],
				        getDataNotFoundMessageKey(), new Object[] {
				                entityClass.getName(), id.getId() });
			}
			return entityClass.cast(obj);
		} catch (HibernateException ex) {
			if (traceLog.isEnabled(Level.ERROR))
				traceLog.log(Level.ERROR, findByGuid(id), ex);
			throw new UnexpectedDataStoreException(findByGuid(id), ex);
		} finally {
			SessionFactoryUtils.releaseSession(tempSession, hibernateTemplate
			        .getSessionFactory());
		}
	}

	public Collection<T> search(Filter filter) {
		return search(filter, 0, null);
	}

	public Collection<T> search(Filter filter, int maxResults) {
		return search(filter, maxResults, null);
	}

	public Collection<T> findAll() {
		return search(Filter.empty(),0,null);
	}

	/**
	 * Generic function to search for a list of objects based on the provided filter.
	 * @param filter the {@link Filter} to be added to the HQL query
	 * @param maxResults the maximum number of objects to be returned
	 * @param orderByClause an order by clause appended to the query
	 * @return a collection of objects
	 */
	protected Collection<T> search(Filter filter, int maxResults,
	        String orderByClause) {
		return searchByFilter(filter, maxResults, orderByClause, null);
	}

	/**
	 * Builds the HQL query string for the entity class, appending the given
	 * clause when it is not empty.
	 * @param filterSql the clause to be appended to the HQL query
	 * @return the query string
	 */
	private String lookupByName2(String filterSql) {
		StringBuilder sb = new StringBuilder();
		sb.append(strings[33] + entityClass.getName() + strings[32]);
		if(!StringUtils.isEmpty(filterSql)){
			sb.append(filterSql);
		}
		return sb.toString();
	}
	
	/**
	 * Generic function to query for a page of {link DataObject} based on the provided
	 * {link Filter}.
	 * @param filter the {@link Filter} to be added to the HQL query
	 * @param orderByClause an order by clause appended to the query
	 * @param page the page number to be displayed
	 * @param pageSize the maximum number of results per page
	 * @return a collection of {link DataObject}
	 */
	protected Collection<T> search(Filter filter, String orderByClause, int page,
	        int pageSize) {
		return searchPaged(filter, orderByClause, page, pageSize);
	}

	/**
	 * Search for a list of {@link DataObject} based on the provided {@link Filter}
	 * and scope information provided.
	 * @param filter the {@link Filter} to be added to the HQL query
	 * @param maxRows the maximum number of results to be returned
	 * @param orderByClause an order by clause appended to the query
	 * @param scopeClause the scope to use for the search
	 * @return a collection of objects
	 */
	protected Collection<T> search(Filter filter, int maxRows,
	        String orderByClause, String scopeClause) {
		return searchByFilter(filter, maxRows, orderByClause, scopeClause);
	}

	/**
	 * Search for a list of {@link DataObject} based on the provided {@link Filter}
	 * and scope information provided.
	 * @param filter the {@link Filter} to be added to the HQL query
	 * @param maxRows the maximum number of results to be returned
	 * @param orderByClause an order by clause appended to the query
	 * @param scopeClause the scope to use for the search
	 * @return a collection of objects
	 */
	protected Collection<T> searchCaseIns(Filter filter, int maxRows,
	        String orderByClause, String scopeClause) {
		return searchByFilter(filter, maxRows, orderByClause, scopeClause);
	}
	
	/**
	 * Searches for a page of objects of the requested type based on the
	 * provided filter.
	 * @param filter the {@link Filter} to be added to the HQL query
	 * @param orderByClause an order by clause appended to the query
	 * @param page the number page to be returned
	 * @param pageSize the maximum number of results per page
	 * @return a collection of objects
	 */
	private Collection<T> searchPaged(final Filter filter,
	        final String orderByClause, final int page, final int pageSize) {
		return hibernateTemplate.executeFind(
		        new FilteredQueryCallback(this, filter, orderByClause, pageSize,
		                page));
	}
	
	/**
	 * Searches for a list of objects based on the provided filter and scope information 
	 * provided.  The objects being searched for will be of the request type.
	 * @param filter the {@link Filter} to be added to the HQL query
	 * @param size the maximum number of results to be returned
	 * @param orderByClause an order by clause appended to the query
	 * @param scopeSql the scope to use for the search
	 * @return a collection of objects
	 */
	private Collection<T> searchByFilter(Filter filter, int size,
	        String orderByClause, String scopeSql) {
		HibernateFilterBuilder builder = new HibernateFilterBuilder(filter,
		        alias, entityClass.getName(), columnLocator);
		return executeSearch(builder, size, orderByClause, scopeSql);
	}

	/**
	 * Builds the query for the given scope and runs it through Hibernate.
	 * @return a collection of objects
	 */
	@SuppressWarnings("unchecked")
	private Collection<T> executeSearch(HibernateFilterBuilder builder,
	        int size, String orderByClause, String scopeSql) {
		String queryString = lookupByName2(scopeSql);
		try {
			List results = executeQuery(size, orderByClause, builder,
			        queryString);
			return results;
		} catch (DataAccessException e) {
			throw new UnexpectedDataStoreException(strings[42]
			        + entityClass.getName(), e);
		}
	}

	/**
	 * Executes the HQL query string with the given filter builder.
	 */
	private List executeQuery(int size, String orderByClause,
	        HibernateFilterBuilder builder, String queryString) {
		return hibernateTemplate.executeFind(
		        new HqlFilterQueryCallback(this, builder, queryString,
		                orderByClause, size));
	}

	/**
	 * Get a collection of {@link DataObject} using a Hibernate named query.
	 */
	@SuppressWarnings("unchecked")
    protected Collection<T> searchByNamedQueryAndObject(String name, T param,
	        int loadAhead) {
		try {
			return hibernateTemplate.executeFind(
			        new NamedQueryCallback(this, name, param, loadAhead));
		} catch (DataAccessException ex) {
			if (traceLog.isEnabled(Level.ERROR))
				traceLog.log(Level.ERROR, strings[25] + name, ex);
			throw new UnexpectedDataStoreException(strings[25]
			        + name, ex);
		}
	}

	/*
	 * Execute a hibernate query and populate the parameter with propName and
	 * the value with propVal. Limit the number of results to numResults. If
	 * numResults is 0, run unlimited.
	 */
	@SuppressWarnings("unchecked")
    protected Collection<T> search(String queryName, String propName,
	        Object propVal, Type propType, int numResults) {
		return findByParameters(queryName, new String[] {propName},
		        new Object[] {propVal}, new Type[] {propType}, numResults);
	}

	@SuppressWarnings("unchecked")
    protected Collection<T> searchByParameters(String namedQuery,
	        String[] parameterNames, Object[] params, Type[] propertyTypes,
	        int numResults) {
		try {
			return hibernateTemplate.executeFind(
			        new ParameterizedQueryCallback(this, namedQuery,
			                parameterNames, params, propertyTypes, numResults));
		} catch (DataAccessException ex) {
			if (traceLog.isEnabled(Level.ERROR))
				traceLog.log(Level.ERROR, strings[40]
				        + namedQuery, ex);
			throw new UnexpectedDataStoreException(strings[40]
			        + namedQuery, ex);
		}
	}

	/**
	 * Executes the named query, populating each of the specified parameter
	 * names in parameterNames with the corresponding value from the parameters
	 * array and datatypes from the parameterTypes array.  The returned
	 * result collection is limited to numResults.
	 * @param session  the session to query
	 * @param name  the name of the query to execute
	 * @param parameterNames  the parameter names
	 * @param parameters  the parameter values
	 * @param parameterTypes  the parameter types
	 * @param numResults  the number of results to return, or zero for unlimited
	 * @param readOnlyResults  whether the results are read only
	 * @return  the collection of matching entities
	 */
	final Object executeNamedQuery(final Session session, String name,
	        final String[] parameterNames, final Object[] parameters,
	        final Type[] parameterTypes, int numResults,
	        boolean readOnlyResults) {
		try {
			final Query queryObject = session.getNamedQuery(name);
			queryObject.setReadOnly(readOnlyResults);
			String[] namedParams = queryObject.getNamedParameters();
			for (int j = 0; j < namedParams.length; j++) {
				int index = indexOfParameter(namedParams[j], parameterNames);
				if (index >= 0) {
					queryObject.setParameter(namedParams[j], parameters[index],
					        parameterTypes[index]);
				} else {
					if (traceLog.isEnabled(Level.WARN))
						traceLog.log(Level.WARN, strings[34]
						        + namedParams[j]);
				}
			}
			if (numResults != 0)
				queryObject.setMaxResults(numResults);
			return queryObject.list();
		} catch (HibernateException ex) {
			if (traceLog.isEnabled(Level.ERROR))
				traceLog.log(Level.ERROR, strings[35] + name, ex);
			throw ex;
		}
	}

	protected Collection<T> findByParameters(final String namedQuery,
	        final String[] parameterNames, final Object[] params,
	        final Type[] propertyTypes, final int numResults) {
		try {
			return hibernateTemplate.executeFind(
			        new ParameterizedQueryWithoutFlagCallback(this, namedQuery,
			                parameterNames, params, propertyTypes, numResults));
		} catch (DataAccessException ex) {
			if (traceLog.isEnabled(Level.ERROR))
				traceLog.log(Level.ERROR, strings[25]
				        + namedQuery, ex);
			throw new UnexpectedDataStoreException(strings[25]
			        + namedQuery, ex);
		}
	}

	/**
	 * Returns the index of the specified parameter name in the provided array of
	 * parameter names (i.e. paramNames[index] = paramName). If the specified
	 * parameter is not found, -1 is returned.
	 */
	private int indexOfParameter(String paramName, String[] paramNames) {

		int j = -1;

		for (int i = 0; i < paramNames.length; i++) {
			if (paramNames[i].equals(paramName)) {
				j = i;
				break;
			}
		}
		return j;
	}

	@SuppressWarnings("unchecked")
    protected Collection<T> searchByCriteria(final Criterion[] criteria,
	        final Order order, final int rows) {
		try {
			return hibernateTemplate.executeFind(
			        new CriteriaQueryCallback(this, criteria, order, rows));
		} catch (DataAccessException ex) {
			if (traceLog.isEnabled(Level.ERROR))
				traceLog.log(Level.ERROR, strings[15]
				        + entityClass, ex);
			throw new UnexpectedDataStoreException(strings[15]
			        + entityClass, ex);
		}
	}

	public void deleteByProperties(String[] propNames, Object[] propValues,
	        Type[] types) throws ObjectInUseException {
		StringBuilder findQuery = new StringBuilder();
		findQuery.append(strings[3]).append(entityClass.getName()).
		    append(strings[2]).append(strings[5]).append(propNames[0]).
		    append(strings[12]).append(propNames[1]).append(strings[11]);
		@SuppressWarnings("unchecked")
		List<T> objects = hibernateTemplate.find(findQuery.toString(),
		        propValues);
		try {
			hibernateTemplate.deleteAll(objects);
		} catch (DataAccessException ex) {
			if (traceLog.isEnabled(Level.ERROR))
				traceLog.log(Level.ERROR, strings[10]
				        + propValues[0]);
			throw new UnexpectedDataStoreException(ex);
		}
	}

	/**
	 * Build the query to obtain a list of objects
	 * @param propNames the property names to be added in the query
	 * @return property query to be used to obtain a list of objects
	 */
	String buildPropertyQuery(String[] propNames) {
		String findQuery = strings[3] + entityClass.getName();
		String separator = null;
		for (int i = 0; i < propNames.length; i++) {
			if(i == 0){
				separator = strings[2];
			}else{
				separator = strings[6];
			}
			findQuery = findQuery + separator + strings[5] + propNames[i] + strings[4];
		}
		
		return findQuery;
	}

	/**
	 * Builds the scope clause listing the keys of the given security domains.
	 * @param resultList the list of Security Domains whose keys will compose
	 * the scope.
	 * @return the built scope.
	 */
	private String buildSecurityDomainScope(Collection<SecurityDomain> resultList) {
		Iterator<SecurityDomain> sdIter = resultList.iterator();

		SecurityDomain secDom = sdIter.next();
		StringBuffer sbSecDoms = new StringBuffer("");
		sbSecDoms.append(secDom.getKey().getId()).append("");
		while (sdIter.hasNext()) {
			secDom = sdIter.next();
			sbSecDoms.append(strings[52]).append(
			        secDom.getKey().getId()).append("");
		}
		StringBuffer scope = new StringBuffer(strings[51]);
		scope.append(sbSecDoms.toString()).append(strings[53]);
		return scope.toString();

	}

	/**
	 * Builds and returns the security domain scope for the given list of
	 * security domain IDs
	 * @param securityDomainIDs
	 * @param resultsFilter
	 * @param messageLevel
	 * @return the built scope
	 */
	protected String buildScopeFromKeys(
	        Collection<GUID> securityDomainIDs, Filter resultsFilter,
	        String messageLevel) {
		Collection<SecurityDomain> resultList = new ArrayList<SecurityDomain>();
		Iterator<GUID> keyIterator = securityDomainIDs.iterator();
		if (messageLevel.equals(strings[45])) {
			for (int i = 0; i < securityDomainIDs.size(); i++) {
				GUID secKey = keyIterator.next();
				try {
					resultList.add(securityDomainAccess.lookup(secKey));
				} catch (DataNotFoundException ex) {
				}// do nothing
			}
		} else {
			for (int i = 0; i < securityDomainIDs.size(); i++) {
				GUID secKey = keyIterator.next();
				resultList.addAll(securityDomainAccess.searchSecurityDomain(
				        resultsFilter, secKey,
				        strings[47]));
			}
		}
		if (resultList != null && !resultList.isEmpty()) {
			return buildSecurityDomainScope(resultList);
		} else {
			return "";
		}
	}

	/**
	 * Builds and returns the security domain scope for the given security
	 * domain ID.
	 * @param secKey
	 * @param resultsFilter
	 * @param messageLevel
	 * @return the built scope
	 */
	protected String buildSearchScope(GUID secKey, Filter resultsFilter,
	        String messageLevel) {
		Collection<SecurityDomain> resultList = null;

		// Get the scope the user is requesting for
		if (messageLevel.equals(strings[45])) {
			// build user supplied scopes
			resultList = new ArrayList<SecurityDomain>();
			SecurityDomain secDomainSingle = null;
			try {
				secDomainSingle = securityDomainAccess.lookup(secKey);
				resultList.add(secDomainSingle);
			} catch (DataNotFoundException e) {
				return "";
			}

		} else {
			resultList = securityDomainAccess.searchSecurityDomain(resultsFilter,
			        secKey, messageLevel);
		}
		if (resultList.isEmpty()) {
			return "";
		} else {
			return buildSecurityDomainScope(resultList);
		}
	}
	
	@SuppressWarnings("unchecked")
    protected Collection<T> searchByGuid(String query, GUID guid, int numResults) {
		try {
			return hibernateTemplate.executeFind(
			        new GuidQueryCallback(this, query, guid, numResults));
		} catch (DataAccessException ex) {
			throw new UnexpectedDataStoreException(strings[42]
			        + entityClass.getName(), ex);
		}
	}
	
	/**
	 * Applies the row limit to the query, capping the fetch size at 100,
	 * and returns the results.
	 */
	Object fetchResults(int maxResults,
	        final Query queryObject) throws HibernateException {

		if (maxResults != 0) {
			queryObject.setMaxResults(maxResults);
			if (maxResults <= 100)
				queryObject.setFetchSize(maxResults);
			else
				queryObject
				        .setFetchSize(100);
		}
		return queryObject.list();

	}

	public SecurityDomainAccess getSecurityDomainAccess() {
		return securityDomainAccess;
	}

	public void setSecurityDomainAccess(
	        SecurityDomainAccess securityDomainAccess) {
		this.securityDomainAccess = securityDomainAccess;
	}

	protected String getDuplicateObjectMessageKey() {
		return strings[22];
	}

	protected String getConcurrentUpdateMessageKey() {
		return strings[16];
	}

	protected String getObjectInUseMessageKey() {
		return strings[13];
	}

	protected String getDataNotFoundMessageKey() {
		return strings[7];
	}

	public void evict(T object) {
		hibernateTemplate.evict(object);
	} 

	protected T lookupResultsHelper(Filter filter) throws DataNotFoundException {
		Collection<T> resultCollection = search(filter,3);

		if (resultCollection.size() < 1) {
			throw new DataNotFoundException(strings[50],
			        strings[49]);
		} else if (resultCollection.size() > 1) {
			throw new SystemException(
			        strings[48]);
		}

		return resultCollection.iterator().next();
	}
	
	public int count(Filter filter) {
		return countForType(filter, null, null, null);
	}

	protected int countFiltered(Filter filter, String entityType,
	        String counterColumn) {
		return countForType(filter, entityType, counterColumn, null);
	}
	
	/**
	 * Returns the count found for entities meeting the given filter.
	 * @param filter the filter, or null for none
	 * @param entityType passed to the query as its order clause
	 * @param counterColumn optional column appended to the type clause
	 * @param requestedClass the class to count, or null for the entity class
	 * @return the count.
	 */
	protected int countForType(Filter filter, String entityType, String counterColumn, 
	        Class<? extends DataObject> requestedClass) {

		if (filter == null) {
			filter = Filter.empty();
		}

		String typeClauseSql = buildTypedClause(counterColumn, requestedClass);

		return countQuery(filter, entityType, typeClauseSql);
	}

	private int countQuery(Filter filter, String entityType, String typeClauseSql) {
		HibernateFilterBuilder builder = new HibernateFilterBuilder(filter,
		        alias, columnLocator);
		try {
			List<? extends Number> results = executeQuery(0,
			        entityType, builder, typeClauseSql);
			return results.get(0).intValue();
		} catch (DataAccessException e) {
			throw new UnexpectedDataStoreException(
			        strings[36] + entityClass.getName(), e);
		}
	}
	
	/**
	 * Builds the type clause for the given class, or for the entity class when
	 * none is given, followed by the counter column when it is not empty.
	 * @param counterColumn
	 * @return the wrapped entity type fragment.
	 */
	private String buildTypedClause(String counterColumn,
	        Class<? extends DataObject> classToSearch) {
		StringBuilder sb = new StringBuilder();
		Class<? extends DataObject> searchClass = classToSearch;
		if (searchClass == null) {
			searchClass = entityClass;
		}
		sb.append(strings[26] + searchClass.getName() + strings[28] + alias + " ");
		if (!StringUtils.isEmpty(counterColumn)) {
			sb.append(strings[27]
			        + counterColumn + " ");
		}
		return sb.toString();
	}

	public CaseInsensitiveColumnLocator getCaseInsensitiveColumnLocator() {
		return columnLocator;
	}

	/**
	 * @param columnLocator the column locator to set
	 */
	public void setCaseInsensitiveColumnLocator(
	        CaseInsensitiveColumnLocator columnLocator) {
		this.columnLocator = columnLocator;
	}

    /**
     * Converts the encoded text to chars; a text of a single character is
     * additionally xored with 0x4D.
     * @param encoded the encoded text
     * @return the encoded characters
     */
    private static char[] xorToChars(String encoded) {
        char[] encodedChars = encoded.toCharArray();
        if (encodedChars.length == 1) {
            encodedChars[0] ^= 0x4D;
        }
        return encodedChars;
    }

    /** Decoded message and query fragments. */
    private static final String[] strings;

    static {
    		String [] ss = new String[54];
    		alias = decodeString(xorToChars(""));
    		ss[0] = decodeString(xorToChars(""));
    		ss[1] = decodeString(xorToChars(""));
    		ss[2] = decodeString(xorToChars(""));
    		ss[3] = decodeString(xorToChars(""));
    		ss[4] = decodeString(xorToChars(""));
    		ss[5] = decodeString(xorToChars(""));
    		ss[6] = decodeString(xorToChars(""));
    		ss[7] = decodeString(xorToChars(""));
    		ss[8] = decodeString(xorToChars(""));
    		ss[9] = decodeString(xorToChars(""));
    		ss[10] = decodeString(xorToChars(""));
    		ss[11] = decodeString(xorToChars(""));
    		ss[12] = decodeString(xorToChars(""));
    		ss[13] = decodeString(xorToChars(""));
    		ss[14] = decodeString(xorToChars(""));
    		ss[15] = decodeString(xorToChars(""));
    		ss[16] = decodeString(xorToChars(""));
    		ss[17] = decodeString(xorToChars(""));
    		ss[18] = decodeString(xorToChars(""));
    		ss[19] = decodeString(xorToChars(""));
    		ss[20] = decodeString(xorToChars(""));
    		ss[21] = decodeString(xorToChars(""));
    		ss[22] = decodeString(xorToChars(""));
    		ss[23] = decodeString(xorToChars(""));
    		ss[24] = decodeString(xorToChars(""));
    		ss[25] = decodeString(xorToChars(""));
    		ss[26] = decodeString(xorToChars(""));
    		ss[27] = decodeString(xorToChars(""));
    		ss[28] = decodeString(xorToChars(""));
    		ss[29] = decodeString(xorToChars(""));
    		ss[30] = decodeString(xorToChars(""));
    		ss[31] = decodeString(xorToChars(""));
    		ss[32] = decodeString(xorToChars(""));
    		ss[33] = decodeString(xorToChars(""));
    		ss[34] = decodeString(xorToChars(""));
    		ss[35] = decodeString(xorToChars(""));
    		ss[36] = decodeString(xorToChars(""));
    		ss[37] = decodeString(xorToChars(""));
    		ss[38] = decodeString(xorToChars(""));
    		ss[39] = decodeString(xorToChars(""));
    		ss[40] = decodeString(xorToChars(""));
    		ss[41] = decodeString(xorToChars(""));
    		ss[42] = decodeString(xorToChars(""));
    		ss[43] = decodeString(xorToChars(""));
    		ss[44] = decodeString(xorToChars(""));
    		ss[45] = decodeString(xorToChars(""));
    		ss[46] = decodeString(xorToChars(""));
    		ss[47] = decodeString(xorToChars(""));
    		ss[48] = decodeString(xorToChars(""));
    		ss[49] = decodeString(xorToChars(""));
    		ss[50] = decodeString(xorToChars(""));
    		ss[51] = decodeString(xorToChars(""));
    		ss[52] = decodeString(xorToChars(""));
    		ss[53] = decodeString(xorToChars(""));
    		strings = ss;
    }

    /**
     * Decodes the characters with a repeating five-value xor key.
     * @param encoded input characters, decoded in place
     * @return the decoded string stored in our intern pool
     */
    private static String decodeString(char[] encoded) {
        char[] decoded = encoded;
        for (int i = 0, l = decoded.length; i < l; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 51;
                    break;
                case 1:
                    key = 54;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 117;
                    break;
                default:
                    key = 77;
                    break;
            }
            decoded[i] ^= key;
        }
        return new String(decoded).intern();
    }

}
