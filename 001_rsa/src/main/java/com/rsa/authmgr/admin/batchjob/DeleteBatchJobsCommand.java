package com.rsa.authmgr.admin.batchjob;

import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.batchjob.BatchJobProcessor;
import com.rsa.ims.components.ComponentUtils;

/**
 * This command is used to delete the batch jobs in the system
 */
public final class DeleteBatchJobsCommand extends TargetableCommand {
  
  private static final long serialVersionUID = 7421683073512421660L;
  private String[] guids;
  /**
   * Defaults to false, and reset restores false. The same flag applies to every GUID in the array.
   */
  private boolean forceDelete = false;
  
  /*
   * (non-Javadoc)
   * 
   * @see com.rsa.command.Command#getTxOption()
   */
  @Override
  protected byte getTxOption() {
    return 1;
  }
  
  @Override
  public void execute() throws DataNotFoundException, InsufficientPrivilegeException, InvalidArgumentException, CommandException, SystemException {
    
    super.execute();
  }
  
  @Override
  public void execute(CommandTarget target) throws DataNotFoundException, InsufficientPrivilegeException, InvalidArgumentException, CommandException, SystemException {
    super.execute(target);
  }
  
  @Override
  protected void performExecute() throws DataNotFoundException, InsufficientPrivilegeException, InvalidArgumentException {
    
    BatchJobProcessor batchJobProcessor = (BatchJobProcessor) ComponentUtils.getBean("BatchJobProcessor");
    try {
      // Jobs are deleted one by one in array order. The first exception stops the loop, and later
      // GUIDs are not processed. An empty array deletes nothing.
      for (String guid : guids) {
        batchJobProcessor.deleteBatchJob(GUID.parse2(guid), forceDelete);
      }
    } catch (SystemException systemException) {
      throw systemException;
    } catch (com.rsa.common.DataNotFoundException dataNotFoundException) {
      throw new DataNotFoundException(dataNotFoundException);
    } catch (com.rsa.common.InvalidArgumentException invalidArgumentException) {
      // The common-package invalid-argument exception is wrapped in the command-package type. An
      // unparsable GUID below maps to the same type with the INVALID_GUID key.
      throw new InvalidArgumentException(invalidArgumentException);
    } catch (com.rsa.common.InsufficientPrivilegeException insufficientPrivilegeException) {
      throw new InsufficientPrivilegeException(insufficientPrivilegeException);
    } catch (GUID.UnknownGUIDTypeException e) {
      throw new InvalidArgumentException(e.getMessage(), "INVALID_GUID", (Object[]) null);
    }
    
  }
  
  @Override
  protected boolean isReadyToCallExecute() {
    // Only a null array blocks execution. The force flag is optional.
    return guids != null;
  }
  
  @Override
  public void reset() {
    this.guids = null;
    // Both inputs are cleared, so a reused command does not force deletion by accident.
    this.forceDelete = false;
  }
  
  @Override
  protected boolean hasReturnResult() {
    return false;
  }
  
  /**
   * Returns batch job guids for deletion.
   * 
   * @return the guids.
   */
  public String[] getGuids() {
    return guids;
  }
  
  /**
   * Sets batch job guids for deletion.
   * 
   * @param guids
   *          the guids to set
   * 
   */
  public void setGuids(String[] guids) {
    this.guids = guids;
  }
  
  /**
   * Checks if deletion of batch jobs should be forced. 
   * 
   * @return the forceDelete
   */
  public boolean isForceDelete() {
    return forceDelete;
  }
  
  /**
   * Sets whether deletion of batch jobs should be forced. 
   * 
   * @param forceDelete
   *          the forceDelete to set
   */
  public void setForceDelete(boolean forceDelete) {
    this.forceDelete = forceDelete;
  }
}
