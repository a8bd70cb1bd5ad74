package com.rsa.authmgr.admin.batchjob;

import com.rsa.authmgr.admin.batchjob.data.ListBatchJobDTO;
import com.rsa.batchjob.common.BatchJob;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.common.search.Filter;
import com.rsa.ims.batchjob.BatchJobProcessor;
import com.rsa.ims.components.ComponentUtils;

/**
 * Searches the batch jobs matching a filter.
 *
 */
public final class SearchAmBatchJobCommand extends TargetableCommand {
  static final long serialVersionUID = 6201898639428356690L;

  public static final String OWNER_NOT_FOUND = "<Unknown>";

  /**
   * percent completion will be zero if total number of items is zero.
   */
  public static final int ZERO_TOTAL_ITEMS_PERCENT_COMPLETE = 0;

  /**
   * Key of the filter used to filter the completed jobs as on the given date time
   */
  public static final String FILTER_COMPLETED_ON = "COMPLETED_ON";

  /**
   * This value is passed unchanged to searchBatchJob and defaults to 0. This class never checks or
   * clamps it.
   */
  private int limit;
  
  private Filter searchFilter;
  private ListBatchJobDTO[] batchJobs;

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
  public void execute() throws CommandException, SystemException, InvalidArgumentException {
    super.execute();
  }
  
  @Override
  public void execute(CommandTarget target) throws CommandException, SystemException, InvalidArgumentException {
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
    // Only the filter is required. The limit is not checked.
    return (getSearchFilter() != null);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.rsa.command.TargetableCommand#copyResult(com.rsa.command.TargetableCommand)
   */
  protected void copyResult(TargetableCommand targetCommand) {
    SearchAmBatchJobCommand source = (SearchAmBatchJobCommand) targetCommand;
    // Only the result array is copied back. The filter and limit stay as the caller set them.
    this.batchJobs = source.getBatchJobs();
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.rsa.command.TargetableCommand#reset()
   */
  public void reset() {
  }

  
  /**
   * Returns the maximum number of batchJobs to return as a result from the search
   * operation.
   * 
   * @return the limit
   */
  public int getLimit() {
    return limit;
  }
  
  /**
   * Sets the maximum number of batchJobs to return as a result from the search
   * operation.
   * 
   * @param limit
   *          the limit to set
   */
  
  public void setLimit(int limit) {
    this.limit = limit;
  }

  /**
   * Returns the searchFilter.
   * 
   * @return the searchFilter
   */
  public Filter getSearchFilter() {
    return searchFilter;
  }
  
  /**
   * Sets the searchFilter.
   * 
   * @param searchFilter the searchFilter to set
   */
  
  public void setSearchFilter(Filter searchFilter) {
    this.searchFilter = searchFilter;
  }

  
  /**
   * Returns the batch jobs.
   * 
   * @return the batchJobs
   */
  public ListBatchJobDTO[] getBatchJobs() {
    return batchJobs;
  }
  
  /**
   * Sets the batch jobs.
   * 
   * @param batchJobs the batchJobs to set
   */
  public void setBatchJobs(ListBatchJobDTO[] batchJobs) {
    this.batchJobs = batchJobs;
  }

  /**
   * This private class is used for encapsulating the actual logic. It is not
   * designed for inheritance.
   */
  private final static class Executive {

    protected Executive() {
    }

    /**
     * Executes the logic defined for this command using the specified command
     * object.
     * 
     * @param cmd
     *          the command object to use when executing the logic
     * 
     * @throws CommandException
     *           for general errors (all arguments) received
     * @throws SystemException
     *           is thrown for uncategorized errors (all arguments) received
     */
    public static void execute(SearchAmBatchJobCommand cmd)
        throws CommandException, SystemException {
      BatchJobProcessor batchJobProcessor = (BatchJobProcessor) ComponentUtils
          .getBean("BatchJobProcessor");
      BatchJob[] batchJobs = batchJobProcessor.searchBatchJob(cmd.searchFilter, cmd.limit);
      // One DTO is built per job, in the order the processor returns them. An empty search gives
      // an empty array, not null.
      cmd.batchJobs = new ListBatchJobDTO[batchJobs.length];

      for (int i = 0; i < batchJobs.length; i++) {
        ListBatchJobDTO dto = new ListBatchJobDTO();
        // update dto list
        cmd.batchJobs[i] = dto;
        BatchJob batchJob = batchJobs[i];
        dto.setId(batchJob.getId().getTypedGuid());
        dto.setName(batchJob.getName());
        dto.setStatus(batchJob.getStatus());
        dto.setSubmittedOn(batchJob.getCreationTime());
        dto.setSubmittedBy(batchJob.getPrincipalUid());
        // percent complete is only set for status 1
        if(batchJob.getStatus() == 1){
          // Multiplying before dividing keeps precision. With integer counts, 7 finished of 9
          // gives 700 / 9, which truncates to 77. A zero total yields 0 instead of dividing by
          // zero.
          dto.setPercentComplete(batchJob.getTotalNumber() == 0 ? ZERO_TOTAL_ITEMS_PERCENT_COMPLETE : 100 * batchJob.getFinishedNumber()/batchJob.getTotalNumber());
        }
        dto.setCompletedOn(batchJob.getCompleteDate());
      }
    }

  }
}
