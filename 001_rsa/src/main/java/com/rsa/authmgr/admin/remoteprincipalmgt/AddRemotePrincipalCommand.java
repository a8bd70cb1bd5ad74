/*
 * Adds one remote principal through the RemotePrincipalAdministration component and reports the
 * GUID of the new record. The caller fills remotePrincipalDTO through the constructor or the
 * setter. performExecute passes the command to the nested Executive, which validates the DTO,
 * converts it to a RemotePrincipal, calls add and writes the typed GUID into guid. copyResult
 * moves the DTO and the GUID from a result command into this instance, and reset clears both
 * fields. Common-package exceptions are rethrown as the command-package exceptions of the same
 * kind.
 */
package com.rsa.authmgr.admin.remoteprincipalmgt;

import com.rsa.authmgr.admin.remoteprincipalmgt.converter.Converter;
import com.rsa.authmgr.admin.remoteprincipalmgt.data.RemotePrincipalDTO;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.RemotePrincipalAdministration;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipal;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * AddRemotePrincipalCommand class use to add remote user.
 *
 */
public class AddRemotePrincipalCommand extends TargetableCommand {

    private static final long serialVersionUID = -5024159662916622141L;

    /**
     * remote user dto class.
     */
    private RemotePrincipalDTO remotePrincipalDTO;

    /**
     * string value saved in guid.
     */
    private String guid;

    /**
     * constructor.
     */
    public AddRemotePrincipalCommand() {
    }

    /**
     * parameterized constructor.
     * 
     * @param remotePrincipalDTO1
     *            remote user dto class.
     */
    public AddRemotePrincipalCommand(final RemotePrincipalDTO remotePrincipalDTO1) {

        this.remotePrincipalDTO = remotePrincipalDTO1;
    }

    @Override
    protected void copyResult(final TargetableCommand result) {
        // The cast assumes the result is another AddRemotePrincipalCommand; any other type fails
        // with ClassCastException.
        final AddRemotePrincipalCommand command = (AddRemotePrincipalCommand) result;
        this.remotePrincipalDTO = command.getRemotePrincipalDTO();
        // Copies the GUID that add assigned in the executed command into this instance.
        this.guid = command.getRemotePrincipalGuid();
    }

    @Override
    protected boolean isReadyToCallExecute() {
        // Only the DTO's presence is required here; its individual fields are checked in
        // Executive.execute.
        if (remotePrincipalDTO == null) {
            return false;
        }
        return true;
    }

    @Override
    protected void performExecute() throws CommandException, SystemException, InsufficientPrivilegeException,
            DataNotFoundException, InvalidArgumentException, DuplicateDataException {
        Executive.execute(this);
    }

    @Override
    public void reset() {
        // Clearing the GUID as well means a reused command never reports the result of an earlier
        // add.
        this.remotePrincipalDTO = null;
        this.guid = null;
    }

    /**
     * 
     * @return remotePrincipalDTO
     */
    public RemotePrincipalDTO getRemotePrincipalDTO() {
        return remotePrincipalDTO;
    }

    /**
     * set the RemotePrincipal.
     * 
     * @param remotePrincipalDTO
     *            user remote principal details.
     */
    public void setRemotePrincipalDTO(final RemotePrincipalDTO remotePrincipalDTO) {
        this.remotePrincipalDTO = remotePrincipalDTO;
    }

    /**
     * 
     * @return guid return guid
     */
    public String getRemotePrincipalGuid() {
        return guid;
    }

    /**
     * set remote user guid.
     * 
     * @param guidValue
     *            remote user guid.
     */
    public void setRemotePrincipalGuid(final String guidValue) {
        this.guid = guidValue;
    }

    /**
     * This class contains the component lookup id and the execute method.
     * 
     */
    private static final class Executive {

        /**
         * function for execution.
         * 
         * @param cmd
         *            Remote Principal.
         * @throws CommandException
         *             command exception.
         * @throws SystemException
         *             System exception
         * @throws InsufficientPrivilegeException
         *             Insufficient Privilege Exception
         * @throws DataNotFoundException
         *             data not found exception
         * @throws InvalidArgumentException
         *             Invalid Argument Exception
         * @throws DuplicateDataException
         *             duplicate exception
         */
        public static void execute(final AddRemotePrincipalCommand cmd) throws CommandException, SystemException,
                InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException,
                DuplicateDataException {

            RemotePrincipalAdministration remotePrincipalAdmin = null;
            // The administration component is looked up by bean name before validation, so the
            // lookup also runs for input that is then rejected.
            remotePrincipalAdmin = (RemotePrincipalAdministration) ComponentUtils
                    .getBean("RemotePrincipalAdministration");
            RemotePrincipal remotePrincipal = null;
            RemotePrincipalDTO remotePrincipalDTO = cmd.getRemotePrincipalDTO();

            // Repeats the null DTO check and also requires a non-empty trust ID, login name and
            // security domain ID. A compareTo("") result of zero means the string is empty.
            if (remotePrincipalDTO == null || remotePrincipalDTO.getTrustID() == null
                    || remotePrincipalDTO.getTrustID().compareTo("") == 0
                    || remotePrincipalDTO.getLoginName() == null
                    || remotePrincipalDTO.getLoginName().compareTo("") == 0
                    || remotePrincipalDTO.getSecurityDomainId() == null
                    || remotePrincipalDTO.getSecurityDomainId().compareTo("") == 0) {

                throw new InvalidArgumentException("Insufficient arguments found.", "INSUFFICIENT_DATA",
                        (Object[]) null);
            }

            try {
                // The conversion receives null as its second argument. The catch clauses below
                // cover both this conversion and the add call.
                remotePrincipal = Converter.convertCmdDTO2DalDTO(remotePrincipalDTO, null);
                // The GUID returned by add is stored in its typed form, and only when add
                // succeeds.
                cmd.guid = remotePrincipalAdmin.add(remotePrincipal).getTypedGuid();
            } catch (com.rsa.common.DuplicateDataException dataException) {
                // Each common-package exception is wrapped in the command-package exception of the
                // same name. An unknown GUID type becomes an InvalidArgumentException that carries
                // only the message and the key INVALID_GUID.
                throw new DuplicateDataException(dataException);
            } catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new InsufficientPrivilegeException(e);
            } catch (com.rsa.common.InvalidArgumentException e) {
                throw new InvalidArgumentException(e);
            } catch (GUID.UnknownGUIDTypeException e) {
                throw new InvalidArgumentException(e.getMessage(), "INVALID_GUID", (Object[]) null);
            } catch (com.rsa.common.DataNotFoundException e) {
                throw new DataNotFoundException(e);
            }

        }

    }

}
