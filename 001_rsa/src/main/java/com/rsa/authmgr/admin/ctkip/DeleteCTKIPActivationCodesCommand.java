/*
 * Command that deletes one or more CTKIP activation code records, given their GUID strings.
 * Executive rejects an empty array, then fetches the CTKIPAdministration bean and deletes each
 * GUID in array order. Exceptions from the common layer are rewrapped as command-layer ones. The
 * command returns nothing, so copyResult is empty and hasReturnResult reports false.
 */
package com.rsa.authmgr.admin.ctkip;

import com.rsa.authmgr.internal.admin.ctkip.CTKIPAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * Provides a command for deleting existing <code>CTKIPAuthcode</code> objects.
 *
 */
public class DeleteCTKIPActivationCodesCommand extends TargetableCommand {

    private static final long serialVersionUID = -2868853912476051589L;
    /**
     * Input GUID strings. A null array makes the command not ready, and an empty array is rejected
     * when it executes.
     */
    private String[] guids = null;

    public DeleteCTKIPActivationCodesCommand() {
        super();
    }

    @Override
    protected void performExecute() throws CommandException, SystemException {
        DeleteCTKIPActivationCodesCommand.Executive.execute(this);
    }

    @Override
    protected void copyResult(final TargetableCommand cmd) {
    }

    @Override
    protected boolean hasReturnResult() {
        return false;
    }

    /**
     * Checks only that the array is non-null. Whether it is empty, and whether each GUID is well
     * formed, is checked later in Executive.
     */
    @Override
    protected boolean isReadyToCallExecute() {
        return this.guids != null;
    }

    @Override
    public void reset() {
        this.guids = null;
    }

    /**
     * Returns the guids.
     *
     * @return String[]
     */
    public String[] getGuids() {
        return this.guids;
    }

    /**
     * Sets the guids.
     *
     * @param guids
     *            The guids to set
     */
    public void setGuids(final String[] guids) {
        this.guids = guids;
    }

    private static final class Executive {

        public static void execute(
                final DeleteCTKIPActivationCodesCommand aCommand)
                throws CommandException, SystemException {

            // An empty array fails with key INSUFFICIENT_DATA before any bean lookup happens.
            if (0 == aCommand.guids.length) {
                throw new InvalidArgumentException(
                        "No host GUID found to delete.", "INSUFFICIENT_DATA", new Object[0]); //$NON-NLS-1$
            }

            try {
                final CTKIPAdministration ctkipAdmin = (CTKIPAdministration) ComponentUtils
                        .getBean("CTKIPAdministration");
                // Deletes run one by one, and the first exception ends the loop. With five GUIDs
                // and a failure on the third, delete has already been called for the first two.
                for (int i = 0; i < aCommand.guids.length; i++) {
                    ctkipAdmin.delete(GUID.parse(aCommand.guids[i]));
                }
            } catch (final InsufficientPrivilegeException cje) {
                throw new com.rsa.command.exception.InsufficientPrivilegeException(cje);
            } catch (final DataNotFoundException dnfe) {
                throw new com.rsa.command.exception.DataNotFoundException(dnfe);
            } catch (final GUID.UnknownGUIDTypeException uge) {
                // An unparseable GUID maps to key INVALID_GUID with a null argument array.
                throw new InvalidArgumentException(uge.getMessage(),
                        "INVALID_GUID", (Object[]) null); //$NON-NLS-1$
            } catch (final ObjectInUseException oiun) {
                throw new com.rsa.command.exception.ObjectInUseException(oiun);
            } catch (final com.rsa.common.InvalidArgumentException ivex) {
                throw new InvalidArgumentException(ivex);
            }
        }
    }
}
