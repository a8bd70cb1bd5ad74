/*
 * Cancels batch jobs by GUID. The caller sets the GUID strings, and performExecute parses each one
 * and passes it to the BatchJobProcessor bean taken from ComponentUtils, turning the
 * common-package exceptions into the command-package ones. isReadyToCallExecute requires guids to
 * be set first, and reset clears them so the command can be reused.
 */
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
 * This command is used to cancel the batch jobs in the system
 */
public final class CancelBatchJobsCommand extends TargetableCommand {
  
  private static final long serialVersionUID = 2124464595803755091L;
  /**
   * Null until setGuids is called. An empty array passes the readiness check and cancels nothing.
   */
  private String[] guids = null;
  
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
  public void execute() throws DataNotFoundException, InsufficientPrivilegeException,
                       InvalidArgumentException, CommandException, SystemException {
    
    super.execute();
  }

  @Override
  public void execute(CommandTarget target) throws DataNotFoundException,
                                           InsufficientPrivilegeException,
                                           InvalidArgumentException, CommandException,
                                           SystemException {
    super.execute(target);
  }

  @Override
  protected void performExecute() throws DataNotFoundException, InsufficientPrivilegeException,
                                 InvalidArgumentException {
    
    BatchJobProcessor batchJobProcessor = (BatchJobProcessor) ComponentUtils
                                                                            .getBean("BatchJobProcessor");
    try {
      // Jobs are cancelled one at a time in array order. A parse or cancel failure ends the loop,
      // so GUIDs later in the array are not attempted.
      for (String guid : guids) {
        batchJobProcessor.cancelBatchJob(GUID.parse2(guid));
      }
    } catch (SystemException systemException) {
      // SystemException is rethrown as is rather than wrapped like the other failures.
      throw systemException;
    } catch (com.rsa.common.DataNotFoundException dataNotFoundException) {
      throw new DataNotFoundException(dataNotFoundException);
    } catch (com.rsa.common.InsufficientPrivilegeException insufficientPrivilegeException) {
      throw new InsufficientPrivilegeException(insufficientPrivilegeException);
    } catch (GUID.UnknownGUIDTypeException e) {
      // A GUID string whose type parse2 cannot recognise becomes an InvalidArgumentException with
      // key INVALID_GUID and the parser's message.
      throw new InvalidArgumentException(e.getMessage(), "INVALID_GUID", (Object[]) null);
    }
    
  }
  
  @Override
  protected boolean isReadyToCallExecute() {
    // Only the presence of the array is checked here; each entry is checked when it is parsed in
    // performExecute.
    return guids != null;
  }
  
  @Override
  protected boolean hasReturnResult() {
    return false;
  }
  
  @Override
  public void reset() {
    this.guids = null;
  }
  
  /**
   * Returns batch job guids for cancellation.
   * 
   * @return the guids
   */
  public String[] getGuids() {
    return guids;
  }
  
  /**
   * Sets batch job guids for cancellation.
   * 
   * @param guids
   *          the guids to set
   */
  public void setGuids(String[] guids) {
    this.guids = guids;
  }
}
