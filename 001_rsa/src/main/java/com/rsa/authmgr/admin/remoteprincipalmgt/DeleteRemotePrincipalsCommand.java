/*
 * Deletes remote principals, given by their GUID strings, one at a time through
 * RemotePrincipalAdministration. The caller sets guids, and performExecute passes the command to
 * Executive, which parses each string and calls delete. The command returns nothing, so copyResult
 * is empty and hasReturnResult is false. reset clears guids.
 */
package com.rsa.authmgr.admin.remoteprincipalmgt;

import com.rsa.authmgr.internal.admin.remoteprincipalmgt.RemotePrincipalAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * DeleteRemotePrincipalsCommand class use to delete remote user.
 * 
 */
public class DeleteRemotePrincipalsCommand extends TargetableCommand {

    private static final long serialVersionUID = 3520491207253984226L;

    /**
     * string array.
     */
    private String[] guids;

    @Override
    protected void performExecute() throws CommandException, SystemException, InsufficientPrivilegeException,
            DataNotFoundException, InvalidArgumentException, ObjectInUseException {
        Executive.execute(this);
    }

    /**
     * Empty because a delete has no result to copy back.
     */
    @Override
    protected void copyResult(final TargetableCommand result) {

    }

    @Override
    protected boolean hasReturnResult() {
        return false;
    }

    @Override
    public void reset() {
        guids = null;
    }

    /**
     * get guid string.
     * 
     * @return guids
     */
    public String[] getGuids() {
        return guids;
    }

    /**
     * set string guid.
     * 
     * @param guidValue
     *            set guidValue
     */
    public void setGuids(final String[] guidValue) {
        this.guids = guidValue;
    }

    /**
     * @inheritDoc
     */
    @Override
    protected boolean isReadyToCallExecute() {
        boolean isReady = true;
        // Both a null array and an empty array make the command not ready.
        if (guids == null || guids.length == 0) {
            isReady = false;
        }
        return isReady;
    }

    /**
     * This class contains the component lookup id and the execute method.
     * 
     */
    private static final class Executive {

        /**
         * 
         * function for execution.
         * 
         * @param cmd
         *            DeleteRemotePrincipalsCommand class
         * @throws CommandException
         *             Command Exception
         * @throws SystemException
         *             System Exception
         * @throws InsufficientPrivilegeException
         *             Insufficient Privilege Exception
         * @throws DataNotFoundException
         *             Data Not Found Exception
         * @throws InvalidArgumentException
         *             Invalid Argument Exception
         * @throws ObjectInUseException
         *             Object in Use Exception
         */
        public static void execute(final DeleteRemotePrincipalsCommand cmd) throws CommandException, SystemException,
                InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException, ObjectInUseException {

            // The empty-array check is repeated inside the execution path and fails with key
            // INSUFFICIENT_DATA.
            if (cmd.guids.length == 0) {
                throw new InvalidArgumentException("No host GUIDs found to delete.", "INSUFFICIENT_DATA",
                        new Object[0]);
            }
            try {
                // The component is looked up once and reused for every delete.
                RemotePrincipalAdministration remotePrincipalAdmin = (RemotePrincipalAdministration) ComponentUtils
                        .getBean("RemotePrincipalAdministration");

                // Deletes run in array order, and a failure stops the loop. This method does not
                // restore principals deleted before the failure.
                for (int i = 0; i < cmd.guids.length; i++) {
                    // GUID.parse fails on a string with an unknown GUID type, which is rethrown
                    // below as InvalidArgumentException with key INVALID_GUID.
                    remotePrincipalAdmin.delete(GUID.parse(cmd.guids[i]));
                }

            } catch (com.rsa.common.InsufficientPrivilegeException e) {
                // Each common-package exception, including an ObjectInUseException from delete, is
                // wrapped in the command-package exception of the same name.
                throw new InsufficientPrivilegeException(e);
            } catch (com.rsa.common.DataNotFoundException e) {
                throw new DataNotFoundException(e);
            } catch (GUID.UnknownGUIDTypeException e) {
                throw new InvalidArgumentException(e.getMessage(), "INVALID_GUID", (Object[]) null);
            } catch (com.rsa.common.ObjectInUseException e1) {
                throw new ObjectInUseException(e1);
            } catch (com.rsa.common.InvalidArgumentException e) {
                throw new InvalidArgumentException(e);
            }
        }

    }

}
