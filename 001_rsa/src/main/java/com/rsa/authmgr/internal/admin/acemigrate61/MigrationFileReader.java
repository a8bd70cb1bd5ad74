package com.rsa.authmgr.internal.admin.acemigrate61;

import com.rsa.authmgr.internal.admin.acemigrate61.data.TlvRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;

import java.io.RandomAccessFile;
import java.util.Set;

/**
 * Data migration File Reader to process 61 export file.
 * 
 *
 */
public interface MigrationFileReader {

    /**
     * Load the migration file.
     * @param file the data source
     * @throws AceMigrationException if there is an error.
     */
    public void loadFile(RandomAccessFile file, boolean alowDataRecords)
    throws AceMigrationException;
    
	/**
	 * Set the record type filter to use for filtering the objects that are
	 * returned.
	 * @param recordTypeFilter the types of records to return.
	 */
	public void setRecordTypeFilter(Set<Integer> recordTypeFilter);

	/**
	 * Get the processing progress as a percentage value.
	 * @return the percentage value.
	 */
	public float getProgress();
	
    /**
	 * Close the file reader.
	 */
	public void close();

    /**
     * Return the next token in the file.
     */
    public TlvRecord getNextToken();
    
    /**
	 * Re-initialize the file stream.
	 */
	public void reset();
}
