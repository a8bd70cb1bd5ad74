package com.rsa.authmgr.admin.ondemandmgt;

import com.rsa.authmgr.admin.ondemandmgt.converter.Converter;
import com.rsa.authmgr.admin.ondemandmgt.data.ListOnDemandUserDataDTO;
import com.rsa.authmgr.internal.admin.smsmgt.ListSMSUserData;
import com.rsa.authmgr.internal.admin.smsmgt.SMSAuthenticatorAdministration;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.IdentitySourceAdministration;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.components.ComponentUtils;

import org.apache.commons.lang.StringUtils;

/**
 * The admin command to retrieve the search results for the list of users whose
 * Ondemand Authenticator is enabled
 *
 */
public final class SearchOnDemandUserDataCommand extends TargetableCommand {

	private static final long serialVersionUID = 7114026588403498145L;

	/**
	 * The filter attribute to filter the users by their user IDs
	 */
	public static final String FILTER_BY_USER_ID = "LOGINUID";

	/**
	 * The filter attribute to filter the users by their first names
	 */
	public static final String FILTER_BY_FIRST_NAME = "FIRST_NAME";

	/**
	 * The filter attribute to filter the users by their last names
	 */
	public static final String FILTER_BY_LAST_NAME = "LAST_NAME";

	/**
	 * The filter attribute to filter the users by the SMS destination
	 */
	public static final String FILTER_BY_SMS_DESTINATION ="SMS_DESTINATION";

	/**
	 * The filter attribute to filter the users by the SMTP destination
	 */
	public static final String FILTER_BY_SMTP_DESTINATION ="SMTP_DESTINATION";

	/**
	 * The filter for the user search
	 */
	private Filter filter = Filter.empty();

	/**
	 * The limit of the search
	 */
	private int limit = 0;

	/**
	 * The container within which the search will be conducted.
	 */
	private String securityDomainGuid;

   /**
    * The Identity Source GUID to search in
    */
   private String identitySourceGuid = null;

   /**
    * The flag for including Ondemand Enabled users.
    */
   private boolean includeEnabled = false;

   /**
    * The flag for including Ondemand Disabled Users
    */
   private boolean includeDisabled = false;

	/**
	 * The scope of the search within the container
	 */
	private String searchScope;

   /**
    * The list of Ondemand Users matching the search criteria.
    */
   private ListOnDemandUserDataDTO[] onDemandUserDTOs;

	/**
	 * Default constructor for the command object.
	 */
	public SearchOnDemandUserDataCommand(){

	}

	/**
	 * Constructor for the command object that takes the attributes to be set.
	 *
	 * @param filter
	 *            The filter for the search results.
	 * @param searchScope
	 *            The scope of the search results.
	 * @param securityDomainGuid
	 *            The security domain for the search
	 * @param identitySourceGuid
	 *            The identity source to query from
	 * @param limit
	 *            The max number of search result int he list.
	 */
	public SearchOnDemandUserDataCommand(Filter filter, String searchScope, String securityDomainGuid, String identitySourceGuid, int limit, boolean includeEnabled, boolean includeDisabled) {
	   // The setters do no checking, so any value is accepted here; a null filter replaces the
	   // Filter.empty() default and then keeps isReadyToCallExecute() false.
	   setFilter(filter);
	   setSearchScope(searchScope);
	   setSecurityDomainGuid(securityDomainGuid);
	   setIdentitySourceGuid(identitySourceGuid);
	   setLimit(limit);
	   setIncludeEnabled(includeEnabled);
	   setIncludeDisabled(includeDisabled);
	}

	@Override
	protected byte getCmdCategory() {
		// Every command shown in this package returns the same category value.
		return 0x42;
	}

	@Override
	protected byte getTxOption() {
		return 0;
	}

	@Override
	protected boolean isReadyToCallExecute() {

			/*
			 * The execute method will be called only if :
			 * (1) The filter is not null
			 * (2) The limit is greater than 0
			 * (3) The security domain for the search is set
			 * (4) The search scope is set
			 * (5) The identity source GUID is provided
			 * (6) At least one of Enabled or Disabled flags is "true"
			 */
			return ((filter != null) && (limit > 0 ) && (!StringUtils.isEmpty(securityDomainGuid))
						&& (!StringUtils.isEmpty(searchScope)) && (!StringUtils.isEmpty(identitySourceGuid))
						&& (includeEnabled || includeDisabled));
	}

	@Override
	protected void performExecute() throws InsufficientPrivilegeException,
			DataNotFoundException,InvalidArgumentException {

			// Executive stores the results in this instance's onDemandUserDTOs; copyResult() reads
			// them from there.
			Executive.execute(this);

	}

	@Override
	protected void copyResult(TargetableCommand command){

		// The command passed in must be a SearchOnDemandUserDataCommand, or the cast throws
		// ClassCastException. Only the result array is copied back; the search inputs of this
		// command stay as they were.
		SearchOnDemandUserDataCommand cmd = (SearchOnDemandUserDataCommand) command;
		onDemandUserDTOs = cmd.onDemandUserDTOs;
	}

	/**
	 * Gets the list of Ondemand SMS Users
	 *
	 * @return the List of OndemandUser DTOs objects that contain the user details
	 * for the Ondemand users
	 */
	public ListOnDemandUserDataDTO[] getOnDemandUserData() {
		// Returns the internal array itself, so changes made by the caller show up in this
		// command. It is null before execution and after reset().
		return onDemandUserDTOs;
	}

	@Override
	public void reset() {

		/*
		 * Now reset everything
		 */
		filter= Filter.empty();
		// A zero limit and two false flags each keep isReadyToCallExecute() false, so a reset
		// command cannot run until it is filled in again. The filter goes back to Filter.empty(),
		// not to null, matching the field's default.
		limit = 0;
		onDemandUserDTOs = null;
		securityDomainGuid = null;
		searchScope = null;
		identitySourceGuid = null;
		includeDisabled = false;
		includeEnabled = false;

	}

	/**
	 * @param filter
	 *            the filter to set
	 */
	public void setFilter(Filter filter) {
		this.filter = filter;
	}

	/**
	 * @return the filter
	 */
	public Filter getFilter() {
		return filter;
	}

	/**
	 * @param limit
	 *            the limit to set
	 */
	public void setLimit(int limit) {
		this.limit = limit;
	}

	/**
	 * @return the limit
	 */
	public int getLimit() {
		return limit;
	}

	/**
	 * @param searchScope
	 *            the searchScope to set
	 */
	public void setSearchScope(String searchScope) {
		this.searchScope = searchScope;
	}

	/**
	 * @return the searchScope
	 */
	public String getSearchScope() {
		return searchScope;
	}

	/**
	 * @param securityDomainGuid
	 *            the securityDomainGuid to set
	 */
	public void setSecurityDomainGuid(String securityDomainGuid) {
		this.securityDomainGuid = securityDomainGuid;
	}

	/**
	 * @return the securityDomainGuid
	 */
	public String getSecurityDomainGuid() {
		return securityDomainGuid;
	}

   /**
    * Gets the identity source GUID
    * @return the identity source GUID
    */
   public String getIdentitySourceGuid() {
      return identitySourceGuid;
   }

   /**
    * Sets the identity source GUID
    * @param identitySourceGuid
    */
   public void setIdentitySourceGuid(String identitySourceGuid) {
      this.identitySourceGuid = identitySourceGuid;
   }

   /**
    * Gets the "Include disabled" flag
    * @return Gets true if the "include disabled" flag has been set
    */
   public boolean isIncludeDisabled() {
      return includeDisabled;
   }

   /**
    * Sets the "Include disabled" flag
    * @param includeDisabled "true" if the search should include disabled users
    */
   public void setIncludeDisabled(boolean includeDisabled) {
      this.includeDisabled = includeDisabled;
   }

   /**
    * Gets the "Include Enabled" flag value
    * @return true if the "include enabled" flag is set to true
    */
   public boolean isIncludeEnabled() {
      return includeEnabled;
   }

   /**
    * Sets the "Include enabled" flag
    * @param includeEnabled " true" if the search should include enabled users
    */
   public void setIncludeEnabled(boolean includeEnabled) {
      this.includeEnabled = includeEnabled;
   }

   /**
    * Command executive class
    *
    */
   private final static class Executive {

   	protected Executive() {
   	}

   	/**
   	 * Command implementation to list Ondemand user data.
   	 *
   	 * @throws DataNotFoundException
   	 *            Thrown if the underlying data is not found.
   	 * @throws InvalidArgumentException
   	 *            Thrown if the arguemnts provided are invalid.
   	 */
   	public static void execute(SearchOnDemandUserDataCommand cmdObj)
   			throws InsufficientPrivilegeException, DataNotFoundException,
   			InvalidArgumentException {
   		try {
   		   SMSAuthenticatorAdministration smsAuthAdministration = (SMSAuthenticatorAdministration) ComponentUtils.getBean("SMSAuthenticatorAdministration");
   		   SecurityDomainAdministration securityDomainAdministration = (SecurityDomainAdministration) ComponentUtils.getBean("SecurityDomainAdministration");
   		   IdentitySourceAdministration identitySourceAdministration = (IdentitySourceAdministration) ComponentUtils.getBean("IdentitySourceAdministration");
   		   // Both GUID strings are parsed here, and a malformed one throws
   		   // GUID.UnknownGUIDTypeException, which is reported below as INVALID_GUID. The identity
   		   // source comes before the security domain in this argument list.
   		   ListSMSUserData[] smsUserDataArr = smsAuthAdministration.search(GUID.parse(cmdObj.identitySourceGuid), GUID.parse(cmdObj.securityDomainGuid), cmdObj.searchScope, cmdObj.filter, cmdObj.includeEnabled, cmdObj.includeDisabled, cmdObj.limit);
   			// The array is sized to the search results, so an empty search gives an empty array
   			// rather than null.
   			cmdObj.onDemandUserDTOs = new ListOnDemandUserDataDTO[smsUserDataArr.length];
            for (int i=0; i<smsUserDataArr.length; i++){
               cmdObj.onDemandUserDTOs[i]= Converter.convertBizToCommand(smsUserDataArr[i]);
               // The names are looked up from each row's own security domain and identity source
               // GUIDs, not from the command's inputs. That costs two lookups per row.
               cmdObj.onDemandUserDTOs[i].setSecurityDomainName(securityDomainAdministration.getSecurityDomainName(smsUserDataArr[i].getSecurityDomainGuid()));
               cmdObj.onDemandUserDTOs[i].setIdentitySourceName(identitySourceAdministration.trustedLookup(smsUserDataArr[i].getIdentitySourceGuid()).getName());
            }
   		}
   		catch (com.rsa.common.InsufficientPrivilegeException e)

   		{
   			// The common-package exceptions are wrapped in the command exception types of the same
   			// name, and the original is kept as the cause.
   			throw new InsufficientPrivilegeException(e);
   		}
   		catch (com.rsa.common.DataNotFoundException e)
         {
            throw new DataNotFoundException(e);
         }
   		catch (com.rsa.common.InvalidArgumentException e)
      {
          throw new InvalidArgumentException(e);
      }
      catch (GUID.UnknownGUIDTypeException e)
      {
         // The parse exception is not attached as the cause. Callers get only the INVALID_GUID
         // key, with no message arguments.
         throw new InvalidArgumentException("Invalid GUID",
               "INVALID_GUID", new Object[0]);
      }
   	}

   }

}
