/*
 * Updates a token's emergency access information from the TokenEmergencyAccessDTO held by this
 * command. The super-class checks isReadyToCallExecute, which requires the DTO, and then calls
 * performExecute. performExecute passes the command to Executive, which forwards the DTO to the
 * token administration component's updateTokenEmergencyAccessInfo. No result is returned; failures
 * from the lower layer reach the caller rewrapped as command exceptions of the same name.
 */
package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.data.TokenEmergencyAccessDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.InvalidConfigurationException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * UpdateTokenEmergencyAccessCommand
 */
public final class UpdateTokenEmergencyAccessCommand
    extends TargetableCommand {

    static final long serialVersionUID = -1;
    /**
     * This is the command's only state: the constructor or setter sets it, reset clears it, and it
     * must be non-null before execution proceeds.
     */
    private TokenEmergencyAccessDTO tokenEmergencyAccessDTO;

    /**
     * Default constructor
     */
    public UpdateTokenEmergencyAccessCommand() {
        super();
    }

    /**
     * Constructor
     *
     * @param tokenEmergencyAccessDTO TokenEmergencyAccessDTO
     */
    public UpdateTokenEmergencyAccessCommand(final TokenEmergencyAccessDTO
        tokenEmergencyAccessDTO) {
        super();
        this.tokenEmergencyAccessDTO = tokenEmergencyAccessDTO;
    }

    /**
     * {@inheritDoc}
     */
    protected void performExecute() throws
        InsufficientPrivilegeException,
        ConcurrentUpdateException,
        DataNotFoundException,
        InvalidArgumentException,
        DuplicateDataException,
        ObjectInUseException,
        InvalidConfigurationException {
        // All the work happens in Executive, so this method only passes itself along.
        Executive.execute(this);

    }

    /**
     * {@inheritDoc}
     */
    public void reset() {
        // Clearing the DTO makes isReadyToCallExecute return false until a new DTO is set.
        this.tokenEmergencyAccessDTO = null;
    }

    /**
     * {@inheritDoc}
     */
    protected boolean isReadyToCallExecute() {
        if (null == this.tokenEmergencyAccessDTO) {
            return false;
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    protected boolean hasReturnResult() {
        return false;
    }

    /**
     * @return TokenEmergencyAccessDTO
     */
    public TokenEmergencyAccessDTO getTokenEmergencyAccessDTO() {
        return tokenEmergencyAccessDTO;
    }

    /**
     * @param tokenEmergencyAccessDTO TokenEmergencyAccessDTO
     */
    public void setTokenEmergencyAccessDTO(
        final TokenEmergencyAccessDTO tokenEmergencyAccessDTO) {
        this.tokenEmergencyAccessDTO = tokenEmergencyAccessDTO;
    }

    /**
     * Executes command
     */
    private static final class Executive {

        public static void execute(
            final UpdateTokenEmergencyAccessCommand command)
            throws
            InsufficientPrivilegeException,
            ConcurrentUpdateException,
            DataNotFoundException,
            InvalidArgumentException,
            DuplicateDataException,
            ObjectInUseException,
            InvalidConfigurationException {

            // The component lookup sits outside the try block, so anything it throws is not
            // translated by the catch clauses below.
            final TokenAdministration tokenAdminBean =
                (TokenAdministration) ComponentUtils.getBean(
                "TokenAdministration");
            try {
                // The DTO is read straight from the private field, which the nested class can
                // reach, and is passed on as it is.
                tokenAdminBean.updateTokenEmergencyAccessInfo(
                    command.tokenEmergencyAccessDTO);

            } catch (final com.rsa.common.InsufficientPrivilegeException ex) {
                // Each lower-layer exception is rewrapped in the command-layer type of the same
                // name so callers deal only with command exceptions.
                throw new InsufficientPrivilegeException(ex);
            } catch (final com.rsa.common.DataNotFoundException ex) {
                throw new DataNotFoundException(ex);
            } catch (final com.rsa.common.ConcurrentUpdateException ex) {
                throw new ConcurrentUpdateException(ex);
            } catch (final com.rsa.common.ObjectInUseException ex) {
                throw new ObjectInUseException(ex);
            } catch (final com.rsa.common.DuplicateDataException ex) {
                throw new DuplicateDataException(ex);
            } catch (final com.rsa.common.InvalidArgumentException ex) {
                throw new InvalidArgumentException(ex);
            } catch (final SystemException ex) {
                // SystemException is rethrown unchanged rather than wrapped.
                throw ex;
            }
        }
    }

}
