/*
 * Runs an ACE data migration described by an AceMigrationParamDTO and keeps an AceMigrationInfoDTO
 * as its result. performExecute hands the command to the nested Executive, which reads the
 * parameter DTO. If batch submission is requested, Executive queues an AceMigrationBatchJob
 * through the component looked up as BatchJobProcessor. Otherwise it calls performMigration on the
 * component looked up as AceMigration straight away. Parameters must be set, by constructor or
 * setter, before execution, and reset clears both DTOs.
 */
package com.rsa.authmgr.admin.acemigrate;

import com.rsa.authmgr.admin.acemigrate.data.AceMigrationInfoDTO;
import com.rsa.authmgr.admin.acemigrate.data.AceMigrationParamDTO;
import com.rsa.authmgr.internal.admin.acemigrate.AceMigration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.ims.batchjob.BatchJobProcessor;
import com.rsa.ims.components.ComponentUtils;

/**
 * A command for migrating ACE data, either directly or as a submitted batch job.
 * 
 * @deprecated
 */
@Deprecated
public final class AceMigrateCommand extends TargetableCommand {

	private static final long serialVersionUID = 6010678761479906047L;

	//	Parameters
	private AceMigrationParamDTO aceMigrationParamDTO = null;
	
	// Return Data
	private AceMigrationInfoDTO  aceMigrationInfoDTO = null;		
	
	/**
	 * Default constructor. That can be used to initialize the object.
	 */
	public  AceMigrateCommand() {
	    // Both fields start empty, so a caller must supply parameters through
	    // setAceMigrationParamDTO before the command runs.
	    this.aceMigrationParamDTO = null;
	    this.aceMigrationInfoDTO  = null;
	}

	/**
	 * Constructor that takes in all the member data fields. Can be used to set
	 * them directly without having to use the subsequent getters and setters individually.
	 */

	public AceMigrateCommand(boolean  submitBatch,
							 String   licenseFileName,
							 String   dumpFileName,
							 String   identitySource,
							 String   outputFileName,	
							 boolean  mixedSystem)
	{
	    // Arguments are passed on in the order the DTO constructor expects, and mixedSystem
	    // becomes the DTO's mixedMigration flag. The result field stays null until execution.
	    this.aceMigrationParamDTO = 
	    	new AceMigrationParamDTO(submitBatch, 
	    							 licenseFileName,	    							 
	    							 dumpFileName, 
	    							 identitySource, 
	    							 outputFileName, 
	    							 mixedSystem);
	}
	
	/**
	 * Actual method that performs the import
	 * 
	 * @throws InsufficientPrivilegeException from command framework
	 * @throws DataNotFoundException from command framework
	 * @throws CommandException from command framework
	 */
	protected void performExecute() 
		throws 
			InvalidArgumentException, 
			InsufficientPrivilegeException, 
			DataNotFoundException, 
			AceMigrationException,
			CommandException
	{
		Executive.execute(this);
	}	// End performExecute()


	protected byte getTxOption() {		
		return 0;
	}	
		
	/**
	 * After a run, the outcome is held in aceMigrationInfoDTO, which Executive fills in both
	 * branches.
	 */
	protected boolean hasReturnResult() {
		return true;
	}

	/**
	 * Clears parameters and result together, so a reused command needs new parameters before it
	 * executes again.
	 */
	public void reset() {
		aceMigrationParamDTO = null;
		aceMigrationInfoDTO  = null;
		
	}

	public AceMigrationParamDTO getAceMigrationParamDTO() {
		return aceMigrationParamDTO;
	}

	public void setAceMigrationParamDTO(
			AceMigrationParamDTO aceMigrationParamDTO) {
		this.aceMigrationParamDTO = aceMigrationParamDTO;
	}

	public AceMigrationInfoDTO getAceMigrationInfoDTO() {
		return aceMigrationInfoDTO;
	}

	public void setAceMigrationInfoDTO(AceMigrationInfoDTO aceMigrationInfoDTO) {
		this.aceMigrationInfoDTO = aceMigrationInfoDTO;
	}


	private final static class Executive {
		public static void execute(AceMigrateCommand aceMigrateCommand) 
		throws 
			InvalidArgumentException, 
			InsufficientPrivilegeException, 
			DataNotFoundException, 
			AceMigrationException,
			CommandException        
        {
			// Read without a null check, so a parameter DTO must be present before execution.
			AceMigrationParamDTO aceMigrationParamDTO = aceMigrateCommand.getAceMigrationParamDTO();			        	
			
			if (aceMigrationParamDTO.isSubmitBatch()) {
	            AceMigrationBatchJob amJob = null;
	            BatchJobProcessor bjp = (BatchJobProcessor)ComponentUtils.getBean("BatchJobProcessor");
	            
	            amJob = new AceMigrationBatchJob(aceMigrationParamDTO);
	            // Job name and description come from the file names. For dump a.dmp, license l.lic
	            // and output o.log, the name is "Migrate: a.dmp" and the description is "Migration
	            // of a.dmp using license l.lic writing output to o.log." A null name shows as the
	            // text null.
	            amJob.setName("Migrate: " + aceMigrationParamDTO.getDumpFileName());
	            amJob.setDescription("Migration of " + aceMigrationParamDTO.getDumpFileName() + 
	            					" using license " + aceMigrationParamDTO.getLicenseFileName() + 
	            					" writing output to " + aceMigrationParamDTO.getOutputFileName() + ".");

	            GUID     jobId = null;

	            try {
		            jobId = bjp.addBatchJob(amJob);
	            }
	            catch (Exception ex) {
	            	// Any exception from submission becomes an AceMigrationException with error id
	            	// ACEMIGRATE_UNEXPECTED_EXC, and the original exception's toString() text is
	            	// carried in the message.
	            	throw new AceMigrationException("Error submitting job: "+ex.toString(), "ACEMIGRATE_UNEXPECTED_EXC");
	            }
	            	            
	            // In batch mode the result holds no counts, only the submitted flag and the job
	            // ID, so printSummary shows just the ID.
	            AceMigrationInfoDTO aceMigrationInfo = new AceMigrationInfoDTO();
	            aceMigrationInfo.setSubmittedBatch(true);
	            aceMigrationInfo.setBatchJobID(jobId.toString());
	            	            
	    		aceMigrateCommand.setAceMigrationInfoDTO(aceMigrationInfo);

			} else {
				AceMigration aceMigration = (AceMigration) ComponentUtils.getBean("AceMigration");
	            
	            try {
	            	// Runs the migration in the calling thread and stores the returned statistics
	            	// straight into the field. Failures are wrapped the same way as in the batch
	            	// branch.
	            	aceMigrateCommand.aceMigrationInfoDTO = aceMigration.performMigration(aceMigrationParamDTO);
	            } 
	            catch (Exception ex) { 
	            	throw new AceMigrationException ("Exception: " + ex.toString(), "ACEMIGRATE_UNEXPECTED_EXC");
	            }							       										
			} 

        }
	}
}	// End class
