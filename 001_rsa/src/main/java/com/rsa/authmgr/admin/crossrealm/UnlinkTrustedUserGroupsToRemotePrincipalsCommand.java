/*
 * Removes links between trusted user groups and remote principals, with both sides given as arrays
 * of GUID strings. The two-argument constructor takes principals first and groups second.
 * isReadyToCallExecute only checks that neither array is null. The nested Executive rejects empty
 * arrays and converts all strings to GUIDs up front. It then fetches the
 * TrustedUserGroupAdministration bean and calls unlinkTrustedUserGroupToRemotePrincipal for each
 * principal and group combination. Failures from the bean come back as the command-layer exception
 * with the matching name, and the command carries no result.
 */
package com.rsa.authmgr.admin.crossrealm;

import com.rsa.authmgr.internal.admin.crossrealm.TrustedUserGroupAdministration;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;

/**
 * UnlinkTrustedUserGroupsToRemotePrincipalsCommand.
 * 
 */
public final class UnlinkTrustedUserGroupsToRemotePrincipalsCommand extends 
        TargetableCommand 
{   
    private static final long serialVersionUID = 3287586858794691578L;

    /**
     * Group GUID strings, set through setGroupGuids or the constructor.
     */
    protected String[] groups = null;
    /**
     * Remote principal GUID strings; each one must parse to a non-null GUID during execution.
     */
    protected String[] principals = null;
   
    public UnlinkTrustedUserGroupsToRemotePrincipalsCommand() 
    {        
    }
    
    /**
     * Principals come first and groups second; the nested loops use the same order when calling
     * the bean.
     */
    public UnlinkTrustedUserGroupsToRemotePrincipalsCommand(String[] principals,
                                                   String[] groups) 
    {
        this.setPrincipalGuids(principals);
        this.setGroupGuids(groups);
    }
        
    @Override
    protected void performExecute() throws InvalidArgumentException,
            InsufficientPrivilegeException, DataNotFoundException, 
            ObjectInUseException, ConcurrentUpdateException,
            DuplicateDataException
    {
        Executive.execute(this);
    }

    @Override
    protected boolean hasReturnResult()
    {
        // The command is run only for its unlink side effect, so it reports no result.
        return false;
    }
    
    protected boolean isReadyToCallExecute() {
        // A zero-length array still counts as ready here; Executive is where empty input is
        // rejected.
        return this.principals != null && this.groups != null;
    }

    /**
     * callback to initialize all the fields
     */
    public void reset() 
    {
        // After reset neither array is set, so isReadyToCallExecute stays false until both setters
        // are called.
        this.principals = null;
        this.groups = null;
    }
    
    // support methods
    
    public String[] getPrincipalGuids()
    {
        return principals;
    }

    public void setPrincipalGuids(String[] principals)
    {
        this.principals = principals;
    }
    
    public String[] getGroupGuids()
    {
        return groups;
    }

    public void setGroupGuids(String[] groups)
    {
        this.groups = groups;
    }
    
    private static final class Executive
    {
        public static void execute(UnlinkTrustedUserGroupsToRemotePrincipalsCommand cmd) 
                throws InvalidArgumentException, InsufficientPrivilegeException,
                DataNotFoundException, DuplicateDataException, 
                ConcurrentUpdateException
        {
            // Null or zero-length input stops here, before the bean is touched, with a separate
            // message key for each array.
            if(cmd.principals == null || cmd.principals.length == 0)
                throw new InvalidArgumentException("No agent GUID found.",
                        "AGENTMGT_AGENT_HOST_GUID_NOT_FOUND", new Object[] {});
            
            if(cmd.groups == null || cmd.groups.length == 0)
                throw new InvalidArgumentException("No agent GUID found.",
                        "TRUSTED_USER_GROUP_BAD_GUID", new Object[] {});
            
            try {               
                // parse the remote principal guids
                GUID[] principalGuids = new GUID[cmd.principals.length];
                // All principal strings are converted before any unlink, so a single bad entry
                // aborts the command with key INVALID_GUID before any link is removed.
                for(int i=0; i<cmd.principals.length; ++i) {
                    try {
                        principalGuids[i] = GUID.parse(cmd.principals[i]);
                        // parse returning null is rejected just like an UnknownGUIDTypeException.
                        if(principalGuids[i] == null)
                            throw new InvalidArgumentException("Invalid remote" +
                                    " principal GUID found.", "INVALID_GUID",
                                    new Object[] { });
                    } catch(GUID.UnknownGUIDTypeException ge) {
                        throw new InvalidArgumentException(ge.getMessage(),
                                "INVALID_GUID", new Object[] {});
                    }
                }
                
                // parse the trusted user group guids
                GUID[] groupGuids = new GUID[cmd.groups.length];
                // The group strings are validated the same way and also before any unlink call.
                for(int i=0; i<cmd.groups.length; ++i) {
                    try {
                        groupGuids[i] = GUID.parse(cmd.groups[i]);
                        if(groupGuids[i] == null)
                            throw new InvalidArgumentException("Invalid group" +
                                    " GUID found.", "INVALID_GUID", new Object[] 
                                                                              {});
                    } catch(GUID.UnknownGUIDTypeException ge) {
                        throw new InvalidArgumentException(ge.getMessage(),
                                "INVALID_GUID", new Object[] {});
                    }
                }
                
                // The administration bean is obtained by name from the component registry each
                // time.
                TrustedUserGroupAdministration tug =
                    ((TrustedUserGroupAdministration) 
                            ComponentUtils.getBean(
                                    "TrustedUserGroupAdministration"));
                
                // unlink every group from every remote principal
                for(int i=0; i<principalGuids.length; ++i) {
                    // Each principal is combined with each group: 4 principals and 2 groups give 8
                    // calls, with all groups handled for one principal before the next.
                    for(int j=0; j<groupGuids.length; ++j) {
                        tug.unlinkTrustedUserGroupToRemotePrincipal(principalGuids[i],
                                groupGuids[j]);
                    }
                }
                
            } catch(com.rsa.common.InsufficientPrivilegeException ipe) {
                throw new InsufficientPrivilegeException(ipe);
                
            } catch(com.rsa.common.DataNotFoundException dnfe) {
                throw new DataNotFoundException(dnfe);
                
            } catch(com.rsa.common.ConcurrentUpdateException cue) {
                throw new ConcurrentUpdateException(cue);
                
            } catch(com.rsa.common.DuplicateDataException dde) {
                throw new DuplicateDataException(dde);
                
            } catch(com.rsa.common.InvalidArgumentException ae) {
                // The rebuilt exception keeps the message and its key, with null message
                // arguments.
                throw new InvalidArgumentException(ae.getMessage(), ae.getMessageKey(),
                                                   (Object[]) null);
            }
        }
    }
}
