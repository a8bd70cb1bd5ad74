/*
 * Carries one ACE migration request as a batch job: the parameter DTO going in, an optional
 * statistics DTO coming out, a fixed category, and the name of the runner class that executes it.
 */
package com.rsa.authmgr.admin.acemigrate;

import com.rsa.authmgr.admin.acemigrate.data.AceMigrationInfoDTO;
import com.rsa.authmgr.admin.acemigrate.data.AceMigrationParamDTO;
import com.rsa.batchjob.common.BatchJob;

import java.io.Serializable;

/**
* This class represents the batch job for an ACE migration. It carries
* the migration parameters and the returned statistics.
* @deprecated 
*/
@Deprecated
public class AceMigrationBatchJob extends BatchJob implements Serializable
{
	public static final String MIG_CATEGORY = "AceMigrationBatchJobCategory";
    private static final long serialVersionUID = 1903757378932110090L;
    
    //Request Parameters
    private AceMigrationParamDTO paramDTO;

    //Return Data AceMigrationInfoDTO
	private AceMigrationInfoDTO infoDTO;
    
    
    public AceMigrationBatchJob(AceMigrationParamDTO paramDTO) { 
    	// Calls the superclass directly because this class overrides setCategory to ignore every
    	// call. From construction on, the category stays MIG_CATEGORY.
    	super.setCategory(MIG_CATEGORY);
        setParamDTO(paramDTO);
    } //end constructor


	public String getBatchJobRunnerClassName() {
		return "com.rsa.authmgr.internal.admin.acemigrate.impl.AceMigrationJobRunner";
	}

	public AceMigrationParamDTO getParamDTO() {
		return paramDTO;
	}

	public void setParamDTO(AceMigrationParamDTO paramDTO) {
		this.paramDTO = paramDTO;
	}

    /**
     * Returns the license file name as the first key, or null when no parameters are set.
     */
    public String retrieveKey1() {
        if (paramDTO != null)
            return paramDTO.getLicenseFileName();
        else
            return null;
    }

	@Override
	public void setCategory(String category) {
		// intentionally do nothing. prevent caller from changing category.
	}    
    
    /**
     * Returns the dump file name as the second key, or null when no parameters are set.
     */
    public String retrieveKey2() {
        if (paramDTO != null)
            return paramDTO.getDumpFileName();
        else
            return null;
    }

	public AceMigrationInfoDTO getInfoDTO() {
		return infoDTO;
	}

	public void setInfoDTO(AceMigrationInfoDTO infoDTO) {
		this.infoDTO = infoDTO;
	}
    
	/**
	 * Returns the same runner class name as getBatchJobRunnerClassName, and the two strings must
	 * be kept equal.
	 */
	public String retrieveBatchJobRunnerClassName() {
		return "com.rsa.authmgr.internal.admin.acemigrate.impl.AceMigrationJobRunner";
	}    
    
}
