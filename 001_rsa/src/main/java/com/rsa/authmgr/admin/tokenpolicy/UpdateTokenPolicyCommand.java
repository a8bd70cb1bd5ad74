/*
 * Wraps an update of one token policy as a command. The caller supplies a TokenPolicyDTO, and
 * performExecute hands it to the nested Executive. Executive converts it with
 * Converter.convertCmdToBizObject and passes the result to the update method of the
 * TokenPolicyAdministration bean. Exceptions from the common package and from policy validation
 * are rethrown as their command-package counterparts. The command returns no result; the DTO is
 * its only state, and reset clears it.
 */
package com.rsa.authmgr.admin.tokenpolicy;

import com.rsa.authmgr.admin.tokenpolicy.converter.Converter;
import com.rsa.authmgr.admin.tokenpolicy.data.TokenPolicyDTO;
import com.rsa.authmgr.internal.admin.policymgt.TokenPolicyAdministration;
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
import com.rsa.ims.authn.policy.InvalidRuntimePolicyException;
import com.rsa.ims.components.ComponentUtils;

public final class UpdateTokenPolicyCommand extends TargetableCommand {

    static final long serialVersionUID = -8295903876366420926L;
    /**
     * The command's only state: null until it is set through the constructor or setter, and null
     * again after reset.
     */
    private TokenPolicyDTO tokenPolicyDTO;

    public UpdateTokenPolicyCommand() {
        tokenPolicyDTO = null;
    }

    public UpdateTokenPolicyCommand(final TokenPolicyDTO tPolicyDTO) {
        this.setTokenPolicyDTO(tPolicyDTO);
    }

	public void setTokenPolicyDTO(final TokenPolicyDTO policyDTO) {
		tokenPolicyDTO = policyDTO;
	}

    public TokenPolicyDTO getTokenPolicyDTO() {
        return tokenPolicyDTO;
    }

    @Override
	public void execute() throws CommandException, SystemException, InsufficientPrivilegeException, ConcurrentUpdateException, DataNotFoundException,
            InvalidArgumentException, DuplicateDataException {
        super.execute();
    }

    @Override
	public void execute(final CommandTarget commandTarget) throws CommandException, SystemException, InsufficientPrivilegeException, ConcurrentUpdateException,
            DataNotFoundException, InvalidArgumentException, DuplicateDataException {
        super.execute(commandTarget);
    }

	public void reset() {
        tokenPolicyDTO = null;
    }

	/**
	 * Reports false while no DTO is set, so a command built with the no-argument constructor needs
	 * setTokenPolicyDTO before it is ready to execute.
	 */
	protected boolean isReadyToCallExecute() {
        boolean ready = false;

        if (tokenPolicyDTO != null) {
            ready = true;
        }
        return ready;
    }

	/**
	 * The update only changes stored data, so the command has nothing to return.
	 */
	protected boolean hasReturnResult() {
        return false;
    }

	protected void performExecute() throws CommandException, SystemException {
        Executive.execute(this);
    }

    private static final class Executive {

        public static void execute(final UpdateTokenPolicyCommand command) throws CommandException, SystemException {
            TokenPolicyAdministration tokenAdmin = null;
            try {
                // The administration component is looked up by bean name on every call rather than
                // kept in a field.
                tokenAdmin = (TokenPolicyAdministration) ComponentUtils.getBean("TokenPolicyAdministration");
                tokenAdmin.update(Converter.convertCmdToBizObject(command.getTokenPolicyDTO()));
            } catch (final GUID.UnknownGUIDTypeException e) {
                throw new InvalidArgumentException(e.getMessage(),"TOKEN_POLICYMGT_BAD_GUID",new Object[] {
                    null });
            } catch (final com.rsa.common.InsufficientPrivilegeException e) {
                throw new InsufficientPrivilegeException(e);
	    }
            catch (final com.rsa.common.DataNotFoundException e) {
                throw new DataNotFoundException(e);
            } catch (final com.rsa.common.ConcurrentUpdateException e) {
                throw new ConcurrentUpdateException(e);
            } catch (final com.rsa.common.DuplicateDataException e) {
                throw new DuplicateDataException(e);
            } catch (final com.rsa.common.InvalidArgumentException e) {
                throw new InvalidArgumentException(e);
            } catch (final InvalidRuntimePolicyException runtimePolEx) {
                throw new InvalidArgumentException(runtimePolEx.getMessage(), runtimePolEx.getMessageKey(), new Object[] {
                    command.getTokenPolicyDTO().getName() });
            }
        }

    }

}
