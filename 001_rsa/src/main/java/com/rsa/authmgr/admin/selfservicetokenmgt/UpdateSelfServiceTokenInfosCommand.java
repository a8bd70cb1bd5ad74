/*
 * Holds a batch of self-service token info DTOs and, when executed, writes each one back through
 * the SelfServiceTokenInfoAdministration bean. The command is filled through the constructor or
 * setter, checked by isReadyToCallExecute, and then performExecute hands itself to the nested
 * Executive. Executive turns each DTO into a business object with SelfServiceTokenInfoConverter
 * and passes it to update, one at a time in iteration order. Checked exceptions from the common
 * layer and GUID parsing are rethrown as their command-layer counterparts. No result is returned,
 * and reset empties the input so the instance can be reused.
 */
package com.rsa.authmgr.admin.selfservicetokenmgt;

import com.rsa.authmgr.admin.selfservicetokenmgt.converter.SelfServiceTokenInfoConverter;
import com.rsa.authmgr.admin.selfservicetokenmgt.data.SelfServiceTokenInfoDTO;
import com.rsa.authmgr.internal.admin.selfservicetokenmgt.SelfServiceTokenInfoAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import java.util.Collection;
import java.util.Iterator;

public final class UpdateSelfServiceTokenInfosCommand  extends TargetableCommand {

	static final long serialVersionUID = -6567513084083642294L;
	/**
	 * Input batch for the update; null until set, and cleared again by reset.
	 */
	private Collection<SelfServiceTokenInfoDTO> selfServiceTokenInfoDTOs;
	
	/**
	 * Leaves the batch null, so the command reports not ready until setSelfServiceTokenInfoDTOs is
	 * called.
	 */
	public UpdateSelfServiceTokenInfosCommand() {
		super();
		this.selfServiceTokenInfoDTOs = null;
	}
	
	public UpdateSelfServiceTokenInfosCommand(Collection<SelfServiceTokenInfoDTO> selfServiceTokenInfoDTOs) {
		super();
		// Goes through the setter so both constructors store the input the same way.
		setSelfServiceTokenInfoDTOs(selfServiceTokenInfoDTOs);
	}
	
	public void setSelfServiceTokenInfoDTOs(Collection<SelfServiceTokenInfoDTO> selfServiceTokenInfoDTOs) {
		this.selfServiceTokenInfoDTOs = selfServiceTokenInfoDTOs;
	}

	public Collection<SelfServiceTokenInfoDTO> getSelfServiceTokenInfoDTOs() {
		return selfServiceTokenInfoDTOs;
	}
	
	/**
	 * Both execute overloads defer unchanged to TargetableCommand.
	 */
	@Override
	public void execute() throws CommandException, SystemException, InsufficientPrivilegeException, ConcurrentUpdateException, DataNotFoundException, InvalidArgumentException, DuplicateDataException {
		super.execute();
	}
	
	@Override
	public void execute(CommandTarget target) throws CommandException, SystemException, InsufficientPrivilegeException, ConcurrentUpdateException, DataNotFoundException, InvalidArgumentException, DuplicateDataException {
		super.execute(target);
	}

	@Override
	public void reset() {
		// Only the input exists as state, so clearing it returns the command to its not-ready
		// condition.
		this.selfServiceTokenInfoDTOs = null;
	}

	@Override
	protected boolean isReadyToCallExecute() {
		
		// Ready only for a non-null, non-empty collection with no null elements; for example,
		// three DTOs with the second one null gives false.
		boolean ready = true;
		
		if (this.selfServiceTokenInfoDTOs == null){
			ready = false;
		} else if (this.selfServiceTokenInfoDTOs.isEmpty()) {
			ready = false;
		} else {
			Iterator<SelfServiceTokenInfoDTO> it = selfServiceTokenInfoDTOs.iterator();
			// The loop does not stop at the first null, but any null found leaves the result
			// false.
			while(it.hasNext()){
				if (it.next() == null) {
					ready = false;
				}
				
			}
			
		}
		return ready;
	}

	@Override
	protected boolean hasReturnResult() {
		// Updates produce no value, so there is nothing to hand back to the caller.
		return false;
	}
	
	/**
	 * Holds the work done at execute time, kept apart from the serializable command state.
	 */
	private static final class Executive {

		public static void execute(UpdateSelfServiceTokenInfosCommand command) throws CommandException, SystemException {
			try {
				// The manager is looked up by bean name on each execution rather than kept in a
				// field.
				SelfServiceTokenInfoAdministration manager = (SelfServiceTokenInfoAdministration)ComponentUtils.getBean("SelfServiceTokenInfoAdministration");
				Iterator<SelfServiceTokenInfoDTO> it = command.getSelfServiceTokenInfoDTOs().iterator();
				while (it.hasNext()){
					SelfServiceTokenInfoDTO dto = it.next();
					// Each DTO is converted and updated in turn, so the first failure stops the
					// loop and later DTOs are not attempted.
					manager.update(SelfServiceTokenInfoConverter.convertCmdToBizObject(dto));
				}
			} catch (GUID.UnknownGUIDTypeException e) {
				// A GUID string that cannot be parsed during conversion is reported as an invalid
				// argument under the TOKENTYPEMGT_INVALID_GUID key.
				throw new InvalidArgumentException(e.getMessage(), "TOKENTYPEMGT_INVALID_GUID", new Object[] { null });
			} catch (com.rsa.common.InsufficientPrivilegeException e) {
				// Each common-layer exception is wrapped in the command exception of the same
				// name, so callers only see the command-layer types.
				throw new InsufficientPrivilegeException(e);
			} catch (com.rsa.common.DataNotFoundException e) {
				throw new DataNotFoundException(e);
			} catch (com.rsa.common.ConcurrentUpdateException e) {
				throw new ConcurrentUpdateException(e);
			} catch (com.rsa.common.DuplicateDataException e) {
				throw new DuplicateDataException(e);
			} catch (com.rsa.common.InvalidArgumentException e) {
				throw new InvalidArgumentException(e);
			}
		}
	}

	@Override
	protected void performExecute() throws CommandException, SystemException {
		// All real work is delegated to Executive, which reads the batch back through the getter.
		Executive.execute(this);
	}
}
