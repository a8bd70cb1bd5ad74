/*
 * Lists the principals that have a given profile assigned, pairing each principal DTO with the
 * name of its security domain. performExecute hands the command to the nested Executive only after
 * isReadyToCallExecute has confirmed that the profile and security domain GUIDs are set. Executive
 * searches through the profile-link administration bean, converts each principal, and stores the
 * finished PrincipalProfileAssignListDTO array on the command. copyResult moves that array between
 * instances, and reset clears inputs and result together.
 */
package com.rsa.authmgr.admin.radius;

import com.rsa.admin.Converter;
import com.rsa.admin.data.AuthenticatorDTO;
import com.rsa.admin.data.PrincipalDTO;
import com.rsa.authmgr.admin.radius.data.PrincipalProfileAssignListDTO;
import com.rsa.authmgr.internal.admin.radius.RadiusProfileLinkAdministration;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.GUID;
import com.rsa.common.GUID.UnknownGUIDTypeException;
import com.rsa.common.SystemException;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.components.ComponentUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Search principals having a specified profile assigned to them.
 */
public class ListPrincipalsForProfileCommand extends TargetableCommand {

	private static final long serialVersionUID = -1192342679796215629L;
	/**
	 * The profile whose principal assignments are searched. It is required for readiness.
	 */
	private GUID profileGuid = null;

    private GUID securityDomainGuid = null;
    
    private int limit = 0;
	

    /**
     * The result array, package-visible so copyResult can read it from another instance. It is
     * null before execution and after reset.
     */
    PrincipalProfileAssignListDTO[] principals = null;


    public ListPrincipalsForProfileCommand() {
		super();
	}

	/**
     * @param profileGuid
     * @param securityDomainGuid
     * @throws UnknownGUIDTypeException
     */
    public ListPrincipalsForProfileCommand(String profileGuid,
            String securityDomainGuid) throws UnknownGUIDTypeException {
        super();
        // Parsing happens at construction, so an unparsable GUID string throws
        // UnknownGUIDTypeException here.
        setProfileGuid(profileGuid);
        setSecurityDomainGuid(securityDomainGuid);
    }


    @Override
	protected byte getCmdCategory() {
		return 66;
	}


	@Override
	protected boolean isReadyToCallExecute() {
        // Both GUIDs must be non-null. limit is not checked.
        return profileGuid != null &&
            securityDomainGuid != null;
	}


	@Override
	protected void performExecute() throws InvalidArgumentException,
        DataNotFoundException, ObjectInUseException,
        InsufficientPrivilegeException, ConcurrentUpdateException {
		// Executive does the search and writes the result back via setPrincipals.
		Executive.execute(this);
	}

	   @Override
    public void reset() {
	    // Inputs are cleared along with the result, so both GUIDs must be set again before the
	    // next run.
	    this.profileGuid = null;
	    this.securityDomainGuid = null;
            this.principals = null;
	}


    /**
     * @return the profileGuid
     */
    public GUID getProfileGuid() {
        return this.profileGuid;
    }


    /**
     * @param guid the profileGuid to set
     * @throws UnknownGUIDTypeException 
     */
    public void setProfileGuid(String guid) throws UnknownGUIDTypeException {
        // On a parse failure the exception is thrown before assignment, so the old value stays in
        // place.
        this.profileGuid = GUID.parse(guid);
    }


    /**
     * @param profileGuid the profileGuid to set
     */
    public void setProfileGuid(GUID profileGuid) {
        this.profileGuid = profileGuid;
    }


    /**
     * @return the principals
     */
    public PrincipalProfileAssignListDTO[] getPrincipals() {
        return this.principals;
    }


    /**
     * @param principals the principals to set
     */
    public void setPrincipals(PrincipalProfileAssignListDTO[] principals) {
        this.principals = principals;
    }


    /**
     * @return the securityDomainGuid
     */
    public GUID getSecurityDomainGuid() {
        return this.securityDomainGuid;
    }


    /**
     * @param guid the securityDomainGuid to set
     * @throws UnknownGUIDTypeException 
     */
    public void setSecurityDomainGuid(String guid)
            throws UnknownGUIDTypeException {
        this.securityDomainGuid = GUID.parse(guid);
    }


    /**
     * @return the limit
     */
    public int getLimit() {
        return this.limit;
    }


    /**
     * @param limit the limit to set
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }
    


	
	/** 
	 * Inner class to implement the Command Pattern.
	 * 
	 */
	private final static class Executive {

		/** Hide the implicit public default constructor with an explicit protected one */
		protected Executive( ) {
			super( );
		}

		public static void execute(ListPrincipalsForProfileCommand command)
            throws InvalidArgumentException, DataNotFoundException,
            ObjectInUseException, InsufficientPrivilegeException,
            ConcurrentUpdateException {
			
        	// Both beans are fetched before the try block, so errors from fetching them are not
        	// wrapped by the catch clauses.
        	RadiusProfileLinkAdministration t = (RadiusProfileLinkAdministration)
            ComponentUtils.getBean("RadiusProfileLinkAdministration");
                    
            SecurityDomainAdministration sda = (SecurityDomainAdministration)
                    ComponentUtils.getBean("SecurityDomainAdministration");
		
            try {
                // The search uses only the profile GUID. Each element is cast to Principal in the
                // loop below.
                Collection principals = t.searchPrincipalsByProfileId(command.getProfileGuid());
                // Sized to the search result because each principal produces exactly one entry.
                ArrayList resultList = new ArrayList(principals.size());
                for (Iterator it = principals.iterator(); it.hasNext();) {
                    Principal principal = (Principal)it.next();
                    // Converted with an empty authenticator array. The security domain name is
                    // resolved separately from the principal's own domain.
                    PrincipalDTO principalDTO = Converter.convert(principal, new AuthenticatorDTO[0]);
                    String secDomainName = sda.getSecurityDomainName(principal.getSecurityDomain());
                    PrincipalProfileAssignListDTO pap = 
                        new PrincipalProfileAssignListDTO(principalDTO, secDomainName);
                    resultList.add(pap);
                }
                // Set only after every principal converts successfully, so an exception partway
                // through leaves the previous result intact. No matches give an empty array rather
                // than null.
                command.setPrincipals((PrincipalProfileAssignListDTO[]) resultList.toArray(new PrincipalProfileAssignListDTO[0]));
            } catch (com.rsa.common.InsufficientPrivilegeException e1) {
                
                // Each common-layer exception is rethrown as the command-layer type of the same
                // kind, keeping the original as its cause.
                throw new InsufficientPrivilegeException(e1);
            } catch (com.rsa.common.DataNotFoundException e1) {
                
                throw new DataNotFoundException(e1);
            } catch (com.rsa.common.InvalidArgumentException e1) {
                
                throw new InvalidArgumentException(e1);
            }
		}

	 }


    @Override
    protected void copyResult(TargetableCommand command) throws SystemException {

        ListPrincipalsForProfileCommand cmd =
            (ListPrincipalsForProfileCommand)command;
        // Copies the array reference only, so both instances share the same DTOs.
        this.principals = cmd.principals;
    }

}
