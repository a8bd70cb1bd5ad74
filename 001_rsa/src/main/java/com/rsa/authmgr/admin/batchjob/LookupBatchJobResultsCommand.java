package com.rsa.authmgr.admin.batchjob;

import com.rsa.authmgr.admin.batchjob.data.BatchJobResultsDTO;
import com.rsa.authmgr.internal.admin.batchjob.BatchJobResultsAdministration;
import com.rsa.authmgr.internal.admin.batchjob.dal.BatchJobResults;
import com.rsa.authmgr.internal.admin.filemgt.FileDataAdministration;
import com.rsa.authmgr.internal.admin.filemgt.dal.FileData;
import com.rsa.batchjob.common.BatchJob;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.NameValuePair;
import com.rsa.common.SystemException;
import com.rsa.ims.batchjob.BatchJobProcessor;
import com.rsa.ims.components.ComponentUtils;

/**
 * This is a command class that retrieves the results from a specified batch job.
 * <p>
 * This command tries to get the batch job and results object by the command settings. The GUID for the
 * batch job must be present. If a result file is available, its name and ID are returned, and its content
 * too when file content download is requested.
 * <p>
 * After the command is executed Get methods on this object return the following values: batchJobResults
 * will contain a DTO object with Batch Job information required for presentation.
 */
public final class LookupBatchJobResultsCommand extends TargetableCommand {

  static final long serialVersionUID = -1447132845384483433L;
  private String batchJobId;
  private boolean fileContentDownload;
  private BatchJobResultsDTO results;
  
  /*
   * (non-Javadoc)
   * 
   * @see com.rsa.command.Command#getTxOption()
   */
  protected byte getTxOption() {
    return 0;
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see com.rsa.command.Command#getCmdCategory()
   */
  protected byte getCmdCategory() {
    return 70;
  }

  @Override
  public void execute() throws CommandException, SystemException, DataNotFoundException, InsufficientPrivilegeException, InvalidArgumentException {
    super.execute();
  }

  @Override
  public void execute(CommandTarget target) throws CommandException, SystemException, DataNotFoundException, InsufficientPrivilegeException, InvalidArgumentException {
    super.execute(target);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.rsa.command.TargetableCommand#performExecute()
   */
  protected void performExecute() throws CommandException, SystemException {
    Executive.execute(this);
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see com.rsa.command.TargetableCommand#isReadyToCallExecute()
   */
  protected boolean isReadyToCallExecute() {
    // Only the id is required here. Its format is checked during execution, where an unparsable id
    // becomes INVALID_GUID.
    return (batchJobId != null);
  }
  
  /**
   * Returns the flag to indicate whether caller of this command will get the content of batch job
   * result file directly in form of bytes or only get the data file ID.
   * 
   * @return the fileContentDownload
   */
  public boolean isFileContentDownload() {
    return fileContentDownload;
  }
  
  /**
   * Sets the flag to indicate whether caller of this command will get the content of batch job
   * result file directly in form of bytes or only get the data file ID.
   * 
   * @param fileContentDownload
   *          the fileContentDownload to set
   */
  public void setFileContentDownload(boolean fileContentDownload) {
    this.fileContentDownload = fileContentDownload;
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see com.rsa.command.TargetableCommand#copyResult(com.rsa.command.TargetableCommand)
   */
  protected void copyResult(TargetableCommand targetCommand) {
    LookupBatchJobResultsCommand source = (LookupBatchJobResultsCommand) targetCommand;
    // Only the results are copied back. The batch job id and the download flag stay as the caller
    // set them.
    this.results = source.results;
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see com.rsa.command.TargetableCommand#reset()
   */
  public void reset() {
    batchJobId = null;
    results = null;
    // The download flag returns to false, so a reused command fetches only the file id unless
    // asked again.
    fileContentDownload = false;
  }
  
  /**
   * Returns the id of batch job whose results is to be retrieved.
   * 
   * @return the batchJobId
   */
  public String getBatchJobId() {
    return batchJobId;
  }
  
  /**
   * Sets the id of batch job whose results is to be retrieved.
   * 
   * @param batchJobId
   *          the batchJobId to set
   */
  public void setBatchJobId(String batchJobId) {
    this.batchJobId = batchJobId;
  }

  /**
   * Returns the results from batch job command execution
   * 
   * @return the results
   */
  public BatchJobResultsDTO getBatchJobResults() {
    return results;
  }
  
  /**
   * Sets the results to be returned.
   * 
   * @param results
   *          the results to set
   */
  public void setBatchJobResults(BatchJobResultsDTO results) {
    this.results = results;
  }
  
  /**
   * This private class is used for encapsulating the actual logic. It is not designed for inheritance.
   */
  private final static class Executive {
    
    /**
     * Executes the logic defined for this command using the specified command object.
     * 
     * @param cmd
     *          the command object to use when executing the logic
     * 
     * @throws CommandException
     *           for general errors (all arguments) received
     * @throws SystemException
     *           is thrown for uncategorized errors (all arguments) received
     */
    public static void execute(LookupBatchJobResultsCommand cmd) throws CommandException, SystemException {
      
      BatchJobResultsDTO batchJobResultsDTO = new BatchJobResultsDTO(); 
      try {
        // An id of unknown GUID type ends the command with INVALID_GUID before any lookup is made.
        GUID batchJobId = GUID.parse(cmd.getBatchJobId());//batch job guid.
        BatchJobProcessor batchProcessor  = (BatchJobProcessor) ComponentUtils.getBean("BatchJobProcessor");
        // A DataNotFoundException from this lookup or the results lookup fails the whole command.
        // No DTO is stored on the command in that case.
        BatchJob batchJob = batchProcessor.lookupBatchJob(batchJobId);
        BatchJobResultsAdministration resultsAdmin = (BatchJobResultsAdministration) ComponentUtils
            .getBean("BatchJobResultsAdministration");
        BatchJobResults batchJobResults = resultsAdmin.lookupResults(batchJobId);
        batchJobResultsDTO.setBatchJob(batchJob);
        batchJobResultsDTO.setResults(NameValuePair.fromMap(batchJobResults.getAttributes()));
        // Without a result file, the DTO carries the job and its result attributes but reports the
        // download as unavailable.
        if (null != batchJobResults.getFileDataId()) {          
          FileDataAdministration fileDataAdministration 
            = (FileDataAdministration) ComponentUtils.getBean("FileDataAdministration");
          try {
            // Access is checked before the file is read. If the check throws
            // InsufficientPrivilegeException, it is not caught in the inner block and fails the
            // whole command.
            fileDataAdministration.checkAccessForFileOperation(batchJobResults.getFileDataId(), "DOWNLOAD_FILE");
            FileData fileData = fileDataAdministration.lookup(batchJobResults.getFileDataId());
            batchJobResultsDTO.setFileName(fileData.getFileName());
            // The id is stored as a typed GUID string, so callers can fetch the file later without
            // downloading its content now.
            batchJobResultsDTO.setFileId(batchJobResults.getFileDataId().getTypedGuid());
            batchJobResultsDTO.setDownloadFileAvailable(true);
            // Get result file content if specified
            if (cmd.isFileContentDownload()) {
              // The file content is read only when the caller asks for it. Otherwise the DTO holds
              // only the name and the id.
              batchJobResultsDTO.setFileContent(fileData.getFileContent().getContent());
            } 
          } catch (com.rsa.common.DataNotFoundException e) {
            // A missing or invalid file record is treated as no file, not an error. Fields set
            // before the failing call, such as name or id, stay in the DTO while download is
            // marked unavailable.
            batchJobResultsDTO.setDownloadFileAvailable(false);
          } catch (com.rsa.common.InvalidArgumentException e) {
            batchJobResultsDTO.setDownloadFileAvailable(false);
          } 
        } else {
          batchJobResultsDTO.setDownloadFileAvailable(false);
        }
      } catch (GUID.UnknownGUIDTypeException e) {
        throw new InvalidArgumentException("Invalid GUID", "INVALID_GUID", new Object[0]);
      } catch (com.rsa.common.DataNotFoundException e) {
        throw new DataNotFoundException(e);
      } catch (com.rsa.common.InsufficientPrivilegeException e) {
        throw new InsufficientPrivilegeException(e);
      }
      // The results are stored only when every step above succeeds, so a failed run leaves earlier
      // results untouched.
      cmd.setBatchJobResults(batchJobResultsDTO);
    }
  }
}
