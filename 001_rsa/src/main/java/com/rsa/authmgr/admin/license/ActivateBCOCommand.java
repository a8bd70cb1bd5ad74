/*
 * Activates a batch of licenses by their UIDs and reports the ones that could not be activated. A
 * caller sets the UIDs, then execution runs the nested Executive. Executive looks up the
 * BCOActivationAdministration bean, passes it the UIDs and turns each rejection it returns into a
 * RejectedBCODTO through Converter. The result array is held on the command, and copyResult moves
 * it from the executed instance to this one. Failures from the administration layer are rethrown
 * as the matching command exceptions, with license and parse errors reported as invalid arguments.
 */
package com.rsa.authmgr.admin.license;

import com.rsa.authmgr.admin.license.converter.Converter;
import com.rsa.authmgr.admin.license.data.RejectedBCODTO;
import com.rsa.authmgr.internal.admin.license.BCOActivationAdministration;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.license.InvalidLicenseException;

import java.text.ParseException;
import java.util.Collection;
import java.util.Iterator;

public class ActivateBCOCommand extends TargetableCommand {
    private static final long serialVersionUID = 7280870236097687465L;

    /**
     * Input: the UIDs passed unchanged to activateBCO; it must be non-null and non-empty before
     * execution.
     */
    private String[] licenseUIDs;

    /**
     * Output: one entry per license the administration layer rejected, or a zero-length array when
     * it rejected none.
     */
    private RejectedBCODTO[] rejectedBCODTOs;

    /**
     * Takes the result array reference from the executed instance; the cast fails with
     * ClassCastException if target is a different command type.
     */
    protected void copyResult(TargetableCommand target) {
        this.rejectedBCODTOs = ((ActivateBCOCommand)target).rejectedBCODTOs;
    }

    protected void performExecute() throws InvalidArgumentException,DataNotFoundException,InsufficientPrivilegeException,ConcurrentUpdateException,DuplicateDataException {
        Executive.execute(this);
    }

    /**
     * Clears only the input, so isReadyToCallExecute returns false until setLicenseUIDs is called
     * again.
     */
    public void reset() {
        this.licenseUIDs = null;
    }

    @Override
    protected boolean hasReturnResult() {

        return true;
    }

    @Override
    protected boolean isReadyToCallExecute() {
        // A null or empty UID array means there is nothing to activate.
        if (this.licenseUIDs == null) return false;
        if (this.licenseUIDs.length == 0) return false;

        return true;
    }

    private final static class Executive {

        protected Executive() {

        }

        public static void execute(ActivateBCOCommand command) throws InvalidArgumentException,DataNotFoundException,InsufficientPrivilegeException,ConcurrentUpdateException,DuplicateDataException {
            // The administration service is fetched by bean name on every run rather than held in
            // a field.
            BCOActivationAdministration admin = (BCOActivationAdministration)ComponentUtils.getBean("BCOActivationAdministration");
            try {
                Collection rejectedBCOCollection = admin.activateBCO(command.getLicenseUIDs());

                Iterator iter = rejectedBCOCollection.iterator();
                // Sized from the collection, then filled in iteration order; for example, three
                // UIDs with one rejection give an array of length one.
                command.rejectedBCODTOs = new RejectedBCODTO[rejectedBCOCollection.size()];
                int i = 0;
                while (iter.hasNext()) {
                    // Each element must be a RejectedBCO; any other type raises
                    // ClassCastException.
                    BCOActivationAdministration.RejectedBCO dalBCO = (BCOActivationAdministration.RejectedBCO)iter.next();
                    command.rejectedBCODTOs[i] = Converter.convertDalDTO2RejectedBCODTO(dalBCO);
                    i++;
                }
            }
            catch (com.rsa.common.InsufficientPrivilegeException exception) {
                throw new InsufficientPrivilegeException(exception);
            }
            catch (com.rsa.common.DataNotFoundException exception) {
                throw new DataNotFoundException(exception);
            }
            catch (com.rsa.common.ConcurrentUpdateException exception) {
                throw new ConcurrentUpdateException(exception);
            }
            catch (com.rsa.common.DuplicateDataException exception) {
                throw new DuplicateDataException(exception);
            }
            catch (com.rsa.common.InvalidArgumentException exception) {
                throw new InvalidArgumentException(exception);
            }
            catch (InvalidLicenseException exception) {
                // An invalid license is reported to the caller as an invalid argument, and so is a
                // parse failure below.
                throw new InvalidArgumentException(exception);
            }
            catch (ParseException exception) {
                // The ParseException is not attached as a cause; only its message is kept, along
                // with a fixed description and a single null argument.
                throw new InvalidArgumentException(exception.getMessage(),"An error occurred while parsing license",new Object[] {null});
            }

        }
    }

    /**
     * @return String[] the license UIDs
     */
    public String[] getLicenseUIDs() {
        return licenseUIDs;
    }

    /**
     * @param string license UIDs which are to be activated.
     */
    public void setLicenseUIDs(String[] string) {
        licenseUIDs = string;
    }

    /**
     * @return the rejectedBCODTOs containing information about the BCOs that were not activated
     */
    public RejectedBCODTO[] getRejectedBCOs() {
        return rejectedBCODTOs;
    }

    /**
     * @param rejectedBCODTOs The rejectedBCODTOs to set.
     */
    public void setRejectedBCOs(RejectedBCODTO[] rejectedBCODTOs) {
        this.rejectedBCODTOs = rejectedBCODTOs;
    }

}
