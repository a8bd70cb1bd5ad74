/*
 * Fetches every NTLM-to-UPN domain mapping from the NTLMDomainMappingAdministration component and
 * stores the mappings on the command as an array of NTLMDomainMappingDTO. performExecute hands the
 * command to the nested Executive. The Executive looks the component up by bean name, converts the
 * returned map into DTOs and writes the array straight into the command's field. copyResult moves
 * that array onto another instance of the command, and reset clears it so the instance can be
 * reused.
 */
package com.rsa.authmgr.admin.ntlmmgt;

import com.rsa.authmgr.admin.ntlmmgt.data.NTLMDomainMappingDTO;
import com.rsa.authmgr.admin.ntlmmgt.data.converter.NTLMDomainMappingsConverter;
import com.rsa.authmgr.internal.admin.ntlmmgt.NTLMDomainMappingAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.common.SystemException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.components.ComponentUtils;

import java.util.List;

public class ListNTLMDomainMappingsCommand extends TargetableCommand {

    /**
     * Both execute overloads only delegate to the inherited versions, while restating the
     * exceptions a caller of this command must handle.
     */
    @Override
	public void execute() throws CommandException, SystemException,
			InsufficientPrivilegeException, DataNotFoundException {
		super.execute();
	}

	@Override
	public void execute(CommandTarget target) throws CommandException,
			SystemException, InsufficientPrivilegeException,
			DataNotFoundException {
		super.execute(target);
	}

	private static final long serialVersionUID = 6181577603812444812L;

    /**
     * Result array, assigned only when the converted list is non-empty.
     */
    private NTLMDomainMappingDTO[] ntlm2UpnMappings;

    @Override
    protected void performExecute() throws CommandException, SystemException,
	InsufficientPrivilegeException, DataNotFoundException {
	Executive.performExecute(this);
    }

    private static final class Executive {
	public static void performExecute(
		ListNTLMDomainMappingsCommand args)
		throws InsufficientPrivilegeException, DataNotFoundException {
	    NTLMDomainMappingAdministration obj = (NTLMDomainMappingAdministration) ComponentUtils
		    .getBean("NTLMDomainMappingAdministration");
	    try {
		List resultList = NTLMDomainMappingsConverter
			.convertBizToPublicDTO(obj.listAllNTLMMappings());
		// An empty list leaves the field untouched, so a caller sees null rather than a
		// zero-length array. For example, zero mappings after reset gives getNtlm2UpnMappings() ==
		// null.
		if (resultList != null && !resultList.isEmpty()) {
		    // Sizing the array to the list lets toArray fill it in place. For three mappings the
		    // array has length 3 and is returned as is.
		    args.ntlm2UpnMappings = new NTLMDomainMappingDTO[resultList
			    .size()];
		    args.ntlm2UpnMappings = (NTLMDomainMappingDTO[]) resultList
			    .toArray(args.ntlm2UpnMappings);
		}
	    } catch (UnexpectedDataStoreException e) {
		// Each common-package exception is rewrapped in the command-package type this method
		// declares, and the data-store failure is rewrapped in its own type.
		throw new UnexpectedDataStoreException(e);
	    } catch (com.rsa.common.InsufficientPrivilegeException e) {
		throw new InsufficientPrivilegeException(e);
	    } catch (com.rsa.common.DataNotFoundException e) {
		throw new DataNotFoundException(e);
	    }

	}
    }

    public void reset() {
	this.ntlm2UpnMappings = null;
    }

    @Override
    protected void copyResult(TargetableCommand command) {
	this.ntlm2UpnMappings = ((ListNTLMDomainMappingsCommand) command).ntlm2UpnMappings;
    }

    @Override
    protected boolean hasReturnResult() {
	return true;
    }

    public NTLMDomainMappingDTO[] getNtlm2UpnMappings() {
	return ntlm2UpnMappings;
    }

    public void setNtlm2UpnMappings(NTLMDomainMappingDTO[] ntlm2UpnMappings) {
	this.ntlm2UpnMappings = ntlm2UpnMappings;
    }

}
