package com.rsa.authmgr.internal.admin.batchjob.impl;

import com.rsa.authmgr.internal.admin.batchjob.dal.BatchJobResults;
import com.rsa.authmgr.internal.admin.batchjob.dal.BatchJobResultsAccess;
import com.rsa.authmgr.internal.admin.filemgt.FileDataAdministration;
import com.rsa.batchjob.common.BatchJobRunner;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.components.ComponentUtils;

import java.util.Map;

/**
 * Functionality common to AuthenticationManager's BatchJobRunners
 */
public abstract class AmBatchJobRunner extends BatchJobRunner {

    /**
     * The results access component.
     */
    private BatchJobResultsAccess resultsAccess;

    private FileDataAdministration fileDataAdmin;

    private static String[] messages = new String[] {
            unscramble(scrambleChars("")),
            unscramble(scrambleChars("")),
            unscramble(scrambleChars("")) };

    /**
     * Looks up the results access bean on first use.
     *
     * @return the resultsAccess
     */
    public BatchJobResultsAccess getResultsAccess() {
        if (resultsAccess == null) {
            resultsAccess = (BatchJobResultsAccess) ComponentUtils
                    .getBean(messages[2]);
        }
        return resultsAccess;
    }

    /**
     * Looks up the file data administration bean on first use.
     *
     * @return the fileDataAdmin
     */
    public FileDataAdministration getFileDataAdmin() {
        if (fileDataAdmin == null) {
            fileDataAdmin = (FileDataAdministration) ComponentUtils
                    .getBean(messages[1]);
        }
        return fileDataAdmin;
    }

    public void cleanup() throws Exception {
        removeResults();
    }

    /**
     * Removes the Results of the current BatchJobInstance where one was previous recorded.
     */
    protected void removeResults() {

        BatchJobResults results;
        try {
            results = getResultsAccess().findByGuid(getBatchJob().getId());
        }
        catch (DataNotFoundException e1) {
            // nothing to do here
            return;
        }

        getResultsAccess().delete(results);

        if (results.getFileDataId() != null) {
            try {
                getFileDataAdmin().delete(results.getFileDataId());
            }
            catch (ObjectInUseException e) {
                throw new UnexpectedDataStoreException(messages[0], e);
            }
            catch (DataNotFoundException e) {
                // If missing then can be considered to be deleted
            }
        }

    }

    /**
     * Stores information about the BatchJob results.
     *
     * @param attributes
     * @param fileDataId
     * @throws DuplicateDataException if two results records exist for the same Instance Id.
     */
    public void storeResults(Map<String, String> attributes, GUID fileDataId)
            throws DuplicateDataException {
        BatchJobResults results = new BatchJobResults();
        results.setFileDataId(fileDataId);
        results.setAttributes(attributes);
        results.setBatchJobId(getBatchJob().getId());
        getResultsAccess().add(results);
    }
    // -- String  Scramble --
    /**
      * Convert a String constant into an encoded char[]
      */
     private static char[] scrambleChars(String original) {
         final char[] result = original.toCharArray();
         if (result.length == 1) {
            result[0] ^= 0x26;
         }
         return result;
     }

     /**
      * Convert an encoded char[] into a String instance
      */
     private static String unscramble(char[] transformed) {
         for (int i = 0; i < transformed.length; i++) {
             int mask = 0;
             switch (i % 5) {
                 case 0:
                     mask = 0x1B;
                     break;
                 case 1:
                     mask = 0x34;
                     break;
                 case 2:
                     mask = 0x15;
                     break;
                 case 3:
                     mask = 0x25;
                     break;
                 case 4:
                     mask = 0x26;
                     break;
             }
             transformed[i] ^= mask;
         }
         return new String(transformed).intern();
     }
}
