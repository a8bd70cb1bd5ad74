/*
 * Replaces the stored NTLM-to-UPN domain mappings with the DTO array set on the command, and
 * records the component's boolean answer in status. Callers set the mappings through
 * setNtlm2UpnMappings before running the command. performExecute passes the command to the nested
 * Executive, which converts the array into a map keyed by NTLM domain name and calls
 * updateNTLMMappings. copyResult carries back only status, and reset clears both fields.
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
import com.rsa.command.exception.InvalidConfigurationException;
import com.rsa.common.SystemException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.components.ComponentUtils;

import java.util.Arrays;
import java.util.Map;

public class UpdateNTLMDomainMappingsCommand extends TargetableCommand {

	@Override
	public void execute() throws CommandException, SystemException,
			InsufficientPrivilegeException, DataNotFoundException,
			InvalidConfigurationException {
		super.execute();
	}

	@Override
	public void execute(CommandTarget target) throws CommandException,
			SystemException, InsufficientPrivilegeException,
			DataNotFoundException, InvalidConfigurationException {
		super.execute(target);
	}

	private static final long serialVersionUID = 5847887016731627989L;

	private NTLMDomainMappingDTO[] ntlm2UpnMappings;

	/**
	 * Holds the boolean returned by updateNTLMMappings; reset sets it back to false.
	 */
	private boolean status;

	@Override
	protected void performExecute() throws CommandException, SystemException,
			InsufficientPrivilegeException, DataNotFoundException,
			InvalidConfigurationException {
		Executive.performExecute(this);
	}

	private static final class Executive {
		public static void performExecute(
				UpdateNTLMDomainMappingsCommand cmdObj)
				throws InsufficientPrivilegeException, DataNotFoundException,
				InvalidConfigurationException {
			NTLMDomainMappingAdministration obj = (NTLMDomainMappingAdministration) ComponentUtils
					.getBean("NTLMDomainMappingAdministration");
			// The mappings array must be non-null because Arrays.asList needs one. Entries with
			// the same upper-cased NTLM name collapse to the last one in the map, so two DTOs for
			// CORP keep only the second UPN domain.
			Map<String, String> map = NTLMDomainMappingsConverter
					.ConvertPublicDTOToBiz(Arrays.asList(cmdObj
							.getNtlm2UpnMappings()));
			try {
				// Conversion happens before the try, so an exception thrown during conversion is
				// not mapped to the command exceptions below.
				cmdObj.status = obj.updateNTLMMappings(map);
			} catch (com.rsa.common.InvalidConfigurationException e) {
				throw new InvalidConfigurationException(e);
			}catch (UnexpectedDataStoreException e) {
				throw new UnexpectedDataStoreException(e);
			} catch (com.rsa.common.InsufficientPrivilegeException e) {
				throw new InsufficientPrivilegeException(e);
			} catch (com.rsa.common.DataNotFoundException e) {
				throw new DataNotFoundException(e);
			}
		}
	}

	@Override
	protected void copyResult(TargetableCommand command) {
		// Only status is copied; the mappings array of this instance stays as the caller set it.
		status = ((UpdateNTLMDomainMappingsCommand) command).status;
	}

	@Override
	protected boolean hasReturnResult() {
		return true;
	}

	public void reset() {
		this.ntlm2UpnMappings = null;
		this.status = false;
	}

	public NTLMDomainMappingDTO[] getNtlm2UpnMappings() {
		return ntlm2UpnMappings;
	}

	public void setNtlm2UpnMappings(NTLMDomainMappingDTO[] ntlm2UpnMappings) {
		this.ntlm2UpnMappings = ntlm2UpnMappings;
	}

	public boolean getStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

}
