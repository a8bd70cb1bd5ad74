package com.rsa.authmgr.internal.admin.acemigrate61;

import com.rsa.authmgr.internal.admin.acemigrate61.data.MigrationParamsDTO;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationSystemException;

import java.util.Set;

/**
 * Data migration deserializer implementation.
 * 
 *
 */
public interface MigrationDeserializer {
	/** 
     * The migration data schema version.
     */	
	public static final String SCHEMA_VERSION = "21.00.00"; //$NON-NLS-1$

    /** Check whether the specified input parameters are correct.
     * @param postData the migration parameters
     * @return <code>true</code> if the selected parameters are correct, otherwise
     * <code>false</code>
     */
    public boolean checkParameters(MigrationParamsDTO postData) throws AceMigrationException;
    

	/**
	 * Set the table filter to use for filtering the records that are
	 * returned.
	 * @param tableFilter the types of records to return.
	 */
	public void setTableFilter(Set<Integer> tableFilter);

	/**
	 * Get the next typed record.
	 * @return the next record.
	 * @throws AceMigrationSystemException if there is a problem reading the
	 * data.
	 */
	public TypedRecord getNextRecord() throws AceMigrationSystemException;

	/**
	 * Initialize the processor for reading data.
	 */
	public void open();

	/**
	 * Close the deserializer.
	 */
	public void close();

	/**
	 * Get the processing progress as a percentage value.
	 * @return the percentage value.
	 */
	public float getProgress();
	
	/**
	 * Returns the value of the Realm ID, if present in the migration file.
	 */
	public String getSysChRealmId();	
	
}
