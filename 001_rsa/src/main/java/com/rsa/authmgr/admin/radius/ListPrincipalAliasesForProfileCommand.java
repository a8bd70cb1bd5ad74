/*
 * Lists every alias that has a given profile assigned and adds to each one its principal, the
 * principal's security domain name and the alias's group name. Inputs are held in fields, and
 * isReadyToCallExecute checks them before performExecute hands the command to the nested
 * Executive. Executive queries the profile-link, principal, security-domain and group
 * administration beans, builds one AliasProfileAssignListDTO per alias, and stores the finished
 * array on the command. copyResult copies that array from another instance of the command. reset
 * clears the inputs and the result so the instance can be reused.
 */
package com.rsa.authmgr.admin.radius;

import com.rsa.admin.data.AuthenticatorDTO;
import com.rsa.admin.data.PrincipalDTO;
import com.rsa.authmgr.admin.principalmgt.converter.Converter;
import com.rsa.authmgr.admin.principalmgt.data.AMPrincipalAliasDTO;
import com.rsa.authmgr.admin.radius.data.AliasProfileAssignListDTO;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAlias;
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
import com.rsa.ims.admin.GroupAdministration;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.components.ComponentUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Search aliases having a specified profile assigned to them.
 */
public class ListPrincipalAliasesForProfileCommand extends TargetableCommand {

	private static final long serialVersionUID = -1192342679796215629L;
	/**
	 * The profile whose alias assignments are searched. It must be set, either as a parsed string
	 * or as a GUID, before the command is ready.
	 */
	private GUID profileGuid = null;

    private GUID securityDomainGuid = null;
    
    private int limit = 0;
	

    /**
     * The result array, package-visible so copyResult can read it straight from another instance.
     * It is null until Executive stores a result and again after reset.
     */
    AliasProfileAssignListDTO[] aliases = null;


    public ListPrincipalAliasesForProfileCommand() {
		super();
	}

	/**
     * @param profileGuid
     * @param securityDomainGuid
     * @throws UnknownGUIDTypeException
     */
    public ListPrincipalAliasesForProfileCommand(String profileGuid,
            String securityDomainGuid) throws UnknownGUIDTypeException {
        super();
        // Both strings are parsed here, so a malformed GUID makes the constructor throw
        // UnknownGUIDTypeException instead of returning a command.
        setProfileGuid(profileGuid);
        setSecurityDomainGuid(securityDomainGuid);
    }


    @Override
	protected byte getCmdCategory() {
		return 66;
	}


	@Override
	protected boolean isReadyToCallExecute() {
        // Only the two GUIDs are checked. limit plays no part in readiness.
        return profileGuid != null &&
            securityDomainGuid != null;
	}


	@Override
	protected void performExecute() throws InvalidArgumentException,
        DataNotFoundException, ObjectInUseException,
        InsufficientPrivilegeException, ConcurrentUpdateException {
		// All lookup work happens in Executive, which writes its result back through
		// setPrincipalAliases.
		Executive.execute(this);
	}

	   @Override
    public void reset() {
	    // After reset the command is not ready again until both GUIDs are set once more.
	    this.profileGuid = null;
	    this.securityDomainGuid = null;
	    this.aliases = null;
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
        // If GUID.parse throws, the assignment never runs and the previous profileGuid is kept.
        this.profileGuid = GUID.parse(guid);
    }


    /**
     * @param profileGuid the profileGuid to set
     */
    public void setProfileGuid(GUID profileGuid) {
        this.profileGuid = profileGuid;
    }


    /**
     * @return the aliases found
     */
    public AliasProfileAssignListDTO[] getPrincipalAliases() {
        return this.aliases;
    }


    /**
     * @param aliases the aliases to set
     */
    public void setPrincipalAliases(AliasProfileAssignListDTO[] aliases) {
        // Executive publishes its finished array through this setter in a single step.
        this.aliases = aliases;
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
	 * Stub that returns an empty list of aliases.
	 */
	protected static List<AMPrincipalAlias> stubCreateDummyPrincipals()
        throws com.rsa.common.InvalidArgumentException,
        com.rsa.common.InsufficientPrivilegeException,
        com.rsa.common.ConcurrentUpdateException {
		List<AMPrincipalAlias> as = new ArrayList<AMPrincipalAlias>();
		return as;
	}
	   
    /**
     * Returns the group name identified by the guid
     * @param administration
     * @param guid
     * @return the group name
     * @throws InsufficientPrivilegeException
     * @throws DataNotFoundException
     */
    private static String getGroupName(GroupAdministration administration, GUID guid)
        throws com.rsa.common.InsufficientPrivilegeException, com.rsa.common.DataNotFoundException {
        // Any InsufficientPrivilegeException or DataNotFoundException from the lookup propagates
        // into execute, which wraps it in the command-level exception type.
        return administration.lookup(guid).getName();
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

		public static void execute(ListPrincipalAliasesForProfileCommand command)
            throws InvalidArgumentException, DataNotFoundException,
            ObjectInUseException, InsufficientPrivilegeException,
            ConcurrentUpdateException {
			
        	// All four collaborators are fetched by bean name before the try block, so a failure
        	// while fetching or casting them is not converted by the catch clauses below.
        	RadiusProfileLinkAdministration t = (RadiusProfileLinkAdministration)
            ComponentUtils.getBean("RadiusProfileLinkAdministration");
                
            PrincipalAdministration pa = (PrincipalAdministration)
                    ComponentUtils.getBean("PrincipalAdministration");
            
            SecurityDomainAdministration sda = (SecurityDomainAdministration)
                    ComponentUtils.getBean("SecurityDomainAdministration");
            GroupAdministration ga = (GroupAdministration)
                    ComponentUtils.getBean("GroupAdministration");
            try {
                // The search is keyed only on the profile GUID. Each element of the returned raw
                // collection is cast to AMPrincipalAlias inside the loop.
                Collection aliases = t.searchAliasesByProfileId(command.getProfileGuid());
                // Presized to the alias count because each alias yields exactly one list entry.
                ArrayList resultList = new ArrayList(aliases.size());
                for (Iterator it = aliases.iterator(); it.hasNext();) {
                    AMPrincipalAlias alias = (AMPrincipalAlias)it.next();
                    AMPrincipalAliasDTO aliasDTO = Converter.convertAliasDalDTO2CmdDTO(alias);
                    // The owning principal is fetched by the id of the alias's AM principal, then
                    // converted with an empty authenticator array.
                    Principal principal = pa.lookup(alias.getAmPrincipal().getId());
                    PrincipalDTO principalDTO = com.rsa.admin.Converter.convert(principal, new AuthenticatorDTO[0]);
                    String secDomainName = sda.getSecurityDomainName(principal.getSecurityDomain());
                    // The group name comes from the group GUID stored on the alias. If this lookup
                    // fails, the whole listing stops.
                    String groupName = getGroupName(ga, alias.getGroupGuid());
                    AliasProfileAssignListDTO listDTO = 
                        new AliasProfileAssignListDTO(aliasDTO, principalDTO, secDomainName, groupName);
                    resultList.add(listDTO);
                }
                
                // The result is set only after the loop finishes, so any failing alias leaves the
                // previous result untouched. If no aliases match, the result is an empty array,
                // not null.
                command.setPrincipalAliases((AliasProfileAssignListDTO[]) resultList.toArray(new AliasProfileAssignListDTO[0]));
            } catch (com.rsa.common.InvalidArgumentException e1) {
            
                // Common-layer exceptions are wrapped in their command-layer counterparts so the
                // command's declared exceptions are the ones callers see.
                throw new InvalidArgumentException(e1);
            } catch (com.rsa.common.InsufficientPrivilegeException e1) {
                
                throw new InsufficientPrivilegeException(e1);
            } catch (com.rsa.common.DataNotFoundException e1) {
                
                throw new DataNotFoundException(e1);
            }
		}

	 }


    @Override
    protected void copyResult(TargetableCommand command) throws SystemException {

        ListPrincipalAliasesForProfileCommand cmd =
            (ListPrincipalAliasesForProfileCommand)command;
        // Only the array reference is copied. Both commands then share the same DTO objects.
        this.aliases = cmd.aliases;
    }

}
