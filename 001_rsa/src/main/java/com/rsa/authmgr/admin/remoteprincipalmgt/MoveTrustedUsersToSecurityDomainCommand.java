/*
 * Reassigns a set of remote principals, given as GUID strings, to one security domain, also given
 * as a GUID string. The caller sets both values, but isReadyToCallExecute checks only the GUID
 * array. The nested Executive rejects an empty array or a missing domain before touching storage.
 * It then looks up, changes and saves each principal in turn. The command returns no result, so
 * copyResult does nothing.
 */
package com.rsa.authmgr.admin.remoteprincipalmgt;

import com.rsa.authmgr.internal.admin.remoteprincipalmgt.RemotePrincipalAdministration;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipal;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

public class MoveTrustedUsersToSecurityDomainCommand extends TargetableCommand {
	private static final long serialVersionUID = 8072182879250655126L;
	
	private String[] guids = null;
	private String domainGuid = null;
	
	@Override
	protected boolean hasReturnResult()	{
	    return false;
	}
	
	@Override
	protected void performExecute() throws CommandException, SystemException {
		Executive.execute(this);
	}
	
	@Override
	protected void copyResult(TargetableCommand cmd) { }
	
	@Override
	protected boolean isReadyToCallExecute() { return (guids != null); }
	
	@Override
	public void reset() {
		guids = null;
		domainGuid = null;
	}
	
	public MoveTrustedUsersToSecurityDomainCommand() { }
	
	public String[] getGuids() { return guids; }
	
	public void setGuids(final String[] guids) { this.guids = guids; }
	
	public String getSecurityDomainGuid() { return domainGuid; }
	
	public void setSecurityDomainGuid(final String domainGuid) { this.domainGuid = domainGuid; }
	
	private static final class Executive {
		public static void execute(final MoveTrustedUsersToSecurityDomainCommand cmd)
		throws CommandException, SystemException {
			// An empty array or a null domain GUID fails here with INSUFFICIENT_DATA; guids itself
			// must be non-null, since its length is read without a check.
			if ((cmd.guids.length == 0) || (cmd.domainGuid == null)) {
				throw new InvalidArgumentException("No host GUIDs found to delete.", "INSUFFICIENT_DATA", new Object[0]);
			}
			
			try {
				final RemotePrincipalAdministration admin = (RemotePrincipalAdministration) ComponentUtils.getBean("RemotePrincipalAdministration");
				
				for (int i=0;i<cmd.guids.length;i++) {
					RemotePrincipal principal = admin.lookupProxy (GUID.parse (cmd.guids[i]));
					// The domain GUID is parsed on every iteration, so a malformed one is only
					// reported after the first principal has been looked up.
					principal.setSecurityDomainId (GUID.parse (cmd.getSecurityDomainGuid ()) );
					// The same object is passed as both arguments of update. An exception on any
					// GUID ends the loop, so later GUIDs in the array are not processed.
					admin.update(principal, principal);
				}
			} catch (InsufficientPrivilegeException e) {
				throw new com.rsa.command.exception.InsufficientPrivilegeException(e);
			} catch (DataNotFoundException e) {
				throw new com.rsa.command.exception.DataNotFoundException(e);
			} catch (GUID.UnknownGUIDTypeException e) {
				throw new InvalidArgumentException(e.getMessage(), "INVALID_GUID", (Object[]) null);
			} catch (DuplicateDataException e) {
				throw new com.rsa.command.exception.DuplicateDataException(e);
			} catch (com.rsa.common.InvalidArgumentException e) {
				throw new InvalidArgumentException(e);
			} catch (ConcurrentUpdateException e) {
				throw new com.rsa.command.exception.ConcurrentUpdateException(e);
			}
		}
	}
}
