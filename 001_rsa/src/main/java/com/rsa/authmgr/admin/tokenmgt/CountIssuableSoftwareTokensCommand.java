package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.internal.admin.tokenmgt.SoftTokenExporter;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.common.search.Filter;
import com.rsa.ims.components.ComponentUtils;

/**
 * This command searches the issuable software tokens and returns
 * the count of tokens matching the given filter in the search base
 * for the given device type.
 */
public final class CountIssuableSoftwareTokensCommand extends TargetableCommand
{
	static final long serialVersionUID = -8963739291023283190L;

	// task input parameters
	private Filter filter;
	private String searchBase;
	private String deviceType;
	
	// task results
	private int count = 0;

	/**
	 * Constructor for CountIssuableSoftwareTokensCommand.
	 */
	public CountIssuableSoftwareTokensCommand()
	{
		super();
	}

	/**
	 * Constructor for CountIssuableSoftwareTokensCommand
	 * @param filter The filter for determining which entity objects
	 * 			will be returned by this task.
	 * @param searchBase The searchBase for determining which entities
	 * 			will be searched.
	 * @param deviceType The software token device type
	 */
	public CountIssuableSoftwareTokensCommand(Filter filter, String searchBase, String deviceType)
	{
		super();
		setFilter(filter);
		setSearchBase(searchBase);
		setDeviceType(deviceType);
	}
	
    protected byte getTxOption() {
        return 0;
    }

    protected byte getCmdCategory() {
        return 66;
    }

    /**
     * @see com.rsa.command.Command#execute()
     */
	public void execute() throws InvalidArgumentException, CommandException, SystemException
   {
      super.execute();
   }
	
	public void execute(CommandTarget target) throws CommandException, SystemException, InvalidArgumentException
	{
		super.execute(target);
	}
	
	protected void performExecute() throws SystemException, CommandException,
		InvalidArgumentException
   {
		Executive.execute(this);
   }
	
	/**
	 * Only the count is carried over from the command that actually ran. The inputs on this
	 * instance are left as they were set.
	 */
	protected void copyResult(TargetableCommand targetableCommand)
	{
		CountIssuableSoftwareTokensCommand sourceCommand =
			(CountIssuableSoftwareTokensCommand) targetableCommand;
		this.count = sourceCommand.count;
	}
	
	/**
	 * The filter is not checked here. The constructors can leave it null, while reset sets it to
	 * Filter.empty() rather than null.
	 */
	protected boolean isReadyToCallExecute()
	{
		if (null == searchBase) {
			return false;
		}
		if (null == deviceType) {
			return false;
		}
		return true;
	}
	
	public void reset()
	{
		// reset puts an empty filter object in place, not null, so getFilter returns a Filter
		// after a reset.
		this.filter = Filter.empty();
		this.searchBase = null;
		this.deviceType = null;
		this.count = 0;
	}

	public Filter getFilter()
	{
		return filter;
	}

	public void setFilter(Filter filter)
	{
		this.filter = filter;
	}

	public String getSearchBase()
	{
		return searchBase;
	}

	public void setSearchBase(String searchBase)
	{
		this.searchBase = searchBase;
	}

	public String getDeviceType()
	{
		return deviceType;
	}

	public void setDeviceType(String dt)
	{
		this.deviceType = dt;
	}

	public int getCount()
	{
		return this.count;
	}

	public void setCount(int count)
	{
		this.count = count;
	}

	private static final class Executive
	{
		 public static void execute(CountIssuableSoftwareTokensCommand command )
			throws CommandException, SystemException
	    {
	    	try {
	    		SoftTokenExporter exporter = (SoftTokenExporter)ComponentUtils.getBean("SoftTokenExporter");
				// The whole matching token array is fetched, and only its length is kept.
				Token tokens[] = exporter.searchForIssuableTokens(
									command.getFilter(), 
									command.getSearchBase(),
									command.getDeviceType());
				// A null search result counts as zero tokens.
				command.setCount(tokens == null ? 0 : tokens.length);
	    	}
	    	catch (com.rsa.common.InvalidArgumentException e) {
				throw new InvalidArgumentException(e);
	    	}
	    }
	}
}
